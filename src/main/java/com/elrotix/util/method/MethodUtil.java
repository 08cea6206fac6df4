/*
 * Reflection helpers that return methods with setAccessible already called, so that private ones
 * can be invoked.
 */
package com.elrotix.util.method;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 按名字找方法, 找到的方法都已设为可访问。
 */
public class MethodUtil {

	/** 先找本类再找父类, 返回第一个同名方法 (不看参数), 没有则为 null */
	public static final Method getMethod(Class<?> clazz, String name) {
		// Walks up to Object, and the first name match wins, so a same-named method in a subclass
		// hides those above it; within one class the order is whatever getDeclaredMethods gives.
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				if (method.getName().equals(name)) {
					method.setAccessible(true);
					return method;
				}
			}
		}
		return null;
	}

	/** 本类声明的全部方法 */
	public static final List<Method> getDeclaredMethod(Class<?> clazz) {
		List<Method> methods = new ArrayList<Method>();
		// Includes private methods but none that are inherited.
		for (Method method : clazz.getDeclaredMethods()) {
			method.setAccessible(true);
			methods.add(method);
		}
		return methods;
	}
}
