package net.cyneria.android.clocksolo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

/**
 * Configuration screen for the 1x4 widget, offering three digital styles. Each view combines a
 * time bitmap from PintorDigital with battery and date bitmaps from PintorExtra, both in the
 * preview and in the home screen RemoteViews.
 */
public class AppWidgetConfig_1x4 extends AppWidgetConfig {
	
    @Override
	protected void onCreateLayout() {
    	setContentView(R.layout.appwidget_config_2x2);
    	count = 3;
    	tipo = Clock.TIPO_1x4;
	}
    
    @Override
	protected void onUpdateLayout() {
		view = View.inflate(this,R.layout.digital_widget_1x4,null);
		
		ImageView img;

		img  = view.findViewById(R.id.Imagen);
		img .setImageBitmap(PintorDigital.getBitmapDigital_1x4(this,actual,h24.isChecked()));

		img  = view.findViewById(R.id.Bateria);
		img .setImageBitmap(PintorExtra.getBitmapBatery(this));
		
		img  = view.findViewById(R.id.Fecha);
		img .setImageBitmap(PintorExtra.getBitmapFecha(this));

		h24.setVisibility(View.VISIBLE);
	}
	
	public static RemoteViews getVistaRemota(Context context, int wid, int subtipo, boolean mode_24) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.digital_widget_1x4);

		views.setImageViewBitmap(R.id.Imagen, PintorDigital.getBitmapDigital_1x4(context,subtipo,mode_24));
		views.setImageViewBitmap(R.id.Bateria, PintorExtra.getBitmapBatery(context));
		views.setImageViewBitmap(R.id.Fecha, PintorExtra.getBitmapFecha(context));
		
		// Only the time image is clickable here, while the other types attach the click to the
		// WidgetLayout root.
		views.setOnClickPendingIntent(R.id.Imagen, AppReceiver.makeIntent(context,wid,0));

		// Keeps the service alive, because this view changes every minute.
		App.kill_service = false;
		return views;
	}

}
