/*
 * Builds one game record from a JSON object with short keys. The isSwapped flag exchanges the home
 * and away keys, so the same game can be shown from the other side. Scores are read only when the
 * status is positive. An optional nested guide entry becomes an ObjGuide, but only when a date
 * format is passed in. A JSON error stops parsing where it occurs and is logged, leaving later
 * fields at their defaults.
 */
package solrator.mobile2ds.com;

import android.util.Log;

import java.text.DateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjGame {
	public String nameHome="";
	public String nameAway="";
	public String scoreHome="";
	public String scoreAway="";
	public String scoreHomeE="";
	public String scoreAwayE="";
	public String sDate="";
	public String sTime="";
	public String sLeagueName;
	
	public String channelsList="";
	public String channelNames="";
	
	public int homeID=0;
	public int awayID=0;
	public int status=0;
	public int gameID=0;
	public int typeID=0;
	public int leagueID;
	public ObjGuide selectedGuide=null;
	public boolean hasLeagueLadder=false;
	
	public ObjGame(JSONObject jTeam, boolean isSwapped, DateFormat sdfFormatForSQL){
  		try {
	  		String tmp1="hn";
	  		String tmp2="an";
	  		String tmpI1="t1";
	  		String tmpI2="t2";
	  		String tmpS1="h";
	  		String tmpS2="a";
	  		String tmpS1e="h1";
	  		String tmpS2e="a1";
	  		
	  		// Only the key names are swapped, so every home field is filled from the away keys and
	  		// every away field from the home keys.
	  		if(isSwapped){
	  			tmp1="an";tmp2="hn";tmpI1="t2";tmpI2="t1";
	  			tmpS1="a";tmpS2="h";tmpS1e="a1";tmpS2e="h1";
	  		}
	  		
	  		gameID= jTeam.getInt("id");
	  		nameHome = jTeam.getString(tmp1);
	  		nameAway = jTeam.getString(tmp2);
	  		homeID = jTeam.getInt(tmpI1);
	  		awayID = jTeam.getInt(tmpI2);
	  		status=jTeam.getInt("s");
	  		leagueID=jTeam.getInt("p");
	  		
	  		if(!jTeam.isNull("y")){
	  			typeID=jTeam.getInt("y");
	  		}
	  		
	  		if (!jTeam.isNull("x") && jTeam.getInt("x")>-1) {
	  			hasLeagueLadder = true;
	  		}
	  		
	  		if(status>0){
	  			if (!jTeam.isNull(tmpS1)) scoreHome = jTeam.getString(tmpS1); 
		  		if (!jTeam.isNull(tmpS2))scoreAway = jTeam.getString(tmpS2);
		  		if (!jTeam.isNull(tmpS1e)){
		  			// When an alternate score exists it becomes the main text, with the basic
		  			// score shown small in brackets. For example, h=1 and h1=3 give "3
		  			// <small>(1)</small>", while scoreHomeE holds "3" alone.
		  			scoreHome = jTeam.getString(tmpS1e)+" <small>("+scoreHome+")</small>";
		  			scoreHomeE = jTeam.getString(tmpS1e);
		  			
		  		}
		  		if (!jTeam.isNull(tmpS2e)){
		  			scoreAway = jTeam.getString(tmpS2e)+" <small>("+scoreAway+")</small>";
		  			scoreAwayE = jTeam.getString(tmpS2e);
		  		}
	  		}
	  		if (!jTeam.isNull("t")) sDate = jTeam.getString("t");
	  		if (!jTeam.isNull("ti")) sTime = jTeam.getString("ti");
	  		if (!jTeam.isNull("n")) sLeagueName = jTeam.getString("n");
	  		if (!jTeam.isNull("tv")) channelsList = jTeam.getString("tv");
              if (!jTeam.isNull("tc") && sdfFormatForSQL!=null) {
                  selectedGuide = new ObjGuide(jTeam.getJSONObject("tc"), sdfFormatForSQL);
              }
	  	} catch (JSONException e) {				
			Log.e("log_tag", "ObjTeam create: "+e.toString());
		}
	}
}
