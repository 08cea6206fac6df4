package com.elrotix.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 关联注解: on a class the layout (or layoutClass) to inflate, on a field or a method the id of
 * the view it links to (KActivity reads these at run time).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.FIELD, ElementType.METHOD })
public @interface KLink {
	int layout() default 0;

	Class<?> layoutClass() default Object.class;

	int id() default 0;
}
