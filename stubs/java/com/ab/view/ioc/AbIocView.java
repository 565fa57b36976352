/*
 * Stand-in for the AndBase library (com.ab), written from the app's callers.
 * Marks an activity field to be bound to the view with the given id when AbActivity sets its
 * content view; click names a method name(View) of the activity to call on a click.
 */
package com.ab.view.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AbIocView {
	int id();

	String click() default "";
}
