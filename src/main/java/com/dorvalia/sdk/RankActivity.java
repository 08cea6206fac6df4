/*
 * Shows the leaderboard: onLinkInit puts the list last given to setRanks into listView through
 * KBaseAdpter. The back control and the back key both run onBack, which clears
 * GameOne.rankRequested so that another leaderboard request is accepted.
 */
package com.dorvalia.sdk;

import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import candy.shsm.R;

import com.elrotix.android.KActivity;
import com.elrotix.android.adpter.KBaseAdpter;
import com.elrotix.android.annotation.KLink;

import java.util.ArrayList;

@KLink(layout=R.layout.rank_list)
public class RankActivity extends KActivity {
	@KLink(id=R.id.listView)
	private ListView listView;
	/**
	 * Filled by GameOne.showRanks before launch; onLinkInit shows whatever was set last.
	 */
	private static java.util.List<Rank> ranks=new ArrayList<Rank>();
	protected void onLinkInit(){
		KBaseAdpter<Rank> baseAdpter=new KBaseAdpter<Rank>();
		listView.setAdapter(baseAdpter);
		// Colour 0 is fully transparent, so rows show no press highlight and no background.
		listView.setSelector(new ColorDrawable(0));/* 取消点击颜色 */
		listView.setBackgroundColor(0);
		baseAdpter.add(ranks);
	}
	
	public static void setRanks(java.util.List<Rank> ranks) {
		RankActivity.ranks = ranks;
	}

	@KLink(id=R.id.rank_back)
	public void onBack(){
		// Cleared before finishing; while it stays true, handler code 8 ignores every new
		// leaderboard request.
		GameOne.rankRequested=false;
		finish();
	}
	@Override
	protected boolean onKeyback(){
		onBack();
		return true;
	}
	

}
