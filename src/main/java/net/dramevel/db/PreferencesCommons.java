/*
 * Wraps one private SharedPreferences file in a single shared instance. It stores app flags (first
 * run, saved version, version check in progress, binding, push-tag state, payment origin) and a
 * user record kept as JSON encrypted through mDes. Each accessor reopens the preferences if mPrefs
 * is null. It then either reads with a default, or writes through an editor and commit(), which
 * writes synchronously. User fields are read by decrypting and parsing the whole record. They are
 * updated by decrypting, changing one field, re-serializing with JsonUtil and encrypting again.
 */
package net.dramevel.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import net.dramevel.bean.User;
import net.dramevel.utils.DESEncryptionAndDecryptionUtil;
import net.dramevel.utils.JsonUtil;

public class PreferencesCommons {

	private static final String CHECK_VERSION_IS_RUNNING = "check_version_is_running";
	private static final String PREFERENCE_IXLERIA = "PrefsCommons";
	/**
	 * Built by the first getInstance call; every later call returns it and ignores its own
	 * Context.
	 */
	private static PreferencesCommons mInstance = null;
	private Context mContext;

	/**
	 * Set in doLoadPrefs during construction; the accessors still reopen it if it is null before
	 * use.
	 */
	private SharedPreferences mPrefs;
	private final String FIRST_RUN = "first_run";
	private static final String BIND_TAG = "bind_tag";
	private static final String BIND_NUM = "bind_num";
	private final String LAST_SAVE_VERSION = "current_version";
	private final String USER_INFO = "user_info";
	private static final String UPDATE_PUSH_TAG_SUCCESS = "update_push_tag_success";
	private static final String WX_PAY_FROM_VIEW = "wx_pay_from_view";
	
	
	private PreferencesCommons(Context context) {
		mContext = context;
		doLoadPrefs();
	}

	
	
	/**
	 * Remains null if its constructor throws in doLoadPrefs; every later encrypt or decrypt call
	 * then throws, and the user-info methods catch that.
	 */
	private DESEncryptionAndDecryptionUtil mDes;
	public static PreferencesCommons getInstance(Context c) {
		if (mInstance == null) {
			mInstance = new PreferencesCommons(c);
		}
		return mInstance;
	}

	
	/**
	 * Opens the private preferences file and builds the cipher from a fixed key string; a cipher
	 * construction failure is only printed.
	 */
	public void doLoadPrefs() {
		mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
				Context.MODE_PRIVATE);
		try {
			mDes = new DESEncryptionAndDecryptionUtil("koo");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	/**
	 * Removes every key in this file, user record included, so getFirstRun reports true again and
	 * getWxPayFrom returns -1 afterwards.
	 */
	public void cleanPrefs() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.clear();
		prefEditor.commit();
	}

	
	/**
	 * 记录第一次运行
	 */
	public boolean getFirstRun() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		// Defaults to true, so a fresh install reports a first run until saveFirstRun stores
		// false.
		return mPrefs.getBoolean(FIRST_RUN, true);
	}

	public void saveFirstRun() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putBoolean(FIRST_RUN, false);
		prefEditor.commit();

	}

	/**
	 * 储存当前版本
	 */
	public void saveVersion(String version) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putString(LAST_SAVE_VERSION, version);
		prefEditor.commit();
	}

	public String getLastSaveVersion() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		// Returns an empty string when no version has been saved yet.
		return mPrefs.getString(LAST_SAVE_VERSION, "");
	}

	

	/*
	 * 版本检测是否正在运行
	 */
	public boolean checkVersionIsRunning() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		// The flag is persisted, so if the process ends while it is true it stays true until
		// setCheckVersionIsRunning(false) or cleanPrefs runs.
		return mPrefs.getBoolean(CHECK_VERSION_IS_RUNNING, false);
	}

	public void setCheckVersionIsRunning(boolean isRunning) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putBoolean(CHECK_VERSION_IS_RUNNING, isRunning);
		prefEditor.commit();
	}

	/*
	 * 是否绑定了设备标志位
	 */
	public boolean isBind() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		// Defaults to false when no binding state has been saved.
		return mPrefs.getBoolean(BIND_TAG, false);
	}

	public void saveBindTag(boolean bindTag) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putBoolean(BIND_TAG, bindTag);
		prefEditor.commit();
	}

	/*
	 * 绑定的设备的数量
	 */
	public void saveBindNum(int bindNum) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putInt(BIND_NUM, bindNum);
		prefEditor.commit();
	}

	public int getBindNum() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		// Returns 0 when no count has been saved.
		return mPrefs.getInt(BIND_NUM, 0);
	}

	
	/*
	 * 是否更新设备的push_tags
	 */
	public boolean isUpdatePushTagSuccess() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		// Defaults to false until saveUpdatePushTagState stores a result.
		return mPrefs.getBoolean(UPDATE_PUSH_TAG_SUCCESS, false);
	}

	public void saveUpdatePushTagState(boolean state) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putBoolean(UPDATE_PUSH_TAG_SUCCESS, state);
		prefEditor.commit();
	}
	


	public void saveUserInfo(String userInfo) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// If encryption throws, for example because mDes is null, the plain string is stored
		// instead. Every reader still decrypts before parsing.
		try {
			prefEditor.putString(USER_INFO, mDes.encrypt(userInfo));
		} catch (Exception e) {
			prefEditor.putString(USER_INFO, userInfo);
			e.printStackTrace();
		}
		prefEditor.commit();
	}
	

	/**
	 * Returns an empty string when no record is stored, when parsing yields null, or when
	 * decryption or parsing throws.
	 */
	public String getSid() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		String sid = "";
		try {
			// Skips decryption when nothing is stored, so a logged-out state returns an empty
			// string without an exception.
			if (!TextUtils.isEmpty(mPrefs.getString(USER_INFO, ""))) {
				User user = User.fromJson(mDes
						.decrypt(mPrefs.getString(USER_INFO, "")));
				if (user != null) {
					sid = user.getSid();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sid;
	}
	
	
	public void updateSid(String sid) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		// This read-modify-write does not check for an empty record before decrypting. Any
		// exception from decrypt, parse or encrypt skips commit, leaving the stored record as it
		// was.
		try {
			User user = User.fromJson(mDes
					.decrypt(mPrefs.getString(USER_INFO, "")));
			// When parsing yields null no field is set, and Object2Json then receives null.
			if (user != null) {
				user.setSid(sid);
			}
			SharedPreferences.Editor prefEditor = mPrefs.edit();
			// The full user is re-serialized and re-encrypted, so all other fields survive the
			// single-field change.
			prefEditor.putString(USER_INFO, mDes.encrypt(JsonUtil.Object2Json(user)));
			prefEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Uses the same guarded decrypt-and-parse lookup as getSid, returning the real-name field or
	 * an empty string.
	 */
	public String getRealname() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		String realName = "";
		try {
			if (!TextUtils.isEmpty(mPrefs.getString(USER_INFO, ""))) {
				User user = User.fromJson(mDes
						.decrypt(mPrefs.getString(USER_INFO, "")));
				if (user != null) {
					realName = user.getRealname();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return realName;
	}

	public void updateRealname(String name) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		// Same read-modify-write as updateSid, but sets the real-name field.
		try {
			User user = User.fromJson(mDes
					.decrypt(mPrefs.getString(USER_INFO, "")));
			if (user != null) {
				user.setReal_name(name);
			}
			SharedPreferences.Editor prefEditor = mPrefs.edit();
			prefEditor.putString(USER_INFO, mDes.encrypt(JsonUtil.Object2Json(user)));
			prefEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	public String getRealSex() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		String realSex = "";
		// Uses the same guarded lookup as getSid, returning the sex field or an empty string.
		try {
			if (!TextUtils.isEmpty(mPrefs.getString(USER_INFO, ""))) {
				User user = User.fromJson(mDes
						.decrypt(mPrefs.getString(USER_INFO, "")));
				if (user != null) {
					realSex = user.getSex();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return realSex;
	}
	public void updateRealSex(String sex) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		// Same read-modify-write as updateSid, but sets the sex field.
		try {
			User user = User.fromJson(mDes
					.decrypt(mPrefs.getString(USER_INFO, "")));
			if (user != null) {
				user.setSex(sex);
			}
			SharedPreferences.Editor prefEditor = mPrefs.edit();
			prefEditor.putString(USER_INFO, mDes.encrypt(JsonUtil.Object2Json(user)));
			prefEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	public String getRealAddress() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		String realAddress = "";
		// Uses the same guarded lookup as getSid, returning the address field or an empty string.
		try {
			if (!TextUtils.isEmpty(mPrefs.getString(USER_INFO, ""))) {
				User user = User.fromJson(mDes
						.decrypt(mPrefs.getString(USER_INFO, "")));
				if (user != null) {
					realAddress = user.getAddress();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return realAddress;
	}
	public void updateRealAddress(String address) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		// Same read-modify-write as updateSid, but sets the address field.
		try {
			User user = User.fromJson(mDes
					.decrypt(mPrefs.getString(USER_INFO, "")));
			if (user != null) {
				user.setAddress(address);
			}
			SharedPreferences.Editor prefEditor = mPrefs.edit();
			prefEditor.putString(USER_INFO, mDes.encrypt(JsonUtil.Object2Json(user)));
			prefEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	public String getHeadImgUrl() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		String headImgUrl = "";
		// Uses the same guarded lookup as getSid; only the first of the four head images is
		// returned.
		try {
			if (!TextUtils.isEmpty(mPrefs.getString(USER_INFO, ""))) {
				User user = User.fromJson(mDes
						.decrypt(mPrefs.getString(USER_INFO, "")));
				if (user != null) {
					headImgUrl = user.getHeadImage1();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return headImgUrl;
	}

	/**
	 * Copies head images 1 through 4 from updatedUser. When a stored user exists, a null updatedUser throws
	 * inside the try and nothing is committed.
	 */
	public void updateHeadImgUrl(User updatedUser) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		try {
			User user = User.fromJson(mDes
					.decrypt(mPrefs.getString(USER_INFO, "")));
			if (user != null) {
				user.setHeadImage1(updatedUser.getHeadImage1());
				user.setHeadImage2(updatedUser.getHeadImage2());
				user.setHeadImage3(updatedUser.getHeadImage3());
				user.setHeadImage4(updatedUser.getHeadImage4());
			}
			// Reached only if decrypting, parsing and the four copies all succeeded.
			SharedPreferences.Editor prefEditor = mPrefs.edit();
			prefEditor.putString(USER_INFO, mDes.encrypt(JsonUtil.Object2Json(user)));
			prefEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/*
	 * 清除用户信息
	 */
	public void cleanUserInfo() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// Removes only the user record; first-run, version, binding and other flags stay, unlike
		// with cleanPrefs.
		prefEditor.remove(USER_INFO);
		prefEditor.commit();
	}

	public String getUserId() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		String userId = "";
		// Uses the same guarded lookup as getSid, returning the user id or an empty string.
		try {
			if (!TextUtils.isEmpty(mPrefs.getString(USER_INFO, ""))) {
				User user = User.fromJson(mDes
						.decrypt(mPrefs.getString(USER_INFO, "")));
				if (user != null) {
					userId = user.getUserId();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userId;
	}

	public String getPhoneNumber() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		String userMobile = "";
		// Uses the same guarded lookup as getSid, returning the mobile number or an empty string.
		try {
			if (!TextUtils.isEmpty(mPrefs.getString(USER_INFO, ""))) {
				User user = User.fromJson(mDes
						.decrypt(mPrefs.getString(USER_INFO, "")));
				if (user != null) {
					userMobile = user.getMobile_number();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userMobile;
	}

	public String getUserName() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		String userName = "";
		// Unlike the other getters, this decrypts without first checking for an empty record. Any
		// exception is caught and an empty string is returned.
		try {
			User user = User.fromJson(mDes
					.decrypt(mPrefs.getString(USER_INFO, "")));
			if (user != null) {
				userName = user.getUserName();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userName;
	}

	//-----------------------for wx pay -----------------------------
	public void saveWxPayFrom(int from) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		// Stores an int later read back by getWxPayFrom; it persists until overwritten or until
		// cleanPrefs runs.
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putInt(WX_PAY_FROM_VIEW, from);
		prefEditor.commit();
	}
	
	public int getWxPayFrom() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_IXLERIA,
					Context.MODE_PRIVATE);
		}
		// Returns -1 when no value has been saved.
		return mPrefs.getInt(WX_PAY_FROM_VIEW, -1);
	}
	
}
