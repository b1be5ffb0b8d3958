/*
 * Keeps one shared list of whiteboard documents built from server maps keyed DocID, BKFile,
 * DocName, DocType and PageCount, and expands each document into pages whose background fills the
 * "xxxx" placeholder of BKFile. Page IDs are split by position: the first four characters name the
 * document and the next four the page, so each page lookup first finds the owning document. Shape
 * events from ConvertObjectToPageShape are applied by flushObjectToShapeList, and each loop over a
 * document's shape list runs under shapeLock. A page-ID map of server-side whiteboard data is
 * combined with local shapes by isRequestWBShapeData.
 */
package com.renlania.whiteboard;

import android.util.Log;

import com.renlania.BaseClass.BasePlayBlackClassParams;
import com.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.red5.io.utils.ObjectMap;

/**
 * Extends ArrayList so the singleton itself is the document list; the private constructor is only
 * called from getInstance, so the static docslist is always this same object.
 */
public class DocsList extends ArrayList<DocVo> {

	private static final String TAG = "DocsList";
	private static final long serialVersionUID = 1L;
	/**
	 * Static lock shared by every method that walks or changes a document's shape list.
	 */
	private static final Object shapeLock = new Object();
	
	private static DocsList docslist = null;

	/**
	 * Keyed by page ID; only key membership is ever checked or removed, the values are never read.
	 */
	private static Map<String, String> shapePagesDict = new HashMap<String, String>();//判断当前页是否有白板数据

	private DocsList() {

	}

	/************************************************************************
	 * 	 	Description			-得到DocsList	
	 ************************************************************************/
	public static synchronized DocsList getInstance() {

		// Lazy creation inside the synchronized method, so concurrent first calls still get one
		// instance.
		if (docslist == null) {
			docslist = new DocsList();
		}
		return docslist;
	}
	
	/************************************************************************
	 * 	 	Description			-设置shape的数据
	 ************************************************************************/
	@SuppressWarnings("rawtypes")
	public void setShapePageDict(Map dict){
		// Stores the caller's map reference itself, so later removals and clear() here also change
		// the caller's map.
		shapePagesDict = dict;
	}
	

	/************************************************************************
	 * 	 	Description			-根据Mapobj，生成list
	 ************************************************************************/
	public void Objs2Docs(Object[] obj, int index) {
		
		if (obj != null){
			// Only the element at index is read, and it must be a list of document maps or the
			// cast throws ClassCastException.
			ArrayList array = (ArrayList) obj[index];
			StartObjs2Docs(array);
		}
	}
	
	public void Objs2Docs(Object[] obj) {
		
		if (obj != null){
			ArrayList array = (ArrayList) obj[0];
			StartObjs2Docs(array);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void StartObjs2Docs(ArrayList array) {
		
		// Appends to the existing documents rather than replacing them; RemoveAllDocs is what
		// empties the list. Keys other than BKFile go through String.valueOf, so a missing one
		// becomes the text "null".
		for (Object object : array) {
			Map docs = (Map) object;
			DocVo doc = new DocVo();// 设置每个doc的属性值
			doc.setDocId(String.valueOf(docs.get("DocID")));
			if (docs.get("BKFile") != null) {
				doc.setBkFile(String.valueOf(docs.get("BKFile")));
			} else {
				doc.setBkFile("");
			}
			doc.setDocName(String.valueOf(docs.get("DocName")));
			doc.setDocType(ToolsUtils.str2Int(String.valueOf(docs.get("DocType"))));
			doc.setPageCount(ToolsUtils.str2Int(String.valueOf(docs.get("PageCount"))));

			// 设置doc的pagelist
			PagesList pagelist = new PagesList();
			// One PageVo per PageCount; each page ID is the document ID followed by
			// ToolsUtils.int2Str4 of the one-based page number, the form that the substring(0, 4)
			// and substring(4, 8) parsing elsewhere splits apart.
			for (int i = 0; i < doc.getPageCount(); i++) {
				PageVo page = new PageVo();
				page.setPageId(doc.getDocId()
						+ ToolsUtils.int2Str4(i + 1));
				// String.replace swaps every "xxxx" in the document's BKFile; an absent BKFile was
				// set to "" above, so this call never sees null.
				page.setBkFile(doc.getBkFile().replace("xxxx",
						ToolsUtils.int2Str4(i + 2)));
				pagelist.add(page);
			}
			doc.setPageList(pagelist);
			
			docslist.add(doc);
		}

	}
	
	/************************************************************************
	 * 	 	Description			-断网缓传，增加doc，获取本地URL
	 ************************************************************************/
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void StartObjs2DocsforLocal(ArrayList array,String classId) {
		
		for (Object object : array) {
			Map docs = (Map) object;
			DocVo doc = new DocVo();// 设置每个doc的属性值
			doc.setDocId(String.valueOf(docs.get("DocID")));
			String filePath = "";
			// Document "0001" gets no local path, so its page backgrounds stay empty; any other
			// document points at localCacheFileRoomPath/classId/DocID/xxxx.png.
			if(!"0001".equals(doc.getDocId())){
				filePath = "file://"+BasePlayBlackClassParams.localCacheFileRoomPath+"/"+classId+"/"+doc.getDocId()+"/xxxx.png";
			}
			if (docs.get("BKFile") != null) {
				// The local file path becomes bkFile for display, while the server BKFile is kept
				// in bkUrl for GetUrlByPageIdForLoaclBKUrl; without BKFile, bkUrl is not set.
				doc.setBkFile(String.valueOf(filePath));
				doc.setBkUrl(String.valueOf(docs.get("BKFile")));
			} else {
				doc.setBkFile("");
			}
			doc.setDocName(String.valueOf(docs.get("DocName")));
			doc.setDocType(ToolsUtils.str2Int(String.valueOf(docs.get("DocType"))));
			doc.setPageCount(ToolsUtils.str2Int(String.valueOf(docs.get("PageCount"))));

			// 设置doc的pagelist
			PagesList pagelist = new PagesList();
			for (int i = 0; i < doc.getPageCount(); i++) {
				PageVo page = new PageVo();
				page.setPageId(doc.getDocId()
						+ ToolsUtils.int2Str4(i + 1));
				page.setBkFile(doc.getBkFile().replace("xxxx",
						ToolsUtils.int2Str4(i + 1)));
				pagelist.add(page);
			}
			doc.setPageList(pagelist);
			
			docslist.add(doc);
		}

	}

	/************************************************************************
	 * 	 	Description			-更新docList
	 ************************************************************************/
	@SuppressWarnings("unchecked")
	public void UpdateDoc(Object[] obj) {
		// Expects obj[0] to be a map whose "3" entry is a map whose "0" entry holds the document
		// info; any other layout fails in these casts.
		Map docsList = (Map) obj[0];
		Map docs = (Map) docsList.get("3");
		Map docinfo = (Map) docs.get("0");
		for (DocVo doctmp : docslist) {
			String docId = String.valueOf(docinfo.get("DocID"));
			// Only an existing document with the same DocID is replaced, and an unknown DocID
			// leaves the list unchanged. The replacement is a new DocVo, so nothing held on the
			// old object, such as its shape list, is carried over.
			if (doctmp != null && doctmp.getDocId().equals(docId)) {
				DocVo doc = new DocVo();// 设置每个doc的属性值
				doc.setDocId(String.valueOf(docinfo.get("DocID")));
				if (docinfo.get("BKFile") != null) {
					doc.setBkFile(String.valueOf(docinfo.get("BKFile")));
				} else {
					doc.setBkFile("");
				}
				doc.setDocName(String.valueOf(docinfo.get("DocName")));
				doc.setDocType(ToolsUtils.str2Int(String.valueOf(docinfo
						.get("DocType"))));
				doc.setPageCount(ToolsUtils.str2Int(String.valueOf(docinfo
						.get("PageCount"))));

				// 设置doc的pagelist
				PagesList pagelist = new PagesList();
				for (int i = 0; i < doc.getPageCount(); i++) {
					PageVo page = new PageVo();
					page.setPageId(doc.getDocId()
							+ ToolsUtils.int2Str4(i + 1));
					page.setBkFile(doc.getBkFile().replace("xxxx",
							ToolsUtils.int2Str4(i + 2)));
					pagelist.add(page);
				}
 
				// The break right after remove keeps the for-each from advancing its iterator over
				// the changed list; the updated document moves to the end of the list.
				docslist.remove(doctmp);
				doc.setPageList(pagelist);
				docslist.add(doc);
				break;
			}
		}
	}
	
	/**
	 * Event fields are copied through String.valueOf, so a missing key yields the text "null"
	 * rather than null.
	 */
	public synchronized PageShape ConvertObjectToPageShape(Object obj) {
		Map objMap = (Map<String, Object >) obj;
		PageShape pageShape = new PageShape();
		
		pageShape.setPageId(String.valueOf(objMap.get("PageID")));
		pageShape.setMeetBuddyID(String.valueOf(objMap.get("meetBuddyID")));
		
		pageShape.setEventType(String.valueOf(objMap.get("eventType")));
		pageShape.setSharpID(String.valueOf(objMap.get("sharpID")));
		Map sharp = (Map<String, Object>) objMap.get("sharp");
		if(null != sharp){
			pageShape.getSharp().shapeID = String.valueOf( sharp.get("shapeID") );
			pageShape.getSharp().setFactoryID( String.valueOf( sharp.get("factoryID") ) );
			Log.d(TAG, "ConvertObjectToPageShape: "+sharp.get("factoryID"));
			// x, y, width and height must be present and numeric: a missing one becomes "null" and
			// Float.valueOf throws NumberFormatException.
			pageShape.getSharp().x = Float.valueOf( String.valueOf( sharp.get("x") ) );
			pageShape.getSharp().y = Float.valueOf( String.valueOf( sharp.get("y") ));
			pageShape.getSharp().width = Float.valueOf( String.valueOf( sharp.get("width") ));
			pageShape.getSharp().height = Float.valueOf( String.valueOf( sharp.get("height") ));
			// Parsed as double and truncated toward zero, so "45.7" gives 45 and "-12.9" gives
			// -12.
			pageShape.getSharp().rotation = (int) Double.parseDouble(String.valueOf(sharp.get("rotation")));
			pageShape.getSharp().setPropertyData(sharp.get("propertyData"));
			
			Object o = sharp.get("definitionData");
			// Four forms of definitionData: an ObjectMap is stored as is, a HashMap accepted by
			// ToolsUtils.isArrayMap becomes an ArrayList of ObjectMap, any other HashMap is copied
			// into one ObjectMap, and anything else is stored as is. ShapeDescriptor reads the
			// list form for paths and the map form for lines.
			if (sharp.get("definitionData") instanceof ObjectMap) {
				pageShape.getSharp().setDefinitionData(sharp.get("definitionData"));
			} else if(sharp.get("definitionData") instanceof HashMap && ToolsUtils.isArrayMap((HashMap<String, Object>) o)){
				// 数组形式的数据：键为 "__index__value__" + 下标
				ArrayList<ObjectMap> itemMaps = new ArrayList<ObjectMap>();
				HashMap<String, Object> dataMap = (HashMap<String, Object>) o;
				String keyStr = "__index__value__";
				int penCount = dataMap.size();
				if (penCount != 0) {
					// Indices 0 to size minus one are tried in order, so items come out in index
					// order and keys outside that range are skipped. Example: {__index__value__1:
					// a, __index__value__0: b} gives [b, a].
					for (int l = 0; l < penCount; l++) {
						if(dataMap.containsKey(keyStr + l)){
							HashMap<String, Object> itemMap = (HashMap<String, Object>)dataMap.get(keyStr+ l);
							if (itemMap != null) {
								ObjectMap objMap1 = new ObjectMap();
								Set<String> keys = itemMap.keySet();
								Iterator<String> it = keys.iterator();
								while (it.hasNext()) {
									String key = it.next();
									// Each item map is copied entry by entry into a fresh
									// ObjectMap.
									Object number = itemMap.get(key);
									objMap1.put(key, number);
								}
								itemMaps.add(objMap1);
							}
						}
						
					}
				}
				pageShape.getSharp().setDefinitionData(itemMaps);
			} else if(sharp.get("definitionData") instanceof HashMap ){
				HashMap<String, Object> dataMap = (HashMap<String, Object>)o;
				ObjectMap objMap1 = new ObjectMap();
				Set<String> keys = dataMap.keySet();
				Iterator<String> it = keys.iterator();
				while (it.hasNext()) {
					String key = it.next();
					Object number = dataMap.get(key);
					objMap1.put(key, number);
				}
				pageShape.getSharp().setDefinitionData(objMap1);
			} else{
				pageShape.getSharp().setDefinitionData(sharp.get("definitionData"));
			}
		   
		}
		return pageShape;
	}

	/************************************************************************
	 * 	 	Description			- 根据page获取shape
	 ************************************************************************/

	private PageShapeList getDocShapeByPageID(String sPageID){
		if(null == sPageID || sPageID.isEmpty()){
			return null;
		}
		PageShapeList ret = null;
		// The first four characters pick the document: "00010003" searches for DocID "0001". An ID
		// shorter than four characters throws StringIndexOutOfBoundsException, and an unmatched
		// document gives null.
		String DocID = sPageID.substring(0, 4);
		for(DocVo doc:docslist){
			if(null != doc && null != doc.getDocId() && doc.getDocId().equals(DocID)){
				
			    ret = doc.getShapeList();
			    break;
			    
			}
		}
		
		return ret;
	}
	
	public PageShapeList getPageShapeByPageID(String sPageID) {
		 
		PageShapeList pageShapeList = null;
		if(null == sPageID || sPageID.isEmpty()){
			return null;
		}
		
		// Once sPageID is non-empty the result is never null; an unknown document gives an empty
		// list.
		pageShapeList = new PageShapeList();
		
		PageShapeList allShapeList = getDocShapeByPageID(sPageID);
		if(null != allShapeList){
			synchronized(shapeLock){
				// A document's list holds the shapes of all its pages, so only those whose page ID
				// equals sPageID exactly are kept.
				for(PageShape sTmp:allShapeList){
					if(null != sTmp && sTmp.getPageId().equals(sPageID)){
				    	pageShapeList.add(sTmp);
					}
				}
			}
		}
		
		return pageShapeList;
	}
	
	public PageShape getShapeByPageIDAndShapeID(String sPageID, String sShapeID) {
		PageShape shapeResult = null;
		if(null == sPageID || sPageID.isEmpty()){
			return null;
		}
		
		
		PageShapeList allShapeList = getDocShapeByPageID(sPageID);
		if(null != allShapeList){
		
			synchronized(shapeLock){
			    for(PageShape shapeTmp:allShapeList){
				    // Both page and shape IDs must match; the first match wins, and null comes
				    // back when none does.
				    if(shapeTmp.getPageId().equals(sPageID) && shapeTmp.getSharpID().equals(sShapeID)){
					   shapeResult = shapeTmp;
					   break;
				    }
			    }
			}
		}
		return shapeResult;
	}
	
	/**
	 * Events for unknown documents, and any event type other than the four handled below, change
	 * nothing.
	 */
	public void flushObjectToShapeList(PageShape shapeNew) {
		String sType = shapeNew.getEventType();
		String sPageID = shapeNew.getPageId();
		String sShapeID = shapeNew.getSharpID();
	    // 再根据page获取shape
		PageShapeList shapeList = getDocShapeByPageID(sPageID); 
		if(null != shapeList){
		   // 设置到doc的shapelist，shapeList加锁
			synchronized(shapeLock){
				if ("shapeAdd".equals(sType)) {
					shapeList.add(shapeNew);
				} else if ("shapeRemove".equals(sType)) {
					// Only the first shape with matching page and shape IDs is removed; the break
					// right after remove keeps the for-each from using its iterator again.
					for (PageShape shapetmp : shapeList) {
						if(shapetmp.getPageId().equals(sPageID) && shapetmp.getSharpID().equals(sShapeID)){
							shapeList.remove(shapetmp);
							break;
						}
					}
				} else if ("shapePositionSizeRotationChange".equals(sType)
						|| "shapePropertiesChange".equals(sType)) {
					// 找到改变的shape并从shapelist里面删除
					for (PageShape shapetmp : shapeList) {
						if(shapetmp.getPageId().equals(sPageID) && shapetmp.getSharpID().equals(sShapeID)){
							shapeList.remove(shapetmp);
							break;
						}
					}
                    //add shape to list
					shapeList.add(shapeNew);

				}
		    }
		        
	    }
	}
    
	/************************************************************************
	 * 	 	Description			-根据pageId，获取url
	 ************************************************************************/
	public String GetUrlByPageId(String pageId) {

		String bkfile = null;
		// "00010003" finds document "0001" and fills "xxxx" in its BKFile with "0003". Any
		// exception, such as an ID shorter than eight characters, is swallowed, and null is
		// returned, as it is for an unknown document.
		if (pageId != null && !"".equals(pageId.trim())) {
			try {
				String docId = pageId.substring(0, 4);
				String pageid = pageId.substring(4, 8);
				for (DocVo doc : docslist) {
					if (doc != null && doc.getDocId() != null
							&& doc.getDocId().equals(docId)) {
						bkfile = doc.getBkFile().replace("xxxx", pageid);
						break;
					}
				}
			} catch (Exception e) {
			}
		}
		return bkfile;
	}
	
	/************************************************************************
	 * 	 	Description			-根据pageId，获取url（断网缓传）
	 ************************************************************************/
	public String GetUrlByPageIdForLoaclBKUrl(String pageId) {

		String bkfile = null;
		if (pageId != null && !"".equals(pageId.trim())) {
			try {
				String docId = pageId.substring(0, 4);
				String pageid = pageId.substring(4, 8);
				for (DocVo doc : docslist) {
					if (doc != null && doc.getDocId() != null
							&& doc.getDocId().equals(docId)) {
						// Same parsing as GetUrlByPageId, but it fills the server path kept in
						// bkUrl by StartObjs2DocsforLocal; exceptions are printed and the result
						// stays null.
						bkfile = doc.getBkUrl().replace("xxxx", pageid);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bkfile;
	}

	/************************************************************************
	 * 	 	Description			-增加页
	 ************************************************************************/
	@SuppressWarnings("rawtypes")
	public void AddPage(Object obj) {
		// Adds one page, using the message's BKFile directly as its background, to the document
		// named by the first four characters of PageID; a page ID already in that document's page
		// list is ignored.
		Map msg = (Map) obj;
		String pageId = String.valueOf(msg.get("PageID"));
		String BKFile = "";
		if (msg.get("BKFile") != null) {
			BKFile = String.valueOf(msg.get("BKFile"));
		}
		if (pageId != null && !"".equals(pageId.trim())) {
			String docId = pageId.substring(0, 4);
			String pageid = pageId.substring(4, 8);
			for (DocVo doc : docslist) {
				if (doc != null && doc.getDocId() != null
						&& doc.getDocId().equals(docId)) {
					PagesList pagelist = doc.getPageList();
					boolean isHaveFile = false;
					for(PageVo pageTmp:pagelist){
						if(pageId.equals(pageTmp.getPageId())){
							isHaveFile = true;
							break;
						}
					}
					if(!isHaveFile){
						PageVo page = new PageVo();
						page.setPageId(pageId);
						page.setBkFile(BKFile);
						pagelist.add(page);
					} else {
						return;
					}
				}
			}
		}

	}

	/************************************************************************
	 * 	 	Description			-增加一页
	 ************************************************************************/
	public void addPageToWhiteBoard(int iCount) {

		// Only document "0001" is extended: its page count becomes iCount, and one page whose ID
		// is ToolsUtils.int2Str4(iCount) alone, with no document prefix and an empty background,
		// is appended. No existence check is made, so repeating the same iCount appends another
		// page.
		for (DocVo doc : docslist) {
			if (doc != null && doc.getDocId() != null
					&& doc.getDocId().equals("0001")) {
				PagesList pagelist = doc.getPageList();
				doc.setPageCount(iCount);
				PageVo page = new PageVo();
				page.setPageId(ToolsUtils.int2Str4(iCount));
				page.setBkFile("");
				pagelist.add(page);
			}
		}

	}

	public Boolean isRequestWBShapeData(String sPageID){
		// True only when no shape for the page is held locally and shapePagesDict lists it; for
		// example, local shapes present give false whatever the map holds.
		return isExitsShapeByCurPageId(sPageID)?false:(!shapePagesDict.containsKey(sPageID))?false:true;
	}

	public Boolean isExitsShapeByCurPageId(String sPageID) {
	
		Boolean isHaveShape = false;
		if(null == sPageID || sPageID.isEmpty()){
			return isHaveShape;
		}
		
		PageShapeList shapeList = getDocShapeByPageID(sPageID);
		if(null != shapeList){
			synchronized(shapeLock){
			     // Stops at the first shape of this exact page; null or empty IDs, unknown
			     // documents and pages without shapes give false.
			     for(PageShape shTmp:shapeList){
				    if(null != shTmp && shTmp.getPageId().equals(sPageID)){
					   isHaveShape = true;
					   break;
				    }
			     }
			}
		}
		
		return isHaveShape;
	}
	
	/************************************************************************
	 * 	 	Description			-得到下一页的信息
	 ************************************************************************/
	public PageVo getNextPage(String pageId) {
		PageVo page = null;
		if (pageId != null && !"".equals(pageId.trim())) {
			// For "00010003" the target index is str2Int("0003") + 1, and a page is built only
			// when the document's PageCount reaches that index; otherwise, or for an unknown
			// document, the result is null. The new PageVo is not taken from the page list and its
			// ID is only the int2Str4 page part.
			String docId = pageId.substring(0, 4);
			String pageid = pageId.substring(4, 8);
			int pageindex = ToolsUtils.str2Int(pageid);
			pageindex = pageindex + 1;
			pageid = ToolsUtils.int2Str4(pageindex);
			for (DocVo doc : docslist) {
				if (doc != null && doc.getDocId() != null
						&& doc.getDocId().equals(docId)) {
					if (doc.getPageCount() >= pageindex) {
						page = new PageVo();
						page.setBkFile(doc.getBkFile().replace("xxxx", pageid));
						page.setPageId(pageid);
					}
					break;
				}
			}
		}
		return page;
	}

	/************************************************************************
	 * 	 	Description			-删除所有文档的白板数据
	 ************************************************************************/
	public void RemovePageAllShape() {
		// Gives each document a new empty shape list instead of clearing the old one;
		// shapePagesDict is left as it is.
		for (DocVo docVo : docslist) {
			docVo.setShapeList(new PageShapeList());
		}
	}
	/**
	 * 删除某页上的所有白板数据
	 * 
	 * @param sPageID
	 */
	public void RemovePageAllShape(String sPageID) {
	
		if(null == sPageID || sPageID.isEmpty()){
			return;
		}
		
		// Dropping the page from shapePagesDict also makes isRequestWBShapeData false for it
		// afterwards.
		if(shapePagesDict.containsKey(sPageID)){
			shapePagesDict.remove(sPageID);
		}
		
		PageShapeList allShapeList = getDocShapeByPageID(sPageID);
		if(null != allShapeList){
			synchronized(shapeLock){
				// An explicit iterator lets matching shapes be removed mid-walk through its
				// remove() without ConcurrentModificationException.
				Iterator<PageShape> sListIterator = allShapeList.iterator();
				while(sListIterator.hasNext()){
					PageShape shapeTmp = sListIterator.next();
					if(null != shapeTmp && shapeTmp.getPageId().equals(sPageID)){
						sListIterator.remove();
					}
				}
			}
		}
	
	}
	
	/**
	 * 通过DocId获取Doc
	 * 
	 * @param DocId
	 * @return
	 */
	public DocVo getDocByDocId(String DocId) {
		
		// StringUtils.isEmpty treats both null and "" as empty; otherwise the first document whose
		// ID equals DocId is returned, or null.
		if(StringUtils.isEmpty(DocId)){
			return null;
		}
		
		for (DocVo doc : docslist) {
			if(null != doc && DocId.equals(doc.getDocId())){
				return doc;
			}
		}
		
		return null;
	}

	/**
	 * 清空所有数据
	 */
	public void RemoveAllDocs() {
		if(null != docslist){
			// Removes every document along with its page and shape lists; shapePagesDict is
			// separate and is emptied by RemoveAllshapes.
			docslist.clear();
		}
	}
	
	/**
	 * 清空所有shapes数据
	 */
	public void RemoveAllshapes(){
		if(null != shapePagesDict){
			// Clears whichever map setShapePageDict last stored, which may be the caller's own
			// map.
			shapePagesDict.clear();
		}
	}
}
