package com.elrotix.gdx.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

/** Particle effects from assets/particles (libgdx .p files with their images beside them). */
public class ParticleUtil {

	public static ParticleEffect get(String name) {
		ParticleEffect effect = new ParticleEffect();
		effect.load(Gdx.files.internal("particles/" + name), Gdx.files.internal("particles"));
		return effect;
	}
}
