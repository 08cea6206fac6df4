/*
 * Runs the main menu screen as one scene2d actor that paints its own layers and handles raw
 * touches, in three states: castle map, hero upgrade, and castle setup before a battle. The
 * constructor loads textures, heroes (from the save when one exists) and buttons. addActor must
 * then put the map pane, buttons and hero actors on the stage and attach their listeners. cMS
 * switches state by hiding every widget and reshowing those of the new state. draw paints the
 * state's screen plus the shop and low-money overlays, and touchDown routes taps to the tab bar,
 * difficulty and hero cards and the start button, gated by the two overlay flags. Purchases and
 * wins call Savedat.Save with the hero actors, while money, unlocks and difficulty live in static
 * Hero fields.
 */
package com.obmetra.game;

import com.soltarix.dalianmenga.FullscreenActivity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.dorvalia.sdk.GameOne;
import com.dorvalia.sdk.appboolean;
import com.zenvitor.sharing.Formula;
import com.zenvitor.sharing.Hero;
import com.elrotix.gdx.util.GDXUtil;
import com.obmetra.check.CheckData;
import com.obmetra.game.util.Debug;
import com.obmetra.game.util.KProject;
import com.obmetra.game.util.MusicPlayer;

import game.keyroy.puzzle.models.skills.EnemySkill;
import game.keyroy.puzzle.util.GameUtil;
import game.puzzle.model.KActor;
import game.puzzle.model.KCastle;
import game.puzzle.model.KImage;
import game.puzzle.model.KSkill;
import game.puzzle.model.gdx.IActor;
import game.puzzle.stages.BattleStage;

import java.util.ArrayList;
import java.util.List;

public class Totalworld extends com.badlogic.gdx.scenes.scene2d.Actor  {
	public WorldX world;
	public Texture[]image,linshi;
	public Texture[]mapTextures; 
	public Sprite[]mapSprites; 
	public Texture shop,books;
	public IActor []iActor;
	public IActor enemyPreview;
	/**
	 * Values of mainState, chosen by cMS; draw, touchDown and BACK switch on them.
	 */
	public static final byte GAME_world = 0;
	public static final byte GAME_Hero = 1;
	public static final byte GAME_Role = 2;
	/**
	 * Static, so it is shared by every instance and stays -1 until the constructor's first cMS
	 * call.
	 */
	public static int mainState=-1;
	KCastle kcastle;
	/**
	 * Stand positions of the three heroes, one row per hero; cMS shifts them per state.
	 */
	public int[][]iActXY={{160,450},{150,440},{160,450}};
	/**
	 * Base upgrade price of skill slot 0, 1 and 2, used by Getmoney.
	 */
	public int[]Rolemone={280,480,680};
	public int index=0;
	/**
	 * Selected difficulty, a row index into Hero.difficulty and nandu.
	 */
	public int nand=0;
	public int HeroIndex=0;
    /**
     * Each row is {selected image, unselected image, x, y, hero-tab selected image, hero-tab
     * unselected image}. Row i is both difficulty i on the map screen and hero i on the hero
     * screen, and its x,y also anchors the 155×92 touch area.
     */
    public int[][]nandu={{5,6,4,53,27,28},{7,8,163,53,29,30},{9,10,321,53,31,32}};
	public int RoleIndex=0;
	/**
	 * The tab bar's y; draw and touchDown share it so the images and touch areas line up.
	 */
	int barY=632;
	List<KActor> alliances;
	List<KActor> enemies;
	/**
	 * Vertical offset of each skill icon in DrawRole, one per skill slot.
	 */
	public int[]skillY ={200,350,500}; 
    MapWorld map;
    public Sprite lo23;
    ImageButton []shopButtons;
    ImageButton zengja;
    ImageButton oplay;
    ImageButton onplay;
    
    /**
     * Price grows with level and slot. For example, level 1 in slot 0 costs 280 + 0 = 280; level 2
     * in slot 1 costs 480 + 1*(2+400+100) = 982; level 3 in slot 2 costs 680 + 2*(3+400+200) =
     * 1886.
     */
    public int Getmoney(int lv,int i){
    	return Rolemone[i] + ((lv -1) * (lv + 400 + i *100));
    }
    /**
     * Shows only the hero at index id. Any id outside 0..2, such as the 100 used elsewhere, hides
     * all of them.
     */
    public void Visible(int id){
    	for (int i = 0; i < iActor.length; i++) {
	   		if(id==i){
	   			iActor[i].setVisible(true);
	   		}else{
	   			iActor[i].setVisible(false);
	   		}
    	}
    }
	public Totalworld(WorldX word) {
		world=word;
		image=new Texture [38];
		linshi=new Texture [9];
		// Castle names are "cast" plus a 1-based number, so "cast3" stores its background source
		// at nameMap[2]. Numbers with no castle stay null and get the default field texture below.
		List<KCastle> list = KProject.getAllCastles(FullscreenActivity.context);
		Hero.nameMap=new String[list.size()];
		for (KCastle castle : list) {
			KImage adImage =new KImage(castle.background);
			String ename=castle.name.replace("cast", "");
			int castleNumber= Integer.parseInt(ename);
			Hero.nameMap[castleNumber-1]=adImage.source;
		}
		mapTextures = new Texture[Hero.nameMap.length];
		mapSprites= new Sprite[mapTextures.length];
		for (int i = 0; i < mapTextures.length; i++) {
			if(Hero.nameMap[i]!=null){
				mapTextures[i]=GT.Texture(Hero.nameMap[i]);
			}else{
				mapTextures[i]= GT.Texture("battle_field_1.jpg");
			}
		
		}
		shop=GT.Texture("shop.png");
		books=GT.Texture("books.png");
		for (int i = 0; i < mapTextures.length; i++) {
			mapSprites[i]= new Sprite(mapTextures[i]);
			mapSprites[i].setSize(371,86);
		}
		
		// image holds lo0.jpg then lo1.png to lo37.png, and draw and the buttons pick entries by
		// index.
		image[0]=GT.Texture("lo0.jpg");
		for (int i = 1; i < image.length; i++) {
			image[i]=GT.Texture("lo"+i+".png");
		}
		for (int i = 0; i < linshi.length; i++) {
			linshi[i]=GT.Texture("ls"+i+".png");
		}
		// iActXY has three rows and addSkills uses indices 0 to 2, so Hero.name is expected to
		// have exactly three entries.
		iActor =new IActor[Hero.name.length];
		for (int i = 0; i < iActor.length; i++) {
			iActor[i]=new IActor(Hero.name[i]);
			KActor ba=iActor[i].getActor();
			// With a save, stats come from the stored actor but its actions are taken from the
			// freshly built one, so animations still come from the definition.
			if(Savedat.isRecord){
			KActor act=Savedat.readKActor(i+1);
			act.actions=ba.actions;
			iActor[i].set(act);
			}
			iActor[i].play("stand");
			iActor[i].setPosition(iActXY[i][0], iActXY[i][1]-10);
		}
		if(!Savedat.isRecord){
			addSkills();
		}
	
		// Built from image[23], but lo23 is not drawn in this class.
		lo23 = new Sprite(image[23]);
		
		shopButtons=new ImageButton[5];
		int[]shopY={150,250,340,430,520};
		for (int i = 0; i < shopButtons.length; i++) {
			shopButtons[i]=GT.ImageButton(linshi[6], linshi[7], 86,68, 345, shopY[i]);
		}
		zengja=GT.ImageButton(linshi[2], linshi[1], 52,51, 204, 0);
		oplay=GT.ImageButton(image[4], image[3], 85,43, 359, 4);
		onplay=GT.ImageButton(image[3], image[4], 85,43, 359, 4);
		// The upgrade buttons must exist before cMS runs below, since cMS hides them.
		upgrade0=GT.ImageButton(image[25], image[26], 47,46, 406, 259);
		upgrade1=GT.ImageButton(image[25], image[26], 47,46, 406, 409);
		upgrade2=GT.ImageButton(image[25], image[26], 47,46, 406, 555);
   
		 map=new MapWorld(word);
		
		// Sets the starting state. enemyPreview is still null here, so the stage removal in cMS is
		// skipped.
		cMS(GAME_world);
	}
	
	/**
	 * Gives each new hero three skills in a fixed order. That order defines slots 0 to 2, which
	 * xiaohao prices and upgrades and DrawRole lays out. The ox/oy values shift where a skill or
	 * actor is placed relative to its default.
	 */
	public void addSkills() {
	
		iActor[0].getActor() .skills.add(KProject.getSkill("a1"));
		iActor[0].getActor() .skills.add(KProject.getSkill("a2"));
		  KSkill a3=KProject.getSkill("a3");
		  a3.ox=-10;
	
	    iActor[0].getActor().skills.add(a3);
	    
	    iActor[1].getActor().oy=-20; 
	    iActor[1].getActor(). getSkill().ox=-100;
	    iActor[1].getActor().getSkill().oy=20;
	    iActor[1].getActor().skills.add(KProject.getSkill ("b1"));
	    iActor[1].getActor() .skills.add(KProject.getSkill("b2"));
	    iActor[1].getActor() .skills.add(KProject.getSkill("b3"));
	   
		iActor[2].getActor().oy=-8;
		iActor[2].getActor(). getSkill().ox=-120;
		iActor[2].getActor().getSkill().oy=10;

		KSkill c1=KProject.getSkill("c1");
		c1.ox=-35;c1.oy=20;	
	    iActor[2].getActor().skills.add(c1);
	    KSkill c2=KProject.getSkill("c2");
	    c2.ox=40;c2.oy=10;
	    iActor[2].getActor().skills.add(c2);
	    iActor[2].getActor() .skills.add(KProject.getSkill("c3"));
	
}
	ImageButton upgrade0;
	ImageButton upgrade1;
	ImageButton upgrade2;
/**
 * Insertion order is the scene2d draw order, so the hero actors added last draw over the map pane
 * and buttons.
 */
public void addActor(Stage stage){
stage.addActor(map.Pane);
stage.addActor(zengja);
for (int i = 0; i < shopButtons.length; i++) {
	stage.addActor(shopButtons[i]);
}
stage.addActor(oplay);
stage.addActor(onplay);
stage.addActor(upgrade0);
stage.addActor(upgrade1);
stage.addActor(upgrade2);
for (int i = 0; i < iActor.length; i++) {
	stage.addActor(iActor[i]);

}
addListener();

// Starts on the map screen with the shop closed and every hero hidden, matching cMS(GAME_world).
zengja.setVisible(true);
oplay.setVisible(true);
onplay.setVisible(false);
upgrade0.setVisible(false);
upgrade1.setVisible(false);
upgrade2.setVisible(false);
for (int i = 0; i < iActor.length; i++) {
	iActor[i].setVisible(false);
}
for (int i = 0; i < shopButtons.length; i++) {
	shopButtons[i].setVisible(false);

}

}
/**
 * The shop and low-money flags are not cleared here, so the overlays keep their own state across a
 * switch.
 */
public void cMS(int id){
	mainState=id;
	kcastle=null;
	upgrade0.setVisible(false);
	upgrade1.setVisible(false);
	upgrade2.setVisible(false);
	zengja.setVisible(false);
	for (int i = 0; i < shopButtons.length; i++) {
		shopButtons[i].setVisible(false);

	}
	// Only the removal depends on the check. enemyPreview is cleared in every case.
	if(enemyPreview != null)
	  world.stage.getRoot(). removeActor(enemyPreview);
	  enemyPreview=null;
	   Visible(100);
	
	switch (mainState) {
	case GAME_world: 
		index=0;
		Visible(100);
		map.Pane.setVisible(true);
		zengja.setVisible(true);
	break;case GAME_Hero: 
		for (int i = 0; i < iActor.length; i++) {
		iActor[i].setPosition(iActXY[i][0], iActXY[i][1]-10);
		}
		HeroIndex=0;
		Visible(HeroIndex);
		upgrade0.setVisible(true);
		upgrade1.setVisible(true);
		upgrade2.setVisible(true);
		map.Pane.setVisible(false);
		zengja.setVisible(true);
	
	break;case GAME_Role: 
		kcastle =KProject.getCastle("cast"+(MapWorld.ID+1));
Debug.setLevel(nand);
		enemies = new ArrayList<KActor>();
	
	
		for (int i = 0; i < iActor.length; i++) {
			iActor[i].setPosition(iActXY[i][0]-20, iActXY[i][1]);
		}
	
		for (int i = 0; i < kcastle.guards.size(); i++) {
		
			KActor bt=KProject.getActor(kcastle.guards.get(i));
			// Each guard's level is its minLevel plus the difficulty's level offset in column 1 of
			// Hero.difficulty.
			Formula.addIActor(bt, kcastle.guards.get(i).minLevel+Hero.difficulty[nand][1]);
			// HIDE and LOCK values scale with difficulty: 10 at nand 0, 30 at nand 1, 50 at nand
			// 2.
			EnemySkill hide=new EnemySkill(EnemySkill.SkillType.HIDE, nand*20+10);
			EnemySkill lock=new EnemySkill(EnemySkill.SkillType.LOCK, nand*20+10);
		// On the first difficulty, weak guards (level 2 or lower) get a quarter of their hp,
		// rounded down: 203 becomes 50.
		if(nand==0&&bt.level<=2)	{
			bt.hp=bt.hp/4;
		}
		    
			bt.skills.add(hide);
			bt.skills.add(lock);
			enemies.add(bt);
		}
		// The preview is a separate, unscaled actor built from the first guard, so the castle
		// needs at least one guard. It is reversed so that it faces the hero.
		KActor abt=KProject.getActor(kcastle.guards.get(0));
		
		enemyPreview = new IActor(abt );enemyPreview.setReverse(true);
		enemyPreview.play("stand");
		enemyPreview.setPosition(350, 450);
		world.stage.addActor(enemyPreview);
		enemyPreview.setVisible(true);
		Visible(RoleIndex);
		map.Pane.setVisible(false);
		// Only the selected hero fights. touchDown rebuilds this list when the card changes.
		alliances = new ArrayList<KActor>();
		alliances.add(iActor[RoleIndex].getActor());
	break;default: 
	break;
	}
}
/**
 * The battle stage is built before cMS resets the menu, because cMS clears kcastle, whose
 * background and enemy list are read here.
 */
public void startBattle() {
	MusicPlayer.playMusic(1);
	Hero.Fuh=0;
	BattleStage battleStage = new BattleStage(kcastle.background, alliances, enemies);
	 
	GameUtil.showNext(battleStage);
	world.inputSet = false;
	cMS(GAME_world);
	battleStage.setBattleListener(new BattleStage.BattleListener() {
	
		@Override
		public void onVictory(List<IActor> alliances, List<IActor> enemies, int remainingHP) {
	world.inputSet = false;
	cMS(GAME_world);
	CheckData.setChecKpoint(MapWorld.ID, 0, 0);
	Hero.mone.addValue(remainingHP);
	map.Pane.setScrollY(CheckData.inde()*110);
	// A win raises the hero one level only while its level is at most the castle number plus the
	// difficulty offset. With ID 0 and offset 0, levels 1 and below rise, so replaying one castle
	// cannot level without bound.
	if(iActor[RoleIndex].getActor().level<=MapWorld.ID+1+Hero.difficulty[nand][1]){
		iActor[RoleIndex].getActor().level++;
		Formula.SetIActor(iActor[RoleIndex].getActor(),iActor[RoleIndex].getActor().level);
	}
    MusicPlayer.playMusic(0);
	Savedat.Save(iActor);
		}
	
		@Override
		public void onFailure(List<IActor> alliances, List<IActor> enemies) {
	world.inputSet = false;
	cMS(GAME_world);
	MusicPlayer.playMusic(0);
		}
	
		@Override
		public void onSendScore(int score) {
			GameOne.setOne(8);
		}
	
		@Override
		public void onHighScore(int score) {
		}
	});
}
@Override
public void act(float delta) {
}
public boolean shangd,tandh;
public void goumai(){
	if(mainState==GAME_Role)return;
	if(!shangd){
		if(mainState==GAME_world)
			map.Pane.setVisible(false);
		if(mainState==GAME_Hero){
			upgrade0.setVisible(false);
			upgrade1.setVisible(false);
			upgrade2.setVisible(false);
			Visible(100);
		}
	shangd=true;
	for (int i = 0; i < shopButtons.length; i++) {
		shopButtons[i].setVisible(true);

	}
	}
}
public void addListener(){
	zengja.addListener(new InputListener(){
		@Override
		public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
			MusicPlayer.playSound(0);
			goumai();
			return true;
		}
	});
	for (int i = 0; i < shopButtons.length; i++) {
		final int j=i;

		  shopButtons[i].addListener(new InputListener() {
			  int[]fei={1000,4000,8000,10000,30000};
			@Override
			public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
				if(shangd){
					MusicPlayer.playSound(0);
					  GameOne.checkFee(new appboolean() {
							
							@Override
							public void smsOK() {
								Hero.mone.addValue(fei[j]);
								Savedat.Save(iActor);
							}
							
							@Override
							public void smsFail() {
								
							}
						}, j+5);
				}
				return true;
			}
		});
		  
	}
	oplay.addListener(new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
			MusicPlayer.playSound(0);
			 
			MusicPlayer.pause();
			  MusicPlayer.backPlay=false;
		      MusicPlayer.soundPlay=false;
			oplay.setVisible(false);
			onplay.setVisible(true);
			
			return true;
		}
	});
	onplay.addListener(new InputListener() {
		
		@Override
		public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
			MusicPlayer.playSound(0);

			  MusicPlayer.backPlay=true;
		      MusicPlayer.soundPlay=true;
			  MusicPlayer.resume();
			  
				oplay.setVisible(true);
				onplay.setVisible(false);
			return true;
		}
	});
	upgrade0.addListener(new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
			MusicPlayer.playSound(0);
			xiaohao(0);
			return true;
		}
	});	
	upgrade1.addListener(new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
			MusicPlayer.playSound(0);

			xiaohao(1);
			return true;
		}
	});
	upgrade2.addListener(new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
			MusicPlayer.playSound(0);

			xiaohao(2);
			return true;
		}
	});
}

@Override
public boolean fire(Event e) {
return true;}
@Override
public boolean notify(Event event, boolean capture) {
return true;}
/**
 * Truncates the coordinates and returns false, so the event is not marked as handled.
 */
public boolean touchDown(float x, float y, int pointer, int button) {
 touchDown((int)x, (int)y);
return false;
}
public boolean tap (float x, float y, int count, int button){
return false;}
/**
 * The 352×259 popup and the 441-wide shop panel are centred horizontally by the same formulas
 * touchDown uses for their close areas, so both must change together.
 */
public void shangdian(SpriteBatch batch){

	if(tandh)
		GT.drawImage(batch, 
			shop,(GT.getWidth-352)/2 ,
		(GT.getHeight-259)/2);
	
	
	{if(shangd)
		GT.drawImage(batch, 
				linshi[5],
				(GT.getWidth-441)/2 ,
				100f);
	}
}
@Override
public void draw(SpriteBatch batch, float arg1) {
GT.drawImage(batch, 
		image[0],
		0,  0);
// Money is drawn at a fixed x, just below the top edge by the font's cap height plus 10.
GDXUtil.drawMultiLine(batch, Hero.mone.toString(), 76, 
		GT.getHeight-((int)GDXUtil.bitmapFont.getCapHeight()+10),
		new Color(255, 255, 255,1));
// index 0 is the map tab and 1 the hero tab; each pair of images shows which tab is active.
if(index==0){
	GT.drawImage(batch, 
			image[11], 0, barY);
	GT.drawImage(batch, 
			image[14], 238, barY);
}else{
	GT.drawImage(batch, 
			image[12], 0, barY);
	GT.drawImage(batch, 
			image[13], 238, barY);
}
switch (mainState) {
case GAME_world: 
for (int i = 0; i < Hero.difficulty.length; i++) {
	// The selected difficulty uses its highlighted image, shifted by 13,6. Locked difficulties 1
	// and 2 get a lock overlay while column 0 of their Hero.difficulty row is 0.
	if(nand==i){
		GT.drawImage(batch, 
				image[nandu[i][0]], nandu[i][2]+13,
		        nandu[i][3]+6);
	}else{
		GT.drawImage(batch, 
				image[nandu[i][1]], nandu[i][2],
                nandu[i][3]);
		if(i==1&&Hero.difficulty[i][0]==0)
			GT.drawImage(batch,
					image[15], nandu[i][2]+8,
					nandu[i][3]+10);
		if(i==2&&Hero.difficulty[i][0]==0)
			GT.drawImage(batch,
					image[16], nandu[i][2]+8,
					nandu[i][3]+10);
	}
}
break;case GAME_Hero: 
int offset=10;
	if(HeroIndex==0)
GT.drawImage(batch, 
		image[24], 15,165);
	if(HeroIndex==1)
		GT.drawImage(batch, 
				image[36],15,165);
	if(HeroIndex==2)
		GT.drawImage(batch, 
				image[37],15,165);
	for (int i = 0; i < nandu.length; i++) {
		if(HeroIndex==i){
			GT.drawImage(batch, 
					image[nandu[i][4]], nandu[i][2]+13,
			        nandu[i][3]+6);
		}else{
			GT.drawImage(batch, 
					image[nandu[i][5]], nandu[i][2],
	                nandu[i][3]);
		}
	}
	// Hero.Ren[i] is 0 while hero i is locked. Heroes 1 and 2 get lock overlays here and on the
	// setup cards.
	if(Hero.Ren[1]==0)
		GT.drawImage(batch, 
				linshi[3], nandu[1][2],nandu[1][3]);
	if(Hero.Ren[2]==0)
		GT.drawImage(batch, 
				linshi[4], nandu[2][2],nandu[2][3]);
	DrawRole(batch,iActor[HeroIndex],offset);
	
	break;case GAME_Role: 
		GT.drawImage(batch, image[35], 0,0);
		// The strip shows the selected castle's background, the same texture that startBattle
		// uses.
		GT.drawImage(batch, 
				mapTextures[MapWorld.ID], 0, 178);
		GT.drawImage(batch,
				image[33], 0, 173);
		int[]cardX={35,171,308};
		GT.drawImage(batch, 
				image[34], cardX[RoleIndex],362);
		if(Hero.Ren[1]==0)
			GT.drawImage(batch,
					linshi[0], cardX[1]+6,376);
		if(Hero.Ren[2]==0)
			GT.drawImage(batch,
					linshi[8], cardX[2]+6,376);
		GDXUtil.drawMultiLine(batch,"LV:"+iActor[RoleIndex].getActor().level,30,
				GT.getHeight-((int)GDXUtil.bitmapFont.getCapHeight()+191),
				new Color(255,255,255,1));
	
		// Shows the first guard's scaled level from the enemy list, not the unscaled preview
		// actor.
		KActor bt=enemies.get(0);
		GDXUtil.drawMultiLine(batch,
				"LV:"+bt.level,
				401,
				GT.getHeight-((int)GDXUtil.bitmapFont.getCapHeight()+191),
				new Color(255, 255, 255,1));

	break;default: 
	break;
	}

shangdian(batch);
}
/**
 * The price comes from the skill's level before the increment, so level 1 to 2 in slot 0 costs
 * 280. Hero 0 gains attack in every slot, hero 1 gains attack in slot 0 and hp otherwise, and hero
 * 2 gains attack in slots 0 and 1 and hp in slot 2, which matches the fields DrawRole shows.
 * Without enough money it opens the low-money popup and hides the panel underneath.
 */
public void xiaohao(int slot) {
KSkill itm=iActor[HeroIndex].getActor().skills.get(slot);
if(Hero.mone.mon()>=Getmoney(itm.level, slot)){
	MusicPlayer.playSound(1);
	  
	Hero.mone.subValue(Getmoney(itm.level, slot));
	itm.level++;
	if(HeroIndex==0)
	itm.attack+=10;	
	if(HeroIndex==1){
		if(slot==0){
	itm.attack+=10;	
		}else{
			itm.hp+=10;
		}
	}if(HeroIndex==2){

		if(slot==0||slot==1){
			itm.attack+=10;	
				}else{
					itm.hp+=10;
				}
	}
}else{if(!tandh){
	if(mainState==GAME_Hero){
		upgrade0.setVisible(false);
		upgrade1.setVisible(false);
		upgrade2.setVisible(false);
		Visible(100);
	}
	tandh=true;}
}
}

/**
 * Draws the hero's level, hp, power and attack, then, for each skill slot, its icon, next upgrade
 * price, level, cost and upgraded stat. offset moves the whole panel vertically.
 */
public void DrawRole(SpriteBatch batch,IActor iact,int offset){

GDXUtil.drawMultiLine(batch,iact.getActor().level+"",90,offset+395,new Color(255, 255, 255,1));

	GDXUtil.drawMultiLine(batch,iact.getActor().hp+"",90,offset+345,new Color(255, 255, 255,1));

	GDXUtil.drawMultiLine(batch,iact.getActor().power+"",90,offset+290,new Color(255, 255, 255,1));

	GDXUtil.drawMultiLine(batch,iact.getActor().attack+"",90,offset+240,new Color(255, 255, 255,1));
	for (int i = 0; i < iact.getActor().skills.size(); i++) {
		KSkill itm=iact.getActor().skills.get(i);
		KImage kimage =new KImage(itm.icon);
		// The icon is cut from the books sheet, and y is flipped from a top-down offset. skillY
		// holds one offset per slot, so a fourth skill would index past it.
		TextureRegion textureRegion = new TextureRegion(books, kimage.x,kimage.y,kimage.w,kimage.h);
		batch.draw(textureRegion,287,(GT.getHeight-(kimage.h+skillY[i]-offset)));
		
if(i==0){
	GDXUtil.drawMultiLine(batch,Getmoney(itm.level,0)+"",310,offset+510,new Color(255, 255, 255,1));
GDXUtil.drawMultiLine(batch,itm.level+"",400,offset+609,new Color(255, 255, 255,1));

GDXUtil.drawMultiLine(batch,itm.cost+"",400,offset+579,new Color(255, 255, 255,1));

GDXUtil.drawMultiLine(batch,itm.attack+"",400,offset+549,new Color(255, 255, 255,1));}
if(i==1){
	GDXUtil.drawMultiLine(batch,Getmoney(itm.level,1)+"",310,offset+360,new Color(255, 255, 255,1));
	GDXUtil.drawMultiLine(batch,itm.level+"",400,offset+460,new Color(255, 255, 255,1));

	GDXUtil.drawMultiLine(batch,itm.cost+"",400,offset+430,new Color(255, 255, 255,1));


	if(HeroIndex==1){
		GDXUtil.drawMultiLine(batch,itm.hp+"",400,offset+400,new Color(255, 255, 255,1));
	}else{
		GDXUtil.drawMultiLine(batch,itm.attack+"",400,offset+400,new Color(255, 255, 255,1));
	}
}
if(i==2){
	GDXUtil.drawMultiLine(batch,Getmoney(itm.level,2)+"",310,offset+210,new Color(255, 255, 255,1));
GDXUtil.drawMultiLine(batch,itm.level+"",400,offset+310,new Color(255, 255, 255,1));

GDXUtil.drawMultiLine(batch,itm.cost+"",400,offset+280,new Color(255, 255, 255,1));

if(HeroIndex==1||HeroIndex==2){
	GDXUtil.drawMultiLine(batch,itm.hp+"",400,offset+250,new Color(255, 255, 255,1));
	
}
else{

	GDXUtil.drawMultiLine(batch,itm.attack+"",400,offset+250,new Color(255, 255, 255,1));
	
}


}
	}
}
/**
 * Reshows the upgrade panel hidden by goumai or xiaohao, and only on the hero screen.
 */
public void restoreHeroPanel(){
	if(mainState==GAME_Hero){
		upgrade0.setVisible(true);
		upgrade1.setVisible(true);
		upgrade2.setVisible(true);
		Visible(HeroIndex);
	}
}
public void touchDown(int x,int y){
	// The first popup area closes the popup and opens the shop; the second only closes it. Neither
	// returns, so the same touch is then tested against the shop or tab areas below.
	if(tandh){
	if(GT.touch(x,y,
			35+(GT.getWidth-352)/2,
			155+(GT.getHeight-259)/2,95,82)){
		tandh=false;
		restoreHeroPanel();
		goumai();
	}if(GT.touch(x,y,
			219+(GT.getWidth-352)/2,
			151+(GT.getHeight-259)/2,109,90)){
		tandh=false;
		restoreHeroPanel();
	}}
	// While the shop is open, only its close area is handled here; the shop buttons take their own
	// touches through scene2d.
	if(shangd){if(GT.touch(x,y,
			(GT.getWidth-441)/2+384,
			100,57,54)){
		shangd=false;
		for (int i = 0; i < shopButtons.length; i++) {
			shopButtons[i].setVisible(false);
	
		}
		if(mainState==GAME_world)
			map.Pane.setVisible(true);
		if(mainState==GAME_Hero){
			upgrade0.setVisible(true);
			upgrade1.setVisible(true);
			upgrade2.setVisible(true);
			Visible(HeroIndex);
		}
		return;
	}}else{
		// The tab bar does not respond during castle setup.
		if(mainState!=GAME_Role){
			if(index==0){
				if(GT.touch(x,y,238,barY,238,100)){
					MusicPlayer.playSound(0);

					index=1;
					cMS(GAME_Hero);
				}
			}else{if(GT.touch(x,y,0,barY,238,100)){
				MusicPlayer.playSound(0);
				index=0;
				cMS(GAME_world);
			}
			}
		}
switch (mainState){
	case GAME_world:
		for (int i = 0; i < Hero.difficulty.length; i++) {
			// Column 0 of a Hero.difficulty row is 1 once unlocked. Tapping an unlocked difficulty
			// selects it and rescrolls the map; tapping a locked one starts a fee check with id i,
			// and its success unlocks and saves.
			if(Hero.difficulty[i][0]==1){
			if(GT.touch(x, y, nandu[i][2], nandu[i][3],
					155, 92)){
				MusicPlayer.playSound(0);
			nand=i;
			Hero.StaticDifficulty=i;
			map.Pane.setScrollY(CheckData.inde()*110);
			}}else{
				if(GT.touch(x, y, nandu[i][2], nandu[i][3],
						155, 92)){
					if(Hero.difficulty[i][0]==0){
					final int t=i;
					GameOne.checkFee(new appboolean() {
						@Override
						public void smsOK() {
						Hero.difficulty[t][0]=1;
						Savedat.Save(iActor);
						}
						@Override
						public void smsFail() {
						}
					}, i);}
	}
			}
		}
	break;
	case GAME_Hero:
		for (int i = 0; i < nandu.length; i++) {
			if(GT.touch(x, y, nandu[i][2], nandu[i][3], 155, 92)){
				// Locked heroes start a fee check with id i+2; unlocked ones become the shown
				// hero.
				if(Hero.Ren[i]==0){
					final int t=i;
					GameOne.checkFee(new appboolean() {
						@Override
						public void smsOK() {
							Hero.Ren[t]=1;
							Savedat.Save(iActor);
						}
						@Override
						public void smsFail() {}
					}, i+2);
				}else{
					MusicPlayer.playSound(0);

				HeroIndex=i;
				Visible(HeroIndex);
			}}}
		break;case GAME_Role:	
			int[]cardX={35,171,308};
			// The setup cards use the same i+2 fee ids and the same Hero.Ren flags as the hero
			// screen, so unlocking in either place unlocks both.
			for(int i = 0; i < cardX.length; i++){
				if(GT.touch(x, y, cardX[i],362,138,202)){
					if(Hero.Ren[i]==0){
						final int t=i;
						GameOne.checkFee(new appboolean() {
							@Override
							public void smsOK() {
								Hero.Ren[t]=1;
								Savedat.Save(iActor);
							}
							@Override
							public void smsFail() {
							}
						}, i+2);
					}else{
						MusicPlayer.playSound(0);
					if(RoleIndex!=i){
						RoleIndex=i;
						Visible(RoleIndex);
						alliances = new ArrayList<KActor>();
							alliances.add(iActor[RoleIndex].getActor());
					}}
			}}
			// Start button area, checked after the cards on every touch in this state.
			if(GT.touch(x, y,
				170, 572,140,66))	{
			MusicPlayer.playSound(0);
			startBattle();
			}
		break;default:
		break;
	}
}
}
public void BACK() {
	// Back closes, in this order, the popup, the shop and the castle setup. Otherwise it passes
	// the menu state to world.
	if(tandh){
		tandh=false;
		restoreHeroPanel();
		return;}
	if(shangd){
		shangd=false;
		for (int i = 0; i < shopButtons.length; i++) {
			shopButtons[i].setVisible(false);
	
		}
		if(mainState==GAME_world)
			map.Pane.setVisible(true);
		if(mainState==GAME_Hero){
			upgrade0.setVisible(true);
			upgrade1.setVisible(true);
			upgrade2.setVisible(true);
			Visible(HeroIndex);
		}
		return;
	}
	if(mainState==GAME_Role){
		cMS(GAME_world);
	}else{
		if(mainState!=GAME_Role){
		 world.cMS(world.Game_Menu);
		}
	}	
	
}
}
