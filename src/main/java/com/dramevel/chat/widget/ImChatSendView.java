/*
 * Chat input bar combining a text field and send button, an emoji panel and voice recording. It
 * switches between text mode and voice mode according to two permissions, canSendMsg and
 * canSendRecord. setup must run first: it inflates the layout, builds emoji groups from asset
 * folders, and wires ImInputMsgView and ImEmojView listeners back into this view. showEmojiIcon
 * decides whether the emoji panel or the soft keyboard is shown, and voiceMode which input mode is
 * active. voiceModePending carries a voice-mode choice to the next setVisibility(VISIBLE). Text
 * goes out through OnSendMsgListener, and recording events are forwarded to the RecordCallback set
 * here.
 */
package com.dramevel.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dramevel.chat.modle.ChatEmojGroupModel;
import com.dramevel.chat.modle.EmojModle;

import java.util.ArrayList;
import java.util.List;

import net.dramevel.R;
import unnamed.ChatMessageConverter;
import unnamed.ScreenUtils;
import unnamed.DrawableLoader;
import unnamed.InputEventListener;
import unnamed.KeyboardHelper;
import unnamed.OnSendMsgListener;
import unnamed.RecordCallback;

/**
 * 聊天发送界面
 */
public class ImChatSendView extends RelativeLayout {
    private int viewType;
    private InputMethodManager inputMethodManager;
    private LinearLayout inputLayout;
    private Context context;
    private ImInputMsgView inputMsgView;
    private ImEmojView emojView;
    private Handler handler = new Handler();
    private OnSendMsgListener sendListener = null;
    private KeyboardHelper.OnKeyboardStateListener keyboardListener;
    /**
     * Updated by keyboardListener from the reported keyboard height.
     */
    private boolean keyboardOpen = false;//软键盘是否打开 默认关闭
    private ChatMessageConverter messageConverter;
    /**
     * true means the emoji panel is hidden and the button shows the emoji icon. false means the
     * panel is open and the button shows the keyboard icon.
     */
    private boolean showEmojiIcon = true;//默认显示 emoji 图标
    private boolean voiceMode = false;//是否是语音输入模式，默认值是 false 不是语音输入模式
    private boolean canSendRecord = true;//用户能否发送语音
    private boolean canSendMsg = true;//用户能否发送文本消息
    /**
     * Starts true, so the first setVisibility(VISIBLE) with both permissions enters voice mode.
     */
    private boolean voiceModePending = true;
    /**
     * Holds the last value passed to setVisibility, not the view's actual visibility. It starts as
     * GONE.
     */
    private int visibility = GONE;
    private RecordCallback voiceListener;
    private Activity activity;

    public ImChatSendView(Context context) {
        super(context);
        // Needs an Activity context, or the cast throws ClassCastException. The Activity supplies
        // the window, the current focus and the keyboard listener registration.
        activity = (Activity) context;
    }

    public ImChatSendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
    }

    public ImChatSendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (Activity) context;
    }


    /**
     * 初始化函数
     *
     * @param context       Context
     * @param viewType      视图类型
     * @param groupEmojIcon 表情组资源
     */
    public void setup(Context context, final int viewType, String[] groupEmojIcon) {
        this.context = context;
        this.viewType = viewType;
        // The fields used by the other methods stay null until this runs, so setup must be called
        // before them.
        LayoutInflater.from(context).inflate(R.layout.layout_immain, this);
        inputMsgView = (ImInputMsgView) findViewById(R.id.im_input);
        emojView = (ImEmojView) findViewById(R.id.im_emoj);
        inputLayout = (LinearLayout) findViewById(R.id.im_input_ll);
        messageConverter = ChatMessageConverter.getInstance();
        loadEmojiGroups(context, groupEmojIcon);
        // initListeners assigns keyboardListener, which must exist before it is registered below.
        initListeners(context);
        updateEmojPanel();
        // 键盘推上来会挡住 输入框，动态调整输入框高度
        KeyboardHelper.addKeyboardListener(activity, keyboardListener);
    }

    /**
     * 网络是否断开
     */
    public void setIsNetBreak(boolean netBreak) {
        inputMsgView.setIsNetBreak(netBreak);
    }

    /**
     * 开启关闭 文字输入框
     */
    public void setUserCanSendMsg(boolean canSendMsg) {
        inputMsgView.setUserCanSendMsg(canSendMsg);
        this.canSendMsg = canSendMsg;

        if (canSendMsg) {//开启输入框
            inputMsgView.setInputState(true);//可以输入文本
        }
        //关闭输入框时禁用输入，除非软键盘已打开或表情面板正在显示
        if (!canSendMsg && !keyboardOpen && emojView.getVisibility() != View.VISIBLE) {
            inputMsgView.setInputState(false);
        }

        // In voice mode, the keyboard icon shows whether switching back to text is allowed.
        if (voiceMode) {//语音输入模式
            if (canSendMsg) {
                inputMsgView.setKeyboardIcon();
            } else {
                inputMsgView.setKeyboardNotIcon();
            }
        }
    }

    /**
     * 开启关闭 录音图标
     */
    public void setInputEnabled(boolean enableInput) {
        inputMsgView.setAudioRecordVisible(enableInput);// 控制录音图标显示影藏
    }

    public void setUserCanSendRecord(boolean canSendRecord) {
        // Passing the current value again does nothing.
        if (canSendRecord != this.canSendRecord) {
            inputMsgView.setUserCanSendRecord(canSendRecord);
            // While the bar is hidden, the mode switches at once: to voice when recording is
            // allowed, to text when not. While it is shown, the choice waits in voiceModePending
            // for the next setVisibility(VISIBLE).
            if (visibility != VISIBLE) {
                inputMsgView.switchInputMode(canSendRecord);
                voiceMode = canSendRecord;
            } else {
                //界面正在显示时先记下该值，在视图显示的时候再更改输入状态
                voiceModePending = canSendRecord;
            }
            this.canSendRecord = canSendRecord;

            // In text mode, the record icon shows whether voice is allowed.
            if (!voiceMode) {//普通输入模式
                if (canSendRecord) {
                    inputMsgView.setAudioRecordIcon();
                } else {
                    inputMsgView.setRecordSilentIcon();// 录音图标变灰
                }
            }
        }
    }

    /**
     * 设置输入框监听事件
     */
    private void initListeners(final Context context) {
        // 输入框事件监听
        inputMsgView.setOnInputListener(new InputEventListener() {
            @Override
            public void onEmojClick(View focusView) {
                // Each click flips between showing the panel and showing the keyboard.
                showEmojiIcon = !showEmojiIcon;
                updateEmojIcon();
                updateEmojPanel();
            }

            @Override
            public void onVoiceClick(View focusView) {
                if (voiceMode) { // 由语音输入模式切换到普通输入模式,需要判断用户是否有发送文字的权限
                    if (!canSendMsg) {
                        Toast toast = Toast.makeText(context, R.string.closeEdit, Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast((Toast) toast);
                        return;
                    }
                } else {//由普通输入模式切换到 语音输入模式
                    if (!canSendRecord) {
                        Toast toast = Toast.makeText(context, R.string.closeRecord, Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast((Toast) toast);
                        return;
                    }
                }

                // Reached only when the target mode is allowed.
                voiceMode = !voiceMode;
                toggleVoiceMode();// 切换输入模式
            }

            @Override
            public void onSend(String inputText) {
                // The emoji and keyboard state reset only when a listener took the message.
                if (sendListener != null) {
                    sendListener.sendMessage(inputText);
                    showEmojiIcon = true;
                    updateEmojIcon();
                    hideEmojPanel();
                }
            }

            @Override
            public void onTextChanged(CharSequence input, int start, int before, int count) {//输入框文本改变
            }

            @Override
            public void beforeTextChanged(CharSequence input, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void onFocusChange(View view, boolean hasFocus) {

            }

            @Override
            public void onEditTextClick(View focusView) {
                showEmojiIcon = true;
                updateEmojIcon();
                updateEmojPanel();
            }

            @Override
            public void onError(int code) {
                if (sendListener != null) {
                    sendListener.sendError(code);
                }
            }

            @Override
            public void onEditTextTouch(View v) {
                //当 canSendMsg = false 不可以 发送文本消息
                if (!canSendMsg) {
                    // 清空 输入框的文本信息
                    inputMsgView.getEditText().setText("");
                    inputMsgView.setInputState(false);
                    // Hides the panel and keyboard as well, so nothing can be typed.
                    resetInput();
                }
            }
        });
        // 语音输入监听
        inputMsgView.setVoiceListener(new RecordCallback() {
            @Override
            public void onStartRecord() {
                if (voiceListener != null) {
                    voiceListener.onStartRecord();
                    // The log reports whether the callback runs on the main thread.
                    Log.i("mainThread", "onStartRecord是否再主线程  = " + (Looper.getMainLooper() == Looper.myLooper()));
                }
            }

            @Override
            public void onStopRecord(long recordTime, String filePath, String videoName) {
                if (voiceListener != null) {
                    voiceListener.onStopRecord(recordTime, filePath, videoName);
                    Log.i("mainThread", "onStopRecord是否再主线程  = " + (Looper.getMainLooper() == Looper.myLooper()));
                }
            }

            @Override
            public void onTeacherStop() {
                if (voiceListener != null) {
                    voiceListener.onTeacherStop();
                }
            }
        });
        // 表情列表的监听(选择了表情时，向输入框拼接字符串)
        emojView.setImEmojnMenuListener(new ImEmojView.EmojMenuListener() {
            @Override
            public void onEmojSelected(EmojModle emoji) {
                EditText editText = inputMsgView.getEditText();
                // The emoji is inserted at the start of the current selection.
                int index = editText.getSelectionStart();
                try {
                    String imgPath = "face/" + emoji.getEmojIconName();
                    Drawable myDrawable = DrawableLoader.loadDrawable(context, imgPath);
                    int emojiSize = (int) editText.getTextSize();
                    // The bounds form a square the size of the text, shifted 10 px right and 4 px
                    // down. Example: text size 40 gives (10, 4, 50, 44).
                    myDrawable.setBounds(10, 4, emojiSize + 10, emojiSize + 4);
                    SpannableString str = new SpannableString(emoji.getEmojiText());
                    ImageSpan span = new ImageSpan(myDrawable, ImageSpan.ALIGN_BOTTOM);
                    // The span covers the whole "[name]" token. The editable text keeps the token
                    // while displaying the image.
                    str.setSpan(span, 0, emoji.getEmojiText().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    editText.getText().insert(index, str);
                } catch (Exception e) {
                    // Any exception is printed, and the text stays unchanged because insertion is
                    // the last step.
                    e.printStackTrace();
                }
            }

            @Override
            public void onMenuClick() {
                EditText editText = inputMsgView.getEditText();
                int index = editText.getSelectionStart();
                // Acts as a backspace and does nothing when the cursor is at the start.
                if (index > 0) {
                    String str = editText.getText().toString();
                    if (!TextUtils.isEmpty(str)) {
                        str = str.substring(0, index);
                        // Example: "hi[smile.png]" with the cursor at 13. The last "[" before the
                        // cursor is at 2, the tail "[smile.png]" matches, and characters 2 to 13
                        // are deleted in one step. Otherwise only the character before the cursor
                        // is removed.
                        index = str.lastIndexOf("[");
                        // If no "[" precedes the cursor, nothing is deleted.
                        if (index != -1) {
                            str = str.substring(index, str.length());//获得[前缀]后缀.png这样的字符串
                            if (str.startsWith("[") && str.endsWith(".png]")) {//前缀+后缀才删除一个"["前边的部分全部删除
                                editText.getEditableText().delete(index, index + str.length());
                            } else {
                                editText.getEditableText().delete(editText.getSelectionStart() - 1, editText.getSelectionStart());
                            }
                        }
                    }
                }
            }
        });
        // 点击表情列表发送按钮的监听
        emojView.setOnSendEmojListener(new ImEmojView.SendEmojListener() {
            @Override
            public void onSendEmoj() {
                // The panel's send button uses the same send path as the input field.
                if (canSendMsg) {
                    // 发送当前输入框内的文本
                    inputMsgView.sendMessage();
                } else {
                    inputMsgView.getEditText().setText("");
                    inputMsgView.setInputState(false);
                    resetInput();
                }
            }
        });
        // 软键盘的打开监听
        keyboardListener = new KeyboardHelper.OnKeyboardStateListener() {
            @Override
            public void onKeyboardChanged(int height, boolean open) {
                // Heights up to the status bar height plus 10 px count as closed. Example: a 72 px
                // status bar gives a threshold of 82. An open keyboard fixes the input row at 45
                // dp; when closed it returns to wrap content.
                if (height <= ScreenUtils.getStatusBarHeight(context) + 10) {
                    keyboardOpen = false;
                    RelativeLayout.LayoutParams param = (LayoutParams) inputLayout
                            .getLayoutParams();
                    param.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    inputLayout.setLayoutParams(param);
                } else {
                    keyboardOpen = true;
                    RelativeLayout.LayoutParams param = (LayoutParams) inputLayout
                            .getLayoutParams();
                    param.height = ScreenUtils.dpToPx(context, 45.0F);
                    inputLayout.setLayoutParams(param);
                }
            }
        };
    }

    /**
     * 改变 emoji表情 还是键盘的图标
     */
    private void updateEmojIcon() {
        ImageView emojImg = inputMsgView.getEmojImage();
        // The background shows the action the button will take next.
        if (showEmojiIcon) {
            emojImg.setBackgroundResource(R.drawable.backgroubd_emoj);
        } else {
            emojImg.setBackgroundResource(R.drawable.backgroubd_keyborad);
        }
    }

    /**
     * 语音 和 普通的文字输入 切换
     */
    private void toggleVoiceMode() {
        inputMsgView.switchInputMode(voiceMode);
        // Setting the flag lets the next setVisibility(VISIBLE) with both permissions return to
        // voice mode. Leaving voice mode clears it, so the next show stays in text.
        if (voiceMode) {
            voiceModePending = true;
            hideKeyboard();
            emojView.setVisibility(View.GONE);
        } else {
            voiceModePending = false;
            showEmojiIcon = true;
            showKeyboard();
            inputMsgView.getEmojImage().setBackgroundResource(R.drawable.backgroubd_emoj);
            emojView.setVisibility(View.GONE);
        }
    }

    /**
     * 更新表情面板
     */
    private void updateEmojPanel() {
        // When true, the panel is hidden and the keyboard raised. When false, the keyboard is
        // hidden before the panel appears.
        if (showEmojiIcon) {
            emojView.setVisibility(View.GONE);
            showKeyboard();
        } else {
            hideKeyboard();
            emojView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏 表情面板
     */
    private void hideEmojPanel() {
        hideKeyboard();
        emojView.setVisibility(View.GONE);
    }

    /**
     * 显示输入键盘
     */
    public void showKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Requests the keyboard only when the window's soft input mode is not STATE_VISIBLE and
        // some view in the activity has focus.
        int mode = activity.getWindow().getAttributes().softInputMode;
        if (mode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE && activity.getCurrentFocus() != null) {
            EditText inputTxt = inputMsgView.getEditText();
            inputTxt.requestFocus();
            inputMethodManager.showSoftInput(inputTxt, 0);
        }
    }

    /**
     * 隐藏输入键盘
     */
    public void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        int mode = activity.getWindow().getAttributes().softInputMode;
        // Mirrors showKeyboard, skipping when the mode is STATE_HIDDEN. The window token comes
        // from the focused view.
        if (mode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 加载表情组
     *
     * @param context     Context
     * @param emojiAssets 表情组名称数组
     */
    private void loadEmojiGroups(Context context, String[] emojiAssets) {
        List<ChatEmojGroupModel> emojGroups = new ArrayList<ChatEmojGroupModel>();
        // Each asset folder becomes one group. All groups share the same tab icon and text.
        for (int i = 0; i < emojiAssets.length; i++) {
            String[] emojIconNames = DrawableLoader.listNames(context, emojiAssets[i]);
            ChatEmojGroupModel model = new ChatEmojGroupModel();
            model.setGroupId(R.mipmap.angel);
            model.setGroupText("biaoqing");
            List<EmojModle> emojList = new ArrayList<EmojModle>();
            for (int j = 0; j < emojIconNames.length; j++) {
                EmojModle emoj = new EmojModle();
                // The "[name]" text is the token that onEmojSelected inserts and onMenuClick
                // deletes.
                emoj.setEmojiText("[" + emojIconNames[j] + "]");
                emoj.setEmojIconName(emojIconNames[j]);
                emojList.add(emoj);
            }
            model.setGroupEmojList(emojList);
            emojGroups.add(model);
        }
        // 设置表情列表视图（所有的表情分组数据）
        emojView.setEmojGroups(emojGroups);
        // 如果默认只有一组表情，那么就不显示底部TabBar
        if (emojGroups.size() == 1) {
            emojView.setTabBarVisibility(false);
        }
    }

    /**
     * 设置发送消息监听器
     */
    public void setOnSendMsgListener(OnSendMsgListener listener) {
        this.sendListener = listener;
    }

    /**
     * 设置输入框长度限制
     *
     * @param maxChars 最大字符数
     */
    public void setMaxChars(int maxChars) {
        // Skips calls made before setup.
        if (inputMsgView != null){
            inputMsgView.setMaxChars(maxChars);
        }
    }

    public void setVoiceListener(RecordCallback voiceListener) {
        this.voiceListener = voiceListener;
    }

    // 进入语音输入模式
    private void enterVoiceMode() {
        // Does not change voiceMode; callers set it themselves.
        inputMsgView.switchInputMode(true);
        hideKeyboard();
    }

    // 进入文本输入模式
    private void enterTextMode() {
        showEmojiIcon = true;
        inputMsgView.switchInputMode(false);
        showKeyboard();
    }

    @Override
    public void setVisibility(int visibility) {
        // Stored first so that setUserCanSendRecord knows whether the bar is shown.
        this.visibility = visibility;
        if (visibility == VISIBLE) {
            // With only one permission, the mode is forced to the allowed one. With neither
            // permission, the mode stays as it was.
            if (!canSendMsg && canSendRecord) {
                voiceMode = true;
                enterVoiceMode();
                inputMsgView.setKeyboardNotIcon();
            } else if (canSendMsg && !canSendRecord) {
                voiceMode = false;
                enterTextMode();
                inputMsgView.setRecordSilentIcon();
            }
            //可以发送文字且不在语音模式时，决定进入语音输入还是文字输入模式
            if (canSendMsg && !voiceMode) {
                // Example: with both permissions allowed and voiceModePending true, voice mode is
                // entered and the flag is consumed. With voiceModePending false, text mode is
                // entered.
                if (canSendRecord && voiceModePending) {
                    enterVoiceMode();
                    voiceMode = true;
                    voiceModePending = false;
                } else {
                    enterTextMode();
                }
            }
        }
        // super is called last so the mode is settled before the bar appears.
        super.setVisibility(visibility);
    }

    public void resetInput() {
        // Resets the panel, keyboard and icon; the typed text is kept.
        showEmojiIcon = true;
        emojView.setVisibility(View.GONE);
        hideKeyboard();
        inputMsgView.getEmojImage().setBackgroundResource(R.drawable.backgroubd_emoj);
    }

    /**
     * 设置最大录音时长
     */
    public void setMaxRecordTime(int maxRecordTime) {
        // Forwarded to the input view, so it must be called after setup.
        inputMsgView.setMaxRecordTime(maxRecordTime);
    }

    /**
     * 文件目录
     */

    public void setFilePath(String filePath) {
        // Forwarded to the input view, so it must be called after setup.
        inputMsgView.setFilePath(filePath);
    }
}
