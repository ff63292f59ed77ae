/*
 * Robolectric tests of the login screen, covering the first-run agreement and location permission,
 * input checks, server error dialogs, the version check, the company type choice, links, clipboard
 * paste, keyboard scrolling and the back key. Most tests begin with loginScreen, which marks the
 * agreement as accepted and grants location so the form appears with no dialog in front of it.
 * submit fills in the mobile and password and clicks login. dialogShown waits for a showing dialog
 * that isn't a ProgressDialog, and results are read back through prefs, NiuApplication, the chat
 * client and the users table.
 */
package com.pelvomex.xiaoniuandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.hyphenate.chat.EMClient;
import com.pelvomex.xiaoniuandroid.activity.SplashScreenActivity;
import com.pelvomex.xiaoniuandroid.activity.UserCenterLoginActivity;
import com.pelvomex.xiaoniuandroid.activity.UserCenterPasswordActivity;
import com.pelvomex.xiaoniuandroid.activity.UserCenterRegisterActivity;
import com.pelvomex.xiaoniuandroid.activity.UserLoginSmsActivity;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class LoginTest extends AppTestCase {

	private static SharedPreferencesUtils prefs() {
		// The app's shared preferences helper. The tests read and write flags here such as
		// isShowSecretDialog, phone, loginMobile and UPLOAD.
		return NiuApplication.getInstance().getSharedPreferencesUtils();
	}

	/** The login screen of a user who has agreed before (no agreement dialog). */
	private UserCenterLoginActivity loginScreen() {
		// Must be written before start: firstRunAgreementThenPermission shows that the agreement
		// dialog appears when this flag is absent.
		prefs().saveSharedPreferences("isShowSecretDialog", false);
		// Granting location ahead of time keeps a permission request from coming up over the form.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		return start(UserCenterLoginActivity.class, null);
	}

	private static void submit(UserCenterLoginActivity activity, String mobile, String password) {
		((EditText) activity.findViewById(R.id.Mobile)).setText(mobile);
		((EditText) activity.findViewById(R.id.Password)).setText(password);
		activity.findViewById(R.id.btnLogin).performClick();
	}

	/**
	 * A ProgressDialog may be showing while a request is pending, so it is skipped to avoid
	 * mistaking it for the result dialog. Each call waits afresh and returns whichever dialog is
	 * latest.
	 */
	private static Dialog dialogShown() {
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		return ShadowDialog.getLatestDialog();
	}

	private static void waitForStart(UserCenterLoginActivity activity, Class<?> cls) {
		// Login finishes after the click returns, so the test waits until an activity has been
		// started and then takes its intent through next.
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(cls.getName(), next(activity).getComponent().getClassName());
	}

	@Test
	public void firstRunAgreementThenPermission() {
		// No flag has been saved and location isn't granted, so the agreement dialog shows on
		// start.
		UserCenterLoginActivity activity = start(UserCenterLoginActivity.class, null);
		// The rationale flag is set before the agreement is accepted, because accepting it leads
		// to the location request.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
		Dialog dialog = dialogShown();
		assertEquals("用户协议与隐私政策", text(dialog.getWindow().getDecorView(), R.id.dialog_title));
		// Accepting closes the dialog, stores false for the flag and requests fine location.
		dialog.findViewById(R.id.dialog_ok).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(prefs().loadBooleanSharedPreference("isShowSecretDialog", true));
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		// The denial is delivered by hand with the request code the activity used, and a toast
		// reports it.
		activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
				new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals(activity.getString(R.string.permission_location_denied), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void servicePhoneIsShownAndKept() {
		UserCenterLoginActivity activity = loginScreen();
		// The service phone arrives after start, so the test waits for the text. The same number
		// is saved under the phone key.
		waitUntil(() -> text(activity.getWindow().getDecorView(), R.id.customerPhone).length() > 0);
		assertEquals("客服电话：4008001234", text(activity.getWindow().getDecorView(), R.id.customerPhone));
		assertEquals("4008001234", prefs().loadStringSharedPreference("phone"));
	}

	@Test
	public void passwordLoginFinishesThroughChatServerAndContacts() {
		UserCenterLoginActivity activity = loginScreen();
		submit(activity, "13800000001", "123456");
		// A successful login starts the splash screen and finishes the login screen.
		waitForStart(activity, SplashScreenActivity.class);
		assertTrue(activity.isFinishing());
		assertEquals("U1", NiuApplication.getInstance().getCurrentUserID());
		// The chat client's current user is the lower-case form of the app user ID.
		assertEquals("u1", EMClient.getInstance().getCurrentUser());
		// The users table holds two rows after login. Try-with-resources closes the cursor.
		try (Cursor cursor = NiuApplication.getInstance().getDbHelper().getReadableDatabase().rawQuery("SELECT nick FROM users ORDER BY nick", null)) {
			assertEquals(2, cursor.getCount());
		}
		assertEquals("13800000001", prefs().loadStringSharedPreference("loginMobile"));
	}

	@Test
	public void inputIsCheckedBeforeSending() {
		UserCenterLoginActivity activity = loginScreen();
		// A mobile of the wrong length and an empty password are both rejected with a toast. The
		// login button is still enabled afterwards.
		submit(activity, "12345", "123456");
		assertEquals("手机号码格式或长度不正确", ShadowToast.getTextOfLatestToast());
		submit(activity, "13800000001", "");
		assertEquals(activity.getString(R.string.Password_cannot_be_empty), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.findViewById(R.id.btnLogin).isEnabled());
	}

	@Test
	public void serverErrorsOfTheLogin() {
		UserCenterLoginActivity activity = loginScreen();
		// The test waits for the phone preference so the error message carries the service number.
		waitUntil(() -> prefs().loadStringSharedPreference("phone") != null);
		// A wrong password, a frozen account and a third account each bring up a different dialog.
		// Each dialog is dismissed with its ok button before the next submit.
		submit(activity, "13800000001", "wrong");
		assertEquals("手机号码或密码错误请联系客服电话：4008001234", text(dialogShown().getWindow().getDecorView(), R.id.dialog_message));
		dialogShown().findViewById(R.id.dialog_ok).performClick();
		submit(activity, "13800000004", "123456");
		assertEquals("账号已冻结，请联系管理员", text(dialogShown().getWindow().getDecorView(), R.id.dialog_message));
		dialogShown().findViewById(R.id.dialog_ok).performClick();
		submit(activity, "13800000003", "111111");
		Dialog change = dialogShown();
		assertEquals(activity.getString(R.string.title_checkPwd_title), text(change.getWindow().getDecorView(), R.id.dialog_message));
		// The change-password dialog has no cancel button, and ok opens the password screen with
		// the mobile number filled in.
		assertEquals(View.GONE, change.findViewById(R.id.dialog_cancel).getVisibility());
		change.findViewById(R.id.dialog_ok).performClick();
		Intent intent = next(activity);
		assertEquals(UserCenterPasswordActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("手机号码：13800000003", text(start(UserCenterPasswordActivity.class, intent).getWindow().getDecorView(), R.id.content));
	}

	@Test
	public void noReplyAsksToCallTheServicePhone() throws Exception {
		// The server is stopped before the screen starts. The failure message ends after the colon
		// with no number, and the login button is enabled again.
		server.stop();
		UserCenterLoginActivity activity = loginScreen();
		submit(activity, "13800000001", "123456");
		assertEquals("登录失败，请联系客服电话：", text(dialogShown().getWindow().getDecorView(), R.id.dialog_message));
		assertTrue(activity.findViewById(R.id.btnLogin).isEnabled());
		server = server.start(activity.getString(R.string.server_url));
	}

	@Test
	public void versionCheck() {
		// A compatibleVersion in the server data brings up an update dialog. Ok opens the
		// download_url with ACTION_VIEW.
		server.data().add("compatibleVersion", new JsonPrimitive("5.0.0"));
		UserCenterLoginActivity activity = loginScreen();
		submit(activity, "13800000001", "123456");
		Dialog update = dialogShown();
		assertEquals(activity.getString(R.string.desc_upload_text_2), text(update.getWindow().getDecorView(), R.id.dialog_message));
		update.findViewById(R.id.dialog_ok).performClick();
		Intent download = next(activity);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(activity.getString(R.string.download_url), download.getDataString());
		// On the second submit, cancel stores UPLOAD as true and the login carries on to the
		// splash screen.
		submit(activity, "13800000001", "123456");
		dialogShown().findViewById(R.id.dialog_cancel).performClick();
		assertTrue(prefs().loadBooleanSharedPreference("UPLOAD"));
		waitForStart(activity, SplashScreenActivity.class);
	}

	@Test
	public void versionNullOrMatchingGoesOn() {
		// A JSON null compatibleVersion shows no update dialog, and the login goes straight
		// through.
		server.data().add("compatibleVersion", JsonNull.INSTANCE);
		UserCenterLoginActivity activity = loginScreen();
		submit(activity, "13800000001", "123456");
		waitForStart(activity, SplashScreenActivity.class);
	}

	@Test
	public void companyTypeIsChosenAndStored() {
		UserCenterLoginActivity activity = loginScreen();
		// This account is asked for a company type. Choosing tvDriver saves the same type value on
		// the server's company record and in the app's company info.
		submit(activity, "13800000002", "123456");
		dialogShown().findViewById(R.id.tvDriver).performClick();
		waitForStart(activity, SplashScreenActivity.class);
		assertEquals("2541030", server.data().getAsJsonObject("companies").getAsJsonObject("C2").get("companyType").getAsString());
		assertEquals("2541030", NiuApplication.getInstance().getCompanyInfo().getCompanyType());
	}

	@Test
	public void newerAgreementIsSignedAfterTheFirstRunAgreement() {
		// Here the agreement is accepted in this run's dialog. After login the server records
		// version 2 as signed for the user under that agreement key.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		UserCenterLoginActivity activity = start(UserCenterLoginActivity.class, null);
		dialogShown().findViewById(R.id.dialog_ok).performClick();
		submit(activity, "13800000001", "123456");
		waitForStart(activity, SplashScreenActivity.class);
		assertEquals("2", server.data().getAsJsonObject("signedAgreements").getAsJsonObject("U1").get("4360020").getAsString());
	}

	@Test
	public void linksOpenTheirScreens() {
		UserCenterLoginActivity activity = loginScreen();
		// The SMS login, forgot-password and register links each start their screen. The register
		// screen's back button finishes it.
		activity.findViewById(R.id.btnSmsLogin).performClick();
		assertEquals(UserLoginSmsActivity.class.getName(), next(activity).getComponent().getClassName());
		activity.findViewById(R.id.ForgetPassword).performClick();
		assertEquals(UserCenterPasswordActivity.class.getName(), next(activity).getComponent().getClassName());
		activity.findViewById(R.id.Register).performClick();
		Intent register = next(activity);
		assertEquals(UserCenterRegisterActivity.class.getName(), register.getComponent().getClassName());
		UserCenterRegisterActivity screen = start(UserCenterRegisterActivity.class, register);
		assertEquals("注册", text(screen.getWindow().getDecorView(), R.id.activity_title));
		screen.findViewById(R.id.btn_back_activity).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void longPressOnMobilePastesAndTypingClearsPassword() {
		UserCenterLoginActivity activity = loginScreen();
		((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("m", "13800000009"));
		EditText mobile = activity.findViewById(R.id.Mobile);
		((EditText) activity.findViewById(R.id.Password)).setText("secret");
		assertTrue(mobile.performLongClick());
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		popup.getContentView().performClick();
		assertEquals("13800000009", mobile.getText().toString());
		assertEquals("", text(activity.getWindow().getDecorView(), R.id.Password));
		assertFalse(popup.isShowing());
	}

	@Test
	public void keyboardScrollsTheForm() {
		UserCenterLoginActivity activity = loginScreen();
		View root = activity.findViewById(R.id.loginRoot);
		ScrollView scroll = activity.findViewById(R.id.scrollView);
		// Shrinking the root from 470 to 235 pixels stands for the keyboard opening, and the form
		// scrolls down. With focus on the password and the full height restored, it scrolls back
		// to 0.
		resize(root, scroll, 470);
		resize(root, scroll, 235);
		assertTrue(scroll.getScrollY() > 0);
		activity.findViewById(R.id.Password).requestFocus();
		resize(root, scroll, 470);
		assertEquals(0, scroll.getScrollY());
	}

	/** Lays the root out at the given height, then lets frames pass as a device does. */
	private static void resize(View root, ScrollView scroll, int height) {
		// Measures exactly 320 pixels wide by height pixels tall, then lays out at those bounds.
		root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 320, height);
		// 60 frames of 16 ms give about 960 ms of main-looper time. computeScroll on each frame
		// advances any smooth scroll, so scrollY has settled by the end.
		for (int frame = 0; frame < 60; frame++) {
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			scroll.computeScroll();
		}
	}

	@Test
	public void accessibilityAndBack() {
		UserCenterLoginActivity activity = loginScreen();
		// The accessibility link opens the system accessibility settings.
		activity.findViewById(R.id.accessibility).performClick();
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, next(activity).getAction());
		// A single back press only toasts a press-again prompt.
		activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals("再按一次退出软件", ShadowToast.getTextOfLatestToast());
	}
}
