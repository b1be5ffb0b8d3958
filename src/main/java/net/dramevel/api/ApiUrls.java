/*
 * Builds each address once, when the class is first used, by joining the shared host with a fixed
 * path. After that every constant is a plain string, and a host changed later in unnamed.ApiUrls
 * is not picked up while the process lives. The constants are grouped by the screens that call
 * them: home, course choice, course, collections and orders, live, VIP and account, then the paths
 * kept for older screens. Nothing here sends a request; callers only read these strings.
 */
package net.dramevel.api;

/**
 * Addresses of the old screens' server calls (answers {code, message, obj}). The host is the
 * API host of unnamed.ApiUrls, so the same setting points both families at one server.
 */
public class ApiUrls {

    /**
     * Every path below starts with "/", so the host must come without a trailing slash. A null
     * host would turn each address into text that begins with "null".
     */
    private static final String HOST = unnamed.ApiUrls.getInstance().getApiHost();

    /** Test environment: the live player is given test addresses. */
    public static final boolean IS_TEST_ENV = unnamed.ApiUrls.isInternal;

    /** Appended to the device id before the push alias is hashed. */
    public static final String ALIAS_SUFFIX = "koo";

    // 首页
    public static final String URL_CAROUSEL_FIGURE = HOST + "/cool/homeRotateMoveImage";
    /**
     * Home-page calls use the /cool root like most calls here; only the account group and the
     * device calls use /common, /findpwd or /tpconn.
     */
    public static final String URL_FIRST_PAGER_CATEGORY = HOST + "/cool/getHomeCategory";
    public static final String URL_FIRST_PAGER_AD = HOST + "/cool/getHomeADImage";
    public static final String URL_COMPETITIVE_PRODUCT = HOST + "/cool/getHomeGoodClass";
    public static final String URL_FREE_PRODUCT = HOST + "/cool/getHomeFreeClass";
    public static final String URL_TODAY_LIVE = HOST + "/cool/getHomeTodayLive";
    public static final String TODAY_LIVE = HOST + "/cool/todayLive/list";
    public static final String URL_ALL_CATEGORY = HOST + "/cool/getAllCategory";

    // 选课
    public static final String COURSE_CATEGORY = HOST + "/cool/getProductCategory";
    /**
     * COURSE_CATEGORY and COURSE_CATEGORIES differ only by the plural in the path, so they are
     * easy to mix up.
     */
    public static final String COURSE_CATEGORIES = HOST + "/cool/getProductCategories";
    public static final String SEARCH_COURSE = HOST + "/cool/searchProduct";

    // 课程
    public static final String COURSE_DETAIL_URL = HOST + "/cool/getProductDetail";
    public static final String COURSE_INFORMATION_URL = HOST + "/cool/getProductInformation";
    public static final String EVALUATE_LIST_URL = HOST + "/cool/evaluate/list";
    public static final String TEACHER_LIST = HOST + "/cool/queryTeachersApp";
    public static final String JOIN_COURSE_URL = HOST + "/cool/freePayToAccount";
    public static final String COLLECT_COURSE_URL = HOST + "/cool/insertUserCollect";
    public static final String CANCEL_COLLECT_URL = HOST + "/cool/cancleUserCollect";
    public static final String PURCHASE_CHECK_URL = HOST + "/cool/checkUserProductSale";
    public static final String TYPED_REQUEST_URL = HOST + "/cool/getProductResource";
    public static final String PREVIEW_URL = HOST + "/cool/preview";
    public static final String PLAY_INFO_URL = HOST + "/cool/playInfo";
    public static final String KNOWLEDGE = HOST + "/cool/knowledge/list";
    public static final String RESOURCE_BY_TYPE = HOST + "/cool/resourceByType";
    public static final String URL_PRODUCT_AUDITION = HOST + "/cool/audition/product";
    public static final String URL_KNOWLEDGE_LIST = HOST + "/cool/audition/knowledgeList";
    public static final String URL_AUDITION_LIST = HOST + "/cool/audition/list";

    // 收藏 优惠券 订单
    public static final String COLLECT_LIST = HOST + "/cool/collect/list";
    public static final String COLLECT_DELETE = HOST + "/cool/collect/delete";
    public static final String COUPON_LIST = HOST + "/cool/userCouponCard";
    public static final String URL_ORDER_LIST = HOST + "/cool/orders/list";
    public static final String URL_CANCEL_ORDER = HOST + "/cool/orders/cancel";

    // 直播
    public static final String MY_LIVE_LIST = HOST + "/cool/myLive/list";
    public static final String APP_LIVE_PLAY_PARAMS = HOST + "/cool/queryAppParams";
    public static final String HISTORY_LIST = HOST + "/cool/historyKLive/list";
    public static final String HISTORY_DETAIL = HOST + "/cool/historyKLiveDetail/list";
    public static final String PLAY_PARAMS = HOST + "/cool/queryPlayParams";

    // VIP
    public static final String VIP_INFO = HOST + "/cool/vip/info";
    /**
     * Together with VIP_INFO above, all seven VIP paths share the /cool/vip/ prefix.
     */
    public static final String VIP_LIST = HOST + "/cool/vip/list";
    public static final String BUY_FLAG = HOST + "/cool/vip/buyFlag";
    public static final String ORDER = HOST + "/cool/vip/order";
    public static final String VIP_COURSE_LIST = HOST + "/cool/vip/courseList";
    public static final String VIP_SEARCH_COURSE = HOST + "/cool/vip/searchCourse";
    public static final String VIP_COURSE_DETAIL = HOST + "/cool/vip/courseDetail";

    // 账号
    public static final String SEND_VERIFY_CODE = HOST + "/common/newSendVerifyCode";
    public static final String CHECK_VERIFY_CODE = HOST + "/common/verify_code";
    public static final String VERIFY_CODE = HOST + "/common/bindVerifyCode";
    public static final String REGISTER = HOST + "/common/basemobiregist";
    public static final String RESET_PASSWORD = HOST + "/findpwd/basemobile";
    public static final String GET_USER_INFO = HOST + "/cool/userinfoBycool";
    public static final String UPDATE_USER_INFO = HOST + "/cool/updateuserinfoBycool";
    public static final String MODIFY_USER = HOST + "/cool/modifyUser";
    public static final String URL_SECURITY_INFO = HOST + "/cool/securityInfo";
    public static final String URL_CHANGE_PASSWORD = HOST + "/cool/changePassword";
    public static final String BIND_STATE = HOST + "/tpconn/bindState";
    public static final String BIND_SUBMIT = HOST + "/tpconn/bindSubmit";
    public static final String BIND_LIST = HOST + "/tpconn/bindList";
    public static final String THIRD_LIST = HOST + "/tpconn/thirdList";
    public static final String UNBIND_PLATFORM = HOST + "/tpconn/unbind";
    public static final String URL_SYNC_PUSH = HOST + "/common/syncPush";

    // older home screens

    // older find and search screens

    // older course screens
    public static final String COLLECT_CHECK_URL = HOST + "/cool/checkUserHaveCollect";

    // older cart and order screens
    public static final String GENERATE_ORDERS_APP = HOST + "/cool/generateOrdersApp";
    /**
     * These older order calls sit under /cool beside the newer orders paths. ORDERS_GENERATE and
     * PROMOTION_ORDERS_GENERATE differ only by the /promotion segment.
     */
    public static final String VAL_COUNT_APP = HOST + "/cool/valCountApp";
    public static final String SEARCH_ORDERS_APP = HOST + "/cool/searchOrdersApp";
    public static final String ORDERS_GENERATE = HOST + "/cool/orders/generate";
    public static final String PROMOTION_ORDERS_GENERATE = HOST + "/cool/orders/promotion/generate";

    // older live and setting screens
    public static final String BIND_DEVICE = HOST + "/common/bind";
    public static final String UNBIND_DEVICE = HOST + "/common/unbind";
    public static final String FEEDBACK = HOST + "/cool/feedback";
}
