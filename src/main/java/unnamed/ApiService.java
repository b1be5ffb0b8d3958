/*
 * Declares the backend's Retrofit contract. Each method is a form-encoded POST whose whole body is
 * the caller's field map, and the bean type in its return value is what the Gson converter chosen
 * in ApiClient decodes the JSON reply into. All methods but getLiveParamsCall return an RxJava
 * Observable, which ApiRequests passes on together with a callback. getLiveParamsCall posts to the
 * same path as getLiveParams but returns a Retrofit Call that sends nothing until it is executed
 * or enqueued. ApiClient returns BASE_URL from its getBaseUrl.
 */
package unnamed;

import java.util.Map;

import io.reactivex.Observable;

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
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    /**
     * Interface fields are implicitly static and final, and because this value comes from a method
     * call it is not a compile-time constant. ApiUrls.getInstance().getApiHost() therefore runs
     * once, when ApiService is first initialized, for instance when ApiClient.getBaseUrl reads
     * this field. If ApiUrls would later report a different host, this field keeps the first value
     * for the rest of the process.
     */
    String BASE_URL = ApiUrls.getInstance().getApiHost();

    /**
     * 获取试听课列表
     */
    @FormUrlEncoded
    @POST("/koo/api/product/findAuditionsList")
    Observable<AuditionListBO> findAuditions(@FieldMap Map<String, String> map);

    /**
     * 获取课程进度列表
     */
    @FormUrlEncoded
    @POST("/koo/api/product/scheduleList")
    Observable<ScheduleListBO> getSchedule(@FieldMap Map<String, String> map);

    /**
     * 获取学生评论列表
     */
    @FormUrlEncoded
    @POST("/koo/api/product/findEvaluateList")
    Observable<EvaluateListBO> findEvaluates(@FieldMap Map<String, String> map);

    /**
     * 获取课程详情页
     */
    @FormUrlEncoded
    @POST("/koo/api/product/productDetail")
    Observable<CourseInfoBO> getProductDetail(@FieldMap Map<String, String> map);

    /**
     * 首页左侧分类
     */
    @FormUrlEncoded
    @POST("/koo/api/koo/getHomeCategory")
    Observable<CategoryBO> getHomeCategory(@FieldMap Map<String, String> map);

    /**
     * 首页分类列表
     */
    @FormUrlEncoded
    @POST("/koo/api/koo/homeCategoryList")
    Observable<OneTypeCategoryListBO> getHomeCategoryList(@FieldMap Map<String, String> map);

    /**
     * 获取最近时间窗内系统直播
     */
    @FormUrlEncoded
    @POST("/koo/api/koo/findUserLiveListInTimeWindow")
    Observable<LivePreviewBO> findLivePreviews(@FieldMap Map<String, String> map);

    /**
     * 获取月份直播信息
     */
    @FormUrlEncoded
    @POST("/koo/api/koo/getCalendar")
    Observable<LiveCalendarBO> getLiveCalendar(@FieldMap Map<String, String> map);

    /**
     * 我的课程详情
     */
    @FormUrlEncoded
    @POST("/koo/api/koo/findUserProductDetail")
    Observable<MyCourseDetailBO> getMyCourseDetail(@FieldMap Map<String, String> map);

    /**
     * 我的课程列表
     */
    @FormUrlEncoded
    @POST("/koo/api/koo/findUserProductPage")
    Observable<MyCourseListBO> getMyCourseList(@FieldMap Map<String, String> map);

    /**
     * 获取任课老师列表
     */
    @FormUrlEncoded
    @POST("/koo/api/product/findTeacherList")
    Observable<TeacherListBO> getTeachers(@FieldMap Map<String, String> map);

    /**
     * 获取绑定状态
     */
    @FormUrlEncoded
    @POST("/koo/api/bind_info")
    Observable<BindStatusBO> getBindStatus(@FieldMap Map<String, String> map);

    /**
     * 上传回放播放进度
     */
    @FormUrlEncoded
    @POST("/koo/api/vod/speed_progress/upload")
    Observable<BaseResponseMode> uploadVodProgress(@FieldMap Map<String, String> map);

    /**
     * 上传直播播放进度
     */
    @FormUrlEncoded
    @POST("/koo/api/live/speed_progress/upload")
    Observable<BaseResponseMode> uploadLiveProgress(@FieldMap Map<String, String> map);

    /**
     * 修改用户资料
     */
    @FormUrlEncoded
    @POST("/koo/api/update_user")
    Observable<BaseResponseMode> updateUser(@FieldMap Map<String, String> map);

    /**
     * 获取绑定手机号
     */
    @FormUrlEncoded
    @POST("/koo/api/basemobile")
    Observable<BaseResponseMode> getMobile(@FieldMap Map<String, String> map);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("/koo/api/basechange_pwd")
    Observable<ChangePasswordBO> changePassword(@FieldMap Map<String, String> map);

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("/koo/api/send_vcode")
    Observable<BaseResponseMode> sendVerifyCode(@FieldMap Map<String, String> map);

    /**
     * 海外端登录
     */
    @FormUrlEncoded
    @POST("/koo/api/login_global")
    Observable<UserInfoBean> loginGlobal(@FieldMap Map<String, String> map);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("/koo/api/baselogin")
    Observable<UserInfoBean> loginBase(@FieldMap Map<String, String> map);

    /**
     * 退出
     */
    @FormUrlEncoded
    @POST("/koo/api/logout")
    Observable<StringDataBO> logout(@FieldMap Map<String, String> map);

    /**
     * 第三方登录
     */
    @FormUrlEncoded
    @POST("/koo/api/login_third")
    Observable<UserInfoBean> loginThird(@FieldMap Map<String, String> map);

    /**
     * 注册账号
     */
    @FormUrlEncoded
    @POST("/koo/api/basemobiregist")
    Observable<RegisterBO> registerMobile(@FieldMap Map<String, String> map);

    /**
     * 快捷登录
     */
    @FormUrlEncoded
    @POST("/koo/api/login_quick")
    Observable<UserInfoBean> loginQuick(@FieldMap Map<String, String> map);

    /**
     * app 验证码验证
     */
    @FormUrlEncoded
    @POST("/koo/api/verify_code")
    Observable<BaseResponseMode> verifyCode(@FieldMap Map<String, String> map);

    /**
     * app 初始化接口
     */
    @FormUrlEncoded
    @POST("/koo/api/init")
    Observable<InitParam> initApp(@FieldMap Map<String, String> map);

    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("/koo/api/user_info")
    Observable<AllUserInfoBO> getUserInfo(@FieldMap Map<String, String> map);

    /**
     * 首页滚动的图片
     */
    @FormUrlEncoded
    @POST("/koo/api/koo/homeRotateMoveImage")
    Observable<BannerBO> getBanners(@FieldMap Map<String, String> map);

    /**
     * 更新绑定手机号
     */
    @FormUrlEncoded
    @POST("/koo/api/update_bind_mobile")
    Observable<BaseResponseMode> updateBindMobile(@FieldMap Map<String, String> map);

    /**
     * 领取近期免费课程
     */
    @FormUrlEncoded
    @POST("/koo/api/sodu/select_free_course")
    Observable<BooleanDataBO> selectFreeCourse(@FieldMap Map<String, String> map);

    /**
     * 微信支付参数下单
     */
    @FormUrlEncoded
    @POST("/koo/api/verify/weixin_pay")
    Observable<WxPayParams> getWxPayParams(@FieldMap Map<String, String> map);

    /**
     * 系统升级信息
     */
    @FormUrlEncoded
    @POST("/koo/api/latest_ver")
    Observable<CheckUpdataBO> checkUpdate(@FieldMap Map<String, String> map);

    /**
     * 取免费课学生编号
     */
    @FormUrlEncoded
    @POST("/koo/api/koo/free_student_userId")
    Observable<FreeStudentIdBO> getFreeStudentId(@FieldMap Map<String, String> map);

    /**
     * 单节课购买
     */
    @FormUrlEncoded
    @POST("/koo/api/sodu/section/pay")
    Observable<StringDataBO> payForSection(@FieldMap Map<String, String> map);

    /**
     * 解除第三方绑定
     */
    @FormUrlEncoded
    @POST("/koo/api/unbind_third")
    Observable<StringDataBO> unbindThird(@FieldMap Map<String, String> map);

    /**
     * 获取启动页图片
     */
    @FormUrlEncoded
    @POST("/koo/api/koo/startPage")
    Observable<StartPageBO> getStartPage(@FieldMap Map<String, String> map);

    /**
     * 获取直播参数
     */
    @FormUrlEncoded
    @POST("/koo/api/koo/query/app/params")
    Observable<LiveParamsBO> getLiveParams(@FieldMap Map<String, String> map);

    /**
     * 获取直播参数（Call 形式）
     */
    @FormUrlEncoded
    @POST("/koo/api/koo/query/app/params")
    Call<LiveParamsBO> getLiveParamsCall(@FieldMap Map<String, String> map);

    /**
     * 获取考题链接
     */
    @FormUrlEncoded
    @POST("/koo/api/koo/exam/index")
    Observable<ExamUrlBO> getExamUrl(@FieldMap Map<String, String> map);

    /**
     * 获取SVIP用户状态
     */
    @FormUrlEncoded
    @POST("/koo/api/user_vip_type")
    Observable<SvipDataBO> getVipType(@FieldMap Map<String, String> map);

    /**
     * 第三方绑定登录
     */
    @FormUrlEncoded
    @POST("/koo/api/bind_third")
    Observable<ThirdBindBO> bindThird(@FieldMap Map<String, String> map);

    /**
     * 讲义列表
     */
    @FormUrlEncoded
    @POST("/koo/api/sudo/product/handout/list")
    Observable<HandOutsBO> getHandOuts(@FieldMap Map<String, String> map);

    /**
     * 获取多路信息
     */
    @FormUrlEncoded
    @POST("/koo/api/product/findProductSetList")
    Observable<CombinationListBO> getCombinations(@FieldMap Map<String, String> map);

    /**
     * 我的钱包
     */
    @FormUrlEncoded
    @POST("/koo/api/koo/individual_account")
    Observable<MyAccountBO> getMyAccount(@FieldMap Map<String, String> map);
}
