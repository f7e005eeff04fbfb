/*
 * Static null and empty checks plus reflective method calls. Both invoke helpers resolve the
 * method through findMethod, which walks the class hierarchy and makes the match accessible.
 */
package com.pelrimex.common.util;

import java.lang.reflect.Method;

/**
 * 通用方法。
 */
public class CommonUtils {

	/**
	 * @return 参数中有null时返回true。
	 */
	public static boolean hasNull(Object... objs) {
		// A null varargs array counts as containing null; hasNull() with no arguments returns
		// false.
		if (objs == null) {
			return true;
		}
		for (Object o : objs) {
			if (o == null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return 对象为null或空字符串时返回true。
	 */
	public static boolean isEmpty(Object obj) {
		// Only a CharSequence can be empty: a whitespace string or an empty list returns false.
		return obj == null || (obj instanceof CharSequence && ((CharSequence) obj).length() == 0);
	}

	/**
	 * 用反射调用对象的方法（包括非公开方法）。types为null时按参数的类型查找。
	 */
	public static Object invokeMethod(Object target, String name, Object[] args, Class<?>[] types) throws Exception {
		return findMethod(target.getClass(), name, args, types).invoke(target, args);
	}

	/**
	 * 用反射调用类的静态方法。types为null时按参数的类型查找。
	 */
	public static Object invokeStaticMethod(String className, String name, Object[] args, Class<?>[] types) throws Exception {
		return findMethod(Class.forName(className), name, args, types).invoke(null, args);
	}

	private static Method findMethod(Class<?> cls, String name, Object[] args, Class<?>[] types) throws NoSuchMethodException {
		if (types == null) {
			// Types come from the runtime classes, so a boxed Integer argument looks for an
			// Integer parameter, not int; pass types to match primitives.
			types = new Class<?>[args == null ? 0 : args.length];
			for (int i = 0; i < types.length; i++) {
				types[i] = args[i].getClass();
			}
		}
		// Superclasses are searched from the runtime class upward, interfaces are not, and the
		// nearest declaration wins.
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name, types);
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException e) {
				// 继续在父类中查找。
			}
		}
		throw new NoSuchMethodException(cls.getName() + "." + name);
	}
}
