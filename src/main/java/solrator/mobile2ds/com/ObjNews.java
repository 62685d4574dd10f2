/*
 * Holds one news item. The empty constructor fills text fields with empty strings, while the JSON
 * constructor starts title and newsDate as null, so they remain null if parsing fails before them.
 * Keys id through d2, plus w and wu, are required; i and wl are read only when present and
 * non-null.
 */
package solrator.mobile2ds.com;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjNews
{
	public Integer newsID;
	public Integer categoryID;
	public String url;
	public String title;
	public String image;
	public String newsDate;
	public String newsDate1;
	public Integer newsDateToday;

	public String catName;
	public String webName;
	public String webUrl;
	public String webLogo;
	/**
	 * Not set by the JSON constructor, so there it keeps Java's default of false.
	 */
	public boolean isWatched;

	public ObjNews()
	{
		newsID = 0;
		categoryID = 0;
		url = "";
		title = "";
		image = null;
		newsDate = "";
		newsDate1 = null;
		newsDateToday = 0;
		catName = "";
		webName = "";
		webUrl = "";
		webLogo = "";
		isWatched = false;
	}
	
	public ObjNews(JSONObject obj)
	{
		newsID = 0;
		categoryID = 0;
		url = "";
		title = null;
		image = null;
		newsDate = null;
		newsDate1 = null;
		newsDateToday = 0;
		catName = "";
		webName = "";
		webUrl = "";
		webLogo = "";
		
		try {
			newsID = obj.getInt("id");
			categoryID = obj.getInt("c");
			catName = obj.getString("cn");

			url = obj.getString("u");
			title = obj.getString("t");
			newsDate = obj.getString("d");
			newsDate1 = obj.getString("d1");
			newsDateToday = obj.getInt("d2");
			
			if (!obj.isNull("i"))
				image = obj.getString("i");
			
			webName = obj.getString("w");
			webUrl = obj.getString("wu");
			if (!obj.isNull("wl"))
				webLogo = obj.getString("wl");
		} catch (JSONException e) {
			Log.e("log_tag", "ObjNews create: " + e.toString());
		}		
	}

	@Override 
	public String toString()
	{
		// Can return null when the JSON lacked t.
		return title;
	}
}
