/*
 * Shows a course's schedule in a RecyclerView, with live-lesson rows and test rows in different
 * layouts. getItemViewType maps each item's type to LIVE or TEST, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills the row and attaches its click handlers. Live rows
 * reflect the lesson's live status and saved download state, start or stop downloads, and fetch
 * room parameters before opening a live or playback room. Test rows fetch an exam link when tapped
 * and open it in a web view. The adapter holds the caller's list object itself, so the caller must
 * notify it after changing that list.
 */
package net.dramevel.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixleria.klivedownloadlib.Interface.IKLiveOnDownloadListener;
import com.ixleria.klivedownloadlib.KLiveDownloadManager;
import com.ixleria.klivedownloadlib.ProgressUpadtaDaoHelper;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;
import com.ixleria.klivedownloadlib.model.ProgressUpdata;
import com.widget.Interface.RoomParams;
import com.widget.Interface.RoomUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.bean.CourseInfoBO;
import net.dramevel.bean.ExamUrlBO;
import net.dramevel.bean.LiveParamsBO;
import net.dramevel.bean.MyCourseDetailBO;
import net.dramevel.bean.MyCourseDetailBO.DataBean.ScheduleBean.ChilListBean;
import net.dramevel.bean.ProObject;
import net.dramevel.bean.ScheduleListBO;
import net.dramevel.ui.activity.LoginActivity;
import net.dramevel.ui.activity.ShareActivity;
import net.dramevel.ui.activity.WebViewActivity;

import unnamed.ResponseCallback;
import unnamed.AppPreferences;
import unnamed.StringHolder;
import unnamed.DownloadQueueManager;
import unnamed.ApiRequests;
import unnamed.ApiUrls;
import unnamed.StorageUtils;
import unnamed.DownloadNotifier;
import unnamed.AppToast;
import unnamed.DateFormatUtil;
import unnamed.NetworkUtils;
import unnamed.DialogUtils;
import org.greenrobot.eventbus.EventBus;

public class CourseLiveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Context context;
  /**
   * Same list object the caller passed in. getItemCount, getItemViewType and every bind read it
   * directly.
   */
  private List<ChilListBean> scheduleItems;
  /**
   * Supplies the product id sent with exam and live-room requests. It is also parsed to a long for
   * new download entities.
   */
  private CourseInfoBO.DataBean courseInfo;
  private LayoutInflater inflater;
  /**
   * Passed into new download entities. As a string, it also becomes the group id in room launches.
   */
  private int courseId;
  private long initialId = 0;

  public CourseLiveListAdapter(Context context, List<ChilListBean> data, int courseId, CourseInfoBO.DataBean courseInfo) {
    this.context = context;
    scheduleItems = data;
    this.courseInfo = courseInfo;
    this.courseId = courseId;
    inflater = LayoutInflater.from(context);
  }

  @NonNull @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Any view type other than LIVE gets the test layout. getItemViewType only ever returns LIVE
    // or TEST.
    return viewType == ScheduleListBO.LIVE ? new LiveViewHolder(
        inflater.inflate(R.layout.item_knowledge_audition, parent, false))
        : new TestViewHolder(inflater.inflate(R.layout.item_course_test, parent, false));
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // The type is derived again from the item. The casts below rely on onCreateViewHolder having
    // built the holder for this same type.
    int viewType = getItemViewType(position);
    if (viewType == ScheduleListBO.LIVE) {
      LiveViewHolder liveHolder = (LiveViewHolder) holder;
      final ChilListBean item = scheduleItems.get(position);
      liveHolder.textKnowledgeTitle.setText(item.getName());                                 /*直播名称*/
      liveHolder.textKnowledgeTeacher.setText("主讲：" + item.getTeacherNames());             /*主讲老师*/
      liveHolder.textKnowledgeTime.setText(
          "时间：" + DateFormatUtil.formatDateTime(item.getStartTime()) + "-"
              + DateFormatUtil.formatTime(item.getEndTime()));/*直播时间*/
      final String downloadId;

      // The play button and the tag are set visible first. Statuses 1 and 3 rely on this to show
      // them on a recycled holder that an earlier row had hidden.
      if (item.getType() == ScheduleListBO.LIVE) {
        liveHolder.imageAudition.setVisibility(View.VISIBLE); /*直播的时候显示播放按钮*/
        liveHolder.tvLivingTag.setVisibility(View.VISIBLE);   /*显示直播中，未开始，回放标签*/
        // Statuses 0 to 4 set the tag, progress and buttons. For any other value, a
        // recycled holder keeps the state of whatever row it showed before.
        switch (item.getLiveStatus()) {
          case 0:
            liveHolder.tvLivingTag.setVisibility(View.GONE);
            liveHolder.tvTotalProgress.setVisibility(View.GONE);
            liveHolder.imageDownload.setVisibility(View.GONE);
            break;
          case 1:
            liveHolder.tvLivingTag.setBackgroundResource(R.drawable.icon_living_tag_bg);
            liveHolder.tvLivingTag.setText("直播中");
            liveHolder.tvTotalProgress.setVisibility(View.GONE);
            liveHolder.imageAudition.setImageResource(R.drawable.icon_playing);
            liveHolder.imageDownload.setVisibility(View.GONE);/*直播状态为直播中，那么下载按钮不可用*/
            break;
          case 2:
            liveHolder.tvLivingTag.setBackgroundResource(R.drawable.icon_unstart_tag);
            liveHolder.tvLivingTag.setText("未开始");
            liveHolder.tvTotalProgress.setVisibility(View.GONE);
            liveHolder.imageAudition.setVisibility(View.GONE);
            liveHolder.imageDownload.setVisibility(View.GONE);/*直播状态为未开始，那么下载按钮不可用*/
            break;
          case 3:
            liveHolder.tvLivingTag.setBackgroundResource(R.drawable.icon_back_tag);
            liveHolder.tvLivingTag.setText("回放");
            liveHolder.tvTotalProgress.setVisibility(View.VISIBLE);
            // Example: a total process of 45 shows as 已学45%.
            liveHolder.tvTotalProgress.setText("已学" + item.getTotalProcess() + "%");
            liveHolder.imageAudition.setImageResource(R.drawable.icon_playing);
            liveHolder.imageDownload.setVisibility(View.VISIBLE);/*直播状态为回放时，下载按钮可用*/
            break;
          case 4:
            liveHolder.tvLivingTag.setBackgroundResource(R.drawable.icon_unstart_tag);
            liveHolder.tvLivingTag.setText("已结束");
            liveHolder.tvTotalProgress.setVisibility(View.GONE);
            liveHolder.tvTotalProgress.setText("已学" + item.getTotalProcess() + "%");
            liveHolder.imageAudition.setVisibility(View.GONE);
            liveHolder.imageDownload.setVisibility(View.GONE);
            break;
        }
        // The download key is the user id string with the service id appended, so user "u7" and
        // service "1001" give "u71001". The same lesson therefore has a separate download record
        // per user.
        downloadId = AppPreferences.getUserId() + item.getServiceId();    /*本期直播的下载Id*/
        // Returns the download manager's saved entity for this key, or a new one built from the
        // item when none is saved.
        final KLiveDownloadEntity entity = buildDownloadEntity(downloadId, item, courseId);
        int downStatus = entity.getDownStatus();
        // Statuses 1 and 2 share the downloading icon, 3 shows waiting and 5 shows downloaded.
        // Status 4 and any other value fall back to the plain download icon.
        if (downStatus == 1) {/*下载中*/
          liveHolder.imageDownload.setImageResource(R.drawable.icon_downloading);
        } else if (downStatus == 2) {
          liveHolder.imageDownload.setImageResource(R.drawable.icon_downloading);
        } else if (downStatus == 3) {/*等待中*/
          liveHolder.imageDownload.setImageResource(R.drawable.icon_waitting);
        } else if (downStatus == 4) {
          liveHolder.imageDownload.setImageResource(R.drawable.icon_download);
        } else if (downStatus == 5) {/*已下载*/
          liveHolder.imageDownload.setImageResource(R.drawable.icon_downloaded);
        } else {/*默认*/
          liveHolder.imageDownload.setImageResource(R.drawable.icon_download);
        }
        /*注册下载回调*/
        KLiveDownloadManager.getInstance(context)
            .registerDownloadListener(entity, new IKLiveOnDownloadListener() {
              @Override public void onDownloadReady(KLiveDownloadEntity downloadEntity) {
                Log.d("@@@", "onDownloadReady() called with: entity = [" + downloadEntity + "]");
              }

              @Override public void onDownSpeed(KLiveDownloadEntity downloadEntity, String speed) {

              }

              @Override public void onDownloadProgress(KLiveDownloadEntity downloadEntity) {
                Log.d("@@@", "onDownloadProgress() called with: entity.getProgress() = ["
                    + downloadEntity.getProgress()
                    + "]");
              }

              @Override public void onWaiting(KLiveDownloadEntity downloadEntity) {
                Log.d("@@@", "onWaiting() called with: entity = [" + downloadEntity + "]");
              }

              @Override public void onStarted(KLiveDownloadEntity downloadEntity) {
                Log.d("@@@", "onStarted() called with: entity = [" + downloadEntity + "]");
              }

              @Override public void onDownloadPaused(KLiveDownloadEntity downloadEntity) {
                Log.d("@@@", "onDownloadPaused() called with: entity = [" + downloadEntity + "]");
              }

              @Override public void onDownloadCompleted(KLiveDownloadEntity downloadEntity) {
                Log.d("@@@", "onDownloadCompleted() called with: entity = [" + downloadEntity + "]");
              }

              @Override
              public void onDownloadError(KLiveDownloadEntity downloadEntity, int errorCode) {
                Log.d("@@@", "onDownloadError() called with: entity = ["
                    + downloadEntity
                    + "], code = ["
                    + errorCode
                    + "]");
              }
            });

        /*点击下载按钮：下载中或等待中则停止，否则开始下载*/
        liveHolder.imageDownload.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // The entity is rebuilt at tap time rather than reused from bind, so the choice uses
            // the current saved status. Status 1 or 3 stops the download and status 5 does
            // nothing. Any other status starts a download, but only after the network, storage and
            // path checks pass.
            KLiveDownloadEntity currentEntity = buildDownloadEntity(downloadId, item, courseId);
            int downloadState = currentEntity.getDownStatus();
            Log.d("@@@", "mIvDownloadStatus.onClick: downloadState = " + downloadState);
            if (downloadState == 1
                || downloadState == 3) {
              stopDownload(currentEntity);
            } else if (downloadState != 5 && checkDownloadEnvironment()) {
              // With the Wi-Fi-only setting on and no Wi-Fi connected, a dialog explains why and
              // nothing is queued.
              if (AppPreferences.isOnlyWifiDownload() && !NetworkUtils.isWifiConnected()) {
                DialogUtils.showDialog(context, KooApplication.getInstance()
                        .getString(R.string.only_wifi_can_download),
                    KooApplication.getInstance().getString(R.string.dialog_know));
              } else {
                startDownload(currentEntity);
              }
            }
          }
        });

        /*直播或者回放的时候点击跳入直播间*/
        liveHolder.imageAudition.setImageResource(R.drawable.icon_playing);
        // The live status is read again at tap time. Only 1 (live) and 3 (playback) enter a room.
        // When the stored session id is empty, the user is sent to login instead and no room
        // opens.
        liveHolder.imageAudition.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            if (TextUtils.isEmpty(AppPreferences.getSid())) {
              /*未登录*/
              context.startActivity(new Intent(context, LoginActivity.class));
            } else {
              switch (item.getLiveStatus()) {
                case 0:
                  break;
                case 1:/*直播中*/
                  enterLiveRoom(item.getConsumerType(), courseInfo.getProductId(), "" + courseId,
                      item.getServiceId(), false);
                  break;
                case 2:/*暂时无法进入*/
                  break;
                case 3:/*回放*/
                  // Both cases pass the same product, group and lesson ids. Only the last argument
                  // differs: true opens playback and false opens the live room.
                  enterLiveRoom(item.getConsumerType(), courseInfo.getProductId(), "" + courseId,
                      "" + item.getServiceId(), true);
                  break;
                case 4:/*暂时无法进入*/
                  break;
              }
            }
          }
        }); /*点击直播和回放的监听*/
      } else {
        // A non-live item in a live holder only hides the play button. The texts set above still
        // apply.
        liveHolder.imageAudition.setVisibility(View.GONE);
      }
    } else if (viewType == ScheduleListBO.TEST) {
      TestViewHolder testHolder = (TestViewHolder) holder;
      final ChilListBean item = scheduleItems.get(position);
      testHolder.tvTestname.setText(item.getName());

      // Set visible on every bind, because a recycled holder may still carry state from an earlier
      // row.
      testHolder.tvNext.setVisibility(View.VISIBLE);

      /*是否最后一个*/
      if (position == scheduleItems.size() - 1) {
        // The divider is hidden only under the last row of the whole list, not the last row of
        // each group.
        testHolder.tvLine.setVisibility(View.GONE);
      } else {
        testHolder.tvLine.setVisibility(View.VISIBLE);
      }
      /*是单个的还是多个*/
      int columnIndex = position % 3;
      // All four branches set the same background, so every position gets icon_radius6. For
      // example, positions 1, 2 and 3 have column indexes 1, 2 and 0 and still end up alike.
      if (scheduleItems.size() == 1 && columnIndex == 1) {
        testHolder.itemView.setBackgroundResource(R.drawable.icon_radius6);
      } else if (scheduleItems.size() != 1 && columnIndex == 1) {
        testHolder.itemView.setBackgroundResource(R.drawable.icon_radius6);
      } else if (columnIndex == 2) {
        testHolder.itemView.setBackgroundResource(R.drawable.icon_radius6);
      } else {
        testHolder.itemView.setBackgroundResource(R.drawable.icon_radius6);
      }

      // Made visible first because the default case below hides it. Without this, a recycled
      // holder that once showed an unknown status would keep the label hidden.
      testHolder.tvStatus.setVisibility(View.VISIBLE);
      // Only exam status 1 (red) and 2 (green) set the label. Other values hide it.
      switch (item.getExamStatus()) {
        case 1:
          testHolder.tvStatus.setText("未完成");
          testHolder.tvStatus.setTextColor(Color.parseColor("#ff3333"));
          break;
        case 2:
          testHolder.tvStatus.setText("已完成");
          testHolder.tvStatus.setTextColor(Color.parseColor("#00d0bf"));
          break;
        default:
          testHolder.tvStatus.setVisibility(View.GONE);
          break;
      }
      testHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // The request sends the item's node id and the course's product id to fetch the exam
          // link.
          Map<String, String> map = new HashMap<>();
          map.put("nodeId", item.getNodeId() + "");
          map.put("productId", courseInfo.getProductId());
          ApiRequests.getExamUrl(map, new ResponseCallback(context) {
            @Override public void onError(Throwable e) {

            }

            @Override public void onNext(Object result) {
              handleExamUrl((ExamUrlBO) result);
            }

            private void handleExamUrl(ExamUrlBO bo) {
              // Only a non-null result with error code 0 opens the web view. The URL, a fixed
              // title and a hidden toolbar flag go into the bundle under the keys below.
              if (null != bo && bo.getErrorCode() == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("intent_key_url", bo.getData().getUrl());
                bundle.putString("intent_key_title", "测试");
                bundle.putBoolean("intent_key_is_show_toolbar", false);
                WebViewActivity.start(context, bundle);
              }
            }
          });
        }
      });
    }
  }

  @Override public int getItemViewType(int position) {
    // Any type other than LIVE is reported as TEST, so the adapter has exactly two view types.
    return scheduleItems.get(position).getType() == ScheduleListBO.LIVE ? ScheduleListBO.LIVE
        : ScheduleListBO.TEST;
  }

  @Override public int getItemCount() {
    return scheduleItems.size();
  }

  /**
   * Holder for item_knowledge_audition rows. Its fields are filled by the matching binding class.
   */
  public class LiveViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.image_download) ImageView imageDownload;
    @BindView(R.id.image_audition) ImageView imageAudition;
    @BindView(R.id.text_knowledge_title) TextView textKnowledgeTitle;
    @BindView(R.id.text_knowledge_teacher) TextView textKnowledgeTeacher;
    @BindView(R.id.text_knowledge_time) TextView textKnowledgeTime;
    @BindView(R.id.tv_living_tag) TextView tvLivingTag;
    @BindView(R.id.tv_total_progress) TextView tvTotalProgress;

    public LiveViewHolder(View itemView) {
      super(itemView);
      // Binding in the constructor sets the fields before onBindViewHolder first touches them.
      ButterKnife.bind(this, itemView);
    }
  }

  /**
   * Holder for item_course_test rows, bound the same way as the live holder.
   */
  public class TestViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_test) TextView tvTest;
    @BindView(R.id.tv_testname) TextView tvTestname;
    @BindView(R.id.tv_status) TextView tvStatus;
    @BindView(R.id.tv_next) ImageView tvNext;
    @BindView(R.id.tv_line) TextView tvLine;

    public TestViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  /**
   * Fetches room parameters for a lesson, then opens either the live room or the playback room. On
   * success it first saves a progress record with the lesson id, the user id, upload status 0 and
   * the returned sep, inserting it or replacing an existing one. The context must be an Activity,
   * because both launches cast it. A failed request shows a network toast and nothing opens.
   */
  private void enterLiveRoom(String type, final String productId, final String groupId,
      final String liveId, final boolean isPlayback) {
    Map<String, String> map = new HashMap<>();
    map.put("type", type);            //收费类型
    map.put("id", liveId);            //课节ID
    map.put("productId", productId);  //产品ID
    map.put("userId", AppPreferences.getUserId());
    map.put("userType", "1");
    map.put("busiType", "-1");
    ApiRequests.getLiveParams(map, new ResponseCallback(context) {
      @Override public void onError(Throwable e) {
        AppToast.show(KooApplication.getInstance(), "断网了哟！");
      }

      @Override public void onNext(Object result) {
        handleParams((LiveParamsBO) result);
      }

      private void handleParams(LiveParamsBO bo) {
        // Error code 0 means the parameters arrived. Any other code shows a failure toast and
        // launches nothing.
        if (bo.getErrorCode() == 0) {/*获得直播参数成功*/
          ProgressUpdata progress = new ProgressUpdata();
          progress.setLiveId(liveId);
          progress.setUpStatus(0);
          progress.setSep(bo.getData().getSep());
          progress.setUserId(AppPreferences.getUserId());
          ProgressUpadtaDaoHelper.getInstance(KooApplication.getInstance())
              .insertOrReplace(progress);

          /*之后判断跳入回放还是直播*/
          if (isPlayback) {
            RoomParams params = new RoomParams();
            params.classId = bo.getData().getProviderId();
            params.customer = bo.getData().getCustomer();
            params.isOnlyWifiPlay = AppPreferences.isOnlyWifiPlay();
            params.isLocal = ApiUrls.isInternal;
            params.p = bo.getData().getP();
            params.sep = bo.getData().getSep();
            ProObject proObj = new ProObject();
            proObj.setType(2);
            proObj.setProductId(productId);
            proObj.setLiveId(liveId);
            proObj.setGroupId(groupId);
            params.evaluteObj = proObj;
            params.proObj = proObj;
            params.isSupportEvaluate = true;
            RoomUtils.startPlayBackClass((Activity) context, params);
          } else {
            RoomParams params = new RoomParams();

            params.classId = bo.getData().getProviderId();
            params.customer = bo.getData().getCustomer();
            params.isLocal = ApiUrls.isInternal;
            params.p = bo.getData().getP();
            params.sep = bo.getData().getSep();
            params.isOnlyWifiPlay = AppPreferences.isOnlyWifiPlay();
            params.shareActivity = ShareActivity.class;
            ProObject proObj = new ProObject();
            proObj.setType(1);
            proObj.setProductId(productId);
            proObj.setLiveId(liveId);
            proObj.setGroupId(groupId);
            params.proObj = proObj;
            params.evaluteObj = proObj;
            params.isSupportEvaluate = true;
            RoomUtils.startClass((Activity) context, params);
          }
        } else {
          AppToast.show(KooApplication.getInstance(), "初始化直播参数失败");
        }
      }
    });
  }

  /**
   * Returns the manager's saved entity for downloadId when one exists. Otherwise it builds a new
   * entity from the item's service id, name and consumer type, plus the user id, the live download
   * root path, the course id and the product id. Both Long.parseLong calls throw
   * NumberFormatException when the service id or product id is not numeric.
   */
  private KLiveDownloadEntity buildDownloadEntity(String downloadId,
      MyCourseDetailBO.DataBean.ScheduleBean.ChilListBean bean, int courseId) {
    KLiveDownloadEntity entity =
        KLiveDownloadManager.getInstance(context).getDownEntityByDownId(downloadId);
    if (entity == null) {
      entity = new KLiveDownloadEntity(Long.parseLong(bean.getServiceId()),
          AppPreferences.getUserId(), downloadId, AppPreferences.getLiveDownloadRootPath(),
          bean.getName(), String.valueOf(bean.getServiceId()), String.valueOf(bean.getConsumerType()),
          courseId, Long.parseLong(courseInfo.getProductId()), 0, 0, 0, "");
    }
    return entity;
  }

  private void startDownload(KLiveDownloadEntity entity) {
    // Queues the entity, then rebinds every row so the icons show the new status. It also posts a
    // StringHolder event on the default EventBus for any subscribers.
    DownloadQueueManager.getInstance().enqueue(entity);
    notifyDataSetChanged();
    EventBus.getDefault().post(new StringHolder("refrashdownloading"));
  }

  private void stopDownload(KLiveDownloadEntity entity) {
    // Only hands the entity to DownloadNotifier. No rows are refreshed here, so the icon updates
    // on the next bind.
    DownloadNotifier.stopDownload(entity);
  }

  public class DownStatusReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      int state = intent.getIntExtra("status", 0);
      int downId = intent.getIntExtra("downId", 0);
    }
  }

  /**
   * 检查下载环境是否可用：网络、存储空间及存储路径
   *
   * @return 是否可用
   */
  private boolean checkDownloadEnvironment() {
    // The checks run in order: network, then free storage, then a writable download root. The
    // first failure shows its toast and returns false, so at most one toast appears per call.
    if (!NetworkUtils.isNetworkAvailable()) {
      KooApplication.showToast(R.string.net_error);
    } else if (!StorageUtils.hasEnoughStorage()) {
      KooApplication.showToast(R.string.no_cache_space);
    } else if (!StorageUtils.isDirectoryWritable(AppPreferences.getDownloadRootPath())) {
      KooApplication.showToast(R.string.sdcard_invalid);
    } else {
      return true;
    }
    return false;
  }
}
