/*
 * Lets the user edit the real name and address of a User passed in by the caller, with the mobile
 * number shown but not editable. A click on submit validates the fields, then posts them with the
 * session id to the modify-user endpoint. Every network callback reports back only by posting a
 * message to mHandler, so dialogs, toasts and the final result are all handled in handleMessage.
 * On a success code the edited User is returned to the caller as an RESULT_OK result under the
 * same extra key it arrived with.
 */
package net.dramevel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.api.ApiUrls;
import net.dramevel.bean.Response;
import net.dramevel.bean.User;
import net.dramevel.utils.JsonUtil;
import net.dramevel.widget.ToastFactory;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.LogUtil;

import roboguice.inject.InjectView;

public class ActivityModifyInfoInCart extends ActivityBase {

    @InjectView(R.id.edt_modify_real_name)
    EditText mEdtRealName;

    @InjectView(R.id.edt_modify_mobile)
    EditText mEdtMobile;

    @InjectView(R.id.edt_modify_address)
    EditText mEdtAddress;

    @InjectView(R.id.btn_modify)
    Button mBtnSubmit;
    
    /**
     * User read from the starting intent, or a blank User if none was passed; the success branch
     * writes the field values into it and sends it back.
     */
    private User mUser;
    
    /**
     * Must stay distinct from ActivityBase's MSG_ID_SHOW_PROGRESS_DIALOG, MSG_ID_CLOSE_PROGRESS_DIALOG
     * and MSG_ID_SHOW_TOAST (toast with a String in obj) handled below.
     */
    private final int MSG_ID_MODIFY_SUCCESS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.activity_modify_info_in_cart);

	init();
    }

    private void init() {
	// The key "modify_info_in_cart" is used both here to read the input and in the success branch
	// to return the edited user, so caller and this screen must agree on it.
	mUser = (User) getIntent().getSerializableExtra("modify_info_in_cart");
	// Mobile is displayed for reference only; its text is still read back into mUser on success.
	mEdtMobile.setEnabled(false);

	// Logged before the null fallback, so a missing extra logs the serialized form of null.
	LogUtil.d(TAG, "user : " + JsonUtil.Object2Json(mUser));
	// The blank fallback keeps the getters below and the setters in handleMessage from working on
	// a null user.
	if (mUser == null) {
	    mUser = new User();
	}

	mEdtRealName.setText(mUser.getReal_name());
	mEdtMobile.setText(mUser.getMobile_number());
	mEdtAddress.setText(mUser.getAddress());

	mBtnSubmit.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		checkInfoAndModify();
	    }

	});

    }

    /**
     * Name is checked before address; the first failing check shows its hint toast and returns, so
     * no request is sent. Mobile is not validated.
     */
    private void checkInfoAndModify() {
	String realName = mEdtRealName.getText().toString();
	String mobile = mEdtMobile.getText().toString();
	String address = mEdtAddress.getText().toString();
	
	//先检查真实姓名
	if(TextUtils.isEmpty(realName) || !ActivityBase.limitString(realName)) {
	    ToastFactory.showToast(mContext, mContext.getString(R.string.modify_info_in_cart_name_hint));
	    return ;
	}
	
	//最后检查地址
	if(TextUtils.isEmpty(address) || !ActivityBase.limitString(address)) {
	    ToastFactory.showToast(mContext, mContext.getString(R.string.modify_info_in_cart_address_hint));
	    return ;
	}
	
	// The session id comes from the shared preferences held by ActivityBase.
	modifyUserInCart(mPrefs.getSid(), realName, mobile, address);
    }
    
    
    /**
     * 修改在订单页面的用户信息
     * @param sid
     * @param realName
     * @param mobile
     * @param address
     */
    public void modifyUserInCart(String sid, String realName, String mobile, String address)
    {
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("sid", sid);        
        paramMap.put("realname", realName);
        paramMap.put("address", address);
        
        // launchProgress and cancelProgress show and close the loading dialog. The other callbacks
        // only post MSG_ID_SHOW_TOAST or MSG_ID_MODIFY_SUCCESS.
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.MODIFY_USER, paramMap, null, new JSONInterpret()
        {
            @Override
            public void launchProgress()
            {
        	mHandler.sendEmptyMessage(MSG_ID_SHOW_PROGRESS_DIALOG);
                LogUtil.d(TAG, "modifyUserInCart launchProgress!!!");
            }

            @Override
            public void interpret(String json)
            {
        	LogUtil.d(TAG, "modifyUserInCart interpret!!! json : " + json);
        	Response beanResponse = JsonUtil.getResponseBean(json);

        	// Code 0 means the server accepted the change. Any other code shows the failure toast
        	// and leaves the screen open for another submit.
        	if (beanResponse.getCode() == 0) {
        	    mHandler.sendEmptyMessage(MSG_ID_MODIFY_SUCCESS);
        	} else {
        	    mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string.code_failed_get_user_info)).sendToTarget();
        	}
            }

            @Override
            public void cancelProgress()
            {
        	mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESS_DIALOG);
                LogUtil.d(TAG, "modifyUserInCart cancelProgress!!!");
            }

            @Override
            public void sidInvalid()
            {
            }

            @Override
            public void networkException(NetworkException exception)
            {
        	exception.printStackTrace();
        	mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string.code_network_exception)).sendToTarget();
            }

            @Override
            public void noNetwork()
            {
        	mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string.code_no_network)).sendToTarget();
            }

        });
    }

    /**
     * Created without a Looper argument, the Handler binds to the thread that builds the activity.
     * Posting here moves all UI work onto that thread.
     */
    private Handler mHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
	    switch (msg.what) {
	    case MSG_ID_MODIFY_SUCCESS:		//修改成功了
		
		//获取一下当前信息
		mUser.setReal_name(mEdtRealName.getText().toString());
		mUser.setMobile_number(mEdtMobile.getText().toString());
		mUser.setAddress(mEdtAddress.getText().toString());
		
		Intent intent = new Intent();
		intent.putExtra("modify_info_in_cart", mUser);
		// Returns the edited user to the caller as RESULT_OK, and finish closes this screen.
		setResult(RESULT_OK, intent);
		finish();
		
		break;
	    // msg.obj must be a String; every sender of MSG_ID_SHOW_TOAST passes a string resource.
	    case MSG_ID_SHOW_TOAST: // 弹出toast
		ToastFactory.showToast(mContext, (String) msg.obj);
		break;
	    case MSG_ID_SHOW_PROGRESS_DIALOG: // 显示加载进度
		mLoadingDialog.show();
		break;
	    case MSG_ID_CLOSE_PROGRESS_DIALOG: // 取消显示加载进度
		mLoadingDialog.close();
		break;
	    default:
		break;
	    }
	    // Every message, including unhandled codes, is also passed to the base Handler.
	    super.handleMessage(msg);
	}
    };
}
