/*
 * Runs the password login screen and the chain of server calls that follows a login. On start it
 * stops the background service and asks for platform settings (7127) to show the customer service
 * phone. On first launch it shows an agreement dialog; otherwise it goes straight to the location
 * permission check. Tapping login validates the fields and sends request 101. Every reply comes
 * back through setResultJsonData, keyed by request code, and each case may send the next request.
 * The chain runs through an optional version prompt, company type choice (105), and agreement
 * version query, detail and sign (7020, 7030, 7050), and ends in getAuthority.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.application.NiuHXSDKHelper;
import com.pelvomex.xiaoniuandroid.database.UserDao;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.easemob.applib.controller.HXSDKHelper;
import com.pelvomex.xiaoniuandroid.inputverification.VerifyUtils;
import com.pelvomex.xiaoniuandroid.model.PlatformGetIndexSetting;
import com.pelvomex.xiaoniuandroid.model.User;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.services.NiuServices;
import com.pelvomex.xiaoniuandroid.utils.AppConfig;
import com.pelvomex.xiaoniuandroid.utils.DateUtils;
import com.pelvomex.xiaoniuandroid.utils.LogUtils;
import com.pelvomex.xiaoniuandroid.utils.TDevice;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.NiuDialog;
import com.pelvomex.xiaoniuandroid.view.NiuPopupWindow;
import com.pelvomex.xiaoniuandroid.widgets.CustomRelativeLayout;
import com.pelvomex.xiaoniuandroid.widgets.CustomRelativeLayout.onKybdsChangeListener;
import com.pelvomex.xiaoniuandroid.widgets.ReboundScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 登陆界面
 */
@SuppressWarnings("deprecation")
@RuntimePermissions
public class UserCenterLoginActivity extends NiuBaseActivity implements OnClickListener, onKybdsChangeListener {
	/**
	 * Created only in showLoginDialog when login is tapped; the reply handlers and chat callbacks
	 * dismiss it.
	 */
	private ProgressDialog pd = null;
	private Button btnLogin;
	/**
	 * Value that onKeyDown returns for the back key.
	 */
	public boolean isExit;
	/**
	 * Back presses counted toward the double-press exit; reset to 0 3500 ms after a first press.
	 */
	public int count;

	/**
	 * True while the login progress dialog is open and false once the user cancels it; the chat
	 * login callbacks stop early when it is false.
	 */
	private boolean progressShow;

	/**
	 * Filled by prepareForLogin and read by doService, realnameRegister's caller chain and the
	 * password reset dialog.
	 */
	private String currentUsername;
	private String currentPassword;
	/**
	 * Last saved login mobile, reloaded in each onResume; doService compares it with the newly
	 * entered number.
	 */
	private String mobile = null;
	/**
	 * Latest agreement version from the 7030 reply; keeps its previous value, initially 0, when
	 * the reply has no ver.
	 */
	private int ver = 0;
	/**
	 * Holds whichever NiuDialog was shown last, so its button handlers can dismiss it; each show
	 * overwrites it.
	 */
	private NiuDialog niuDialog = null;

	private ImageView img_logo;
	private ReboundScrollView scrollView;
	private ViewTreeObserver vto;
	private LinearLayout linear;
	/**
	 * Set true only when the user taps continue in the first-run agreement dialog of this activity
	 * instance; it decides whether login runs the agreement query chain and whether a newer
	 * agreement is signed.
	 */
	private Boolean isNeedAgressSecretDialog = false;

	private ChooseCompanyTypeDialog chooseCompanyTypeDialog = null;

	/**
	 * Image options for the logo: a fallback header image while loading, on failure or for an
	 * empty URI, corner radius 200, and RGB_565 decoding (2 bytes per pixel).
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.mine_top_header) // 设置图片下载期间显示的图片
			.showImageOnFail(R.drawable.mine_top_header) // 设置图片加载/解码过程中错误时候显示的图片
			.showImageForEmptyUri(R.drawable.mine_top_header)// 设置图片Uri为空或是错误的时候显示的图片
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
			.displayer(new RoundedBitmapDisplayer(200)) // 设置图片显示为圆角
			.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
			.build(); // 构建完成
	/**
	 * Popup shown on a long press of the mobile field.
	 */
	NiuPopupWindow niuPopupWindow;
	/**
	 * Agreement version the user has already accepted, taken from the 7020 reply and parsed as an
	 * int in the 7030 case.
	 */
	String agreementVersion;

	TextView customerPhone, btnSmsLogin;
	/**
	 * Company type code chosen in the dialog; the 105 reply writes it into the cached user info.
	 */
	String companytype = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uc_login);
		// Created before the listeners below so the long-press handler can use it.
		niuPopupWindow = new NiuPopupWindow(this);
		// 停止后台服务
		this.stopService(new Intent(this, NiuServices.class));

		img_logo = findViewById(R.id.logo);
		linear = findViewById(R.id.linearView);
		scrollView = findViewById(R.id.scrollView);
		((CustomRelativeLayout) findViewById(R.id.loginRoot)).setOnkbdStateListener(this);

		btnLogin = findViewById(R.id.btnLogin);
		// Alpha 180 out of 255 leaves the button background about 70 percent opaque.
		btnLogin.getBackground().setAlpha(180);

		ImageLoader.getInstance().displayImage("drawable://" + R.drawable.login_logo, img_logo, options);

		// The flag defaults to true, so the agreement dialog appears until the user continues
		// once. Continuing saves false and then runs the same permission check as the else branch.
		if (NiuApplication.getInstance().getSharedPreferencesUtils().loadBooleanSharedPreference("isShowSecretDialog", true)) {
			showDialog();
		} else {
			// Generated by PermissionsDispatcher from @RuntimePermissions. It checks
			// ACCESS_FINE_LOCATION and calls showUpate when the permission is granted, or the
			// annotated rationale and denial methods otherwise.
			UserCenterLoginActivityPermissionsDispatcher.showUpateWithPermissionCheck(UserCenterLoginActivity.this);
		}
		((EditText) findViewById(R.id.Mobile)).addTextChangedListener(new TextWatcher() {
			// Any change to the mobile field clears the password. This includes the setText in
			// onResume, so a resumed screen never keeps an old password.
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				((EditText) findViewById(R.id.Password)).setText(null);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		((EditText) findViewById(R.id.Mobile)).setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				niuPopupWindow.show(v);
				// Returning true consumes the long press, so the field shows the popup instead of
				// its default long-press behaviour.
				return true;
			}
		});
		btnLogin.setOnClickListener(this);

		customerPhone = findViewById(R.id.customerPhone);
		btnSmsLogin = findViewById(R.id.btnSmsLogin);
		btnSmsLogin.setOnClickListener(this);
		findViewById(R.id.ForgetPassword).setOnClickListener(this);
		findViewById(R.id.Register).setOnClickListener(this);
		// Its reply (case 7127) fills customerPhone and saves the number under the "phone"
		// preference.
		platformGetIndexSetting();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs every time the screen resumes, so a number saved by doService reappears after
		// returning from another screen.
		mobile = NiuApplication.getInstance().getSharedPreferencesUtils().loadStringSharedPreference("loginMobile");
		((EditText) findViewById(R.id.Mobile)).setText(TextUtils.isEmpty(mobile) ? "" : mobile);
	}

	/**
	 * 修改密码dialog
	 */
	private void showPwdChangeDialog() {
		// Shown when the login reply has code -80. Its only button opens the password screen with
		// the trimmed mobile as the "phone" extra; passing null for the second button leaves it
		// out.
		niuDialog = ViewUtils.showNiuDialog(UserCenterLoginActivity.this, getResources().getString(R.string.title_dialog), getResources().getString(R.string.title_checkPwd_title), new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 进入修改密码界面
				Intent intent = new Intent(UserCenterLoginActivity.this, UserCenterPasswordActivity.class);
				intent.putExtra("phone", ((EditText) findViewById(R.id.Mobile)).getText().toString().trim());
				startActivity(intent);
				niuDialog.dismiss();
			}
		}, getResources().getString(R.string.msg_btn_ok), null, null, false);
	}

	/**
	 * 保密协议Dialog
	 * 
	 */
	private void showDialog() {
		// First-run agreement dialog. Continue saves isShowSecretDialog as false so it never shows
		// again, marks isNeedAgressSecretDialog, then runs the permission check; the other button
		// finishes and ends the process.
		niuDialog = ViewUtils.showNiuDialog(this, getResources().getString(R.string.title_register_dialog_title_first_show), getResources().getString(R.string.title_secret_dialog_first_show), new OnClickListener() {
			@Override
			public void onClick(View v) {
				NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("isShowSecretDialog", false);
				isNeedAgressSecretDialog = true;
				niuDialog.dismiss();
				UserCenterLoginActivityPermissionsDispatcher.showUpateWithPermissionCheck(UserCenterLoginActivity.this);
			}
		}, getResources().getString(R.string.msg_btn_continue), new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				System.exit(0);
			}
		}, getResources().getString(R.string.msg_btn_logout), true);
	}

	/**
	 * 获取当前用户已同意的协议版本
	 * 
	 * @param agreementType
	 */
	private void platUserAgreementVerQry(String agreementType) {
		// Reply case 7020 stores currentVer in agreementVersion and then calls
		// platUserAgreementDtlQry.
		NiuDataParser niuDataParser = new NiuDataParser(7020);
		niuDataParser.setData("agreementType", agreementType);
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(7020, this);
		niuAsyncHttp.doCommunicate(niuDataParser.getData());
	}

	/**
	 * 平台设置取得
	 */
	private void platformGetIndexSetting() {
		// Reply case 7127 shows the company phone with its spaces removed, or clears customerPhone
		// when the content or the phone is missing.
		NiuDataParser niuDataParser = new NiuDataParser(7127);
		niuDataParser.setData("noStringKey", "x0p2ObMvQw2TgAGZeagijg");
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(7127, this);
		niuAsyncHttp.doCommunicate(niuDataParser.getData());
	}

	/**
	 * 实名认证注册
	 * 
	 * @param companyType
	 */
	private void realnameRegister(String companyType) {
		// Stored first so the 105 reply can copy the code into the cached user info. The name and
		// mobile come from the application, so the 101 reply must already have set the user info.
		companytype = companyType;
		NiuDataParser parser = new NiuDataParser(105);
		parser.setData("name", NiuApplication.getInstance().getUserName());
		parser.setData("companyType", companyType);
		parser.setData("mobile", NiuApplication.getInstance().getUserInfo().getMobile());
		NiuAsyncHttp httpRequest = new NiuAsyncHttp(105, this);
		httpRequest.doCommunicate(parser.getData());
	}

	/**
	 * 获取协议的最新版本的信息
	 * 
	 * @param agreementType
	 */
	private void platUserAgreementDtlQry(String agreementType) {
		NiuDataParser niuDataParser = new NiuDataParser(7030);
		niuDataParser.setData("agreementType", agreementType);
		// Stamps the query with the current date-time from DateUtils.
		niuDataParser.setData("effctiveTime", DateUtils.getCurrentDateTime());
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(7030, this);
		niuAsyncHttp.doCommunicate(niuDataParser.getData());
	}

	/**
	 * 协议签署
	 * 
	 * @param verString
	 */
	private void platUserAgreementSign(String verString) {
		NiuDataParser niuDataParser = new NiuDataParser(7050);
		// The reply (case 7050) goes straight to getAuthority to finish the login.
		niuDataParser.setData("lastestVer", verString);
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(7050, this);
		niuAsyncHttp.doCommunicate(niuDataParser.getData());
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Handles each server reply by the request code passed to NiuAsyncHttp in this class. Success
	 * means a body with code >= 0; anything else, including a null root, takes the error branch at
	 * the end.
	 */
	public void setResultJsonData(JsonObject jsonRoot, int requestCode) {
		JsonObject body = null;
		JsonObject content = null;
		JsonArray arrayContent = null;
		if (jsonRoot != null) {
			body = (JsonObject) jsonRoot.get("body");
		}
		String compatibleVersion = "";
		if (body != null && body.get("code").getAsInt() >= 0) {
			switch (requestCode) {
			case 101: // 登陆并获取用户信息，如果未登陆会提示
				/** 为了保持用户token而做 **/
				JsonObject header = (JsonObject) jsonRoot.get("header");
				((NiuApplication) getApplication()).setServiceToken(header.get("token").getAsString());
				// The token is kept both on the application and in the "token" preference;
				// doLoginHaveCompanyInfo and the 7030/7050 cases read it back from the preference.
				String token = header.get("token").getAsString();
				NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("token", token);
				UserInfo userInfo = Utils.getObjectFromJson(((JsonObject) body.get("content")).get("userInfo"), UserInfo.class);
				NiuApplication.getInstance().setUserInfo(userInfo);
				// Called after setUserInfo, so the database is set up for the user just logged in.
				NiuApplication.getInstance().initDB();
				NiuApplication.getInstance().setIsShowRealNameActivity(false);
				// A JsonNull compatibleVersion leaves the string empty, which skips the version
				// check below.
				if (!(header.get("compatibleVersion") instanceof JsonNull)) {
					compatibleVersion = header.get("compatibleVersion").getAsString();
				}
				// The version prompt runs only when the user has not chosen to ignore updates
				// (UPLOAD false) and the server sent a version list. Otherwise the flow goes
				// straight to the company type step.
				if (!NiuApplication.getInstance().getSharedPreferencesUtils().loadBooleanSharedPreference("UPLOAD") && !TextUtils.isEmpty(compatibleVersion)) {
					CheckVersion(compatibleVersion, userInfo, token);
				} else {
					// A user with a company type continues the login; one without must pick a
					// type, which sends request 105.
					if (!TextUtils.isEmpty(userInfo.getCompanyInfo().getCompanyType())) {
						doLoginHaveCompanyInfo();
					} else {

						chooseCompanyTypeDialog = new ChooseCompanyTypeDialog.Builder(UserCenterLoginActivity.this).setButton(new OnClickListener() {
							@Override
							public void onClick(View view) {
								// Maps the tapped button to a company type code; shipper sends
								// 2541010, driver 2541030, and logistics company 2541020.
								if (view.getId() == R.id.tvShipper) {
									companytype = "2541010";
								} else if (view.getId() == R.id.tvDriver) {
									companytype = "2541030";
								} else if (view.getId() == R.id.tvLogisticsComapny) {
									companytype = "2541020";
								}
								realnameRegister(companytype);
							}
						}).create();
						chooseCompanyTypeDialog.show();
					}
				}
				break;
			case 112:
				NiuApplication.getInstance().getUserInfo();
				break;
			case 105:
				// Copies the type chosen for request 105 into the cached user info, then continues
				// the login as if the type had been present.
				userInfo = NiuApplication.getInstance().getUserInfo();
				userInfo.getCompanyInfo().setCompanyType(companytype);
				NiuApplication.getInstance().setUserInfo(userInfo);
				doLoginHaveCompanyInfo();
				break;
			case 117:
				if (!(body.get("content") instanceof JsonNull)) {
					content = (JsonObject) body.get("content");
				}
				// Replaces the cached user info with the one from the reply before continuing the
				// login.
				UserInfo userInfoCompanyUserQry = Utils.getObjectFromJson(content.get("userInfo"), UserInfo.class);
				((NiuApplication) getApplication()).setUserInfo(userInfoCompanyUserQry);
				doLoginHaveCompanyInfo();
				break;
			case 7127:
				if (!(body.get("content") instanceof JsonNull)) {
					content = (JsonObject) body.get("content");
				}
				// Spaces are stripped before display and saving; for example "400 123 4567"
				// becomes "4001234567".
				if (content != null) {
					PlatformGetIndexSetting setting = Utils.getObjectFromJson(content, PlatformGetIndexSetting.class);
					if (setting != null && !TextUtils.isEmpty(setting.getCompanyTel())) {
						customerPhone.setText("客服电话：" + setting.getCompanyTel().replace(" ", ""));
						NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("phone", setting.getCompanyTel().replace(" ", ""));
					} else {
						customerPhone.setText("");
					}
				} else {
					customerPhone.setText("");
				}
				break;
			case 1501:
				if (!(body.get("content") instanceof JsonNull)) {
					arrayContent = (JsonArray) body.get("content");
				}
				if (!(body.get("content") instanceof JsonNull)) {
					// The stored config file is cleared before the loop, so after the loop the
					// config holds just this reply's URLs, each saved with the URL as both key and
					// value.
					AppConfig.getAppConfig(this).deletePropFile();
					List<String> handleUrlList = Utils.getListFromJson(arrayContent, new TypeToken<ArrayList<String>>() {
					}.getType());
					if (handleUrlList.size() > 0) {
						for (int i = 0; i < handleUrlList.size(); i++) {
							String url = handleUrlList.get(i);
							if (url != null) {
								setProperty(url, url);
							}
						}
					}
				}
				break;
			case 7020:
				// Uses the same agreement type for the detail query that follows.
				agreementVersion = ((JsonObject) body.get("content")).get("currentVer").getAsString();
				platUserAgreementDtlQry("4360020");
				break;
			case 7030:
				if (!(body.get("content") instanceof JsonNull)) {
					content = (JsonObject) body.get("content");
				}
				if (content != null && content.get("ver") != null && !(content.get("ver") instanceof JsonNull)) {
					ver = content.get("ver").getAsInt();
				}
				// Compares versions as integers. For example, an accepted version of "3" and a
				// latest ver of 5 leads to signing version 5, but only when the user continued the
				// agreement dialog in this session. An accepted version of 5 or more goes straight
				// to getAuthority.
				if (Integer.parseInt(agreementVersion) < ver) {
					if (isNeedAgressSecretDialog) {
						platUserAgreementSign(String.valueOf(ver));
					}
				} else {
					getAuthority(NiuApplication.getInstance().getUserInfo(), NiuApplication.getInstance().getSharedPreferencesUtils().loadStringSharedPreference("token"));
				}
				break;
			case 7050:
				// Signing is done, so the login finishes with the saved token and user info.
				getAuthority(NiuApplication.getInstance().getUserInfo(), NiuApplication.getInstance().getSharedPreferencesUtils().loadStringSharedPreference("token"));
				break;
			default:
				break;
			}
		} else {
			// Failure path: closes the progress dialog if it is still open and re-enables the
			// login button so the user can retry.
			if (!isFinishing() && pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			findViewById(R.id.btnLogin).setEnabled(true);
			if (101 == requestCode) {
				// For login replies, -98 shows the body's own alert, -80 offers a password change,
				// a desc is shown with the service phone appended, and anything else gives a
				// generic failure with the phone.
				if (body != null && body.get("code").getAsInt() == -98) {
					ViewUtils.alertMessage(UserCenterLoginActivity.this, body);
				} else if (body != null && body.get("code").getAsInt() == -80) {
					showPwdChangeDialog();
				} else if (body != null && body.get("desc") != null && body.get("desc").getAsString() != null) {
					ViewUtils.alertMessage(UserCenterLoginActivity.this, body.get("desc").getAsString() + "请联系客服电话：" + ViewUtils.getCurrentMobile());
				} else {
					ViewUtils.alertMessage(UserCenterLoginActivity.this, "登录失败，请联系客服电话：" + ViewUtils.getCurrentMobile());
				}
			} else {
				ViewUtils.alertMessage(this, body);
			}
			// Every failed reply clears the saved token and the cached user info, so no
			// half-finished login remains.
			NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("token", "");
			NiuApplication.getInstance().setUserInfo(null);
		}
	}

	/**
	 * Runs the agreement chain (7020, then 7030, then an optional 7050) only if the user accepted
	 * the agreement dialog in this session; otherwise it finishes the login at once.
	 */
	private void doLoginHaveCompanyInfo() {
		// 协议签署
		if (isNeedAgressSecretDialog) {
			platUserAgreementVerQry("4360020");
		} else {
			getAuthority(NiuApplication.getInstance().getUserInfo(), NiuApplication.getInstance().getSharedPreferencesUtils().loadStringSharedPreference("token"));
		}
	}

	/**
	 * 保存配置项
	 * 
	 * @param property
	 * @param value
	 */
	@Override
	public void setProperty(String property, String value) {
		// Writes the pair into AppConfig; case 1501 uses it to save each URL.
		AppConfig.getAppConfig(this).set(property, value);
	}

	/**
	 * 完成登录：登录环信或进入启动页
	 * 
	 * @param userInfo
	 * @param token
	 */
	private void getAuthority(UserInfo userInfo, String token) {
		// Branch version 4 also logs into the chat server. Other branches open the splash screen
		// unless the RE_LOGIN extra is true, and then finish; in that case finishing returns to
		// the screen below.
		if (NiuApplication.getInstance().getBranchVersion() == 4) {
			bindLoginSNS(userInfo.getUserID());
		} else {
			if (!getIntent().getBooleanExtra("RE_LOGIN", false)) {
				startActivity(new Intent(this, SplashScreenActivity.class));
			}
			if (!isFinishing() && pd.isShowing()) {
				pd.dismiss();
			}
			finish();
		}
	}

	/**
	 * 登录环信服务器
	 * 
	 * @param user
	 */
	public void bindLoginSNS(final String user) {
		// 调用sdk登陆方法登陆聊天服务器
		EMClient.getInstance().login(user.toLowerCase(), user, new EMCallBack() {

			@Override
			public void onSuccess() {
				// The SDK callbacks run off the main thread, so dialog and toast work inside them
				// goes through runOnUiThread. The user ID is the chat username in lower case and
				// the raw ID is the password.
				LogUtils.printLog(UserCenterLoginActivity.class, "登陆环信服务器成功！");
				// 加载对话框已被取消时不再继续
				if (!progressShow) {
					// If the user cancelled the progress dialog, the login stops here without
					// opening the main flow.
					return;
				}

				// 设置用户名称
				NiuApplication.getInstance().setUserName(user.toLowerCase());
				NiuApplication.getInstance().setPassword(user);

				// Loads local groups and conversations and seeds contacts. Any exception logs out
				// of chat, shows a failure toast and stays on this screen.
				try {
					// ** manually load all local groups and conversations
					EMClient.getInstance().groupManager().loadAllGroups();
					EMClient.getInstance().chatManager().loadAllConversations();
					// 处理好友和群组
					initializeContacts();
				} catch (Exception e) {
					e.printStackTrace();
					// 取好友或者群聊失败，不让进入主页面
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							NiuHXSDKHelper.getInstance().logout(true, null);
							Toast.makeText(getApplicationContext(), R.string.login_failure_failed, Toast.LENGTH_LONG).show();
						}
					});
					return;
				}
				// A failed nickname update is only logged and does not stop the login.
				if (!EMClient.getInstance().updateCurrentUserNick(NiuApplication.currentUserNick.trim())) {
					Log.e("userCenterLoginActivity", "update current user nick fail");
				}
				// Same RE_LOGIN rule as getAuthority: the splash screen is opened only for a fresh
				// login.
				if (!getIntent().getBooleanExtra("RE_LOGIN", false)) {
					// 进入主页面
					Intent intent = new Intent(UserCenterLoginActivity.this, SplashScreenActivity.class);
					startActivity(intent);
				}

				if (!isFinishing() && pd.isShowing()) {
					pd.dismiss();
				}

				finish();
			}

			@Override
			public void onError(final int code, final String message) {
				// A chat login error still enters the app like a success, after closing the
				// dialog; only a cancelled dialog stops it.
				LogUtils.printLog(UserCenterLoginActivity.class, "登陆环信服务器失败！");
				if (!progressShow) {
					return;
				}
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
					}
				});
				if (!EMClient.getInstance().updateCurrentUserNick(NiuApplication.currentUserNick.trim())) {
					Log.e("userCenterLoginActivity", "update current user nick fail");
				}
				if (!getIntent().getBooleanExtra("RE_LOGIN", false)) {
					Log.e("1111", "22222");
					// 进入主页面
					Intent intent = new Intent(UserCenterLoginActivity.this, SplashScreenActivity.class);
					startActivity(intent);
				}

				if (!isFinishing() && pd.isShowing()) {
					pd.dismiss();
				}
				finish();
			}

			@Override
			public void onProgress(int progress, String status) {
				// Progress updates are only logged.
				Log.e("1111", status + "1");
			}
		});
	}

	/**
	 * 获取联系人
	 */
	private void initializeContacts() {
		// Builds two fixed entries, keyed by the same IDs they are created with. It sets them as
		// the chat helper's contact list and saves them through UserDao.
		Map<String, User> userlist = new HashMap<String, User>();
		// 添加user"申请与通知"
		User newFriends = new User("item_new _friends");
		newFriends.setNick(getResources().getString(R.string.item_new_friends_and_notify));
		userlist.put("item_new _friends", newFriends);

		// 添加"物流权限"
		User tradePurViewFriends = new User("item_trade_purview");
		tradePurViewFriends.setNick(getResources().getString(R.string.item_trade_purview));
		userlist.put("item_trade_purview", tradePurViewFriends);

		((NiuHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);
		UserDao dao = new UserDao(this);
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);
	}

	/**
	 * Checks the network, then requires the mobile to match ^[1]\d{10}$, 11 digits starting with
	 * 1. For example 13800001111 passes and 1380000111, with 10 digits, fails. The password must
	 * be non-empty after trimming; each failure shows its own message and returns false.
	 */
	private boolean prepareForLogin() {
		if (!TDevice.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			return false;
		}
		currentUsername = ((EditText) findViewById(R.id.Mobile)).getText().toString().trim();
		currentPassword = ((EditText) findViewById(R.id.Password)).getText().toString().trim();

		if (!VerifyUtils.doVerifyRequired(this, currentUsername, "^[1]\\d{10}$", "手机号码格式或长度不正确", "手机号码格式或长度不正确")) {
			return false;
		}
		if (TextUtils.isEmpty(currentPassword)) {
			Toast.makeText(this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private void doService() {
		// If the entered number differs from the last saved one (ignoring case),
		// indexShowVehicleAdd is reset to false; an empty saved number skips the check.
		if (!TextUtils.isEmpty(mobile) && !mobile.equalsIgnoreCase(currentUsername)) {
			// mobile不为空才进行判断
			NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("indexShowVehicleAdd", false);
		}
		// Saved before the request is sent, so even a failed login refills this number on the next
		// resume.
		NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("loginMobile", currentUsername);// 将当前的mobile进行保存
		NiuDataParser niuDataParser = new NiuDataParser(101);
		niuDataParser.setData("mobile", currentUsername);
		niuDataParser.setData("password", currentPassword);
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(101, this);
		niuAsyncHttp.doCommunicate(niuDataParser.getData());
	}

	private void showLoginDialog() {
		// Set true before the dialog shows. It is not cancelable by touching outside, so
		// cancelling it by other means is what sets progressShow false and stops the chat
		// callbacks.
		progressShow = true;
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				progressShow = false;
			}
		});
		pd.setMessage(getString(R.string.Is_landing));
		pd.show();
	}

	/**
	 * Posts the scroll so it runs after pending layout work and uses the measured height, doing
	 * nothing if either view is null. The offset is 1000 minus the scroll view's height, clamped
	 * at 0: a height of 600 scrolls to 400, and a height of 1200 stays at 0.
	 */
	public static void scrollToBottom(final View scroll, final View inner) {

		// A Handler created this way binds to the calling thread's Looper, so this must be called
		// from a thread that has one, such as the UI thread.
		Handler mHandler = new Handler();

		mHandler.post(new Runnable() {
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}
				int offset = 1000 - scroll.getHeight();
				if (offset < 0) {
					offset = 0;
				}

				scroll.scrollTo(0, offset);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Double-back exit. The first press shows a toast and sets count back to 0 after 3500 ms.
		// A second press within that time clears the token, pops every activity and kills the
		// process.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			count++;
			if (count > 1) {
				NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("token", "");
				NiuApplication.getInstance().getActivityManager().popAllActivityExceptOne(UserCenterLoginActivity.class);
				NiuApplication.getInstance().getActivityManager().popAllActivity();
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
				isExit = super.onKeyDown(keyCode, event);
			} else {
				Toast.makeText(this, "再按一次退出软件", Toast.LENGTH_LONG).show();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						count = 0;
					}
				}, 3500);
				isExit = true;
			}
			return isExit;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onKeyBoardStateChange(int state) {
		// When the keyboard opens, the form scrolls down so the fields stay visible; when it
		// closes, the form scrolls back to the top.
		switch (state) {
		case CustomRelativeLayout.KEYBOARD_STATE_SHOW:
			scrollToBottom(scrollView, linear);
			break;
		case CustomRelativeLayout.KEYBOARD_STATE_HIDE:
			scrollView.fullScroll(View.FOCUS_UP);
			break;
		}

	}

	public void onForwardToAccessibility(View v) {
		// Opens the system accessibility settings screen.
		Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSmsLogin:
			Intent intent = new Intent(UserCenterLoginActivity.this, UserLoginSmsActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.ForgetPassword:
			startActivity(new Intent(UserCenterLoginActivity.this, UserCenterPasswordActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.Register:
			startActivity(new Intent(UserCenterLoginActivity.this, UserCenterRegisterActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.btnLogin:
			if (!prepareForLogin()) {
				return;
			}
			// Disabled to block a second submit while the request runs. A failed reply re-enables
			// it in setResultJsonData, and so does CheckVersion.
			findViewById(R.id.btnLogin).setEnabled(false);
			// 登陆
			showLoginDialog();
			doService();
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Hands the result to the generated dispatcher, which calls one of the annotated methods
		// below.
		UserCenterLoginActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	@NeedsPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
	void showUpate() {
	}

	@OnShowRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)
	void showRationaleForUpate(final PermissionRequest request) {
		showRationaleDialog(R.string.permission_location_rationale, request);
	}

	@OnPermissionDenied(android.Manifest.permission.ACCESS_FINE_LOCATION)
	void onUpateDenied() {
		Toast.makeText(this, R.string.permission_location_denied, Toast.LENGTH_SHORT).show();
	}

	@OnNeverAskAgain(android.Manifest.permission.ACCESS_FINE_LOCATION)
	void onUpateNeverAskAgain() {
		Toast.makeText(this, R.string.permission_location_never_askagain, Toast.LENGTH_SHORT).show();
	}

	private void showRationaleDialog(int messageResId, final PermissionRequest request) {
		// Continues the permission request at once without showing anything for messageResId.
		request.proceed();
	}

	/**
	 * 版本判断
	 * 
	 * @param versionInfo
	 * @param userInfo
	 * @param token
	 */
	public void CheckVersion(String versionInfo, final UserInfo userInfo, String token) {
		// Re-enables the login button. It then checks whether any comma-separated entry equals
		// "4.2.3" exactly; for example "4.2.2,4.2.3" matches on its second entry.
		findViewById(R.id.btnLogin).setEnabled(true);
		boolean isMatch = false;
		if (!TextUtils.isEmpty(versionInfo)) {
			if (versionInfo.contains(",")) {
				String[] temp = versionInfo.split(",");
				for (int i = 0; i < temp.length; i++) {
					if (temp[i].equals("4.2.3")) {
						isMatch = true;
						break;
					} else {
						isMatch = false;
					}
				}
			} else {
				if (versionInfo.equals("4.2.3")) {
					isMatch = true;
				} else {
					isMatch = false;
				}
			}
		}
		// With no match, the dialog offers a download or ignore. Ignore saves UPLOAD as true, so
		// later logins skip this check, and then continues with the same company type step as case
		// 101.
		if (!isMatch && !TextUtils.isEmpty(versionInfo)) {
			Context context = UserCenterLoginActivity.this;

			niuDialog = ViewUtils.showNiuDialog(context, context.getResources().getString(R.string.title_dialog), context.getResources().getString(R.string.desc_upload_text_2), new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 下载新版本
					ViewUtils.getDownloadUrl(UserCenterLoginActivity.this);
					niuDialog.dismiss();

				}
			}, context.getResources().getString(R.string.desc_upload_btn), new OnClickListener() {
				@Override
				public void onClick(View v) {
					NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("UPLOAD", true);
					niuDialog.dismiss();
					if (!TextUtils.isEmpty(userInfo.getCompanyInfo().getCompanyType())) {
						doLoginHaveCompanyInfo();
					} else {
						chooseCompanyTypeDialog = new ChooseCompanyTypeDialog.Builder(UserCenterLoginActivity.this).setButton(new OnClickListener() {
							@Override
							public void onClick(View view) {
								if (view.getId() == R.id.tvShipper) {
									realnameRegister("2541010");
								} else if (view.getId() == R.id.tvDriver) {
									realnameRegister("2541030");
								} else if (view.getId() == R.id.tvLogisticsComapny) {
									realnameRegister("2541020");
								}
							}
						}).create();
						chooseCompanyTypeDialog.show();
					}
				}
			}, context.getResources().getString(R.string.desc_ignore_upload), false);
		} else {
			// A matching version continues the login directly, asking for a company type first if
			// the user has none.
			if (!TextUtils.isEmpty(userInfo.getCompanyInfo().getCompanyType())) {
				doLoginHaveCompanyInfo();
			} else {
				chooseCompanyTypeDialog = new ChooseCompanyTypeDialog.Builder(UserCenterLoginActivity.this).setButton(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.tvShipper) {
							realnameRegister("2541010");
						} else if (view.getId() == R.id.tvDriver) {
							realnameRegister("2541030");
						} else if (view.getId() == R.id.tvLogisticsComapny) {
							realnameRegister("2541020");
						}
					}
				}).create();
				chooseCompanyTypeDialog.show();
			}
		}
	}
}
