/*
 * Shows the personal tab, where a ViewFlipper switches between a logged-out panel (login and
 * register buttons) and a logged-in panel (user name and avatar). The panel is chosen on each
 * resume from the sid held in mPrefs. getUserInfo posts that sid to the server, stores the
 * returned user in prefs and signals mHandler, which then reads prefs to fill the avatar and name.
 * cancelOrder posts a cancel request and runs getUserInfo again on success. The setting,
 * favourites and order rows open their own activities.
 */
package net.dramevel.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.api.ApiUrls;
import net.dramevel.bean.Response;
import net.dramevel.bean.User;
import net.dramevel.ui.ActivityMain;
import net.dramevel.ui.ActivityMyFav;
import net.dramevel.ui.ActivityMyOrder;
import net.dramevel.ui.ActivityRegister;
import net.dramevel.ui.ActivitySetting;
import net.dramevel.ui.activity.LoginActivity;
import net.dramevel.utils.ImageLoader;
import net.dramevel.utils.JsonUtil;
import net.dramevel.widget.CircularImage;
import net.dramevel.widget.ToastFactory;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.LogUtil;

import roboguice.inject.InjectView;

public class FragmentPersonal extends FragmentBase implements View.OnClickListener{

	@InjectView(R.id.btn_personal_login)
	Button mBtnLogin;
	@InjectView(R.id.btn_personal_register)
	Button mBtnRegister;
	@InjectView(R.id.btn_personal_setting)
	LinearLayout mBtnSetting;
	@InjectView(R.id.view_flipper_personal)
	ViewFlipper mViewFlipper;
	@InjectView(R.id.text_user_name)
	TextView mTextName;
	@InjectView(R.id.btn_personal_fav)
	LinearLayout mBtnFav;
	@InjectView(R.id.btn_personal_order)
	LinearLayout mBtnOrder;
	@InjectView(R.id.img_avatar)
	CircularImage mImgAvatar;
	
	
	
	public static FragmentPersonal getInstance() {
		FragmentPersonal panel = new FragmentPersonal();
		return panel;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
		// With a null root, the layout's own layout_ attributes have no parent to resolve against;
		// the fragment manager attaches the returned view itself.
		View v = inflater.inflate(R.layout.oldmain_fragment_personal, null);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Listeners are attached only after the super call, by which point the @InjectView fields
		// must already hold their views.
		init();
	}


	private void init() {
		mBtnLogin.setOnClickListener(this);
		mBtnRegister.setOnClickListener(this);
		mBtnSetting.setOnClickListener(this);
		mBtnFav.setOnClickListener(this);
		mBtnOrder.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {	
		
		// Runs before the sid check, so a refresh is requested on every resume whether or not a
		// sid is stored.
		getUserInfo();
		
		// A non-empty sid counts as logged in, and flipper child 1 is the logged-in panel. Without
		// a sid, ActivityMain is asked to jump to page 1 while this tab is shown.
		if (!TextUtils.isEmpty(mPrefs.getSid())) {
			mViewFlipper.setDisplayedChild(1);
			mTextName.setText( mPrefs.getUserName());
		}else if (!isHidden()){
			((ActivityMain) getActivity()).jumpTo(1);
		}
		super.onResume();
	}



	@Override
	public void onClick(View v) {
		Intent intent;
		// Login and register are started from the fragment with request code 20, so their results
		// return to this fragment's onActivityResult. Settings is started from the host activity
		// with code 21, so its result goes to the activity. Favourites and orders expect no
		// result.
		switch (v.getId()) {
		case R.id.btn_personal_login:
			intent = new Intent(getActivity(), LoginActivity.class);
			startActivityForResult(intent,20);
			break;
		case R.id.btn_personal_register:
			intent = new Intent(getActivity(), ActivityRegister.class);
			startActivityForResult(intent,20);
			break;
		case R.id.btn_personal_setting:
			intent = new Intent(getActivity(), ActivitySetting.class);
			getActivity().startActivityForResult(intent,21);
			// The transition must be set right after the start call to apply to the activity just
			// launched.
			getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.btn_personal_fav:
			intent = new Intent(getActivity(), ActivityMyFav.class);
			startActivity(intent);
			break;
		case R.id.btn_personal_order:
			intent = new Intent(getActivity(), ActivityMyOrder.class);
			startActivity(intent);
			break;
		}
	}
	
	private final int MSG_ID_GET_USER_INFO_SUCCESS = 1;
	/**
	 * Built without a Looper argument, the handler is bound to the thread that constructs the
	 * fragment, so the view updates run there rather than on whatever thread calls interpret.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case MSG_ID_GET_USER_INFO_SUCCESS:
				// The reply can arrive after the fragment is detached or its view is destroyed; in
				// that case nothing is drawn.
				if (getActivity() == null || getView() == null) {
					break;
				}
				// Reads the URL and name that interpret saved to prefs just before sending the message.
				ImageLoader.getInstance().displayImage(getActivity(), ImageLoader.SIZE_SMALL, mPrefs.getHeadImgUrl(), mImgAvatar);
				mTextName.setText(mPrefs.getUserName());
				break;
			}
		}
	};
	
	public void getUserInfo() {
		// ActivityMain asks as soon as it adds this tab, before it is attached; onResume asks again.
		if (!isAdded()) {
			return;
		}

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sid", mPrefs.getSid());
		NetworkManager.getInstance(getActivity()).asyncPostRequest(ApiUrls.GET_USER_INFO, paramMap, null, new JSONInterpret() {
			@Override
			public void launchProgress() {

				LogUtil.d(TAG ,"getUserInfo launchProgress!!!");
				
			}
			@Override
			public void interpret(String json) {
				
				LogUtil.d(TAG ,"getUserInfo interpret!!! json : " + json);
				
				Response beanResponse = JsonUtil.getResponseBean(json);
				
				// Only code 0 is handled: the same JSON is parsed again into a User, that user is
				// stored in prefs, and the handler is told to redraw. Any other code is dropped
				// without notice.
				if(beanResponse.getCode() == 0) {
					
					
					User user = User.fromJsonByObj(json);
					
					LogUtil.d(TAG , "=====" +  JsonUtil.Object2Json(user));
					
					mPrefs.updateHeadImgUrl(user);
					
					mHandler.sendEmptyMessage(MSG_ID_GET_USER_INFO_SUCCESS);
					
				}

			}
			@Override
			public void cancelProgress() {
				LogUtil.d(TAG ,"getUserInfo cancelProgress!!!");
			}	
			
			// Network errors, sid rejection and lack of network are only logged or ignored, so the
			// panel keeps whatever prefs already hold.
			@Override
			public void networkException(NetworkException exception) {
				exception.printStackTrace();
			}
			@Override
			public void sidInvalid() {
				LogUtil.d(TAG, "getUserInfo sidInvalid!!!");
				
			}
			@Override
			public void noNetwork() {
				
			}
		});
	}

	
	
	/**
	 * Cancels an unpaid order (the order list hands it here), then loads the user info again.
	 */
	public void cancelOrder(String orderId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		params.put("sid", mPrefs.getSid());
		NetworkManager.getInstance(getActivity()).asyncPostRequest(ApiUrls.URL_CANCEL_ORDER, params, null, new JSONInterpret() {
			@Override
			public void launchProgress() {
			}

			@Override
			public void interpret(String json) {
				Response beanResponse = JsonUtil.getResponseBean(json);
				// Success reloads the user info, and getUserInfo itself checks attachment. A
				// failure toast needs getActivity(), which is null once the fragment is detached,
				// hence the isAdded guard.
				if (beanResponse.getCode() == 0) {
					getUserInfo();
				} else if (isAdded()) {
					ToastFactory.showToast(getActivity(), beanResponse.getMessage());
				}
			}

			@Override
			public void cancelProgress() {
			}

			@Override
			public void networkException(NetworkException exception) {
				exception.printStackTrace();
			}

			@Override
			public void sidInvalid() {
				LogUtil.d(TAG, "cancelOrder sidInvalid!!!");
			}

			@Override
			public void noNetwork() {
			}
		});
	}
}
