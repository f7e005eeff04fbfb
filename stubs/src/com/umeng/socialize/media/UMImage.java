// Stand-in for Umeng social share (com.umeng.socialize.media.UMImage): the image attached to a share.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
	/**
	 * Both constructors drop their arguments, so no image reaches a share, unlike Umeng's UMImage,
	 * which holds the image for the share client.
	 */
	public UMImage(Context context, String url) {
	}

	public UMImage(Context context, Bitmap bitmap) {
	}
}
