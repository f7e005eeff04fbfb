// Stand-in for FlycoBanner's SimpleImageBanner (an outside library the app carries under com.garletor.flycobanner).
package com.garletor.flycobanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garletor.bean.BannerItem;
import com.garletor.flycobanner.widget.Banner.base.BaseBanner;
import com.lidroid.xutils.BitmapUtils;

/** A banner whose pages show each item's image with its title along the bottom. */
public class SimpleImageBanner extends BaseBanner<BannerItem> {

	private final BitmapUtils imageLoader;

	public SimpleImageBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageLoader = new BitmapUtils(context);
	}

	@Override
	protected View onCreateItemView(int position) {
		FrameLayout page = new FrameLayout(getContext());
		ImageView image = new ImageView(getContext());
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		page.addView(image);
		imageLoader.display(image, list.get(position).imgUrl);
		TextView title = new TextView(getContext());
		title.setText(list.get(position).title);
		title.setBackgroundColor(0x80000000);
		title.setTextColor(0xffffffff);
		page.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		return page;
	}
}
