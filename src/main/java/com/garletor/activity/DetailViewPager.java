/*
 * Shows a full-screen, swipeable gallery of images whose URLs arrive as a serialized list in the
 * launching intent, starting at the page given by the "position" extra. onCreate builds one
 * indicator dot per URL, then one page per dot. Each page's image is loaded through the shared
 * loader, and the pages are handed to DetailPagerAdapter. PageListener shares the dotViews list
 * with onCreate and repaints the dots whenever a page is selected.
 */
package com.garletor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlelia.tuiguang.ImageLoader;
import com.torlelia.tuiguang.R;

import java.util.ArrayList;
import java.util.List;

public class DetailViewPager extends Activity {
	private ViewPager pager;
	/**
	 * One indicator per image, in page order; its size also sets how many pages are built below.
	 */
	private List<ImageView> dotViews = new ArrayList<ImageView>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screenshots_viewpager);
		
		Intent i = getIntent();
		int position = i.getIntExtra("position", 0);
		List<String> appCustomImages = (List<String>)i.getSerializableExtra("images");
		pager = (ViewPager) findViewById(R.id.screenshots_viewpager);
		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dot_layout);
		PageListener pageListener = new PageListener();
		pager.setOnPageChangeListener(pageListener);
		// Clears the dot container so only the dots added below remain.
		dotLayout.removeAllViews();
		if(appCustomImages != null){
			for (int x = 0; x < appCustomImages.size(); x++) {
				ImageView view = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.leftMargin = 8;
				params.rightMargin = 8;
				view.setLayoutParams(params);
				dotViews.add(view);
				dotLayout.addView(view);
			}
		}
		com.ab.image.AbImageLoader mAbImageLoader = ImageLoader.getInstance(DetailViewPager.this).getLoader();
		ArrayList<View> listViews = new ArrayList<View>();
		// Loops over dotViews rather than the URL list; both have the same length, and with no
		// "images" extra both are empty, so no pages are built.
		for (int i2 = 0; i2 < dotViews.size(); i2++) {
			ImageView iv = new ImageView(DetailViewPager.this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			mAbImageLoader.displayImage(iv, appCustomImages.get(i2),new ImageLoadCallback(DetailViewPager.this, iv));
			listViews.add(iv);
			iv.setOnClickListener(new DetailCloseListener(DetailViewPager.this));
		}	
		
		DetailPagerAdapter adapter = new DetailPagerAdapter(DetailViewPager.this, listViews);
		pager.setAdapter(adapter);
		
		//显示的页码
		pageListener.onPageSelected(position);
        // setCurrentItem does not report a page change when the pager is already on that page, as
        // it is for position 0 right after setAdapter, so the dots were updated by the direct call
        // above first.
        pager.setCurrentItem(position);
	}
	

	public class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < dotViews.size(); i++) {
				if (i == position) {
					dotViews.get(i).setImageDrawable(getResources().getDrawable(R.drawable.d_hover));
				} else {
					dotViews.get(i).setImageDrawable(getResources().getDrawable(R.drawable.d));
				}
			}
		}
	}
}
