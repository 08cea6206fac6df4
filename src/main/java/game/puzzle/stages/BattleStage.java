/*
 * Runs one puzzle battle screen, where a gem board drives combat between a list of allies and a
 * list of enemies drawn by a BattleLine. onRemove caches each removed gem in a TileValue, and
 * onRemoveList tallies each group in a TilesCount. onRemoveAll turns those into power, life, gold,
 * attacks and unhide/unlock effects, and onRoundUp then lets the enemy act unless a large match or
 * a death skips its turn. Particles either tween onto a board tile or ride Box2D bodies toward HUD
 * targets, and a per-frame action retires each body once it reaches its target. Victory, failure
 * and the exit menu set menuScene and pause the stage, so act only advances that menu until run()
 * is called.
 */
package game.puzzle.stages;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.dorvalia.sdk.GameOne;
import com.dorvalia.sdk.appboolean;
import com.zenvitor.sharing.Hero;
import com.elrotix.android.utils.VibratorUtil;
import com.elrotix.gdx.util.Box2dUtil;
import com.elrotix.gdx.util.GDXUtil;
import com.elrotix.gdx.util.KStage;
import com.elrotix.gdx.util.ParticleUtil;
import com.elrotix.gdx.util.RMS;
import com.obmetra.game.util.Debug;
import com.obmetra.game.util.KProject;
import com.obmetra.game.util.MusicPlayer;

import game.keyroy.puzzle.logic.PuzzleControl;
import game.keyroy.puzzle.logic.PuzzleLogic;
import game.keyroy.puzzle.models.Gem;
import game.keyroy.puzzle.models.Tile;
import game.keyroy.puzzle.models.TileValue;
import game.keyroy.puzzle.models.TilesCount;
import game.keyroy.puzzle.models.skills.EnemySkill;
import game.keyroy.puzzle.util.GameUtil;
import game.keyroy.puzzle.widgets.GemActor;
import game.keyroy.puzzle.widgets.NumberActor;
import game.keyroy.puzzle.widgets.PuzzleChessboard;
import game.keyroy.puzzle.widgets.TextActor;
import game.keyroy.puzzle.widgets.TileActor;
import game.puzzle.model.KActor;
import game.puzzle.model.KImage;
import game.puzzle.model.KSkill;
import game.puzzle.model.KSprite;
import game.puzzle.model.gdx.IActor;
import game.puzzle.model.gdx.IParticle;
import game.puzzle.model.gdx.IScene;
import game.puzzle.model.gdx.ISprite;
import game.puzzle.model.gdx.IView;
import game.puzzle.model.widgets.KScene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BattleStage extends KStage {

	/**
	 * Translucent black backdrop (60% alpha) behind the guide pages and every menu overlay.
	 */
	private static final Color SHADOW = new Color(0, 0, 0, 0.6f);

	// 压密
	private static ParticleEffectPool defEffectPool = new ParticleEffectPool(
			ParticleUtil.get("test.p"), 20, 50);
	// 能量
	private static ParticleEffectPool powerEffectPool = new ParticleEffectPool(
			ParticleUtil.get("p1.p"), 20, 50);
	// 生命
	private static ParticleEffectPool lifeEffectPool = new ParticleEffectPool(
			ParticleUtil.get("p2.p"), 20, 50);
	// 金币
	private static ParticleEffectPool goldEffectPool = new ParticleEffectPool(
			ParticleUtil.get("p3.p"), 20, 50);

	/**
	 * Per-round tally of removed groups (combo, attack groups, defense groups); cleared at the end
	 * of onRoundUp and in reset().
	 */
	private TilesCount tilesCount = new TilesCount();

	/**
	 * Set when the victory or failure menu opens so BACK no longer opens the exit menu; cleared
	 * again after a revive.
	 */
	private boolean isFinish;

	/**
	 * While true, act() advances only menuScene and the battle is frozen.
	 */
	private boolean isPause;
	/**
	 * Overlay currently on screen; non-null means the next BACK press closes it through
	 * hideExitMenu.
	 */
	private IScene menuScene;

	private IScene scene;

	private NumberActor goldActor;
	private IView myPower;
	private IView myLife;
	private IView enemyPower;
	private IView enemyLife;

	/**
	 * Targets anchored on the power bar, life bar and gold counter; physics particles use one of
	 * them as their joint and are removed on reaching it.
	 */
	private Body myPowerBody;
	private Body myLifeBody;
	private Body myGoldBody;

	/**
	 * Set when one removed group has more than 3 tiles; onRoundUp consumes it to skip a single
	 * enemy turn.
	 */
	private boolean onMoreChange;

	private PuzzleChessboard chessboard;

	/**
	 * Sprite cache keyed by sprite name, filled once per name by initSprite and handed to
	 * BattleLine.
	 */
	private HashMap<String, KSprite> spriteMap = new HashMap<String, KSprite>();

	private List<KActor> alliances;
	private List<KActor> enemies;
	private BattleLine battleLine;// 显示人物等特效的层级
	/**
	 * Slot 0 is the "avatar_enemy" view for the current enemy; slots 1 and 2 show the enemies
	 * queued behind it.
	 */
	private List<IView> avators = new ArrayList<IView>();// 敌人头像

	/**
	 * Three skill buttons for the current ally, hidden until loadSkills assigns a skill to them.
	 */
	private List<IView> skills = new ArrayList<IView>();// 主角技能头像

	private IView allianceAvatar;

	private TextActor myLevel;
	private TextActor enemyLevel;

	private BattleListener battleListener;

	// 时间流速系数，最后一击时放慢。
	private float timeScale = 1.0f;

	// 胜利菜单里最高分的字体，随舞台释放。
	private BitmapFont maxScoreFont;

	/**
	 * Needs a fully built stage, because chessboard and goldActor are created in the constructor;
	 * rebuilds the battle line from the lists stored by the last initBattleLine.
	 */
	public final void reset() {
		tilesCount.clean();
		onMoreChange = false;
		chessboard.reset();
		goldActor.setNumber(0);

		initBattleLine(alliances, enemies);
	}

	@Override
	public void dispose() {
		super.dispose();
		if (maxScoreFont != null) {
			maxScoreFont.dispose();
		}
	}

	/**
	 * Order matters: Box2D must exist before initScene creates HUD bodies, the scene must exist
	 * before the board is placed on its marker, and initBattleLine reads scene marks and avatar
	 * views; initGuide runs last because it may pause the stage.
	 */
	public BattleStage(String backName, List<KActor> alliances,
			List<KActor> enemies) {
		initBox2d();

		initScene(backName);

		initPuzzleChessboard();

		test(alliances, enemies);

		initBattleLine(alliances, enemies);

		initGuide();
	}

	private final void test(List<KActor> alliances, List<KActor> enemies) {
	}

	/**
	 * Shows the guide only while the stored "showGuide" flag is false, and saves it as true at
	 * once so later battles skip it. The stage is paused, four pages g1 to g4 chain through their
	 * click listeners, and the last click calls run() to start the battle.
	 */
	public final void initGuide() {
		boolean showGuide = RMS.getBoolean(GameUtil.getInstance(), "showGuide");
		if (!showGuide) {
			pause();

			RMS.save(GameUtil.getInstance(), "showGuide", true);
			showPage("g1", new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					showPage("g2", new ClickListener() {

						@Override
						public void clicked(InputEvent event, float x, float y) {
							showPage("g3", new ClickListener() {

								@Override
								public void clicked(InputEvent event, float x,
										float y) {
									showPage("g4", new ClickListener() {

										@Override
										public void clicked(InputEvent event,
												float x, float y) {
											run();
										}
									});
								}
							});
						}
					});
				}
			});
		}
	}

	/**
	 * Adds a full-screen overlay; a click anywhere removes that overlay first and then forwards
	 * the click to listener, which lets the pages chain.
	 */
	private final void showPage(String pageName, final ClickListener listener) {
		final IScene imgBackScene = new IScene(pageName);
		imgBackScene.setBackgroundColor(SHADOW);
		imgBackScene.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				getRoot().removeActor(event.getListenerActor());
				listener.clicked(event, x, y);
			}
		});
		addActor(imgBackScene);
	}

	/**
	 * Sets the physics area size and installs a per-frame action. For every non-static body it
	 * reads the IParticle from the user data and compares the body position with its joint's
	 * position using exact float equality. On a match the body is removed at once and the particle
	 * actor 0.35 s later, and hashMap keeps the same body from being scheduled twice meanwhile.
	 * act returns false, so the action never ends.
	 */
	private final void initBox2d() {
		Box2dUtil.init(480.0f, 800.0f);
		addAction(new Action() {
			HashMap<Body, Body> hashMap = new HashMap<Body, Body>();

			@Override
			public boolean act(float delta) {
				Box2dUtil.act(delta);

				Array<Body> array = Box2dUtil.getBodies();
				for (int i = 0; i < array.size; i++) {
					final Body body = array.get(i);
					if (body.getType() != BodyDef.BodyType.StaticBody) {
						final IParticle particle = (IParticle) body
								.getUserData();
						final Vector2 center = body.getPosition();
						Vector2 powerCenter = particle.getJoint().getPosition();
						if (center.x == powerCenter.x
								&& center.y == powerCenter.y
								&& !hashMap.containsKey(body)) {
							hashMap.put(body, body);
							// 到目的地了
							addAction(Actions.delay(0.35f, new Action() {
								@Override
								public boolean act(float delta) {
									hashMap.remove(body);
									getRoot().removeActor(particle);
									return true;
								}
							}));
							Box2dUtil.remove(body);
						}
					}
				}
				return false;
			}
		});
	}

	/**
	 * Builds the HUD from the "battle_scene" layout; backName, when given, replaces the background
	 * image.
	 */
	private final void initScene(String backName) {
		// init battle scene.
		scene = new IScene("battle_scene");
		if (backName != null) {
			IView backView = scene.getView("battle_background");
			backView.setImage(backName);
		}

		myLevel = new TextActor("LV:0", GDXUtil.smallFont);
		myLevel.setColor(Color.GREEN);
		enemyLevel = new TextActor("LV:0", GDXUtil.smallFont);
		enemyLevel.setColor(Color.GREEN);

		scene.add("left_lv", myLevel);
		scene.add("right_lv", enemyLevel);

		{
			myPower = scene.getView("my_power");
			myLife = scene.getView("my_life");

			// Bars start empty and are filled later through toWidthPercent; the enemy bars are
			// reversed so they fill from the other side.
			myPower.setSpriteWidth(0);
			myLife.setSpriteWidth(0);

			enemyPower = scene.getView("enemy_power");
			enemyLife = scene.getView("enemy_life");

			enemyPower.setSpriteWidth(0);
			enemyLife.setSpriteWidth(0);

			enemyPower.setReverse(true);
			enemyLife.setReverse(true);

			myPowerBody = Box2dUtil.createBody(myPower, true, true);
			myLifeBody = Box2dUtil.createBody(myLife, true, true);
		}

		{
			goldActor = new NumberActor();
			goldActor.setColor(Color.WHITE);
			scene.add("gold", goldActor);

			myGoldBody = Box2dUtil.createBody(goldActor, true, true);
		}

		// 我的头像与敌人的头像。
		{
			allianceAvatar = scene.getView("avatar_1");

			avators.add(scene.getView("avatar_enemy"));
			avators.add(scene.getView("avatar_2"));
			avators.add(scene.getView("avatar_3"));
			for (IView actor : avators) {
				actor.setImageReverse(true);
				actor.setVisible(false);
			}
		}

		// 技能图标
		{
			skills.add(scene.getView("skill_1"));
			skills.add(scene.getView("skill_2"));
			skills.add(scene.getView("skill_3"));
			for (final IView skillView : skills) {
				// A tap spends power only when the current ally has at least the cost, e.g. power
				// 30 and cost 20 leaves 10. The bar is then refreshed, the skill is cast on the
				// current enemy and the icons are greyed again. This runs on the tap itself,
				// outside the round flow.
				skillView.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						KSkill skill = (KSkill) skillView.getObject();
						if (battleLine.getCurrentAlliance().getPower() >= skill.cost) {
							battleLine.getCurrentAlliance().powerUp(-skill.cost);
							myPower.toWidthPercent(battleLine
									.getCurrentAlliance().getPowerPercent());
							battleLine.attack(skill, battleLine
									.getCurrentAlliance(), battleLine
									.getCurrentEnemy());

							checkSkillIcons();
						}
					}
				});
				skillView.setVisible(false);
			}
		}

		new IScene("exit");

		new IScene("failed");

		new IScene("victory");

		new IScene("afailed");

		// Added after all HUD views are set so the whole battle scene enters the stage in one
		// step.
		addActor(scene);
	}

	private final void initPuzzleChessboard() {
		PuzzleLogic.init(5, 6, 80, 80);

		// Puzzle逻辑框架与布局赋值。
		chessboard = new PuzzleChessboard(PuzzleLogic.getPuzzleMap(),
				new PuzzleChessboard.OnTileCreator() {
					@Override
					public TileActor onCreate(Tile tile) {
						return new GemActor(tile);
					}
				});
		// Called once a move has fully resolved. checkCurrentStatus runs first and swaps in the
		// next living fighter if a current one died; a death skips the enemy turn, and so does
		// onMoreChange, which is cleared when used.
		chessboard.setOnRoundListener(new PuzzleChessboard.OnRoundListener() {
			@Override
			public void onRoundUp() {
				// 回合结束。
				boolean isSomeOneDeath = checkCurrentStatus();

				// 消除较多珠子时跳过本次敌人回合。
				if (onMoreChange) {
					onMoreChange = false;
				} else if (!isSomeOneDeath) {
					KSkill enemySkill = null;
					IActor actor = battleLine.getCurrentEnemy();
					// 敌人回合。 如果有技能，理应进行几率判断。
					for (KSkill skill : actor.getActor().skills) {
						// Skills are tried in list order and the first that passes is cast.
						// MathUtils.random(100) yields 0 to 100 inclusive, so activeChange 30
						// passes 30 of 101 values, and power must be strictly above cost.
						if (MathUtils.random(100) < skill.activeChange
								&& actor.getPower() > skill.cost) {
							enemySkill = skill;
							break;
						}
					}
					if (enemySkill != null) {
						// 施放技能。
						battleLine.attack(enemySkill, actor, battleLine
								.getCurrentAlliance());

						// The cost is taken after the attack has been queued, and the enemy power
						// bar follows it.
						actor.powerUp(-enemySkill.cost);
						enemyPower.toWidthPercent(actor.getPowerPercent());

						// 调试模式下施放技能后还会普攻。
						if (Debug.getLevel() != 0) {
							// When the debug level is non-zero the enemy also makes a normal
							// attack after its skill.
							battleLine.attack(battleLine.getCurrentEnemy(),
									battleLine.getCurrentAlliance(), 0);
						}
					} else {
						battleLine.attack(battleLine.getCurrentEnemy(),
								battleLine.getCurrentAlliance(), 0);
					}
				}
				Log.w("BattleStage.initPuzzleChessboard", "final combo : "
						+ tilesCount.getCombo());
				// Resets combo and counts so the next round starts from zero.
				tilesCount.clean();
			}
		});
		chessboard.setOnTileRemoveListener(new PuzzleControl.OnTileRemoveListener() {
			// Sum of gem values cached by onRemove during a removal pass; settled and cleared in
			// onRemoveAll.
			private TileValue tileValue = new TileValue();

			@Override
			public void onRemoveAll() {
				// final 结算攻击力，缓存值与移除掉的珠子是独立分开的。
				IActor currentAlliance = battleLine.getCurrentAlliance();

				tileValue.hasAttack();

				boolean hasPower = tileValue.hasPower();
				// Power gained can make a skill affordable, so the icons are checked again right
				// after the bar moves.
				if (hasPower) {
					currentAlliance.powerUp(tileValue.getPower());

					myPower.toWidthPercent(battleLine.getCurrentAlliance()
							.getPowerPercent());

					// 获得能量时需要动态获得当前的技能是否可用。
					checkSkillIcons();
				}

				boolean hasLife = tileValue.hasLife();
				if (hasLife) {
					currentAlliance.lifeUp(tileValue.getLife());

					myLife.toWidthPercent(battleLine.getCurrentAlliance()
							.getLifePercent());
				}

				boolean hasGold = tileValue.hasGold();
				if (hasGold) {
					currentAlliance.goldUp(tileValue.getGold());

					goldActor.setNumber(currentAlliance.getGold());
				}

				// 按攻击珠子的组数攻击敌人。
				for (int i = 0; i < tilesCount.getAttackCount(); i++) {
					battleLine.attack(currentAlliance,
							battleLine.getCurrentEnemy(), tileValue.getAttack());
				}
				tilesCount.setAttackCount(0);

				// 压密。
				boolean hasDefense = tilesCount.getDefenseCount() > 0;
				if (hasDefense) {
					List<GemActor> gemActors = new ArrayList<GemActor>();
					chessboard.checkMap(gemActors);
					if (gemActors.size() > 0) {
						int defCount = Math.min(tilesCount.getDefenseCount(),
								gemActors.size());
						for (int i = 0; i < defCount; i++) {
							final GemActor gemActor = gemActors.get(i);
							playParticle(defEffectPool, allianceAvatar,
									gemActor, new BattleLine.ActionCompleteListener() {
										@Override
										public void onComplete() {
										// 只是压制一种效果
											if (gemActor.isHide()) {
												gemActor.hide(false);
											} else if (gemActor.isLock()) {
												gemActor.lock(false);
											}
										}
									});
						}
					}

					tilesCount.setDefenseCount(0);
				}

				tileValue.clean();

				// Combo keeps growing across passes within one round, because tilesCount is
				// cleared only in onRoundUp.
				showCombo(tilesCount.getCombo());
			}

			@Override
			public void onRemoveList(List<Tile> tiles) {
				// Example: a 4-tile group sets onMoreChange, and vibration fires only when the
				// menu's vibration switch is on.
				tilesCount.add(tiles);
				// 一次消除超过3个珠子时跳过敌人回合并震动（菜单的震动开关）。
				if (tiles.size() > 3) {
					onMoreChange = true;

					if (MusicPlayer.vibration) VibratorUtil.v();
				}
				Log.w("BattleStage.initPuzzleChessboard", "combo : "
						+ tilesCount.getCombo());
			}

			@Override
			public void onRemove(Tile tile) {
				// 缓存值存入。
				tileValue.add(tile.getGem());

				// Attack and defense gems send no particle here. Life, power and gold gems send a
				// physics particle from the tile to the matching HUD target, while the values
				// themselves are applied later in onRemoveAll.
				Gem gem = tile.getGem();
				if (!gem.isAttack() && !gem.isDefense()) {
					if (gem.isLife()) {
						// 血量增加全部缓冲在最后的结算上。
						playParticle(lifeEffectPool, tile.getActor(), myLifeBody,
								true);
					} else if (gem.isPower()) {
						playParticle(powerEffectPool, tile.getActor(), myPowerBody,
								true);
					} else if (gem.isGold()) {
						playParticle(goldEffectPool, tile.getActor(), myGoldBody,
								true);
					}
				}
			}
		});
		// The board is placed at the layout's "chessbroad" marker.
		scene.setMarker("chessbroad", chessboard);
	}

	/**
	 * Stores the lists for reset(), preloads their sprites, and replaces any previous BattleLine.
	 * Both lists must be non-empty, because element 0 of each is read for the avatar and level
	 * labels.
	 */
	private final void initBattleLine(List<KActor> alliances,
			List<KActor> enemies) {
		this.alliances = alliances;
		this.enemies = enemies;

		init(alliances, enemies);

		if (battleLine != null) {
			battleLine.remove();
		}

		final Actor enemyAvatar = scene.getView("avatar_enemy");
		battleLine = new BattleLine(scene.getMarkActor("battle_field"),
				alliances, enemies, spriteMap, new IActor.ActorListener() {
					// HIDE or LOCK picks a random gem not already hidden or locked;
					// MathUtils.random(size - 1) is inclusive, so every index can be drawn. The
					// state changes only when the particle lands, and an empty list does nothing.
					@Override
					public void onEnemySkill(EnemySkill skill) {
						// 隐藏
						if (skill.skillType == EnemySkill.SkillType.HIDE) {
							// 任选一格进行隐藏
							List<GemActor> tiles = chessboard.getUnHideTiles();
							if (tiles.size() > 0) {
								final GemActor actor = tiles.get(MathUtils
										.random(tiles.size() - 1));
								playParticle(defEffectPool, enemyAvatar, actor,
										new BattleLine.ActionCompleteListener() {
											@Override
											public void onComplete() {
												actor.hide(true);
											}
										});
							}
						} else if (skill.skillType == EnemySkill.SkillType.LOCK) {
							// 任选一格进行封锁
							List<GemActor> tiles = chessboard.getUnLockTiles();
							if (tiles.size() > 0) {
								final GemActor actor = tiles.get(MathUtils
										.random(tiles.size() - 1));
								playParticle(defEffectPool, enemyAvatar, actor,
										new BattleLine.ActionCompleteListener() {
											@Override
											public void onComplete() {
												actor.lock(true);
											}
										});
							}
						}
					}

					@Override
					public void onPlayDeath(IActor actor) {
						// KO的时候做一下清理。
						onDamage(actor, 0);

						if (isAllEnemyDeath()
								|| battleLine.getCurrentAlliance().isDeath()) {
							timeScale = 0.33f;
						} else {
							playKO();
						}
					}

					@Override
					public void onDeath(IActor actor) {
						// 我方阵亡则失败，敌人全部阵亡则胜利。
						if (actor.equals(battleLine.getCurrentAlliance())) {
							MusicPlayer.playSound(3);

							timeScale = 1.0f;
							showfailure();
						} else {
							if (!changeAvatorPosition()) {
								MusicPlayer.playSound(2);

								timeScale = 1.0f;
								showVictory();
							}
						}
					}

					@Override
					public void onDamage(IActor actor, int attack) {
						// 只要人物掉血。那么就更新到界面参数上去。
						if (actor.equals(battleLine.getCurrentAlliance())) {
							myLife.toWidthPercent(battleLine
									.getCurrentAlliance().getLifePercent());
						} else if (actor.equals(battleLine.getCurrentEnemy())) {
							enemyLife.toWidthPercent(battleLine
									.getCurrentEnemy().getLifePercent());
						}

						// 血量变动就要时刻检查是否出现生死。
						checkCurrentStatus();
					}

					@Override
					public void onEffectTimeOut(IActor actor,
							String effectName, KSkill skill, ISprite sprite) {

					}

					// Centers the sprite horizontally on the background width and vertically on
					// its middle, and removes it when the animation finishes.
					private final void playKO() {
						ISprite sprite = new ISprite("KO");
						Actor back = scene.getView("battle_background");
						sprite.setPosition(back.getWidth() / 2, back.getY()
								+ back.getHeight() / 2);
						sprite.playOnce(new ISprite.SpriteListener() {
							@Override
							public void onAnimationFinished(ISprite sprite) {
								getRoot().removeActor(sprite);
							}
						});
						addActor(sprite);
					}
				});

		battleLine.setStanding(scene.getMark("standing_left").x, scene.getMark(
				"standing_right").x);
		// The battle line is inserted right after the background, so fighters draw above it and
		// below the rest of the HUD.
		scene.addActorAfter(scene.getView("battle_background"), battleLine);

		// 敌人头像
		int min = Math.min(enemies.size(), avators.size());
		for (int i = 0; i < min; i++) {
			IView avator = avators.get(i);
			final KActor enemy = enemies.get(i);
			avator.setObject(enemy);
			avator.setVisible(true);

			// 头像更新
			if (enemy.icon != null) {
				KImage avatar = KProject.getImage(enemy.icon);
				avator.setSecondImage(avatar);
			}
		}

		allianceAvatar.setSecondImage(alliances.get(0).icon);
		myLevel.setText("LV : " + alliances.get(0).level);
		enemyLevel.setText("LV : " + enemies.get(0).level);

		// 刷新人物展示。
		addAction(new Action() {
			@Override
			public boolean act(float delta) {
				showNextAlliance();
				showNextEnemy();
				return true;
			}
		});
	}

	/**
	 * Also true for an empty enemy list.
	 */
	private final boolean isAllEnemyDeath() {
		List<IActor> actors = battleLine.getEnemies();
		for (IActor iActor : actors) {
			if (!iActor.isDeath()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Packs living enemies into portrait slots in order and hides the rest, e.g. A dead, B and C
	 * alive gives slot 0 B, slot 1 C, slot 2 hidden. The enemy level label follows the first
	 * living enemy, and the result is whether any enemy is alive.
	 */
	private final boolean changeAvatorPosition() {
		List<IActor> actors = battleLine.getEnemies();
		List<IActor> alives = new ArrayList<IActor>();

		for (IActor iActor : actors) {
			if (!iActor.isDeath()) {
				alives.add(iActor);
			}
		}
		for (int i = 0; i < avators.size(); i++) {
			IView avator = avators.get(i);
			if (i < alives.size()) {
				avator.setVisible(true);

				IActor actor = alives.get(i);
				avator.setObject(actor);
				if (actor.getActor().icon != null) {
					KImage avatar = KProject.getImage(actor.getActor().icon);
					avator.setSecondImage(avatar);
				}

				if (i == 0) {
					enemyLevel.setText("LV:" + actor.getActor().level);
				}
			} else {
				avator.setVisible(false);
			}
		}
		return alives.size() > 0;
	}

	/**
	 * Starts at from's bounds and tweens over 0.75 s to to's position, offset by the board origin,
	 * so to must be a board tile. Half the size difference centers the particle, e.g. an 80-wide
	 * tile and a 60-wide source give an offset of 10. On arrival completeListener runs, then the
	 * particle is removed 0.35 s later.
	 */
	private final void playParticle(ParticleEffectPool effectPool, Actor from,
			final Actor to, final BattleLine.ActionCompleteListener completeListener) {
		final IParticle particle = new IParticle(effectPool.obtain());
		particle.setBounds(from.getX(), from.getY(), from.getWidth(),
				from.getHeight());

		// 中心坐标。
		float tx = chessboard.getX() + to.getX() + (to.getWidth() - from.getWidth())
				/ 2;
		float ty = chessboard.getY() + to.getY() + (to.getHeight() - from.getHeight())
				/ 2;

		MoveToAction moveToAction = new MoveToAction() {
			@Override
			protected void end() {
				completeListener.onComplete();
				addAction(Actions.delay(0.35f, new Action() {
					@Override
					public boolean act(float delta) {
						getRoot().removeActor(particle);
						return true;
					}
				}));
			}
		};
		moveToAction.setDuration(0.75f);
		moveToAction.setInterpolation(Interpolation.sine);
		moveToAction.setPosition(tx, ty);

		particle.addAction(moveToAction);
		particle.play();
		addActor(particle);
	}

	/**
	 * Tile actors hold board-local coordinates, so inChessboard adds the board origin. The
	 * particle gets its own body, is jointed to the target and pushed with a random force; removal
	 * is left to the loop installed by initBox2d.
	 */
	private final void playParticle(ParticleEffectPool effectPool, Actor from,
			Body to, boolean inChessboard) {
		final IParticle particle = new IParticle(effectPool.obtain());
		if (inChessboard) {
			particle.setBounds(from.getX() + chessboard.getX(), from.getY()
					+ chessboard.getY(), from.getWidth(), from.getHeight());
		} else {
			particle.setBounds(from.getX(), from.getY(), from.getWidth(), from
					.getHeight());
		}

		Body particleBody = Box2dUtil.createBody(particle);
		particle.setBody(particleBody);
		particle.setJoint(to);

		particle.addForce(Box2dUtil.randomForce());

		particle.play();
		addActor(particle);
	}

	/**
	 * Fills the skill slots from the actor's skills in order and hides the unused slots; skills
	 * beyond the slot count get no button. Their sprites are preloaded before checkSkillIcons
	 * shows the affordability state.
	 */
	private final void loadSkills(KActor actor) {
		for (int i = 0; i < skills.size(); i++) {
			IView view = skills.get(i);
			if (i < actor.skills.size()) {
				KSkill skill = actor.skills.get(i);
				view.setObject(skill);
				view.setSecondImage(skill.icon);
				view.setVisible(true);
				initSprite(skill);
			} else {
				skills.get(i).setVisible(false);
			}
		}
		checkSkillIcons();
	}

	// 检查每个技能是不是满足条件的。
	private final void checkSkillIcons() {
		for (int i = 0; i < skills.size(); i++) {
			IView view = skills.get(i);
			if (view.isVisible()) {
				KSkill skill = (KSkill) view.getObject();
				// Uses the same rule as the tap handler: the colored icon when power is at least
				// the cost, icon_black otherwise.
				if (battleLine.getCurrentAlliance().getPower() >= skill.cost) {
					view.setSecondImage(skill.icon);
				} else {
					view.setSecondImage(skill.icon_black);
				}
			}
		}
	}

	/**
	 * Shows the given actor only if it is alive, and hides every other ally, including dead ones.
	 */
	public final void showAlliance(KActor actor) {
		List<IActor> actors = battleLine.getAlliances();
		for (IActor iActor : actors) {
			if (!iActor.isDeath() && actor.equals(iActor.getActor())) {
				iActor.setVisible(true);
				battleLine.showAlliance(iActor, null);

				myLife.toWidthPercent(iActor.getLifePercent());
				myPower.toWidthPercent(iActor.getPowerPercent());

				loadSkills(iActor.getActor());
			} else {
				iActor.setVisible(false);
			}
		}
	}

	/**
	 * Picks the first living ally in list order; if none is alive nothing changes.
	 */
	public final void showNextAlliance() {
		List<IActor> actors = battleLine.getAlliances();
		for (IActor iActor : actors) {
			if (!iActor.isDeath()) {
				battleLine.showAlliance(iActor, null);

				myLife.toWidthPercent(iActor.getLifePercent());
				myPower.toWidthPercent(iActor.getPowerPercent());

				loadSkills(iActor.getActor());
				break;
			}
		}
	}

	public final void showNextEnemy() {
		List<IActor> actors = battleLine.getEnemies();
		for (IActor iActor : actors) {
			if (!iActor.isDeath()) {
				battleLine.showEnemy(iActor, null);

				enemyLife.toWidthPercent(iActor.getLifePercent());
				enemyPower.toWidthPercent(iActor.getPowerPercent());

				break;
			}
		}
	}

	/**
	 * Shows nothing for a combo of 1 or less. The label rises by twice its height over 0.6 s and
	 * is removed at the end. Combos 2 to 9 play sounds 20 to 27 in step, and anything above 9
	 * reuses 27.
	 */
	private final void showCombo(int combo) {
		if (combo > 1) {
			Label.LabelStyle style = new Label.LabelStyle(GDXUtil.bigFont, Color.YELLOW);
			final Label label = new Label("Combo " + combo, style);
			label.setPosition((getWidth() - label.getWidth()) / 2, chessboard.getY()
					+ chessboard.getHeight());

			MoveToAction moveToAction = new MoveToAction() {
				@Override
				protected void end() {
					getRoot().removeActor(label);
				}
			};
			moveToAction.setInterpolation(Interpolation.swingOut);
			moveToAction.setDuration(0.6f);
			moveToAction.setPosition(label.getX(), label.getY()
					+ label.getHeight() * 2);

			label.addAction(moveToAction);
			addActor(label);

			switch (tilesCount.getCombo()) {
			case 2:
				MusicPlayer.playSound(20);
				break;
			case 3:
				MusicPlayer.playSound(21);
				break;
			case 4:
				MusicPlayer.playSound(22);
				break;
			case 5:
				MusicPlayer.playSound(23);
				break;
			case 6:
				MusicPlayer.playSound(24);
				break;
			case 7:
				MusicPlayer.playSound(25);
				break;
			case 8:
				MusicPlayer.playSound(26);
				break;
			case 9:
				MusicPlayer.playSound(27);
				break;
			}
			if (tilesCount.getCombo() > 9)
				MusicPlayer.playSound(27);
		}
	}

	/**
	 * Checks both sides, so one call can swap in the next ally and the next enemy; returns true if
	 * either current fighter was dead.
	 */
	private final boolean checkCurrentStatus() {
		boolean isSomeOneDeath = false;
		if (battleLine.getCurrentAlliance().isDeath()) {
			showNextAlliance();
			isSomeOneDeath = true;
		}
		if (battleLine.getCurrentEnemy().isDeath()) {
			showNextEnemy();
			isSomeOneDeath = true;
		}
		return isSomeOneDeath;
	}

	/**
	 * Walks every list and skips names already seen, so each distinct actor has its skill sprites
	 * loaded once.
	 */
	private final void init(List<KActor>... allLists) {
		HashMap<String, IActor> initMap = new HashMap<String, IActor>();
		for (List<KActor> actors : allLists) {
			for (KActor allianceActor : actors) {
				if (!initMap.containsKey(allianceActor.name)) {
					IActor iActor = new IActor(allianceActor);
					initMap.put(allianceActor.name, iActor);
					initSprite(allianceActor);
				}
			}
		}
	}

	/**
	 * The actor's skill name is resolved to a KSkill first; a missing name loads nothing.
	 */
	private final void initSprite(KActor actor) {
		if (actor.skill != null) {
			KSkill skill = KProject.getSkill(actor.skill);
			initSprite(skill);
		}
	}

	/**
	 * Loads the play, hit and effect sprites of a skill; null entries are skipped by the string
	 * overload.
	 */
	private final void initSprite(KSkill skill) {
		if (skill != null) {
			initSprite(skill.play);
			initSprite(skill.hit);
			initSprite(skill.effect);
		}
	}

	/**
	 * Loads a sprite only on a cache miss, so repeated names cost nothing.
	 */
	private final void initSprite(String spriteName) {
		if (spriteName != null && !spriteMap.containsKey(spriteName)) {
			KSprite sprite = KProject.getSprite(spriteName);
			spriteMap.put(spriteName, sprite);
		}
	}

	@Override
	public void act(float delta) {
		// While paused only the menu scene animates. timeScale scales time for everything else.
		if (isPause) {
			if (menuScene != null) {
				menuScene.act(delta);
			}
		} else
			super.act(timeScale * delta);
	}

	public final void pause() {
		isPause = true;
	}

	public final void run() {
		isPause = false;
	}

	/**
	 * BACK toggles the exit menu while the battle is unfinished and is always consumed, even after
	 * the battle ends; any other key is left unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode) {
		if (keyCode == Input.Keys.BACK) {
			if (!isFinish) {
				if (menuScene == null) {
					showExitMenu();
				} else {
					hideExitMenu();
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		return onKeyDown(keycode);
	}

	public void setBattleListener(BattleListener battleListener) {
		this.battleListener = battleListener;
	}

	/**
	 * isFinish is set before anything else so BACK is ignored while the result menu is up.
	 */
	private final void showVictory() {
		isFinish = true;
		menuScene = initVictoryMenu();
		addActor(menuScene);
		GameOne.setOne(GameOne.victory);
		pause();
	}

	private final void showfailure() {
		isFinish = true;
		menuScene = initFailureMenu();
		addActor(menuScene);
		GameOne.setOne(GameOne.failure);
		pause();
	}

	private final void showExitMenu() {
		menuScene = initExitMenu();
		addActor(menuScene);
		GameOne.setOne(GameOne.suspended);
		pause();
	}

	/**
	 * Closes whatever overlay is in menuScene, not only the exit menu, and resumes; it does
	 * nothing when no overlay is open.
	 */
	private final void hideExitMenu() {
		if (menuScene != null) {
			getRoot().removeActor(menuScene);
			menuScene = null;
			GameOne.setOne(GameOne.restore);
			run();
		}
	}

	/**
	 * displayScore is the larger of current gold and the stored "high score". Gold 120 against 100
	 * saves and shows 120; gold 80 shows 100 and saves nothing. The font is kept in a field so
	 * dispose() can release it.
	 */
	private final IScene initVictoryMenu() {
		KScene scene = KProject.getScene("victory");
		final IScene imgBackScene = new IScene(scene);
		imgBackScene.setBackgroundColor(SHADOW);
		imgBackScene.addClickListener("menu_button", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				MusicPlayer.playSound(0);
				GameOne.setOne(GameOne.restore);
				GameUtil.back();
				if (battleListener != null) {
					battleListener.onVictory(battleLine.getAlliances(),
							battleLine.getEnemies(), goldActor.getNumber());
				}
			}
		});
		NumberActor myGold = new NumberActor();
		imgBackScene.add("gold", myGold);
		myGold.setNumber(goldActor.getNumber());

		// 最高分数。
		int highestScore = RMS.getInt(GameUtil.getInstance(), "high score");

		// 当前金币超过最高分时以当前金币为准。
		final int displayScore = goldActor.getNumber() > highestScore ? goldActor
				.getNumber() : highestScore;

		if (goldActor.getNumber() > highestScore) {
			RMS.save(GameUtil.getInstance(), "high score", goldActor.getNumber());
		}

		if (battleListener != null) {
			battleListener.onHighScore(displayScore);
		}
		{
			maxScoreFont = new BitmapFont(Gdx.files.internal("fonts/font.fnt"),
					Gdx.files.internal("fonts/font.png"), false);
			NumberActor max_score = new NumberActor(displayScore, maxScoreFont);
			imgBackScene.add("max_score", max_score);

			ClickListener listener = new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (battleListener != null) {
						battleListener.onSendScore(displayScore);
					}
				}
			};
			max_score.addListener(listener);
			imgBackScene.addClickListener("v1", listener);
			imgBackScene.addClickListener("v2", listener);
		}

		GameOne.tijiao(displayScore);
		return imgBackScene;
	}

	/**
	 * Picks the layout by Hero.Fuh: 0 gives "afailed" with menu and revive buttons, anything else
	 * gives "failed" with only the menu button.
	 */
	private final IScene initFailureMenu() {
		IScene imgBackScene;
		if (Hero.Fuh == 0) {
			KScene scene = KProject.getScene("afailed");
			imgBackScene = new IScene(scene);
			imgBackScene.setBackgroundColor(SHADOW);
			imgBackScene.addClickListener("menu", new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					MusicPlayer.playSound(0);
					GameOne.setOne(GameOne.restore);
					GameUtil.back();
					if (battleListener != null) {
						battleListener.onFailure(battleLine.getAlliances(),
								battleLine.getEnemies());
					}
				}
			});
			imgBackScene.addClickListener("fuhuo", new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					MusicPlayer.playSound(0);
					GameOne.setOne(GameOne.restore);
					// On success, the battle line's actions are cleared and Hero.Fuh becomes 1 so
					// the next failure offers no revive. The overlay closes and play resumes, and
					// after 0.5 s the first ally gets Integer.MAX_VALUE life, returns to "stand"
					// and the life bar is refreshed. isFinish is cleared so BACK works again,
					// while a failed check leaves the menu open.
					GameOne.checkFee(new appboolean() {
						@Override
						public void smsOK() {
							battleLine.cleanActions();
							Hero.Fuh = 1;
							hideExitMenu();
							addAction(Actions.delay(0.5f, new Action() {
								@Override
								public boolean act(float delta) {
									battleLine.getAlliances().get(0)
											.lifeUp(Integer.MAX_VALUE);
									battleLine.getAlliances().get(0)
											.play("stand");
									myLife.toWidthPercent(battleLine
											.getCurrentAlliance()
											.getLifePercent());
									return true;
								}
							}));
							isFinish = false;
						}

						@Override
						public void smsFail() {
						}

					}, 0);

				}
			});
		} else {
			KScene scene = KProject.getScene("failed");
			imgBackScene = new IScene(scene);
			imgBackScene.setBackgroundColor(SHADOW);
			imgBackScene.addClickListener("menu_button", new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					MusicPlayer.playSound(0);
					GameOne.setOne(GameOne.restore);
					GameUtil.back();
					if (battleListener != null) {
						battleListener.onFailure(battleLine.getAlliances(),
								battleLine.getEnemies());
					}
				}
			});
		}
		return imgBackScene;
	}

	/**
	 * "yes" restarts music 0 and returns to the previous screen; "no" closes the overlay and
	 * resumes the battle.
	 */
	private final IScene initExitMenu() {
		KScene scene = KProject.getScene("exit");
		final IScene imgBackScene = new IScene(scene);
		imgBackScene.setBackgroundColor(SHADOW);
		imgBackScene.addClickListener("yes_button", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				MusicPlayer.playSound(0);
				MusicPlayer.playMusic(0);
				GameOne.setOne(GameOne.restore);
				GameUtil.back();
				hideExitMenu();
			}
		});
		imgBackScene.addClickListener("no_button", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				MusicPlayer.playSound(0);
				hideExitMenu();
				GameOne.setOne(GameOne.restore);
				run();
			}
		});
		return imgBackScene;
	}

	public interface BattleActionListener {
		// 对另外一个执行动作的时候。
		void onPause();

		void onRun();

		// 显示成功对话框
		void onShowSucceed();

		// 显示失败对话框。
		void onShowFailure();
	}

	/**
	 * Optional owner callbacks, each null-checked before use: onHighScore fires when the victory
	 * menu is built, onSendScore when the score is tapped, and onVictory or onFailure when the
	 * result menu's button returns to the previous screen.
	 */
	public interface BattleListener {
		// 胜利
		void onVictory(List<IActor> alliances, List<IActor> enemies, int gold);

		// 失败
		void onFailure(List<IActor> alliances, List<IActor> enemies);

		// 发送分数
		void onSendScore(int score);

		// 修改游戏里的最高分
		void onHighScore(int score);
	}

}
