/*
 * Downloads one file in byte ranges that run on a pool shared by all tasks, and saves each range's
 * progress through the DAO so a later call can resume it. download() loads the saved ranges or
 * splits the length evenly, then submits one DownLoadThread per range. Each worker builds a signed
 * URL, requests its range, writes at its own offset in the target file and adds to a task-wide
 * counter under the task's lock. Progress, errors and completion reach the handler as messages,
 * and the worker that finds every range done sends the finish message.
 */
package com.minevan.downService.services;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.minevan.Param;
import com.minevan.download.db.ThreadDAO;
import com.minevan.download.db.ThreadDAOImpl;
import com.minevan.download.entites.FileInfo;
import com.minevan.download.entites.ThreadInfo;
import com.minevan.utils.DownLoadTools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownLoadTask {
	/**
	 * Static, so every task shares three worker slots and extra range workers wait in the pool's
	 * queue.
	 */
	public static ExecutorService sExecutorService = Executors.newFixedThreadPool(3);//service池
	
	private Context mContext = null;
	private FileInfo mFileInfo = null;//下载对像
	
	private ThreadDAO mDao = null;
	/**
	 * Byte total across all ranges of this task, changed only through the synchronized
	 * addFinished.
	 */
	private long mFinished = 0;//完成多少
	/**
	 * Workers poll this after each buffer; once true they save their progress and return without
	 * marking themselves finished.
	 */
	public boolean isPause = false;
	private int mThreadCount = 1; //线程数量 
	private List<DownLoadThread> mThreadList = null; //线程集合
 	private Handler handler;
	private String taskId;
 	public String urlParams;
	/**
	 * 构造方法
	 * @param mContext
	 * @param  mFileInfo 
	 */
	public DownLoadTask(Context mContext, Handler handler, FileInfo mFileInfo, int mThreadCount, String taskId) {
		super();
		this.mContext = mContext;
		this.handler = handler;
		this.mFileInfo = mFileInfo;
		this.mDao = new ThreadDAOImpl(mContext);
		this.mThreadCount = mThreadCount;
		this.taskId = taskId;
	}


	/**
	 * 审核任务的下载  到底需要几个
	 */
	public void download(){
		//读取数据信息
		List<ThreadInfo> threadInfos = mDao.getThreadsByUrlAndClassId(mFileInfo.getUrl(),mFileInfo.getClassId());
		if(threadInfos.size() == 0){
			// Integer division, e.g. length 1000 with 3 threads gives len 333 and ranges 0-332,
			// 333-665, 666-998, then the last end is raised to the length so the remainder is
			// included.
			long len = mFileInfo.getLength() / mThreadCount;
			//创建线程信息
			for (int i = 0; i < mThreadCount; i++) {
				// taskId must parse as an int here, or download() throws NumberFormatException.
				ThreadInfo threadInfo = new ThreadInfo(Integer.parseInt(this.taskId),mFileInfo.getUrl(), i * len, (i + 1) * len - 1, 0);
				if(i==mThreadCount-1){
					threadInfo.setEnd(mFileInfo.getLength());
				}
				//添加到线程信息集合中
				threadInfos.add(threadInfo);
			}
		}
		
		// Uses the same monitor as checkAllThreadFinished, so a worker that ends early cannot walk
		// the list while it is still being filled.
		synchronized (this) {
		mThreadList = new ArrayList<DownLoadThread>();
		//启动多个线程分批下载
		for (ThreadInfo info : threadInfos) {
			DownLoadThread thread = new DownLoadThread(info);
			sExecutorService.execute(thread);
			mThreadList.add(thread);
		}
		}
	}

	/**
	 * All workers of the task call this at once, so the lock keeps the sum exact; it returns the
	 * new total for progress messages.
	 */
	private synchronized long addFinished(long delta){
		mFinished += delta;
		return mFinished;
	}
	
	/**
	 * @Title:  checkAllThreadFinished
	 * @Description:  判断是否所有的线程都执行完毕
	 */
	private synchronized void checkAllThreadFinished(){
		boolean allFinished = true;
		//遍历线程集合 判断线程是否都执行完毕
		for (DownLoadThread thread : mThreadList) {
			if(!thread.isFinished){
				allFinished = false;
				break;
			}
		}
		if(allFinished){
			//通过handler将下载完成的消息发送到主线程
			mFileInfo.setFinished(mFileInfo.getLength());
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("fileInfo", mFileInfo);
			msg.setData(bundle);
			msg.what = DownLoadService.ACTION_FINISH;
			handler.sendMessage(msg);
		}
	}
	
	
	class DownLoadThread extends  Thread{
		private static final String TAG="DownLoadThread";
		private ThreadInfo mThreadInfo = null;
		/**
		 * Set when the stream ends or the saved record shows the range done; pause and errors
		 * leave it false.
		 */
		private boolean isFinished = false;
		private Timer timer=null;
		/**
		 * 构造函数
		 * @param mThreadInfo
		 */
		public DownLoadThread( ThreadInfo mThreadInfo) {
 			this.mThreadInfo = mThreadInfo;
		}
		
		public class DownTimerTask extends TimerTask{

			/* (non-Javadoc)
			 * @see java.util.TimerTask#run()
			 */
			@Override
			public void run() {

			}
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
				HttpURLConnection conn = null;
				RandomAccessFile raf = null;
				InputStream input = null;
				//在数据中库为已经存在
				if(!mDao.isExistsByUrlAndThreadId(mThreadInfo.getUrl(), mFileInfo.getClassId())){
					mDao.insertThread(mThreadInfo);
				}else{
					//已经下载完成
					if(mThreadInfo.getFinished()==mThreadInfo.getEnd()){
						mFileInfo.setFinished(mThreadInfo.getFinished());
						notifyUI( mThreadInfo.getFinished());
						isFinished=true;
						checkAllThreadFinished();
						return;
					}
				}
				try {
					//2.开启连接                                
					String dowmUrl="";
					String sign;
					// mp4 downloads are signed by class id and file name and fetched from the .mp4
					// URL; other types get a status-checked sign appended as a query parameter.
					if(DownLoadTools.isMp4DownLoad(mFileInfo.getDownType())){
						String flope="/"+mFileInfo.getClassId()+"/"+mFileInfo.getFileName();
						sign=DownLoadTools.getSignBydownMp4(mFileInfo.getParamsMap(), flope);
						if(sign==null){
							notifyUIError(Integer.parseInt(sign));
							return;
						}
						dowmUrl=mFileInfo.getUrl().replace(".flv", ".mp4");
					}else{
						sign=DownLoadTools.getDownsign(
								mFileInfo.getClassId(),
								mFileInfo.getFileName(),
								"https://downloads.example:65500/",
								mFileInfo.getParams());
						if(!Param.isStatusSuccess(sign)){
							
							notifyUIError(Integer.parseInt(sign));
							return;
						}
						dowmUrl=mThreadInfo.getUrl()+"?sign="+sign;
					}
					
					URL url = new URL(dowmUrl);
					conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(3000);
					conn.setRequestMethod("GET");
					conn.setRequestProperty("Accept-Encoding", "identity");
					conn.setRequestProperty("Referer", dowmUrl);
					conn.setRequestProperty("Charset", "UTF-8"); // 设置接收数据编码格式
					conn.setRequestProperty("Connection", "Keep-Alive");
					//为mp4时，获取决策密码
					if (DownLoadTools.isMp4DownLoad(mFileInfo.getDownType())) {
						// For mp4 the sign also goes in the Authorization header.
						conn.setRequestProperty("Authorization", sign);
					}
					//开始到哪里，结束到哪里
					long start = mThreadInfo.getStart()+mThreadInfo.getFinished();

					conn.setRequestProperty("Range", "bytes=" + start + "-" + mThreadInfo.getEnd());
                    //设置一个随机读取文件对象
					File file = new File(Param.DOWNLOAD_PATH, mFileInfo.getDirName()+"/"+mFileInfo.getFileName());
					// Each worker opens its own handle on the shared file; "rwd" writes content to
					// storage synchronously.
					raf = new RandomAccessFile(file, "rwd");
					
					raf.seek(start);
					// Counts the already-saved bytes once, so the task total includes resumed
					// parts.
					addFinished(mThreadInfo.getFinished()); //刷新UI界面

					int rqscode=conn.getResponseCode();
					// Accepts 206 for a served range and 200 for a full response.
					if (rqscode==HttpURLConnection.HTTP_PARTIAL
							||conn.getResponseCode() ==HttpURLConnection.HTTP_OK) {
 						input = conn.getInputStream();
						//把数据写入到本地文件
						byte []buffer = new byte[4096];
						int len = -1;
						long time = System.currentTimeMillis(); //刷新频率
						while ((len = input.read(buffer))!=-1) {
							raf.write(buffer, 0, len);
							//刷新进度
							long current = addFinished(len); //刷新UI界面
							mThreadInfo.setFinished(mThreadInfo.getFinished()+len); //本地进度
							// Saves progress and notifies the handler at most about once a second,
							// not on every 4 KB buffer.
							if (System.currentTimeMillis() - time > 1000) {
								time = System.currentTimeMillis();
								mFileInfo.setFinished(current);//刷新UI界面
								if(mFileInfo.getFinished()>mFileInfo.getLength()){
 								}
								mDao.updateThread(mThreadInfo.getUrl(), mThreadInfo.getId(), mThreadInfo.getFinished()); //刷新本地进度
								notifyUI(current);
							}
							
							// Saves the exact byte count before stopping so the next download()
							// resumes from here.
							if(isPause){
 								mDao.updateThread(mThreadInfo.getUrl(), mThreadInfo.getId(), mThreadInfo.getFinished()); //刷新本地进度
 								return;
							}
						}
						//下载完成
 						isFinished = true;
						mDao.updateThreadByUrl(mThreadInfo.getUrl(), mThreadInfo.getEnd());
						checkAllThreadFinished();
					}else{
						notifyUIError(1002);
					}
				} catch (Exception e) {
					e.printStackTrace();
					notifyUIError(1008);
				}finally{
					try {
						if(conn!=null){
							conn.disconnect(); 
						}
						if(raf!=null){
							raf.close();
						}
						if(input!=null){
							input.close();
						}
 					} catch (IOException e) {
						e.printStackTrace();
					}
				}
		}
		
		/**
		 * @Title:  notifyUI
		 * @Description: 通知ui更新
		 */
		private void notifyUI( long end){
			// Sends the task-wide total, not this range's, keyed by the file's id.
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("finished", end);
			bundle.putSerializable("id", mFileInfo.getId());
			msg.what = DownLoadService.ACTION_UPDATE;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
		
		/**
		 * @Title:  notifyUIError
		 * @Description: 下载异常
		 */
		private void notifyUIError( int state){
			// Carries only an int code under "errorCode".
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("errorCode", state);
			msg.what = DownLoadService.MSG_ERROR;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}
}
