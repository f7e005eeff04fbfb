/*
 * Gives a view a chained property-animation builder that works through an AnimatorProxy wrapped
 * around it instead of native view properties. Each property call records a start value and a
 * delta in pendingAnimations, then reposts animationStarter to the view. All calls made before the
 * view's queue reaches that runnable are therefore batched into one ValueAnimator. startAnimation
 * moves the batch into a PropertyBundle keyed by its new animator in animatorMap. On every frame
 * the shared listener writes from + delta × fraction through setValue. A new request for a
 * property that is already animating takes it out of the older animator's bundle, and each
 * animator leaves the map when it ends.
 */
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

class ViewPropertyAnimatorPreHC extends ViewPropertyAnimator {
	/**
	 * A weak reference does not keep the view reachable on its own, so every use checks for null
	 * and skips the view work when it is gone.
	 */
	private final WeakReference<View> viewRef;
	private final AnimatorProxy proxy;

	/**
	 * NONE is the empty mask; each property below is a distinct power-of-two bit, so several can
	 * be OR-ed into one PropertyBundle mask and still be matched one at a time in setValue and
	 * getValue.
	 */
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

	private long duration;

	/**
	 * While false, getDuration reports a fresh ValueAnimator's default duration, and
	 * startAnimation leaves the new animator's own duration untouched.
	 */
	private boolean durationSet = false;

	private long startDelay = 0;

	/**
	 * While false, getStartDelay reports 0 and startAnimation sets no delay on the animator.
	 */
	private boolean startDelaySet = false;

	private Interpolator interpolator;

	/**
	 * Becomes true even when the interpolator given is null, so an explicit null is still passed
	 * on to the next animator.
	 */
	private boolean interpolatorSet = false;

	/**
	 * Receives lifecycle events from every running animator, not just the latest one. It is
	 * cleared once animatorMap empties, so later animations need it set again.
	 */
	private Animator.AnimatorListener listener = null;

	/**
	 * One instance serves as both the update and the lifecycle listener of every animator; it
	 * finds each animator's properties through animatorMap.
	 */
	private AnimatorEventListener eventListener = new AnimatorEventListener();

	/**
	 * Properties queued since the last startAnimation, in call order; startAnimation copies and
	 * clears this list.
	 */
	ArrayList<NameValuesHolder> pendingAnimations = new ArrayList<NameValuesHolder>();

	/**
	 * Posted to the view; removing and reposting it on each property call means one run covers all
	 * the calls of the current pass.
	 */
	private Runnable animationStarter = new Runnable() {
		@Override
		public void run() {
			startAnimation();
		}
	};

	/**
	 * Maps each running animator to the properties it still drives. Entries are added in
	 * startAnimation before the animator starts and removed in onAnimationEnd.
	 */
	private HashMap<Animator, PropertyBundle> animatorMap = new HashMap<Animator, PropertyBundle>();

	private class AnimatorEventListener
			implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
		@Override
		public void onAnimationStart(Animator animation) {
			if (ViewPropertyAnimatorPreHC.this.listener != null) {
				ViewPropertyAnimatorPreHC.this.listener.onAnimationStart(animation);
			}
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
			if (ViewPropertyAnimatorPreHC.this.listener != null) {
				ViewPropertyAnimatorPreHC.this.listener.onAnimationRepeat(animation);
			}
		}

		@Override
		public void onAnimationCancel(Animator animation) {
			if (ViewPropertyAnimatorPreHC.this.listener != null) {
				ViewPropertyAnimatorPreHC.this.listener.onAnimationCancel(animation);
			}
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			if (ViewPropertyAnimatorPreHC.this.listener != null) {
				ViewPropertyAnimatorPreHC.this.listener.onAnimationEnd(animation);
			}
			// The entry is removed only after the user listener has run, so that listener still
			// sees the animator counted as running.
			ViewPropertyAnimatorPreHC.this.animatorMap.remove(animation);
			if (ViewPropertyAnimatorPreHC.this.animatorMap.isEmpty()) {
				ViewPropertyAnimatorPreHC.this.listener = null;
			}
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			// Only this fraction is read from the animator, never its animated value.
			float fraction = animation.getAnimatedFraction();
			// The bundle is always present here, because startAnimation adds it to animatorMap
			// before calling start.
			PropertyBundle propertySet = ViewPropertyAnimatorPreHC.this.animatorMap.get(animation);
			if ((propertySet.propertyMask & PROPERTY_MASK) != NONE) {
				View view = ViewPropertyAnimatorPreHC.this.viewRef.get();
				if (view != null) {
					view.invalidate();
				}
			}
			ArrayList<NameValuesHolder> properties =
					propertySet.nameValuesHolder;
			if (properties != null) {
				int propertyCount = properties.size();
				for (int i = 0; i < propertyCount; ++i) {
					NameValuesHolder property = properties.get(i);
					// For example, alpha starting at 1.0 with a delta of -1.0 is at 0.75 when the
					// fraction is 0.25.
					float value = property.fromValue + (property.deltaValue * fraction);
					ViewPropertyAnimatorPreHC.this.setValue(property.nameConstant, value);
				}
			}
			View view = ViewPropertyAnimatorPreHC.this.viewRef.get();
			if (view != null) {
				view.invalidate();
			}
		}
	}

	ViewPropertyAnimatorPreHC(View view) {
		viewRef = new WeakReference<View>(view);
		// All reads and writes of the view's properties go through this proxy.
		proxy = AnimatorProxy.wrap(view);
	}

	@Override
	public ViewPropertyAnimator setDuration(long duration) {
		if (duration < 0) {
			throw new IllegalArgumentException("Animators cannot have negative duration: " +
					duration);
		}
		durationSet = true;
		this.duration = duration;
		return this;
	}

	@Override
	public long getDuration() {
		// An unset duration reports the default duration of a new ValueAnimator rather than the
		// zero held in the field.
		return durationSet ? duration : new ValueAnimator().getDuration();
	}

	@Override
	public long getStartDelay() {
		return startDelaySet ? startDelay : 0;
	}

	@Override
	public ViewPropertyAnimator setStartDelay(long startDelay) {
		if (startDelay < 0) {
			throw new IllegalArgumentException("Animators cannot have negative duration: " +
					startDelay);
		}
		startDelaySet = true;
		this.startDelay = startDelay;
		return this;
	}

	@Override
	public ViewPropertyAnimator setInterpolator(Interpolator interpolator) {
		this.interpolatorSet = true;
		this.interpolator = interpolator;
		return this;
	}

	@Override
	public ViewPropertyAnimator setListener(Animator.AnimatorListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public void start() {
		// Starts the queued properties at once instead of waiting for the posted starter.
		startAnimation();
	}

	@Override
	public void cancel() {
		if (animatorMap.size() > 0) {
			// The loop walks a copy, because cancelling an animator can end it, and onAnimationEnd
			// removes it from animatorMap during the loop.
			HashMap<Animator, PropertyBundle> mapCopy = (HashMap<Animator, PropertyBundle>)animatorMap.clone();
			for (Animator animator : mapCopy.keySet()) {
				animator.cancel();
			}
		}
		// Dropping the queue and the posted starter keeps properties requested before cancel from
		// starting afterwards.
		pendingAnimations.clear();
		View view = viewRef.get();
		if (view != null) {
			view.removeCallbacks(animationStarter);
		}
	}

	@Override
	public ViewPropertyAnimator x(float value) {
		animateProperty(X, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator xBy(float value) {
		animatePropertyBy(X, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator y(float value) {
		animateProperty(Y, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator yBy(float value) {
		animatePropertyBy(Y, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator rotation(float value) {
		animateProperty(ROTATION, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator rotationBy(float value) {
		animatePropertyBy(ROTATION, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator rotationX(float value) {
		animateProperty(ROTATION_X, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator rotationXBy(float value) {
		animatePropertyBy(ROTATION_X, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator rotationY(float value) {
		animateProperty(ROTATION_Y, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator rotationYBy(float value) {
		animatePropertyBy(ROTATION_Y, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator translationX(float value) {
		animateProperty(TRANSLATION_X, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator translationXBy(float value) {
		animatePropertyBy(TRANSLATION_X, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator translationY(float value) {
		animateProperty(TRANSLATION_Y, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator translationYBy(float value) {
		animatePropertyBy(TRANSLATION_Y, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator scaleX(float value) {
		animateProperty(SCALE_X, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator scaleXBy(float value) {
		animatePropertyBy(SCALE_X, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator scaleY(float value) {
		animateProperty(SCALE_Y, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator scaleYBy(float value) {
		animatePropertyBy(SCALE_Y, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator alpha(float value) {
		animateProperty(ALPHA, value);
		return this;
	}

	@Override
	public ViewPropertyAnimator alphaBy(float value) {
		animatePropertyBy(ALPHA, value);
		return this;
	}

	final void startAnimation() {
		// The single value is a placeholder; only the animated fraction drives the properties.
		ValueAnimator animator = ValueAnimator.ofFloat(new float[]{1.0f});
		ArrayList<NameValuesHolder> propertyList =
				(ArrayList<NameValuesHolder>)pendingAnimations.clone();
		pendingAnimations.clear();
		int propertyMask = NONE;
		int propertyCount = propertyList.size();
		for (int i = 0; i < propertyCount; ++i) {
			NameValuesHolder property = propertyList.get(i);
			// For example, translationX (1) and alpha (512) queued together give a mask of 513.
			propertyMask |= property.nameConstant;
		}
		// The bundle is registered before start so the update listener can look it up from the
		// first frame.
		animatorMap.put(animator, new PropertyBundle(propertyMask, propertyList));
		animator.addUpdateListener(eventListener);
		animator.addListener(eventListener);
		// Unset values leave the animator's own defaults in place.
		if (startDelaySet) {
			animator.setStartDelay(startDelay);
		}
		if (durationSet) {
			animator.setDuration(duration);
		}

		if (this.interpolatorSet) {
			animator.setInterpolator(interpolator);
		}
		animator.start();
	}

	private void animateProperty(int constantName, float toBy) {
		// Turns an absolute target into a start value and a delta from the current value; for
		// example, scaleX at 1.0 with a target of 2.5 becomes start 1.0 with delta 1.5.
		float fromValue = getValue(constantName);
		float byValue = toBy - fromValue;
		animatePropertyBy(constantName, fromValue, byValue);
	}

	private void animatePropertyBy(int constantName, float byValue) {
		// Relative requests also start from the current value, so xBy(10) from x = 40 ends at 50.
		animatePropertyBy(constantName, getValue(constantName), byValue);
	}

	// Takes the property away from running animators, cancelling the one left with nothing to animate,
	// then queues it for the next start.
	private void animatePropertyBy(int constantName, float value, float deltaValue) {
		if (animatorMap.size() > 0) {
			Animator animatorToCancel = null;
			// Each bundle that drives this property loses it, so the older animator stops writing
			// it. The loop stops at the first bundle left empty.
			for (Animator animator : animatorMap.keySet()) {
				PropertyBundle propertySet = animatorMap.get(animator);
				if (propertySet.cancel(constantName)) {
					if (propertySet.propertyMask == NONE) {
						animatorToCancel = animator;
						break;
					}
				}
			}
			if (animatorToCancel != null) {
				// Cancelling happens after the loop because ending an animator removes it from
				// animatorMap, which would break iteration over its keys.
				animatorToCancel.cancel();
			}
		}
		NameValuesHolder pendingProperty =
				new NameValuesHolder(constantName, value, deltaValue);
		pendingAnimations.add(pendingProperty);
		View view = viewRef.get();
		if (view != null) {
			view.removeCallbacks(animationStarter);
			// Without a live view nothing is posted, and the property stays queued until start()
			// or another request.
			view.post(animationStarter);
		}
	}

	private void setValue(int property, float value) {
		// A constant that matches no case is ignored.
		switch (property) {
			case TRANSLATION_X:
				proxy.setTranslationX(value);
				break;
			case TRANSLATION_Y:
				proxy.setTranslationY(value);
				break;
			case SCALE_X:
				proxy.setScaleX(value);
				break;
			case SCALE_Y:
				proxy.setScaleY(value);
				break;
			case ROTATION:
				proxy.setRotation(value);
				break;
			case ROTATION_X:
				proxy.setRotationX(value);
				break;
			case ROTATION_Y:
				proxy.setRotationY(value);
				break;
			case X:
				proxy.setX(value);
				break;
			case Y:
				proxy.setY(value);
				break;
			case ALPHA:
				proxy.setAlpha(value);
				break;
		}
	}

	private float getValue(int property) {
		switch (property) {
			case TRANSLATION_X:
				return proxy.getTranslationX();
			case TRANSLATION_Y:
				return proxy.getTranslationY();
			case SCALE_X:
				return proxy.getScaleX();
			case SCALE_Y:
				return proxy.getScaleY();
			case ROTATION:
				return proxy.getRotation();
			case ROTATION_X:
				return proxy.getRotationX();
			case ROTATION_Y:
				return proxy.getRotationY();
			case X:
				return proxy.getX();
			case Y:
				return proxy.getY();
			case ALPHA:
				return proxy.getAlpha();
		}
		// A constant that matches no case reads as 0.
		return 0.0f;
	}

	/**
	 * One queued property: its bit, its value at the start, and its total change over the whole
	 * run.
	 */
	private static class NameValuesHolder {
		int nameConstant;
		float fromValue;
		float deltaValue;
		NameValuesHolder(int property, float startValue, float delta) {
			this.nameConstant = property;
			this.fromValue = startValue;
			this.deltaValue = delta;
		}
	}

	/**
	 * Holds what one animator still drives; propertyMask carries the bits of the constants in
	 * nameValuesHolder.
	 */
	private static class PropertyBundle {
		int propertyMask;
		ArrayList<NameValuesHolder> nameValuesHolder;

		PropertyBundle(int pendingMask, ArrayList<NameValuesHolder> pendingList) {
			this.propertyMask = pendingMask;
			this.nameValuesHolder = pendingList;
		}

		/**
		 * Removes the first entry for the property and clears its bit. It returns true only when
		 * such an entry was found, and false when the mask lacks the bit or the list is null.
		 */
		boolean cancel(int property) {
			if ((propertyMask & property) != NONE && nameValuesHolder != null) {
				int propertyCount = nameValuesHolder.size();
				for (int i = 0; i < propertyCount; ++i) {
					NameValuesHolder prop = nameValuesHolder.get(i);
					if (prop.nameConstant == property) {
						nameValuesHolder.remove(i);
						propertyMask &= ~property;
						return true;
					}
				}
			}
			return false;
		}
	}
}
