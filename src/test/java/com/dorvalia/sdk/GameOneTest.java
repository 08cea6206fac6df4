/*
 * Robolectric tests that drive GameOne's static entry points through a plain Activity. setUp
 * clears the recorded analytics events, builds the activity, calls GameOne.onCreate and runs
 * pending main-looper tasks. The tests then check billing dialogs, name entry, leaderboard and
 * about screens, back-press exit, analytics events and the List widget, using Robolectric shadows
 * for dialogs, toasts and started intents. GameOne keeps its state in static fields, so most tests
 * first call delt to remove the current user's players.
 */
package com.dorvalia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import candy.shsm.R;

import com.umeng.analytics.MobclickAgent;

import java.time.Duration;
import java.util.ArrayList;

import me.gall.sgp.sdk.entity.app.LeaderBoardScore;
import me.gall.sgp.sdk.entity.app.SgpPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameOneTest {
	Activity activity;
	/**
	 * The billing listener appends here, so a test reads which callbacks ran and in what order.
	 */
	final StringBuilder results = new StringBuilder();
	final appboolean listener = new appboolean() {
		public void smsOK() {
			results.append("ok");
		}

		public void smsFail() {
			results.append("fail");
		}
	};

	@Before
	public void setUp() {
		// Events are a static list kept across tests; clearing it makes index 0 this test's launch
		// event.
		MobclickAgent.events.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		GameOne.onCreate(activity);
		// Tasks posted to the main looper only run on idle, so dialogs and toasts from onCreate
		// appear only after this.
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String lastEvent() {
		// Throws when no event has been recorded.
		return MobclickAgent.events.get(MobclickAgent.events.size() - 1);
	}

	SgpPlayer[] players() {
		return GameOne.manager.getSgpPlayerService().getByUserId(GameOne.manager.getCurrentUser().getUserid());
	}

	@Test
	public void onCreateLogsInSetsUpBillingAndReportsLaunch() {
		assertNotNull(GameOne.manager.getCurrentServer());
		assertEquals(GameOne.manager.getCurrentUser().getUserid(), GameOne.sgpPlayer.getUserId());
		assertNotNull(GameOne.purchase);
		assertTrue(MobclickAgent.events.get(0).startsWith("Launch {应用名称=" + GameOne.nam));
	}

	@Test
	public void checkFeeConfirmedEndsInSmsFailReported() {
		// The confirm dialog must show the purchase text; confirming then yields the fail
		// callback, and an event whose fields carry the reason and billing point.
		GameOne.checkFee(listener, 5);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您正在购买1000金币，价格2元。", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("fail", results.toString());
		assertTrue(lastEvent().startsWith("MMIAPSMSFail"));
		assertTrue(lastEvent().contains("原因=未付费"));
		assertTrue(lastEvent().contains("计费点=30000845715103"));
	}

	void enterName(String name) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Fails fast when no name dialog is open; the dialog's view must be the EditText.
		assertTrue(dialog.isShowing());
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void tijiaoAsksForAValidNameThenSubmits() {
		GameOne.delt();
		GameOne.tijiao(120);
		idle();
		// An empty name and an 11-character name are each rejected with their own toast, and
		// neither creates a player.
		enterName("");
		assertEquals("不可为空,请重新输入！", ShadowToast.getTextOfLatestToast());
		enterName("abcdefghijk");
		assertEquals("内容过长，请重新输入！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, players().length);
		enterName("Ann");
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		LeaderBoardScore top = GameOne.manager.getLeaderBoardService()
				.getTopLeaderBoardScoreByLeaderId(GameOne.LEADERBOARDID, 0, 9).get(0);
		assertEquals("Ann", top.getPlayer().getName());
		assertEquals(120, top.getScore());
	}

	/** With no player to name (login gave no server), a name is asked for again, not a crash. */
	@Test
	public void nameWithoutAPlayerAsksAgain() {
		GameOne.delt();
		// With no player, addName must create nothing and reopen the name prompt.
		GameOne.sgpPlayer = null;
		GameOne.fen = 50;
		GameOne.addName("Ann");
		idle();
		assertEquals(0, players().length);
		assertEquals("请输入用户名", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void leaderboardOpensRankActivityWithOneRowPerScore() {
		GameOne.delt();
		GameOne.fen = 300;
		GameOne.addName("Ann");
		// Bob shares the current user id, so the board holds Ann at 300 and Bob at 100.
		SgpPlayer bob = new SgpPlayer();
		bob.setUserId(GameOne.sgpPlayer.getUserId());
		bob.setName("Bob");
		bob = GameOne.manager.getSgpPlayerService().create(bob);
		GameOne.manager.getLeaderBoardService().submitLeaderBoardScore(GameOne.LEADERBOARDID, bob.getId(), 100);

		// setOne(8) opens the leaderboard; the intent is captured and used to build the rank
		// screen.
		GameOne.setOne(8);
		idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(RankActivity.class.getName(), intent.getComponent().getClassName());
		RankActivity rank = Robolectric.buildActivity(RankActivity.class, intent).setup().get();
		ListView list = (ListView) rank.findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 must be Bob with 100 and the second icon, so rows follow score order.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Bob", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
		assertEquals("100", ((TextView) row.findViewById(R.id.user_rank)).getText().toString());
		ImageView icon = (ImageView) row.findViewById(R.id.icon);
		assertEquals(R.drawable.p2, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// The flag stays set while the rank screen is open, and its back button clears it.
		assertTrue(GameOne.rankRequested);
		rank.findViewById(R.id.rank_back).performClick();
		assertTrue(rank.isFinishing());
		assertFalse(GameOne.rankRequested);
	}

	@Test
	public void leaderboardWithoutScoresShowsAToast() {
		GameOne.delt();
		GameOne.setOne(8);
		idle();
		assertEquals("哇还没有最高得分，赶紧来挑战吧!!!", ShadowToast.getTextOfLatestToast());
		// With no scores only a toast shows; no activity starts and the flag stays clear.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(GameOne.rankRequested);
	}

	@Test
	public void deltRemovesTheUsersPlayers() {
		GameOne.fen = 10;
		GameOne.addName("Ann");
		assertTrue(players().length > 0);
		GameOne.delt();
		assertEquals(0, players().length);
	}

	@Test
	public void aboutDialogClosesOnOk() {
		GameOne.setOne(9);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("关于", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(GameOne.menushow);
	}

	@Test
	public void firstBackPressAsksAgainForTwoSeconds() {
		GameOne.setOne(5);
		idle();
		assertEquals("再按一次退出！", ShadowToast.getTextOfLatestToast());
		assertTrue(GameOne.isExit);
		// Advancing the clock 2000 ms runs the delayed reset, so the exit flag lasts exactly that
		// long.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertFalse(GameOne.isExit);
	}

	@Test
	public void analyticsEventsReachMobclickAgent() {
		GameOne.idt(1, 2);
		// The exact event names are asserted as recorded, with no shared prefix matching.
		assertEquals("Difficulties_30", lastEvent());
		GameOne.OK("30000845715103");
		assertTrue(lastEvent().startsWith("MMIAPSMSSuccess"));
	}

	static Bitmap bitmap(ViewGroup row) {
		// Reads the first child's bitmap; a row built from a missing file yields null here.
		return ((BitmapDrawable) ((ImageView) row.getChildAt(0)).getDrawable()).getBitmap();
	}

	@Test
	public void listShowsOneRowPerElement() {
		java.util.List<List.ListElement> elements = new ArrayList<List.ListElement>();
		// One path exists as an asset and one does not; both must still produce a row with their
		// text.
		for (String path : new String[] { "books.png", "missing.png" }) {
			List.ListElement e = new List.ListElement();
			e.imgPath = path;
			e.text = path;
			elements.add(e);
		}
		List list = new List(activity, elements);
		assertEquals(2, list.getChildCount());
		ViewGroup row = (ViewGroup) list.getChildAt(0);
		assertNotNull(bitmap(row));
		assertEquals("books.png", ((TextView) row.getChildAt(1)).getText().toString());
		row = (ViewGroup) list.getChildAt(1);
		assertNull(bitmap(row));
		assertEquals("missing.png", ((TextView) row.getChildAt(1)).getText().toString());
	}
}
