/*
 * Routes each account path of the server to a handler that reads and edits the JsonObject user
 * records in server.users and opens sessions through server.newSession. The code maps and the
 * userId counter are static, so every ApiServer in one JVM shares them. Most handlers check a code
 * without consuming it and remove it only after their other checks pass, so a failed request
 * leaves the code usable; quick login consumes the code as soon as it matches.
 */
package net.dramevel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Account paths (sign-in, register, SMS codes, profile, binding) of the API stand-in: users live in
 * server.users (userId -> record), sessions in server.sessions (sid -> userId). SMS codes are drawn
 * at random per use and mobile and kept here, as a phone would receive them.
 */
public class AccountApi {

    static final int USER_OR_PASSWORD_ERROR = 9706;
    static final int USER_EXISTS = 9707;
    static final int VERIFY_CODE_ERROR = 9709;
    static final int THIRD_UNBOUND = 9710;
    static final int OLD_PASSWORD_ERROR = 9713;
    static final int MOBILE_EXISTS = 9716;
    static final int MOBILE_NOT_REGISTERED = 9717;
    static final int THIRD_BOUND_ELSEWHERE = 9744;
    static final int MOBILE_BOUND_TO_OTHER_THIRD = 9745;

    /** Uses of an SMS code, as the app sends them. */
    static final String USE_RETRIEVE = "1";
    static final String USE_REGISTER = "2";
    static final String USE_CHANGE_MOBILE = "3";
    static final String USE_QUICK_LOGIN = "4";
    static final String USE_BIND_THIRD = "5";

    /** "use:mobile" -> the code last sent. */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    /** "use:mobile" -> the country code (86 when none is sent) the last code went to. */
    private static final Map<String, String> codeCountries = new ConcurrentHashMap<>();
    private static final Random random = new Random();
    private static final AtomicInteger nextUserId = new AtomicInteger(10001);

    static void register(final ApiServer server) {
        server.route("/koo/api/send_vcode", r -> sendCode(server, r));
        server.route("/koo/api/verify_code", r -> {
            checkCode(r.required("use"), r.required("mobile"), r.param("verifyCode"), false);
            return null;
        });
        server.route("/koo/api/basemobiregist", r -> registerUser(server, r));
        server.route("/koo/api/baselogin", r -> loginByPassword(server, r));
        server.route("/koo/api/login_global", r -> loginByPassword(server, r));
        server.route("/koo/api/login_quick", r -> loginQuick(server, r));
        server.route("/koo/api/login_third", r -> loginThird(server, r));
        server.route("/koo/api/bind_third", r -> bindThird(server, r));
        server.route("/koo/api/basemobile", r -> resetPassword(server, r));
        server.route("/koo/api/basechange_pwd", r -> changePassword(server, r));
        server.route("/koo/api/user_info", r -> userInfo(r.user()));
        server.route("/koo/api/update_user", r -> updateUser(r));
        server.route("/koo/api/update_bind_mobile", r -> updateMobile(server, r));
        server.route("/koo/api/bind_info", r -> bindInfo(r.user()));
        server.route("/koo/api/unbind_third", r -> {
            binds(r.user()).remove(r.required("domain"));
            return null;
        });
        server.route("/koo/api/update_headimg", r -> updateHeadImage(r));
        server.route("/koo/api/user_vip_type", r -> vipType(server, r));
        server.route("/koo/api/koo/individual_account", r -> account(r.user()));
    }

    /** A registered user with this name, mobile and password (as a test's starting point); gives the userId. */
    public static String addUser(ApiServer server, String userName, String mobile, String password) {
        return newUser(server, userName, mobile, password).get("userId").getAsString();
    }

    /** The code last sent to mobile for use (what the phone shows), or null. */
    public static String sentCode(String use, String mobile) {
        return codes.get(use + ":" + mobile);
    }

    private static Object sendCode(ApiServer server, ApiServer.Request r) {
        String use = r.required("use");
        String mobile = r.required("mobile");
        JsonObject owner = byMobile(server, mobile);
        if ((USE_REGISTER.equals(use) || USE_CHANGE_MOBILE.equals(use)) && owner != null)
            throw new ApiServer.ApiException(MOBILE_EXISTS, "手机号已注册");
        if (USE_RETRIEVE.equals(use) && owner == null)
            throw new ApiServer.ApiException(MOBILE_NOT_REGISTERED, "手机号未注册");
        codes.put(use + ":" + mobile, String.format("%06d", random.nextInt(1000000)));
        codeCountries.put(use + ":" + mobile, r.param("countryCode", "86"));
        return null;
    }

    /** 9709 unless code is the one sent to mobile for use; a used code is dropped when consume. */
    private static void checkCode(String use, String mobile, String code, boolean consume) {
        String sent = codes.get(use + ":" + mobile);
        if (sent == null || !sent.equals(code))
            throw new ApiServer.ApiException(VERIFY_CODE_ERROR, "验证码错误");
        if (consume)
            codes.remove(use + ":" + mobile);
    }

    private static String decodePassword(String encoded) {
        try {
            return new String(Base64.getMimeDecoder().decode(encoded), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new ApiServer.ApiException(9802, "密码格式错误");
        }
    }

    /** A field of a user record as text; "" when the record has none. */
    private static String text(JsonObject user, String key) {
        JsonElement value = user.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The third-party accounts bound to the user (domain -> uid), made on first use. */
    private static JsonObject binds(JsonObject user) {
        if (!user.has("binds"))
            user.add("binds", new JsonObject());
        return user.getAsJsonObject("binds");
    }

    private static JsonObject byMobile(ApiServer server, String mobile) {
        for (JsonObject user : server.users.values()) {
            if (mobile.equals(text(user, "mobile")))
                return user;
        }
        return null;
    }

    private static JsonObject byName(ApiServer server, String name) {
        for (JsonObject user : server.users.values()) {
            if (name.equals(text(user, "userName")))
                return user;
        }
        return null;
    }

    private static JsonObject newUser(ApiServer server, String userName, String mobile, String password) {
        JsonObject user = new JsonObject();
        String userId = String.valueOf(nextUserId.getAndIncrement());
        while (server.users.containsKey(userId))
            userId = String.valueOf(nextUserId.getAndIncrement());
        user.addProperty("userId", userId);
        user.addProperty("userName", userName);
        user.addProperty("nickName", userName);
        user.addProperty("realName", "");
        user.addProperty("headImage", "");
        user.addProperty("mobile", mobile);
        user.addProperty("sex", -1);
        user.addProperty("birthday", 0L);
        user.addProperty("password", password);
        user.addProperty("vipType", "0");
        server.users.put(userId, user);
        return user;
    }

    /** Opens a session for user: {sid, userId}. */
    private static Map<String, Object> openSession(ApiServer server, JsonObject user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("sid", server.newSession(user.get("userId").getAsString()));
        data.put("userId", user.get("userId").getAsString());
        return data;
    }

    private static Object registerUser(ApiServer server, ApiServer.Request r) {
        String mobile = r.required("mobile");
        String userName = r.required("userName");
        checkCode(USE_REGISTER, mobile, r.param("verifyCode"), false);
        String countryCode = r.param("countryCode", "86");
        if (!countryCode.equals(codeCountries.get(USE_REGISTER + ":" + mobile)))
            throw new ApiServer.ApiException(VERIFY_CODE_ERROR, "验证码错误");
        if (byName(server, userName) != null)
            throw new ApiServer.ApiException(USER_EXISTS, "用户已存在");
        if (byMobile(server, mobile) != null)
            throw new ApiServer.ApiException(MOBILE_EXISTS, "手机已存在");
        String password = decodePassword(r.required("password"));
        codes.remove(USE_REGISTER + ":" + mobile);
        newUser(server, userName, mobile, password).addProperty("countryCode", countryCode);
        return null;
    }

    /** userName may be the user name or the bound mobile. */
    private static Object loginByPassword(ApiServer server, ApiServer.Request r) {
        String name = r.required("userName");
        String password = decodePassword(r.required("password"));
        JsonObject user = byName(server, name);
        if (user == null)
            user = byMobile(server, name);
        if (user == null || password.isEmpty() || !password.equals(text(user, "password")))
            throw new ApiServer.ApiException(USER_OR_PASSWORD_ERROR, "用户名或密码错误");
        return openSession(server, user);
    }

    /** A mobile not seen before becomes a new user (with no password until one is set). */
    private static Object loginQuick(ApiServer server, ApiServer.Request r) {
        String mobile = r.required("mobile");
        checkCode(USE_QUICK_LOGIN, mobile, r.param("verifyCode"), true);
        JsonObject user = byMobile(server, mobile);
        if (user == null)
            user = newUser(server, "koo" + mobile, mobile, "");
        return openSession(server, user);
    }

    private static JsonObject byThird(ApiServer server, String domain, String uid) {
        for (JsonObject user : server.users.values()) {
            JsonElement bound = binds(user).get(domain);
            if (bound != null && uid.equals(bound.getAsString()))
                return user;
        }
        return null;
    }

    private static Object loginThird(ApiServer server, ApiServer.Request r) {
        JsonObject user = byThird(server, r.required("domain"), r.required("domainUid"));
        if (user == null)
            throw new ApiServer.ApiException(THIRD_UNBOUND, "该账号尚未绑定手机号");
        return openSession(server, user);
    }

    private static Object bindThird(ApiServer server, ApiServer.Request r) {
        String domain = r.required("domain");
        String uid = r.required("domainUid");
        String mobile = r.required("mobile");
        checkCode(USE_BIND_THIRD, mobile, r.param("verifyCode"), false);
        JsonObject owner = byThird(server, domain, uid);
        JsonObject user = byMobile(server, mobile);
        if (owner != null && owner != user)
            throw new ApiServer.ApiException(THIRD_BOUND_ELSEWHERE, "该第三方账号已绑定其他账号");
        if (user != null && binds(user).has(domain) && !uid.equals(binds(user).get(domain).getAsString()))
            throw new ApiServer.ApiException(MOBILE_BOUND_TO_OTHER_THIRD, "该手机号已绑定其他第三方账号");
        codes.remove(USE_BIND_THIRD + ":" + mobile);
        if (user == null)
            user = newUser(server, r.param("domainUserName", "koo" + mobile), mobile, "");
        binds(user).addProperty(domain, uid);
        return openSession(server, user);
    }

    private static Object resetPassword(ApiServer server, ApiServer.Request r) {
        String mobile = r.required("mobile");
        checkCode(USE_RETRIEVE, mobile, r.param("verifyCode"), false);
        JsonObject user = byMobile(server, mobile);
        if (user == null)
            throw new ApiServer.ApiException(MOBILE_NOT_REGISTERED, "手机号未注册");
        user.addProperty("password", decodePassword(r.required("password")));
        codes.remove(USE_RETRIEVE + ":" + mobile);
        return null;
    }

    /**
     * Every session of the user ends; the answer's data is a new sid.
     */
    private static Object changePassword(final ApiServer server, ApiServer.Request r) {
        JsonObject user = r.user();
        if (!decodePassword(r.required("oldPwd")).equals(text(user, "password")))
            throw new ApiServer.ApiException(OLD_PASSWORD_ERROR, "原密码错误");
        user.addProperty("password", decodePassword(r.required("newPwd")));
        final String userId = user.get("userId").getAsString();
        server.sessions.values().removeIf(id -> id.equals(userId));
        return openSession(server, user).get("sid");
    }

    private static Object userInfo(JsonObject user) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"userId", "userName", "nickName", "realName", "headImage", "sex", "birthday",
                "selectExpress"})
            data.add(key, user.get(key));
        data.addProperty("bindingMobile", text(user, "mobile"));
        return data;
    }

    private static Object updateUser(ApiServer.Request r) {
        JsonObject user = r.user();
        if (r.param("nickName") != null)
            user.addProperty("nickName", r.param("nickName"));
        if (r.param("realName") != null)
            user.addProperty("realName", r.param("realName"));
        if (r.param("sex") != null)
            user.addProperty("sex", r.intParam("sex", -1));
        if (r.param("birthday") != null) {
            try {
                user.addProperty("birthday", new SimpleDateFormat("yyyy-MM-dd").parse(r.param("birthday")).getTime());
            } catch (ParseException e) {
                throw new ApiServer.ApiException(9802, "生日格式错误");
            }
        }
        return null;
    }

    /**
     * The avatar comes as the multipart part "files"; it is kept on the file host and its address
     * becomes the user's headImage.
     */
    private static Object updateHeadImage(ApiServer.Request r) {
        JsonObject user = r.user();
        String type = r.headers.get("content-type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0)
            throw new ApiServer.ApiException(9801, "没有上传文件");
        byte[] image = part(r.body, ("--" + type.substring(at + 9)).getBytes(StandardCharsets.ISO_8859_1), "files");
        if (image == null || image.length == 0)
            throw new ApiServer.ApiException(9801, "没有上传文件");
        String url = CourseApi.files.put("/headimg/" + text(user, "userId") + "-" + System.nanoTime() + ".jpg", image);
        user.addProperty("headImage", url);
        return url;
    }

    /** The content of the multipart part with this name, or null. */
    private static byte[] part(byte[] body, byte[] boundary, String name) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = new String(boundary, StandardCharsets.ISO_8859_1);
        for (String piece : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headerEnd = piece.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !piece.substring(0, headerEnd).contains("name=\"" + name + "\""))
                continue;
            String content = piece.substring(headerEnd + 4);
            if (content.endsWith("\r\n"))
                content = content.substring(0, content.length() - 2);
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    private static Object updateMobile(ApiServer server, ApiServer.Request r) {
        JsonObject user = r.user();
        String mobile = r.required("mobile");
        checkCode(USE_CHANGE_MOBILE, mobile, r.param("verifyCode"), false);
        if (byMobile(server, mobile) != null)
            throw new ApiServer.ApiException(MOBILE_EXISTS, "手机号已注册");
        codes.remove(USE_CHANGE_MOBILE + ":" + mobile);
        user.addProperty("mobile", mobile);
        return null;
    }

    private static Object bindInfo(JsonObject user) {
        JsonArray list = new JsonArray();
        for (String domain : binds(user).keySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("domain", domain);
            list.add(item);
        }
        return list;
    }

    private static Object vipType(ApiServer server, ApiServer.Request r) {
        JsonObject user = server.users.get(r.param("userId", ""));
        if (user == null)
            user = r.user();
        JsonObject data = new JsonObject();
        data.addProperty("vipType", text(user, "vipType").isEmpty() ? "0" : text(user, "vipType"));
        data.addProperty("vipValidDate", text(user, "vipValidDate"));
        return data;
    }

    private static Object account(JsonObject user) {
        JsonObject cash = new JsonObject();
        cash.addProperty("name", "现金账户");
        cash.addProperty("balance", text(user, "balance").isEmpty() ? 0 : user.get("balance").getAsDouble());
        JsonArray accounts = new JsonArray();
        accounts.add(cash);
        JsonObject data = new JsonObject();
        data.add("accounts", accounts);
        return data;
    }
}
