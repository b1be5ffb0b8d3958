/*
 * Lets the user share the current course to WeChat, either to a chat or to Moments, or cancel.
 * onCreate binds the three buttons and registers the app with the WeChat SDK. onClick calls
 * shareToWeChat with 0 or 1 and then closes the screen. shareToWeChat builds a web page message
 * from CourseInformationActivity.currentCourse with a fixed thumbnail and sends it.
 */
package net.dramevel.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.dramevel.R;

import unnamed.ApiUrls;
import unnamed.BitmapUtils;
import unnamed.AppToast;

/**
 * 分享界面
 * 
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {
	@BindView(R.id.tv_share_wechat)
	TextView mText_share_wechat;

	@BindView(R.id.tv_share_wechatmoments)
	TextView mText_share_wechatmoments;

	@BindView(R.id.btn_share_cancel)
	LinearLayout mLinear_share_cancel;
	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		// 使用ButterKnife
		ButterKnife.bind(this);

		mText_share_wechat.setOnClickListener(this);
		mText_share_wechatmoments.setOnClickListener(this);
		mLinear_share_cancel.setOnClickListener(this);
		// 将该app注册到微信
		wxApi = WXAPIFactory.createWXAPI(ShareActivity.this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.tv_share_wechat:
			shareToWeChat(0);// 微信朋友
			// The screen closes right after the share attempt, whether or not WeChat was
			// installed.
			finish();
			break;
		case R.id.tv_share_wechatmoments:
			shareToWeChat(1);// 朋友圈
			finish();
			break;
		case R.id.btn_share_cancel:
			finish();
			// The toast is shown after finish is requested; the activity is not torn down until
			// this handler returns.
			AppToast.show(ShareActivity.this, "分享已取消");
			break;
		default:
			break;
		}
	}

	/**
	 * 分享到微信
	 * 
	 * @param flag 0：微信朋友 ;  1：朋友圈
	 */
	private void shareToWeChat(int flag) {

		// Without WeChat installed, only a toast appears and nothing is sent.
		if (wxApi.isWXAppInstalled()/* 判断是否安装了微信 */) {

			WXWebpageObject webpagePy = new WXWebpageObject();
			WXMediaMessage msgPy = new WXMediaMessage(webpagePy);
			// If no course is current, the url, title and description stay unset and the message
			// is still sent.
			if (null != CourseInformationActivity.currentCourse) {
				webpagePy.webpageUrl = ApiUrls.WEB_HOST + CourseInformationActivity.currentCourse.getProductId();
				msgPy.title = CourseInformationActivity.currentCourse.getProductName();
				msgPy.description = "主讲：" + CourseInformationActivity.currentCourse.getTeacherNames();
			}
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.picture_share);
			// The shared image is scaled to 150 by 150 pixels and encoded as PNG bytes for the
			// thumbnail.
			bitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
			msgPy.thumbData = BitmapUtils.toPngBytes(bitmap, true);

			SendMessageToWX.Req builder = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the request's transaction id.
			builder.transaction = String.valueOf(System.currentTimeMillis());
			builder.message = msgPy;
			// Any flag other than 0 selects scene 1, so only 0 targets a chat.
			builder.scene = flag == 0 ? 0 : 1;
			wxApi.sendReq(builder);
		} else {
			AppToast.show(ShareActivity.this, "您还没有安装微信");
		}
	}
}
