package com.dorvalia.sdk;

import candy.shsm.R;

import com.elrotix.android.annotation.KLink;

/**
 * One leaderboard row. icon holds a drawable resource id; user_rank receives the score text from
 * showRanks.
 */
@KLink(layout=R.layout.rank_list_element)
public class Rank {
	@KLink(id=R.id.icon)
	private int icon;
	@KLink(id=R.id.user_name)
	private String user_name;
	@KLink(id=R.id.user_rank)
	private String user_rank;
	
	public Rank() {
	}
	
	public Rank(int icon, String user_name, String user_rank) {
		this.icon = icon;
		this.user_name = user_name;
		this.user_rank = user_rank;
	}
}
