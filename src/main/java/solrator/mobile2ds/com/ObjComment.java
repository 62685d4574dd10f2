/*
 * Builds one comment from a JSON object with short keys: ID, text, date, user name, user ID and
 * yes/no counts. A missing or mistyped key stops parsing at that point and is logged, so later
 * fields keep their defaults.
 */
package solrator.mobile2ds.com;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjComment {
	public int commentID=0;
	public String title;
	public String user;
	public Integer userID=0;
	public String createdDate;
	public int nYes=0;
	public int nNo=0;
	
	public ObjComment(JSONObject jTeam){
	  		try {
	  			commentID = jTeam.getInt("id");	
	  			title = jTeam.getString("c");
	  			createdDate = jTeam.getString("d");
	  			user = jTeam.getString("u");
	  			userID = jTeam.getInt("ui");
	  			nYes = jTeam.getInt("y");
	  			nNo = jTeam.getInt("n");
	  		} catch (JSONException e) {				
				Log.e("log_tag", "ObjComment create: "+e.toString());
			}
	  		
		}
	@Override
	public String toString() {
		return title;
	}
}
