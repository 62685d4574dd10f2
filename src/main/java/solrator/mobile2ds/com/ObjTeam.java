/*
 * Builds a team or table row from JSON, mapping several alternative keys onto the generic fields
 * tmp1 to tmp8 and nTmp1, so later statements override earlier ones. Defaults come from the field
 * initializers because the constructors reset nothing. n is required; if it is missing, every
 * other field keeps its default.
 */
package solrator.mobile2ds.com;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjTeam
{
    /**
     * uniqueID and the isBanner, isPast and isHeader flags are never assigned in this file.
     */
    public String uniqueID = "";
    
    public boolean isBanner = false;
    public boolean isPast = false;
    public boolean isHeader = false;
    
    public Integer teamID = 0;
    public Integer points = 0;
    public Integer position = 0;
    public Integer change = -1;
    public Integer countryID = 0;
    
    public Integer nTmp1 = -1;
    
    public String name = "";
    public String logo = "";
    
    public String tmp1 = "";
    public String tmp2 = "";
    public String tmp3 = "";
    public String tmp4 = "";
    public String tmp5 = "";
    public String tmp6 = "";
    public String tmp7 = "";
    public String tmp8 = "";
    
    
    public ObjTeam()
    {

    }

    public ObjTeam(String _name)
    {
        name = _name;
    }

    public ObjTeam(JSONObject obj)
    {
        try {
            name = obj.getString("n");
            if (obj.has("l"))
                logo = obj.getString("l");
            if (obj.has("p") && !obj.isNull("p"))
                points = obj.getInt("p");
            if (obj.has("r") && !obj.isNull("r"))
                position = obj.getInt("r");
            if (obj.has("c") && !obj.isNull("c"))
                change = obj.getInt("c");
            if (obj.has("i") && !obj.isNull("i"))
                teamID = obj.getInt("i");
            if (obj.has("ci") && !obj.isNull("ci"))
                countryID = obj.getInt("ci");

            if (obj.has("ea"))
                tmp1 = obj.getString("ea");

            // f takes precedence over ea for tmp1 and moves t into tmp2. Without f, t fills tmp1
            // only if tmp1 is still empty; for example, an object with only n and t "A" gives tmp1
            // "A" and tmp2 "".
            if (obj.has("f")) {
                tmp1 = obj.getString("f");
                if (obj.has("t"))
                    tmp2 = obj.getString("t");
            }
            if ((tmp1.length() == 0) && obj.has("t"))
                tmp1 = obj.getString("t");

            if (obj.has("u"))
                tmp3 = obj.getString("u");
            // s overrides every earlier choice for tmp1. Likewise, nr later overrides x for nTmp1,
            // and w1, w2 and wd override tmp2, tmp3 and tmp4.
            if (obj.has("s"))
                tmp1 = obj.getString("s");
            if (obj.has("x") && !obj.isNull("x"))
                nTmp1 = obj.getInt("x");
            // Appends tn as HTML; for example, name X and tn Y give X<br><small>Y</small>. An
            // empty tn is skipped.
            if (obj.has("tn") && (obj.getString("tn").length() > 0))
                name += "<br><small>" + obj.getString("tn") + "</small>";

            // t3 to t8 are read only when t2 is present.
            if (obj.has("t2")) {
                tmp2 = obj.getString("t2");

                if (obj.has("t3"))
                    tmp3 = obj.getString("t3");
                if (obj.has("t4"))
                    tmp4 = obj.getString("t4");
                if (obj.has("t5"))
                    tmp5 = obj.getString("t5");
                if (obj.has("t6"))
                    tmp6 = obj.getString("t6");
                if (obj.has("t7"))
                    tmp7 = obj.getString("t7");
                if (obj.has("t8"))
                    tmp8 = obj.getString("t8");
            }

            if (obj.has("nr") && !obj.isNull("nr"))
                nTmp1 = obj.getInt("nr");
            if (obj.has("w1"))
                tmp2 = obj.getString("w1");
            if (obj.has("w2"))
                tmp3 = obj.getString("w2");
            if (obj.has("wd"))
                tmp4 = obj.getString("wd");
        } catch (JSONException e) {
            Log.e("log_tag", "ObjTeam create: " + e.toString());
        }
    }
    
    @Override 
    public String toString()
    {
        return this.name;
    }
}
