/*
 * Shows a VIP course's detail screen. onCreate reads a VipCourseFree from the intent, posts its
 * product id to the product-knows endpoint, and wires the app-bar listener, the two tab toggles
 * and the back icon. The network callback parses a successful reply into a VipCourseDetail list
 * and passes it to VipDetailHandler, which on the UI thread fills the header and only then builds
 * the two-page ViewPager. mIsCourseList is shared state that the tab clicks and the page-change
 * listener keep in step with whichever indicator image is visible. Error callbacks and app-bar
 * changes also reach the views only as handler message codes.
 */
package net.dramevel.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import net.dramevel.R;
import net.dramevel.bean.VipCourseDetail;
import net.dramevel.bean.VipCourseFree;
import net.dramevel.db.PreferencesUtil;
import net.dramevel.listener.AppBarStateChangeListener;
import net.dramevel.protocol.APIProtocol;
import net.dramevel.ui.fragment.VipCourseDetailContentFragment;
import net.dramevel.ui.fragment.VipCourseDetailListFragment;
import net.dramevel.utils.Logger;
import net.dramevel.utils.ToastUtil;
import net.dramevel.utils.imageloader.ImageLoaderProxy;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;

import org.json.JSONException;
import org.json.JSONObject;

public class VipCourseDetailActivity extends BaseActivity {

    @BindView(R.id.image_course)
    ImageView mImage_course;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.text_course_title)
    TextView mText_course_title;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.text_title)
    TextView mText_title;
    @BindView(R.id.linear_course_list)
    LinearLayout mLinear_course_list;
    @BindView(R.id.linear_summary)
    LinearLayout mLinear_summary;
    @BindView(R.id.image_course_list)
    ImageView mImage_course_list;
    @BindView(R.id.image_summary)
    ImageView mImage_summary;
    @BindView(R.id.icon_left_callback)
    ImageView mImageLeftBack;

    /**
     * Assigned only in initViewPager, so it stays null until the detail request succeeds.
     */
    private FragmentPagerAdapter mAdapter;
    /**
     * True while page 0, the course list, is current; tab clicks flip it and onPageSelected sets
     * it from the page index.
     */
    private boolean mIsCourseList = true;
    /**
     * Holds the pages in tab order, list then content; getItem indexes into it by position, so the
     * order must match tab indices 0 and 1.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Built during activity construction, so its messages run on that thread's looper; it keeps
     * the activity only through a weak reference.
     */
    private VipDetailHandler mHandler = new VipDetailHandler(this);
    /**
     * The other codes are literals: 1 shows and 2 hides the toolbar title, 3 carries an alpha, and
     * 1000 carries a toast string.
     */
    private static final int MSG_ID_GET_VIP_DETAIL_SUCCESS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_course_detail);
        ButterKnife.bind(this);
        // The intent must carry this extra; without it vipCourseFree is null and the next line
        // throws.
        VipCourseFree vipCourseFree = (VipCourseFree) getIntent().getSerializableExtra("vip _course_detail");
        // The reply comes back through mHandler, so it is applied after onCreate has bound every
        // view.
        getProductKnows(String.valueOf(vipCourseFree.getProductId()));
        // Expanded hides the toolbar title and collapsed shows it; any state in between derives a
        // fraction from the offset.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                if (state == State.EXPANDED) {
                    //当child layout 能够完全显示时隐藏title
                    mHandler.sendEmptyMessage(2);
                } else if (state == State.COLLAPSED) {
                    //当child layout 不能完全显示时显示title
                    mHandler.sendEmptyMessage(1);
                } else {
                    //TODO:改变透明度
                    float alpha = 1 - (520 - verticalOffset) / 520f;
                    // Sent as what 3 with the value boxed as a Float in obj.
                    mHandler.obtainMessage(3, alpha).sendToTarget();

                }
            }
        });
        // mIsCourseList starts true, so the course-list indicator shows first and the summary one
        // is hidden.
        if (mIsCourseList) {
            mImage_course_list.setVisibility(View.VISIBLE);
            mImage_summary.setVisibility(View.GONE);
        } else {
            mImage_course_list.setVisibility(View.GONE);
            mImage_summary.setVisibility(View.VISIBLE);
        }
        mLinear_course_list.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The click goes to VdsAgent before any check, so taps on the tab that is already
                // selected are passed on too.
                VdsAgent.onClick(this, v);
                // Acting only when the other tab is current keeps the flag from flipping out of
                // step with the visible page.
                if (!mIsCourseList) {
                    mImage_course_list.setVisibility(View.VISIBLE);
                    mImage_summary.setVisibility(View.GONE);
                    mIsCourseList = !mIsCourseList;
                    // setCurrentItem also fires onPageSelected, which reapplies the same
                    // visibility and flag, so both paths agree.
                    mViewPager.setCurrentItem(0);
                }

            }
        });

        mLinear_summary.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Mirror of the course-list tab: acts only when the list is current, then moves to
                // page 1.
                if (mIsCourseList) {
                    mImage_course_list.setVisibility(View.GONE);
                    mImage_summary.setVisibility(View.VISIBLE);
                    mIsCourseList = !mIsCourseList;
                    mViewPager.setCurrentItem(1);
                }
            }

        });

        mImageLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });


    }


    /**
     * Called from the handler after a successful response; both pages get the same array, and page
     * 0 is selected.
     */
    private void initViewPager(ArrayList<VipCourseDetail> array_detail) {
        mFragments.add(VipCourseDetailListFragment.newInstance(array_detail));
        mFragments.add(VipCourseDetailContentFragment.newInstance(array_detail));
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Fixed at two, matching the two fragments added just above.
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                return (mFragments.get(position));
            }
        };
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        mImage_course_list.setVisibility(View.VISIBLE);
                        mImage_summary.setVisibility(View.GONE);
                        mIsCourseList = true;
                        break;
                    case 1:
                        mImage_course_list.setVisibility(View.GONE);
                        mImage_summary.setVisibility(View.VISIBLE);
                        mIsCourseList = false;
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Posts sid and productId; the JSONInterpret callbacks report the outcome, and each one that
     * updates the screen goes through mHandler.
     */
    private void getProductKnows(String productId) {

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sid", PreferencesUtil.getSid());
        paramMap.put("productId", productId);
        NetworkManager.getInstance(activity).asyncPostRequest(APIProtocol.QUERY_PRODUCT_KONWS, paramMap, null,
                new JSONInterpret() {

                    @Override
                    public void launchProgress() {

                    }

                    @Override
                    public void interpret(String s) {
                        Logger.d("getProductKnows interpret---" + s);

                        try {
                            JSONObject object = new JSONObject(s);
                            int responseCode = object.getInt("state");
                            // Only state 0 counts as success; any other state, and any
                            // JSONException, leaves the screen with no pager and no message.
                            if (responseCode == 0) {
                                // getVipDetail is handed the raw string again, not the JSONObject
                                // parsed above.
                                ArrayList<VipCourseDetail> vipCourseDetail = VipCourseDetail.getVipDetail(s);
                                mHandler.obtainMessage(MSG_ID_GET_VIP_DETAIL_SUCCESS, vipCourseDetail).sendToTarget();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void cancelProgress() {

                    }

                    @Override
                    public void networkException(NetworkException e) {
                        // Code 1000 makes the handler show the string as a toast.
                        mHandler.obtainMessage(1000,
                                getString(R.string.code_network_exception)).sendToTarget();

                    }

                    @Override
                    public void noNetwork() {
                        mHandler.obtainMessage(1000,
                                getString(R.string.code_no_network)).sendToTarget();
                    }

                    @Override
                    public void sidInvalid() {

                    }

                });

    }

    /**
     * Static nested class, so it reaches the activity only through the weak reference set in its
     * constructor.
     */
    private static class VipDetailHandler extends Handler {
        private WeakReference<VipCourseDetailActivity> ref;

        VipDetailHandler(VipCourseDetailActivity activity) {
            ref = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null once the activity has been collected, in which case the message is dropped.
            VipCourseDetailActivity act = ref.get();
            // Messages for an activity that is already finishing are dropped too, so a late reply
            // never touches a closing screen's views.
            if (act == null || act.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_ID_GET_VIP_DETAIL_SUCCESS:
                    // Unchecked cast; obj is the list built by getVipDetail in the network
                    // callback.
                    ArrayList<VipCourseDetail> array_detail = (ArrayList<VipCourseDetail>) msg.obj;
                    if (array_detail != null) {
                        // The header takes the first item's name and image, only when the list has
                        // an item whose image is non-null.
                        if (!array_detail.isEmpty() && array_detail.get(0).getProductImg() != null) {
                            act.mText_course_title.setText(array_detail.get(0).getProductName());
                            ImageLoaderProxy.getInstance().displayImage(array_detail.get(0).getProductImg(), act.mImage_course, 0);
                        }

                        // Runs even for an empty list, so both fragments are still created with
                        // it.
                        act.initViewPager(array_detail);
                    }
                    break;
                case 1:
                    act.mText_title.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    act.mText_title.setVisibility(View.GONE);
                    break;
                case 1000:
                    ToastUtil.showToast(act, (String) msg.obj);
                    break;
            }

        }
    }
}
