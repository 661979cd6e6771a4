package com.mivorio.dev451650.app418034;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: the README's start example, left out of the default test run. It opens the launcher,
 * then each section through a tap on its row, runs the refreshes a screen asks for, prints each
 * screen's visible texts and saves a picture of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		launcher.iconLoader.thread.join();
		settle();
		show("launcher", launcher);
		ViewGroup rows = (ViewGroup) launcher.findViewById(R.id.launcher_list);
		for (int i = 0; i < rows.getChildCount(); i++) {
			rows.getChildAt(i).performClick();
			Intent intent = shadowOf(launcher).getNextStartedActivity();
			Class<? extends Activity> screenClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity screen = Robolectric.buildActivity(screenClass, intent).setup().get();
			// Robolectric runs no services by itself: each refresh the screen asks for runs here.
			for (Intent service; (service = shadowOf(screen).getNextStartedService()) != null;) {
				Class<?> serviceClass = Class.forName(service.getComponent().getClassName());
				Object refresher = Robolectric.buildService(serviceClass.asSubclass(android.app.Service.class), service).create().get();
				java.lang.reflect.Method handle = serviceClass.getDeclaredMethod("onHandleIntent", Intent.class);
				handle.setAccessible(true);
				handle.invoke(refresher, service);
			}
			settle();
			show(screenClass.getSimpleName(), screen);
		}
	}

	/** Lets posted work, background thumbnail loads and their results finish. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
	}

	private static void show(String name, Activity activity) throws Exception {
		System.out.println("== " + name);
		printTexts(activity.getWindow().getDecorView());
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
		}
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void printTexts(View view) {
		// The pull-to-refresh header waits above the list, outside the window.
		if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
