/*
 * Service subclass of ServicioMinutero that redraws every widget through App.updateAll after each
 * tick and each orientation change, always after the superclass handler has run.
 */
package net.cyneria.android.clocksolo;

import android.content.Context;

import net.cyneria.android.ServicioMinutero;

public class Servicio extends ServicioMinutero {

	public static void startService (Context context) {
		// Passing Servicio.class makes the inherited helper act on this subclass.
		startService (context, Servicio.class);
	}

	public static void stopService (Context context) {
		stopService (context, Servicio.class);
	}

	@Override
	public void onCreate() {
		super.onCreate ();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Redraws all widgets when the screen orientation changes.
	 */
	@Override
	protected void onOrientation (boolean mode) {
		super.onOrientation(mode);
		App.updateAll (getBaseContext());
	}

	/**
	 * Redraws all widgets on every tick.
	 */
	@Override
	public void runTick () {
		// The superclass tick runs first, so widgets redraw after its work.
		super.runTick();
		App.updateAll (getBaseContext());
	}

}
