package net.cyneria.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.IBinder;
import android.util.Log;

import net.cyneria.android.clocksolo.App;

/**
 * A background service that stores itself in the static single while alive, so static callers can
 * test whether it runs and skip duplicate start or stop requests. onCreate hands itself as the
 * RunTick to a ReceiverPan, and onDestroy releases that receiver and clears single. It also tracks
 * portrait versus landscape from configuration changes, and offers a static battery reading kept
 * in battery_level.
 */
public class ServicioMinutero extends Service implements ReceiverTick.RunTick {
	private static final String TAG = "ServicioMinutero";

	// ............................................................................
	
	protected static ServicioMinutero single = null;
	
	public static boolean isRunning() {
		return single!=null;
	}
	
	public static void startService(Context context, Class clase) {
		// Does nothing while an instance exists, but single is only set in the service's onCreate,
		// so two calls made before that both send an intent.
		if( single==null ) {
			Intent svc = new Intent(context, clase);
			context.startService(svc);
		}
	}

	public static void stopService(Context context, Class clase) {
		if( single!=null ) {
			Intent svc = new Intent(context, clase);
			context.stopService(svc);
		}
	}

	/**
	 * Battery percent from the last reading; it is -1 until getBattery gets an Intent.
	 */
	public static int battery_level = -1;
	
	public static void getBattery(Context context) {
		// Registering a null receiver for the sticky battery broadcast returns its last Intent
		// without subscribing; the result is null if none has been sent.
		Intent i = context.registerReceiver( null, new IntentFilter(android.content.Intent.ACTION_BATTERY_CHANGED) );
		if( i != null ) {
			int level = i.getIntExtra(BatteryManager.EXTRA_LEVEL, -1 );
			int scale = i.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			// Scales to a percent: level 3 of scale 5 gives 60, and a missing level gives -1 * 100
			// / 100 = -1.
			battery_level = level * 100 / scale;

			// informacion bateria
			App.log_v("BATERIA",""+level+" / "+scale);
		}
	}
	
	// ............................................................................

    private ReceiverPan receiver_pan;
    /**
     * Starts as portrait, so the first landscape configuration triggers onOrientation(true).
     */
    private boolean landscape = false;

    protected void log_v(String msg) {
        Log.v(ServicioMinutero.TAG, msg);
    }
    
    // ............................................................................
	// ++ Service
    
    @Override
	public IBinder onBind(Intent intent) {
		// This is a started service only; binding returns no interface.
		return null;
	}
    
	@Override
	public void onCreate() {
    	super.onCreate();
    	
    	single = this;

    	this.receiver_pan = new ReceiverPan( this );
    	this.receiver_pan.init( this );
    	
    	log_v("onCreate");
	}

	@Override
	public void onDestroy() {
    	log_v("onDestroy");
    	
    	this.receiver_pan.end( this );
    	this.receiver_pan = null;
    	
    	single = null;
    	
    	super.onDestroy();
    }
    
    // ............................................................................
	// ++ ReceiverTick.RunTick
    
    @Override
    public void runTick() {
    	log_v("runTick");
    }
    
    // ............................................................................
	// ++ Orientacion
    
	@Override
    public void onConfigurationChanged(Configuration cfg) {
        // Calls onOrientation only on a real change between portrait and landscape; other
        // orientation values leave the state as it is.
        if(landscape) {
            if (cfg.orientation == Configuration.ORIENTATION_PORTRAIT) {
            	landscape = false;
            	onOrientation(false); // a portrait
            }
        } else {
            if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
    			landscape = true;
    			onOrientation(true); // a landscape
            }
        }
		super.onConfigurationChanged(cfg);
    }
    
    protected void onOrientation( boolean landscape ) {
    	log_v("Landscape = "+landscape);
    }
    
    public boolean isLandscape() {
    	return landscape;
    }
}
