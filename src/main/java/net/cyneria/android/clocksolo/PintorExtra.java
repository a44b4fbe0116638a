/*
 * Builds the battery gauge and date images through Pintor2, sized from the screen. getBitmapBatery
 * must run before getBitmapFecha, because only it sets batery_size.
 */
package net.cyneria.android.clocksolo;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class PintorExtra {

	/**
	 * This is one eighth of the shorter screen side, computed on first use. For a 720x1280 display
	 * it is 90.
	 */
	public static int	batery_size	= 0;

	public static Bitmap getBitmapBatery(Context ctx) {
		int valor_bateria = Servicio.battery_level;

		// Los pixels sólo hay que leerlos una vez (default display)
		if (batery_size == 0) {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metrics);
			batery_size = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels / 8 : metrics.heightPixels / 8;
		}

		Pintor2 pintor = new Pintor2(ctx, batery_size, batery_size);
		// Outside 0 to 100, the square bitmap is returned blank and transparent.
		if (0 <= valor_bateria && valor_bateria <= 100) {
			pintor.drawCircle(valor_bateria);
			pintor.drawText(valor_bateria);
		}
		return pintor.getBitmap();
	}

	public static Bitmap getBitmapFecha(Context ctx) {
		// The date column is batery_size wide and twice that tall, giving four lines of about a
		// quarter each.
		Pintor2 pintor = new Pintor2(ctx, batery_size, batery_size * 2);
		pintor.drawFecha(App.t);
		return pintor.getBitmap();
	}
}
