package com.dranotro.dashmatelite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.dranotro.dashmatelib.ActionBarActivity;
import com.dranotro.dashmatelib.TrackTimeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start: runs the app in Robolectric, its host here (mvn -Pstart test). The launcher runs as
 * Android would; then, behind its signature check, the dashboard opens as for an unpaid user, and
 * a picture of its window is saved under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		System.out.println("Signature check: " + (ShadowProcess.wasKilled(Process.myPid())
				? "refused, the process was killed" : "accepted"));

		// The host's part: the service that the dashboard starts and binds.
		Application app = RuntimeEnvironment.getApplication();
		TrackTimeService service = Robolectric.buildService(TrackTimeService.class)
				.create().startCommand(0, 1).get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, TrackTimeService.class), service.onBind(null));

		Intent intent = new Intent(app, ActionBarActivity.class).putExtra("ua", true);
		ActionBarActivity dashboard = Robolectric.buildActivity(ActionBarActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		View window = dashboard.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		File png = new File("target/dashboard.png");
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Dashboard: " + png.getAbsolutePath());
	}
}
