package com.elrotix.gdx.util;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.HashMap;

/**
 * A gravity-free Box2D world for flying effects. Bars and counters are static bodies; particles
 * are dynamic bodies that act() steers to the body they are joined to and stops exactly on it.
 * A body sits at its actor's centre, in metres of scale pixels.
 */
public class Box2dUtil {

	/** 飞行速度（米/秒）与每秒转向系数。 */
	static final float SPEED = 20f, TURN = 6f;

	private static World world;
	private static float scale = 32f;
	private static final com.badlogic.gdx.utils.Array<Body> bodies = new com.badlogic.gdx.utils.Array<Body>();
	private static final HashMap<Body, Body> joints = new HashMap<Body, Body>();
	private static final Vector2 pos = new Vector2(), vel = new Vector2();

	/** A new world for a screen of width x height pixels (25 metres on its longer side). */
	public static void init(float width, float height) {
		if (world != null) {
			world.dispose();
		}
		world = new World(new Vector2(0, 0), true);
		joints.clear();
		scale = Math.max(width, height) / 25f;
	}

	/** Steps the world, steers joined bodies and moves dynamic bodies' actors with them. */
	public static void act(float delta) {
		world.step(delta, 6, 2);
		world.getBodies(bodies);
		for (int i = 0; i < bodies.size; i++) {
			Body body = bodies.get(i);
			Body target = joints.get(body);
			if (target != null) {
				pos.set(body.getPosition());
				vel.set(body.getLinearVelocity());
				if (steer(pos, vel, target.getPosition(), delta)) {
					body.setTransform(target.getPosition(), 0);
				}
				body.setLinearVelocity(vel);
			}
			if (body.getType() != BodyDef.BodyType.StaticBody && body.getUserData() instanceof Actor) {
				Actor actor = (Actor) body.getUserData();
				actor.setPosition(body.getPosition().x * scale - actor.getWidth() / 2,
						body.getPosition().y * scale - actor.getHeight() / 2);
			}
		}
	}

	/**
	 * One frame of a body at pos flying at vel to target: turns vel toward the target at SPEED.
	 * When the target is within this frame's reach, puts pos on it, stops vel and returns true.
	 */
	static boolean steer(Vector2 pos, Vector2 vel, Vector2 target, float delta) {
		float dist = pos.dst(target);
		if (dist > 0) {
			float k = SPEED / dist;
			vel.lerp(new Vector2((target.x - pos.x) * k, (target.y - pos.y) * k), Math.min(1f, TURN * delta));
		}
		if (dist <= vel.len() * delta) {
			pos.set(target);
			vel.set(0, 0);
			return true;
		}
		return false;
	}

	/** The world's bodies, refilled on each call. */
	public static com.badlogic.gdx.utils.Array<Body> getBodies() {
		world.getBodies(bodies);
		return bodies;
	}

	/** A body for a bar or counter (static) at the actor's centre, the actor as user data. */
	public static Body createBody(Actor actor, boolean isStatic, boolean isSensor) {
		BodyDef def = new BodyDef();
		def.type = isStatic ? BodyDef.BodyType.StaticBody : BodyDef.BodyType.DynamicBody;
		Vector2 center = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		def.position.set(center.x / scale, center.y / scale);
		Body body = world.createBody(def);
		// 无密度：动态物体质量为 1，冲量即速度变化
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(Math.max(actor.getWidth(), 1) / 2 / scale, Math.max(actor.getHeight(), 1) / 2 / scale);
		FixtureDef fixture = new FixtureDef();
		fixture.shape = shape;
		fixture.isSensor = isSensor;
		body.createFixture(fixture);
		shape.dispose();
		body.setUserData(actor);
		return body;
	}

	/** A particle's body: dynamic, touching nothing. */
	public static Body createBody(Actor particle) {
		return createBody(particle, false, true);
	}

	/** Joins body to target: act() flies it there. */
	public static void joint(Body body, Body target) {
		joints.put(body, target);
	}

	public static void remove(Body body) {
		joints.remove(body);
		world.destroyBody(body);
	}

	/** A random push for a particle's body (an impulse; its mass is 1). */
	public static Vector2 randomForce() {
		return new Vector2(MathUtils.random(5f, 10f), 0).rotate(MathUtils.random(360f));
	}
}
