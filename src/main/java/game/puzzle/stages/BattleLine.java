/*
 * Holds one IActor per fighter over a field's bounds: allies face right, enemies are mirrored, all
 * start hidden in stand, and the first of each side is shown. Strikes are settled at once: checks
 * for death, attack animation, skill effects, heal, then damage, each reported to the listener as
 * it happens. Skill effects are temporary ISprites that remove themselves when they finish.
 * showAlliance and showEnemy swap the current fighter, fading out the old one.
 */
package game.puzzle.stages;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import game.keyroy.puzzle.models.skills.EnemySkill;
import game.puzzle.model.KActor;
import game.puzzle.model.KSkill;
import game.puzzle.model.KSprite;
import game.puzzle.model.gdx.IActor;
import game.puzzle.model.gdx.ISprite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 战场：左边我方、右边敌人，各显示当前的一个。攻击当场结算：扣血、回血、死亡都马上报给
 * ActorListener，动画只是跟着播；死亡动画播完才报 onDeath。
 */
public class BattleLine extends Group {
	private final List<IActor> alliances = new ArrayList<IActor>();
	private final List<IActor> enemies = new ArrayList<IActor>();
	private final HashMap<String, KSprite> spriteMap;
	private final IActor.ActorListener listener;
	private IActor currentAlliance, currentEnemy;

	public BattleLine(Actor field, List<KActor> alliances, List<KActor> enemies,
			HashMap<String, KSprite> spriteMap, IActor.ActorListener listener) {
		this.spriteMap = spriteMap;
		this.listener = listener;
		setBounds(field.getX(), field.getY(), field.getWidth(), field.getHeight());
		// Children are drawn at the group's offset without a transform matrix, so the group must
		// not be rotated or scaled.
		setTransform(false);
		add(alliances, this.alliances, false);
		add(enemies, this.enemies, true);
		// The first actor of each list is shown; an empty list leaves the current one null.
		currentAlliance = show(null, this.alliances);
		currentEnemy = show(null, this.enemies);
	}

	private void add(List<KActor> from, List<IActor> to, boolean reverse) {
		for (KActor kActor : from) {
			IActor actor = new IActor(kActor);
			actor.setReverse(reverse);
			actor.setVisible(false);
			actor.play("stand");
			to.add(actor);
			addActor(actor);
		}
	}

	private IActor show(IActor old, List<IActor> actors) {
		return actors.isEmpty() ? null : show(old, actors.get(0), null);
	}

	/** 换上 actor，原来的淡出。 */
	private IActor show(IActor old, IActor actor, ActionCompleteListener listener) {
		// Showing the actor already current changes nothing visible, but the listener still runs.
		if (old != actor) {
			if (old != null) {
				old.addAction(Actions.sequence(Actions.fadeOut(1f), Actions.hide()));
			}
			// This cancels a pending fade-and-hide from an earlier swap, and resets alpha, so an
			// actor brought back mid-fade is fully visible.
			actor.clearActions();
			actor.getColor().a = 1;
			actor.setVisible(true);
		}
		if (listener != null) {
			// The listener runs at once; it does not wait for the old actor's one-second fade.
			listener.onComplete();
		}
		return actor;
	}

	public void showAlliance(IActor actor, ActionCompleteListener listener) {
		currentAlliance = show(currentAlliance, actor, listener);
	}

	public void showEnemy(IActor actor, ActionCompleteListener listener) {
		currentEnemy = show(currentEnemy, actor, listener);
	}

	/** 站位：我方与敌人的中心 x（场景坐标）。 */
	public void setStanding(float left, float right) {
		// Scene x becomes group-local: with the group at x 40 and left 120, an actor 60 wide is
		// placed at 80 − 30 = 50, on the group's bottom edge.
		stand(alliances, left - getX());
		stand(enemies, right - getX());
	}

	private void stand(List<IActor> actors, float x) {
		for (IActor actor : actors) {
			actor.setPosition(x - actor.getWidth() / 2, 0);
		}
	}

	public IActor getCurrentAlliance() {
		return currentAlliance;
	}

	public IActor getCurrentEnemy() {
		return currentEnemy;
	}

	public List<IActor> getAlliances() {
		return alliances;
	}

	public List<IActor> getEnemies() {
		return enemies;
	}

	/** 普攻：伤害为攻击者的攻击力加 value，动画用它的普攻技能。 */
	public void attack(IActor from, IActor to, int value) {
		// For example, attack 30 with value 5 deals 35.
		strike(from.getActor().getSkill(), from, to, from.getActor().attack + value);
	}

	/** 技能：伤害为技能的 attack，hp 给施放者回血，敌人技能交给 onEnemySkill。 */
	public void attack(KSkill skill, IActor from, IActor to) {
		strike(skill, from, to, skill.attack);
	}

	private void strike(KSkill skill, final IActor from, IActor to, int damage) {
		// 死了的不能出手，也不再挨打
		if (from.isDeath() || to.isDeath()) {
			return;
		}
		from.play("attack", new ISprite.SpriteListener() {
			@Override
			public void onAnimationFinished(ISprite sprite) {
				// After the attack animation the attacker goes back to stand, unless it died
				// meanwhile.
				stand(from);
			}
		});
		if (skill != null) {
			effect(skill.play, from, skill, false);
			// Only the effect animation reports onEffectTimeOut when it ends; the play and hit
			// animations just remove themselves.
			effect(skill.effect, from, skill, true);
			if (skill instanceof EnemySkill) {
				listener.onEnemySkill((EnemySkill) skill);
			}
			if (skill.hp > 0) {
				int life = from.getLife();
				from.lifeUp(skill.hp);
				// Reported as life before minus life after, so a heal shows as negative: 40 healed
				// by 20 reports −20.
				listener.onDamage(from, life - from.getLife());
			}
		}
		// With damage of zero or less, as for a pure heal skill, there is no hit effect and no
		// damage.
		if (damage > 0) {
			if (skill != null) {
				effect(skill.hit, to, skill, false);
			}
			damage(to, damage);
		}
	}

	private void damage(final IActor to, int damage) {
		to.lifeUp(-damage);
		listener.onDamage(to, damage);
		if (to.isDeath()) {
			// onPlayDeath comes as soon as life runs out; onDeath only after the death animation
			// ends.
			listener.onPlayDeath(to);
			to.play("death", new ISprite.SpriteListener() {
				@Override
				public void onAnimationFinished(ISprite sprite) {
					listener.onDeath(to);
				}
			});
		} else {
			to.play("hurt", new ISprite.SpriteListener() {
				@Override
				public void onAnimationFinished(ISprite sprite) {
					stand(to);
				}
			});
		}
	}

	private void stand(IActor actor) {
		// Dead actors keep their death pose.
		if (!actor.isDeath()) {
			actor.play("stand");
		}
	}

	/** 在 on 身上播一次名为 name 的动画；timeOut 时播完报 onEffectTimeOut。 */
	private void effect(final String name, final IActor on, final KSkill skill,
			final boolean timeOut) {
		// A null or unknown animation name plays nothing and reports nothing.
		KSprite kSprite = name == null ? null : spriteMap.get(name);
		if (kSprite == null) {
			return;
		}
		ISprite sprite = new ISprite(kSprite);
		sprite.setReverse(on.isReverse());
		// The sprite is centred on the target, and ox is mirrored on the reversed side: target x
		// 100, width 80, sprite 40, ox 10 reversed gives 100 + 20 − 10 = 110.
		sprite.setPosition(on.getX() + (on.getWidth() - sprite.getWidth()) / 2
				+ (on.isReverse() ? -skill.ox : skill.ox), on.getY() + skill.oy);
		sprite.playOnce(new ISprite.SpriteListener() {
			@Override
			public void onAnimationFinished(ISprite sprite) {
				removeActor(sprite);
				if (timeOut) {
					listener.onEffectTimeOut(on, name, skill, sprite);
				}
			}
		});
		addActor(sprite);
	}

	/** 停下战场上的动画（复活时）：特效移走，活着的角色回到站立。 */
	public void cleanActions() {
		// This clears only the group's own actions; children keep theirs.
		clearActions();
		// The snapshot from begin lets removeActor change the children while this loop reads a
		// stable array; end must follow.
		Actor[] actors = getChildren().begin();
		for (int i = 0, n = getChildren().size; i < n; i++) {
			if (actors[i] instanceof ISprite) {
				removeActor(actors[i]);
			}
		}
		getChildren().end();
		for (IActor actor : alliances) {
			stand(actor);
		}
		for (IActor actor : enemies) {
			stand(actor);
		}
	}

	/** 一段动作做完。 */
	public interface ActionCompleteListener {
		void onComplete();
	}
}
