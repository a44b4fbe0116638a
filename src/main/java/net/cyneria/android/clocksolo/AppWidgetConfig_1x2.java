package net.cyneria.android.clocksolo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

/**
 * Configuration screen for the 1x2 widget, offering three digital styles. Both the preview and the
 * home screen view are a single bitmap drawn by PintorDigital for the chosen style and the 24 hour
 * flag.
 */
public class AppWidgetConfig_1x2 extends AppWidgetConfig {
	
    @Override
	protected void onCreateLayout() {
    	setContentView(R.layout.appwidget_config_2x2);
    	count = 3;
    	tipo = Clock.TIPO_1x2;
	}

    @Override
	protected void onUpdateLayout() {
		view = View.inflate(this,R.layout.digital_widget_1x2,null);

		ImageView img;

		img  = view.findViewById(R.id.Imagen);
		img .setImageBitmap(PintorDigital.getBitmapDigital(this,actual,h24.isChecked()));

		h24.setVisibility(View.VISIBLE);
	}

	public static RemoteViews getVistaRemota(Context context, int wid, int subtipo, boolean mode_24) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.digital_widget_1x2);

		views.setImageViewBitmap(R.id.Imagen, PintorDigital.getBitmapDigital(context,subtipo,mode_24));
		
		views.setOnClickPendingIntent(R.id.WidgetLayout, AppReceiver.makeIntent(context, wid, 0));

		// Keeps the service running, since this bitmap shows the time and must be redrawn on each
		// tick.
		App.kill_service = false;
		return views;
	}
}
