/*
 * Blurs a bitmap with repeated box blurs: blur runs ten horizontal-then-vertical boxBlur passes,
 * then a fractional-radius smoothPixels pass, into a new ARGB_8888 bitmap. Both helpers write
 * their output transposed, so each pair of calls, with width and height swapped for the second,
 * blurs both axes and puts the pixels back in row order.
 */
package com.garletor.util;

import android.graphics.Bitmap;

public class ImageBlurHelper {
	// number of blur passes and blur radius
	private static int iterations = 10;
	private static float blurRadiusX = 10.f, blurRadiusY = 10.f;

	public static Bitmap blur(Bitmap src) {
		int width = src.getWidth();
		int height = src.getHeight();
		int[] tmp = new int[width * height];
		int[] tgt = new int[width * height];

		Bitmap blurred = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		src.getPixels(tgt, 0, width, 0, 0, width, height);

		for (int i = 0; i < iterations; i++) {
			// 水平方向模糊
			boxBlur(tgt, tmp, width, height, blurRadiusX);
			// 垂直方向模糊
			boxBlur(tmp, tgt, height, width, blurRadiusY);
		}

		// With radius 10.0 the fractional part is 0 and darkenAmt is 1, so these two calls only
		// transpose twice and leave the pixels unchanged.
		smoothPixels(tgt, tmp, width, height, blurRadiusX);
		smoothPixels(tmp, tgt, height, width, blurRadiusY);

		blurred.setPixels(tgt, 0, width, 0, 0, width, height);
		return blurred;
	}

	public static void boxBlur(int[] src, int[] dest, int w, int h, float r) {
		int rsum, gsum, bsum, asum;
		int x, y, i, p, p1, p2, yi;

		int wm = w - 1;
		// With r 10, div is 21; a channel sum reaches at most 255*21 = 5355, inside the 5376-entry
		// table dv that maps a sum to its truncated average.
		int div = (int) r * 2 + 1;

		int t;

		// 提速而已
		int[] dv = new int[256 * div];
		for (t = 0; t < 256 * div; t++)
			dv[t] = (t / div);

		for (y = 0; y < h; y++) {
			rsum = gsum = bsum = asum = 0;

			yi = (y * w);
			for (i = -(int) r; i <= (int) r; i++) {
				t = src[yi + clamp(i, 0, wm)];
				asum += (t >> 24) & 0xff;
				rsum += (t >> 16) & 0xff;
				gsum += (t >> 8) & 0xff;
				bsum += (t) & 0xff;
			}

			for (x = 0, p = y; x < w; x++, p += h) {
				dest[p] = dv[asum] << 24 | dv[rsum] << 16 | dv[gsum] << 8
						| dv[bsum];
				// Slides the window by one pixel, adding the pixel at x+r+1 and dropping the one
				// at x−r, both clamped to the row; the off-edge pixels counted while seeding are
				// removed this way.
				if ((p1 = x + (int) r + 1) > wm)
					p1 = wm;
				if ((p2 = x - (int) r) < 0)
					p2 = 0;

				int pp1 = src[p1 + yi];
				int pp2 = src[p2 + yi];

				asum += (pp1 >> 24 & 255) - (pp2 >> 24 & 255);
				rsum += ((pp1 & 0xff0000) - (pp2 & 0xff0000)) >> 16;
				gsum += ((pp1 & 0xff00) - (pp2 & 0xff00)) >> 8;
				bsum += (pp1 & 0xff) - (pp2 & 0xff);
			}
		}
	}

	public static void smoothPixels(int[] src, int[] dest, int w, int h, float r) {
		float amt = r - (int) r;
		// Example: r 1.5 gives amt 0.5 and darkenAmt 0.5, so a channel becomes (centre +
		// (int)((left + right) * 0.5)) * 0.5; the first and last pixel of each row are copied as
		// they are.
		float darkenAmt = 1.0f / (1 + 2 * amt);

		int x, y, p, offset, x1, rgb0, rgb1, rgb2;
		float a, rr, g, b;

		for (y = 0, offset = 0; y < h; y++, offset += w) {
			dest[y] = src[offset];
			p = y + h;
			for (x = 1; x < w - 1; x++) {
				x1 = offset + x;
				rgb0 = src[x1 - 1];
				rgb1 = src[x1];
				rgb2 = src[x1 + 1];

				a = (rgb1 >> 24 & 255)
						+ (int) (((rgb0 >> 24 & 255) + (rgb2 >> 24 & 255))
						* amt);
				a *= darkenAmt;

				rr = (rgb1 >> 16 & 255)
						+ (int) (((rgb0 >> 16 & 255) + (rgb2 >> 16 & 255))
						* amt);
				rr *= darkenAmt;

				g = (rgb1 >> 8 & 255)
						+ (int) (((rgb0 >> 8 & 255) + (rgb2 >> 8 & 255)) * amt);
				g *= darkenAmt;

				b = (rgb1 & 255) + (int) (((rgb0 & 255) + (rgb2 & 255)) * amt);
				b *= darkenAmt;

				dest[p] = ((int) a << 24) | ((int) rr << 16) | ((int) g << 8)
						| (int) b;
				p += h;
			}
			dest[p] = src[offset + w - 1];
		}

	}

	public static int clamp(int x, int min, int max) {
		if (x < min) {
			return min;
		} else if (x > max) {
			return max;
		} else {
			return x;
		}
	}

}
