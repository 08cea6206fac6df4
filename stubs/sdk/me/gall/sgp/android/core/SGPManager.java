// Stand-in for the SGP game-server SDK (me.gall.sgp.android.core.SGPManager: sign-in, server
// routing, players and leaderboards). Everything is kept in this process's memory.
package me.gall.sgp.android.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.gall.sgp.sdk.entity.app.LeaderBoardScore;
import me.gall.sgp.sdk.entity.app.SgpPlayer;

public class SGPManager {
	private static SGPManager instance;
	private final String appId;
	private final boolean sandbox;
	private User currentUser;
	private Server currentServer;
	private final PlayerService players = new PlayerService();
	private final LeaderBoardService leaderBoards = new LeaderBoardService();

	private SGPManager(String appId, boolean sandbox) {
		this.appId = appId;
		this.sandbox = sandbox;
	}

	public static synchronized SGPManager getInstance(Context context, String appId, boolean sandbox) {
		if (instance == null || !instance.appId.equals(appId)) {
			instance = new SGPManager(appId, sandbox);
		}
		return instance;
	}

	// 游客快速登录：首次登录时建立账号
	public User quickLogin() {
		if (currentUser == null) {
			// This stub makes the user id locally from the app id, a hyphen and a random UUID, and
			// keeps it only in this instance, so no sign-in request is made.
			currentUser = new User(appId + "-" + UUID.randomUUID());
		}
		return currentUser;
	}

	public User getCurrentUser() {
		return currentUser;
	}

	public Server routeByChannel(String channel) {
		if (currentUser == null) {
			throw new IllegalStateException("not logged in");
		}
		// This stub sends no routing request, so the address is only "sandbox/" or "live/"
		// followed by the channel; for example, channel "mm" in sandbox mode gives "sandbox/mm".
		currentServer = new Server(channel, (sandbox ? "sandbox/" : "live/") + channel);
		return currentServer;
	}

	public Server getCurrentServer() {
		return currentServer;
	}

	public PlayerService getSgpPlayerService() {
		return players;
	}

	public LeaderBoardService getLeaderBoardService() {
		return leaderBoards;
	}

	public static class User {
		private final String userid;

		User(String userid) {
			this.userid = userid;
		}

		public String getUserid() {
			return userid;
		}
	}

	public static class Server {
		private final String id, address;

		Server(String id, String address) {
			this.id = id;
			this.address = address;
		}

		public String getId() {
			return id;
		}

		public String getAddress() {
			return address;
		}
	}

	public class PlayerService {
		private final Map<String, SgpPlayer> byId = new HashMap<String, SgpPlayer>();
		private int next;

		public synchronized SgpPlayer[] getByUserId(String userId) {
			List<SgpPlayer> l = new ArrayList<SgpPlayer>();
			for (SgpPlayer p : byId.values()) {
				if (p.getUserId().equals(userId)) {
					l.add(p);
				}
			}
			return l.toArray(new SgpPlayer[l.size()]);
		}

		public synchronized SgpPlayer create(SgpPlayer player) {
			if (player.getUserId() == null || player.getName() == null) {
				throw new IllegalArgumentException("player needs a user and a name");
			}
			player.setId("p" + (++next));
			byId.put(player.getId(), player);
			return player;
		}

		public synchronized void deleteSgpPlayerByPlayerId(String playerId) {
			byId.remove(playerId);
		}
	}

	public class LeaderBoardService {
		// 排行榜ID -> (角色ID -> 最高分)
		private final Map<String, Map<String, Integer>> boards = new HashMap<String, Map<String, Integer>>();

		public synchronized boolean submitLeaderBoardScore(String leaderId, String playerId, int score) {
			if (players.byId.get(playerId) == null) {
				return false;
			}
			Map<String, Integer> board = boards.get(leaderId);
			if (board == null) {
				boards.put(leaderId, board = new HashMap<String, Integer>());
			}
			Integer best = board.get(playerId);
			if (best == null || score > best) {
				board.put(playerId, score);
			}
			return true;
		}

		// 按分数从高到低，取名次 start 到 end（含，从 0 起）
		public synchronized List<LeaderBoardScore> getTopLeaderBoardScoreByLeaderId(String leaderId, int start, int end) {
			List<Map.Entry<String, Integer>> l = new ArrayList<Map.Entry<String, Integer>>();
			if (boards.containsKey(leaderId)) {
				for (Map.Entry<String, Integer> e : boards.get(leaderId).entrySet()) {
					if (players.byId.containsKey(e.getKey())) {
						l.add(e);
					}
				}
			}
			Collections.sort(l, new Comparator<Map.Entry<String, Integer>>() {
				public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
					return b.getValue().compareTo(a.getValue());
				}
			});
			List<LeaderBoardScore> top = new ArrayList<LeaderBoardScore>();
			for (int i = start; i <= end && i < l.size(); i++) {
				top.add(new LeaderBoardScore(players.byId.get(l.get(i).getKey()), l.get(i).getValue(), i + 1));
			}
			return top;
		}
	}
}
