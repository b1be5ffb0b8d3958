package unnamed;

/**
 * Tap on the chat message list.
 */
public interface OnShowViewClickListener {
    void onShowViewClick();
}
