package com.soltarix.dalianmenga;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
