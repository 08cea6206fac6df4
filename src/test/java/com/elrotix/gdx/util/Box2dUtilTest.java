package com.elrotix.gdx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

public class Box2dUtilTest {

	/**
	 * A flung particle reaches its bar and stops exactly on it, at normal and at the slowed
	 * speed of the last blow: the battle removes it only on exact equality.
	 */
	@Test
	public void particleStopsExactlyOnItsTarget() {
		MathUtils.random.setSeed(7);
		Vector2 target = new Vector2(4.375f, 21.3f);
		for (float delta : new float[] { 1 / 60f, 0.33f / 60 }) {
			for (int n = 0; n < 20; n++) {
				Vector2 pos = new Vector2(MathUtils.random(15f), MathUtils.random(25f));
				Vector2 vel = Box2dUtil.randomForce();
				int frames = 0;
				while (!Box2dUtil.steer(pos, vel, target, delta)) {
					pos.add(vel.x * delta, vel.y * delta); // the world's step
					assertTrue("arrives within 3 s", ++frames * delta < 3);
				}
				for (int i = 0; i < 2; i++) {
					assertEquals(target.x, pos.x, 0);
					assertEquals(target.y, pos.y, 0);
					assertEquals(0, vel.len(), 0);
					// 到达后停在原处
					assertTrue(Box2dUtil.steer(pos, vel, target, delta));
				}
			}
		}
	}
}
