/*
 * Chat input bar that inflates a layout holding a text field, an emoji button, a voice toggle and
 * a hold-to-record button, and forwards their events to an InputEventListener and a RecordCallback
 * set by the host. Text sending is gated by userCanSendMsg, netBroken and a length limit. Accepted
 * text is converted by ChatMessageConverter and passed to onSend, and then the field is cleared.
 * switchInputMode swaps between the text row and the record button and picks the toggle icon from
 * the two permission flags. setOnInputListener has to be called before the user interacts, because
 * most handlers call inputEventListener without a null check.
 */
package com.dramevel.chat.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.chat.voicemodule.AudioRecorderButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.dramevel.R;
import unnamed.ChatConstants;
import unnamed.ChatMessageConverter;
import unnamed.InputEventListener;
import unnamed.OnSendMsgListener;
import unnamed.RecordCallback;

public class ImInputMsgView extends RelativeLayout {
    private EditText editText;
    private ImageView emojiButton;
    private ImageView audioRecordButton;
    private ScrollView messageScrollView;
    private AudioRecorderButton audioRecorderButton;
    private LinearLayout inputLayout;

    /**
     * Gates emoji clicks, the keyboard send action, sendMessage, and the toggle icon shown in
     * record mode. It changes only through setUserCanSendMsg, which does not refresh an icon
     * already on screen.
     */
    private boolean userCanSendMsg = true;
    /**
     * Chooses the toggle icon in text mode; setUserCanSendRecord also forwards it to the record
     * button.
     */
    private boolean userCanSendRecord = true;
    /**
     * Character limit for plain text only; messages containing emoji tokens are limited by their
     * converted length of 800 instead.
     */
    private int maxChars = 200;

    /**
     * When true, sendMessage shows a send-failed toast instead of delivering; set through
     * setIsNetBreak.
     */
    private boolean netBroken = false;

    private OnSendMsgListener sendMsgListener;
    private InputEventListener inputEventListener;
    private RecordCallback voiceRecordListener;
    /**
     * Created lazily from ChatMessageConverter.getInstance() the first time sendMessage converts
     * text.
     */
    private ChatMessageConverter messageFilter;

    /**
     * Set by setInputState; while true a click on the text field shows the closed-edit toast
     * instead of notifying the listener.
     */
    private boolean inputDisabled = false;

    protected Context context;

    public ImInputMsgView(Context context) {
        super(context);
        initView(context);
    }

    public ImInputMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public ImInputMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called by every constructor, so the layout must contain all six ids looked up here. The
     * listeners registered below read this view's fields at event time, so later setter calls take
     * effect without rewiring.
     */
    private void initView(final Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_imcontent_input, this);
        emojiButton = (ImageView) findViewById(R.id.im_input_emoj);
        editText = (EditText) findViewById(R.id.im_input_ed);
        audioRecordButton = (ImageView) findViewById(R.id.im_audiorecord);
        audioRecorderButton = (AudioRecorderButton) findViewById(R.id.btn_audioRecorder);
        inputLayout = (LinearLayout) findViewById(R.id.layout_im_input);
        messageScrollView = (ScrollView) findViewById(R.id.mScrollView);

        // Returning true consumes the touches that reach the scroll view itself, so the
        // ScrollView's own onTouchEvent, which does the scrolling, is never reached.
        messageScrollView.setOnTouchListener(new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    });
        //输入框的焦点事件
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                // Each instrumented handler reports its event to VdsAgent before doing its own
                // work.
                VdsAgent.onFocusChange(this, v, hasFocus);
                inputEventListener.onFocusChange(v, hasFocus);
            }
        });
        //输入框单击事件
        editText.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // setInputState keeps the field clickable while disabled, so the click arrives
                // here and can explain why typing is blocked.
                if (!inputDisabled) {
                    inputEventListener.onEditTextClick(v);
                }else{
                    Toast toast = Toast.makeText(context, R.string.closeEdit, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            }
        });
        //语音按钮单击事件
        audioRecordButton.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                inputEventListener.onVoiceClick(v);
            }
        });
        //输入框文本事件
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                inputEventListener.onTextChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                inputEventListener.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void afterTextChanged(Editable s) {
                inputEventListener.afterTextChanged(s);
            }
        });
        //表情按钮点击事件
        emojiButton.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The emoji picker is gated by the send permission, not by inputDisabled.
                if (userCanSendMsg) {
                    inputEventListener.onEmojClick(v);
                } else {
                    Toast toast = Toast.makeText(context, R.string.closeEdit, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            }
        });
        // 输入框键盘action事件
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action is handled, but returning true for every action also
                // consumes others such as Done or Next, so their default editor behaviour does not
                // run.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                        // send message
                        if(null != inputEventListener) {
                            // The listener is told of the touch first, whether or not sending is
                            // then allowed.
                            inputEventListener.onEditTextTouch(editText);
                        }
                        if (userCanSendMsg) {
                            sendMessage();
                        } else {
                            Toast toast = Toast.makeText(context, R.string.closeEdit,
                                    Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        //语音按钮
        audioRecorderButton.setVoiceListener(new RecordCallback() {

            @Override
            public void onTeacherStop() {
                // Each callback relays the record button's event to the host's voiceRecordListener
                // and drops it when none is set.
                if (voiceRecordListener != null) {
                    voiceRecordListener.onTeacherStop();
                }
            }

            @Override
            public void onStopRecord(long size, String name, String url) {
                if (voiceRecordListener != null) {
                    voiceRecordListener.onStopRecord(size, name, url);
                }

            }

            @Override
            public void onStartRecord() {
                if (voiceRecordListener != null) {
                    voiceRecordListener.onStartRecord();
                }
            }
        });
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden toggle frees its layout space.
     */
    public void setAudioRecordVisible(boolean state) {
        if (state)
            audioRecordButton.setVisibility(View.VISIBLE);
        else
            audioRecordButton.setVisibility(View.GONE);
    }

    /**
     * In record mode the toggle shows a keyboard icon, greyed when text sending is disallowed; in
     * text mode it shows the record icon, or the silenced one when recording is disallowed.
     * Example: switchInputMode(true) with userCanSendMsg false hides inputLayout, shows the record
     * button and sets im_chat_keyborad_not.
     */
    public void switchInputMode(boolean setIsAudioRecord) {
        if (setIsAudioRecord) {
            inputLayout.setVisibility(View.GONE);
            audioRecorderButton.setVisibility(View.VISIBLE);
            if (userCanSendMsg) {
                audioRecordButton.setBackgroundResource(R.drawable.backgroubd_keyborad);
            } else {
                audioRecordButton.setBackgroundResource(R.drawable.im_chat_keyborad_not);
            }
        } else {
            inputLayout.setVisibility(View.VISIBLE);
            audioRecorderButton.setVisibility(View.GONE);
            if (userCanSendRecord) {
                audioRecordButton.setBackgroundResource(R.drawable.backgroubd_audiorecord);
            } else {
                audioRecordButton.setBackgroundResource(R.drawable.record_silence);
            }
        }
    }

    /**
     * Disabling drops focusability, cursor and selection but leaves the field clickable, so the
     * click listener can show the closed-edit toast; the hint changes to that same message.
     * Enabling restores focus, cursor, hint and the white background.
     */
    public void setInputState(boolean enabled) {
        inputDisabled = !enabled;
        if (enabled) {
            editText.setFocusable(true);
            editText.setCursorVisible(true);
            editText.setTextIsSelectable(true);
            editText.setHint(R.string.hintMsg);
            editText.setBackgroundResource(R.drawable.background_edit_back_white);
        } else {
            editText.setFocusable(false);
            editText.setCursorVisible(false);
            editText.setTextIsSelectable(false);
            editText.setClickable(true);
            editText.setBackgroundResource(R.drawable.background_edit_back_gray);
            editText.setHint(R.string.closeEdit);
        }
    }

    /**
     * Returns true when input is disabled, the inverse of the last value passed to setInputState.
     */
    public Boolean getInputState(){
        return inputDisabled;
    }

    /**
     * These four setters only swap the toggle's background and change no mode or flag, so the next
     * switchInputMode call may overwrite them.
     */
    public void setRecordSilentIcon() {
        audioRecordButton.setBackgroundResource(R.drawable.record_silence);
    }

    public void setAudioRecordIcon() {
        audioRecordButton.setBackgroundResource(R.drawable.backgroubd_audiorecord);
    }

    public void setKeyboardNotIcon() {
        audioRecordButton.setBackgroundResource(R.drawable.im_chat_keyborad_not);
    }

    public void setKeyboardIcon() {
        audioRecordButton.setBackgroundResource(R.drawable.backgroubd_keyborad);
    }

    public void setIsNetBreak(boolean isNetBreak) {
        netBroken = isNetBreak;
    }

    /**
     * Blocked senders get the closed-edit toast, and blank or whitespace-only text reports
     * MESSAGE_EMPTY. After that, text containing an emoji token is checked by its converted length
     * and plain text by its raw length.
     */
    public void sendMessage() {
        if (userCanSendMsg) {
            String message = editText.getText().toString();
            if (message == null || "".equals(message.trim())) {
                inputEventListener.onError(ChatConstants.MESSAGE_EMPTY);
                return;
            }

            // Matches a bracketed token such as [smile_face.png], made of letters and underscores,
            // case-insensitively; one match anywhere routes the whole message to this branch.
            Pattern pattern = Pattern.compile("\\[([a-z_]+?)\\.png]",
                    Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(message);
            if (matcher.find()) {
                if (null == messageFilter) {
                    messageFilter = ChatMessageConverter.getInstance();
                }
                String xmlMessage = messageFilter.buildXmlFromText(message,
                        context);
                // The limit applies to the converted output, so short text with many emoji tokens
                // can still exceed 800 characters after conversion.
                if (xmlMessage.length() > 800) {
                    inputEventListener.onError(ChatConstants.MESSAGE_TOO_LONG);
                } else {
                    // The network check comes after the length check, so a too-long message
                    // reports MESSAGE_TOO_LONG even while offline.
                    if (netBroken) {
                        Toast toast = Toast.makeText(context, R.string.sendRecordFaild, Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    } else {
                        inputEventListener.onSend(xmlMessage);
                        // The field is cleared only after onSend; on an error or the offline
                        // toast, the typed text stays in place for a retry.
                        editText.setText("");
                    }
                }
            } else {
                // Example: with the default maxChars of 200, a 201-character plain message reports
                // MESSAGE_TOO_LONG without being converted.
                if (message.length() > maxChars) {
                    inputEventListener.onError(ChatConstants.MESSAGE_TOO_LONG);
                } else {
                    if (netBroken) {
                        Toast toast = Toast.makeText(context, R.string.sendRecordFaild, Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    } else {
                        if (null == messageFilter) {
                            messageFilter = ChatMessageConverter.getInstance();
                        }
                        // Plain text is converted too, so onSend receives converter output on both
                        // branches.
                        message = messageFilter.buildXmlFromText(message,
                                context);
                        inputEventListener.onSend(message);
                        editText.setText("");
                    }
                }
            }
        } else {
            Toast toast = Toast.makeText(context, R.string.closeEdit, Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    public void setUserCanSendMsg(boolean cansend) {
        userCanSendMsg = cansend;
    }

    /**
     * Also forwarded to the record button; the toggle icon updates only on the next
     * switchInputMode call.
     */
    public void setUserCanSendRecord(boolean cansend) {
        userCanSendRecord = cansend;
        audioRecorderButton.setUserCanSendRecord(cansend);
    }

    /**
     * Applies only to messages without emoji tokens.
     */
    public void setMaxChars(int max) {
        maxChars = max;
    }

    public ImageView getEmojImage() {
        return emojiButton;
    }

    public ImageView getIm_audiorecord() {
        return audioRecordButton;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public EditText getEditText() {
        return editText == null ? null : editText;
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * 注册消息发送监听
     * 
     * @param listener
     */
    public void setOnSendMsgListener(OnSendMsgListener listener) {
        this.sendMsgListener = listener;
    }

    /**
     * 注册消息输入监听
     * 
     * @param listener
     */
    public void setOnInputListener(InputEventListener listener) {
        // Replaces any previous listener; the handlers read this field at event time.
        this.inputEventListener = listener;
    }

    public void setVoiceListener(RecordCallback mRecordVoiceCallback) {
        this.voiceRecordListener = mRecordVoiceCallback;
    }

    /**
     * Delegates to the record button without keeping a copy here.
     */
    public void setMaxRecordTime(int time) {
        audioRecorderButton.setMaxRecordTime(time);
    }

    public void setFilePath(String filePath) {
        audioRecorderButton.setfilePath(filePath);
    }

}
