/*
 * Holds a winter event. setData copies only the keys present, so partial JSON objects can be
 * applied one after another and each updates just its own fields. The flags h1, hf and c are true
 * only for the value 1.
 */
package solrator.mobile2ds.com;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjWinterEvent
{
	public Integer winterEventID;
	public Integer winterTypeID;
	public String name;
	public String typeName;

	public boolean hasFirstRun;
	public boolean hasFinal;
	public int fisID;
	public String fisCode;
	public String resultUrl;
	public boolean isCanceled;

	/**
	 * Only winterEventID is set; the other fields keep Java defaults (null, 0, false) until
	 * setData runs.
	 */
	public ObjWinterEvent()
	{
		winterEventID = 0;
	}

	public ObjWinterEvent(int id, String name)
	{
		winterEventID = 0;

		winterEventID = id;
		this.name = name;
	}

	public void setData(JSONObject obj)
	{
		try {
			if (obj.has("id"))
				winterEventID = obj.getInt("id");
			if (obj.has("n"))
				name = obj.getString("n");
			if (obj.has("wID"))
				winterTypeID = obj.getInt("wID");
			if (obj.has("tn"))
				typeName = obj.getString("tn");

			if (obj.has("h1"))
				hasFirstRun = obj.getInt("h1") == 1;
			if (obj.has("hf"))
				hasFinal = obj.getInt("hf") == 1;

			if (obj.has("fi"))
				fisID = obj.getInt("fi");
			if (obj.has("sc"))
				fisCode = obj.getString("sc");
			if (obj.has("c"))
				isCanceled = obj.getInt("c") == 1;
			if (obj.has("u"))
				resultUrl = obj.getString("u");
		} catch (JSONException e) {
			Log.e("log_tag", "ObjWinterEvent create: " + e.toString());
		}
	}

	@Override
	public String toString()
	{
		return name;
	}
}
