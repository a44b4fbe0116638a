/*
 * Ties a minute tick to screen state. While the screen is on, a ReceiverTick is registered for
 * time tick, time set and time zone broadcasts and is built with the RunTick given here; screen
 * off unregisters it. init must come before end, both with the same Context, because end
 * unregisters this receiver from it.
 */
package net.cyneria.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class ReceiverPan extends BroadcastReceiver {

	private ReceiverTick rt = null;
	private ReceiverTick.RunTick runtick;

    public ReceiverPan(ReceiverTick.RunTick r) {
		super();
		runtick = r;
	}

	public void init(Context context) {
    	init_rt(context);
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_SCREEN_ON));
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}
	
	public void end(Context context) {
		end_rt(context);
		context.unregisterReceiver(this);
	}

	private void init_rt(Context context) {
    	// This guard keeps a repeated screen-on or a second init from registering another tick
    	// receiver on top of the first.
    	if(rt==null) {
    		rt = new ReceiverTick( runtick );
    		context.registerReceiver(rt, new IntentFilter(Intent.ACTION_TIME_TICK));           // every minute
    		context.registerReceiver(rt, new IntentFilter(Intent.ACTION_TIME_CHANGED));        // set on configuration
    		context.registerReceiver(rt, new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));    // set on configuration
    		rt.tick();
    	}
	}

	private void end_rt(Context context) {
    	if(rt!=null) {
    		context.unregisterReceiver(rt);
    		rt = null;
    	}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if( intent.getAction().equals(Intent.ACTION_SCREEN_ON) ) {
			init_rt(context);
		}
		if( intent.getAction().equals(Intent.ACTION_SCREEN_OFF) ) {
			end_rt(context);
		}
	}

}
