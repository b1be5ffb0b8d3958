/*
 * Binds a chat message list to a RecyclerView, showing emoji text or voice bubbles whose width
 * grows with duration. New messages are added on the handler's thread and the list is trimmed past
 * 10000 entries. A later post refreshes the list and scrolls to the end if the user was near the
 * bottom. Tapping a voice bubble downloads, plays and animates it. playingPosition keeps the
 * playing position so rebinding restores the animation. Voice status is stored in PreferenceStore
 * as "0", "1" or "2". setSessionId must run before playback.
 */
package com.dramevel.chat.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramevel.chat.modle.ChatMessageModle;
import com.dramevel.chat.widget.ClickImageView;

import java.util.List;

import net.dramevel.R;
import unnamed.RecordPlayer;
import unnamed.CachedFileDownloader;
import unnamed.FileDownloadCallback;
import unnamed.EmojiTextParser;
import unnamed.LowerCaseMd5;
import unnamed.PreferenceStore;

public class ImContentAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list, changed in place on the handler's thread.
     */
    private List<ChatMessageModle> messages;
    private RecyclerView recyclerView;
    private Context context;


    /**
     * Fetches voice files before playback.
     */
    private CachedFileDownloader uploader;
    /**
     * Null until setSessionId is called; playback depends on it.
     */
    private RecordPlayer recordPlayer;
    /**
     * Bound to the constructing thread's looper. List edits, refreshes and download callbacks are
     * posted here.
     */
    private Handler handler = new Handler();

    private String sessionId;
    private int maxBubbleWidth;
    private int minBubbleWidth;
    private AnimationDrawable playingAnimation;
    /**
     * Adapter position of the playing voice message as a string, or null when nothing is playing.
     */
    private String playingPosition;

    public ImContentAdapter(Context context, List<ChatMessageModle> msgList, RecyclerView recyclerView) {
        this.context = context;
        this.messages = msgList;
        this.recyclerView = recyclerView;
        // Initialises the store before bind reads any status from it.
        PreferenceStore.init(context);
        uploader = new CachedFileDownloader();

        initBubbleWidths(context);
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        recordPlayer = new RecordPlayer(sessionId);
    }


    private void initBubbleWidths(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // For a 1080-pixel-wide screen this gives a maximum of 648 and a minimum of 162.
        maxBubbleWidth = (int) (metrics.widthPixels * 0.6f);
        minBubbleWidth = (int) (metrics.widthPixels * 0.15f);
    }

    public void addMessage(final ChatMessageModle message) {
        // Voice messages from source 1 are skipped here; appendMessage has no such filter.
        if (message.getMsgType() == 1 && message.getMsgSource() == 1) {
            return;
        }
        // Trimming and adding run together on the handler's thread, so the playing position shifts
        // in the same step as the list.
        handler.post(new Runnable() {
            public void run() {
                trimOldest();
                messages.add(message);
            }
        });
        // This refresh is posted after the add on the same handler, so it runs once the message is
        // in the list.
        scrollToBottomWhenIdle();
    }

    /**
     * Past 10000 entries the oldest 4000 are removed, and the playing position moves with its
     * message. For example, 10001 becomes 6001, then 6002 after the add.
     */
    private void trimOldest() {
        if (messages.size() <= 10000) {
            return;
        }
        messages.subList(0, 4000).clear();
        if (!TextUtils.isEmpty(playingPosition)) {
            int pos = Integer.parseInt(playingPosition) - 4000;
            // If the playing message was itself trimmed, its index goes negative and the position
            // is cleared.
            playingPosition = pos >= 0 ? String.valueOf(pos) : null;
        }
    }


    public void appendMessage(final ChatMessageModle message) {
        handler.post(new Runnable() {
            public void run() {
                trimOldest();
                messages.add(message);
            }
        });

        scrollToBottomWhenIdle();

    }


    private void scrollToBottomWhenIdle() {
        // While the list is laying out or scrolling, the calling thread sleeps 20 ms and checks
        // again, recursing until the list is idle.
        if (recyclerView.isComputingLayout() || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            try {
                Thread.sleep(20);
                scrollToBottomWhenIdle();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                    // Follows the new message only when the user was already near the end.
                    if (isAtBottom()) {
                        recyclerView.scrollToPosition(getItemCount() - 1);
                    }
                }
            });
        }

    }


    public void markRecordUnread(String recordUrl) {
        // The key is the md5 of the given string, while bind looks up the md5 of the message's
        // record id, so the same string must be passed for the row to change. "0" shows the
        // spinner.
        PreferenceStore.putValue(LowerCaseMd5.md5(recordUrl), "0");
        notifyDataSetChanged();
    }

    public void markRecordRead(String recordUrl) {
        // "1" hides both the spinner and the failure icon.
        PreferenceStore.putValue(LowerCaseMd5.md5(recordUrl), "1");
        notifyDataSetChanged();
    }

    public void markRecordFailed(String recordUrl) {
        // "2" shows the failure icon, which opens the resend dialog.
        PreferenceStore.putValue(LowerCaseMd5.md5(recordUrl), "2");
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct view type for each position keeps every holder tied to one position instead
        // of being recycled across rows.
        return position;
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createImViewHolder(viewGroup, viewType);
    }

    @NonNull
    public ImViewHolder createImViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_imcontent_item, viewGroup, false);
        return new ImViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((ImViewHolder) viewHolder, i);
    }

    public void bindViewHolder(final ImViewHolder holder, final int position) {
        // Reads by the holder's current adapter position, not by the position argument.
        final ChatMessageModle message = messages.get(holder.getAdapterPosition());
        Log.i("getAdapterPosition", "holder.getAdapterPosition()  = " + holder.getAdapterPosition());
        // Appending "" turns a null name into the text "null".
        holder.nameView.setText(message.getName() + "");
        holder.nameView.setVisibility(View.VISIBLE);
        holder.typeIcon.setVisibility(View.VISIBLE);


//type:0为普通用户，1为老师，2为助教，-2为系统消息
        if (message.getType() == 0) {
            //accountType: 0普通用户，1VIP，2SVIP
            if (message.getAccountType() == 0) {
                holder.typeIcon.setVisibility(View.GONE);
            } else if (message.getAccountType() == 1) {
                holder.typeIcon.setBackgroundResource(R.mipmap.im_user_vip);
            } else if (message.getAccountType() == 2) {
                holder.typeIcon.setBackgroundResource(R.mipmap.im_user_svip);
            }
        } else if (message.getType() == 1) {
            holder.typeIcon.setBackgroundResource(R.mipmap.im_user_teacher);
        } else if (message.getType() == 2) {
            holder.typeIcon.setBackgroundResource(R.mipmap.im_user_helper);
        } else if (message.getType() == -2) {
            holder.typeIcon.setBackgroundResource(R.mipmap.im_system_msg);
            holder.nameView.setVisibility(View.GONE);
        } else if (message.getType() == -1) {

        }


        // msgType 1 gets the voice layout; every other type is shown as text.
        if (message.getMsgType() == 1) {
            holder.recordLayout.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.GONE);
            holder.loadingBar.setVisibility(View.GONE); //隐藏文件下载进度条
            holder.uploadFailedView.setVisibility(View.GONE); //隐藏发送失败图标
            holder.reloadView.setVisibility(View.GONE); //隐藏重新加载按钮
            holder.durationView.setText(message.getRecordDuration() + "''");

            // Rebinding the playing row restarts its animation; other rows show the static frame
            // for their source.
            if (String.valueOf(holder.getAdapterPosition()).equals(playingPosition)) {
                startPlayingAnimation(holder.animView, message);
            } else {
                if (message.getMsgSource() == 1) {
                    holder.animView.setBackgroundResource(R.drawable.v_anim_white3);
                } else {
                    holder.animView.setBackgroundResource(R.drawable.v_anim_gray3);
                }
            }

            // The status lookup is skipped for messages without a record id. Other stored values
            // leave the views as reset above.
            if (!TextUtils.isEmpty(message.getRecordId())) {
                if (PreferenceStore.getValue(LowerCaseMd5.md5(message.getRecordId())).equals("0")) {
                    holder.loadingBar.setVisibility(View.VISIBLE);
                    holder.uploadFailedView.setVisibility(View.GONE);
                } else if (PreferenceStore.getValue(LowerCaseMd5.md5(message.getRecordId())).equals("1")) {
                    holder.loadingBar.setVisibility(View.GONE);
                    holder.uploadFailedView.setVisibility(View.GONE);
                } else if (PreferenceStore.getValue(LowerCaseMd5.md5(message.getRecordId())).equals("2")) {
                    holder.loadingBar.setVisibility(View.GONE);
                    holder.uploadFailedView.setVisibility(View.VISIBLE);
                    holder.uploadFailedView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showResendDialog(message);
                        }
                    });
                }
            }


            ViewGroup.LayoutParams layoutParams = holder.recordView.getLayoutParams();
            // Width is the minimum plus max/60 for each second. On a 1080-pixel screen, 10 seconds
            // gives 162 + 10.8 × 10 = 270 pixels and 60 seconds gives 810. The duration must parse
            // as an integer.
            layoutParams.width = (int) (minBubbleWidth + (maxBubbleWidth / 60f) * Integer.valueOf(message.getRecordDuration()));
            holder.recordView.setLayoutParams(layoutParams);
            holder.animView.setVisibility(View.VISIBLE);

            holder.recordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    uploadAndPlayRecord(message, holder);
                }
            });
        } else {
            holder.recordLayout.setVisibility(View.GONE);
            /*
             * 显示图文消息
             */
            holder.contentLayout.setVisibility(View.VISIBLE);
            StringBuffer stringBuffer = new StringBuffer();
            // Fragments within an item join directly, and items are separated by line breaks with
            // none after the last. So [[a, b], [c]] gives ab, a line break, then c.
            for (int i = 0; i < message.getMsgList().size(); i++) {
                List<String> msgItem = message.getMsgList().get(i);
                for (int j = 0; j < msgItem.size(); j++) {
                    stringBuffer.append(msgItem.get(j));
                }

                if (i != message.getMsgList().size() - 1) {
                    stringBuffer.append("\n");
                }
            }

            SpannableString spannableString = EmojiTextParser.createEmojiText(context, stringBuffer.toString(), (int) holder.contentView.getTextSize());
            holder.contentView.setText(spannableString);
        }

        // Source 1 gets blue bubbles with white duration text. Other sources get gray bubbles,
        // plus a red dot on voice messages not yet played.
        if (message.getMsgSource() == 1) {
            holder.contentLayout.setBackgroundResource(R.drawable.im_content_msg_blue);
            holder.recordView.setBackgroundResource(R.drawable.im_content_msg_blue);
            holder.durationView.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.contentLayout.setBackgroundResource(R.drawable.im_content_msg_gray);
            holder.recordView.setBackgroundResource(R.drawable.im_content_msg_gray);
            if (message.getMsgType() == 1) {
                if (!message.isRecorded()) {
                    holder.redCircle.setVisibility(View.VISIBLE);
                } else {
                    holder.redCircle.setVisibility(View.GONE);
                }
            }
            holder.durationView.setTextColor(Color.parseColor("#999999"));
        }
    }


    private void uploadAndPlayRecord(final ChatMessageModle message, final ImViewHolder holder) {
        // 再次点击停止播放
        if (!TextUtils.isEmpty(playingPosition) && playingPosition.equals(String.valueOf(holder.getAdapterPosition()))) {
            stopPlaying();
        } else {
            // 开始下载录音
            uploader.download(message.getRecordUrl(), sessionId, message.getRecordId(), new FileDownloadCallback() {
                @Override
                public void onStart() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.reloadView.setVisibility(View.GONE);
                            holder.loadingBar.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onSuccess(final String path) {
                    handler.post(new Runnable() {
                        public void run() {
                            holder.loadingBar.setVisibility(View.GONE);
                            holder.reloadView.setVisibility(View.GONE);
                            recordPlayer.play(path, new RecordPlayer.PlaybackListener() {
                                @Override
                                public void onPrepared() {
                                    // Marks the message played before animating, so later binds
                                    // hide the red dot. playingPosition is set only once playback
                                    // is prepared.
                                    message.setRecorded(true);
                                    holder.redCircle.setVisibility(View.GONE);
                                    startPlayingAnimation(holder.animView, message);
                                    playingPosition = String.valueOf(holder.getAdapterPosition());
                                }

                                @Override
                                public void onCompletion() {
                                    // Also clears playingPosition, so a rebind shows the static
                                    // frame.
                                    stopPlayingAnimation(holder.animView, message);
                                }
                            });
                        }
                    });
                }

                @Override
                public void onError(Exception e) {
                    handler.post(new Runnable() {
                        public void run() {
                            holder.reloadView.setVisibility(View.VISIBLE);
                            holder.loadingBar.setVisibility(View.GONE);
                            Toast.makeText(context, R.string.sendRecordFaild, Toast.LENGTH_SHORT).show();
                            // Retry runs the same download-and-play path again.
                            holder.reloadView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    uploadAndPlayRecord(message, holder);
                                }
                            });
                        }
                    });
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return messages == null ? 0 : messages.size();
    }

    /**
     * Looks up the row's child views once for each inflated item.
     */
    public static class ImViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView typeIcon;
        TextView contentView;
        LinearLayout recordLayout;
        ClickImageView recordView;
        TextView durationView;
        ProgressBar loadingBar;
        ImageView animView;
        ImageView uploadFailedView;
        ImageView reloadView;
        View redCircle;
        RelativeLayout contentLayout;

        public ImViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.imcontent_name);
            contentView = (TextView) itemView.findViewById(R.id.imcontent_content);
            typeIcon = (ImageView) itemView.findViewById(R.id.imcontent_type);
            recordView = (ClickImageView) itemView.findViewById(R.id.recording_view);
            durationView = (TextView) itemView.findViewById(R.id.recording_duration);
            recordLayout = (LinearLayout) itemView.findViewById(R.id.recording_layout);
            loadingBar = (ProgressBar) itemView.findViewById(R.id.loadingBar);
            animView = (ImageView) itemView.findViewById(R.id.ivAnim);
            uploadFailedView = (ImageView) itemView.findViewById(R.id.upLoadFailed);
            reloadView = (ImageView) itemView.findViewById(R.id.reload);
            redCircle = itemView.findViewById(R.id.redCircle);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.imcontent_content_layout);
        }
    }


    public boolean isAtBottom() {
        // offset is how far the list can scroll. The list counts as at the bottom unless it sits
        // more than 450 pixels above the end. With range 5000 and extent 1500, offset is 3500:
        // scrollY 3000 is not at the bottom, 3100 is. Content that fits gives offset 0 and true.
        int scrollY = recyclerView.computeVerticalScrollOffset();
        int offset = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        if (offset != 0 && scrollY <= offset - 450) {
            return false;
        }
        return true;
    }

    public void scrollToBottom() {
        recyclerView.scrollToPosition(getItemCount() - 1);
    }

    private void startPlayingAnimation(ImageView anim, ChatMessageModle msg) {
        // Only one animation is tracked, so starting a new one resets the previous one to its
        // first frame.
        if (playingAnimation != null) {
            playingAnimation.stop();
            playingAnimation.selectDrawable(0);
        }

        if (msg.getMsgSource() == 1) {
            anim.setBackgroundResource(R.drawable.v_anim_white3);
            // The second resource replaces the first. The background must then be an
            // AnimationDrawable, or the cast below fails.
            anim.setBackgroundResource(R.drawable.anim_play_white);
        } else {
            anim.setBackgroundResource(R.drawable.v_anim_gray3);
            anim.setBackgroundResource(R.drawable.anim_play_gray);
        }
        playingAnimation = (AnimationDrawable) anim.getBackground();
        playingAnimation.start();
    }

    private void stopPlayingAnimation(ImageView anim, ChatMessageModle msg) {
        if (playingAnimation != null) {
            playingAnimation.stop();
            playingAnimation.selectDrawable(0);
            // Clearing the position lets rebinds show the static frame.
            playingPosition = null;

            if (msg.getMsgSource() == 1) {
                anim.setBackgroundResource(R.drawable.v_anim_white3);
            } else {
                anim.setBackgroundResource(R.drawable.v_anim_gray3);
            }
        }
    }

    public void stopPlaying() {
        // Stops both the animation and the player; the player is null until setSessionId is
        // called.
        if (playingAnimation != null) {
            playingAnimation.stop();
            playingAnimation.selectDrawable(0);
            playingPosition = null;
        }
        if (recordPlayer != null) {
            recordPlayer.stop();
        }
    }

    public interface UploadFailedListener {
        /**
         * Receives the duration, file path and record id of the failed voice message.
         */
        void onUpLoadFailed(long time, String localFilePath, String recordId);
    }


    private UploadFailedListener uploadFailedListener = null;

    public void setUploadFailedListener(UploadFailedListener l) {
        uploadFailedListener = l;
    }

    private void showResendDialog(final ChatMessageModle message) {
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage("是否重新发送消息？")
                .setNegativeButton("重新发送", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (uploadFailedListener != null) {
                            // Passes the duration parsed as a long, the record url and the id.
                            // With no listener set, the dialog only closes.
                            uploadFailedListener.onUpLoadFailed(Long.valueOf(message.getRecordDuration()), message.getRecordUrl(), message.getRecordId());
                        }
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

}
