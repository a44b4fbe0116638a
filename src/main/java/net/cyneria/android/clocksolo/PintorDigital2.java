/*
 * Composes digital clock images at fixed widget sizes by rendering one of PintorDigital's styles
 * and scaling it into a new bitmap. Each method ignores its subtipo argument and always uses a set
 * style.
 */
package net.cyneria.android.clocksolo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class PintorDigital2 {
	public static Bitmap getBitmapDigital_2x2(Context ctx, int subtipo, boolean h24) {
		Paint paint = new Paint();
		int cx = 160;
		int cy = 160;
		Bitmap bitmap = Bitmap.createBitmap(cx, cy, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		// The Clockopia style is stretched into the top 160x80 half. The bottom half stays
		// transparent because the new bitmap starts with all pixels cleared.
		Bitmap digito = PintorDigital.getBitmapDigital(ctx, 0, h24);
		int tx = digito.getWidth();
		int ty = digito.getHeight();

		Rect dst = new Rect();
		Rect src = new Rect();

		src.top = 0;
		src.left = 0;
		dst.top = 0;
		dst.left = 0;

		src.right = tx;
		src.bottom = ty;
		dst.right = cx;
		dst.bottom = 80;
		canvas.drawBitmap(digito, src, dst, paint);

		return bitmap;
	}

	public static Bitmap getBitmapDigital_peque(Context ctx, int subtipo, boolean h24) {
		Paint paint = new Paint();
		int cx = 124;
		int cy = 64;
		Bitmap bitmap = Bitmap.createBitmap(cx, cy, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		// The segment style is stretched to 124x64, so its aspect ratio is not kept.
		Bitmap digito = PintorDigital.getBitmapDigital(ctx, 2, h24);
		int tx = digito.getWidth();
		int ty = digito.getHeight();

		Rect dst = new Rect();
		Rect src = new Rect();

		src.top = 0;
		src.left = 0;
		dst.top = 0;
		dst.left = 0;

		src.right = tx;
		src.bottom = ty;
		dst.right = cx;
		dst.bottom = cy;
		
		canvas.drawBitmap(digito, src, dst, paint);
		return bitmap;
	}	
}
