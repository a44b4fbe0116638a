/*
 * Handles the click broadcasts built by makeIntent. It makes sure the service runs, then loads the
 * clicked widget's stored Clock and starts that clock's launch target. The widget id and a
 * parameter travel as extras; an id of 0, or one with no stored Clock, does nothing.
 */
package net.cyneria.android.clocksolo;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AppReceiver extends BroadcastReceiver {

	public static final String CLICK        = "net.cyneria.android.clocksolo.CLICK";
	public static final String WID 	        = "net.cyneria.android.clocksolo.WIDCLOCK";
	public static final String PAR 	        = "net.cyneria.android.clocksolo.PARCLOCK";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Servicio.startService( context );
		fireClick( context, intent.getExtras() );
	}
	
	protected void fireClick(Context context, Bundle extras) {
		if( extras != null ) {
			int wid = extras.getInt(AppReceiver.WID,0);
			int par = extras.getInt(AppReceiver.PAR,0);
			fireClick( context, wid, par );
		}
	}
	
	protected void fireClick(Context context, int wid, int par) {
		if( wid != 0 ) {
			Clock c = new Clock();
			if( c.loadClock( context, wid ) ) {
				c.execLaunch(context);
			}
		}
	}
	
	public static PendingIntent makeIntent(Context context, int wid, int par) {
		Intent i = new Intent();
		Bundle b = new Bundle();
		b.putInt(AppReceiver.WID, wid);
		b.putInt(AppReceiver.PAR, par);
		// Adding the widget id makes the action differ for each widget, so their PendingIntents
		// are not merged and do not share extras; FLAG_UPDATE_CURRENT refreshes the extras for the
		// same widget.
		i.setAction(AppReceiver.CLICK + "." + wid);
		i.setComponent(new ComponentName("net.cyneria.android.clocksolo","net.cyneria.android.clocksolo.AppReceiver"));
		i.putExtras(b);
		return PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
}
