// Stand-in for the 2D game engine the game was written against: a public method of a target,
// named as "name", "name(float)" or "name(int)", called by reflection with the given arguments.
package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TargetSelector {
	private final Object target;
	private final Method method;
	private final Object[] args;

	public TargetSelector(Object target, String selector, Object[] args) {
		this.target = target;
		this.args = args;
		int open = selector.indexOf('(');
		String name = open < 0 ? selector : selector.substring(0, open);
		String params = open < 0 ? "" : selector.substring(open + 1, selector.indexOf(')', open)).trim();
		String[] names = params.isEmpty() ? new String[0] : params.split(",");
		Class<?>[] types = new Class<?>[names.length];
		for (int i = 0; i < names.length; i++) {
			String t = names[i].trim();
			types[i] = t.equals("float") ? float.class : t.equals("int") ? int.class : Object.class;
		}
		try {
			method = target.getClass().getMethod(name, types);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException("no public method " + selector + " in " + target.getClass().getName(), e);
		}
	}

	/**
	 * Calls the method. A frame delta (seconds), when given, is passed for the float parameters,
	 * as schedules do; otherwise the arguments given at construction are passed.
	 */
	public void invoke(Float delta) {
		Class<?>[] types = method.getParameterTypes();
		Object[] values = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			values[i] = delta != null && types[i] == float.class ? delta : args != null && i < args.length ? args[i] : null;
		}
		try {
			method.invoke(target, values);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
