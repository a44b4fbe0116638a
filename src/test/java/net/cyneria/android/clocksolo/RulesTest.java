/*
 * Checks the rules the jobs rest on, one by one: how App.T turns local time into 24- and 12-hour
 * readings, how Clock finds entries in the "cloks" preferences, what unknown types and missing ids
 * fall back to, when Servicio ticks and stops, how the battery reading is scaled and coloured, and
 * the order in which AppReceiver tries tap targets. It reuses JobsTest's static helpers and reads
 * results from Robolectric's shadows. The time-zone test puts the default zone back in a finally
 * block.
 */
package net.cyneria.android.clocksolo;

import static net.cyneria.android.clocksolo.JobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.BatteryManager;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The rules, branches and error paths that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void twelveHourClockReadsTwelveAtZeroAndNoonAndPmFromNoon() {
		TimeZone zone = TimeZone.getDefault();
		try {
			int[] hours = { 0, 11, 12, 13 };
			int[] read = { 12, 11, 12, 1 };
			for (int i = 0; i < hours.length; i++) {
				// A zone whose local time now is hours[i]:30, so the minute can't cross the hour.
				Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
				// Minutes from UTC that put local time at hours[i]:30. For example, at UTC 09:10
				// and hour 13 this is 810 - 550 = 260.
				int offset = hours[i] * 60 + 30 - (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE));
				// Folds the offset into -720..719 so the zone stays within twelve hours of UTC.
				// 260 stays 260, and -1000 becomes 1160 % 1440 - 720 = 440.
				offset = (offset + 720 + 1440) % 1440 - 720;
				// SimpleTimeZone takes its offset in milliseconds.
				TimeZone.setDefault(new SimpleTimeZone(offset * 60000, "test"));
				// App.T reads the current time when constructed.
				App.T t = new App.T();
				assertEquals(hours[i], t.hora24);
				assertEquals(read[i], t.hora12);
				assertEquals(hours[i] >= 12, t.flag_pm);
			}
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void clockLoadsTheFirstEntryOfAnIdAndDefaultsToTwentyFourHours() {
		clock(5, Clock.TIPO_1x4, 2, 3, false);
		clock(6, Clock.TIPO_2x2, 1, 0, true);
		// A second entry for id 5 is written, but loading still returns the first one.
		clock(5, Clock.TIPO_1x2, 0, 0, true);
		Clock c = new Clock();
		assertTrue(c.loadClock(app(), 5));
		assertEquals(5, c.wid);
		assertEquals(Clock.TIPO_1x4, c.tipo);
		assertEquals(2, c.subtipo);
		assertEquals(3, c.launch);
		assertFalse(c.h24);
		assertTrue(c.loadClock(app(), 6));
		assertEquals(Clock.TIPO_2x2, c.tipo);
		// No entry exists for 7, so loading fails.
		assertFalse(c.loadClock(app(), 7));

		// An entry written without its 24-hour flag.
		app().getSharedPreferences("cloks", 0).edit().putInt("id_3", 9).putInt("count", 4).commit();
		// With id_3 set to 9 and count raised to 4, the entry is found even though no 24-hour flag
		// was written, and it loads as 24-hour.
		assertTrue(c.loadClock(app(), 9));
		assertTrue(c.h24);
	}

	@Test
	public void unknownTipoGetsTheBaseWidget() {
		shadowOf(manager()).bindAppWidgetId(8, new ComponentName(app(), AppWidgetProvider_1x2.class));
		// Tipo 0 matches none of the sizes, so the sent view holds BaseText.
		clock(8, 0, 0, 0, true).ponerVistaRemota(app());
		assertNotNull(shadowOf(manager()).getViewFor(8).findViewById(R.id.BaseText));
	}

	@Test
	public void okWithoutAWidgetIdDoesNothing() {
		// Built without an intent, so the screen has no widget id.
		Activity a = Robolectric.buildActivity(AppWidgetConfig_1x2.class).setup().get();
		click(a, R.id.Button03);
		assertFalse(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		// Nothing is written to the cloks preferences.
		assertTrue(app().getSharedPreferences("cloks", 0).getAll().isEmpty());
	}

	/**
	 * Runs r, drains the main looper and reports whether App.t was replaced, that is, whether a
	 * tick ran.
	 */
	private static boolean ticks(Runnable r) {
		App.T t = App.t;
		r.run();
		idle();
		return t != App.t;
	}

	@Test
	public void serviceStartsOnceFollowsTheScreenAndStopsWhenNotNeeded() {
		ServiceController<Servicio> service = Robolectric.buildService(Servicio.class).create();
		// No widget is placed, so the first tick asks the service to stop.
		assertEquals(Servicio.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		shadowOf(app()).clearStartedServices();
		// While the service runs, starting it again records no new start.
		Servicio.startService(app());
		assertNull(shadowOf(app()).peekNextStartedService());

		// With the screen off, ticks do nothing. Screen-on ticks at once, and later ticks count
		// again.
		assertFalse(ticks(() -> app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF))));
		assertFalse(ticks(() -> app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK))));
		assertTrue(ticks(() -> app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON))));
		assertTrue(ticks(() -> app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK))));

		service.destroy();
		// Destroying the service unregisters its receivers and clears the running flag.
		assertFalse(shadowOf(app()).hasReceiverForIntent(new Intent(Intent.ACTION_TIME_TICK)));
		assertFalse(shadowOf(app()).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_ON)));
		assertFalse(Servicio.isRunning());
	}

	@Test
	public void batteryIsReadAsPercentAndDrawnInColourBands() {
		app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
		Servicio.getBattery(app());
		// Without level and scale extras, the reading is -1.
		assertEquals(-1, Servicio.battery_level);
		app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
		Servicio.getBattery(app());
		// The level is scaled to a percent: 45 of 50 gives 90.
		assertEquals(90, Servicio.battery_level);

		int[] levels = { 10, 14, 15, 49, 50, 100 };
		// The bands are: below 15 red, 15 to 49 yellow, 50 and up green. Levels 14/15 and 49/50
		// check each edge.
		int[] colours = { Color.RED, Color.RED, Color.YELLOW, Color.YELLOW, 0xff00c000, 0xff00c000 };
		for (int i = 0; i < levels.length; i++) {
			Servicio.battery_level = levels[i];
			Bitmap b = PintorExtra.getBitmapBatery(app());
			// A point on the ring just left of the top, which every level's arc covers.
			double r = b.getWidth() * 7 / 16.0, a = Math.toRadians(255);
			int x = (int) (b.getWidth() / 2 + r * Math.cos(a)), y = (int) (b.getHeight() / 2 + r * Math.sin(a));
			assertEquals("level " + levels[i], colours[i], b.getPixel(x, y));
		}
		for (int level : new int[] { -1, 101 }) {
			Servicio.battery_level = level;
			Bitmap b = PintorExtra.getBitmapBatery(app());
			// Levels -1 and 101 are out of range and leave the bitmap fully transparent.
			assertTrue(b.sameAs(Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888)));
		}
	}

	@Test
	public void tapTriesEachChoiceThenTheNext() {
		shadowOf(app()).checkActivities(true);
		// Expected per choice: 0 and 2 send the app's click action, 3 sends the deskclock click
		// action, 4 and 5 name alarm-clock components, and 1 opens nothing.
		String[] actions = { "net.cyneria.android.clocksolo.click", null, "net.cyneria.android.clocksolo.click",
				"net.cyneria.android.deskclock.click", null, null };
		ComponentName desk = new ComponentName("com.android.deskclock", "com.android.alarmclock.AlarmClock");
		ComponentName old = new ComponentName("com.android.alarmclock", "com.android.alarmclock.AlarmClock");
		ComponentName[] components = { null, null, null, null, desk, old };
		for (int launch = 0; launch < 6; launch++) {
			// Ids 20 to 25 carry tap choices 0 to 5.
			clock(20 + launch, Clock.TIPO_1x2, 0, launch, true);
		}

		// Nothing installed: no choice opens anything, and none throws.
		for (int launch = 0; launch < 6; launch++) {
			// onReceive is called directly, so no broadcast or looper drain is needed.
			new AppReceiver().onReceive(app(), new Intent().putExtra(AppReceiver.WID, 20 + launch));
			assertNull(shadowOf(app()).getNextStartedActivity());
		}
		// Only the old alarm clock installed: every choice but 1 falls through to it.
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(old);
		for (int launch = 0; launch < 6; launch++) {
			new AppReceiver().onReceive(app(), new Intent().putExtra(AppReceiver.WID, 20 + launch));
			Intent opened = shadowOf(app()).getNextStartedActivity();
			assertEquals("launch " + launch, launch == 1 ? null : old, opened == null ? null : opened.getComponent());
		}
		// Everything installed: each choice opens its own intent.
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(desk);
		// A made-up activity that answers both click actions under the default category makes
		// those intents resolvable.
		ComponentName clicks = new ComponentName(app(), "Clicks");
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(clicks);
		IntentFilter filter = new IntentFilter(actions[0]);
		filter.addAction(actions[3]);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(clicks, filter);
		for (int launch = 0; launch < 6; launch++) {
			new AppReceiver().onReceive(app(), new Intent().putExtra(AppReceiver.WID, 20 + launch));
			Intent opened = shadowOf(app()).getNextStartedActivity();
			if (launch == 1) {
				assertNull(opened);
			} else {
				assertEquals("launch " + launch, actions[launch], opened.getAction());
				assertEquals("launch " + launch, components[launch], opened.getComponent());
			}
		}
		// No widget id opens nothing; each widget gets its own PendingIntent.
		new AppReceiver().onReceive(app(), new Intent());
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertNotEquals(AppReceiver.makeIntent(app(), 20, 0), AppReceiver.makeIntent(app(), 21, 0));
	}
}
