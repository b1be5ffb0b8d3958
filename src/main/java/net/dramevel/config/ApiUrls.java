package net.dramevel.config;

/**
 * Further addresses of the old screens' server calls, on the API host of unnamed.ApiUrls.
 */
public class ApiUrls {

    private static final String HOST = unnamed.ApiUrls.getInstance().getApiHost();

    /** The old main screen skips its update check when set. */
    public static final boolean UPDATE_CHECK_DISABLED = false;

    public static final String URL_COURSE_CATEGORY = HOST + "/cool/getProductCategory";
    public static final String URL_SEEK_COURSE = HOST + "/cool/searchProductByCategory";
    public static final String URL_MESSAGE_LIST = HOST + "/cool/message/list";
    public static final String URL_DELETE_MESSAGE = HOST + "/cool/message/delete";
    public static final String URL_GET_ADDRESS = HOST + "/cool/address/get";
    public static final String URL_SAVE_ADDRESS = HOST + "/cool/address/save";
    public static final String URL_AUDITION_HISTORY = HOST + "/cool/audition/history";
    public static final String URL_KNOWLEDGE = HOST + "/cool/audition/knowledge";
    public static final String URL_PURCHASE_PRODUCT = HOST + "/cool/audition/purchaseProduct";
    public static final String URL_USER_VIP_INFO = HOST + "/cool/vip/userInfo";
}
