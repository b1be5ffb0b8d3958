/*
 * Parses raw playback records, which are maps holding "time" and a "data" list, into a map from
 * time string to the operations at that second. The helpers merge such maps, format elapsed
 * seconds, and find page IDs whose shapes still need loading in a time range. Parsing has a side
 * effect: every page-change item is registered in PlayBackPageTimeMap. The range query later reads
 * that map through getPrePageId, so formatPlayBackData must run before
 * getNeedLoadshapePageIdByRangeTime. Keys are decimal second strings, which the range scan
 * rebuilds with String.valueOf.
 */
package com.dramevel.koo_main.utils.data;

import com.dramevel.koo_main.constant.SysConstant;
import com.dramevel.koo_main.driver.PlayBackPageTimeMap;
import com.rtmpt.playbackdata.PlayBackDataVo;
import com.rtmpt.playbackdata.ClearShapesVo;
import com.rtmpt.playbackdata.LaserPenOperationVo;
import com.rtmpt.playbackdata.OperationVo;
import com.rtmpt.playbackdata.PlayStreamOperationVo;
import com.rtmpt.playbackdata.ShapesChangeOperationVo;
import com.rtmpt.playbackdata.ShowPageOperationVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PlayDataUtils {

	/**
	 * Only the time-of-day part is read, by getTimeByStartTimeAndSeconds, where it is added as an
	 * offset to the elapsed seconds.
	 */
	public static final String BEGIN_TIME = "2015-08-25 00:00:00";

	/**
	 * ArrayList 转 Map
	 *
	 * @param data
	 * @return
	 */
	public static Map<Object, Object> Array2Map(ArrayList<Object> data) {
		// 若list为空 返回空
		if (data == null || data.size() == 0) {
			// Null or empty input yields null rather than an empty map, so callers must check for
			// null.
			return null;
		}
		// 转 Map并返回
		Map<Object, Object> maps = new HashMap<Object, Object>();
		for (Object obj : data) {
			// Each element maps to itself, so the map works as a set for containsKey lookups, and
			// duplicates collapse into one entry.
			maps.put(obj, obj);
		}
		// 返回
		return maps;
	}

	/**
	 * 获取回放 图形、页面数据 离散度结构数据
	 *
	 * @param list
	 * @return
	 */
	public static HashMap<String, ArrayList<PlayBackDataVo>> formatPlayBackData(
			ArrayList<Object> list) {
		HashMap<String, ArrayList<PlayBackDataVo>> playBackData = new HashMap<String, ArrayList<PlayBackDataVo>>();
		ArrayList<PlayBackDataVo> playTimeData = null;
		PlayBackDataVo playBackDataVo = null;
		OperationVo operationVo;
		HashMap<String, Object> timeItemMap = null;
		ArrayList<Object> timeArr = null;
		HashMap<String, Object> dataItemDic = null;
		// 遍历时间数据
		for (int i = 0; i < list.size(); i++) {
			// Each element must be a HashMap, and its "time" value must parse as an int; otherwise
			// the cast or the parse throws.
			timeItemMap = (HashMap<String, Object>) list.get(i);
			// 时间小于0的数据不加入
			if (Integer.parseInt(String.valueOf(timeItemMap.get("time"))) < 0)
				continue;
			// 获取 次时间下 的 页面 或者 图形 数据
			Object data = timeItemMap.get("data");
			// Records whose data is missing or is not an ArrayList are skipped and add no key.
			if (data == null || !(data instanceof ArrayList))
				continue;
			timeArr = (ArrayList<Object>) data;
			// Only a non-empty data list creates a key. A later record with the same time string
			// replaces the earlier list instead of appending to it.
			if (timeArr.size() > 0) {
				// 实例化时间点的yingshedata
				playTimeData = new ArrayList<PlayBackDataVo>();
				// 遍历视频 图形数据
				for (int k = 0; k < timeArr.size(); k++) {
					// 数据 实列
					dataItemDic = (HashMap<String, Object>) timeArr.get(k);
					if (dataItemDic == null)
						continue;
					// Items without a "type" value are dropped, as are items whose operation
					// formats to null.
					playBackDataVo = new PlayBackDataVo();
					// 存在类型时处理
					if (null != dataItemDic.get("type")
							&& dataItemDic.containsKey("type")) {
						// 获取类型
						playBackDataVo.setDataType(Integer.parseInt(String
								.valueOf(dataItemDic.get("type"))));

						// 格式化复杂的 每个时刻数据
						operationVo = formatOperationVo(
								playBackDataVo.getDataType(),
								dataItemDic.get("operation"), Long
										.parseLong(String
												.valueOf(timeItemMap
														.get("time"))));
						// 若不为空
						if (operationVo != null) {
							playBackDataVo.setDataObj(operationVo);
							// A time whose items are all dropped still gets an empty list stored
							// under its key.
							playTimeData.add(playBackDataVo);
						}
					}
				}
				// 加入总数组
				playBackData.put(String.valueOf(timeItemMap.get("time")),
						playTimeData);
			}
		}
		return playBackData;
	}

	/**
	 * 格式化 操作 数据
	 *
	 * @param type
	 * @param object
	 * @return
	 */
	public static OperationVo formatOperationVo(int type, Object object,
			long time) {
		// 初始化
		OperationVo operationVo = null;
		// 转换成Map
		Map<Object, Object> resMap = (Map<Object, Object>) object;
		// Types 3, 4 and 8 are stream events, 2 is a shape change, 1 is a page change, 5 is the
		// laser pen and 9 is a screen clear.
		switch (type) {

		// 播放流
		case 3:
		case 4:
		case 8:
			// String.valueOf turns a missing key into the text "null", not null. userType must be
			// numeric or the parse throws.
			PlayStreamOperationVo pstream = new PlayStreamOperationVo();
			pstream.setStreamName(String.valueOf(resMap.get("streamName")));
			// 播流 视频播放开始的时间
			pstream.setStreamStartTime(String.valueOf(resMap
					.get("streamStartTime")));
			// 播流 流数据时间总时间
			pstream.setStreamTotalTime(String.valueOf(resMap
					.get("streamTotalTime")));

			// 播放开始时间
			pstream.setPlayBeginTime(String
					.valueOf(resMap.get("playBeginTime")));

			// 播放总时间
			pstream.setPlayTotalTime(String.valueOf(resMap
					.get("playTotalTime")));
			// 用户角色
			pstream.setUserType(Integer.parseInt(String.valueOf(resMap
					.get("userType"))));
			// UserId
			pstream.setUserId(String.valueOf(resMap.get("userId")));
			// 用户名
			pstream.setUserName(String.valueOf(resMap.get("userName")));

			// 窗口 大小变化时的 对应宽高
			if (resMap.containsKey("width"))
				pstream.setWidth(Double.parseDouble(String.valueOf(resMap
						.get("width"))));
			// Width and height are set only when present, so resize data is optional.
			if (resMap.containsKey("height"))
				pstream.setHeight(Double.parseDouble(String.valueOf(resMap
						.get("height"))));
			// 仅保留 发布者 类型的 操作
			if (pstream.getUserType() == SysConstant.USER_TYPE_TEACHER) {
				// Stream events from any other user type leave operationVo null, so
				// formatPlayBackData drops them.
				operationVo = pstream;
			}

			break;

		// 图形变换
		case 2:
			ShapesChangeOperationVo shapchangeVo = new ShapesChangeOperationVo();
			// The shape payload is stored as the raw object from the map, without conversion.
			shapchangeVo.setShapesObj(resMap.get("ShapeData"));
			shapchangeVo.setPageID(String.valueOf(resMap.get("pageId")));
			operationVo = shapchangeVo;
			break;

		// 页面变换
		case 1:
			// Besides building the result, this case records the time and page pair in
			// PlayBackPageTimeMap, which the range lookup depends on.
			ShowPageOperationVo pageVo = new ShowPageOperationVo();
			// 设置页面 ID
			pageVo.setPageID(String.valueOf(resMap.get("pageId")));
			// 设置当前时间点 及 页面
			PlayBackPageTimeMap.formatePageTimeData(time, pageVo.getPageID());
			// 返回
			operationVo = pageVo;
			break;

		// 激光笔
		case 5:
			LaserPenOperationVo laserPenVo = new LaserPenOperationVo();
			laserPenVo.setLaserPenInfo(resMap.get("info"));
			// 赋值
			operationVo = laserPenVo;
			break;

		// 清屏
		case 9:
			ClearShapesVo clearShape = new ClearShapesVo();
			// 清屏操作的 对象
			clearShape.setClearShpaesObj(resMap.get("ClearShapeObj"));
			// 赋值
			operationVo = clearShape;
			break;

		// Unknown types return null.
		default:
			break;
		}

		// 返回
		return operationVo;
	}

	/**
	 * 合并 图形、页面 等数据
	 *
	 * @param mainMap
	 * @param otherMap
	 * @return
	 */
	public static HashMap<String, ArrayList<PlayBackDataVo>> mergeMap(
			HashMap<String, ArrayList<PlayBackDataVo>> mainMap,
			HashMap<String, ArrayList<PlayBackDataVo>> otherMap) {
		ArrayList<PlayBackDataVo> dataList = null;
		String time = "";
		// 遍历取出次 数据
		Iterator iter = otherMap.keySet().iterator();
		// For times found in both maps, the other map's items are appended to mainMap's existing
		// list, changing it in place. Other times put the other map's own list object into
		// mainMap. mainMap is both changed and returned.
		while (iter.hasNext()) {

			// 获取 次map的值
			time = (String) iter.next();
			dataList = otherMap.get(time);
			// 若主要 存在 则加入
			if (mainMap.containsKey(time)) {
				ArrayList<PlayBackDataVo> mainArr = mainMap.get(time);

				for (PlayBackDataVo playBackDataVo : dataList)
					mainArr.add(playBackDataVo);
				mainMap.put(time, mainArr);
			}
			// 只加入不存在的
			else {
				mainMap.put(String.valueOf(time), dataList);
			}
		}
		// 返回
		return mainMap;
	}

	/**
	 * 计算经过 给定时间节点后的对应的时间
	 *
	 * @param time
	 * @return
	 */
	public static String getTimeByStartTimeAndSeconds(long time) {
		int zHour = 0;
		int zMinutes = 0;
		int zSeconds = 0;

		// Splits off the date, then reads the hh:mm:ss part of BEGIN_TIME as an offset added to
		// time.
		String[] arr = BEGIN_TIME.split(" ");

		// 取到 后半段的时间
		String startTime = arr[1];
		String[] array = startTime.split(":");

		// 若合法
		if (array.length == 3) {
			// Hours are folded back into minutes, so the output is minutes:seconds with seconds
			// padded to two digits. With a zero offset and time 3725, the result is 5 seconds, 2
			// minutes and 1 hour, printed as "62:05".
			float hour = Float.parseFloat(array[0]);
			float minutes = Float.parseFloat(array[1]);
			float seconds = Float.parseFloat(array[2]);

			// 计算 秒
			zSeconds = (int) ((time + seconds) % 60);
			// 计算 分钟
			zMinutes = (int) (((Math.floor((time + seconds) / 60)) + minutes) % 60);
			// 计算 小时
			zHour = (int) (((Math.floor((Math
					.floor((time + seconds) / 60) + minutes) / 60)) + hour));

		}
		// 返回
        return "" + (zMinutes  + zHour * 60) + ":" + ((zSeconds+"").length()==1?"0"+zSeconds:zSeconds);
    }

	/**
	 * 合并需要加载的图形 数据 已加载去除
	 *
	 * @param mian
	 * @param other
	 * @return
	 */
	public static HashMap<String, String> mergeLoadShapeMap(
			HashMap<String, String> mian, HashMap<String, String> other) {
		// Adds every key of other that mian lacks, using the key as its value as well. other's
		// values are ignored, and mian is changed and returned.
		Iterator iterator = other.keySet().iterator();
		// 遍历
		while (iterator.hasNext()) {
			String pageId = String.valueOf(iterator.next());
			// 若主要的没有则加入
			if (!mian.containsKey(pageId))
				mian.put(pageId, pageId);
		}
		// 返回
		return mian;
	}

	/**
	 * 获取范围时间内的需要加载的 页面ID数组 为0的特殊处理
	 *
	 * @param loadPageIds
	 *            已加载的页面ID
	 * @param timeMap
	 *            图形根据时间划分的Map数据
	 * @param allPageIds
	 *            所有页面ID
	 * @param startTime
	 *            范围开头时间 特例 0 时间 可返回页面ID null 为没有
	 * @param endTime
	 *            范围结束时间
	 * @return
	 */
	public static HashMap<String, String> getNeedLoadshapePageIdByRangeTime(
			HashMap<String, String> loadPageIds,
			HashMap<String, ArrayList<PlayBackDataVo>> timeMap,
			Map<Object, Object> allPageIds, long startTime, long endTime) {
		// 已加载的页面ID数组
		if (loadPageIds == null)
			return null;
		// 待返回的需要加载的 图形数据
		HashMap<String, String> loadShapePageIds = new HashMap<String, String>();
		// 特例 处理 时间为0的
		if (startTime == 0) {
			// Start time 0 is handled apart: the last page-change item at key "0" wins, and its
			// page is added if it is known and not yet loaded. The range then continues from
			// second 1.
			String pageId = null;
			// 若包含 0的时间点
			if (timeMap.containsKey("0")) {
				ArrayList<PlayBackDataVo> array = timeMap.get("0");
				for (PlayBackDataVo playBackDataVo : array) {
					if (playBackDataVo != null
							&& playBackDataVo.getDataType() == 1) {
						// Type 1 items are always built as ShowPageOperationVo by
						// formatOperationVo, so this cast holds.
						pageId = ((ShowPageOperationVo) playBackDataVo
								.getDataObj()).getPageID();
					}
				}
				// 若没加载，则进行加载
				if (pageId != null && loadPageIds != null
						&& !loadPageIds.containsKey(pageId) && allPageIds != null
						&& allPageIds.containsKey(pageId)) {
					loadShapePageIds.put(pageId, pageId);
				}
			}
			// 设置为 因特例为会引发 分界 而 存在
			startTime = 1;
		}
		// 请求 初始的上一页面 是否加载
		String prePageId = PlayBackPageTimeMap.getPrePageId(String
				.valueOf(startTime));

		// Adds the page shown when the range begins, found through the page/time map, even when
		// that page change happened before startTime.
		if (!loadShapePageIds.containsKey(prePageId)
				&& allPageIds.containsKey(prePageId)
				&& !loadPageIds.containsKey(prePageId))
			loadShapePageIds.put(prePageId, prePageId);

		// 做一些防护
		if (startTime >= endTime) {
			// When startTime is not below endTime, which is checked after the shift from 0 to 1,
			// only the start-time pages are returned.
			return loadShapePageIds;
		}
		// 遍历时间节点
		for (long i = startTime; i <= endTime; i++) { 
			// Checks every second in the inclusive range as a decimal key matching
			// formatPlayBackData's keys, so the cost grows with the range length.
			String tmpTime = String.valueOf(i);

			if (timeMap != null && timeMap.containsKey(tmpTime)) {
				ArrayList<PlayBackDataVo> array = timeMap.get(tmpTime);
				for (PlayBackDataVo playBackDataVo : array) {
					if (playBackDataVo != null
							&& playBackDataVo.getDataType() == 1) {

						// 处理当前页面ID
						ShowPageOperationVo dataObj = (ShowPageOperationVo) playBackDataVo
								.getDataObj();
						// 若没加载，则加入
						if (loadPageIds != null
								&& !loadPageIds.containsKey(dataObj.getPageID())
								&& allPageIds.containsKey(dataObj.getPageID())) {
							// A page is added only if it is known in allPageIds and not yet in
							// loadPageIds; the page ID serves as both key and value.
							loadShapePageIds.put(dataObj.getPageID(),
									dataObj.getPageID());
						}
					}
				}
			}
		}
		return loadShapePageIds;
	}
}
