/*
 * Holds process-wide state. onCreate stores the instance for getInstance, tracks activities
 * through AppManager and sets up the image loader. It also restores the logged-in user from shared
 * preferences as JSON and opens that user's database when a user exists. The user-dependent
 * getters read userInfo directly, so they need a logged-in user. getCity starts CityPickerActivity
 * for a result, which the calling activity receives in onActivityResult.
 */
package com.pelvomex.xiaoniuandroid.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.CityPickerActivity;
import com.pelvomex.xiaoniuandroid.database.UserDao;
import com.pelvomex.xiaoniuandroid.model.CompanyInfo;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.utils.AppManager;
import com.pelvomex.xiaoniuandroid.utils.SharedPreferencesUtils;

public class NiuApplication extends Application {
	/**
	 * Set in onCreate; null until the application has been created.
	 */
	private static NiuApplication instance;
	public static String currentUserNick = "";

	private SharedPreferencesUtils sharedPreferencesUtils;
	private final AppManager activityManager = new AppManager();
	private UserInfo userInfo;
	private SQLiteOpenHelper dbHelper;
	private String userName;
	private String password;
	private boolean isShowRealNameActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		sharedPreferencesUtils = new SharedPreferencesUtils(this);
		registerActivityLifecycleCallbacks(activityManager);
		NiuHXSDKHelper.getInstance();
		// Destroying any existing loader first lets init run again with this context.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// 已登录的用户
		userInfo = new Gson().fromJson(sharedPreferencesUtils.loadStringSharedPreference("userInfo"), UserInfo.class);
		if (userInfo != null) {
			initDB();
		}
	}

	public static NiuApplication getInstance() {
		return instance;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
		// A null user is passed through as the stored value instead of being serialised by Gson.
		sharedPreferencesUtils.saveSharedPreferences("userInfo", userInfo == null ? null : new Gson().toJson(userInfo));
	}

	public CompanyInfo getCompanyInfo() {
		// Needs userInfo to be set; getCurrentUserID and getCurrentUserCompanyID go through the
		// same field.
		return userInfo.getCompanyInfo();
	}

	public String getCurrentUserID() {
		return userInfo.getUserID();
	}

	public String getCurrentUserCompanyID() {
		return getCompanyInfo().getCompanyID();
	}

	public SharedPreferencesUtils getSharedPreferencesUtils() {
		return sharedPreferencesUtils;
	}

	public AppManager getActivityManager() {
		return activityManager;
	}

	public void setServiceToken(String token) {
		sharedPreferencesUtils.saveSharedPreferences("token", token);
	}

	/** 打开当前用户的数据库 */
	public void initDB() {
		// Closes the previous helper so that switching users does not keep the old database open.
		if (dbHelper != null) {
			dbHelper.close();
		}
		// One database file per user, named by user ID; for example, ID 42 gives 42_niu.db.
		dbHelper = new UserDao.DbOpenHelper(this, getCurrentUserID() + "_niu.db");
	}

	public SQLiteOpenHelper getDbHelper() {
		return dbHelper;
	}

	public void setIsShowRealNameActivity(boolean isShowRealNameActivity) {
		this.isShowRealNameActivity = isShowRealNameActivity;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getBranchVersion() {
		return getResources().getInteger(R.integer.branch_version);
	}

	/**
	 * 选择城市，结果以 requestCode 返回
	 *
	 * @param level     选到第几级：1 省，2 市，3 区县
	 * @param allowParent 是否可以直接选择上一级的全部
	 */
	public void getCity(Activity activity, int level, boolean allowParent, int requestCode) {
		Intent intent = new Intent(activity, CityPickerActivity.class);
		intent.putExtra(CityPickerActivity.LEVEL, level);
		intent.putExtra(CityPickerActivity.ALLOW_PARENT, allowParent);
		// The result arrives with requestCode in the activity's onActivityResult, carrying
		// CityPickerActivity.CODE and NAME.
		activity.startActivityForResult(intent, requestCode);
	}
}
