/*
 * Each test plays one job end to end under Robolectric. Widget ids are bound to a provider as a
 * launcher would, and the configure activity is built from a configure intent and clicked through.
 * Results are read back from the saved Clock settings, the views the widget manager holds for each
 * id, the activity's result, and the service and activity starts Robolectric records. The static
 * helpers here are also used by RulesTest through a static import, and each test uses its own
 * widget ids.
 */
package net.cyneria.android.clocksolo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import net.cyneria.android.Aplicacion;

/** One test a job of shared/JOBS.md, run as the home screen and Android join them. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static AppWidgetManager manager() {
		return AppWidgetManager.getInstance(app());
	}

	/** Binds wid to the provider and opens the configure screen as the home screen does. */
	static ActivityController<? extends AppWidgetConfig> open(Class<? extends AppWidgetConfig> screen, Class<?> provider, int wid) {
		// Robolectric's setup() takes the activity through create, start and resume and makes it
		// visible, so callers get a live screen.
		shadowOf(manager()).bindAppWidgetId(wid, new ComponentName(app(), provider));
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app(), screen)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid);
		return Robolectric.buildActivity(screen, intent).setup();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String label(Activity a) {
		return ((TextView) a.findViewById(R.id.Actual)).getText().toString();
	}

	/**
	 * Expects the ImageView to hold a BitmapDrawable. Any other drawable fails the cast, and a
	 * missing view id throws NullPointerException.
	 */
	static Bitmap image(View v, int id) {
		return ((BitmapDrawable) ((ImageView) v.findViewById(id)).getDrawable()).getBitmap();
	}

	/**
	 * getViewFor holds the view built from the last RemoteViews sent for that id. It is null when
	 * none was sent.
	 */
	static Bitmap widgetImage(int wid, int id) {
		return image(shadowOf(manager()).getViewFor(wid), id);
	}

	/**
	 * Runs everything queued on the main looper, such as broadcast deliveries and PendingIntent
	 * sends, so their effects can be asserted.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Places a 1x2 widget with the given tap choice. */
	static void place1x2(int wid, int launch) {
		// Keeps the first style and the screen's starting hour format. Only the tap choice is set
		// before confirming.
		Activity a = open(AppWidgetConfig_1x2.class, AppWidgetProvider_1x2.class, wid).get();
		((Spinner) a.findViewById(R.id.launcher)).setSelection(launch);
		click(a, R.id.Button03);
	}

	/** Saves a widget's settings as its configure screen does. */
	static Clock clock(int wid, int tipo, int subtipo, int launch, boolean h24) {
		Clock c = new Clock();
		c.wid = wid;
		c.tipo = tipo;
		c.subtipo = subtipo;
		c.launch = launch;
		c.h24 = h24;
		// Writes through Clock.saveClock directly: no widget is bound and nothing is drawn.
		c.saveClock(app());
		return c;
	}

	private static Clock saved(int wid) {
		Clock c = new Clock();
		// Fails the test when no entry for wid was saved.
		assertTrue(c.loadClock(app(), wid));
		return c;
	}

	@Test
	public void placesA1x2Widget() {
		Activity a = open(AppWidgetConfig_1x2.class, AppWidgetProvider_1x2.class, 11).get();
		// The 1x2 screen starts on style 1 of 3.
		assertEquals("1 / 3", label(a));
		// One press moves to style 2, which is saved as subtipo 1, so subtipo counts from zero.
		click(a, R.id.Button02);
		// One toggle, and h24 is saved as true below, so the box starts unchecked.
		click(a, R.id.format_24);
		((Spinner) a.findViewById(R.id.launcher)).setSelection(4);
		// Taken before confirming, while the configure screen still shows its preview.
		Bitmap preview = image(a.findViewById(R.id.Contenido), R.id.Imagen);
		click(a, R.id.Button03);

		Clock c = saved(11);
		assertEquals(Clock.TIPO_1x2, c.tipo);
		assertEquals(1, c.subtipo);
		assertEquals(4, c.launch);
		assertTrue(c.h24);
		// Style 2 draws the large digits into 456x200; the last minute digit fills x 342 to 433.
		Bitmap b = widgetImage(11, R.id.Imagen);
		assertEquals(456, b.getWidth());
		assertEquals(200, b.getHeight());
		// The preview is the placed widget's image.
		assertEquals(456, preview.getWidth());
		assertEquals(200, preview.getHeight());
		// Picks the digit for the last figure of the current minute. For example, minute 37 gives
		// digi1_7, whose top-left pixel must match the widget at x 390, inside the last digit's
		// span.
		int digit = new int[] { R.drawable.digi1_0, R.drawable.digi1_1, R.drawable.digi1_2, R.drawable.digi1_3, R.drawable.digi1_4,
				R.drawable.digi1_5, R.drawable.digi1_6, R.drawable.digi1_7, R.drawable.digi1_8, R.drawable.digi1_9 }[App.t.minuto % 10];
		assertEquals(BitmapFactory.decodeResource(a.getResources(), digit).getPixel(0, 0), b.getPixel(390, 100));

		// Confirming returns RESULT_OK with the same id, finishes the screen and asks for Servicio
		// to start.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(11, shadowOf(a).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		assertTrue(a.isFinishing());
		assertEquals(Servicio.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void placesA1x4WidgetWithBatteryAndDate() {
		Activity a = open(AppWidgetConfig_1x4.class, AppWidgetProvider_1x4.class, 12).get();
		click(a, R.id.Button03);

		assertEquals(Clock.TIPO_1x4, saved(12).tipo);
		View v = shadowOf(manager()).getViewFor(12);
		Bitmap box = BitmapFactory.decodeResource(a.getResources(), R.drawable.fondo_1x4);
		Bitmap time = image(v, R.id.Imagen);
		// The time image fits the background's box: it matches the box in one dimension and stays
		// within it in the other.
		assertTrue(time.getWidth() == box.getWidth() && time.getHeight() <= box.getHeight()
				|| time.getHeight() == box.getHeight() && time.getWidth() <= box.getWidth());
		Bitmap battery = image(v, R.id.Bateria);
		Bitmap date = image(v, R.id.Fecha);
		// The battery image is square, and the date is as wide as the battery and twice as tall.
		assertEquals(battery.getWidth(), battery.getHeight());
		assertEquals(battery.getWidth(), date.getWidth());
		assertEquals(2 * battery.getWidth(), date.getHeight());
		// Comparing with a fresh transparent bitmap shows that something was drawn into the date.
		assertFalse(date.sameAs(Bitmap.createBitmap(date.getWidth(), date.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void placesA2x2Widget() {
		Activity a = open(AppWidgetConfig_2x2.class, AppWidgetProvider_2x2.class, 13).get();
		// The 2x2 screen offers seven styles.
		assertEquals("1 / 7", label(a));
		click(a, R.id.Button03);

		assertEquals(Clock.TIPO_2x2, saved(13).tipo);
		View v = shadowOf(manager()).getViewFor(13);
		assertNotNull(v.findViewById(R.id.WidgetLayout));
		Bitmap time = image(v, R.id.Imagen);
		// The default 2x2 style draws the time at 124x64.
		assertEquals(124, time.getWidth());
		assertEquals(64, time.getHeight());
	}

	@Test
	public void configureScreenMovesTheChoiceAndRebuildsThePreview() {
		ActivityController<? extends AppWidgetConfig> controller = open(AppWidgetConfig_1x2.class, AppWidgetProvider_1x2.class, 14);
		AppWidgetConfig a = controller.get();
		ViewGroup preview = a.findViewById(R.id.Contenido);
		View first = preview.getChildAt(0);
		// On style 1, Button01 stays at 1 / 3, so the choice does not wrap backwards.
		click(a, R.id.Button01);
		assertEquals("1 / 3", label(a));
		// Three presses from 1 go to 2, then 3, then stay at 3: no wrap forwards either.
		for (int i = 0; i < 3; i++) {
			click(a, R.id.Button02);
		}
		assertEquals("3 / 3", label(a));
		// The preview is replaced, not added to: there is still one child, and it is a new view.
		assertEquals(1, preview.getChildCount());
		View third = preview.getChildAt(0);
		assertNotSame(first, third);
		click(a, R.id.format_24);
		assertNotSame(third, preview.getChildAt(0));

		View shown = preview.getChildAt(0);
		// onTick is static. While the screen is resumed, it rebuilds the preview.
		AppWidgetConfig.onTick();
		assertNotSame(shown, preview.getChildAt(0));
		// Once paused, a tick leaves the preview as it is.
		controller.pause();
		shown = preview.getChildAt(0);
		AppWidgetConfig.onTick();
		assertSame(shown, preview.getChildAt(0));
	}

	@Test
	public void serviceRedrawsEveryWidgetEachMinute() {
		place1x2(15, 0);
		ServiceController<Servicio> service = Robolectric.buildService(Servicio.class).create();
		for (String action : new String[] { Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF, Intent.ACTION_TIME_TICK,
				Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED }) {
			// Creating the service registers receivers for all five actions.
			assertTrue(action, shadowOf(app()).hasReceiverForIntent(new Intent(action)));
		}
		// App.t is replaced on each tick, so a different object shows that a tick ran.
		App.T t = App.t;
		Bitmap b = widgetImage(15, R.id.Imagen);
		app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		idle();
		assertNotSame(t, App.t);
		// A different Bitmap object means the widget was drawn again.
		assertNotSame(b, widgetImage(15, R.id.Imagen));
		service.destroy();
	}

	@Test
	public void rotationRedrawsOnlyOnARealChange() {
		place1x2(16, 0);
		ServiceController<Servicio> service = Robolectric.buildService(Servicio.class).create();
		Configuration cfg = new Configuration();
		int[] orientations = { Configuration.ORIENTATION_PORTRAIT, Configuration.ORIENTATION_LANDSCAPE, Configuration.ORIENTATION_LANDSCAPE,
				Configuration.ORIENTATION_UNDEFINED, Configuration.ORIENTATION_PORTRAIT };
		// The first portrait matches the starting orientation. A repeat and UNDEFINED do not
		// redraw; landscape after portrait does, and so does portrait after landscape even with
		// UNDEFINED between.
		boolean[] redraws = { false, true, false, false, true };
		for (int i = 0; i < orientations.length; i++) {
			Bitmap b = widgetImage(16, R.id.Imagen);
			cfg.orientation = orientations[i];
			service.get().onConfigurationChanged(cfg);
			// Compares Bitmap references, since only a redraw replaces the object.
			assertEquals("orientation " + i, redraws[i], b != widgetImage(16, R.id.Imagen));
		}
		service.destroy();
	}

	@Test
	public void updateBroadcastRedrawsOnlySavedWidgets() {
		// Only id 17 has saved settings. Both ids are bound to the 2x2 provider and named in one
		// update.
		clock(17, Clock.TIPO_2x2, 0, 0, false);
		shadowOf(manager()).bindAppWidgetId(17, new ComponentName(app(), AppWidgetProvider_2x2.class));
		shadowOf(manager()).bindAppWidgetId(18, new ComponentName(app(), AppWidgetProvider_2x2.class));

		app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app(), AppWidgetProvider_2x2.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { 17, 18 }));
		idle();

		assertEquals(124, widgetImage(17, R.id.Imagen).getWidth());
		// Id 18 has no saved entry, so no RemoteViews is sent for it at all.
		assertNull(shadowOf(manager()).getViewFor(18));
		// The update broadcast also starts the service.
		assertEquals(Servicio.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void tapOpensTheChosenClockApp() throws Exception {
		// Tap choice 3 is the deskclock alarm component.
		place1x2(19, 3);
		// Clears the start made while placing, so the service checked below comes from the tap.
		shadowOf(app()).clearStartedServices();
		// With checkActivities(true), startActivity fails for intents no activity resolves, so
		// only installed targets open.
		shadowOf(app()).checkActivities(true);
		ComponentName alarm = new ComponentName("com.android.deskclock", "com.android.alarmclock.AlarmClock");
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(alarm);

		// Clicking the layout fires its PendingIntent, which is delivered once the looper is
		// drained.
		shadowOf(manager()).getViewFor(19).findViewById(R.id.WidgetLayout).performClick();
		idle();

		assertEquals(Servicio.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		assertEquals(alarm, shadowOf(app()).getNextStartedActivity().getComponent());
	}

	@Test
	public void applicationPublishesItself() {
		// Aplicacion.app is set when the application is created and cleared by onTerminate.
		assertSame(app(), Aplicacion.app);
		// Month index 0 is January, while day index 1 is Sunday.
		assertEquals("January", App.getArrayItem(R.array.mes_list, 0));
		assertEquals("Sunday", App.getArrayItem(R.array.dia_list, 1));
		assertTrue(Aplicacion.testPaquete(Aplicacion.getPaquete()));
		assertFalse(Aplicacion.testPaquete("no.such.paquete"));
		app().onTerminate();
		assertNull(Aplicacion.app);
	}
}
