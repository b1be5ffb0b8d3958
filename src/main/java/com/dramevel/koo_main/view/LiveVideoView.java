/*
 * Stacks a video player, a loading animation, an audio wave, a spinning music cover, a no-video
 * background and a logo in one layout, and switches between display modes. Each show*Mode method
 * first calls hidAllView and then reveals its own views. showViewByStatus picks the mode from
 * three pieces of state: whether the player is playing, the live type, and the isMusicPlay flag.
 * VideoPlayerView callbacks drive the loading indicator and the mode and are forwarded to
 * ILiveViewListener; startPlay stamps the start time that onSuccess uses for playDelayTime. A
 * separate AudioPlayer plays music, and pausing or stopping it clears isMusicPlay before the mode
 * is re-chosen.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dramevel.koo_main.R;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.dramevel.koo_main.enums.LiveTypeEnum;
import com.dramevel.koo_main.media.AudioPlayer;

import unnamed.ImageLoadUtils;

/**
 * 用于实现直播view
 */
public class LiveVideoView extends RelativeLayout {
	private Context mContext;//上下文
	private VideoPlayerView mVideoPlayerView;//视频播放控件
	private ImageView noVideoBKImageView;//无视频背景view
	private ImageView mMusicAnimImageView, mMusicBKImageView;//音乐模式view
	private ImageView mAudioWareImageView;//音频音浪波形imageview
	private AnimationDrawable mAudioWareAnimationDrawable;//mAudioWareImageView的animation
	private ImageView mLogoImageView;//logo控件
	private ImageView mLoadingImageView;//loadingview
	private AnimationDrawable mLoadingAnimationDrawable;//mLoadingImageView的animation
	private ILiveViewListener mILiveViewListener;//自定义监听器
	private RotateAnimation mMusicRotateAnimation;//音乐旋转动画
	private AudioPlayer mMusicPlayer = null;//音频播放器

	/**
	 * This decides between audio and video display in onSuccess and showViewByStatus, and this
	 * class changes it only through setLiveType.
	 */
	private LiveTypeEnum mLiveTypeEnum = LiveTypeEnum.VIDEO;

	//音乐模式变量
	private boolean isMusicPlay = false;
	/**
	 * Milliseconds from startPlay to onSuccess, clamped and adjusted there; getPlayDelayTime
	 * returns it as an int.
	 */
	private long playDelayTime = 0;
	/**
	 * Set by startPlay; onSuccess subtracts it from the current time.
	 */
	private long start_time = 0;

	public LiveVideoView(Context context) {
		super(context);
		init(context);
	}

	public LiveVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LiveVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 直播播放状态监听器
	 */
	public interface ILiveViewListener {
		void onSuccess();

		void onLoading();

		void onError(int error, String desp);
	}

	/**
	 * 设置监听器
	 * @param listener
	 */
	public void setILiveViewListener(ILiveViewListener listener) {
		mILiveViewListener = listener;
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.view_live_video, this);
		mVideoPlayerView = (VideoPlayerView)findViewById(R.id.videoplayer_view);
		// The player stays hidden until a mode shows it; INVISIBLE keeps it in the layout.
		mVideoPlayerView.setVisibility(View.INVISIBLE);

		//无视频 界面
		noVideoBKImageView = (ImageView)findViewById(R.id.no_videobk_iv);
		loadImage(R.drawable.videouserbk, noVideoBKImageView);

		//loading界面
		mLoadingImageView = (ImageView)findViewById(R.id.loading_iv);
		mLoadingImageView.setBackgroundResource(R.drawable.load_anim);
		// The AnimationDrawable is taken from the background that was just set, so the cast relies
		// on load_anim being an animation-list drawable.
		mLoadingAnimationDrawable = (AnimationDrawable)mLoadingImageView.getBackground();
		mLoadingImageView.setVisibility(View.INVISIBLE);

		//音频模式
		mAudioWareImageView = (ImageView)findViewById(R.id.audio_ware_iv);
		mAudioWareImageView.setBackgroundResource(R.drawable.audio_anim);
		mAudioWareAnimationDrawable = (AnimationDrawable)mAudioWareImageView.getBackground();

		//音乐模式
		mMusicBKImageView = (ImageView)findViewById(R.id.musicbk_iv);
		loadImage(R.drawable.videonormalbk, mMusicBKImageView);
		mMusicAnimImageView = (ImageView)findViewById(R.id.music_anim_iv);
		mMusicAnimImageView.setBackgroundResource(R.drawable.musicplay);
		mMusicRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
													Animation.RELATIVE_TO_SELF, 0.5f);
		mMusicRotateAnimation.setInterpolator(new LinearInterpolator());
		mMusicRotateAnimation.setStartOffset(0);
		mMusicRotateAnimation.setDuration(3000);
		mMusicRotateAnimation.setFillAfter(true);
		// INFINITE repeats without end: one full turn about the centre every 3000 ms.
		mMusicRotateAnimation.setRepeatCount(Animation.INFINITE);

		//logo控件
		mLogoImageView = (ImageView)findViewById(R.id.videologo_image);
		mLogoImageView.setVisibility(View.GONE);

		//音乐播放器初始化
		mMusicPlayer = new AudioPlayer();

		// This runs only after every view, animation and the music player exist, because it leads
		// to showViewByStatus and hidAllView, which touch all of them.
		setLiveType(LiveTypeEnum.VIDEO);
		initEvent();
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		//视频监听
		mVideoPlayerView
			.setIVideoPlayerListener(new VideoPlayerView.IVideoPlayerListener() {

				@Override
				public void onSuccess() {
					if (mILiveViewListener != null) {
						mILiveViewListener.onSuccess();
					}

					// 计算播放延迟时间
					long end_time = System.currentTimeMillis();
					// Example: 10000 ms is capped to 8000 and then reduced to 6700; 5000 becomes
					// 3700; 3000 is kept. Values from 4001 to 5300 therefore end up below 4000.
					playDelayTime = end_time - start_time;

					if (playDelayTime > 8000) {// 延迟最多按8秒计
						playDelayTime = 8000;
					}

					if (playDelayTime > 4000) {// 超过4秒时减去1300毫秒
						playDelayTime = playDelayTime - 1300;
					}

					// The audio type always shows the wave. The video type shows the player only
					// when hasVideo is true, and otherwise the no-video background.
					if (mLiveTypeEnum == LiveTypeEnum.AUDIO) {
						showAudioMode();
					} else {
						if (mVideoPlayerView.hasVideo()) {
							showVideoMode();
						} else {
							showNoVideoMode();
						}
					}

					// The loading indicator is hidden after the mode switch, whichever mode was
					// chosen.
					stopLoading();
				}

				@Override
				public void onLoading() {
					if (mILiveViewListener != null) {
						mILiveViewListener.onLoading();
					}

					startLoading();
				}

				@Override
				public void onError(int what, String error) {
					if (mILiveViewListener != null) {
						mILiveViewListener.onError(what, error);
					}

					// Errors always fall back to the no-video background, whatever the live type
					// or music state.
					showNoVideoMode();

					stopLoading();
				}
			});
	}

	/**
	 * 开始loading
	 */
	private void startLoading() {
		mLoadingAnimationDrawable.start();
		mLoadingImageView.setVisibility(View.VISIBLE);
	}

	/**
	 * 停止loading
	 */
	private void stopLoading() {
		// Only a running animation is stopped, but the view is hidden in every case.
		if (mLoadingAnimationDrawable.isRunning()) {
			mLoadingAnimationDrawable.stop();
		}

		mLoadingImageView.setVisibility(View.INVISIBLE);
	}

	/**
	 * While video is playing, the current video or audio mode is kept through showViewByStatus.
	 * Otherwise the music cover is shown and spun at once. isMusicPlay is set only after the
	 * player call.
	 */
	public void startPlayMusic(String url) {
		if (!mVideoPlayerView.isPlaying()) {
			showMusicMode();
		} else {
			showViewByStatus();
		}

		// A paused player resumes with goon and url is not used. Otherwise any current track is
		// stopped and url is played from the start.
		if (mMusicPlayer.isPause()) {
			mMusicPlayer.goon();
		} else {
			if (mMusicPlayer.isPlay()) {
				mMusicPlayer.stop();
			}
			mMusicPlayer.Player(url);
		}
		isMusicPlay = true;
	}

	public void stopPlayMusic() {
		// The cover is hidden and isMusicPlay cleared before showViewByStatus, so it picks video,
		// audio or the no-video background instead of music.
		mMusicBKImageView.setVisibility(View.INVISIBLE);
		mMusicAnimImageView.setVisibility(View.INVISIBLE);
		mMusicAnimImageView.clearAnimation();

		if (mMusicPlayer != null) {
			mMusicPlayer.stop();
		}

		isMusicPlay = false;
		showViewByStatus();
	}

	// 暂停音频播放
	public void pausePlayMusic() {
		// This makes the same view changes as stopPlayMusic, but calls pause, so a later
		// startPlayMusic takes the goon branch whenever isPause reports true.
		mMusicBKImageView.setVisibility(View.INVISIBLE);
		mMusicAnimImageView.setVisibility(View.INVISIBLE);
		mMusicAnimImageView.clearAnimation();

		if (mMusicPlayer != null) {
			mMusicPlayer.pause();
		}

		isMusicPlay = false;
		showViewByStatus();
	}

	public void showLogo(boolean show) {
		if (show) {
			mLogoImageView.setVisibility(View.VISIBLE);
		} else {
			mLogoImageView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 开始播放
	 * @throws Exception
	 */
	public void startPlay(String url) throws Exception {
		// The timestamp is taken before start, so the delay measured in onSuccess includes the
		// player's start-up.
		start_time = System.currentTimeMillis();
		mVideoPlayerView.start(url);
	}

	/**
	 * 停止播放
	 */
	public void stopPlay() {
		mVideoPlayerView.stop();
		// The mode is re-chosen after stop so it reads the player's new state; loading is cleared
		// in case stop came while loading.
		showViewByStatus();
		stopLoading();
	}

	/**
	 * 设置直播状态，目前不做处理
	 * @param liveStatusEnum
	 */
	public void setLiveStatus(LiveStatusEnum liveStatusEnum) {
	}

	/**
	 * 设置直播类型 视频或者音频
	 * @param liveTypeEnum
	 */
	public void setLiveType(LiveTypeEnum liveTypeEnum) {
		this.mLiveTypeEnum = liveTypeEnum;
		showViewByStatus();
	}

	/**
	 * 加载图片
	 * @param resId
	 * @param imageView
	 */
	private void loadImage(int resId, ImageView imageView) {
		ImageLoadUtils.loadResourceImage(mContext, resId, imageView);
	}

	/**
	 * 获取当前视频的宽
	 * @return
	 */
	public int getVideoWidth() {
		// This is the player view's laid-out width in pixels, not the decoded video's width, and
		// it is 0 before layout.
		return mVideoPlayerView.getWidth();
	}

	/**
	 * 获取当前视频的高
	 * @return
	 */
	public int getVideoHeight() {
		return mVideoPlayerView.getHeight();
	}

	/**
	 * 获取当前视频的缩放系数
	 * @return
	 */
	public double getVideoScale() {
		// The guard checks the view's size, but the ratio uses the video's own size. Example: a
		// 1280x720 stream gives 720/1280 = 0.5625, while a view not yet laid out gives 0.75.
		if (mVideoPlayerView.getWidth() == 0 || mVideoPlayerView.getHeight() == 0) {
			return 3.0 / 4.0;
		} else {
			double scaleH = mVideoPlayerView.getVideoHeight() * 1.0
							/ (mVideoPlayerView.getVideoWidth() * 1.0);

			return scaleH;
		}
	}

	public boolean isPlaying() {
		if (mVideoPlayerView == null) {
			return false;
		}
		return mVideoPlayerView.isPlaying();
	}

	public boolean isMusicPlay() {
		return isMusicPlay;
	}

	/**
	 * 释放，停止音乐播放及动画
	 */
	public void release() {
		// Only music and its animation are stopped; the video player and the visible views are
		// left to stopPlay.
		if (mMusicAnimImageView != null) {
			mMusicAnimImageView.clearAnimation();
		}

		if (mMusicPlayer != null) {
			mMusicPlayer.stop();
		}

		isMusicPlay = false;
	}

	/**
	 * 监听主界面宽高变化
	 * @param w
	 * @param h
	 */
	public void onWHChange(int w, int h) {

		//音乐模式的图层大小为高度的1/3
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams)mMusicAnimImageView
			.getLayoutParams();
		// Example: h = 900 gives a 300 by 300 cover.
		params.width = h / 3;
		params.height = h / 3;
		mMusicAnimImageView.setLayoutParams(params);

		updateMusicView();
	}

	private void updateMusicView() {
		// Nothing happens while the cover is hidden; the size set in onWHChange still applies when
		// it is next shown.
		if (mMusicAnimImageView.getVisibility() == View.INVISIBLE) {
			return;
		}

		if (mMusicRotateAnimation == null) {//音乐旋转动画初始化
			mMusicRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
														Animation.RELATIVE_TO_SELF, 0.5f);
			mMusicRotateAnimation.setInterpolator(new LinearInterpolator());
			mMusicRotateAnimation.setStartOffset(0);
			mMusicRotateAnimation.setDuration(3000);
			mMusicRotateAnimation.setFillAfter(true);
			mMusicRotateAnimation.setRepeatCount(Animation.INFINITE);
		}

		if (isMusicPlay) {
			// Clearing first makes the spin restart from the beginning; when music is off the
			// cover stays still.
			mMusicAnimImageView.clearAnimation();
			mMusicAnimImageView.startAnimation(mMusicRotateAnimation);
		} else {
			mMusicAnimImageView.clearAnimation();
		}
	}

	/**
	 * 显示音频 模式
	 */
	public void showAudioMode() {
		hidAllView();

		mAudioWareImageView.setVisibility(View.VISIBLE);
		mAudioWareAnimationDrawable.start();
	}

	/**
	 * 显示无视频 模式
	 */
	public void showNoVideoMode() {
		hidAllView();

		noVideoBKImageView.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示音视频 模式
	 */
	public void showVideoMode() {
		hidAllView();

		mVideoPlayerView.setVisibility(View.VISIBLE);

		updateMusicView();
	}

	/**
	 * 显示音乐模式
	 */
	public void showMusicMode() {
		hidAllView();

		mMusicAnimImageView.setVisibility(View.VISIBLE);
		mMusicBKImageView.setVisibility(View.VISIBLE);
		mMusicAnimImageView.clearAnimation();
		mMusicAnimImageView.startAnimation(mMusicRotateAnimation);
	}

	/**
	 * 隐藏所有view
	 */
	public void hidAllView() {
		// Animations are stopped as well as hidden. The loading indicator and the logo are left
		// alone; stopLoading and showLogo manage them.
		mMusicAnimImageView.clearAnimation();
		mAudioWareAnimationDrawable.stop();
		mAudioWareImageView.setVisibility(View.INVISIBLE);
		noVideoBKImageView.setVisibility(View.INVISIBLE);
		mVideoPlayerView.setVisibility(View.INVISIBLE);
		mMusicAnimImageView.setVisibility(View.INVISIBLE);
		mMusicBKImageView.setVisibility(View.INVISIBLE);
	}

	public void showViewByStatus() {
		// For a playing video-type stream where hasVideo is false, no branch matches and the
		// current views stay as they are.
		if (mVideoPlayerView.isPlaying()) {
			if (mLiveTypeEnum == LiveTypeEnum.AUDIO) {
				showAudioMode();
			} else if (mVideoPlayerView.hasVideo()) {
				showVideoMode();
			}
		} else {
			if (isMusicPlay) {
				showMusicMode();
			} else {
				showNoVideoMode();
			}
		}
	}

	public boolean hasVideo() {
		return mVideoPlayerView != null && mVideoPlayerView.hasVideo();
	}

	public int getPlayDelayTime() {
		// After onSuccess the value is at most 8000, so the int cast keeps it intact.
		return (int)playDelayTime;
	}

	public void setZOrderMediaOverlay(boolean flag) {
		if (mVideoPlayerView != null) {
			mVideoPlayerView.setZOrderMediaOverlay(flag);
		}
	}

	public void isPlayDelayTime(boolean isPlay) {
		mVideoPlayerView.isPlayDelayTime(isPlay);
	}
}
