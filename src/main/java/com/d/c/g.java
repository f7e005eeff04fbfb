package com.d.c;

import android.view.View;
import android.view.animation.Interpolator;

import com.d.a.af;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

class g extends com.d.c.b_2 {
	private final WeakReference<View> c;
	private final com.d.c.a.a_2 b;

	private static final int l = 0;

	private static final int m = 1;

	private static final int n = 2;

	private static final int o = 4;

	private static final int p = 8;

	private static final int q = 16;

	private static final int r = 32;

	private static final int s = 64;

	private static final int t = 128;

	private static final int u = 256;

	private static final int v = 512;

	// mask of every animatable property bit
	private static final int w = m | n | o | p |
			q | r | s | t | u | v;

	private long d;

	private boolean e = false;

	private long f = 0;

	private boolean g_3 = false;

	private Interpolator h;

	private boolean i = false;

	private com.d.a.a_2.a_3 j = null;

	private a_2 k = new a_2();

	ArrayList<b_2> a = new ArrayList<b_2>();

	private Runnable x = new Runnable() {
		@Override
		public void run() {
			e();
		}
	};

	private HashMap<com.d.a.a_2, c_2> y = new HashMap<com.d.a.a_2, c_2>();

	private class a_2
			implements com.d.a.a_2.a_3, af.b_2 {
		@Override
		public void a(com.d.a.a_2 animation) {
			if (g.this.j != null) {
				g.this.j.a(animation);
			}
		}

		@Override
		public void d(com.d.a.a_2 animation) {
			if (g.this.j != null) {
				g.this.j.d(animation);
			}
		}

		@Override
		public void b(com.d.a.a_2 animation) {
			if (g.this.j != null) {
				g.this.j.b(animation);
			}
		}

		@Override
		public void c(com.d.a.a_2 animation) {
			if (g.this.j != null) {
				g.this.j.c(animation);
			}
			g.this.y.remove(animation);
			if (g.this.y.isEmpty()) {
				g.this.j = null;
			}
		}

		@Override
		public void a(af animation) {
			float fraction = animation.A();
			c_2 propertySet = g.this.y.get(animation);
			if ((propertySet.a & w) != l) {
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
		b = com.d.c.a.a_2.a(view);
	}

	@Override
	public com.d.c.b_2 a(long duration) {
		if (duration < 0) {
			throw new IllegalArgumentException("Animators cannot have negative duration: " +
					duration);
		}
		e = true;
		this.d = duration;
		return this;
	}

	@Override
	public long a() {
		return e ? d : new af().e();
	}

	@Override
	public long b() {
		return g_3 ? f : 0;
	}

	@Override
	public com.d.c.b_2 b(long startDelay) {
		if (startDelay < 0) {
			throw new IllegalArgumentException("Animators cannot have negative duration: " +
					startDelay);
		}
		g_3 = true;
		this.f = startDelay;
		return this;
	}

	@Override
	public com.d.c.b_2 a(Interpolator interpolator) {
		this.i = true;
		this.h = interpolator;
		return this;
	}

	@Override
	public com.d.c.b_2 a(com.d.a.a_2.a_3 listener) {
		this.j = listener;
		return this;
	}

	@Override
	public void c() {
		e();
	}

	@Override
	public void d() {
		if (y.size() > 0) {
			HashMap<com.d.a.a_2, c_2> mapCopy = (HashMap<com.d.a.a_2, c_2>)y.clone();
			for (com.d.a.a_2 animator : mapCopy.keySet()) {
				animator.b();
			}
		}
		a.clear();
		View view = c.get();
		if (view != null) {
			view.removeCallbacks(x);
		}
	}

	@Override
	public com.d.c.b_2 a(float value) {
		a(t, value);
		return this;
	}

	@Override
	public com.d.c.b_2 b(float value) {
		b(t, value);
		return this;
	}

	@Override
	public com.d.c.b_2 c(float value) {
		a(u, value);
		return this;
	}

	@Override
	public com.d.c.b_2 d(float value) {
		b(u, value);
		return this;
	}

	@Override
	public com.d.c.b_2 e(float value) {
		a(q, value);
		return this;
	}

	@Override
	public com.d.c.b_2 f(float value) {
		b(q, value);
		return this;
	}

	@Override
	public com.d.c.b_2 g(float value) {
		a(r, value);
		return this;
	}

	@Override
	public com.d.c.b_2 h(float value) {
		b(r, value);
		return this;
	}

	@Override
	public com.d.c.b_2 i(float value) {
		a(s, value);
		return this;
	}

	@Override
	public com.d.c.b_2 j(float value) {
		b(s, value);
		return this;
	}

	@Override
	public com.d.c.b_2 k(float value) {
		a(m, value);
		return this;
	}

	@Override
	public com.d.c.b_2 l(float value) {
		b(m, value);
		return this;
	}

	@Override
	public com.d.c.b_2 m(float value) {
		a(n, value);
		return this;
	}

	@Override
	public com.d.c.b_2 n(float value) {
		b(n, value);
		return this;
	}

	@Override
	public com.d.c.b_2 o(float value) {
		a(o, value);
		return this;
	}

	@Override
	public com.d.c.b_2 p(float value) {
		b(o, value);
		return this;
	}

	@Override
	public com.d.c.b_2 q(float value) {
		a(p, value);
		return this;
	}

	@Override
	public com.d.c.b_2 r(float value) {
		b(p, value);
		return this;
	}

	@Override
	public com.d.c.b_2 s(float value) {
		a(v, value);
		return this;
	}

	@Override
	public com.d.c.b_2 t(float value) {
		b(v, value);
		return this;
	}

	final void e() {
		af animator = af.b(new float[]{1.0f});
		ArrayList<b_2> propertyList =
				(ArrayList<b_2>)a.clone();
		a.clear();
		int propertyMask = l;
		int propertyCount = propertyList.size();
		for (int i = 0; i < propertyCount; ++i) {
			b_2 property = propertyList.get(i);
			propertyMask |= property.a;
		}
		y.put(animator, new c_2(propertyMask, propertyList));
		animator.a((af.b_2)k);
		animator.a((com.d.a.a_2.a_3)k);
		if (g_3) {
			animator.a(f);
		}
		if (e) {
			animator.d(d);
		}

		if (this.i) {
			animator.a(h);
		}
		animator.a();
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
			com.d.a.a_2 animatorToCancel = null;
			for (com.d.a.a_2 animator : y.keySet()) {
				c_2 propertySet = y.get(animator);
				if (propertySet.a(constantName)) {
					if (propertySet.a == l) {
						animatorToCancel = animator;
						break;
					}
				}
			}
			if (animatorToCancel != null) {
				animatorToCancel.b();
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
			case m:
				b.i(value);
				break;
			case n:
				b.j(value);
				break;
			case o:
				b.g(value);
				break;
			case p:
				b.h(value);
				break;
			case q:
				b.d(value);
				break;
			case r:
				b.e(value);
				break;
			case s:
				b.f(value);
				break;
			case t:
				b.k(value);
				break;
			case u:
				b.l(value);
				break;
			case v:
				b.a(value);
				break;
		}
	}

	private float a(int property) {
		switch (property) {
			case m:
				return b.k();
			case n:
				return b.l();
			case o:
				return b.g();
			case p:
				return b.h();
			case q:
				return b.d();
			case r:
				return b.e();
			case s:
				return b.f();
			case t:
				return b.m();
			case u:
				return b.n();
			case v:
				return b.a();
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
			if ((a & property) != l && b != null) {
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
