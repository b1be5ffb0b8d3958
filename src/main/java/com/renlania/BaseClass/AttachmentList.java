/*
 * Keeps the class's attachments in one process-wide list reached through getInstance, which
 * creates it on first call. Server objects become AttachmentVo through Object2AttachmentVo before
 * they are added, and deletion finds them by fileId.
 */
package com.renlania.BaseClass;

import java.util.ArrayList;
import java.util.Map;

/**
 * 本节课的附件列表
 */
public class AttachmentList extends ArrayList<AttachmentVo> {
	private static AttachmentList instance;

	public static synchronized AttachmentList getInstance() {
		if (instance == null) {
			instance = new AttachmentList();
		}
		return instance;
	}

	public void addAttachment(AttachmentVo attachmentVo) {
		add(attachmentVo);
	}

	public void deleteAttachment(String fileId) {
		// Only the first match is removed; returning right after remove keeps the for-each
		// iterator from advancing over a changed list, which would throw
		// ConcurrentModificationException.
		for (AttachmentVo attachmentVo : this) {
			if (String.valueOf(fileId).equals(attachmentVo.getFileId())) {
				remove(attachmentVo);
				return;
			}
		}
	}

	/**
	 * 服务器下发的附件(fileId, fileName, fileType, fileUrl)
	 */
	public static AttachmentVo Object2AttachmentVo(Object object) {
		// object must be a Map or a ClassCastException follows; a missing key becomes the text
		// "null", not null.
		Map map = (Map) object;
		AttachmentVo attachmentVo = new AttachmentVo();
		attachmentVo.setFileId(String.valueOf(map.get("fileId")));
		attachmentVo.setFileName(String.valueOf(map.get("fileName")));
		attachmentVo.setFileType(String.valueOf(map.get("fileType")));
		attachmentVo.setFileUrl(String.valueOf(map.get("fileUrl")));
		return attachmentVo;
	}
}
