package com.elrotix.gdx.layoutX;

/**
 * 子 actor 在布局中的对齐方式；未设置时从左下角排起。
 */
public enum KGravity {
	CENTER
}
