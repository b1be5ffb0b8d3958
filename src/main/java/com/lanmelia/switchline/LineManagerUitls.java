/*
 * Keeps one shared list of lines (ip and port entries) and the index of the selected one. A
 * setOutLineList call builds and sorts the list from maps of ip, port and isp. initData then
 * numbers and names each entry and selects the first. The getters and getNext methods read or
 * advance selectIndex, wrapping at the end. releaseData drops the list, and index-based methods
 * need a new list set before they are used again.
 */
package com.lanmelia.switchline;

import android.content.Context;

import com.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineManagerUitls {

	/**
	 * Created lazily on the first getInstance call and shared by every caller.
	 */
	private static LineManagerUitls lineManager;

	private LineManagerUitls() {

	}

	public static LineManagerUitls getInstance() {
		if (lineManager == null) {
			lineManager = new LineManagerUitls();
		}
		return lineManager;
	}

	private List<LineEntity> lineList = null;
	/**
	 * setOutLineList drops entries whose isp value is below this.
	 */
	public int minIsp = 4;
	/**
	 * True when the last built list was empty.
	 */
	public boolean isNull = true;
	/**
	 * -1 means nothing is selected; the getNext methods step it to 0 first.
	 */
	public int selectIndex = -1;

	public List<LineEntity> setOutLineList(List<Map<String, String>> meidaList) {
		lineList = new ArrayList<LineEntity>();
		for (Map<String, String> map : meidaList) {
			// A non-numeric isp makes parseInt throw, and the exception leaves this method.
			if (map != null && map.containsKey("isp")
					&& minIsp <= Integer.parseInt(map.get("isp"))) {
				Map<String, String> linemap = new HashMap<String, String>();
				LineEntity entity = new LineEntity();
				entity.setIp(map.get("ip"));
				entity.setPort(map.get("port"));
				entity.setIsp(Integer.parseInt(map.get("isp")));
				lineList.add(entity);
			}
		}

		if (lineList == null || lineList.size() == 0) {
			isNull = true;
		} else {
			isNull = false;
		}
		// The order comes from LineEntity's own comparison, so list positions can differ from
		// input order.
		Collections.sort(lineList);
		return lineList;
	}
	
	public List<LineEntity> setOutLineListForVod(List<Map<String, String>> meidaList) {
		try {
			lineList = new ArrayList<LineEntity>();
			
			int isp = 0;
			for (Map<String, String> map : meidaList) {
				if (map != null) {
					Map<String, String> linemap = new HashMap<String, String>();
					LineEntity entity = new LineEntity();
					entity.setIp(map.get("ip"));
					entity.setPort(map.get("port"));
					// Here isp is only the position among non-null maps: 0, 1, 2 and so on.
					entity.setIsp(isp);
					isp++;
					lineList.add(entity);
				}
			}

			if (lineList == null || lineList.size() == 0) {
				isNull = true;
			} else {
				isNull = false;
			}
			Collections.sort(lineList);
			return lineList;
	    } catch (Exception e) {
	    	return null;
	    }
	}

	public List<LineEntity> getLineList() {
		return lineList;
	}

	public void setSelectIndex(int index) {
		int i = 0;
		// Only the entry at index is marked; an out-of-range index clears every mark but is still
		// stored.
		for (LineEntity lineEntity : lineList) {
			if (i == index) {
				lineEntity.setSelect(true);
			} else {
				lineEntity.setSelect(false);
			}
			i++;
		}

		selectIndex = index;
	}

	/**
	 * If nothing matches ip and port, selectIndex becomes 0. Only the first match is marked. The
	 * stored value is the entity's index set by initData.
	 */
	public void setSelectAddr(String ip, int port) {
		int index = 0;
		boolean found = false;
		for (LineEntity lineEntity : lineList) {
			if (!found && lineEntity.getIp().equals(ip) && lineEntity.getIntPort() == port) {
				lineEntity.setSelect(true);
				index = lineEntity.getIndex();
				found = true;
			} else {
				lineEntity.setSelect(false);
			}
		}
		selectIndex = index;
	}

	public LineEntity getCurLine() {
		if (lineList == null || lineList.size() == 0) {
			return null;
		}

		return lineList.get(selectIndex);
	}

	public Map<String, String> getCurLinrMap() {
		Map<String, String> map = new HashMap<String, String>();
		LineEntity le = lineList.get(selectIndex);
		map.put("ip", le.getIp());
		map.put("port", le.getPort());
		return map;
	}

	/**
	 * With three lines and selectIndex 2, the next index wraps to 0; from -1 it goes to 0.
	 */
	public Map<String, String> getNextLinrMap() {
		if (selectIndex == -1) {
			selectIndex++;
		} else {
			selectIndex++;
			int len = lineList.size();
			if (selectIndex >= len) {
				selectIndex = 0;
			}
		}
		setSelectIndex(selectIndex);
		Map<String, String> map = new HashMap<String, String>();
		LineEntity le = lineList.get(selectIndex);
		map.put("ip", le.getIp());
		map.put("port", le.getPort());
		return map;
	}

	public String getLineName() {
		LineEntity lineEntity = lineList.get(selectIndex);
		if (lineEntity != null) {
			return lineEntity.getLineName();
		}
		return "";
	}

	public int getSelect() {
		return selectIndex;
	}

	public LineEntity getNextLine() {
		if (selectIndex == -1) {
			selectIndex++;
		} else {
			selectIndex++;
			int len = lineList.size();
			if (selectIndex >= len) {
				selectIndex = 0;
			}
		}
		setSelectIndex(selectIndex);
		return lineList.get(selectIndex);
	}

	/**
	 * Equal indexes count as the same line without reading the list.
	 */
	public boolean compareLine(int index1, int index2) {
		boolean ret;
		if (index1 == index2) {
			ret = true;
		} else {
			LineEntity line1 = lineList.get(index1);
			LineEntity line2 = lineList.get(index2);
			if (line1 != null && line2 != null) {
				ret = line1.equal(line2);
			} else {
				ret = false;
			}
		}
		return ret;
	}

	public void initData(Context context) {
		// Any exception is swallowed, leaving later entries unnamed and the selection unchanged.
		try {
			int index = 0;
			// Index and name are assigned by position after sorting, so each entry's index matches
			// its place in lineList.
			for (LineEntity entity : lineList) {
				entity.setIndex(index);
				String m_lineName = ToolsUtils.getLineName(context, index);
				entity.setLineName(m_lineName);
				index++;
			}
			
			setSelectIndex(0);
       } catch (Exception e) {
       	
       }
	}

	public void releaseData() {
		if (lineList != null) {
			lineList.clear();
			lineList = null;
		}
	}

	public int getLineSize() {
		if (lineList != null) {
			return lineList.size();
		}
		return 0;
	}

}
