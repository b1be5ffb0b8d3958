/*
 * Shows a classroom's teacher video full screen: an SDL surface and the teacher's video player
 * fill the screen, with a watermark and scrolling barrage (bullet-comment) messages drawn over
 * them. onCreate builds the views, registers a receiver for in-app "action.videofullscreen"
 * broadcasts and gives the player to the AV JNI. It also takes the SDL image from the container
 * held in KooData and sizes the surface to the video's aspect ratio. Broadcasts then drive exit,
 * barrage, like count, loading spinner, resizing and the audio/video icon. Every exit path ends in
 * onBackPressed, which returns the SDL container to KooData, and its flag tells onStop not to quit
 * the class.
 */
package com.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Sensor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gkdemo.gksdk.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.media.VideoPlayer;
import com.renlania.BaseClass.BaseClassParams;
import com.renlania.BaseClass.BasePlayBlackClassParams;
import com.renlania.BaseClass.CUser;
import com.utils.ToolsUtils;
import com.utils.UIUtils;
import com.utils.WaterMarkAnimatorUtils;

import java.util.LinkedList;
import java.util.Queue;

import net.dramevel.Manifest;

import org.libsdl.app.SDLAdapterJni;
import org.libsdl.app.SDLSurface;

/**
 * One click handler serves every view registered below; it dispatches on the view id.
 */
public class KooVideoFullSActivity extends Activity implements View.OnClickListener {

	/**
	 * Created and registered in onCreate and unregistered in onDestroy, so it only delivers while
	 * the activity exists.
	 */
	private VideoFullReceiver videofullReceiver = null;
	/**
	 * Result sent back to the caller; onBackPressed nulls it, so only the first exit request of
	 * any kind sets the result and finishes.
	 */
	private Intent intentReturn = new Intent();

	private RelativeLayout videoTopTool_layout;  //视频遮罩控件
	private ImageView topTools_changeVideo; //返回
	private TextView userNameTextView; //用户昵称
	
	private RelativeLayout koologo_id; //水印logo

	private SDLSurface sdlSurface;  //屏幕通信
	private LinearLayout sdlVideoPlayerId;  //屏幕视频

	private ImageView ImgVideo;  //图片视频
	private VideoPlayer videoTeacher;  //教师视频

	private TextView zan_num; //赞数

	private ImageView switchLineBtn; //切换线路按钮
	private ImageView swtichAVBtn; //切换视频按钮

	private View view_video_loading; //视频加载动画

	private KooData app;
	
	/**
	 * Set only by onBackPressed; onStop reads it to tell a normal return from leaving the app.
	 */
	private boolean isBackMainActivity = false;
	private AlertDialog switchAVDialog;

    private LinearLayout barrage_layout;  //弹幕
    /**
     * Holds barrage views in arrival order; onDestroy nulls it so pending removal runnables return
     * early.
     */
    private Queue<TextView> textViewQueue = null;  //存放弹幕控件

    //水印
    private RelativeLayout shuiyinbk_layout;  //屏幕水印父控件
    private View shuiyinLayout; //水印控件
    private WaterMarkAnimatorUtils animatorUtils = new WaterMarkAnimatorUtils();  //水印工具类

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.video_layout_);

		getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


		barrage_layout = (LinearLayout) findViewById(R.id.vBarrage_layout);
		
		// Shared singleton that owns the service, the AV JNI and the SDL container passed between
		// screens.
		app = KooData.getInstance();
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		sdlSurface = new SDLSurface(getApplicationContext());
		// The native side draws through SDLAdapterJni.mSurface, so the new surface is published
		// before it is added to this screen's container.
		SDLAdapterJni.mSurface = sdlSurface;
		sdlSurface.enableSensor(Sensor.TYPE_ACCELEROMETER, true);
		sdlVideoPlayerId = (LinearLayout) findViewById(R.id.SDLVideoPlayerId);
		sdlVideoPlayerId.addView(sdlSurface);
		
		ImgVideo = (ImageView) findViewById(R.id.ImgView_Video);
		videoTeacher = (VideoPlayer) findViewById(R.id.VideoPlayerId);
		videoTopTool_layout = (RelativeLayout) findViewById(R.id.topTools_Video);
		videoTopTool_layout.setVisibility(View.INVISIBLE);
		topTools_changeVideo = (ImageView) findViewById(R.id.topTools_changeVideo);
		topTools_changeVideo.setImageResource(R.drawable.tosmall);
		userNameTextView = (TextView) findViewById(R.id.userName_teacher);

		zan_num = (TextView) findViewById(R.id.zan_num);
		zan_num.setText(BaseClassParams.zan_num+"");
		
		ImgVideo.setVisibility(View.INVISIBLE);
		videoTeacher.setVisibility(View.VISIBLE);
		
		view_video_loading=findViewById(R.id.id_include_video);
		view_video_loading.setVisibility(View.INVISIBLE);

		//准备好水印View
		shuiyinbk_layout = (RelativeLayout) findViewById(R.id.shuiyinbkVideo_layout);
		LayoutInflater inflater = getLayoutInflater();
		shuiyinLayout = inflater.inflate(R.layout.shuiyin_layout_, null);
        // Starts fully transparent; the watermark animator attached at the end of onCreate makes
        // it visible.
        shuiyinLayout.setAlpha(0f);
		shuiyinbk_layout.addView(shuiyinLayout);
		
		
		// The launching intent's "visable" extra sets the loading spinner's first state; later
		// changes arrive by broadcast.
		boolean setVisable = bundle.getBoolean("visable");
		setLoadingVisable(setVisable);

        //弹幕
        textViewQueue = new LinkedList<TextView>();
		
		videoTeacher.setOnClickListener(this);
		
		videoTopTool_layout.setOnClickListener(this);
		topTools_changeVideo.setOnClickListener(this);
		
		switchLineBtn = (ImageView) findViewById(R.id.switchLine_btn);
		switchLineBtn.setOnClickListener(this);
		
		swtichAVBtn = (ImageView) findViewById(R.id.switchAV_btn);
		swtichAVBtn.setOnClickListener(this);
		
		koologo_id = (RelativeLayout)findViewById(R.id.koologo_id);
		// The logo stays visible only when CUSTOMER equals "koo".
		if(!"koo".equals(BaseClassParams.CUSTOMER)){
			koologo_id.setVisibility(View.INVISIBLE);
		}
		
		videofullReceiver = new VideoFullReceiver(); 
		IntentFilter filter = new IntentFilter(); 
		filter.addAction("action.videofullscreen"); 
		// Only broadcasts from inside the app reach the receiver: on Android 13 and later it is
		// registered as not exported, before that it needs the app's signature permission. It is
		// unregistered in onDestroy.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(videofullReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(videofullReceiver, filter, Manifest.permission.INTERNAL_BROADCAST, null);
		}
		
		// Teacher frames now render into this screen's player; isDraw starts false.
		app.getAvJni().ReplaceVideoPlayer(videoTeacher);
		videoTeacher.isDraw = false;
		
		//横竖屏幕
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width smaller than height means portrait, e.g. 1080x1920 passes true.
		if(dm.widthPixels < dm.heightPixels)
		{
			UIUtils.SetActivityVerticalScreen(KooVideoFullSActivity.this, true);
		}else
		{
			UIUtils.SetActivityVerticalScreen(KooVideoFullSActivity.this, false);
		}
		
		//名字
		String name = bundle.getString("UserName");
		// Shows the "mainteacher" label, a colon, then the name after getStringbyRange(name, 0,
		// 12).
		userNameTextView.setText(KooData.getString(this, R.string.mainteacher)+":"+ ToolsUtils.getStringbyRange(name, 0, 12));
		
		//切换保显示 (全屏和半屏切换）
		reflashLayout();
		
		//清除SDL图像
		SDLAdapterJni.handlePause();
		app.getSdlVideoPlayerId().removeAllViews();
		//恢复SDL图像
		Handler handler = new Handler();  
	    handler.postDelayed(new Runnable() {  
	        public void run() {  
	            SDLAdapterJni.handleResume();
	        }  
	    }, BasePlayBlackClassParams.delaySDLtime);
	    
		// Sizes the surface from the last video size known to SDLAdapterJni; a very small size
		// exits immediately.
		setVideWH(SDLAdapterJni.videoWidth,SDLAdapterJni.videoHeight);
		
		//开启水印
		Point pt = new Point();
		getWindowManager().getDefaultDisplay().getSize(pt);
		// With no local user, the watermark gets null name and id.
		CUser user =app.getService().GetLocalUser();
		String userName  = null, webId = null;
		if(user!=null){
			userName = user.getUserName();
			webId = user.getUserDBId();
		}
		animatorUtils.ListenerView(shuiyinLayout, this, pt, userName, webId);
		// The watermark animation restarts only when isPlayShuiyin is set.
		if(BaseClassParams.isPlayShuiyin){
			animatorUtils.restoreAnim();
		}
	}

	/**
	 * Any size with w<=4 and h<=3, such as 0x0 or 4x3, means leave full screen. Otherwise the
	 * surface fits the screen keeping the video's ratio. On a 1920x1080 screen (sc 0.5625),
	 * 640x480 video (vs 0.75) fails sc > vs and gets 1080 high by 1440 wide. On a 1080x1920
	 * portrait screen (sc 1.78) it gets 1080 wide by 810 high.
	 */
	private void setVideWH(int w,int h){
		if(w<=4&&h<=3){ //退出全屏
			onBackPressed();
		}else{

			int swide = sdlSurface.getWidth();
			int sheigh = sdlSurface.getHeight();

			//spl默认视频大小作为sdl空间宽高
			ViewGroup.LayoutParams lp = sdlSurface.getLayoutParams();
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			int screenHeigh = dm.heightPixels;

			// Both ratios are height over width, so the larger one is the relatively taller shape.
			double sc = screenHeigh*1.0d/(screenWidth*1.0d);
			double vs = h*1.0d/(w*1.0d);
			if(sc > vs){  // 按宽的比例显示sdl

				lp.width = screenWidth;
				lp.height = (int) (screenWidth*vs);
				sdlSurface.setLayoutParams(lp);
			}else{  //按高的比例显示sdl

				lp.height = screenHeigh;
				lp.width = (int) (screenHeigh*(1.000000/vs));
				sdlSurface.setLayoutParams(lp);
			}
		}
	}
	
	//刷新返回按钮图标
	private void reflashLayout(){
		topTools_changeVideo.setImageResource(R.drawable.tosmall);
	}
	
	@Override
	public void onBackPressed() {
		if(intentReturn!=null){
			isBackMainActivity = true;
			this.setResult(Activity.RESULT_OK, intentReturn);
			intentReturn=null;
			// The container goes back to KooData so the next screen, or the next full-screen
			// launch, can detach the surface from it.
			app.setSdlVideoPlayerId(sdlVideoPlayerId);

			if(animatorUtils!=null){
				animatorUtils.finishAnim();
			}
			
			// Finishing after the flag is set means onStop skips ClientInvokeClassQuite.
			this.finish();
		}
	}
	
	/**
	 * Registered without a handler, so onReceive runs on the main thread and may touch views
	 * directly. The "sType" extra selects the action.
	 */
	public class VideoFullReceiver extends BroadcastReceiver { 
	    @Override 
	    public void onReceive(Context context, Intent intent) { 
	    	Bundle bundle =intent.getExtras(); 
	    	if(bundle!=null){
	    		String strType= bundle.getString("sType");
	    		if(strType.equals("exit")){
	    			// Like any other exit, this is a no-op once onBackPressed has already run.
	    			onBackPressed();
	    		}else if(strType.equals("Barrage")){
	    		    String msg = bundle.getString("msg");
                    int type = bundle.getInt("btype");
                    addBarrageMsg(msg,type);
	    		}else if(strType.equals("SendGift")){
	    			
	    		}else if(strType.equals("zan_num")){
	    			// The count arrives as a string and replaces the text as-is.
	    			zan_num.setText(bundle.getString("zan_num"));
	    		}else if("loadingVisableChange".equals(strType)){
		    		boolean setVisable = bundle.getBoolean("visable");
		    		setLoadingVisable(setVisable);
		    	}else if("changeVideoWH".equals(strType)){
		    		int w = bundle.getInt("w");
					int h = bundle.getInt("h");
					// A size of at most 4x3 closes the screen through setVideWH.
					setVideWH(w,h);
		    	}else if("switchavok".equals(strType)){
	    			// Shows the icon for the mode now in effect after a switch.
	    			if(BaseClassParams.isOnlyAudio){
	    				swtichAVBtn.setImageResource(R.drawable.audioicon);
	    			}else{
	    				swtichAVBtn.setImageResource(R.drawable.videoicon);
	    			}
	    		}
	    	}
	    }
	}

	//添加弹幕
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Does nothing unless barrage is enabled (isDanMu). Type 0 draws green text, any other type
     * blue.
     */
    public void addBarrageMsg(String msg, int type){

        if(barrage_layout!=null&&BaseClassParams.isDanMu){

              TextView barrageText = new TextView(this);
                barrageText.setText(msg);
                if(type==0){
                    barrageText.setTextColor(Color.GREEN);
                }else{
                    barrageText.setTextColor(Color.BLUE);
                }

                barrage_layout.addView(barrageText);

                textViewQueue.offer(barrageText);//加到队列后面
                AnimationSet animaionSet = new AnimationSet(true);


                int bartop = getBarrageTop();
                // Slides from one layout width right of the view to one width left over 8 seconds,
                // at the row getBarrageTop picks.
                TranslateAnimation myTranslate = new TranslateAnimation( barrage_layout.getWidth(), -barrage_layout.getWidth(), bartop, bartop);
                myTranslate.setDuration(8000);//设置动画持续时间为8秒
                animaionSet.addAnimation(myTranslate);
                barrageText.startAnimation(animaionSet);
                
                handler.postDelayed(new Runnable() {  
                    public void run() {  
                        if(textViewQueue==null){
                            return;
                        }
                        // Every message uses the same 8000 delay, so the head of the queue is
                        // always the oldest message, whose animation has just ended.
                        TextView tv = textViewQueue.poll();
                        if(tv!=null){
                            barrage_layout.removeView(tv);
                            tv.setVisibility(View.INVISIBLE);
                        }
                    }  
                }, 8000);
            

            //点队列出来看配不配置barrae_layout上的控件，如果是则，消失，如果不是pop入队列，直到前面为空
        }
    }

    private int curBarrageTop = 20;
    /**
     * Cycles the row offset in dip, 15 apart, wrapping before the bottom 30 dip. For a 200 dip
     * layout, calls return 35, 50, … 170, then 5, 20, 35, each converted back to pixels.
     */
    private int getBarrageTop(){
        //获取弹幕可以存放空间，redio
        int winHeight = barrage_layout.getHeight();
        int winHeightDip = UIUtils.px2dip(this, winHeight);
        if(curBarrageTop >= (winHeightDip-30)){
            curBarrageTop = 5;
        }else{
            curBarrageTop += 15;
        }

        winHeight = UIUtils.dip2px(this, curBarrageTop);
        return winHeight;
    }


	@Override
	protected void onStop() {
		super.onStop();
		// Stopping without going through onBackPressed, e.g. pressing home, quits the class
		// through the service.
		if(!isBackMainActivity){
			app.getService().ClientInvokeClassQuite();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the queue is nulled so queued removals stop.
		unregisterReceiver(videofullReceiver);
        textViewQueue = null;
	}
	
	/**
	 * Shows or hides the loading view; INVISIBLE keeps its space in the layout.
	 */
	private void setLoadingVisable(boolean visable){
		if(visable){
			view_video_loading.setVisibility(View.VISIBLE);
		}else{
			view_video_loading.setVisibility(View.INVISIBLE);
		}
	}
	

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		// The player, the top-tools overlay and any other view without its own branch reach the
		// double-tap check.
		int id = view.getId();
		if (id == R.id.topTools_changeVideo) {
			onBackPressed();
		} else if (id == R.id.switchLine_btn) {
			UIUtils.showSwitchDialog(this);
		} else if (id == R.id.switchAV_btn) {
			UIUtils.swtichAVFun(this);
		} else if(UIUtils.IsDoubleEnterInTime("KooVideoFullSActivityVideo",300,true)){
			// 快速点击两次  进入IsDoubleEnterInTime  全屏事件  OR  不进入IsDoubleEnterInTime  控件显隐事件

			if(!BaseClassParams.isInvokeFullEvent){
				//视频切换不成功，处理
				ToolsUtils.setFullTrue();
				onBackPressed();
			}
		}else{

			//相反
			int isVisable = videoTopTool_layout.getVisibility();
			if(isVisable == View.VISIBLE){
				videoTopTool_layout.setVisibility(View.INVISIBLE);
				switchLineBtn.setVisibility(View.INVISIBLE);
			}else{
				videoTopTool_layout.setVisibility(View.VISIBLE);
				switchLineBtn.setVisibility(View.VISIBLE);
			}
		}
	}
	

	/**
	 * While isSwitchAVIng is set, it switches directly; otherwise it asks first in a dialog whose
	 * buttons report to this activity's onClick.
	 */
	private void switchAVFunc(){
		if(BaseClassParams.isSwitchAVIng){
			UIUtils.swtichAVFun(this);
		}else{
			switchAVDialog = new AlertDialog.Builder(this,R.style.logindialog).create();
			// The dialog is shown before its window content is set, so the buttons are found in
			// the window only after showing.
			VdsAgent.showDialog(switchAVDialog);
			Window window = switchAVDialog.getWindow(); 
			window.setContentView(R.layout.alert_switchav_layout_);
			TextView switchavok_btn = (TextView) window.findViewById(R.id.switchav_ok_btn);
			TextView switchavcancel_btn = (TextView) window.findViewById(R.id.switchav_cancel_btn);
			TextView tipTextView = (TextView) window.findViewById(R.id.switchav_tv);
			
			switchavcancel_btn.setOnClickListener(this);
			switchavok_btn.setOnClickListener(this);
			
			// The prompt offers the opposite of the current mode: switch to video when only audio
			// plays, to audio otherwise.
			if(BaseClassParams.isOnlyAudio){
				tipTextView.setText(KooData.getString(this, R.string.switchvideodialog));
			}else{
				tipTextView.setText(KooData.getString(this, R.string.switchaudiodialog));
			}
			
		}
	}
	
	

}
