/*
 * Animates falling petals drawn from three generated bitmaps. The caller sets the screen size with
 * setup, builds the bitmaps with loadBitmaps, scatters the petals with initPetals, then calls
 * refresh for each frame; refresh moves every petal and requests a redraw, and onDraw paints them.
 * recycleBitmaps frees the bitmaps, after which nothing is drawn until loadBitmaps runs again.
 */
package com.garletor.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Peach petals falling over the screen: each refresh() moves every petal down (drifting sideways)
 * and a petal that leaves the bottom starts again above the top.
 */
public class FlowerView extends View {

	private static final int PETAL_COUNT = 20;

	private int screenWidth, screenHeight;
	private float density = 1;
	private Bitmap[] bitmaps;
	private final List<Petal> petals = new ArrayList<Petal>();
	private final Random random = new Random();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private static class Petal {
		/**
		 * Position in pixels, plus movement per refresh downward (speed) and sideways (drift);
		 * kind picks one of the three bitmaps.
		 */
		float x, y, speed, drift;
		int kind;
	}

	public FlowerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must run before initPetals: with width and height left at 0, every petal starts at x 0 and y
	 * 0.
	 */
	public void setup(int width, int height, float density) {
		this.screenWidth = width;
		this.screenHeight = height;
		this.density = density;
	}

	/** Draws the petal bitmaps in three sizes. */
	public void loadBitmaps() {
		Paint petalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		petalPaint.setColor(0xFFFFB7C5);
		bitmaps = new Bitmap[3];
		for (int i = 0; i < bitmaps.length; i++) {
			// Sizes are 8, 12 and 16 dp: at density 2 that gives 16, 24 and 32 pixels.
			int size = (int) ((8 + 4 * i) * density);
			Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			// The oval spans the full width and the middle half of the height, giving a flat petal
			// shape.
			new Canvas(bitmap).drawOval(new RectF(0, size / 4f, size, size * 3 / 4f), petalPaint);
			bitmaps[i] = bitmap;
		}
	}

	/** Scatters the petals over the whole screen. */
	public void initPetals() {
		petals.clear();
		for (int i = 0; i < PETAL_COUNT; i++) {
			Petal petal = new Petal();
			reset(petal);
			// Replaces the start above the top, so the first frame already shows petals over the
			// whole height.
			petal.y = random.nextInt(Math.max(screenHeight, 1));
			petals.add(petal);
		}
	}

	private void reset(Petal petal) {
		petal.kind = random.nextInt(3);
		petal.x = random.nextInt(Math.max(screenWidth, 1));
		// Starts 20 dp above the top edge, so the petal slides in rather than appearing.
		petal.y = -20 * density;
		// Falls 0.5 to 1.5 dp per refresh, and drifts between -0.25 and 0.25 dp sideways.
		petal.speed = (0.5f + random.nextFloat()) * density;
		petal.drift = (random.nextFloat() - 0.5f) * density / 2;
	}

	public void refresh() {
		for (Petal petal : petals) {
			petal.y += petal.speed;
			petal.x += petal.drift;
			// Only passing the bottom restarts a petal; one that drifts off a side stays
			// off-screen until it reaches the bottom.
			if (petal.y > screenHeight) {
				reset(petal);
			}
		}
		// Schedules onDraw; how fast petals fall depends on how often the caller calls refresh.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmaps == null) {
			return;
		}
		for (Petal petal : petals) {
			canvas.drawBitmap(bitmaps[petal.kind], petal.x, petal.y, paint);
		}
	}

	public void recycleBitmaps() {
		if (bitmaps != null) {
			for (Bitmap bitmap : bitmaps) {
				bitmap.recycle();
			}
			// Nulled so onDraw skips drawing instead of using recycled bitmaps.
			bitmaps = null;
		}
	}
}
