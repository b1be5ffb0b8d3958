/*
 * Shows a chat transcript as a vertical RecyclerView driven by an ImContentAdapter that holds the
 * view's message list, and forwards record and playback commands straight to that adapter.
 * Incoming web messages are converted off the UI thread on an executor, then handed to the adapter
 * either as a new message or as an appended one. A touch on the list reports a down event to an
 * optional listener without consuming the touch.
 */
package com.dramevel.chat.widget;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dramevel.chat.adapter.ImContentAdapter;
import com.dramevel.chat.modle.ChatMessageModle;
import com.dramevel.chat.modle.ChatWebModle;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.dramevel.R;
import unnamed.ChatMessageConverter;
import unnamed.OnShowViewClickListener;

public class ImChatShowView extends RelativeLayout {
    protected Context context;
    private RecyclerView recyclerView;
    /**
     * Created empty in init and handed to the adapter; no method here reads or writes it
     * afterwards, so messages reach the list only through adapter calls.
     */
    private List<ChatMessageModle> messages;
    private ImContentAdapter adapter;
    private ThreadPoolExecutor executor;
    private OnShowViewClickListener clickListener = null;

    public ImChatShowView(Context context) {
        super(context);
        init(context);
    }

    public ImChatShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImChatShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_imcontent, this);
        recyclerView = (RecyclerView) findViewById(R.id.im_content_rc);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        messages = new LinkedList<>();
        adapter = new ImContentAdapter(context, messages, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Returning false leaves the event to the RecyclerView, so scrolling and item clicks still
        // work while the listener hears each press. Only ACTION_DOWN is reported, once per
        // gesture.
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && clickListener != null) {
                    clickListener.onShowViewClick();
                }
                return false;
            }
        });
        if (executor == null) {
            // With no core threads and an unbounded queue, submissions are queued and a single
            // worker is started only when none is alive, so web messages are processed one at a
            // time in posting order. The worker ends after one idle second, and the 300 limit is
            // not reached.
            executor = new ThreadPoolExecutor(0, 300, 1, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }
    }

    /**
     * Adds a trailing slash if missing, e.g. "abc" becomes "abc/" while "abc/" is kept as is; a
     * null sessionId throws at endsWith.
     */
    public void setMediaPlayPath(String sessionId) {
        String id = sessionId;
        if (!id.endsWith("/")) {
            id = id + "/";
        }
        adapter.setSessionId(id);
    }

    public void removeMessage(String recordId) {
        adapter.markRecordUnread(recordId);
    }

    public void updateMessage(String recordId) {
        adapter.markRecordRead(recordId);
    }

    public void clearMessages() {
        adapter.stopPlaying();
    }

    public void loadMessages(String recordId, ImContentAdapter.UploadFailedListener listener) {
        adapter.markRecordFailed(recordId);
        adapter.setUploadFailedListener(listener);
    }

    public void postWebMessage(ChatWebModle webMsg) {
        // Each message gets its own SendWebThread object, but it runs as a plain task on the pool
        // worker and is never started as a thread of its own.
        executor.execute(new SendWebThread(webMsg));
    }

    public void stopPlayback() {
        adapter.scrollToBottom();
    }

    public void setOnShowViewClickListener(OnShowViewClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 处理web消息的线程
     */
    public class SendWebThread extends Thread {

        private ChatWebModle webModle;

        /**
         * 接收消息的构造器
         *
         * @param webModle web消息
         */
        public SendWebThread(ChatWebModle webModle) {
            this.webModle = webModle;
        }

        @Override
        public void run() {
            // Thread.run does nothing here, because the object was built without a target
            // Runnable.
            super.run();
            ChatMessageModle message = ChatMessageConverter.getInstance().toChatMessage(webModle);
            // A null result from the converter drops the message without any callback.
            if (message != null) {
                // 有文字消息，则添加
                if (!TextUtils.isEmpty(webModle.getMsg())) {
                    adapter.addMessage(message);
                } else {
                    // 没有文字消息，附加
                    message.setRecorded(false);
                    adapter.appendMessage(message);
                }
            }
        }
    }
}
