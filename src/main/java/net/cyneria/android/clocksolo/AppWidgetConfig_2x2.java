package net.cyneria.android.clocksolo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

/**
 * Configuration screen for the 2x2 widget. The static test flag chooses between a bitmap clock
 * drawn by PintorDigital2 on a placeholder layout and a set of analog layouts picked by style
 * index. In both cases the style count is the number of analog layouts.
 */
public class AppWidgetConfig_2x2 extends AppWidgetConfig {
	
	private static boolean test = true;
	
    private static final int[] analog_clock_layout = new int[] {
  			  R.layout.analog_widget_blanco,
  			  R.layout.analog_widget_azul,
  			  R.layout.analog_widget_verde,
  			  R.layout.analog_widget_naranja,
  			  R.layout.analog_widget_n1,
  			  R.layout.analog_widget_n2,
  			  R.layout.analog_widget_old
  		  };

    @Override
	protected void onCreateLayout() {
    	setContentView(R.layout.appwidget_config_2x2);
    	count = analog_clock_layout.length;
    	tipo = Clock.TIPO_2x2;
	}
    
    @Override
	protected void onUpdateLayout() {
    	if( test ) {
    		view = View.inflate(this,R.layout.analog_widget_fake,null);
    		ImageView img  = view.findViewById(R.id.Imagen);
    		img .setImageBitmap(PintorDigital2.getBitmapDigital_peque(this,actual,h24.isChecked()));
    		h24.setVisibility(View.VISIBLE);
    	} else {
    		// Indexes by actual, which actualizaVista keeps within 0..count-1, so the index stays
    		// inside the array.
    		view = View.inflate(this,analog_clock_layout[actual],null);
        	h24.setVisibility(View.INVISIBLE);
    	}
	}
	
	public static RemoteViews getVistaRemota(Context context, int wid, int subtipo, boolean mode_24) {
		RemoteViews views;
			
    	if( test ) {
			views = new RemoteViews(context.getPackageName(), R.layout.analog_widget_fake);

			views.setImageViewBitmap(R.id.Imagen, PintorDigital2.getBitmapDigital_peque(context,subtipo,mode_24));
		} else {
			views = new RemoteViews(context.getPackageName(), analog_clock_layout[subtipo]);
    	}
		views.setOnClickPendingIntent(R.id.WidgetLayout, AppReceiver.makeIntent(context, wid, 0));

    	// Only the bitmap path needs a redraw every minute; the analog path leaves kill_service as
    	// it is, so on its own it does not keep the service running.
    	if( test ) {
    		App.kill_service = false;
    	}
    	
		return views;
	}
}
