/*
 * Battle wrapper around a KActor that keeps current life, power and gold, and plays the animation
 * mapped to an action name. It caches one ISprite per sprite name. set refills life and power and
 * drops the cached sprites. lifeUp and powerUp clamp into 0..max and use long math, so large
 * values do not wrap. act advances the sprite, and draw places it at the actor's position plus the
 * character's offset.
 */
package game.puzzle.model.gdx;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.obmetra.game.util.KProject;

import game.keyroy.puzzle.models.skills.EnemySkill;
import game.puzzle.model.KActor;
import game.puzzle.model.KSkill;
import game.puzzle.model.KSprite;

import java.util.HashMap;

/**
 * 战斗中的角色：KActor 加上当前的生命、能量与金币，画的是当前动作（KActor.actions）的动画。
 * 生命与能量从满的开始。
 */
public class IActor extends Actor {
	private KActor actor;
	/**
	 * gold starts at 0, and set does not reset it.
	 */
	private int life, power, gold;
	private boolean reverse;
	private ISprite sprite;
	private final HashMap<String, ISprite> sprites = new HashMap<String, ISprite>();

	/**
	 * The name must exist in project.json, because set reads fields of the result.
	 */
	public IActor(String name) {
		this(KProject.getActor(name));
	}

	public IActor(KActor actor) {
		set(actor);
	}

	public KActor getActor() {
		return actor;
	}

	/** 换成另一个角色，生命与能量回满。 */
	public void set(KActor actor) {
		this.actor = actor;
		life = actor.hp;
		power = actor.power;
		// Drops the previous character's sprites so that an action name cannot map to an old
		// animation.
		sprites.clear();
		sprite = null;
	}

	/** 循环播放动作。 */
	public void play(String action) {
		play(action, null);
	}

	/** listener 不为 null 时只播一次，播完通知它；没有这个动作时立即通知（sprite 为 null）。 */
	public void play(String action, ISprite.SpriteListener listener) {
		String name = actor.actions.get(action);
		// Sprites are cached by sprite name, so two actions that share one animation also share
		// one ISprite and its playback state.
		sprite = name == null ? null : sprites.get(name);
		if (sprite == null && name != null) {
			KSprite kSprite = KProject.getSprite(name);
			if (kSprite != null) {
				sprite = new ISprite(kSprite);
				sprites.put(name, sprite);
			}
		}
		if (sprite == null) {
			if (listener != null) {
				// Calls back at once with null, so a caller waiting on a one-shot action still
				// proceeds when the character lacks that action.
				listener.onAnimationFinished(null);
			}
			return;
		}
		// The actor takes the frame size of the current animation.
		setSize(sprite.getWidth(), sprite.getHeight());
		if (listener == null) {
			sprite.play();
		} else {
			sprite.playOnce(listener);
		}
	}

	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}

	public boolean isReverse() {
		return reverse;
	}

	public int getLife() {
		return life;
	}

	public boolean isDeath() {
		return life <= 0;
	}

	/** 加血（负数扣血），不低于 0，不超过满血。 */
	public void lifeUp(int value) {
		// The long cast keeps life + value from wrapping; with life 80 and a maximum of 100, value
		// 50 gives 100 and value -200 gives 0.
		life = (int) Math.max(0, Math.min(actor.hp, (long) life + value));
	}

	public float getLifePercent() {
		// Returns 0 when the maximum is 0 instead of dividing by zero.
		return actor.hp > 0 ? (float) life / actor.hp : 0;
	}

	public int getPower() {
		return power;
	}

	/** 加能量（负数为消耗），在 0 与满能量之间。 */
	public void powerUp(int value) {
		power = (int) Math.max(0, Math.min(actor.power, (long) power + value));
	}

	public float getPowerPercent() {
		return actor.power > 0 ? (float) power / actor.power : 0;
	}

	public int getGold() {
		return gold;
	}

	public void goldUp(int value) {
		// Has no bound, unlike life and power.
		gold += value;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (sprite != null) {
			sprite.act(delta);
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (sprite != null) {
			// Flip, position and color are pushed to the sprite on every draw, so they always
			// follow the actor's current state.
			sprite.setReverse(reverse);
			sprite.setPosition(getX() + actor.ox, getY() + actor.oy);
			sprite.setColor(getColor());
			sprite.draw(batch, parentAlpha);
		}
	}

	/** 战斗中发生的事。 */
	public interface ActorListener {
		/** 敌人施放了隐藏或封锁珠子的技能。 */
		void onEnemySkill(EnemySkill skill);

		/** 生命降到 0，开始播死亡动画。 */
		void onPlayDeath(IActor actor);

		/** 生命变了（attack 为扣掉的血，回血时为负）。 */
		void onDamage(IActor actor, int attack);

		/** 死亡动画播完。 */
		void onDeath(IActor actor);

		/** 技能的持续效果结束。 */
		void onEffectTimeOut(IActor actor, String effectName, KSkill skill, ISprite sprite);
	}
}
