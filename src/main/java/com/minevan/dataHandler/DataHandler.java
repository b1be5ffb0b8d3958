/*
 * Turns a class's downloaded XML description into a list of files still to fetch. startHandlerData
 * fixes the class id, download type and folder, then readXMLByPull parses <folder>/<id>.new.xml
 * into nested maps through the recursive pullRead. It saves five room-info sections as one object
 * file, and saves each other section whose key stays inside the folder as its own file on a
 * separate thread. It then collects the shown page ids from playBackInfo and registers a FileInfo
 * for each shown document page and each media stream into the shared fileArray, returning that
 * list, or null if any step throws.
 */
package com.minevan.dataHandler;

import android.util.Xml;

import com.minevan.Param;
import com.minevan.download.entites.FileInfo;
import com.minevan.utils.DownLoadTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 数据处理类
 * 占时只处理XML
 */
public class DataHandler {
	/**
	 * Rebuilt empty at each readXMLByPull and filled by getDocsFileInfoArray and
	 * getMediaFileInfoArray, so those two must run after it; on a fresh instance the list is still
	 * null.
	 */
	private ArrayList<FileInfo> fileArray;					//声明对象为FileInfo的ArrayList
	private String filePath;
	private String classId;									//班课Id
	/**
	 * Starts at 1 and is changed only by the two-argument startHandlerData, so the one-argument
	 * form reuses whatever type an earlier call set on this instance.
	 */
	private int downType;
	public DataHandler(){
		super();
		this.filePath = "";
		this.downType = 1;
	}
	public String getClassId() {
		return classId;
	}
	/**
	 * 开始解析数据
	 * @param classId 班课号
	 * @return 文件数组
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ArrayList<FileInfo> startHandlerData(String classId){
		// Sets the class id and the folder Param.DOWNLOAD_PATH+classId that every later path is
		// resolved against, then parses.
		this.classId = classId;
		this.filePath = Param.DOWNLOAD_PATH+classId;
		return readXMLByPull();
	}
	
	/**
	 * 开始解析数据
	 * @param classId 班课号
	 * @param downType 下载类型
	 * @return 文件数组
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ArrayList<FileInfo> startHandlerData(String classId,int downType){
		this.classId = classId;
		this.downType = downType;
		this.filePath = Param.DOWNLOAD_PATH+classId;
		return readXMLByPull();
	}
	
	/**
	 * pull解析XML
	 */
	public ArrayList<FileInfo> readXMLByPull() {
		// A missing docsall or playBackInfo section makes a later lookup throw, and the catch
		// below then returns null instead of a partial list.
		DownLoadTools.isFilesExistsAndCreate(filePath);
		Map<String, Object> roomDic=null;
		fileArray = new ArrayList<FileInfo>();
		// Index 2 (docsall) and index 4 (playBackInfo) are read back below by position, so
		// reordering this array changes which sections feed the file lists.
		String[] roomInfoArr = {"recordinfo","roominfo","docsall","shapeIndex","playBackInfo"};
		FileInputStream fs = null;
		try {
			fs = new FileInputStream(filePath+"/"+classId+".new.xml");
			XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
			parser.setInput(fs, "UTF-8");               //设置输入流 并指明编码方式
			Map<String, Object> data = pullRead(parser);
			// The parser returns the root MAP keyed by its name attribute; its content holds every
			// section.
			Map<String, Object> contentMap = (HashMap<String, Object>)data.get("");
			 roomDic = new HashMap<String, Object>();
			for(int i=0;i<roomInfoArr.length;i++){
				roomDic.put(roomInfoArr[i], contentMap.get(roomInfoArr[i]));
				// Removing the room sections here keeps them out of the per-key files written
				// below.
				contentMap.remove(roomInfoArr[i]);
			}
			DataHanderUtils.deleteFile(filePath+"/"+classId+"_roominfo");	//删除当前的信息
			DataHanderUtils.writeObjectIntoLocal(filePath+"/"+classId+"_roominfo", roomDic);
			Map<String, Map<String, Object>> penMap = new HashMap<String, Map<String, Object>>();
			for(String key:contentMap.keySet()){
				// Skipped keys get no file; isInsideDir rejects a key such as "../x" that would
				// resolve outside filePath.
				if("scrollBarInfo".equals(key) || "attaches".equals(key) || !isInsideDir(filePath, key)){
					
				}else{
					Map<String, Object> map = new HashMap<String, Object>();
					map.put(key, contentMap.get(key));
					penMap.put(key, map);
				}
			}
			int i=0;
			// Each write runs on its own thread, so the method can return before these files
			// exist, and the order in which they are written is not fixed.
			for(String mapKey:penMap.keySet()){
				 final Map<String,Object> map = penMap.get(mapKey);
				 i++;
				 final String penFileName = filePath+"/"+ mapKey;
				 new Thread(new Runnable() {
						@Override
						public void run() {
							DataHanderUtils.deleteFile(penFileName);	//删除当前的信息
							DataHanderUtils.writeObjectIntoLocal(penFileName, map);
						}
				}).start();
	        }
			// Only pages whose id appears in the playback operations are registered, so pageMap is
			// built before the documents are walked.
			Map<String,String> pageMap=getShowPageArray((Map<String, Object>)roomDic.get(roomInfoArr[4]));
			//登记文件
			getDocsFileInfoArray((Map<String, Object>)roomDic.get(roomInfoArr[2]),pageMap);
			getMediaFileInfoArray((Map<String, Object>)roomDic.get(roomInfoArr[4]));
			System.out.println("readXMLByPull over write roominfo to file");
			fs.close();
		} catch (Exception e) {
			e.printStackTrace();
			if(fs!=null){
				try{ fs.close(); }catch(IOException ioe){ }
			}
			return null;
		}
		return fileArray;
	}
	
	
	//获取当前展示的页码对象
	@SuppressWarnings("unchecked")
	public  Map<String,String> getShowPageArray(Map<String, Object> data){
		// Walks playBackInfo as entries, then data, then items, then operation, and stores each
		// pageId as both key and value, so the map works as a set; entries without data or
		// operation are skipped and a repeated id is kept once.
		int i=0;
		Map<String,String> pageMap = new HashMap<String, String>(); 
		for (String key:data.keySet()) {
			Map<String, Object> map = (Map<String, Object>) data.get(key);
			if(map.containsKey("data")){
				Map<String, Object> dataMap = (Map<String, Object>) map.get("data");
				for(String innerKey:dataMap.keySet()){
					Map<String, Object> pageInfo = (Map<String, Object>) dataMap.get(innerKey);
					if(pageInfo.containsKey("operation")){
						Map<String, Object> operation = (Map<String, Object>) pageInfo.get("operation");
						if(operation.containsKey("pageId")){
							i++;
							String pageId =String.valueOf(operation.get("pageId"));
							pageMap.put(pageId, pageId);
						}
					}
				}
			}
		}
		return pageMap;
	}
	
	/**
	 * 文档按照页登记
	 * @param data
	 * @param pageMap
	 */
	public  void getDocsFileInfoArray(Map<String, Object> data,Map<String,String> pageMap){
		// For each document whose DocType is not "1", tries pages 1..PageCount; PageCount must
		// parse as an integer and the class id must be numeric, otherwise the exception reaches
		// readXMLByPull and it returns null.
		for(String key:data.keySet()){
			Map<String, Object> map = (Map<String, Object>) data.get(key);
			String bkFile =String.valueOf(map.get("BKFile"));
			String docId =String.valueOf(map.get("DocID"));
			String docName =String.valueOf(map.get("DocName"));
			String docType =String.valueOf(map.get("DocType"));
			int pageCount =Integer.parseInt(String.valueOf(map.get("PageCount")));
			if("1".equals(docType)){
			}else{
				for(int i=1;i<=pageCount;i++){
					// Example: for DocID D7 and page 3, with f = Int2Str4(3), the page is
					// registered only if pageMap holds "D7"+f and D7/f.png stays inside the class
					// folder; its URL is BKFile with "xxxx" replaced by f.
					String fileName=DataHanderUtils.Int2Str4(i);
					if(pageMap!=null && pageMap.containsKey(docId+fileName)
							&& isInsideDir(Param.DOWNLOAD_PATH+classId, docId+"/"+fileName+".png")){
						FileInfo fileInfo = new FileInfo();
						// Every page carries the class id as its id and type 3, and is saved under
						// classId/docId.
						fileInfo.setId(Integer.parseInt(classId));
						fileInfo.setFileType(3);
						fileInfo.setFileName(fileName +".png");
						String pageUrl = bkFile.replace("xxxx", fileName);
						fileInfo.setUrl(pageUrl);
						fileInfo.setFinished(0L);
						fileInfo.setDirName(classId+"/"+docId);
						fileArray.add(fileInfo);
					}
				}
			}
		}
	}
	
	
	/**
	 * 获取音频视频登记
	 * @param data
	 */
	@SuppressWarnings({ "unchecked", "unused", "rawtypes" })
	public  void getMediaFileInfoArray(Map<String, Object> data){
		// Uses the same entries, data, items, operation walk as getShowPageArray, but registers
		// one type-2 file per streamName, saved directly in the class folder.
		int i=0;
		for(String key:data.keySet()){
			Map<String, Object> map = (Map<String, Object>) data.get(key);
			if(map.containsKey("data")){
				Map<String, Object> dataMap = (Map<String, Object>) map.get("data");
				for(String innerKey:dataMap.keySet()){
					Map<String, Object> pageInfo = (Map<String, Object>) dataMap.get(innerKey);
					if(pageInfo.containsKey("operation")){
						Map<String, Object> operation = (Map<String, Object>) pageInfo.get("operation");
						if(operation.containsKey("streamName")){
							// i counts every streamName seen, including ones skipped below, so ids
							// start at 1 and can have gaps.
							i++;
							String streamName =String.valueOf(operation.get("streamName"));
							FileInfo fileInfo = new FileInfo();
							fileInfo.setId(i);
							if(streamName!=null && DownLoadTools.isMp4DownLoad(downType)){
								// For MP4 download types the stored .flv name is swapped so both
								// the local file name and the URL use .mp4.
								streamName = streamName.replace(".flv", ".mp4");
							}
							if(!isInsideDir(Param.DOWNLOAD_PATH+classId, streamName)){
								continue;
							}
							fileInfo.setUrl(DownLoadTools.getHttpDemoByDownType(downType)+classId+"/"+streamName);
							fileInfo.setFileType(2);
							fileInfo.setDirName(classId);
							fileInfo.setFinished(0L);
							fileInfo.setFileName(streamName);
							fileArray.add(fileInfo);
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Canonicalizes both paths, resolving ".." and links, then requires the target to start with
	 * the base plus a separator, so base /d/42 accepts "a" but rejects "../420/a" and "../x"; an
	 * empty relative path resolves to the base itself and is rejected, and any IOException counts
	 * as outside.
	 */
	private static boolean isInsideDir(String baseDir, String relative) {
		try {
			File base = new File(baseDir).getCanonicalFile();
			File target = new File(base, relative).getCanonicalFile();
			String basePath = base.getPath();
			if (!basePath.endsWith(File.separator)) {
				basePath += File.separator;
			}
			return target.getPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Reads one MAP level: each child MAP is parsed recursively and stored under its name
	 * attribute, and each other element stores the text that follows its start tag. Returns once
	 * it passes this level's closing MAP tag; any parse error is rethrown unchecked, which
	 * readXMLByPull turns into a null result.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> pullRead(XmlPullParser parser) {
		HashMap <String, Object> dataDic = new HashMap<String, Object>();
		try {
			 int eventType = parser.getEventType();
			 while (eventType != XmlPullParser.END_DOCUMENT){ 
				 switch(eventType){
				 	case XmlPullParser.START_TAG:
				 		// Elements without a name attribute are stored under a null key, and a
				 		// repeated name overwrites the earlier value at the same level.
				 		String attrName = parser.getAttributeValue("", "name");
				 		String startTag = parser.getName();
				 		if("MAP".equals(startTag)){
				 			parser.next();	//指向数据的子节点
				 			Map<String, Object> data = pullRead(parser);	//map 第一个节点的数据
				 			dataDic.put(attrName, data);
				 			eventType = parser.getEventType();	//子节点已指向结束标签之后
				 			// continue bypasses the parser.next() at the loop end so the event
				 			// already loaded by the recursion is handled rather than skipped.
				 			continue;
				 		}else{
				 			parser.next();	//指向数据的子节点
				 			dataDic.put(attrName, parser.getText());
				 		}
				 		break;
				 	case XmlPullParser.END_TAG:
				 		 String endTag = parser.getName();
				 		 if("MAP".equals(endTag)){
				 			 // Advancing past the closing tag here is what lets the caller resume
				 			 // without calling next itself.
				 			 parser.next();
				 			 return dataDic;
				 		 }
				 		 break;
				 }
				 eventType = parser.next();
			 }
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		 // Reached only at end of document, which is how the top-level call returns the root map.
		 return dataDic;
	}
	
}
