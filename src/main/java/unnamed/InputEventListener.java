/*
 * Callbacks from the chat input view: emoji and voice button taps with the focused view, clicks
 * and touches on the text box, focus changes, the three TextWatcher stages, send with the typed
 * text, and send errors.
 */
package unnamed;

import android.text.Editable;
import android.view.View;

/**
 * Events of the chat input view: buttons, text changes, focus and send.
 */
public interface InputEventListener {
    void onEmojClick(View focusView);

    void onVoiceClick(View focusView);

    void onSend(String inputText);

    void onTextChanged(CharSequence input, int start, int before, int count);

    void beforeTextChanged(CharSequence input, int start, int before, int count);

    void afterTextChanged(Editable editable);

    void onFocusChange(View view, boolean hasFocus);

    void onEditTextClick(View focusView);

    /**
     * code is a ChatConstants send error: 1 for an empty message, 2 for one that is too long.
     */
    void onError(int code);

    void onEditTextTouch(View v);
}
