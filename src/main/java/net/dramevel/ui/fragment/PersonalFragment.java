/*
 * Shows the user's personal page. It switches between the logged-out and logged-in panels
 * depending on whether a login token is stored, loads user and VIP details from the network, and
 * sends each tapped row to its screen. Data moves through loadUserInfo, then handleUserInfo, then
 * loadVipInfo, then handleSvipData, and each step writes to both the views and AppPreferences.
 * refreshLoginState is the shared entry point: view setup, the "personal_login_action" broadcast
 * and the EventBus event all call it, so a login or logout elsewhere redraws this page. Most rows
 * open LoginActivity when the stored token or user id is empty.
 */
package net.dramevel.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.bean.AllUserInfoBO;
import net.dramevel.bean.SvipDataBO;
import net.dramevel.nets.callback.CallbackException;
import net.dramevel.ui.activity.AccountSecurityActivity;
import net.dramevel.ui.activity.AssistActivity;
import net.dramevel.ui.activity.InviteCodeActivity;
import net.dramevel.ui.activity.LoginActivity;
import net.dramevel.ui.activity.MainActivity;
import net.dramevel.ui.activity.MessageActivity;
import net.dramevel.ui.activity.MyAccountActivity;
import net.dramevel.ui.activity.MyOrderActivity;
import net.dramevel.ui.activity.OffCenterActivity;
import net.dramevel.ui.activity.SettingActivity;
import net.dramevel.ui.activity.ShoppingCartActivity;
import net.dramevel.ui.activity.UserInfoActivity;
import net.dramevel.ui.activity.WebViewActivity;
import net.dramevel.receiver.InternalReceivers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ResponseCallback;
import unnamed.AppPreferences;
import unnamed.EventMessage;
import unnamed.ImageLoader;
import unnamed.ApiRequests;
import unnamed.DebugLog;
import unnamed.AppToast;

/**
 * A simple {@link Fragment} subclass.
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener {


    /**
     * These fields, down to riImgheader, are filled by ButterKnife.bind in onCreateView through
     * PersonalFragment_ViewBinding, so they are null until that call has run.
     */
    @BindView(R.id.rl_my_order) RelativeLayout rlMyOrder;
    @BindView(R.id.rl_my_course) RelativeLayout rlMyCourse;
    @BindView(R.id.rl_my_account) RelativeLayout rlMyAccount;
    @BindView(R.id.rl_my_offline) RelativeLayout rlMyOffline;
    @BindView(R.id.rl_account_security) RelativeLayout rlAccountSecurity;
    @BindView(R.id.rl_help_center) RelativeLayout rlHelpCenter;
    @BindView(R.id.rl_personal_setting) RelativeLayout rlPersonalSetting;
    @BindView(R.id.rl_my_delivery) RelativeLayout rlMyDelivery;
    @BindView(R.id.rl_coupon) RelativeLayout rlCoupon;
    @BindView(R.id.rl_not_login) RelativeLayout rlNotLogin;
    @BindView(R.id.rl_already_login) RelativeLayout rlAlreadyLogin;
    @BindView(R.id.tv_login) TextView tvLogin;
    @BindView(R.id.tv_nickname) TextView tvNickName;
    @BindView(R.id.tv_vip_info) TextView tvVipinfo;
    @BindView(R.id.tv_vip_date) TextView tvVipdata;
    @BindView(R.id.swipe_refresh) SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.ri_img_header) RoundedImageView riImgheader;

    /**
     * Created and registered in onCreate and unregistered in onDestroy, so it spans every view
     * this fragment creates between those two calls.
     */
    private PersonalReceiver receiver;

    /**
     * Avatar URL from the last user-info response with error code 0; it is handed to
     * UserInfoActivity when the avatar is tapped and stays at its initial value until such a
     * response arrives.
     */
    private String headImageUrl = "";

    /**
     * Set once the re-login dialog has been shown, so later invalid-session responses do not show
     * it again for this instance; nothing in this class resets it.
     */
    private boolean hasHandledRelogin;

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        // With a null parent, the root's layout params from XML are not resolved against a
        // container; the fragment manager attaches the returned view itself.
        View layout = inflater.inflate(R.layout.fragment_personal, null);
        // Must run before anything reads the bound fields, including onViewCreated.
        ButterKnife.bind(this, layout);
        // This is paired with EventBus unregister in onDestroyView. Keep the two calls in matching
        // view-lifecycle callbacks.
        EventBus.getDefault().register(this);
        return layout;
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.text_selector_color));
        // A refresh only starts a request when a token is stored; otherwise the spinner is stopped
        // here, because no response would arrive to stop it.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                if (!TextUtils.isEmpty(AppPreferences.getLoginToken())) {
                    loadUserInfo();
                } else {
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });

        // Both calls need the bound views, and bindClickListeners also uses getView(), which
        // returns the root only after onCreateView has returned, so they belong here.
        refreshLoginState();
        bindClickListeners();
    }

    /**
     * A non-empty token shows the logged-in panel and starts loadUserInfo, whose response fills
     * the name, avatar and VIP rows. An empty token shows the logged-out panel and puts back the
     * default avatar drawable.
     */
    private void refreshLoginState() {
        if (!TextUtils.isEmpty(AppPreferences.getLoginToken())) {
            rlAlreadyLogin.setVisibility(View.VISIBLE);
            rlNotLogin.setVisibility(View.GONE);
            loadUserInfo();
        } else {
            rlAlreadyLogin.setVisibility(View.GONE);
            rlNotLogin.setVisibility(View.VISIBLE);
            riImgheader.setImageResource(R.drawable.img_header);
        }
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after the fragment is attached, so getActivity() is non-null when the
        // receiver is registered.
        registerLoginReceiver();
    }

    private void registerLoginReceiver() {
        receiver = new PersonalReceiver();
        // Any broadcast from the app with this action reruns refreshLoginState. The intent's
        // extras are ignored.
        IntentFilter filter = new IntentFilter("personal_login_action");
        InternalReceivers.register(getActivity(), receiver, filter);
    }

    /**
     * A non-static inner class, so onReceive can call the enclosing fragment's refreshLoginState;
     * each instance keeps a reference to that fragment.
     */
    class PersonalReceiver extends BroadcastReceiver {
        private PersonalReceiver() {}

        @Override public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            DebugLog.debug("get the receiver");
            refreshLoginState();
        }
    }

    /**
     * Builds the fragment with no arguments; nothing in this class reads getArguments().
     */
    public static PersonalFragment newInstance() {
        PersonalFragment fragment = new PersonalFragment();
        return fragment;
    }

    /**
     * Sends taps from every listed view to onClick. The last five views have no bound fields and
     * are looked up through getView(), which is why this runs only after the view exists.
     */
    private void bindClickListeners() {
        tvLogin.setOnClickListener(this);
        rlMyOffline.setOnClickListener(this);
        rlMyCourse.setOnClickListener(this);
        rlMyDelivery.setOnClickListener(this);
        rlMyOrder.setOnClickListener(this);
        rlMyAccount.setOnClickListener(this);
        rlCoupon.setOnClickListener(this);
        rlAccountSecurity.setOnClickListener(this);
        rlPersonalSetting.setOnClickListener(this);
        rlHelpCenter.setOnClickListener(this);
        riImgheader.setOnClickListener(this);
        View root = getView();
        root.findViewById(R.id.text_not_pay_order).setOnClickListener(this);
        root.findViewById(R.id.text_shopping_cart).setOnClickListener(this);
        root.findViewById(R.id.relative_my_message).setOnClickListener(this);
        root.findViewById(R.id.relative_my_invite_code).setOnClickListener(this);
        root.findViewById(R.id.relative_assist).setOnClickListener(this);
    }

    /**
     * 拦截点击事件
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Dispatches on view id. The pending-payment, cart, order and account rows check the
        // stored user id; the avatar, message, invite, assist, offline, delivery, coupon,
        // security, setting and help rows check the token. An empty value sends the user to
        // LoginActivity. The login text and course row do no check.
        switch (v.getId()) {
            case R.id.tv_login:
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                intent.putExtra("retry_login", true);
                // The result for request 10002 is not handled in onActivityResult, so this page is
                // redrawn after login only through the broadcast or EventBus path, both of which
                // call refreshLoginState.
                startActivityForResult(intent, 10002);
                break;
            case R.id.ri_img_header:
                if(TextUtils.isEmpty(AppPreferences.getLoginToken())){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else{
                    // Passes the URL cached by handleUserInfo; it is still the initial value if no
                    // successful user-info response has arrived.
                    UserInfoActivity.start(getActivity(), headImageUrl);
                }
                break;
            //个人订单
            case R.id.text_not_pay_order:
                if(TextUtils.isEmpty(AppPreferences.getUserId())){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    Intent ordersIntent = new Intent(getActivity(), MyOrderActivity.class);
                    ordersIntent.putExtra("not_pay_order",true);
                    startActivity(ordersIntent);
                }
                break;
            //个人购物车
            case R.id.text_shopping_cart:
                if(TextUtils.isEmpty(AppPreferences.getUserId())){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), ShoppingCartActivity.class));
                }
                break;

            //个人中心消息
            case R.id.relative_my_message:
                if(TextUtils.isEmpty(AppPreferences.getLoginToken())){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                }
                break;

            //邀请码
            case R.id.relative_my_invite_code:
                if(TextUtils.isEmpty(AppPreferences.getLoginToken())){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), InviteCodeActivity.class));
                }
                break;

            //个人小助手
            case R.id.relative_assist:
                if(TextUtils.isEmpty(AppPreferences.getLoginToken())){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), AssistActivity.class));
                }
                break;
            case R.id.rl_my_offline:
                if(TextUtils.isEmpty(AppPreferences.getLoginToken())){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), OffCenterActivity.class));
                }
                break;
            case R.id.rl_my_course:
                // Needs no login: it broadcasts "jump_tab_action" with jump_to_main=1 and leaves
                // the tab switch to whatever receiver is registered for that action.
                Intent jumpTabIntent = new Intent();
                jumpTabIntent.putExtra("jump_to_main",1);
                jumpTabIntent.setAction("jump_tab_action");
                getActivity().sendBroadcast(jumpTabIntent);
                break;
            case R.id.rl_my_delivery:
                if(TextUtils.isEmpty(AppPreferences.getLoginToken())){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    Bundle bundle = new Bundle();
                    // The page URL is whatever AppPreferences holds at tap time; the delivery page
                    // hides the toolbar, while the order and coupon pages pass true.
                    bundle.putString("intent_key_url", AppPreferences.getDeliveryUrl());
                    bundle.putString("intent_key_title", "资料快递");
                    bundle.putBoolean("intent_key_is_show_toolbar", false);
                    WebViewActivity.start(getActivity(), bundle);
                }
                break;
            case R.id.rl_my_order:
                if (TextUtils.isEmpty(AppPreferences.getUserId())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_key_url", AppPreferences.getOrderUrl());
                    bundle.putString("intent_key_title", "我的订单");
                    bundle.putBoolean("intent_key_is_show_toolbar", true);
                    WebViewActivity.start(getActivity(), bundle);
                }
                break;
            case R.id.rl_my_account:
                if(TextUtils.isEmpty(AppPreferences.getUserId())){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), MyAccountActivity.class));
                }
                break;
            case R.id.rl_coupon:
                if(TextUtils.isEmpty(AppPreferences.getLoginToken())){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_key_url", AppPreferences.getCouponUrl());
                    bundle.putString("intent_key_title", "我的优惠券");
                    bundle.putBoolean("intent_key_is_show_toolbar", true);
                    WebViewActivity.start(getActivity(), bundle);
                }
                break;

            //个人中心账户安全
            case R.id.rl_account_security:
                if(TextUtils.isEmpty(AppPreferences.getLoginToken())){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), AccountSecurityActivity.class));
                }
                break;
            //个人中心设置
            case R.id.rl_personal_setting:
                if(TextUtils.isEmpty(AppPreferences.getLoginToken())){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                }
                break;
            //帮助中心
            case R.id.rl_help_center:
                if(TextUtils.isEmpty(AppPreferences.getLoginToken())){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    // The help center reuses AssistActivity; only the help_center extra tells it
                    // apart from the assist row.
                    Intent helpIntent = new Intent(getActivity(), AssistActivity.class);
                    helpIntent.putExtra("help_center",true);
                    startActivity(helpIntent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only forwards to super; no request code gets special handling here.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 获取用户信息
    public void loadUserInfo() {
        Map<String, String> params = new HashMap<String, String>();
        // Sends no parameters of its own. The response goes to handleUserInfo, and any error stops
        // the spinner and shows the no-network string.
        ApiRequests.getUserInfo(params, new ResponseCallback(this) {

            @Override public void onError(Throwable e) {
                if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
                AppToast.show(KooApplication.getInstance(), getResources().getString(R.string.code_no_network));
            }

            @Override public void onNext(Object o) {
                // The response is cast to AllUserInfoBO; a response of another type throws
                // ClassCastException here.
                handleUserInfo((AllUserInfoBO) o);
            }
        });
    }

    /**
     * Returns at once if the fragment is detached, so a late response leaves the views alone. The
     * spinner is stopped before branching. Code 0 fills the name and avatar, stores the express
     * and bound-phone values, and chains loadVipInfo. The invalid-session code shows the re-login
     * dialog once. Any other code changes nothing further.
     */
    public void handleUserInfo(AllUserInfoBO allUserInfoBO) {
        if (getActivity() == null) {
            return;
        }
        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        if (allUserInfoBO.getErrorCode() == 0) {
            tvNickName.setText(allUserInfoBO.getData().getUserName());
            AppPreferences.setSelectExpress(allUserInfoBO.getData().isSelectExpress());
            AppPreferences.setBindPhone(allUserInfoBO.getData().getBindingMobile());
            headImageUrl = allUserInfoBO.getData().getHeadImage();
            // An empty head image falls back to the default drawable, so an avatar from an earlier
            // account is not left on screen.
            if (!TextUtils.isEmpty(headImageUrl)) {
                ImageLoader.loadDefault(headImageUrl, riImgheader);
            } else {
                riImgheader.setImageResource(R.drawable.img_header);
            }
            KooApplication.initLiveDownload();
            // VIP details are requested only after a successful user-info response, so the VIP
            // rows keep their earlier state when that request fails.
            loadVipInfo();
        } else if (allUserInfoBO.getErrorCode() == CallbackException.RESP_CODE_SID_INVALID && getActivity() != null &&
                !hasHandledRelogin) {
            // 需要重新登录，只提示一次
            ((MainActivity) getActivity()).showReLoginDialog();
            hasHandledRelogin = true;
        }
    }

    /**
     * Requests VIP status for the stored user id. Errors are dropped without action, so the VIP
     * rows keep whatever they showed before.
     */
    public void loadVipInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppPreferences.getUserId());
        ApiRequests.getVipType(params, new ResponseCallback(this) {
            @Override
            public void onNext(Object o) {
                handleSvipData((SvipDataBO) o);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Only vipType "2" stores the SVIP flag as true; any other successful type stores false. Type
     * 0 shows a tappable upgrade prompt and hides the date row. Type 1 shows the VIP label, types
     * 2 and 3 show the SVIP label, and type 4 shows the SVIP label with the refund-freeze text in
     * the date row. Any other number leaves the label text as it was. vipType must parse as a
     * decimal integer, or parseInt throws NumberFormatException.
     */
    public void handleSvipData(SvipDataBO allUserInfoBO) {
        if (allUserInfoBO.getErrorCode() == 0) {
            if ("2".equals(allUserInfoBO.getData().getVipType())) {
                AppPreferences.setSvip(true);
            } else {
                AppPreferences.setSvip(false);
            }
            if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
                mSwipeRefresh.setRefreshing(false);
            }
            if (Integer.parseInt(allUserInfoBO.getData().getVipType()) == 0) {
                tvVipinfo.setVisibility(View.VISIBLE);
                tvVipinfo.setText("升级为svip会员");
                tvVipinfo.setEnabled(true);
                // A new listener is attached on every type-0 response. It broadcasts
                // "jump_tab_action" with jump_to_main=2, the same way the course row sends 1.
                tvVipinfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent();
                        intent.putExtra("jump_to_main", 2);
                        intent.setAction("jump_tab_action");
                        getActivity().sendBroadcast(intent);
                    }
                });
                tvVipdata.setVisibility(View.GONE);
            } else {
                // Disabling the view stops taps from reaching any upgrade listener left from an
                // earlier type-0 response, since that listener stays attached.
                tvVipinfo.setEnabled(false);
                tvVipdata.setVisibility(View.VISIBLE);
                tvVipinfo.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(allUserInfoBO.getData().getVipValidDate())) {
                    // Keeps the first 10 characters of the valid-date string; for example, a
                    // 19-character date-time value keeps only its first 10. The string must be at
                    // least 10 characters long, or substring throws.
                    tvVipdata.setText("会员有效期：" + allUserInfoBO.getData().getVipValidDate().substring(0, 10));
                }
                if (Integer.parseInt(allUserInfoBO.getData().getVipType()) == 1) {
                    tvVipinfo.setText("VIP会员");
                } else if (Integer.parseInt(allUserInfoBO.getData().getVipType()) == 2 || Integer.parseInt(allUserInfoBO.getData().getVipType()) == 3) {
                    tvVipinfo.setText("SVIP会员");
                } else if (Integer.parseInt(allUserInfoBO.getData().getVipType()) == 4) {
                    tvVipinfo.setText("SVIP会员");
                    // Overwrites the validity text set just above, so type 4 shows the freeze
                    // notice in place of the date.
                    tvVipdata.setText("会员退款冻结中");
                }
            }
        } else {
            // A non-zero error code hides both VIP rows and leaves the stored SVIP flag and the
            // spinner untouched.
            tvVipinfo.setVisibility(View.GONE);
            tvVipdata.setVisibility(View.GONE);
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver created in onCreate; the fragment must still be attached here,
        // so that getActivity() is non-null.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Delivered on the main thread because refreshLoginState changes views. Registration lasts
     * only from onCreateView to onDestroyView, so events arrive only while those views exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage msg) {
        // Only messages of type "100001" trigger a redraw; msg.getType() must not be null, since
        // equals is called on it.
        if (msg.getType().equals("100001")) {
            refreshLoginState();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, events no longer reach the fragment, so its handler cannot touch a view that
        // has been torn down.
        EventBus.getDefault().unregister(this);
    }
}
