package net.dramevel.protocol;

/**
 * Addresses of the middle-generation screens' server calls, on the API host of
 * unnamed.ApiUrls (H5 pages on its web host).
 */
public class APIProtocol {

    private static final String HOST = unnamed.ApiUrls.getInstance().getApiHost();

    /** Test environment: the live player is given test addresses. */
    public static final boolean isInnerTest = unnamed.ApiUrls.isInternal;

    /** The H5 home page; the app version is appended. */
    public static final String URL_HOME = unnamed.ApiUrls.WEB_HOST + "/h5/home?version=";

    public static final String COURSE_DETAIL = HOST + "/cool/getProductDetail";
    public static final String TEACHER_LIST = HOST + "/cool/queryTeachersApp";
    public static final String COOL_CATEGORY = HOST + "/cool/getProductCategory";
    public static final String FANCY_AREA_FREE = HOST + "/cool/fancyArea/free";
    public static final String FANCY_AREA_ISREPLAY = HOST + "/cool/fancyArea/isReplay";
    public static final String FANCY_AREA_PRODUCTLIST_VIP = HOST + "/cool/fancyArea/productListVip";
    public static final String QUERY_PRODUCT_KONWS = HOST + "/cool/queryProductKnows";
    public static final String URL_QUERY_VIDEO_PLAY_PARAMS = HOST + "/cool/queryVideoPlayParams";
    public static final String URL_GET_USER_INFO = HOST + "/cool/userinfoBycool";
    public static final String URL_UPDATE_USER_INFO = HOST + "/cool/updateuserinfoBycool";
    public static final String URL_LOGOUT = HOST + "/common/logout";
    public static final String TPCONN_ALL_BIND_INFO = HOST + "/tpconn/allBindInfo";
    public static final String TPCONN_UNBIND_THIRD = HOST + "/tpconn/unbindThird";
}
