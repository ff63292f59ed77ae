/*
 * Runs the app under Robolectric as a JUnit test. start() first starts a NiuServer at the app's
 * server_url string, then builds the launcher activity. If that activity started another, start()
 * builds that one from the same intent so its onCreate runs too. It then pumps the main looper and
 * prints the visible texts of the resulting window and of any dialog that is showing. Finally it
 * hands both decor views to save for the PNG. The server is stopped in a finally block so it does
 * not outlive a failed run.
 */
package com.pelvomex.xiaoniuandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.activity.SplashScreenActivity;
import com.pelvomex.xiaoniuandroid.server.NiuServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The app's start, with Robolectric as its host: starts the server replacement, launches the
 * launcher activity, follows it to the screen it opens, prints that screen (its activity and
 * visible texts, with a dialog on top of it) and saves a PNG of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		NiuServer server = new NiuServer().start(RuntimeEnvironment.getApplication().getString(R.string.server_url));
		try {
			Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
			// The launcher only records the intent it started, and Robolectric does not build the
			// next activity itself. So it is built here by class name with the same intent, which
			// keeps its extras.
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			}
			// Runs queued main-thread work 100 times with a 20 ms sleep after each, roughly two
			// seconds in all, so replies from background requests can post their results before
			// the screen is read.
			for (int i = 0; i < 100; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			View screen = activity.getWindow().getDecorView();
			System.out.println("Screen: " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
			print(screen, "  ");
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("Dialog on top:");
				print(dialog.getWindow().getDecorView(), "  ");
			}
			// The dialog view is passed only while the dialog is showing; otherwise save draws the
			// screen alone.
			save(screen, dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null);
		} finally {
			server.stop();
		}
	}

	/**
	 * Walks the view tree depth first and skips any view not shown, so a hidden parent hides its
	 * whole subtree. An EditText prints its text in brackets, or its hint when the text is empty.
	 * Other TextViews print only when their text is non-empty. The indent is passed down
	 * unchanged, so the output is flat.
	 */
	private static void print(View view, String indent) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof EditText) {
			EditText edit = (EditText) view;
			System.out.println(indent + "[" + (edit.getText().length() > 0 ? edit.getText() : edit.getHint()) + "]");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}

	/**
	 * Draws the screen into a bitmap of its own size. A given dialog is drawn over a translucent
	 * black wash and centred: for a 1080x1920 screen and an 800x600 dialog, the canvas shifts by
	 * (140, 660). FileOutputStream throws if the target directory does not exist.
	 */
	private static void save(View screen, View dialog) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		if (dialog != null) {
			canvas.drawColor(Color.argb(100, 0, 0, 0));
			canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
			dialog.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/screen.png");
	}
}
