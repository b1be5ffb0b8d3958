package unnamed;

/**
 * Constants of the chat input, emoji panel and barrage.
 */
public class ChatConstants {
    // send errors, as the input view reports them and the live screens read them
    public static final int MESSAGE_EMPTY = 1;
    public static final int MESSAGE_TOO_LONG = 2;
    public static final int ERROR_EMPTY = MESSAGE_EMPTY;
    public static final int ERROR_TOO_LONG = MESSAGE_TOO_LONG;
    public static final int SEND_EMPTY = MESSAGE_EMPTY;
    public static final int SEND_TOO_MANY = MESSAGE_TOO_LONG;

    // emoji panel: asset folder of the icons, one page of ROWS x COLUMNS with the delete key last
    public static final String DEFAULT_EMOJI_GROUP = "face";
    public static final String DEFAULT_OPTION = DEFAULT_EMOJI_GROUP;
    public static final String EMOJI_ICON_DIR = DEFAULT_EMOJI_GROUP;
    public static final String emojiPath = DEFAULT_EMOJI_GROUP;
    public static final String imageUrlBase = "assets/images/chat/";
    public static final String DELETE_TEXT = "[delete]";
    public static final String EMOJI_DELETE_TEXT = DELETE_TEXT;
    public static final int ROWS = 3;
    public static final int COLUMNS = 7;

    // barrage: where a message goes and how it is shown
    public static final String BARRAGE_NORMAL = "normal";
    public static final String BARRAGE_HIGHLIGHT = "highlight";
    public static final String BARRAGE_SELF = "self";
    public static final String BARRAGE_OTHER = "other";
    public static final String BARRAGE_INSERT_FIRST = "first";
    public static final String DEFAULT_BARRAGE_TYPE = BARRAGE_NORMAL;
}
