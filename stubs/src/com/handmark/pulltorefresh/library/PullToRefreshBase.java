// Stand-in for Chris Banes' Android-PullToRefresh (com.handmark.pulltorefresh.library.PullToRefreshBase):
// a vertical layout around the refreshable view. A drag down that ends with the view at its top asks
// for a pull-down refresh; in Mode.BOTH a drag up that ends with it at its bottom asks for a
// pull-up. No further refresh starts until onRefreshComplete(). No header or footer is drawn.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public enum Mode {
		PULL_FROM_START, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	final T refreshableView;
	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private boolean refreshing;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshableView = createRefreshableView(context, attrs);
		// It takes the XML attributes too; the id belongs to this layout alone.
		refreshableView.setId(View.NO_ID);
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Children from XML go inside the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) refreshableView).addView(child, index, params);
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && listener != null) {
			float dy = ev.getY() - downY;
			// The drag is measured from the down point while the view scrolls along with it, so
			// any drag that ends at the top and passes the touch slop counts. The library starts a
			// pull only once the view is at its edge, and the pull must pass its header's height.
			if (dy > touchSlop && !refreshableView.canScrollVertically(-1)) {
				refreshing = true;
				listener.onPullDownToRefresh(this);
			} else if (dy < -touchSlop && mode == Mode.BOTH && !refreshableView.canScrollVertically(1)) {
				refreshing = true;
				listener.onPullUpToRefresh(this);
			}
		}
		return handled;
	}
}
