package com.elrotix.android.sqlx;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段对应列的约束, SQLiteUtil 建表和加列时写成约束文字。ID 即 PRIMARY KEY AUTOINCREMENT。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SQLite {
	boolean ID() default false;

	boolean PRIMARY_KEY() default false;

	boolean AUTO_INCREMENT() default false;

	boolean UNIQUE() default false;

	boolean NOT_NULL() default false;

	/** 原样写在 CHECK 之后, 需自带括号, 如 "(age > 0)" */
	String CHECK() default "";
}
