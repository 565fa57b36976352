/*
 * Stand-in for the AndBase library (com.ab), written from the app's callers.
 * Only the members the app uses. A FragmentActivity whose setContentView(int) binds the
 * @AbIocView fields of the screen: each field gets findViewById(id), and click="name" makes a
 * click call the screen's method name(View) (nothing happens when there is no such method).
 */
package com.ab.activity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ab.view.ioc.AbIocView;

public class AbActivity extends FragmentActivity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initIocView();
	}

	/** Binds the @AbIocView fields of this class and its superclasses below AbActivity. */
	private void initIocView() {
		for (Class<?> c = getClass(); c != null && c != AbActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				AbIocView ioc = field.getAnnotation(AbIocView.class);
				if (ioc == null || Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				try {
					field.setAccessible(true);
					if (field.get(this) != null) {
						continue;
					}
					View view = findViewById(ioc.id());
					if (view == null) {
						continue;
					}
					if (!field.getType().isInstance(view)) {
						throw new IllegalStateException("@AbIocView " + c.getSimpleName() + "." + field.getName()
								+ " is " + field.getType().getName() + " but the view is " + view.getClass().getName());
					}
					field.set(this, view);
					if (ioc.click().length() > 0) {
						view.setOnClickListener(new MethodClickListener(ioc.click()));
					}
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/** Calls the activity's method name(View), looked up on the class and its superclasses. */
	private class MethodClickListener implements View.OnClickListener {
		private final String methodName;

		MethodClickListener(String methodName) {
			this.methodName = methodName;
		}

		@Override
		public void onClick(View v) {
			Method method = null;
			for (Class<?> c = AbActivity.this.getClass(); c != null && method == null; c = c.getSuperclass()) {
				try {
					method = c.getDeclaredMethod(methodName, View.class);
				} catch (NoSuchMethodException e) {
					// look in the superclass
				}
			}
			if (method == null) {
				return;
			}
			try {
				method.setAccessible(true);
				method.invoke(AbActivity.this, v);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new RuntimeException(cause);
			}
		}
	}
}
