package unnamed;

/**
 * Send events of the chat input.
 */
public interface OnSendMsgListener {
    void sendMessage(String msg);

    void sendError(int errCode);
}
