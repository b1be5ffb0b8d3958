/*
 * Downloads a single file for a ZILIAO item with resumable HTTP range requests. run() checks
 * global pause, a PAUSED state, download permission, free space and the stored save path, and
 * skips the network if the final file exists. Otherwise it loads the saved byte counts, appends to
 * a temp file from that offset and saves progress after every chunk. On an exact size match it
 * renames the temp file to the final path and reports completion. Failures become error() while
 * the network is available, and a pause otherwise.
 */
package com.ixleria.downLoad.downloadtask;

import android.content.Context;

import com.ixleria.downLoad.DownLoadStatusListener;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.downLoad.IxleriaDownloadManager;
import com.ixleria.downLoad.db.IxleriaKnowledgeDaoFactory;
import com.ixleria.downLoad.utils.FileUtil;
import com.ixleria.downLoad.utils.IxleriaDownloaderUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileDownloadRequestTaskImpl extends BaseDownLoadRequestTaskImpl {
	protected RandomAccessFile mDownLoadFile;
	private static String FILE_MODE = "rwd";
	/**
	 * Both counts are bytes, loaded from the database fields named DownloadedTsNums and AllTsNums.
	 */
	private long completedSize;
	private long totalSize;
	/**
	 * Bytes between progress and speed callbacks, set to one hundredth of totalSize.
	 */
	private double updateSize;
	public FileDownloadRequestTaskImpl(IxleriaDownLoadInfo ixleriaDownLoadInfo,
			DownLoadStatusListener downLoadListener,
			Downloader.OnDownloaderDestroyedListener onDownloaderDestroyedListener,
			Context mContext) {
		super(ixleriaDownLoadInfo, downLoadListener,
				onDownloaderDestroyedListener, mContext);
	}


	@Override
	public void run() {
		// Global pause only marks this item paused; it does not release the Downloader here.
		if (IxleriaDownloadManager.isPauseAll) {
			pauseTask();
			return;
		}
		if(getDownLoadState() == DownLoadTaskState.PAUSED){//下载暂停,释放Downloader
			onDownloaderDestroyedListener.onDestroyed(ixleriaDownLoadInfo);
			return;
		}
		if(!(IxleriaDownloaderUtil.isAllowDownLoad(mContext))){//不允许下载，释放Downloader
			pauseTask();
			onDownloaderDestroyedListener.onDestroyed(ixleriaDownLoadInfo);
			return;
		}
		//下载开始
		setDownLoadState(DownLoadTaskState.STARTED);
		// The state must be STARTED before the checks below, because error() ignores tasks in any
		// other state.
		updateDownloadState();
		downLoadListener.onStarted(ixleriaDownLoadInfo, mContext);
		if (!IxleriaDownloaderUtil.isHaveEnoughSpace(ixleriaDownLoadInfo.getDownload_root_dir())) {
			error(new IxleriaDownloadException(100103, "资料下载失败--存储空间不足--"));
			return;
		}
		String rootPath = IxleriaKnowledgeDaoFactory.getDao(downLoadProductType,mContext).getKnowledgeSaveRootPath(sid, ixleriaDownLoadInfo.getProduct_id(), ixleriaDownLoadInfo.getCourse_id(), ixleriaDownLoadInfo.getKnowledge_id());
		if (rootPath == null || "".equals(rootPath)) {
			error(new IxleriaDownloadException(100102, "资料下载失败--缓存路径错误--"));
			return;
		}
		InputStream in = null;
		// An existing final file counts as complete without any request.
		if (isFileDownLoaded(getDownLoadFilePath())) {
			downLoadFinish();
			return;
		}
		getDownloadedFileSize();
		String path = FileUtil.getTempDownLoadZiLiaoPath(ixleriaDownLoadInfo);
		try {
			mDownLoadFile = new RandomAccessFile(path, FILE_MODE);
			long fileLen = mDownLoadFile.length();
			// A temp file that already matches the stored total was finished earlier but never
			// renamed, so it is renamed and completed now.
			if (fileLen != 0 && totalSize == fileLen) {
				completedSize = fileLen;
				totalSize = fileLen;
				moveToFinalPath(path);
				downLoadFinish();
				return;
			}
			// 从已下载的位置继续请求
			Request request = new Request.Builder()
					.url(ixleriaDownLoadInfo.getKnowledge_url())
					.header("RANGE", "bytes=" + completedSize + "-")
					.build();
			// The file pointer matches the Range start: 4096 stored bytes give "bytes=4096-", and
			// writing begins at offset 4096.
			mDownLoadFile.seek(completedSize); // 移动文件指针位置
			Response response = okFileHttpClient.newCall(request).execute();
			ResponseBody body = response.body();
			if (!response.isSuccessful()) {
				ixleriaDownLoadInfo.setDownloadErrorUrl(ixleriaDownLoadInfo.getKnowledge_url());
				// The error code puts 111 before the HTTP status, so a 404 becomes 111404.
				error(new IxleriaDownloadException(Integer.valueOf("111"+response.code()), "服务器响应失败-----Code:" + response.code()));
				response.close();
				return;
			}
			// A server that ignores the range and sends the full body (any status but 206) forces
			// a restart from byte 0.
			if (completedSize > 0 && response.code() != HttpURLConnection.HTTP_PARTIAL) {
				completedSize = 0;
				mDownLoadFile.seek(0);
			}
			// The total is set only when none is stored: the response length, or the item's video
			// size if the server gives none, is then saved for later resumes.
			if (totalSize <= 0) {
				totalSize = body.contentLength();
				if (totalSize <= 0) {
					totalSize = ixleriaDownLoadInfo.getVideoSize();
				}
				ixleriaDownLoadInfo.setAllTsNums(totalSize);
				IxleriaKnowledgeDaoFactory.getDao(ixleriaDownLoadInfo.getDownLoadProductType(),mContext).updateAllTsNums(ixleriaDownLoadInfo);
			}
			int len;
			byte[] buffer = new byte[5*1024*1024];
			in = body.byteStream();
			in = new BufferedInputStream(in);
			// The division is done on longs: a 2,000,000-byte total gives 20,000 bytes per report,
			// about one per percent, while a total under 100 bytes gives 0 and a report after
			// every chunk.
			updateSize = totalSize / 100;
			long previousTime = System.currentTimeMillis();
			int intervalSize = 0;
			// The loop also ends when another thread, such as pauseTask, moves the state away from
			// STARTED, leaving a partial temp file and saved counts for the next resume.
			while ((len = in.read(buffer)) > 0	&& getDownLoadState() == DownLoadTaskState.STARTED) {
				mDownLoadFile.write(buffer, 0, len);
				completedSize += len;
				intervalSize += len;
				ixleriaDownLoadInfo.setDownloadedTsNums(completedSize);
				// Saving the count after each chunk keeps the stored offset in step with the bytes
				// written, which the next run uses as its Range start.
				IxleriaKnowledgeDaoFactory.getDao(ixleriaDownLoadInfo.getDownLoadProductType(),mContext).updateDownloadedTsNums(ixleriaDownLoadInfo);
				if (intervalSize >= updateSize) {
					float timeInterval = (System.currentTimeMillis() - previousTime) / 1000.0f;
					float speed = intervalSize / timeInterval;
					downLoadListener.onDownloadSpeed(ixleriaDownLoadInfo, mContext,IxleriaDownloaderUtil.getCurrentSpeed(speed));
					intervalSize = 0;
					previousTime = System.currentTimeMillis();
					downLoadListener.onDownloadProgress(ixleriaDownLoadInfo, mContext);
				}
			}
			DownLoadStatusListener downLoadListener = this.downLoadListener;
			IxleriaDownLoadInfo ixleriaDownLoadInfo = this.ixleriaDownLoadInfo;
			downLoadListener.onDownloadProgress(ixleriaDownLoadInfo,mContext);
			// Completion needs an exact byte match; otherwise the temp file is kept for the next
			// resume. Completion is reported after the temp file is renamed to the final path.
			if (totalSize != 0 && completedSize == totalSize) {
				moveToFinalPath(path);
				downLoadFinish();
			}
		} catch (Exception e) {
			IxleriaDownloadException de = IxleriaDownloaderUtil.getExecption("资料下载失败--", e);
			// Without network the failure is treated as a pause and the Downloader is released so
			// the item can resume later; with network it is reported as an error.
			if (IxleriaDownloaderUtil.netIsAvaliable(mContext)) {
				error(de);
			} else {
				pauseTask();
				onDownloaderDestroyedListener.onDestroyed(ixleriaDownLoadInfo);
			}
		} finally {
			if (in != null) {
				close(in);
			}
			if (mDownLoadFile != null) {
				close(mDownLoadFile);
			}
		}
	}
	private void moveToFinalPath(String tempPath) throws IOException {
		// The info's root dir is set to the final file path before the rename; a failed rename
		// throws, and run() handles that like any other failure.
		String downFilePath = getDownLoadFilePath();
		ixleriaDownLoadInfo.setDownload_root_dir(downFilePath);
		if (!new File(tempPath).renameTo(new File(downFilePath))) {
			throw new IOException("资料下载失败--文件重命名失败--");
		}
	}

	private void getDownloadedFileSize() {
		// Resume offsets come from the stored row, not from the info object passed to the
		// constructor.
		IxleriaDownLoadInfo ixleriaDownLoadInfo = IxleriaKnowledgeDaoFactory.getDao(downLoadProductType,mContext).getDownLoadInfo(
				this.ixleriaDownLoadInfo.getUser_id(), this.ixleriaDownLoadInfo.getProduct_id(), this.ixleriaDownLoadInfo.getCourse_id(),
				this.ixleriaDownLoadInfo.getKnowledge_id());
		completedSize = ixleriaDownLoadInfo.getDownloadedTsNums();
		totalSize = ixleriaDownLoadInfo.getAllTsNums();
	}

	private void downLoadFinish() {
		setDownLoadState(DownLoadTaskState.COMPLETE);
		updateDownloadState();
		downLoadListener.onDownloadCompleted(ixleriaDownLoadInfo, mContext);
		ixleriaDownLoadInfo.setDownload_state(getDownLoadState().value);
		onDownloaderDestroyedListener.onDestroyed(ixleriaDownLoadInfo);
	}

	private String getDownLoadFilePath() {
		// Creates the target directory if it is missing; the final path is that directory string
		// followed by the knowledge name.
		String path = FileUtil.getFilePathByZiLiao(ixleriaDownLoadInfo);
		File desDir = new File(path);
		if (!desDir.exists()) {
			desDir.mkdirs();
		}
		String filePath = path + ixleriaDownLoadInfo.getKnowledge_name();
		return filePath;
	}
	private boolean isFileDownLoaded(String filePath) {
		File file = new File(filePath);
		if (file != null && file.exists()) {
			return true;
		}
		return false;
	}
	private String getFileExt(String fileName) {
		int start = fileName.lastIndexOf(".");
		return fileName.substring((start));
	}

}
