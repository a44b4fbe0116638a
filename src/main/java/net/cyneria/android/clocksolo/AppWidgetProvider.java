package net.cyneria.android.clocksolo;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shared receiver for the four widget sizes. Every broadcast first makes sure the service runs,
 * and an update broadcast redraws each listed widget that has a stored Clock record.
 */
public class AppWidgetProvider extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		
		Servicio.startService(context);
    	
		if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
    		int[] wids = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
    		AppWidgetProvider.updateAll(context,wids);
    	}
    }

    public static void updateAll( Context context, int wids[]) {
    	int count = wids.length;
      
    	Clock c = new Clock();
    	for(int i = 0; i < count; i++) {
    		int wid = wids[i];
    		// Ids the config screen has not saved yet are left as they are, until OK is pressed
    		// there.
    		if( c.loadClock( context, wid ) ) {
    			c.ponerVistaRemota(context);
    		}
    	}
    }
}
