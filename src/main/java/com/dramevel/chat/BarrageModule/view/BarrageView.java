/*
 * Shows chat messages as single-line texts that slide across the view, each on a free row taken
 * from row tables handed to the layouter. addMessage converts and queues a message, then submits a
 * high-priority task that runs showNextBarrage. When an animation ends, it frees the row, removes
 * the text and reports the remaining queue size to a listener, which schedules the next display.
 * pendingCount caps how many display tasks are outstanding; messages queued past the cap wait
 * until an animation end pulls them. addMessage, showNextBarrage and the animation-end handler
 * share the view's monitor.
 */
package com.dramevel.chat.BarrageModule.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevel.chat.BarrageModule.ThreadUtils.BarragePriority;
import com.dramevel.chat.modle.ChatMessageModle;
import com.dramevel.chat.modle.ChatWebModle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import unnamed.AnimationFactory;
import unnamed.ChatConstants;
import unnamed.ChatMessageConverter;
import unnamed.EmojiTextParser;
import unnamed.MessageQueue;
import unnamed.PriorityExecutor;
import unnamed.PriorityTask;
import unnamed.ScreenUtils;
import unnamed.TextLayouter;

public class BarrageView extends RelativeLayout {
    /**
     * Start of the slide, taken from the screen width in onMeasure rather than from the measured
     * width.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Top offset of each row, by row index. It is read in showNextBarrage and passed to the
     * layouter along with slotOccupied.
     */
    private List messageTexts;
    /**
     * Maps row index to a flag where true marks a free row. showNextBarrage sets a row false when
     * it takes it, animation end sets it back, and clear() sets every row true.
     */
    private Map<Integer, Boolean> slotOccupied;

    private PriorityExecutor executor;
    private TextLayouter layouter;

    /**
     * Text size in pixels, used for the TextView and for measuring text width.
     */
    private int textSize = 50;
    /**
     * Cap on pendingCount. The checks use <=, so with 150 up to 151 display tasks can be
     * outstanding.
     */
    private int maxQueueSize = 150;
    /**
     * Bound to the looper of the thread that builds the view; addView is posted here.
     */
    private Handler handler = new Handler();

    /**
     * Display tasks submitted whose animation has not yet ended. It goes up on submit and down in
     * onAnimationEnd.
     */
    private int pendingCount = 0;

    /**
     * Animations in flight, kept so clear() can cancel them.
     */
    private LinkedList<Animation> animations = new LinkedList<Animation>();
    private Animation currentAnimation = null;
    private Context context;

    private MessageQueue messageQueue;

    public BarrageView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BarrageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public BarrageView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        // 设置背景色透明
        setBackgroundColor(android.graphics.Color.TRANSPARENT);
        messageTexts = new ArrayList();

        slotOccupied = new HashMap<Integer, Boolean>();

        executor = new PriorityExecutor(5, true);

        layouter = new TextLayouter();

        messageQueue = new MessageQueue();

        // Default listener: after each animation end, if messages remain and the cap allows, it
        // schedules another display. Replacing it through setTextQueueSizeListener stops this
        // draining.
        setTextQueueSizeListener(new TextQueueSizeListener() {
            @Override
            public void onTextQueueSizeChanged(int count) {
                if (count > 0 && pendingCount <= maxQueueSize) {
                    pendingCount++;
                    enqueueDisplay();
                }
            }
        });
    }


    public synchronized void addMessage(ChatWebModle msgInfo, String someWhere) {
        ChatMessageModle buildMsgInfo = ChatMessageConverter.getInstance().toChatMessage(msgInfo);
        // The converter may yield null; such messages are dropped without touching the queue.
        if (buildMsgInfo == null) {
            return;
        }
        // someWhere must be non-null. The BARRAGE_INSERT_FIRST marker puts the message at the head
        // so it is shown next.
        if (someWhere.equals(ChatConstants.BARRAGE_INSERT_FIRST)) {
            messageQueue.addFirst(buildMsgInfo);
        } else {
            messageQueue.add(buildMsgInfo);
        }

        // Schedules only when under the cap. Otherwise the message stays queued until an animation
        // end fires the listener.
        if (pendingCount <= maxQueueSize) {
            pendingCount++;
            enqueueDisplay();
        }

    }


    private void enqueueDisplay() {
        // Each task shows at most one message: the queue head when the task runs, which is not
        // necessarily the message just added.
        PriorityTask task = new PriorityTask(BarragePriority.HIGH, new Runnable(){
          public void run()
          {
            showNextBarrage();
          }
        });
        executor.execute(task);
    }


    public void setSpeed(int speed) {
        layouter.speed = speed;
    }

    public void clear() {
        messageQueue.clear();
        // cancel may fire onAnimationEnd, which removes from animations, so the loop runs over a
        // copy.
        if (animations.size() > 0) {
            List<Animation> running = new ArrayList<Animation>(animations);
            for (int i = 0; i < running.size(); i++) {
                if (running.get(i) != null) {
                    running.get(i).cancel();
                }
            }
            animations.clear();
        }
        removeAllViews();

        // Assumes keys 0 to n-1. It frees every row so new barrages start again from row 0.
        for (int i = 0; i < slotOccupied.size(); i++) {
            slotOccupied.put(i, true);
        }
    }

    public void setBarrageTextSize(String textSize) {
        // Integer.valueOf throws NumberFormatException on non-numeric input. The new size applies
        // to later barrages, and rows are laid out again only on the next height change.
        this.textSize = Integer.valueOf(textSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = ScreenUtils.getWidth(context);
        // Rows are recomputed only when the height changes, so repeated measure passes at the same
        // height keep the current row flags.
        if (viewHeight != ScreenUtils.getSize(heightMeasureSpec)) {
            viewHeight = ScreenUtils.getSize(heightMeasureSpec);
            layouter.layout(String.valueOf(textSize), messageTexts, slotOccupied, viewHeight);
        }
    }

    private synchronized void showNextBarrage() {
        if (!messageQueue.isEmpty()) {
            // Takes the head message and removes it before building its view.
            ChatMessageModle msgInfo = (ChatMessageModle) messageQueue.peek();
            messageQueue.removeHead();
            final TextView textView = new TextView(context);
            textView.setSingleLine(true);
            int position = 0;

            StringBuffer stringBuffer = new StringBuffer();
            // Fragments are joined with no separator because the view is single-line.
            for (int i = 0; i < msgInfo.getMsgList().size(); i++) {
                List<String> msgItem = msgInfo.getMsgList().get(i);
                for (int j = 0; j < msgItem.size(); j++) {
                    stringBuffer.append(msgItem.get(j));
                }

            }
            SpannableString spannableString = EmojiTextParser.createEmojiText(context, stringBuffer.toString(), textSize);
            textView.setText(spannableString);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setShadowLayer(3f, 5f, 5f, Color.parseColor("#000000"));  //设置文字阴影

            // The measured width sets how far past the left edge the text travels.
            int textWidth = (int) layouter.measureWidth(spannableString.toString(), textSize);

            if (textView != null) {
                // Fallback top offset, used only if no row is free.
                position = new Random().nextInt(viewHeight);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // 值为 true 的行空闲，取第一条空闲行
                for (int i = 0; i < slotOccupied.size(); i++) {
                    if (slotOccupied.get(i)) {
                        position = (Integer) messageTexts.get(i);
                        textView.setTag(i);
                        slotOccupied.put(i, false);

                        // Taking the last row marks all rows free again, so rows are handed out in
                        // cycles. With three rows, messages go to rows 0, 1, 2, then 0 again, even
                        // if earlier texts are still moving.
                        if (i == messageTexts.size() - 1) {
                            for (int j = 0; j < slotOccupied.size(); j++) {
                                slotOccupied.put(j, true);
                            }
                        }
                        break;
                    }
                }
                layoutParams.topMargin = position;
                textView.setLayoutParams(layoutParams);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                // Built from the view width and the negated text width, for example 1080 and -300
                // for a 300-pixel text.
                currentAnimation = AnimationFactory.createMoveAnimation(getContext(), viewWidth,
                        -textWidth);

                animations.addLast(currentAnimation);
                currentAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        synchronized (BarrageView.this) {
                            // Frees the row stored in the tag.
                            slotOccupied.put((Integer) textView.getTag(), true);
                            removeView(textView);
                            if (!animations.isEmpty()) {
                                animations.removeFirst();
                            }
                            // Decrements first, then reports the remaining queue size, which the
                            // default listener uses to schedule the next display.
                            pendingCount--;
                            if (textQueueSizeListener != null) {
                                textQueueSizeListener.onTextQueueSizeChanged(messageQueue.size());
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // The animation is set before the view is attached; addView is posted to the
                // handler's thread.
                textView.startAnimation(currentAnimation);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        addView(textView);
                    }
                });
            }
        }
    }

    public interface TextQueueSizeListener {
        void onTextQueueSizeChanged(int count);
    }

    /**
     * Public and replaceable; init installs the default.
     */
    public TextQueueSizeListener textQueueSizeListener = null;

    public void setTextQueueSizeListener(TextQueueSizeListener l) {
        textQueueSizeListener = l;
    }

}
