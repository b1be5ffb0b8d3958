/*
 * A TextView that animates a multi-frame AnimationDrawable shown in its text by cycling the frames
 * on a background thread. setGifSpannableString sets the text and stops any earlier animation
 * through that runnable's flag. It then starts a new GifRunnable only when the drawable has more
 * than one frame. The runnable selects each frame, waits that frame's duration (at least 150 ms),
 * and calls postInvalidate so the redraw happens on the UI thread, looping until StopPlayGif
 * clears bPlayGif.
 */
package com.melmenix.GifCtrl;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GifTextView extends TextView {

	private volatile static int nThreadNum = 0;
	/**
	 * Zero core threads and a hand-off queue: each task runs on an idle or new thread, and idle
	 * threads end after 10 seconds.
	 */
	private static ExecutorService gifThreadPool = new ThreadPoolExecutor(0,
			Integer.MAX_VALUE, 10L, TimeUnit.SECONDS,
			new SynchronousQueue<Runnable>());

	public GifTextView(Context context) {
		super(context);
	}

	public GifTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	private GifRunnable gifRun;
	public void setGifSpannableString(SpannableString text,AnimationDrawable gifAni){

			setText(text);
			StopPlayGif();
			if (gifAni.getNumberOfFrames() > 1) {
				gifRun = new GifRunnable(gifAni);
				gifThreadPool.execute(gifRun);
			}


	}
	public void StopPlayGif()
	{
		if(gifRun != null)
		{
			// The thread sees this only after its current sleep ends, so one more frame may be
			// drawn.
			gifRun.bPlayGif = false;
		}

	}
	//定义一个runnable对象
	class GifRunnable implements Runnable {
		// 定义一个动画对象
		private AnimationDrawable gifAnimation;

		// 这里获得对应的 AnimationDrawable 。
		public GifRunnable(AnimationDrawable ani) {
			gifAnimation = ani;
			bPlayGif = true;
		}
		public volatile boolean bPlayGif = false;
		@Override
		public void run() {
			// 播放动画 gif
			nThreadNum++;
			int curFrame=0;
			while(bPlayGif)
			{
				gifAnimation.selectDrawable(curFrame);
				int duration = gifAnimation.getDuration(curFrame);
				if(duration < 150)
					duration = 150;
				curFrame++;
				if(curFrame >= gifAnimation.getNumberOfFrames())
					curFrame =0;
				postInvalidate();
				long countt = duration;
				try {
					Thread.sleep(countt);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			nThreadNum--;
		}

	}
}
