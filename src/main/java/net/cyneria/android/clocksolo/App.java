/*
 * The Application subclass, holding a snapshot of the current time in t and refreshing every
 * placed widget of the four provider classes. updateAll takes a battery reading, replaces t, lets
 * an open config screen redraw, and then rebuilds each widget from its stored Clock. kill_service
 * stays true only if no drawing path clears it, and then the service is stopped.
 */
package net.cyneria.android.clocksolo;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.GregorianCalendar;

import net.cyneria.android.Aplicacion;

public class App extends Aplicacion {

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	/**
	 * Holds the clock as it was at construction; the fields never change afterwards, so each tick
	 * needs a new T.
	 */
	public static class T {
		public boolean flag_pm;
		
		public int hora24;
		public int minuto;
		
		public int hora12;
		
        public int anno;
        public int mes;
        
        public int dia_mes;
        public int dia_sem;
        
		public T() {
			super();

			GregorianCalendar calendario = new GregorianCalendar();

			this.flag_pm = false;

			this.hora24 = calendario.get(GregorianCalendar.HOUR_OF_DAY);
			this.minuto = calendario.get(GregorianCalendar.MINUTE);
			
			if( this.hora24 > 11 ) {
				this.flag_pm = true;
				this.hora12 = this.hora24 - 12;
			} else {
				this.flag_pm = false;
				this.hora12 = this.hora24;
			}
			// Maps 0 to 12: hour 0 gives 12 am, hour 12 gives 12 pm and hour 13 gives 1 pm.
			if(this.hora12==0) this.hora12 = 12;

	        this.anno		= calendario.get(GregorianCalendar.YEAR);
	        // Calendar.MONTH is zero based, so January is 0.
	        this.mes		= calendario.get(GregorianCalendar.MONTH);
	        this.dia_mes    = calendario.get(GregorianCalendar.DATE);
	        this.dia_sem    = calendario.get(GregorianCalendar.DAY_OF_WEEK);
		}
	};
	
	public static T t = new T();

	/** Estas variables no son thread-safe */
	public static boolean kill_service = false;
	
	// ...........................................................................................
	
	public synchronized static void updateAll(Context context) {
		Servicio.getBattery(context);

		App.t = new T(); // actualiza el tiempo

		// Set before the loops; each getVistaRemota that draws time-dependent content sets it back
		// to false.
		App.kill_service = true;

		AppWidgetManager m = AppWidgetManager.getInstance(context);

        AppWidgetConfig.onTick();

        int wids[];

        wids = m.getAppWidgetIds(new ComponentName(context, AppWidgetProvider_1x2.class));
    	if( wids.length>0 ) {
    		updateAll(context,wids);
    	}
 
    	wids = m.getAppWidgetIds(new ComponentName(context, AppWidgetProvider_1x4.class));
    	if( wids.length>0 ) {
    		updateAll(context,wids);
    	}

    	wids = m.getAppWidgetIds(new ComponentName(context, AppWidgetProvider_2x2.class));
    	if( wids.length>0 ) {
    		updateAll(context,wids);
    	}
    	
    	wids = m.getAppWidgetIds(new ComponentName(context, AppWidgetProvider_2x4.class));
    	if( wids.length>0 ) {
    		updateAll(context,wids);
    	}

    	if( kill_service ) {
    		Servicio.stopService(context);
    	}

	}

	private static void updateAll(Context context, int wids[]) {
		Clock c = new Clock();
		for( int i : wids ) {
			if( c.loadClock(context,i) ) {
				c.ponerVistaRemota(context);
			}
		}
	}

	// ...........................................................................................
	
	static String getArrayItem(int id, int i) {
		// Needs Aplicacion.onCreate to have run, so that app is set.
		return app.getResources().getStringArray(id)[i];
	}
}
