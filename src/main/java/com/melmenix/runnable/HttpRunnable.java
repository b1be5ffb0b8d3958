/*
 * Downloads page bitmaps on a worker thread and passes them to a Handler. Static fields shared by
 * every instance hold the URL of the latest current-page task and an optional URL-keyed bitmap
 * cache. run drops tasks whose URL is no longer the latest, while pre-cache tasks only fill the
 * cache and send nothing. setCatchBitmap switches caching and empties the cache.
 */
package com.melmenix.runnable;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.utils.LogUtil;
import com.utils.UIUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpRunnable implements Runnable
{
    private static final int MAXCACHEPAGENUM = 10;
	private int m_nMsgID;
	private String m_sObjUrl, m_sObjPageID;
	private Handler m_handler;
	private boolean isPreCache = false;
	
	
	/**
	 * Each current-page constructor overwrites this, so only the most recently created
	 * current-page task passes the checks in run.
	 */
	private static String m_sCurUrl = null; //为了优化，实际当前没被用到缓存没意义了。
	private static boolean m_bCatchBmp = false;
	private static Map<String, Bitmap> m_mapUrlBmp = new HashMap<String, Bitmap>();

	public HttpRunnable(Handler handler, int nMsgID, String sUrl, String sPageID)
	{
		m_handler = handler;
		m_nMsgID = nMsgID;
		m_sObjUrl = sUrl;
		m_sCurUrl = sUrl;
		m_sObjPageID = sPageID;
	}
	
	public HttpRunnable(Handler handler, int nMsgID, String sUrl, String sPageID, Boolean isPreCache)
	{
		m_handler = handler;
		m_nMsgID = nMsgID;
		m_sObjUrl = sUrl;
		// Pre-cache tasks leave m_sCurUrl alone, so they never displace the current page.
		if (!isPreCache)
			m_sCurUrl = sUrl;
		m_sObjPageID = sPageID;
		this.isPreCache = isPreCache;
	}
	
	public static void setCatchBitmap(boolean bCatch){
		m_bCatchBmp = bCatch;
		
		Iterator<Map.Entry<String, Bitmap>> entries = m_mapUrlBmp.entrySet().iterator();
		while(entries.hasNext()){
			Map.Entry<String,Bitmap> entry = entries.next();  
			entry.getValue().recycle();
			entries.remove();
		}
		
		m_mapUrlBmp.clear();
		// Resetting to an empty string makes pending current-page tasks with non-empty URLs stop
		// in run.
		m_sCurUrl = "";
	}
	
	public static boolean getCatchBitmap(){
		return m_bCatchBmp;
	}

	@Override
	public void run()
	{
		if (m_handler != null)
		{
			//收到的旧队列不处理
			if(!isPreCache && (m_sCurUrl == null || !m_sCurUrl.equals(m_sObjUrl))){
				LogUtil.i("HttpRunnable getHttpBitmap optimization! pageID:" + m_sObjPageID);
				return;
			}
			
			// The Bundle carries the URL and page ID, and obj holds the bitmap, which stays null
			// for an empty URL or a failed download.
			Message msg = new Message();
			msg.what = m_nMsgID;
			Bundle bd = new Bundle();
			bd.putString("sUrlPic", m_sObjUrl);
			bd.putString("sPageID", m_sObjPageID);
			msg.setData(bd);
			if (!m_sObjUrl.isEmpty())
				msg.obj = getHttpBitmap(m_sObjUrl);
			
			//预缓存队列不用发送Message
			if(isPreCache){
				LogUtil.i("cache pre page ok " + m_sObjPageID);
				return;
			}
			//收到的旧队列不发送Message
			else if(m_sCurUrl == null || !m_sCurUrl.equals(m_sObjUrl)){
				LogUtil.i("HttpRunnable sendMessage optimization! pageID:" + m_sObjPageID);
				return;
			}else{
				m_handler.sendMessage(msg);
				LogUtil.i("cache cur page ok " + m_sObjPageID);
			}
		}
	}

	public Bitmap getHttpBitmap(String sUrl)
	{
		URL url = null;
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream iStream = null;

		//从缓存中read
		int nCatchMax = MAXCACHEPAGENUM;
		if(m_bCatchBmp)
		{
			if(m_mapUrlBmp.containsKey(sUrl)){
				bitmap = m_mapUrlBmp.get(sUrl);
				if(bitmap != null) return bitmap;
			} else {
				// 遍历map，先清除一半准备缓存的数据，防止缓存的数据过多消耗内存。
				if(m_mapUrlBmp.size() > nCatchMax){
					int nNum = m_mapUrlBmp.size();
				    Iterator<Map.Entry<String, Bitmap>> entries = m_mapUrlBmp.entrySet().iterator(); 
				    while (entries.hasNext() && --nNum > nCatchMax/2) { 
				        Map.Entry<String,Bitmap> entry = entries.next();  
				        entry.getValue().recycle();
						entries.remove();
				    } 
				}
			}
		}

		try
		{
			url = new URL(sUrl);
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
			return bitmap;
		}

		try
		{
			if(isPreCache){
				LogUtil.i("cache pre page start " + m_sObjPageID);
			}else{
				LogUtil.i("cache cur page start " + m_sObjPageID);
			}

		    conn = (HttpURLConnection)url.openConnection();
		    // A timeout of 0 lets the connect wait without limit.
		    conn.setConnectTimeout(0);
		    conn.setDoInput(true);
		    conn.connect();
		    iStream = conn.getInputStream();
		    if(iStream != null){
		    	bitmap = UIUtils.decodeStream(iStream);
		    }
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return bitmap;
		}
		finally
		{
			if(iStream != null){
				try { iStream.close(); } catch (IOException e) { e.printStackTrace(); }
			}
			if(conn != null) conn.disconnect();
		}
		
		//存入到缓存
		if(m_bCatchBmp){
			// Only bitmaps that decoded are stored, so a failed URL is fetched again next time.
			if(bitmap != null){
				m_mapUrlBmp.put(sUrl, bitmap);
			}
		}

		return bitmap;
	}
	
	public static boolean isExitCache(String sUrl){
		return m_mapUrlBmp != null && m_mapUrlBmp.containsKey(sUrl);
	}
}
