package com.d.c;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nineoldandroids.view.animation.AnimatorProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

class g extends ViewPropertyAnimator {
	private final WeakReference<View> c;
	private final AnimatorProxy b;

	private static final int NONE = 0;

	private static final int TRANSLATION_X = 1;

	private static final int TRANSLATION_Y = 2;

	private static final int SCALE_X = 4;

	private static final int SCALE_Y = 8;

	private static final int ROTATION = 16;

	private static final int ROTATION_X = 32;

	private static final int ROTATION_Y = 64;

	private static final int X = 128;

	private static final int Y = 256;

	private static final int ALPHA = 512;

	// mask of every animatable property bit
	private static final int PROPERTY_MASK = TRANSLATION_X | TRANSLATION_Y | SCALE_X | SCALE_Y |
			ROTATION | ROTATION_X | ROTATION_Y | X | Y | ALPHA;

	private long d;

	private boolean e = false;

	private long f = 0;

	private boolean g_3 = false;

	private Interpolator h;

	private boolean i = false;

	private Animator.AnimatorListener j = null;

	private a_2 k = new a_2();

	ArrayList<b_2> a = new ArrayList<b_2>();

	private Runnable x = new Runnable() {
		@Override
		public void run() {
			e();
		}
	};

	private HashMap<Animator, c_2> y = new HashMap<Animator, c_2>();

	private class a_2
			implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
		@Override
		public void onAnimationStart(Animator animation) {
			if (g.this.j != null) {
				g.this.j.onAnimationStart(animation);
			}
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
			if (g.this.j != null) {
				g.this.j.onAnimationRepeat(animation);
			}
		}

		@Override
		public void onAnimationCancel(Animator animation) {
			if (g.this.j != null) {
				g.this.j.onAnimationCancel(animation);
			}
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			if (g.this.j != null) {
				g.this.j.onAnimationEnd(animation);
			}
			g.this.y.remove(animation);
			if (g.this.y.isEmpty()) {
				g.this.j = null;
			}
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			float fraction = animation.getAnimatedFraction();
			c_2 propertySet = g.this.y.get(animation);
			if ((propertySet.a & PROPERTY_MASK) != NONE) {
				View view = g.this.c.get();
				if (view != null) {
					view.invalidate();
				}
			}
			ArrayList<b_2> properties =
					propertySet.b;
			if (properties != null) {
				int propertyCount = properties.size();
				for (int i = 0; i < propertyCount; ++i) {
					b_2 property = properties.get(i);
					float value = property.b + (property.c * fraction);
					g.this.c(property.a, value);
				}
			}
			View view = g.this.c.get();
			if (view != null) {
				view.invalidate();
			}
		}
	}

	g(View view) {
		c = new WeakReference<View>(view);
		b = AnimatorProxy.wrap(view);
	}

	@Override
	public ViewPropertyAnimator setDuration(long duration) {
		if (duration < 0) {
			throw new IllegalArgumentException("Animators cannot have negative duration: " +
					duration);
		}
		e = true;
		this.d = duration;
		return this;
	}

	@Override
	public long getDuration() {
		return e ? d : new ValueAnimator().getDuration();
	}

	@Override
	public long getStartDelay() {
		return g_3 ? f : 0;
	}

	@Override
	public ViewPropertyAnimator setStartDelay(long startDelay) {
		if (startDelay < 0) {
			throw new IllegalArgumentException("Animators cannot have negative duration: " +
					startDelay);
		}
		g_3 = true;
		this.f = startDelay;
		return this;
	}

	@Override
	public ViewPropertyAnimator setInterpolator(Interpolator interpolator) {
		this.i = true;
		this.h = interpolator;
		return this;
	}

	@Override
	public ViewPropertyAnimator setListener(Animator.AnimatorListener listener) {
		this.j = listener;
		return this;
	}

	@Override
	public void start() {
		e();
	}

	@Override
	public void cancel() {
		if (y.size() > 0) {
			HashMap<Animator, c_2> mapCopy = (HashMap<Animator, c_2>)y.clone();
			for (Animator animator : mapCopy.keySet()) {
				animator.cancel();
			}
		}
		a.clear();
		View view = c.get();
		if (view != null) {
			view.removeCallbacks(x);
		}
	}

	@Override
	public ViewPropertyAnimator x(float value) {
		a(X, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator xBy(float value) {
		b(X, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator y(float value) {
		a(Y, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator yBy(float value) {
		b(Y, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator rotation(float value) {
		a(ROTATION, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator rotationBy(float value) {
		b(ROTATION, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator rotationX(float value) {
		a(ROTATION_X, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator rotationXBy(float value) {
		b(ROTATION_X, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator rotationY(float value) {
		a(ROTATION_Y, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator rotationYBy(float value) {
		b(ROTATION_Y, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator translationX(float value) {
		a(TRANSLATION_X, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator translationXBy(float value) {
		b(TRANSLATION_X, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator translationY(float value) {
		a(TRANSLATION_Y, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator translationYBy(float value) {
		b(TRANSLATION_Y, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator scaleX(float value) {
		a(SCALE_X, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator scaleXBy(float value) {
		b(SCALE_X, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator scaleY(float value) {
		a(SCALE_Y, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator scaleYBy(float value) {
		b(SCALE_Y, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator alpha(float value) {
		a(ALPHA, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator alphaBy(float value) {
		b(ALPHA, value);
		return this;
	}

	final void e() {
		ValueAnimator animator = ValueAnimator.ofFloat(new float[]{1.0f});
		ArrayList<b_2> propertyList =
				(ArrayList<b_2>)a.clone();
		a.clear();
		int propertyMask = NONE;
		int propertyCount = propertyList.size();
		for (int i = 0; i < propertyCount; ++i) {
			b_2 property = propertyList.get(i);
			propertyMask |= property.a;
		}
		y.put(animator, new c_2(propertyMask, propertyList));
		animator.addUpdateListener((ValueAnimator.AnimatorUpdateListener)k);
		animator.addListener((Animator.AnimatorListener)k);
		if (g_3) {
			animator.setStartDelay(f);
		}
		if (e) {
			animator.setDuration(d);
		}

		if (this.i) {
			animator.setInterpolator(h);
		}
		animator.start();
	}

	private void a(int constantName, float toBy) {
		float fromValue = a(constantName);
		float byValue = toBy - fromValue;
		a(constantName, fromValue, byValue);
	}

	private void b(int constantName, float byValue) {
		a(constantName, a(constantName), byValue);
	}

	// Takes the property away from running animators, cancelling the one left with nothing to animate,
	// then queues it for the next start.
	private void a(int constantName, float value, float deltaValue) {
		if (y.size() > 0) {
			Animator animatorToCancel = null;
			for (Animator animator : y.keySet()) {
				c_2 propertySet = y.get(animator);
				if (propertySet.a(constantName)) {
					if (propertySet.a == NONE) {
						animatorToCancel = animator;
						break;
					}
				}
			}
			if (animatorToCancel != null) {
				animatorToCancel.cancel();
			}
		}
		b_2 pendingProperty =
				new b_2(constantName, value, deltaValue);
		a.add(pendingProperty);
		View view = c.get();
		if (view != null) {
			view.removeCallbacks(x);
			view.post(x);
		}
	}

	private void c(int property, float value) {
		switch (property) {
			case TRANSLATION_X:
				b.setTranslationX(value);
				break;
			case TRANSLATION_Y:
				b.setTranslationY(value);
				break;
			case SCALE_X:
				b.setScaleX(value);
				break;
			case SCALE_Y:
				b.setScaleY(value);
				break;
			case ROTATION:
				b.setRotation(value);
				break;
			case ROTATION_X:
				b.setRotationX(value);
				break;
			case ROTATION_Y:
				b.setRotationY(value);
				break;
			case X:
				b.setX(value);
				break;
			case Y:
				b.setY(value);
				break;
			case ALPHA:
				b.setAlpha(value);
				break;
		}
	}

	private float a(int property) {
		switch (property) {
			case TRANSLATION_X:
				return b.getTranslationX();
			case TRANSLATION_Y:
				return b.getTranslationY();
			case SCALE_X:
				return b.getScaleX();
			case SCALE_Y:
				return b.getScaleY();
			case ROTATION:
				return b.getRotation();
			case ROTATION_X:
				return b.getRotationX();
			case ROTATION_Y:
				return b.getRotationY();
			case X:
				return b.getX();
			case Y:
				return b.getY();
			case ALPHA:
				return b.getAlpha();
		}
		return 0.0f;
	}

	private static class b_2 {
		int a;
		float b;
		float c;
		b_2(int property, float startValue, float delta) {
			this.a = property;
			this.b = startValue;
			this.c = delta;
		}
	}

	private static class c_2 {
		int a;
		ArrayList<b_2> b;

		c_2(int pendingMask, ArrayList<b_2> pendingList) {
			this.a = pendingMask;
			this.b = pendingList;
		}

		boolean a(int property) {
			if ((a & property) != NONE && b != null) {
				int propertyCount = b.size();
				for (int i = 0; i < propertyCount; ++i) {
					b_2 prop = b.get(i);
					if (prop.a == property) {
						b.remove(i);
						a &= ~property;
						return true;
					}
				}
			}
			return false;
		}
	}
}
