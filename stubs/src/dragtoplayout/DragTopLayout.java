// Stand-in for chenupt's DragTopLayout (dragtoplayout.DragTopLayout): a vertical layout of a top
// view (first child) over the content (second child). While touch mode is on, a drag up closes the
// top view and a drag down opens it again; the stand-in snaps between the two, with no partial drag.
package dragtoplayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class DragTopLayout extends LinearLayout {
	private final int touchSlop;
	private boolean touchMode = true;
	private float downY;

	public DragTopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Over-dragging needs a partial drag, which the stand-in does not have. */
	public DragTopLayout setOverDrag(boolean overDrag) {
		return this;
	}

	public void setTouchMode(boolean touchMode) {
		this.touchMode = touchMode;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children always get the event first and the layout never intercepts it, unlike the
		// library's drag helper. A scrolling child therefore still receives the swipe that opens
		// or closes the top view.
		boolean handled = super.dispatchTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && touchMode && getChildCount() > 1) {
			float dy = ev.getY() - downY;
			if (Math.abs(dy) > touchSlop) {
				getChildAt(0).setVisibility(dy < 0 ? View.GONE : View.VISIBLE);
			}
		}
		return handled;
	}
}
