/*
 * Base ActivityGroup that fans its lifecycle callbacks, title changes and main-thread messages out
 * to a priority-ordered list of features built by FeatureFactory. setContentView nests the given
 * view inside each feature's content layers, with the highest priority outermost. It also records
 * itself in AppEnvironment.activity on create and resume, and StreamUtils reads that field to open
 * assets.
 */
package com.pelrimex.common.activities;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.pelrimex.common.ad.Feature;
import com.pelrimex.common.ad.FeatureFactory;
import com.pelrimex.common.env.AppEnvironment;
import com.pelrimex.common.util.AndroidUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 功能点所依赖的Activity。保存用{@link #addFeature(int)}添加的功能点，把Activity的事件和消息转给它们，
 * 并把内容View放进各功能点的容器中（优先级高的功能点在外层）。
 */
@SuppressWarnings("deprecation")
public abstract class AbstractBaseActivity extends ActivityGroup {

	/**
	 * Kept sorted by descending getPriority after every add; every forwarding loop walks it in
	 * this order.
	 */
	private final List<Feature> features = new ArrayList<Feature>();

	/**
	 * Bound to the main looper, so every message from sendMessage or sendDelayedMessage is handled
	 * on the main thread and offered to each feature in turn.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			for (Feature f : features) {
				f.handleMessage(msg);
			}
		}
	};

	/**
	 * 添加一个功能点，须在super.onCreate()之前调用。
	 *
	 * @param featureType {@link com.pelrimex.common.ad.FeatureType}中的类型。
	 * @return 创建的功能点；不支持的类型返回null。
	 */
	public Feature addFeature(int featureType) {
		Feature f = FeatureFactory.getInstance().createFeature(featureType, this);
		if (f != null) {
			features.add(f);
			// Re-sorted on each add, highest priority first: priorities added as 1, 5, 3 end up as
			// 5, 3, 1, and equal priorities keep insertion order because Collections.sort is
			// stable.
			Collections.sort(features, new Comparator<Feature>() {
				@Override
				public int compare(Feature a, Feature b) {
					return Integer.compare(b.getPriority(), a.getPriority());
				}
			});
		}
		return f;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppEnvironment.activity = this;
		// Only features already in the list receive onCreate; one added later misses it.
		for (Feature f : features) {
			f.onCreate(savedInstanceState);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		for (Feature f : features) {
			f.onPostCreate(savedInstanceState);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppEnvironment.activity = this;
		for (Feature f : features) {
			f.onResume();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (Feature f : features) {
			f.onStop();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		for (Feature f : features) {
			f.onRestart();
		}
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		for (Feature f : features) {
			f.setTitle(title);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(inflateLayout(layoutResID));
	}

	@Override
	public void setContentView(View view) {
		View content = view;
		// Walks from lowest to highest priority. With A(5) and B(1), B's content layout takes the
		// view, then A's takes B's root, so A's root goes on the window. Features without layers
		// are skipped.
		for (int i = features.size() - 1; i >= 0; i--) {
			Feature.ViewLayers layers = features.get(i).getContentLayers();
			if (layers != null) {
				// Cleared first so a second setContentView replaces the earlier content instead of
				// stacking it.
				layers.getContentLayout().removeAllViews();
				layers.getContentLayout().addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				content = layers.getRootLayout();
			}
		}
		super.setContentView(content);
	}

	/**
	 * 根据资源名称（如"layout.x"、"R.id.y"、"id.z"）取得资源ID。
	 *
	 * @return 资源ID，找不到时返回-1。
	 */
	public int getResId(String name) {
		return AndroidUtils.getResourceId(name, getPackageName() + ".R");
	}

	public int getResourceId(String name) {
		return getResId(name);
	}

	public View inflateView(int layoutId) {
		return getLayoutInflater().inflate(layoutId, null);
	}

	public View inflateLayout(int layoutId) {
		return inflateView(layoutId);
	}

	public void sendMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	/**
	 * A delayed message that is still pending can be dropped with removeMessages and the same
	 * what.
	 */
	public void sendDelayedMessage(int what, int delayMillis) {
		handler.sendEmptyMessageDelayed(what, delayMillis);
	}

	public void removeMessages(int what) {
		handler.removeMessages(what);
	}

	public void exitApp() {
		finish();
	}

	/**
	 * @return 切换标签页时的布局动画。
	 */
	public int getLayoutAnimationId() {
		return android.R.anim.fade_in;
	}
}
