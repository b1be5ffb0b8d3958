/*
 * Downloads the pieces listed in a SpliceInfo through a sliding window of indexes and publishes
 * each local path in playSpliceMap under the key endfiletime_index. load resets the static state,
 * queues the first window via insertLondInfo and starts a Loader thread. That thread takes the
 * queue head, runs action and polls until the download callback sets downFinish. A successful
 * download dequeues the head and stores its path, and each getPlaySpliceLocation hit removes that
 * entry and queues one more index.
 */
package com.belroria.source.system;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belroria.playback.entity.PlaySplice;
import com.belroria.playback.entity.SpliceInfo;
import com.belroria.source.common.util.LogUtil;
import com.belroria.source.common.util.MyHttpUtils;
import com.belroria.source.common.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaySpliceLoader {
	private static final String TAG = PlaySpliceLoader.class.getSimpleName();
	/**
	 * Pending downloads, processed strictly from index 0. It is also the lock and wait/notify
	 * object shared by the loader thread, insertLondInfo and the download callback.
	 */
	final static List<PlaySpliceLoader.Loader.Holder> queue = new ArrayList<>();
	private static SpliceInfo spliceInfo;
	private static PlaySpliceLoader.Loader loader = new PlaySpliceLoader.Loader(true);
	private static int MAX_DOWN_NUM = 10;
	public static int startDownPostion = 0;
	public static int endDownPostion = 0;
	/**
	 * Set once the window reaches indexSize; after that insertLondInfo does nothing, and the
	 * loader loop exits as soon as the queue is empty.
	 */
	public static boolean isDownEnd = false;
	public static boolean downFinish = true;
	public static Map<String, String> playSpliceMap = new HashMap<String, String>();
	public static HttpHandler hhhandler = null;

	static {
		loader.setPriority(Thread.NORM_PRIORITY - 1);
	}

	static void action(final Loader.Holder holder) {
		downFinish = false;
		File locationFile = new File(holder.locationUrl);
		if (locationFile.exists()) {
			locationFile.delete();
		}
		hhhandler = MyHttpUtils.getNewHttpUtils().download(holder.url, holder.locationUrl, true, false,
				new RequestCallBack<File>() {
					// On failure the head is not removed, so the loader loop takes the same holder
					// again and restarts its download.
					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtil.d("getAvioPath", "onFailure action download end finish playSpliceMap: key:" + holder._id + "holder.url:" + holder.url + " ; locationUrl:" + holder.locationUrl + "error:" + error + ";msg:" + msg);
						downFinish = true;
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						// Locks playSpliceMap before queue, the same order getPlaySpliceLocation
						// uses when it calls insertLondInfo, so the two paths cannot each hold one
						// lock while waiting for the other.
						synchronized (playSpliceMap) {
							synchronized (queue) {
								if (queue.size() > 0)
									queue.remove(0);
								downFinish = true;
							}
							playSpliceMap.put(holder._id, holder.locationUrl);
							LogUtil.d("getAvioPath", " action download end finish playSpliceMap: key:" + holder._id + "holder.url:" + holder.url + " ; locationUrl:" + holder.locationUrl);

						}
					}
				});
	}

	public static void close() {
		if (hhhandler != null)
			hhhandler.a();
		if (loader != null) {
			loader.load = false;
			loader = null;
		}
	}

	public static String getPlaySpliceLocation(String key) {
		synchronized (playSpliceMap) {
			String locationFile = null;
			// Each consumed entry is removed and slides the window forward by one index; a missing
			// or invalid value returns null and queues nothing.
			if (StringUtils.isValid(playSpliceMap.get(key))) {
				locationFile = playSpliceMap.get(key);
				playSpliceMap.remove(key);
				insertLondInfo(false, 1);
			}
			return locationFile;
		}
	}

	public static void insertLondInfo(boolean isFirst) {
		insertLondInfo(isFirst, MAX_DOWN_NUM);
	}

	public static void insertLondInfo(boolean isFirst, int max_down_num) {
		synchronized (queue) {
			if (isDownEnd)
				return;
			int indexSize = spliceInfo.indexSize;
			if (indexSize <= 0) {
				return;
			}
			if (isFirst) {
				startDownPostion = 0;
			} else {
				startDownPostion = endDownPostion;
			}
			// With indexSize 25, the first call gives [0,10) and later single-step calls give
			// [10,11) and so on up to [24,25). The next call starts at 25, and since 25+1 > 25 it
			// sets isDownEnd and queues nothing.
			if (startDownPostion + max_down_num > indexSize) {
				isDownEnd = true;
				endDownPostion = indexSize;
			} else {
				endDownPostion = startDownPostion + max_down_num;
			}
			PlaySplice playSplice;
			for (int i = startDownPostion; i < endDownPostion; i++) {
				playSplice = spliceInfo.getPlaySplice(i);
				// Pieces that need no download get their path published at once and never enter
				// the queue.
				if (playSplice.needdownload == false) {
					playSpliceMap.put(spliceInfo.endfiletime + "_" + i, playSplice.path);
					continue;
				}
				Loader.Holder holder = loader.new Holder();
				holder._id = spliceInfo.endfiletime + "_" + i;
				holder.url = playSplice.url;
				holder.locationUrl = playSplice.path;
				LogUtil.d("playsplice_", " add playSpliceMap: key:" + holder._id + ";startDownPostion:" + startDownPostion + ";endDownPostion:" + endDownPostion);
				queue.add(holder);
			}
			queue.notifyAll();
			System.gc();
		}
	}

	public static void load(SpliceInfo spliceInfo) {
		synchronized (queue) {
			if (loader != null) {
				loader.load = false;
				loader = null;
			}
			downFinish = true;
			hhhandler = null;
			loader = new Loader(true);
			playSpliceMap = new HashMap<String, String>();
			PlaySpliceLoader.spliceInfo = spliceInfo;
			isDownEnd = false;
			startDownPostion = 0;
			endDownPostion = 0;
			insertLondInfo(true);
			queue.notifyAll();
		}
		if (loader.getState() == Thread.State.NEW) {
			loader.start();
		}

	}

	private static class Loader extends HandlerThread implements Handler.Callback {
		private static final int LOAD = 1;
		final Handler mMainHandler = new Handler(Looper.getMainLooper(), this);
		final Handler mHandler;
		boolean load;

		public Loader(boolean load) {
			super(PlaySpliceLoader.class.getSimpleName(), Process.THREAD_PRIORITY_DISPLAY);
			mHandler = new Handler(Looper.getMainLooper(), this);
			this.load = load;
		}

		@Override
		protected void onLooperPrepared() {
			load();
		}

		private void load() {
			synchronized (queue) {
				// Runs while holding the queue monitor; both wait calls release it so
				// insertLondInfo and the download callback can proceed. The loop ends when load is
				// cleared, or when the queue is empty and isDownEnd is set.
				while (load) {
					if (queue.isEmpty()) {
						if (isDownEnd) {
							break;
						}
						try {
							queue.wait();
							continue;
						} catch (InterruptedException ignored) {
						}
					}

					Holder holder = null;
					if (!queue.isEmpty()) {
						holder = queue.get(0);
					}

					if (holder == null)
						continue;

					action(holder);

					// Polls every 10 ms until the callback marks the download finished, so only
					// one download runs at a time.
					while (!downFinish) {
						try {
							queue.wait(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
							break;
						}
					}
				}
			}

			// Quits only when stopped through load; ending because all indexes were done leaves
			// the looper running.
			if (!load) {
				quit();
			}
		}

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD:
				playSpliceMap.put(String.valueOf(msg.arg2), (String) msg.obj);
				break;
			}
			return false;
		}

		class Holder {
			boolean isBig;
			String _id;
			String url;
			String locationUrl;
		}
	}
}
