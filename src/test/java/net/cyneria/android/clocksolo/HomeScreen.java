/*
 * Drives the app under Robolectric the way a launcher would: for each requested size it binds a
 * new widget id to that size's provider class, opens that size's configure activity, applies the
 * chosen style, hour format and tap choice, saves a PNG of the screen and presses confirm. Only
 * ids whose screen returned RESULT_OK are kept. After one time tick is delivered and the main
 * looper drained, each kept widget's saved settings and drawn view are read back and written out
 * as PNGs.
 */
package net.cyneria.android.clocksolo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Home-screen stand-in, not a test: Robolectric plays Android and this plays the home screen that
 * places the widgets. Started by README's start command (mvn -B test -Dtest=HomeScreen) with the
 * options -Dsizes=1x2,1x4,2x2 -Dstyle=1 (the style number the screen shows) -Dh24=true -Dtap=0
 * (position in the tap list). It writes PNG files of each configure screen and widget to
 * target/home.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreen {

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppWidgetManager m = AppWidgetManager.getInstance(app);
		// Style 1 is the screen's starting choice, so style N means N-1 presses of the next
		// button; 1 or less presses nothing.
		int style = Integer.getInteger("style", 1);
		// Any value other than "true" (case ignored) selects the 12-hour format.
		boolean h24 = Boolean.parseBoolean(System.getProperty("h24", "true"));
		int tap = Integer.getInteger("tap", 0);
		File dir = new File("target/home");
		dir.mkdirs();

		List<Integer> placed = new ArrayList<>();
		// Ids are handed out 1, 2, 3 in the order sizes are listed, so -Dsizes=1x2,2x2 gives the
		// 1x2 id 1 and the 2x2 id 2.
		int wid = 0;
		for (String size : System.getProperty("sizes", "1x2,1x4,2x2").split(",")) {
			wid++;
			// Class names are built from the size text: 1x4 gives AppWidgetProvider_1x4 and
			// AppWidgetConfig_1x4. A size without both classes throws ClassNotFoundException and
			// ends the run.
			String name = "net.cyneria.android.clocksolo.AppWidget";
			shadowOf(m).bindAppWidgetId(wid, new ComponentName(app, Class.forName(name + "Provider_" + size)));
			Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
					.setClassName(app, name + "Config_" + size)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid);
			@SuppressWarnings("unchecked")
			Activity screen = Robolectric.buildActivity((Class<Activity>) Class.forName(name + "Config_" + size), configure).setup().get();
			for (int i = 1; i < style; i++) {
				screen.findViewById(R.id.Button02).performClick();
			}
			CheckBox box = screen.findViewById(R.id.format_24);
			// Each click toggles the box, so it is clicked only when its state differs.
			// jumpDrawablesToCurrentState skips the check animation, so the capture shows the
			// final state.
			if (box.isChecked() != h24) {
				box.performClick();
				box.jumpDrawablesToCurrentState();
			}
			((Spinner) screen.findViewById(R.id.launcher)).setSelection(tap);
			File shot = new File(dir, "configure_" + size + ".png");
			save(screen.getWindow().getDecorView(), shot);
			System.out.println("configure screen " + size + " -> " + shot);
			// Button03 confirms. The widget is placed only if this sets RESULT_OK.
			screen.findViewById(R.id.Button03).performClick();
			if (shadowOf(screen).getResultCode() == Activity.RESULT_OK) {
				placed.add(wid);
			} else {
				System.out.println("widget " + wid + " (" + size + ") not placed: the configure screen gave no RESULT_OK");
			}
		}

		// Robolectric only records a started service, so it is created here to run its ticks.
		if (shadowOf(app).getNextStartedService() != null) {
			Robolectric.buildService(Servicio.class).create();
		}
		// One minute tick, then the looper is drained so the queued deliveries run before any
		// widget is read.
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();

		for (int id : placed) {
			Clock c = new Clock();
			c.loadClock(app, id);
			File file = new File(dir, "widget_" + id + ".png");
			save(shadowOf(m).getViewFor(id), file);
			System.out.println("widget " + id + ": tipo " + c.tipo + ", subtipo " + c.subtipo + ", launch " + c.launch
					+ ", h24 " + c.h24 + " -> " + file);
		}
		System.out.println("time " + App.t.hora24 + ":" + String.format("%02d", App.t.minuto)
				+ ", service running " + Servicio.isRunning());
	}

	/**
	 * Drains the looper so pending updates land first. A view never laid out has width 0, which
	 * createBitmap rejects, so it is measured unconstrained and laid out at its natural size.
	 */
	private static void save(View v, File file) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		if (v.getWidth() == 0) {
			v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		}
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		// An opaque fill first, so transparent parts of the view come out as that background in
		// the PNG.
		b.eraseColor(0xff303030);
		v.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
