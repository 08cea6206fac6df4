// Stand-in for the SGP game-server SDK's leaderboard entry (me.gall.sgp.sdk.entity.app.LeaderBoardScore).
package me.gall.sgp.sdk.entity.app;

public class LeaderBoardScore {
	private SgpPlayer player;
	private int score;
	// 名次，从 1 起
	private int index;

	public LeaderBoardScore(SgpPlayer player, int score, int index) {
		this.player = player;
		this.score = score;
		this.index = index;
	}

	public SgpPlayer getPlayer() {
		return player;
	}

	public int getScore() {
		return score;
	}

	public int getIndex() {
		return index;
	}
}
