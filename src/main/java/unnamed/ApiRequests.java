/*
 * Turns each ApiService endpoint into a static fire-and-forget call named after its business
 * action, so a screen needs only a field map and a typed callback. The callback's generic
 * parameter is the same bean type that ApiService declares for that endpoint, so the decoded reply
 * arrives already typed. getLiveParamsCall is the one member that skips the callback path and
 * returns a Retrofit Call instead.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import net.dramevel.bean.AllUserInfoBO;
import net.dramevel.bean.AuditionListBO;
import net.dramevel.bean.BannerBO;
import net.dramevel.bean.BaseResponseMode;
import net.dramevel.bean.BindStatusBO;
import net.dramevel.bean.BooleanDataBO;
import net.dramevel.bean.CategoryBO;
import net.dramevel.bean.ChangePasswordBO;
import net.dramevel.bean.CheckUpdataBO;
import net.dramevel.bean.CombinationListBO;
import net.dramevel.bean.CourseInfoBO;
import net.dramevel.bean.EvaluateListBO;
import net.dramevel.bean.ExamUrlBO;
import net.dramevel.bean.FreeStudentIdBO;
import net.dramevel.bean.HandOutsBO;
import net.dramevel.bean.InitParam;
import net.dramevel.bean.LiveCalendarBO;
import net.dramevel.bean.LiveParamsBO;
import net.dramevel.bean.LivePreviewBO;
import net.dramevel.bean.MyAccountBO;
import net.dramevel.bean.MyCourseDetailBO;
import net.dramevel.bean.MyCourseListBO;
import net.dramevel.bean.OneTypeCategoryListBO;
import net.dramevel.bean.RegisterBO;
import net.dramevel.bean.ScheduleListBO;
import net.dramevel.bean.StartPageBO;
import net.dramevel.bean.StringDataBO;
import net.dramevel.bean.SvipDataBO;
import net.dramevel.bean.TeacherListBO;
import net.dramevel.bean.ThirdBindBO;
import net.dramevel.bean.UserInfoBean;
import net.dramevel.bean.WxPayParams;

import retrofit2.Call;

/**
 * Each wrapper looks up the service through ApiClient.getApiService() on every call and
 * passes the result, with the callback, to subscribeAndTrack. Nothing is returned, so results
 * arrive only through the callback. Despite its name, the headers map is sent as form body fields,
 * not as HTTP headers.
 */
public class ApiRequests extends RequestManager {

    /**
     * 海外用户登录
     */
    public static void loginGlobal(Map<String, String> headers, ResponseCallback<UserInfoBean> callback) {
        // Posts to /koo/api/login_global, and a UserInfoBean reaches the callback.
        subscribeAndTrack(ApiClient.getApiService().loginGlobal(headers), callback);
    }

    /**
     * 登录
     */
    public static void loginBase(Map<String, String> headers, ResponseCallback<UserInfoBean> callback) {
        // Posts to /koo/api/baselogin and decodes into the same UserInfoBean as the other login
        // calls.
        subscribeAndTrack(ApiClient.getApiService().loginBase(headers), callback);
    }

    /**
     * 退出
     */
    public static void logout(Map<String, String> headers, ResponseCallback<StringDataBO> callback) {
        // Posts to /koo/api/logout, and the reply is a StringDataBO.
        subscribeAndTrack(ApiClient.getApiService().logout(headers), callback);
    }

    /**
     * 第三方登录
     */
    public static void loginThird(Map<String, String> headers, ResponseCallback<UserInfoBean> callback) {
        // Posts to /koo/api/login_third and, like loginBase, yields a UserInfoBean.
        subscribeAndTrack(ApiClient.getApiService().loginThird(headers), callback);
    }

    /**
     * app 初始化接口
     */
    public static void initApp(Map<String, String> headers, ResponseCallback<InitParam> callback) {
        // Posts to /koo/api/init, and the InitParam reply reaches the callback.
        subscribeAndTrack(ApiClient.getApiService().initApp(headers), callback);
    }

    /**
     * 发送验证码
     */
    public static void sendVerifyCode(Map<String, String> headers, ResponseCallback<BaseResponseMode> callback) {
        // Posts to /koo/api/send_vcode, and only the BaseResponseMode envelope comes back.
        subscribeAndTrack(ApiClient.getApiService().sendVerifyCode(headers), callback);
    }

    /**
     * 注册账号
     */
    public static void registerMobile(Map<String, String> headers, ResponseCallback<RegisterBO> callback) {
        // Posts to /koo/api/basemobiregist and is answered with a RegisterBO rather than a
        // UserInfoBean.
        subscribeAndTrack(ApiClient.getApiService().registerMobile(headers), callback);
    }

    /**
     * 快捷登录
     */
    public static void loginQuick(Map<String, String> headers, ResponseCallback<UserInfoBean> callback) {
        // Posts to /koo/api/login_quick and decodes into UserInfoBean like the other logins.
        subscribeAndTrack(ApiClient.getApiService().loginQuick(headers), callback);
    }

    /**
     * app 验证码验证
     */
    public static void verifyCode(Map<String, String> headers, ResponseCallback<BaseResponseMode> callback) {
        // Posts to /koo/api/verify_code, and the outcome is read from a plain BaseResponseMode.
        subscribeAndTrack(ApiClient.getApiService().verifyCode(headers), callback);
    }

    /**
     * 获取用户信息
     */
    public static void getUserInfo(Map<String, String> headers, ResponseCallback<AllUserInfoBO> callback) {
        // Posts to /koo/api/user_info, and the reply type is AllUserInfoBO, not UserInfoBean.
        subscribeAndTrack(ApiClient.getApiService().getUserInfo(headers), callback);
    }

    /**
     * 获取绑定状态
     */
    public static void getBindStatus(Map<String, String> headers, ResponseCallback<BindStatusBO> callback) {
        // Posts to /koo/api/bind_info and yields a BindStatusBO.
        subscribeAndTrack(ApiClient.getApiService().getBindStatus(headers), callback);
    }

    /**
     * 上传回放播放进度
     */
    public static void uploadVodProgress(Map<String, String> headers, ResponseCallback<BaseResponseMode> callback) {
        // Posts to /koo/api/vod/speed_progress/upload, while the live counterpart below uses the
        // /live/ path.
        subscribeAndTrack(ApiClient.getApiService().uploadVodProgress(headers), callback);
    }

    /**
     * 上传直播播放进度
     */
    public static void uploadLiveProgress(Map<String, String> headers, ResponseCallback<BaseResponseMode> callback) {
        // Posts to /koo/api/live/speed_progress/upload and gets a BaseResponseMode reply.
        subscribeAndTrack(ApiClient.getApiService().uploadLiveProgress(headers), callback);
    }

    /**
     * 首页滚动的图片
     */
    public static void getBanners(Map<String, String> headers, ResponseCallback<BannerBO> callback) {
        // Posts to /koo/api/koo/homeRotateMoveImage and yields a BannerBO.
        subscribeAndTrack(ApiClient.getApiService().getBanners(headers), callback);
    }

    /**
     * 更新绑定手机号
     */
    public static void updateBindMobile(Map<String, String> headers, ResponseCallback<BaseResponseMode> callback) {
        // Posts to /koo/api/update_bind_mobile, and only a BaseResponseMode comes back.
        subscribeAndTrack(ApiClient.getApiService().updateBindMobile(headers), callback);
    }

    /**
     * 领取近期免费课程
     */
    public static void selectFreeCourse(Map<String, String> headers, ResponseCallback<BooleanDataBO> callback) {
        // Posts to /koo/api/sodu/select_free_course, and the reply is a BooleanDataBO.
        subscribeAndTrack(ApiClient.getApiService().selectFreeCourse(headers), callback);
    }

    /**
     * 微信支付参数下单
     */
    public static void getWxPayParams(Map<String, String> headers, ResponseCallback<WxPayParams> callback) {
        // Posts to /koo/api/verify/weixin_pay and yields a WxPayParams.
        subscribeAndTrack(ApiClient.getApiService().getWxPayParams(headers), callback);
    }

    /**
     * 系统升级信息
     */
    public static void checkUpdate(Map<String, String> headers, ResponseCallback<CheckUpdataBO> callback) {
        // Posts to /koo/api/latest_ver and yields a CheckUpdataBO.
        subscribeAndTrack(ApiClient.getApiService().checkUpdate(headers), callback);
    }

    /**
     * 取免费课学生编号
     */
    public static void getFreeStudentId(Map<String, String> headers, ResponseCallback<FreeStudentIdBO> callback) {
        // Posts to /koo/api/koo/free_student_userId and yields a FreeStudentIdBO.
        subscribeAndTrack(ApiClient.getApiService().getFreeStudentId(headers), callback);
    }

    /**
     * 单节课购买
     */
    public static void payForSection(HashMap<String, String> headers, ResponseCallback<StringDataBO> callback) {
        // Posts to /koo/api/sodu/section/pay. Unlike its siblings, this wrapper requires a
        // HashMap, so a caller holding a plain Map must copy it into one first.
        subscribeAndTrack(ApiClient.getApiService().payForSection(headers), callback);
    }

    /**
     * 解绑第三方
     */
    public static void unbindThird(Map<String, String> headers, ResponseCallback<StringDataBO> callback) {
        // Posts to /koo/api/unbind_third, and the reply is a StringDataBO.
        subscribeAndTrack(ApiClient.getApiService().unbindThird(headers), callback);
    }

    /**
     * 获取启动页图片
     */
    public static void getStartPage(Map<String, String> headers, ResponseCallback<StartPageBO> callback) {
        // Posts to /koo/api/koo/startPage and yields a StartPageBO.
        subscribeAndTrack(ApiClient.getApiService().getStartPage(headers), callback);
    }

    /**
     * 获取直播参数
     */
    public static void getLiveParams(Map<String, String> headers, ResponseCallback<LiveParamsBO> callback) {
        // Posts to /koo/api/koo/query/app/params, the same path that getLiveParamsCall below uses.
        subscribeAndTrack(ApiClient.getApiService().getLiveParams(headers), callback);
    }

    /**
     * Returns an unstarted Retrofit Call: nothing is sent until the caller runs execute or
     * enqueue. subscribeAndTrack is not involved, so the caller handles the response and any
     * failure itself. A Retrofit Call runs only once, so clone it to repeat the request.
     */
    public static Call<LiveParamsBO> getLiveParamsCall(Map<String, String> headers) {
        return ApiClient.getApiService().getLiveParamsCall(headers);
    }

    /**
     * 获取考题链接
     */
    public static void getExamUrl(Map<String, String> headers, ResponseCallback<ExamUrlBO> callback) {
        // Posts to /koo/api/koo/exam/index and yields an ExamUrlBO.
        subscribeAndTrack(ApiClient.getApiService().getExamUrl(headers), callback);
    }

    /**
     * 获取SVIP用户状态
     */
    public static void getVipType(Map<String, String> headers, ResponseCallback<SvipDataBO> callback) {
        // Posts to /koo/api/user_vip_type, and the SVIP state arrives as a SvipDataBO.
        subscribeAndTrack(ApiClient.getApiService().getVipType(headers), callback);
    }

    /**
     * 第三方绑定登录
     */
    public static void bindThird(Map<String, String> headers, ResponseCallback<ThirdBindBO> callback) {
        // Posts to /koo/api/bind_third, and the reply is a ThirdBindBO, not a UserInfoBean.
        subscribeAndTrack(ApiClient.getApiService().bindThird(headers), callback);
    }

    /**
     * 讲义列表
     */
    public static void getHandOuts(Map<String, String> headers, ResponseCallback<HandOutsBO> callback) {
        // Posts to /koo/api/sudo/product/handout/list and yields a HandOutsBO.
        subscribeAndTrack(ApiClient.getApiService().getHandOuts(headers), callback);
    }

    /**
     * 获取多路信息
     */
    public static void getCombinations(Map<String, String> headers, ResponseCallback<CombinationListBO> callback) {
        // Posts to /koo/api/product/findProductSetList and yields a CombinationListBO.
        subscribeAndTrack(ApiClient.getApiService().getCombinations(headers), callback);
    }

    /**
     * 我的钱包
     */
    public static void getMyAccount(Map<String, String> headers, ResponseCallback<MyAccountBO> callback) {
        // Posts to /koo/api/koo/individual_account and yields a MyAccountBO.
        subscribeAndTrack(ApiClient.getApiService().getMyAccount(headers), callback);
    }

    /**
     * 获取试听课列表
     */
    public static void getAuditions(Map<String, String> headers, ResponseCallback<AuditionListBO> callback) {
        // Delegates to findAuditions, so the wrapper and service names differ; it posts to
        // /koo/api/product/findAuditionsList.
        subscribeAndTrack(ApiClient.getApiService().findAuditions(headers), callback);
    }

    /**
     * 获取课程进度表
     */
    public static void getSchedule(Map<String, String> headers, ResponseCallback<ScheduleListBO> callback) {
        // Posts to /koo/api/product/scheduleList and yields a ScheduleListBO.
        subscribeAndTrack(ApiClient.getApiService().getSchedule(headers), callback);
    }

    /**
     * 获取学生评论列表
     */
    public static void getEvaluates(Map<String, String> headers, ResponseCallback<EvaluateListBO> callback) {
        // Delegates to findEvaluates, which posts to /koo/api/product/findEvaluateList.
        subscribeAndTrack(ApiClient.getApiService().findEvaluates(headers), callback);
    }

    /**
     * 获取课程详情
     */
    public static void getProductDetail(Map<String, String> headers, ResponseCallback<CourseInfoBO> callback) {
        // Posts to /koo/api/product/productDetail, and the detail is decoded into a CourseInfoBO.
        subscribeAndTrack(ApiClient.getApiService().getProductDetail(headers), callback);
    }

    /**
     * 首页左侧分类
     */
    public static void getHomeCategory(Map<String, String> headers, ResponseCallback<CategoryBO> callback) {
        // Posts to /koo/api/koo/getHomeCategory and yields a CategoryBO.
        subscribeAndTrack(ApiClient.getApiService().getHomeCategory(headers), callback);
    }

    /**
     * 首页分类列表
     */
    public static void getHomeCategoryList(Map<String, String> headers, ResponseCallback<OneTypeCategoryListBO> callback) {
        // Posts to /koo/api/koo/homeCategoryList, and the reply is a OneTypeCategoryListBO.
        subscribeAndTrack(ApiClient.getApiService().getHomeCategoryList(headers), callback);
    }

    /**
     * 获取最近时间窗内系统直播
     */
    public static void getLivePreviews(Map<String, String> headers, ResponseCallback<LivePreviewBO> callback) {
        // Delegates to findLivePreviews, which posts to /koo/api/koo/findUserLiveListInTimeWindow.
        subscribeAndTrack(ApiClient.getApiService().findLivePreviews(headers), callback);
    }

    /**
     * 获取课程表日历信息
     */
    public static void getLiveCalendar(Map<String, String> headers, ResponseCallback<LiveCalendarBO> callback) {
        // Posts to /koo/api/koo/getCalendar and yields a LiveCalendarBO.
        subscribeAndTrack(ApiClient.getApiService().getLiveCalendar(headers), callback);
    }

    /**
     * 获取我的课程详情
     */
    public static void getMyCourseDetail(Map<String, String> headers, ResponseCallback<MyCourseDetailBO> callback) {
        // Posts to /koo/api/koo/findUserProductDetail and yields a MyCourseDetailBO.
        subscribeAndTrack(ApiClient.getApiService().getMyCourseDetail(headers), callback);
    }

    /**
     * 获取我的课程列表
     */
    public static void getMyCourseList(Map<String, String> headers, ResponseCallback<MyCourseListBO> callback) {
        // Posts to /koo/api/koo/findUserProductPage and yields a MyCourseListBO.
        subscribeAndTrack(ApiClient.getApiService().getMyCourseList(headers), callback);
    }

    /**
     * 获取任课老师列表
     */
    public static void getTeachers(Map<String, String> headers, ResponseCallback<TeacherListBO> callback) {
        // Posts to /koo/api/product/findTeacherList and yields a TeacherListBO.
        subscribeAndTrack(ApiClient.getApiService().getTeachers(headers), callback);
    }

    /**
     * 修改用户信息
     */
    public static void updateUser(Map<String, String> headers, ResponseCallback<BaseResponseMode> callback) {
        // Posts to /koo/api/update_user, and only a BaseResponseMode comes back, with no updated
        // profile.
        subscribeAndTrack(ApiClient.getApiService().updateUser(headers), callback);
    }

    /**
     * 获取绑定手机号
     */
    public static void getMobile(Map<String, String> headers, ResponseCallback<BaseResponseMode> callback) {
        // Posts to /koo/api/basemobile, and the declared reply is the bare BaseResponseMode
        // envelope.
        subscribeAndTrack(ApiClient.getApiService().getMobile(headers), callback);
    }

    /**
     * 修改密码
     */
    public static void changePassword(Map<String, String> headers, ResponseCallback<ChangePasswordBO> callback) {
        // Posts to /koo/api/basechange_pwd and yields a ChangePasswordBO.
        subscribeAndTrack(ApiClient.getApiService().changePassword(headers), callback);
    }
}
