/*
 * Connects a game activity to MobclickAgent analytics events, SMSPurchase SMS billing and an
 * SGPManager leaderboard, all through static state. onCreate must run first, because instance is
 * used by every toast, dialog and analytics call. A purchase goes from checkFee to mHandler to
 * smsOrder, and IAPListener then posts 103 or 104 to hand, which logs the result and calls the
 * appboolean that checkFee stored. UI work is requested with setOne codes that handler runs.
 * tijiao submits a score only once a named player exists, and otherwise opens a name dialog whose
 * answer comes back through addName.
 */
package com.dorvalia.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import candy.shsm.R;

import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import me.gall.sgp.android.core.SGPManager;
import me.gall.sgp.sdk.entity.app.LeaderBoardScore;
import me.gall.sgp.sdk.entity.app.SgpPlayer;

import mm.sms.purchasesdk.SMSPurchase;

public class GameOne {
	public static final String CHANNEL = "fstgCHINA";

	/**
	 * Passed to both smsInit and every smsOrder, so this one IAPListener receives all billing
	 * results.
	 */
	public static IAPListener mListener;
	// appkey
	private static final String APPKEY = "YOUR_MM_APP_KEY";
	// appid
	private static final String APPID = "YOUR_MM_APP_ID";// 是否沙盒环境
	public static final boolean SANDBOX_MODE = false;
	/**
	 * Pay code of the order in progress. checkFee overwrites it from ji, and sendOK and DElt
	 * report it, so a second checkFee before the result arrives changes the code that gets
	 * reported.
	 */
	private static String LEASE_PAYCODE = "30000845715101";
	// 初始化购买对象
	public static SMSPurchase purchase;
	public static Activity instance;
	/**
	 * Set by checkFee. It must be set before any billing result reaches hand, because sendOK and
	 * sendErr call it directly.
	 */
	private static appboolean mSmsListener;
	public static String nam = "糖果大联盟3";
	public static boolean isExit;
	public static int restore = 1, Intstop = 2, suspended = 2, Intinto = 2,
			victory = 3, Intloss = 2, failure = 4;
	/**
	 * rankRequested and menushow stop a second leaderboard screen or About dialog from opening
	 * while one is pending.
	 */
	public static boolean kaiw = false, rankRequested = false,menushow=false;
	public static final String SGP_APPID = "YOUR_SGP_APP_ID";
	public static final String LEADERBOARDID = "leaderboard";
	public static SGPManager manager;
	public static SgpPlayer sgpPlayer;
	/**
	 * fen holds the score to submit. tijiao stores it, getLeader sends it, and addName passes it
	 * back to tijiao after naming.
	 */
	public static int loss, stop, into, jifei;
	/**
	 * Failure reason text, written by IAPListener before it posts 104 and read by sendErr.
	 */
	public static String yuan;
	public static int fen;
	public static java.util.List<List.ListElement> Element;

	/**
	 * Sends a "Launch" event tagged with the app name, and onCreate calls it once.
	 */
	public static void Tongj() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("应用名称", nam);
		MobclickAgent.onEvent(instance, "Launch", map);
	}

	public static void OK(String point) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("应用名称", nam);
		map.put("total", "total");
		map.put("计费点", point);
		MobclickAgent.onEvent(instance, "MMIAPSMSSuccess", map);
	}

	/**
	 * Records the failure reason together with the pay code that was being ordered.
	 */
	public static void DElt(String point) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("应用名称", nam);
		map.put("原因", point);
		map.put("计费点", LEASE_PAYCODE);
		MobclickAgent.onEvent(instance, "MMIAPSMSFail", map);
	}

	/**
	 * instance is assigned before Tongj and ini, which use it. The leaderboard login in ini runs
	 * on this thread before billing setup, and each billing step has its own try, so a failing
	 * setAppInfo still lets smsInit run.
	 */
	public static void onCreate(Activity activity) {
		instance = activity;
		MobclickAgent.setSessionContinueMillis(60 * 1000);
		MobclickAgent.updateOnlineConfig(activity);
		Tongj();
		mListener = new IAPListener();
		// 初始化购买对象
		purchase = SMSPurchase.getInstance();
		// 登录排行榜服务
		ini();
		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// 初始化计费点
		try {
			purchase.smsInit(instance, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void adRequestBanner(Activity activity) {
	}

	public static void showNoScore() {
		Toast.makeText(instance, "哇还没有最高得分，赶紧来挑战吧!!!", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Posts code i to handler, so the UI work runs on the handler's thread. The codes are 5 exit
	 * prompt, 6 full screen, 7 name dialog, 8 leaderboard, 9 About and 10 no-score toast, and
	 * other values do nothing.
	 */
	public static void setOne(int i) {

		 Message l=new Message();
		 l.what=i;
		 handler.sendMessage(l);
	}

	public static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:
				showExit(instance);
				break;
			case 6:
				showFullScreen(instance);
				break;
			case 7:
				showNameDialog();
				break;
			case 8:
				// rankRequested blocks a second leaderboard request until fetching fails, the list
				// is empty, or RankActivity goes back.
				if (!rankRequested) {
					rankRequested = true;
					showLeaderboard();
				}
				break;
			case 9:
				showAbout();
				break;
			case 10:
				showNoScore();
				break;
			}
			msg.what = 0;
			super.handleMessage(msg);
		}
	};

	/**
	 * For what == 1 it shows msg.obj as a short toast. addName uses it to report rejected names.
	 */
	public static Handler toastHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1:
				CharSequence line = (CharSequence) msg.obj;
				

				Toast.makeText(instance, line, Toast.LENGTH_SHORT).show();

				break;

			}

		}

	};

	public static void showFullScreen(Activity activity) {
	}

	public static void onResume(Activity activity) {
		MobclickAgent.onResume(activity);
	}

	public static void onPause(Activity activity) {
		MobclickAgent.onPause(activity);
	}

	public static void onDestroy(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onBackPressed() {
	}

	/**
	 * The row is chosen by level (0–3) and the column by difficulty (0–2). For example, idt(2, 1)
	 * gives events[1][2] = "Infernal_20", and indices outside these ranges throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void idt(int difficulty, int level) {
		String[][] events = new String[][] { { "Ordinary_10", "Difficulties_10",
				"Infernal_10" }, { "Ordinary_20", "Difficulties_20",
				"Infernal_20" }, { "Ordinary_30", "Difficulties_30",
				"Infernal_30" }, { "Ordinary_40", "Difficulties_40",
				"Infernal_40" } };
		MobclickAgent.onEvent(instance, events[level][difficulty]);
	}

	/**
	 * index selects a pay code from ji (0–9). The order is placed later on mHandler, so this
	 * always returns false, and the outcome reaches listener only through smsOK or smsFail.
	 */
	public static boolean checkFee(appboolean listener, int index) {
		LEASE_PAYCODE = ji[index];
		mSmsListener = listener;
		mHandler.sendEmptyMessage(1);
		return false;
	}

	private static Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			try {
				switch (msg.what) {
				case 1:
					// If smsOrder throws, the exception is only printed and no smsOK or smsFail
					// follows.
					purchase.smsOrder(instance, LEASE_PAYCODE, mListener);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	public static String[] ji = { "30000845715108", "30000845715101",
			"30000845715102", "30000845715109", "30000845715110",
			"30000845715103", "30000845715104", "30000845715105",
			"30000845715106", "30000845715107" };

	/**
	 * Receives 103 for success and 104 for failure from IAPListener, which runs these callbacks on
	 * this handler's thread.
	 */
	public static Handler hand = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 103:
				sendOK();
				break;
			case 104:
				sendErr();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Logs the success analytics event with the current pay code and then notifies the caller's
	 * listener.
	 */
	private static void sendOK() {
		OK(LEASE_PAYCODE);
		mSmsListener.smsOK();
	}

	private static void sendErr() {
		DElt(yuan);
		mSmsListener.smsFail();
	}

	public static void showExit(Activity activity) {
		// The first press arms isExit for 2000 ms, and exitHandler clears it afterwards. A second
		// press inside that window exits.
		if (!isExit) {
			isExit = true;
			Toast.makeText(activity, "再按一次退出！", Toast.LENGTH_SHORT).show();
			exitHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			
			
			safeExit(activity);
		}
	}

	/**
	 * Finishes the activity, then ends the whole process.
	 */
	public static void safeExit(Activity activity) {
		activity.finish();
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static Handler exitHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

//	--------------------------排行榜----------------
	public static void ini() {
		// Logs in, routes by CHANNEL, and calls SgpPlay only when both a current user and a server
		// exist. Each failure is only printed, which leaves manager without a user or server, and
		// tijiao and showLeaderboard check for that.
		manager = SGPManager.getInstance(instance, SGP_APPID, SANDBOX_MODE);
		String se;
		try {

			se = manager.quickLogin().getUserid();

		} catch (Throwable e) {
			se = e.getMessage();
			e.printStackTrace();
		}
		System("注册信息" + se);

		if (manager.getCurrentUser() == null) {
			System("请先注册或者登陆");

		} else {
			// 得到默认服务器地址
			routeByChannel();
			if (manager.getCurrentServer() == null) {
				System("请先分服");

			} else {
				SgpPlay();
			}
		}

	}

	public static void routeByChannel() {
		String se;
		try {
			
			se = manager.routeByChannel(CHANNEL).getAddress();
		} catch (Throwable e) {
			se = e.getMessage();
			e.printStackTrace();
		}

		System("分服" + se);

	}

	/**
	 * Builds a player bound to the current server and user. If the user already has a stored
	 * player, getSgp replaces this one with it; if not, the unsaved player waits for addName to
	 * name and create it.
	 */
	public static void SgpPlay() {
		sgpPlayer = new SgpPlayer();
		sgpPlayer.setServerId(manager.getCurrentServer().getId());
		sgpPlayer.setUserId(manager.getCurrentUser().getUserid());
		if (!booleanSGP()) {
			getSgp();
		}
	}

	/**
	 * 判断当前用户是否还没有角色，没有角色时返回true，已有角色时返回false
	 */
	public static boolean booleanSGP() {
		String se = null;
		int count = 0;
		try {
			SgpPlayer[] player = manager.getSgpPlayerService().getByUserId(
					manager.getCurrentUser().getUserid());

			count = player.length;
			if (player.length > 0) {
				
				se = player[0].getId();
			}
		} catch (Throwable e) {
			se = e.getMessage();
			e.printStackTrace();
		}

		System("已经创建了角色：" + se);
		// A failed lookup leaves count at 0, so an error also reports "no player".
		return count == 0;
	}

	/**
	 * 取当前用户的第一个角色作为sgpPlayer
	 */
	public static void getSgp() {
		String se;
		try {
			SgpPlayer[] player = manager.getSgpPlayerService().getByUserId(
					manager.getCurrentUser().getUserid());
			// se only feeds the log line, as the count of players found, for example "2个".
			se = player.length + "个";
			if (player.length > 0) {
				sgpPlayer = player[0];
			}
		} catch (Throwable e) {
			se = e.getMessage();
			e.printStackTrace();
		}

		System("创建" + se);

	}

	/**
	 * 删除当前用户已经创建的全部角色
	 */
	public static void delt() {
		// Deletes each stored player in turn, leaving sgpPlayer on the last one deleted.
		// booleanSGP afterwards just logs what is left.
		try {
			SgpPlayer[] player = manager.getSgpPlayerService().getByUserId(
					manager.getCurrentUser().getUserid());
			if (player.length > 0) {
				for (int i = 0; i < player.length; i++) {

					sgpPlayer = player[i];
					manager.getSgpPlayerService().deleteSgpPlayerByPlayerId(
							player[i].getId());
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		booleanSGP();
	}

	/**
	 * A method named System does not hide the class java.lang.System, so System.out below still
	 * resolves to standard output.
	 */
	public static void System(String s) {
		System.out.println(s);
	}

	/**
	 * OK passes the text to addName. Cancel does nothing, so the pending score in fen is not
	 * submitted.
	 */
	public static void showNameDialog() {
		final EditText inputServer = new EditText(instance);
		AlertDialog.Builder builder = new AlertDialog.Builder(instance);
		builder.setTitle("请输入用户名").setIcon(android.R.drawable.ic_dialog_info)
				.setView(inputServer).setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				addName(inputServer.getText().toString());

			}
		});
		builder.show();
	}

	/**
	 * An empty name or one longer than 10 characters is rejected with a toast and then
	 * tijiao(fen). With still no player, that calls setOne(7) and reopens the dialog; for example
	 * "" gives a toast and then the dialog again.
	 */
	public static void addName(final String name) {

		if (name.equals("")) {

			GameOne.toastHandler.sendMessage(Message.obtain(GameOne.toastHandler, 1,
					"不可为空,请重新输入！"));
			tijiao(fen);
			System("不可为空,请重新输入！");

		} else if (name.length() > 10) {

			GameOne.toastHandler.sendMessage(Message.obtain(GameOne.toastHandler, 1,
					"内容过长，请重新输入！"));
			tijiao(fen);
			System("内容过长，请重新输入！");

		} else {
			try {
				// If there is no player to name (no server) or create throws, getSgp finds no
				// player, and tijiao asks for a name again.
				sgpPlayer.setName(name);
				// create returns the stored player, which replaces the local one so that getLeader
				// has its id.
				sgpPlayer = manager.getSgpPlayerService().create(sgpPlayer);
				sgpPlayer.getId();
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
			getSgp();
			tijiao(fen);
		}

	}

	/**
	 * If manager is null it calls ini first. With no current user nothing happens and the score is
	 * dropped. A user with no player gets the name dialog, which comes back here after create;
	 * otherwise the score is submitted at once.
	 */
	public static void tijiao(int score) {
		System("几次呢");
		if (manager == null) {
			ini();
		}
		if (manager.getCurrentUser() != null) {
			GameOne.fen = score;
			if (booleanSGP()) {
				GameOne.setOne(7); // 提交角色名称
			} else {
								getLeader();
			}
		}
	}

	/**
	 * Submits fen under LEADERBOARDID for sgpPlayer's id. Success, refusal or an exception is only
	 * printed.
	 */
	public static void getLeader() {
		String se;
		try {
			boolean b = manager.getLeaderBoardService()
					.submitLeaderBoardScore(LEADERBOARDID, sgpPlayer.getId(),
							fen);
			if (b) {
				se = "成功";
			} else {
				se = "失败";
			}
		} catch (Throwable e) {
			se = e.getMessage();
			e.printStackTrace();
		}

		System("提交分数：" + se);

	}

	public static void showLeaderboard() {
		
		
		
		
		if (manager == null) {
			rankRequested = false;
			System("manager：空的");
		} else {

			
			
			
			
			if (manager.getCurrentUser() != null) {
				java.util.List<LeaderBoardScore> scores = null;

				try {
					scores = manager.getLeaderBoardService()
							.getTopLeaderBoardScoreByLeaderId(
									LEADERBOARDID, 0, 9);
				} catch (Throwable e) {

					e.printStackTrace();
					rankRequested = false;
					System("出现异常了");
					return;

				}
				Element = new ArrayList<List.ListElement>();

				// One row per returned score, holding the name and the score as text in the order
				// returned. Row i later gets icon p(i+1).
				String rows[][] = new String[scores.size()][2];
				for (int i = 0; i < scores.size(); i++) {
					LeaderBoardScore s = scores.get(i);
					rows[i][0] = s.getPlayer().getName();
					rows[i][1] = s.getScore()+"";
					System(s.getPlayer().getName() + "===" + s.getIndex()
							+ "===" + s.getScore());
				}

				// rankRequested is cleared on every path that does not open RankActivity.
				if (scores.size() == 0) {

					rankRequested = false;

					showNoScore();
				} else {

					showRanks(rows);
				}
			} else {
				rankRequested = false;
				System("请先注册或者登陆");

			}
		}
	}

	/**
	 * menushow blocks a second dialog until OK is pressed. The dialog can't be cancelled, so OK is
	 * the only way to clear the flag.
	 */
	public static void showAbout() {
		if(!menushow){
			menushow=true;
		AlertDialog.Builder builder = new AlertDialog.Builder(instance);
		builder.setTitle("关于");
		builder.setCancelable(false);
		builder.setMessage("发行商：示例发行商\n客服电话：000-00000000\n客服邮箱：support@publisher.example");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				menushow=false;
				dialog.dismiss();
			}
		});

		builder.create().show();
		}
	}

	/**
	 * Reads an asset at the given path and decodes it. Any exception returns null.
	 */
	public static Bitmap Imagecreate(String name) {
		Bitmap bitmap = null;
		try {
			// 开始读取assets中的图片资源
			AssetManager am = instance.getAssets(); // 得到AssetManager
			InputStream is = am.open(name);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * Icons are picked by row position. icons has ten entries, so more than ten rows would overflow
	 * it.
	 */
	public static void showRanks(String[][] sString) {
		java.util.List<Rank> ranks = new ArrayList<Rank>();
		int[] icons = { R.drawable.p1, R.drawable.p2, R.drawable.p3,
				R.drawable.p4, R.drawable.p5, R.drawable.p6, R.drawable.p7,
				R.drawable.p8, R.drawable.p9, R.drawable.p10 };
		for (int i = 0; i < sString.length; i++) {
			ranks.add(new Rank(icons[i], sString[i][0], sString[i][1]));

		}
		 RankActivity.setRanks(ranks);

		// setRanks has to come first, because RankActivity reads the static list in onLinkInit.
		instance.startActivity(new Intent(instance, RankActivity.class));
	}
}
