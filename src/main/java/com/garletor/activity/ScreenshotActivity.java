/*
 * Shows full-screen images one at a time from a list of URLs passed in the starting intent,
 * beginning at the given position. onCreate wires the views, listeners and image loader, then
 * draws the first page. previousPage and nextPage move position inside the list and redraw.
 * toggleOverlay shows the bar or posts a hide. Every page change goes through showPage, which
 * keeps the image and the counter in step.
 */
package com.garletor.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.torlelia.tuiguang.R;

import java.util.List;

/**
 * Full-screen screenshots (extras "images", a list of URLs, and "position"): a fling turns the
 * page, a tap shows or hides the bar with the page number and the close button.
 */
public class ScreenshotActivity extends BaseActivity {

	View screenshotView;
	Animation hideAnimation;
	private List<String> images;
	private int position;
	private ImageView imageView;
	private TextView pageView;
	private BitmapUtils imageLoader;
	private GestureDetector gestureDetector;
	/**
	 * The helper objects receive this activity, so they can call the package-visible page and
	 * overlay methods below.
	 */
	private final ScreenshotHandler handler = new ScreenshotHandler(this);

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screenshot);
		images = (List<String>) getIntent().getSerializableExtra("images");
		position = getIntent().getIntExtra("position", 0);
		imageView = (ImageView) findViewById(R.id.image);
		screenshotView = findViewById(R.id.screenshot_bar);
		pageView = (TextView) findViewById(R.id.page);
		findViewById(R.id.close).setOnClickListener(new ScreenshotCloseListener(this));
		hideAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		gestureDetector = new GestureDetector(this, new ScreenshotGestureListener(this));
		imageLoader = new BitmapUtils(this);
		showPage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every touch first; super.onTouchEvent runs only when the detector does
		// not consume the event.
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	void previousPage() {
		if (position > 0) {
			position--;
			showPage();
		}
	}

	void nextPage() {
		// Stops at the last index, so with 3 images position stays within 0..2 and showPage never
		// reads past the list.
		if (position < images.size() - 1) {
			position++;
			showPage();
		}
	}

	void toggleOverlay() {
		if (screenshotView.getVisibility() == View.VISIBLE) {
			// Hiding is handed to handler.post as a ScreenshotHideRunnable, while showing sets
			// VISIBLE at once.
			handler.post(new ScreenshotHideRunnable(this));
		} else {
			screenshotView.setVisibility(View.VISIBLE);
		}
	}

	private void showPage() {
		imageLoader.display(imageView, images.get(position));
		// The counter is 1-based: position 0 of 5 images reads "1/5".
		pageView.setText((position + 1) + "/" + images.size());
	}
}
