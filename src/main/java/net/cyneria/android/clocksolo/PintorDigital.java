/*
 * Builds bitmaps of the current time, taken from App.t, in three digital styles. getBitmapDigital
 * picks the style: 0 is text in the Clockopia font, 1 is image digits placed at fixed positions on
 * a fixed 456x200 canvas, and 2 is segment-digit images laid side by side. getBitmapDigital_1x4
 * takes one of these styles and scales it into the size of the fondo_1x4 resource. In 12-hour
 * mode, each style also adds an AM or PM mark from t.flag_pm.
 */
package net.cyneria.android.clocksolo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

public class PintorDigital {
	public static final int	CLOCKOPIA_SIZE		= 128;
	/**
	 * The alpha byte is zero, so this background is fully transparent. The same holds for
	 * DIGI1_FONDO, DIGI2_FONDO and FONDO_1x4.
	 */
	public static final int	CLOCKOPIA_FONDO		= 0x00808080;
	public static final int	CLOCKOPIA_COLOR		= 0xffffffff;
	public static final int	CLOCKOPIA_BORDE		= 0xff808080;
	public static final int	CLOCKOPIA_ESPESOR	= 2;

	public static final int	DIGI1_FONDO			= 0x00000000;
	public static final int	DIGI2_FONDO			= 0x00000000;
	public static final int	FONDO_1x4			= 0x00008000;

	/**
	 * Both tables are indexed by digit value 0 to 9, so h / 10, h % 10, m / 10 and m % 10 pick a
	 * digit image directly.
	 */
	private static final int[]	digi2	= new int[] { R.drawable.digi2_0, R.drawable.digi2_1, R.drawable.digi2_2, R.drawable.digi2_3, R.drawable.digi2_4, R.drawable.digi2_5, R.drawable.digi2_6, R.drawable.digi2_7, R.drawable.digi2_8, R.drawable.digi2_9 };
	private static final int[]	digi1	= new int[] { R.drawable.digi1_0, R.drawable.digi1_1, R.drawable.digi1_2, R.drawable.digi1_3, R.drawable.digi1_4, R.drawable.digi1_5, R.drawable.digi1_6, R.drawable.digi1_7, R.drawable.digi1_8, R.drawable.digi1_9 };

	public static Bitmap getBitmapDigital_1x4(Context ctx, int subtipo, boolean h24) {
		Paint paint = new Paint();
		// Only the dimensions of this resource are used, as the box the clock must fit into.
		Bitmap digito = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.fondo_1x4);
		int cx = digito.getWidth();
		int cy = digito.getHeight();
		
		log("1x4 Fondo", cx + " x " + cy);

		digito = getBitmapDigital(ctx, subtipo, h24);
		int tx = digito.getWidth();
		int ty = digito.getHeight();
		// This shrinks one side of the box so the clock keeps its aspect ratio. For a 320x100 box
		// and a 400x100 clock, 32000 is not greater than 40000, so cy becomes 100 * 320 / 400 =
		// 80, giving 320x80.
		if ((cx * ty) > (tx * cy))
			cx = tx * cy / ty;
		else
			cy = ty * cx / tx;

		Bitmap bitmap = Bitmap.createBitmap(cx, cy, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(FONDO_1x4);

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

	/**
	 * This returns null for any subtipo other than 0, 1 or 2, so callers that read the result's
	 * size need one of those values.
	 */
	public static Bitmap getBitmapDigital(Context ctx, int subtipo, boolean h24) {
		Bitmap bitmap = null;
		switch (subtipo) {
		case 0:
			bitmap = drawClockopia(ctx, App.t, h24);
			break;
		case 1:
			bitmap = drawViejuno(ctx, App.t, h24);
			break;
		case 2:
			bitmap = drawSiegmentos(ctx, App.t, h24);
			break;
		}
		return bitmap;
	}

	private static void log(String tipo, String msg) {
		App.log_v(tipo, msg);
	}

	public static Bitmap drawClockopia(Context ctx, App.T t, boolean h24) {
		int h = h24 ? t.hora24 : t.hora12;
		int m = t.minuto;
		boolean pm = t.flag_pm;

		// %2d pads single-digit hours with a space, so 9:05 becomes " 9:05".
		String text = String.format("%2d:%02d", h, m);

		// Calcular tamaño del texto
		Rect rc = new Rect();
		TextPaint paint = new TextPaint();

		Typeface tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/Clockopia.ttf");
		paint.setTypeface(tf);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setDither(true);
		paint.setAntiAlias(true);
		int ix = 0;
		int qx = 0;
		// In 12-hour mode, ix reserves extra width on the right, measured as " MM" at size 32, so
		// that the AM/PM mark fits.
		if (!h24) {
			// Ajustar el ancho para las 'M'
			paint.setTextSize(32);
			paint.getTextBounds(" MM", 0, 3, rc);
			log("Bounds - ", rc.left + " . " + rc.right);
			log("Bounds | ", rc.top + " . " + rc.bottom);
			ix = (rc.right - rc.left);
			qx = -rc.left;
		}
		paint.setTextSize(CLOCKOPIA_SIZE);
		paint.getTextBounds(text, 0, text.length(), rc);
		log("Bounds - ", rc.left + " . " + rc.right);
		log("Bounds | ", rc.top + " . " + rc.bottom);
		
		int cx = (rc.right - rc.left);
		int cy = (rc.bottom - rc.top);

		// getTextBounds reports the box relative to the baseline origin, so offsetting by -left
		// and -top places the glyphs flush with the bitmap's top-left corner.
		int px = -rc.left;
		int py = -rc.top;

		qx = qx + cx;

		// Crear y pintar un bitmap con el custom font
		Bitmap bitmap = Bitmap.createBitmap(cx + ix, cy, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(CLOCKOPIA_FONDO);

		log("DIGI0 Fondo", canvas.getWidth() + " x " + canvas.getHeight());

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(CLOCKOPIA_COLOR);
		canvas.drawText(text, px, py, paint);

		// The same text is redrawn as a 2 px grey stroke over the white fill to give it an
		// outline.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(CLOCKOPIA_ESPESOR);
		paint.setColor(CLOCKOPIA_BORDE);
		canvas.drawText(text, px, py, paint);

		if (!h24) {
			// Pintar AM/PM en la esquina inferior derecha
			px = cx + ix - 2;
			py = cy - 2;

			paint.setTextSize(32);
			paint.setTextAlign(Paint.Align.RIGHT);

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(CLOCKOPIA_COLOR);
			canvas.drawText(pm ? " PM" : " AM", px, py, paint);

			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			paint.setColor(CLOCKOPIA_BORDE);
			canvas.drawText(pm ? " PM" : " AM", px, py, paint);

		}
		return bitmap;
	}

	public static Bitmap drawSiegmentos(Context ctx, App.T t, boolean h24) {

		int h = h24 ? t.hora24 : t.hora12;
		int m = t.minuto;
		boolean pm = t.flag_pm;

		Paint paint = new Paint();
		// The background image fixes the output size, and it differs between 24-hour and 12-hour
		// mode.
		Bitmap digito = BitmapFactory.decodeResource(ctx.getResources(), h24?R.drawable.digi2_bke:R.drawable.digi2_bka);
		int cx = digito.getWidth();
		int cy = digito.getHeight();
		
		log("DIGI2 Fondo", cx + " x " + cy);
		
		Bitmap bitmap = Bitmap.createBitmap(cx, cy, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(DIGI2_FONDO);
		canvas.drawBitmap(digito, 0, 0, paint);

		Rect dst = new Rect();
		Rect src = new Rect();

		src.top = 0;
		src.left = 0;
		dst.top = 0;
		dst.left = 0;

		// Tiles are placed left to right at their natural size, each starting at the previous
		// one's right edge: hour tens, hour units, separator, minute tens, minute units, then
		// AM/PM. An hour below 10 uses the digi2__ tile instead of a leading zero.
		digito = BitmapFactory.decodeResource(ctx.getResources(), h<10? R.drawable.digi2__:digi2[h / 10]);
		int tx = digito.getWidth();
		int ty = digito.getHeight();
		dst.right = dst.left + tx;
		dst.bottom = dst.top + ty;
		src.right = tx;
		src.bottom = ty;
		canvas.drawBitmap(digito, src, dst, paint);

		dst.left = dst.right;
		digito = BitmapFactory.decodeResource(ctx.getResources(), digi2[h % 10]);
		tx = digito.getWidth();
		ty = digito.getHeight();
		dst.right = dst.left + tx;
		dst.bottom = dst.top + ty;
		src.right = tx;
		src.bottom = ty;
		canvas.drawBitmap(digito, src, dst, paint);

		dst.left = dst.right;
		digito = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.digi2_sep);
		tx = digito.getWidth();
		ty = digito.getHeight();
		dst.right = dst.left + tx;
		dst.bottom = dst.top + ty;
		src.right = tx;
		src.bottom = ty;
		canvas.drawBitmap(digito, src, dst, paint);

		dst.left = dst.right;
		digito = BitmapFactory.decodeResource(ctx.getResources(), digi2[m / 10]);
		tx = digito.getWidth();
		ty = digito.getHeight();
		dst.right = dst.left + tx;
		dst.bottom = dst.top + ty;
		src.right = tx;
		src.bottom = ty;
		canvas.drawBitmap(digito, src, dst, paint);

		dst.left = dst.right;
		digito = BitmapFactory.decodeResource(ctx.getResources(), digi2[m % 10]);
		tx = digito.getWidth();
		ty = digito.getHeight();
		dst.right = dst.left + tx;
		dst.bottom = dst.top + ty;
		src.right = tx;
		src.bottom = ty;
		canvas.drawBitmap(digito, src, dst, paint);

		if (!h24) {
			dst.left = dst.right;
			Bitmap digito1 = BitmapFactory.decodeResource(ctx.getResources(), pm ? R.drawable.digi2_pm : R.drawable.digi2_am);
			int tx1 = digito1.getWidth();
			int ty1 = digito1.getHeight();
			dst.right = dst.left + tx1;
			dst.bottom = dst.top + ty1;
			src.right = tx1;
			src.bottom = ty1;
			canvas.drawBitmap(digito1, src, dst, paint);
		}
		return bitmap;
	}

	public static Bitmap drawViejuno(Context ctx, App.T t, boolean h24) {

		int h = h24 ? t.hora24 : t.hora12;
		int m = t.minuto;
		boolean pm = t.flag_pm;

		Paint paint = new Paint();
		Bitmap digito = null;

		// The layout is fixed: each digit slot is tx = 91 px wide and spans y 18 to 170, whatever
		// size the images have.
		int cx = 456;
		int cy = 200;
		int tx = 91;

		Bitmap bitmap = Bitmap.createBitmap(cx, cy, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(DIGI1_FONDO);

		Rect dst = new Rect();
		Rect src = new Rect();

		digito = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.digi1_bk);
		src.top = 0;
		src.left = 0;
		src.right = digito.getWidth();
		src.bottom = digito.getHeight();
		dst.top = 0;
		dst.left = 0;
		dst.right = cx;
		dst.bottom = cy;

		// The background is stretched to fill the whole 456x200 canvas.
		canvas.drawBitmap(digito, src, dst, paint);

		// 114 - 91 -> 23
		// 342 - 91 -> 251
		digito = BitmapFactory.decodeResource(ctx.getResources(), digi1[8]);
		src.top = 0;
		src.left = 0;
		src.right = digito.getWidth();
		src.bottom = digito.getHeight();
		dst.top = 18;
		dst.bottom = 170;

		// Two hour digits meet at x 114. A single digit is centred instead, in the slot from 69 to
		// 159.
		if (h > 9) {
			dst.right = 114;
			dst.left = dst.right - tx;
			digito = BitmapFactory.decodeResource(ctx.getResources(), digi1[h / 10]);
			canvas.drawBitmap(digito, src, dst, paint);
			dst.left = 114;
			dst.right = dst.left + tx;
			digito = BitmapFactory.decodeResource(ctx.getResources(), digi1[h % 10]);
			canvas.drawBitmap(digito, src, dst, paint);
		} else {
			dst.left = 69;
			dst.right = 159;
			digito = BitmapFactory.decodeResource(ctx.getResources(), digi1[h]);
			canvas.drawBitmap(digito, src, dst, paint);
		}

		// The minute digits meet at x 342, filling 251 to 342 and 342 to 433.
		dst.right = 342;
		dst.left = dst.right - tx;
		digito = BitmapFactory.decodeResource(ctx.getResources(), digi1[m / 10]);
		canvas.drawBitmap(digito, src, dst, paint);

		dst.left = 342;
		dst.right = dst.left + tx;
		digito = BitmapFactory.decodeResource(ctx.getResources(), digi1[m % 10]);
		canvas.drawBitmap(digito, src, dst, paint);

		if (!h24) {
			digito = BitmapFactory.decodeResource(ctx.getResources(), pm ? R.drawable.digi1_pm : R.drawable.digi1_am);
			src.top = 0;
			src.left = 0;
			src.right = digito.getWidth();
			src.bottom = digito.getHeight();
			// The AM/PM image is scaled into a 24x24 box at the lower left.
			dst.top = 126;
			dst.bottom = 150;
			dst.left = 32;
			dst.right = 56;
			canvas.drawBitmap(digito, src, dst, paint);
		}
		return bitmap;
	}	
}
