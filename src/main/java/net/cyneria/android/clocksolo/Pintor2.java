/*
 * Renders battery-gauge and date images for the widget onto one ARGB bitmap per instance. The
 * constructor creates the bitmap, its canvas and a shared Paint, and loads the Clockopia font
 * once. Each draw method resets that Paint before setting it up, so settings never carry over
 * between calls. Drawing drawCircle and then drawText layers the percentage over the ring, and
 * getBitmap hands back the result.
 */
package net.cyneria.android.clocksolo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

class Pintor2 {
	int				cx;
	int				cy;

	public Bitmap	bitmap;
	public Canvas	canvas;
	public Paint	paint;
	public Typeface	tf;

	public Pintor2(Context ctx, int size_x, int size_y) {
		cx = size_x;
		cy = size_y;
		tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/Clockopia.ttf");
		paint = new Paint();
		bitmap = Bitmap.createBitmap(cx, cy, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		canvas.drawColor(Color.TRANSPARENT);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void drawText(int valor) {
		// The Paint is shared with the other draw methods, so it is reset here to drop their
		// typeface, alignment or colour.
		paint.reset();
		paint.setTypeface(tf);
		paint.setTextSize(cx / 2);
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		// Colour bands match drawCircle: below 15 is red, 15 to 49 is yellow, and 50 or more is
		// white.
		if (valor < 15)
			paint.setColor(Color.RED);
		else if (valor < 50)
			paint.setColor(Color.YELLOW);
		else
			paint.setColor(Color.WHITE);
		String txt = valor + "";
		Rect rc = new Rect();
		paint.getTextBounds(txt, 0, txt.length(), rc);

		// v is the glyph box height and h is its width. These measured bounds centre the number
		// horizontally in cx, and the baseline at (cx - v) / 2 + v puts the box bottom at (cx + v)
		// / 2.
		final int v = rc.bottom - rc.top;
		final int h = rc.right - rc.left;

		canvas.drawText(txt, (cx - h) / 2, ((cx - v) / 2) + v, paint);
	}

	public void drawCircle(int valor) {
		paint.reset();
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);

		RectF oval = new RectF(0, 0, cx, cy);

		paint.setColor(0xff404040);
		canvas.drawOval(oval, paint);

		if (valor < 15)
			paint.setColor(Color.RED);
		else if (valor < 50)
			paint.setColor(Color.YELLOW);
		else
			paint.setColor(0xff00c000);

		// The filled wedge covers valor percent of the circle and ends at 12 o'clock. For valor
		// 75, angle is 90, so the sweep starts at 0 (3 o'clock) and runs 270 degrees clockwise.
		int angle = 360 * (100 - valor) / 100;
		canvas.drawArc(oval, angle - 90, 360 - angle, true, paint);

		// The dark inner oval, inset cx/8 on every side, covers the wedge's centre and leaves only
		// a ring.
		final int v = cx / 8;
		oval.left += v;
		oval.right -= v;
		oval.top += v;
		oval.bottom -= v;
		paint.setColor(0xff202020);
		canvas.drawOval(oval, paint);
	}

	public void drawFecha(App.T t) {
		paint.reset();
		paint.setTypeface(tf);
		paint.setTextSize(cy / 4 - 1);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);

		Rect rc = new Rect();
		paint.getTextBounds("2010", 0, 4, rc);
		final int v = rc.bottom - rc.top;
		final int h = rc.right - rc.left;

		// Right-aligned lines sit on quarter baselines, from the weekday at the top to the year at
		// the bottom. For cy 180, the baselines are 45, 90, 135 and 180.
		canvas.drawText(t.anno + "", cx, cy / 4 * 4, paint);
		canvas.drawText(App.getArrayItem(R.array.mes_list, t.mes), cx, cy / 4 * 3, paint);
		canvas.drawText(t.dia_mes + "", cx, cy / 4 * 2, paint);
		canvas.drawText(App.getArrayItem(R.array.dia_list, t.dia_sem), cx, cy / 4 * 1, paint);

	}
}
