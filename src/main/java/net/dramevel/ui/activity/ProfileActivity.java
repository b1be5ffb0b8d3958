/*
 * Lists courses from the server as an expandable list whose children are each course's profiles,
 * fetched the first time a group is opened. subscribeEvents requests the course page, and its
 * callback replaces courses and sends message 0. Tapping a collapsed group either expands it from
 * the cache profilesByGroup or records pendingGroup and fetches that group, whose callback sends
 * message 1. ProfileHandler applies both results on the main thread, and error code 1000 shows a
 * retry view. A revise_profile_action broadcast reloads the courses and drops every cached profile
 * list.
 */
package net.dramevel.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import net.dramevel.R;
import net.dramevel.bean.Course;
import net.dramevel.bean.Profile;
import net.dramevel.widget.EmptyView;
import net.dramevel.receiver.InternalReceivers;

import net.ixleria.lib.net.NetworkManager;

import unnamed.ApiUrls;
import unnamed.AppPreferences;
import unnamed.CourseListAdapter;
import unnamed.AppToast;

public class ProfileActivity extends BaseActivity {

  @BindView(R.id.empty_view)
  EmptyView emptyView;

  /**
   * Group index waiting for its profiles; handler case 1 expands and selects it. Only the latest
   * tap is kept, so if two uncached groups are tapped quickly, both responses expand the later
   * one.
   */
  private int pendingGroup = 0; // 待展开加载的课程

  private ExpandableListView listView;
  private CourseListAdapter adapter;
  private ProfileReceiver receiver;
  private View footerView;

  private ArrayList<Course> courses = new ArrayList<>();
  /**
   * Keyed by product id, not group position; a present key lets the group expand without a
   * request.
   */
  private SparseArray<ArrayList<Profile>> profilesByGroup = new SparseArray<>();

  /**
   * Sent as page_num, and nothing in this class changes it from 0.
   */
  private int pageNum = 0;

  private ProfileHandler handler = new ProfileHandler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    receiver = new ProfileReceiver();
    IntentFilter filter = new IntentFilter("revise_profile_action");
    InternalReceivers.register(this, receiver, filter);
    setContentView(R.layout.activity_profile_address);
    ButterKnife.bind(this);
    listView = (ExpandableListView) findViewById(R.id.list_profile);
    listView.setGroupIndicator(null);
    listView.setSelector(R.color.transparent);

    // Inflated once and reused; the handler adds it when a page holds 20 or more courses and
    // removes it otherwise.
    footerView = LayoutInflater.from(activity).inflate(R.layout.view_load_more, null);

    subscribeEvents();

    // 班级列表点击事件
    listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
      @Override
      @Instrumented
      public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        VdsAgent.onGroupClick(this, parent, v, groupPosition, id);
        // Returning true marks the click as handled, so expansion comes only from expandGroup here
        // or in handler case 1; false leaves the click to the list's default handling.
        boolean flag;
        // 如果课程正在展开则折叠
        if (!parent.isGroupExpanded(groupPosition)) {
          // 已缓存该课程的资料则直接展开
          if (profilesByGroup.get(Integer.parseInt(adapter.getProductIdAt(groupPosition)))
              != null) {
            listView.expandGroup(groupPosition);
          } else {
            pendingGroup = groupPosition;
            // The adapter's product id is parsed to an int, the same key under which
            // loadProductProfiles caches the result.
            loadProductProfiles(Integer.parseInt(adapter.getProductIdAt(groupPosition)));
          }
          flag = true;
          VdsAgent.handleClickResult(new Boolean(true));
        } else {
          listView.collapseGroup(groupPosition);
          flag = false;
          VdsAgent.handleClickResult(new Boolean(false));
        }
        return flag;
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops queued messages so none reach the handler after destruction.
    handler.removeCallbacksAndMessages(null);
    unregisterReceiver(receiver);
  }

  private void subscribeEvents() {
    HashMap<String, String> map = new HashMap<>();
    map.put("sid", AppPreferences.getSid());
    map.put("page_num", String.valueOf(pageNum));
    NetworkManager.getInstance(this).asyncPostRequest(ApiUrls.getInstance().getApiHost()
        + "/koo/api/delivery/courses", map, null, new HandlerInterpret(this, handler, 1000, -1) {
      @Override
      public void interpret(String json) {
        ArrayList<Course> page = Course.getCourseList(json);
        if (page != null) {
          // Replaces rather than appends, keeping the same list instance that the adapter was
          // built from.
          courses.clear();
          courses.addAll(page);
          // The page size travels boxed in msg.obj; case 0 uses it to choose between the empty
          // view and the list.
          handler.obtainMessage(0, page.size()).sendToTarget();
        }
      }
    });
  }

  private void loadProductProfiles(final int productId) {
      HashMap<String, String> map = new HashMap<>();
      map.put("sid", AppPreferences.getSid());
      map.put("product_id", String.valueOf(productId));
      NetworkManager.getInstance(this).asyncPostRequest(ApiUrls.getInstance().getApiHost()
          + "/koo/api/delivery/profiles", map, null, new HandlerInterpret(this, handler, 1000, -1) {
        @Override
        public void interpret(String json) {
          ArrayList<Profile> profiles = Profile.getProfileList(json);
          if (profiles != null) {
            // Filed under the productId captured by this call, so each response lands under the
            // group that asked for it even if pendingGroup has since changed.
            profilesByGroup.put(productId, profiles);
            handler.sendEmptyMessage(1);
          }
        }
      });
  }

  // 刷新地址列表
  class ProfileReceiver extends BroadcastReceiver {

    private ProfileReceiver() {}

    @Override
    public void onReceive(Context context, Intent intent) {
      VdsAgent.onBroadcastReceiver(this, context, intent);
      // The cache is cleared at once while the course reload is still in flight, so every group
      // fetches its profiles again when next expanded.
      subscribeEvents();
      profilesByGroup.clear();
    }
  }

  class ProfileHandler extends Handler {
    private WeakReference<ProfileActivity> activityRef;
    private ProfileActivity activity;

    ProfileHandler(ProfileActivity activity) {
      this.activityRef = new WeakReference<>(activity);
      this.activity = activityRef.get();
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 0:
          activity.emptyView.setVisibility(View.GONE);
          int size = (int) msg.obj;
          if (size == 0) {
            if (adapter != null) {
              adapter.notifyDataSetChanged();
            }
            activity.emptyView.showEmpty(R.drawable.icon_empty, "同学，您暂时没有课程需要寄送资料哦");
          } else {
            if (adapter == null) {
              adapter = new CourseListAdapter(activity, courses, profilesByGroup);
              activity.listView.setAdapter(adapter);
            } else {
              adapter.notifyDataSetChanged();
            }

            // Fewer than 20 courses, e.g. 12, removes the footer; 20 or more adds it, but only
            // when the list has no footer yet.
            if (size < 20) {
              activity.listView.removeFooterView(footerView);
            } else {
              if (activity.listView.getFooterViewsCount() == 0) {
                activity.listView.addFooterView(footerView);
              }
            }
          }
          break;
        case 1:
          activity.emptyView.setVisibility(View.GONE);
          // A new adapter is built for each profile load; then the tapped group is expanded and
          // scrolled to.
          activity.adapter = new CourseListAdapter(activity, courses, profilesByGroup);
          activity.listView.setAdapter(activity.adapter);
          activity.listView.expandGroup(pendingGroup);
          activity.listView.setSelectedGroup(pendingGroup);
          break;
        case 1000:
          // 错误信息
          AppToast.show(activity, (String) msg.obj);
          emptyView.setVisibility(View.VISIBLE);
          emptyView.showError(R.drawable.icon_loading_fail, "从前有座山，山里没信号...", "点击刷新",
              new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                  VdsAgent.onClick(this, v);
                  // Retry requests the courses again and shows loading until the next message
                  // replaces it.
                  subscribeEvents();
                  emptyView.showLoading("加载中...");
                }
              });
          break;
          default:
          break;
      }
    }
  }
}
