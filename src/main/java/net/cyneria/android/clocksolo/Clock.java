package net.cyneria.android.clocksolo;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

/**
 * Holds one widget's settings: id, type, style, launch choice and 24 hour flag. They are stored as
 * numbered records in a private preferences file and turned into home screen views. saveClock
 * appends a record, and loadClock fills the fields from the first record with a matching id.
 * ponerVistaRemota picks the config class by tipo to build the view and push it. execLaunch opens
 * the chosen clock app, trying fallbacks in turn.
 */
public class Clock {

	public int wid; // identificador
	public int tipo; // 1x2, 1x4 o 2x2
	
	public int subtipo;
	public int launch; // deskclock, alarm, ...
	public boolean h24; // 24 horas o no
	
	public static final int TIPO_1x2 = 3;
	public static final int TIPO_2x2 = 1;
	public static final int TIPO_1x4 = 2;
	
	// ......................................
	
	private static final String SP_NAME   = "cloks";
	private static final String KEY_COUNT = "count";

	// Prefijos a los que se añade el índice
	
	private static final String KEY_WID     = "id_";
	private static final String KEY_TIPO    = "tip_";
	private static final String KEY_SUBTIPO = "sub_";
	private static final String KEY_LAUNCH  = "exe_";
	private static final String KEY_H24     = "h24_";
	
	// ......................................

	public void saveClock(Context context) {
		
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
		
		// Records are numbered 0..count-1 and a new one always goes at index count, so saving the
		// same id again adds a second record instead of replacing the first.
		int cnt = sp.getInt(KEY_COUNT, 0);
		
		SharedPreferences.Editor ed = sp.edit();

		ed.putInt(KEY_WID+cnt,wid);
		ed.putInt(KEY_TIPO+cnt,tipo);
		ed.putInt(KEY_SUBTIPO+cnt,subtipo);
		ed.putInt(KEY_LAUNCH+cnt,launch);
		ed.putBoolean(KEY_H24+cnt,h24);
		ed.putInt(KEY_COUNT,cnt+1);
		
		// commit writes synchronously, so a loadClock right after this sees the new record.
		ed.commit();
	}
	
	public boolean loadClock(Context context, int identificador) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
		
		boolean ret = false;
		
		int count = sp.getInt(KEY_COUNT,0);
		int n;
		for(n = 0; n<count; n++ ) {
			// The search overwrites wid on each step; when nothing matches, wid keeps the last id
			// read.
			wid = sp.getInt(KEY_WID+n, 0);
			if( wid == identificador ) {
				break;
			}
		}
		if( n < count ) {
			
			wid     = sp.getInt(KEY_WID+n, 0);
			tipo    = sp.getInt(KEY_TIPO+n, 0);
			subtipo = sp.getInt(KEY_SUBTIPO+n, 0);
			launch  = sp.getInt(KEY_LAUNCH+n,0);
			// A missing key gives true.
			h24     = sp.getBoolean(KEY_H24+n,true);
			
			ret = true;
		}
		return ret;
	}

	public void ponerVistaRemota(Context context) {
		RemoteViews views;

		switch (tipo) {
			case TIPO_2x2: {
				views = AppWidgetConfig_2x2.getVistaRemota(context,wid,subtipo,h24);
				break;
			}
			case TIPO_1x4: {
				views = AppWidgetConfig_1x4.getVistaRemota(context,wid,subtipo,h24);
				break;
			}
			case TIPO_1x2: {
				views = AppWidgetConfig_1x2.getVistaRemota(context,wid,subtipo,h24);
				break;
			}
			default:
			{
				// An unknown type gets the plain base layout, which still sends the click
				// broadcast for this widget.
				views = new RemoteViews(context.getPackageName(), R.layout.base_widget );
				views.setOnClickPendingIntent(R.id.WidgetLayout, AppReceiver.makeIntent(context, wid, 0));
			} 
		}
		// Notifica al sistema para que actualice el widget
		AppWidgetManager.getInstance(context).updateAppWidget(wid, views);
	}

	public void execLaunch(Context context) {
		
		// Each case sets id to the next fallback before trying its intent. Launch 0 tries the
		// custom click action, then deskclock, then alarmclock, and stops once id is -1. Launch 1,
		// or any value outside 0 to 5, returns at once without launching anything.
		for( int id = launch ; ; ) {
			Intent intent = null;
		
			// id pasa a la siguiente alternativa si esta falla
			switch(id) {
			case 0:
			case 2:
				id = 4;
				intent = new Intent("net.cyneria.android.clocksolo.click"); // ** No es un programa
				break;
			case 3:
				id = 4;
				intent = new Intent("net.cyneria.android.deskclock.click"); // ** No es un programa
				break;
			case 4:
				id = 5;
				intent = new Intent().setComponent(new ComponentName("com.android.deskclock","com.android.alarmclock.AlarmClock"));
				break;
			case 5:
				id = -1;
				intent = new Intent().setComponent(new ComponentName("com.android.alarmclock","com.android.alarmclock.AlarmClock"));
				break;
			default:
				return;
			}
		
			try
			{
				// NEW_TASK is needed because the context may not be an Activity, as when this is
				// called from a receiver.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return;
			}
			catch(Exception e)
			{
				// se prueba la siguiente alternativa
			}
		}
	}
	
}
