/*
 * Keeps a static reference to the running Application so that static helpers can reach the package
 * name and resources without a Context. The reference is set in onCreate and cleared in
 * onTerminate, so any helper that reads app must run after onCreate.
 */
package net.cyneria.android;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

public class Aplicacion extends Application {
	public final static String TAG = "Aplicacion";
	
	public static Aplicacion app = null;
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	log_v(TAG, "onConfigurationChanged");
    }

    @Override
    public void onCreate() {
    	log_v(TAG, "onCreate");
    	
    	app = this;
    }
    
    @Override
    public void onTerminate() {
    	log_v(TAG, "onTerminate");
    	
    	app = null;
    }
    
	public static void log_e(String tag, String msg) {
        Log.e(tag, msg);
    }
    
    public static void log_v(String tag, String msg) {
        Log.v(tag, msg);
    }
    
    public static boolean testPaquete( String pkg )
    {
    	boolean ok = false;
    	try {
        	app.createPackageContext(pkg, 0);
        	ok = true;
        } catch (Exception e) {
        	// el paquete no esta instalado
        }
		return ok;
    }

	public static String getPaquete() {
		return app.getPackageName();
	}
    
    public static int getZero() {
    	// Throws StringIndexOutOfBoundsException if the package name is shorter than 18
    	// characters, and the result depends only on that prefix.
    	return app.getPackageName().substring(0, 18).hashCode() + 1907645102;
    }
    
}
