/*
 * Base for Robolectric tests that run against a NiuServer, started at the app's server_url before
 * each test and stopped after it. NiuAsyncHttp answers on pool threads and posts to the main
 * looper, so tests call waitUntil to pump the looper until a condition holds. loginAs stores the
 * token and user info in NiuApplication straight from a server reply. The remaining helpers start
 * activities, follow started intents, read texts and lay out views.
 */
package com.pelvomex.xiaoniuandroid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.utils.Utils;

import com.pelvomex.xiaoniuandroid.server.NiuServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Starts the server replacement for each test and waits for the app's replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected NiuServer server;

	@Before
	public void startServer() throws Exception {
		// Passes the same server_url resource that NiuAsyncHttp posts to.
		server = new NiuServer().start(RuntimeEnvironment.getApplication().getString(R.string.server_url));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (the replies come from other threads). */
	protected static void waitUntil(BooleanSupplier condition) {
		// Ten-second limit. Each round checks the clock, runs the tasks posted to the main looper,
		// then sleeps 10 ms so that pool threads can progress.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interruption fails the test instead of being swallowed.
				throw new AssertionError(e);
			}
		}
	}

	/** Logs in on the server replacement as the login screen does, without the screen. */
	protected void loginAs(String mobile, String password) {
		JsonObject body = new JsonObject();
		body.addProperty("mobile", mobile);
		body.addProperty("password", password);
		JsonObject reply = server.answer(101, null, body);
		// Reads the token from header.token and the user from body.content.userInfo. A reply
		// missing either part throws a NullPointerException before anything later is stored.
		NiuApplication.getInstance().setServiceToken(reply.getAsJsonObject("header").get("token").getAsString());
		NiuApplication.getInstance().setUserInfo(Utils.getObjectFromJson(reply.getAsJsonObject("body").getAsJsonObject("content").get("userInfo"), UserInfo.class));
		NiuApplication.getInstance().initDB();
	}

	/** Lays a view out at a phone's size, so that list views make their rows. */
	protected static void layout(View view) {
		// Exact width of 480 px and a height of up to 4000 px. The layout then uses the measured
		// height.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		view.layout(0, 0, 480, view.getMeasuredHeight());
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		// setup runs create, start, postCreate, resume and visible, so the returned activity is
		// already on screen.
		return controller.setup().get();
	}

	protected static Intent next(Activity activity) {
		// Removes and returns the next intent the activity started, or null if there is none.
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static void idle() {
		// Runs only the tasks already queued on the main looper. Unlike waitUntil, it does not
		// wait for other threads.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
