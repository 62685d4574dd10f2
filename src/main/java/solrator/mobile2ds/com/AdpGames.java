/*
 * Binds each followed game from the inherited items list into a table_follow_game row and gives
 * the row a click handler that leads into MainActivity. getView fills the date, league, time, team
 * names and HTML-formatted scores, and shows or hides the channel block. A tap then takes one of
 * three paths: open the game's preselected guide, show a guide picker, or open a placeholder guide
 * built from the game's own IDs.
 */
package solrator.mobile2ds.com;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdpGames extends PagingBaseAdapter {
	
	private Activity activity;
	private int drawType;
	private int timeFormat;
	private LayoutInflater inflater;
	private boolean searchActive;
	
	/**
	 * The activity must be a MainActivity, because row clicks cast it to that type; drawType and
	 * timeFormat are only stored here.
	 */
	public AdpGames(Activity activity, int drawType, int timeFormat) {
		this.activity = activity;
		this.drawType = drawType;
		this.timeFormat = timeFormat;
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
		
	public int getCount() {
		if (items != null)
			return items.size();
		return 0;
	}
	
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		
	    // A layout is inflated only when there is nothing to recycle, so each field below is set
	    // on every call to overwrite values left from a reused row.
	    if(convertView == null)
	        vi = inflater.inflate(R.layout.table_follow_game, parent, false);
	        
    	// Any exception while binding is swallowed, and the row is returned as far as it was
    	// filled.
    	try {
			if (items!=null && items.size()>0) {
				final ObjGame currGame = (ObjGame) items.get(position);
				((TextView) vi.findViewById(R.id.date)).setText(Utils.reformatSQLDateTimeShort(currGame.sDate, 2));
	        	((TextView) vi.findViewById(R.id.leagueName)).setText(currGame.sLeagueName);;
	        	((TextView) vi.findViewById(R.id.time)).setText(currGame.sTime);
        		((TextView) vi.findViewById(R.id.teamHome)).setText(currGame.nameHome);
        		((TextView) vi.findViewById(R.id.teamAway)).setText(currGame.nameAway);
        		((TextView) vi.findViewById(R.id.scoreHome)).setText(Html.fromHtml((currGame.scoreHome)));
        		((TextView) vi.findViewById(R.id.scoreAway)).setText(Html.fromHtml((currGame.scoreAway)));
        		// channels
        		if (!"".equals(currGame.channelNames)) {
        			// Both branches set both views because a recycled row may carry the opposite
        			// state: a non-empty channel string shows the channel block and hides the
        			// spacer, and an empty one does the reverse.
        			vi.findViewById(R.id.layChannels).setVisibility(View.VISIBLE);
        			vi.findViewById(R.id.bottomSpace).setVisibility(View.GONE);
        			((TextView) vi.findViewById(R.id.channelsLive)).setText(Html.fromHtml(currGame.channelNames));
        		}
        		else {
        			vi.findViewById(R.id.layChannels).setVisibility(View.GONE);
        			vi.findViewById(R.id.bottomSpace).setVisibility(View.VISIBLE);
        		}
        		
        		vi.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View v)
	                {
	                	// With channel names or a preselected guide, the preselected guide opens
	                	// directly; otherwise the picker lists guides for gameID under a title
	                	// such as "Home - Away".
	                	if (currGame.channelNames.length() > 0 || currGame.selectedGuide != null) {
	                		if (currGame.selectedGuide != null)
	                			((MainActivity) activity).openSingleGuide(currGame.selectedGuide);
	                		else {
	                			((MainActivity) activity).showGuidesPicker(currGame.gameID, currGame.nameHome + " - " + currGame.nameAway);
	                		}
	                	}
	                	else {
	                		// construct fake guide
	                		ObjGuide newGuide = new ObjGuide();
	                		// With neither, a guide flagged noGuideData carries the game, type and
	                		// league IDs and the ladder flag, so the guide screen can still open
	                		// for this game.
	                		newGuide.noGuideData = true;
	                		newGuide.gameID = currGame.gameID;
	                		newGuide.typeID = currGame.typeID;
	                		newGuide.hasLeagueLadder = currGame.hasLeagueLadder;
	                		newGuide.leagueID = currGame.leagueID;
	                		((MainActivity) activity).openSingleGuide(newGuide);
	                	}
	                }
	            });
			}
    	} catch (Exception ex) {
    	}

		return vi;
	}

}
