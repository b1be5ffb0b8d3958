/*
 * Wraps a VideoVodPlayerView with a background image, a logo and a container, and tracks playback
 * in a PlayStatus value. start either resumes a paused player in place when the same path is asked
 * for again, or hands the path to the player for a new load. Player callbacks set the status, show
 * or hide the player and container, and pass on to a single IVodViewListener; that listener also
 * gets onSuccessForCache for the in-place resume. The pause, stop, ForChange and query calls pass
 * through to the inner player.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.MusicPlayAnimate.VoicePlayView;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.utils.StatusUtils;

import unnamed.ImageLoadUtils;
import unnamed.LogUtils;

public class VodVideoView extends RelativeLayout {

	private Context mContext;
	private VideoVodPlayerView mVideoPlayerView;
	/**
	 * Path of the last new load, compared in start to decide whether a paused player can simply
	 * resume.
	 */
	private String mCurPath = null;
	private ImageView noVideoBKImageView;
	private ImageView mLogoImageView;
	private IVodViewListener mILiveViewListener;
	private VoicePlayView audioPlayView;
	private RelativeLayout videoContainer;
	public void setIVodViewListener(IVodViewListener l) {
		this.mILiveViewListener = l;
	}
	public enum PlayStatus {
		STOP, PAUSE, STARTED, PREPERA
	};

	/**
	 * Moves from STOP to PREPERA on a new start, to STARTED on success or an in-place resume, to
	 * PAUSE on pause, and back to STOP on stop or error.
	 */
	private PlayStatus mPlayStatus = PlayStatus.STOP;
	private boolean isPauseActivity = false;
	private long mCurSeek = 0;

	public VodVideoView(Context context) {
		super(context);
		init(context);
	}

	public VodVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VodVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	private void init(Context context) {
		this.mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.view_vod_video, this);
		noVideoBKImageView = (ImageView) findViewById(R.id.videobk_iv);
		mLogoImageView = (ImageView) findViewById(R.id.videologo_image);
		mLogoImageView.setVisibility(GONE);
		mVideoPlayerView = (VideoVodPlayerView) findViewById(R.id.videoplayer_view);
		// The player stays hidden until onSuccess confirms that the media has video dimensions.
		mVideoPlayerView.setVisibility(INVISIBLE);
		audioPlayView = (VoicePlayView) findViewById(R.id.audioplayview);
		videoContainer = (RelativeLayout) findViewById(R.id.rl_videocontainer);
		initEvent();
		mPlayStatus = PlayStatus.STOP;
		// Calls updateVideoView after every global layout pass.
		getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				float width = getWidth();
				float height = getWidth();
				updateVideoView();
			}
		});
	}
	private void initEvent() {
		if (mVideoPlayerView != null) {
			mVideoPlayerView.setIVideoPlayerListener(new VideoVodPlayerView.IVideoPlayerListener() {
				@Override
				public void onSuccess() {
					// Audio-only media hides both the player and its container, so hasVideo
					// reports false.
					if (!mVideoPlayerView.hasVideo()) {
						mVideoPlayerView.setVisibility(INVISIBLE);
						videoContainer.setVisibility(INVISIBLE);
					} else {
						mVideoPlayerView.setVisibility(VISIBLE);
						loadImage(R.drawable.videouserbk, noVideoBKImageView);
						videoContainer.setVisibility(VISIBLE);
					}
					mPlayStatus = PlayStatus.STARTED;
					if (mILiveViewListener!= null) {
						mILiveViewListener.onSuccess();
					}
				}

				@Override
				public void onLoading() {
					if (mILiveViewListener!= null) {
						mILiveViewListener.onLoading();
					}
					// The container is shown while loading and after an error; it is hidden only
					// when prepared media has no video.
					videoContainer.setVisibility(VISIBLE);
				}

				@Override
				public void onError(int whatError, String path) {
					if (mILiveViewListener!= null) {
						mILiveViewListener.onError(whatError, path);
					}
					mVideoPlayerView.setVisibility(INVISIBLE);
					mPlayStatus = PlayStatus.STOP;
					videoContainer.setVisibility(VISIBLE);
				}

				@Override
				public void onBufferListener(int second) {
					if (mILiveViewListener!= null) {
						mILiveViewListener.onBufferListener(second);
					}
				}
			});
		}
	}

	public void showLogo(boolean isShow) {
		if (isShow) {
			mLogoImageView.setVisibility(VISIBLE);
		} else {
			mLogoImageView.setVisibility(INVISIBLE);
		}
	}

	public void start(String path, long curSeek, float speed) throws Exception {
		try {
			mCurSeek = curSeek;
			String curPath = path;
			// A null path throws NullPointerException here, which is logged and rethrown. Example:
			// the same path while in PAUSE resumes at curSeek with the new speed and reports
			// onSuccessForCache; a new path, or the same path in any other status, reloads.
			if (curPath.equals(mCurPath) && mPlayStatus == PlayStatus.PAUSE) {
				mVideoPlayerView.setSpeed(speed);
				mVideoPlayerView.seekToAndStart(curSeek);
				mPlayStatus = PlayStatus.STARTED;
				if (mILiveViewListener!= null) {
					mILiveViewListener.onSuccessForCache();
				}
			} else {
				mCurPath = curPath;
				mVideoPlayerView.start(curPath, curSeek, speed);
				mPlayStatus = PlayStatus.PREPERA;
			}
		} catch (Exception e) {
			LogUtils.error(e.getMessage());
			throw e;
		}
	}

	public void stop() {
		// The inner player is stopped only when something was started, but the view is hidden and
		// the status set to STOP either way.
		if (mPlayStatus != PlayStatus.STOP) {
			mVideoPlayerView.stop();
		}
		mVideoPlayerView.setVisibility(INVISIBLE);
		mPlayStatus = PlayStatus.STOP;
	}

	public void pause() {
		// A pause during PREPERA also marks PAUSE, so a later start with the same path resumes
		// instead of reloading.
		if ((mPlayStatus == PlayStatus.STARTED) || (mPlayStatus == PlayStatus.PREPERA)) {
			mVideoPlayerView.pause();
			mPlayStatus = PlayStatus.PAUSE;
		}
	}

	private void loadImage(int resId, ImageView imageView) {
		ImageLoadUtils.loadResourceImage(mContext, resId, imageView);
	}

	public int getVideoWidth() {
		return mVideoPlayerView.getVideoWidth();
	}

	public int getVideoHeight() {
		return mVideoPlayerView.getVideoHeight();
	}

	/**
	 * Height over width: 1920 by 1080 gives 0.5625. Falls back to 0.75 when there is no player
	 * view or the height is zero.
	 */
	public double getVideoScale() {
		return mVideoPlayerView != null && mVideoPlayerView.getVideoHeight() != 0
				&& mVideoPlayerView.getVideoHeight() != 0
				? (1.0 * mVideoPlayerView.getVideoHeight()) / (1.0 * mVideoPlayerView.getVideoWidth()) : 0.75;
	}

	public boolean isPlaying() {
		return mVideoPlayerView == null ? false : mVideoPlayerView.isPlaying();
	}

	/**
	 * After this, only the methods that check mVideoPlayerView for null may be called.
	 */
	public void release() {
		mVideoPlayerView.releaseAll();
		mVideoPlayerView = null;
	}

	public void setPauseActivity(boolean pauseActivity) {
		mVideoPlayerView.setPauseActivity(pauseActivity);
	}

	/**
	 * Reflects the container's visibility, which is also VISIBLE during loading and after errors,
	 * not only for prepared video.
	 */
	public boolean hasVideo() {
		return videoContainer.getVisibility() == VISIBLE;
	}

	public void updateVideoView() {
	}

	public void pauseForChange() {
		if (mVideoPlayerView != null) {
			mVideoPlayerView.pauseForChange();
		}
	}

	public void startForChange() {
		if (mVideoPlayerView != null) {
			mVideoPlayerView.startForChange();
		}
	}

	/**
	 * Chooses between two backgrounds; onSuccess with video loads videouserbk whatever this method
	 * chose.
	 */
	public void updateBkImage() {
		if (!StatusUtils.isCustomerKoo()) {
			loadImage(R.drawable.vod_playerbg, noVideoBKImageView);
		} else {
			loadImage(R.drawable.videouserbk, noVideoBKImageView);
		}
	}

	/**
	 * onSuccessForCache is sent only when start resumes a paused player on the same path; the
	 * other four pass on the inner player's callbacks.
	 */
	public interface IVodViewListener {
		void onError(int whatError, String path);

		void onSuccess();

		void onSuccessForCache();

		void onLoading();

		void onBufferListener(int second);
	}

}
