/*
 * Robolectric tests of splash screen routing. With no saved login, or with a saved user whose
 * service token is blank, the splash screen starts the login screen next.
 */
package com.pelvomex.xiaoniuandroid;

import static org.junit.Assert.assertEquals;

import com.pelvomex.xiaoniuandroid.activity.SplashScreenActivity;
import com.pelvomex.xiaoniuandroid.activity.UserCenterLoginActivity;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;

import org.junit.Test;

public class LauncherTest extends AppTestCase {
	@Test
	public void newUserGetsTheLoginScreen() {
		SplashScreenActivity splash = start(SplashScreenActivity.class, null);
		assertEquals(UserCenterLoginActivity.class.getName(), next(splash).getComponent().getClassName());
	}

	@Test
	public void savedUserWithoutTokenGetsTheLoginScreen() {
		loginAs("13800000001", "123456");
		// Blanking the token after loginAs leaves the saved user in place without a token.
		NiuApplication.getInstance().setServiceToken("");
		SplashScreenActivity splash = start(SplashScreenActivity.class, null);
		assertEquals(UserCenterLoginActivity.class.getName(), next(splash).getComponent().getClassName());
	}
}
