/*
 * Shows a room's notices in a NoticeView. When the view is created, initData calls requestNotices,
 * which sends one GET to the configured top-msg address for the room. The JSON data array is
 * turned into KeyValue items, with the message as key and the ts number as a string value. These
 * items are kept in noticeDataModuleList and added to the view. If the view is built again, the
 * kept items are re-added and no new request is sent.
 */
package com.dramevel.koo_main.fragment.notice;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dramevel.koo_common.noticemodule.NoticeView;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorListener;
import unnamed.FailureListener;
import unnamed.RestClient;
import com.alibaba.fastjson.JSON;
import unnamed.KeyValue;
import unnamed.LogUtils;
import unnamed.SuccessListener;

public
class
NoticeFragment
 extends
 BaseFragment {
    private int roomId;
    private NoticeView noticeView;
    private List<KeyValue> noticeDataModuleList;
    /**
     * Turns true only when a response arrives, and back to false on error or failure. A later
     * requestNotices call can therefore retry after an error but not after a success.
     */
    private boolean isRequest = false;

    /**
     * 公告
     * 
     * @param roomId 房间ID
     */
    public static NoticeFragment create(int roomId) {
        Bundle args = new Bundle();
        args.putInt("roomId", roomId);
        NoticeFragment fragment = new NoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public
    void
    onCreate(@Nullable Bundle savedInstanceState) {
        super
                .onCreate(savedInstanceState);
        // The room id is passed in the arguments under "roomId", as set by create.
        roomId = getArguments().getInt("roomId");
    }

    @Override
    public
    void
    initView() {
        noticeView = bindViewId(R.id.noticeview);
        // BaseFragment runs initView before initData. When the view is recreated after notices
        // were loaded, they are re-added here, and requestNotices then skips the network because
        // the list is non-null.
        if (noticeDataModuleList != null) {
            for (KeyValue notice : noticeDataModuleList) {
                noticeView.addNotice(notice);
            }
        }
    }

    @Override
    public
    int
    getLayoutId() {
        return R.layout.fragment_notice;
    }

    @Override
    public
    void
    initData() {
        requestNotices();
    }

    @Override
    public
    void
    initEvent() {

    }

    /**
     * Returns the notices for code 0, and null for any other code. It also returns null on any
     * exception, such as bad JSON or a missing data array, after logging it. Example:
     * {"code":0,"data":[{"msg":"hi","ts":5}]} gives one KeyValue with key "hi" and value "5".
     */
    private List<KeyValue>
    convert(String content){
        try {
        JSONObject jsonObject = JSON.parseObject(content);
        int code = jsonObject.getInteger("code");
        if (code == 0) {
                List<KeyValue> list = new ArrayList<KeyValue>();
                JSONArray msgs = jsonObject.getJSONArray("data");
                int count = msgs.size();
                for (int i = 0; i < count; i++) {
                    JSONObject current = msgs.getJSONObject(i);
                    String msg = current.getString("msg");
                    long ts = current.getLong("ts");
                    KeyValue item = new KeyValue();
                    item.setKey(msg);
                    item.setValue(ts+"");
                 list.add(item);
                }


                return list;
            }


        }catch (Exception e){
            LogUtils.logError(e.getMessage());
        }
        return null;
    }

    public void requestNotices() {
          if (isRequest==false){
              if (noticeDataModuleList==null){
                  String roomprovider = String.valueOf(GK.getConfiguration(ConfigType.topmsgurl.name()));
                  // The room id goes in the query string and the request is sent as a GET.
                  String url = roomprovider + "/top-msg?room_id=" + roomId ;
                  RestClient
                          .newBuilder()
                          .setUrl(url)
                          .setSuccessListener(new SuccessListener() {
                              @Override
                              public void onSuccess(String content) {
                                  LogUtils.log("notice : "+content);
                                  isRequest = true;
                                  // The list is checked again so that one already set by an
                                  // earlier response is kept. A body that convert rejects leaves
                                  // the list null while isRequest stays true, so no further
                                  // request is made.
                                  if (noticeDataModuleList==null){
                                      noticeDataModuleList = convert(content);
                                      if (noticeDataModuleList!=null){
                                          for (KeyValue notice:noticeDataModuleList){
                                              noticeView.addNotice(notice);
                                          }
                                      }

                                  }
                              }
                          })
                          .setErrorListener(new ErrorListener() {
                              @Override
                              public void onError(int errorCode, String desc) {
                                  // Resetting here lets the next requestNotices call send the
                                  // request again.
                                  isRequest =false;
                              }
                          })
                          .setFailureListener(new FailureListener() {
                              @Override
                              public void onFailure() {
                                  isRequest = false;
                              }
                          })
                          .build()
                          .get();
              }
          }
    }
}
