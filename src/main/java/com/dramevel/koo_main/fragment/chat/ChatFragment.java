/*
 * Replays a room's chat in step with playback. The player side calls updateTimeView with the
 * current second. For the current minute and the next one, this requests chat from the replay chat
 * endpoint at most once per minute, caching the replies by the second each message was sent. When
 * playback reaches a cached second, those messages are posted to ImChatShowView and passed to
 * onDanMuEvent. The chat view stays invisible and the no-chat placeholder visible until the first
 * message is shown.
 */
package com.dramevel.koo_main.fragment.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.chat.widget.ImChatShowView;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.fragment.BaseFragment;
import com.dramevel.koo_main.inter.OnDanMuEvent;
import com.dramevel.koo_main.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ErrorListener;
import unnamed.FailureListener;
import unnamed.RestClient;
import com.alibaba.fastjson.JSON;
import unnamed.LogUtils;
import unnamed.SuccessListener;
import com.core.timer.ITimerListener;

public
class
ChatFragment
 extends
 BaseFragment
 implements ITimerListener{
    private int roomId;
    /**
     * Chat messages keyed by the playback second they were sent at; filled by loadData's response
     * handler and read by updateTimeView.
     */
    private Map<Integer,List<ChatWebModle>> chatRequestList;
    /**
     * Minutes already requested, with key and value both set to the minute. An entry is added when
     * the request is sent, so a minute whose request fails is not asked for again.
     */
    private Map<Integer,Integer> alreadyRquestChatDic;
    private ImChatShowView imChatShowView;
    private RelativeLayout layoutBackNoChat;

    /**
     * The room id travels in the arguments under "id" and is read in onCreate, which also creates
     * both caches before any view exists.
     */
    public static
    ChatFragment
    create(int id) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private OnDanMuEvent onDanMuEvent;

    public
    void
    setOnDanMuEvent(OnDanMuEvent onDanMuEvent) {
        this.onDanMuEvent = onDanMuEvent;
    }

    @Override
    public
    void
    onCreate(@Nullable Bundle savedInstanceState) {
        super
            .onCreate(savedInstanceState);
        roomId =
        getArguments().getInt("id");
        chatRequestList = new HashMap<>();
        alreadyRquestChatDic = new HashMap<>();
    }

    @Override
    public
    int
    getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    public
    void
    initView() {
        imChatShowView = bindViewId(R.id.chatshowview);
        imChatShowView.setVisibility(View.INVISIBLE);
        layoutBackNoChat =  bindViewId(R.id.layoutBackNoChat);
        layoutBackNoChat.setVisibility(View.VISIBLE);
        // The media path for the chat view is the app's external cache directory plus "/vod".
        String cachePath = this.getContext().getExternalCacheDir().getPath() + "/" + "vod";
        LogUtils.log("cachePath;" + cachePath);
        imChatShowView.setMediaPlayPath(cachePath);

    }

    @Override
    public
    void
    initData() {

    }

    @Override
    public
    void
    initEvent() {

    }

    /**
     * Recreates either cache if it is null, before updateTimeView touches them.
     */
    private void initDatas() {
        if (alreadyRquestChatDic == null)
            alreadyRquestChatDic = new HashMap<>();
        if (chatRequestList == null)
            chatRequestList = new HashMap<>();
    }

    public
    void
    stopAudio() {
        // Does nothing before initView has bound the chat view.
        if (null!=imChatShowView) {
            imChatShowView.clearMessages();
        }
    }

    @Override
    public
    void
    onTimer() {

    }

    public
    void
    updateTimeView(int currentPos) {
        // Converts seconds to a minute index for requests; for example, 125 gives minute 2.
        int posMinute = (int)Math.floor(currentPos/60);
        LogUtils.log("for test chat updateTimeView"+currentPos);
        initDatas();
       // A minute not yet requested is requested now and shows nothing on this call, because its
       // messages arrive asynchronously. Otherwise, the messages cached for this exact second are
       // shown. Each one also makes the chat view visible, notifies onDanMuEvent and hides the
       // no-chat placeholder.
       if(!alreadyRquestChatDic.containsKey(posMinute)){
           loadData(posMinute);
       }else if (chatRequestList.containsKey(currentPos)){
           List<ChatWebModle> webModles = chatRequestList.get(currentPos);
           for (ChatWebModle cw:webModles){

               imChatShowView.postWebMessage(cw);
               imChatShowView.setVisibility(View.VISIBLE);

               if (onDanMuEvent!=null){
                   onDanMuEvent.onChatShow(cw);
               }
               layoutBackNoChat.setVisibility(View.GONE);

           }

       }
                    //预加载后面一分钟数据
        loadData(posMinute+1);


    }

    /**
     * The argument is a minute index, sent with the room id as time_pos. Once a minute is marked,
     * later calls for it return at once.
     */
    private void loadData(int currentPos){
        if(!alreadyRquestChatDic.containsKey(currentPos)) {
            LogUtils.log("for test chat loadData"+currentPos);
            alreadyRquestChatDic.put(currentPos, currentPos);
            RestClient.newBuilder()
                    .setUrl(GK.getConfiguration(ConfigType.providerurl.name()) + "/replay/chat")
                    .addParam("roomid", roomId)
                    .addParam("time_pos", currentPos)
                    .setSuccessListener(new SuccessListener() {
                        @Override
                        public void onSuccess(String content) {
                            LogUtils.log("for test chat onSuccess"+content);

                            JSONObject jsonObject;
                            try {
                                 // A body that is not JSON is dropped without logging.
                                 jsonObject = JSON.parseObject(content);
                            }catch (Exception e){
                                return;
                            }
                            int code = jsonObject.getInteger("code");
                            // Code 0 means the data array holds messages; any other code shows the
                            // server's desc in a toast.
                            if (code == 0) {
                                JSONArray chatarr = jsonObject.getJSONArray("data");
                                if (chatarr != null && !chatarr.equals("")) {
                                    int arrcount = chatarr.size();
                                    for (int i = 0; i < arrcount; i++) {
                                        JSONObject current = chatarr
                                                .getJSONObject(i);
                                        String chat = current
                                                .getString("chat");
                                        int type = current.getInteger("type");
                                        String sendName = current
                                                .getString("name");
                                        Integer startSecondTime = current
                                                .getInteger("chat_second");
                                        current.getString("chat_time");

                                        // Only the message, sender name and type come from the
                                        // response; account type, source and time are set to 0.
                                        ChatWebModle webModle = new ChatWebModle();
                                        webModle.setAccountType(0);
                                        webModle.setMsg(chat);
                                        webModle.setMsgSource(0);
                                        webModle.setName(sendName);
                                        webModle.setTime(0L);
                                        webModle.setType(type);
                                        // Messages are grouped by chat_second. Two messages both
                                        // at second 130 end up in one list under key 130 and are
                                        // shown together when playback reaches 130.
                                        if (chatRequestList.containsKey(startSecondTime)){
                                            List<ChatWebModle> tmp = chatRequestList.get(startSecondTime);
                                            if (tmp == null){
                                                tmp = new ArrayList<ChatWebModle>();
                                            }
                                            tmp.add(webModle);
                                        }else{
                                            List<ChatWebModle> tmp = new ArrayList<ChatWebModle>();
                                            tmp.add(webModle);
                                            chatRequestList.put(startSecondTime,tmp);
                                        }

                                    }
                                }
                            }else{
                                String desc = jsonObject.getString("desc");
                                ToastUtil.showShort(ChatFragment.this.getContext(),desc);
                            }
                        }
                    })
                    .setErrorListener(new ErrorListener() {
                        @Override
                        public void onError(int errorCode, String desc) {
                            // Errors and failures are only logged, and the minute stays marked as
                            // requested.
                            LogUtils.log("for test chat onError"+desc);

                        }
                    })
                    .setFailureListener(new FailureListener() {
                        @Override
                        public void onFailure() {
                            LogUtils.log("for test chat onFailure");
                        }
                    })
                    .build()
                    .postRaw();
        }
    }
}
