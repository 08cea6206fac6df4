/*
 * Wraps a pooled particle effect as a scene2d actor. Each act moves the effect to the actor's
 * centre and advances it, and draw renders it with no tint. An optional Box2D body can be
 * attached, and impulses pushed into it. When the actor leaves its stage, the effect goes back to
 * its pool.
 */
package game.puzzle.model.gdx;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.elrotix.gdx.util.Box2dUtil;

/**
 * 池里取出的粒子效果，画在自己的中心。可以由一个 Box2D 物体带着飞向 joint 物体（Box2dUtil.act
 * 移动它），也可以用 Action 移动。离开舞台时还回池里。
 */
public class IParticle extends Actor {
	private final ParticleEffectPool.PooledEffect effect;
	private Body body, joint;

	public IParticle(ParticleEffectPool.PooledEffect effect) {
		this.effect = effect;
	}

	public void setBody(Body body) {
		this.body = body;
		// Lets code that only has the body find this particle through the body's user data.
		body.setUserData(this);
	}

	/** 飞向 to 物体，到了就停在它上面。 */
	public void setJoint(Body to) {
		joint = to;
		Box2dUtil.joint(body, to);
	}

	public Body getJoint() {
		return joint;
	}

	/** 推一下（冲量）。 */
	public void addForce(Vector2 force) {
		body.applyLinearImpulse(force, body.getWorldCenter(), true);
	}

	public void play() {
		effect.start();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// The centre comes from bounds that the body or an Action may have moved this frame, so
		// the position is set before update.
		effect.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
		effect.update(delta);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		effect.draw(batch);
	}

	@Override
	protected void setStage(Stage stage) {
		// Only leaving a stage frees the effect; the first add, from no stage to a stage, skips
		// this.
		if (stage == null && getStage() != null) {
			effect.free();
		}
		super.setStage(stage);
	}
}
