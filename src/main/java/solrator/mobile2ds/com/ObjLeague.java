/*
 * Holds one league or event record and fills it from JSON that uses short keys. All three
 * constructors first reset every field to a default: empty strings, zero IDs, -1 for the two extra
 * ints, false flags and a null guideEvent. Because of that reset, a parse that fails part-way
 * leaves the remaining fields at those defaults. The JSON constructor reads a list entry,
 * fromLeagueInfo layers a detail record onto an existing object without resetting it, and
 * simpleConvert overwrites only the id, name and image flag. Every JSONException is logged and
 * swallowed, so callers get a partly filled object rather than an error.
 */
package solrator.mobile2ds.com;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjLeague
{
    public Integer leagueID;
    public Integer subID;
    public Integer eventWithGames;
    public String name;
    public String dateFrom;
    public String dateTo;
    public String location;
    public String roundName;

    public String priceMoney;
    public String infoText;
    public String redText;
    public String url;

    public String soc_twitt;
    public String soc_fb;
    public String soc_inst;
    public String soc_yt;

    public String extraInfo1;
  public String extraInfo2;
  public String canceledInfo;
    /**
     * Both stay -1 unless fromLeagueInfo finds the sf or ds key.
     */
    public int extraInt1;
    public int extraInt2;

  public boolean hasImage;
  public boolean showGuideAsGames = false;

  public boolean hasLeagueLadder;
  public boolean hasTopScorers;
  public boolean hasLeagueSchedule;

  public boolean isWoman;
  public boolean isCanceled;

  public int typeID;
  public int countryID;
  public int locCountryID;

    /**
     * Null after every constructor; no method here assigns it.
     */
    public ObjGuide guideEvent;
  
    public ObjLeague()
    {
        leagueID = 0;
        subID = 0;
        eventWithGames = 0;
        name = "";
        dateFrom = "";
        dateTo = "";
        location = "";
        roundName = "";
        priceMoney = "";
        infoText = "";
        redText = "";
        url = "";
        soc_twitt = "";
        soc_fb = "";
        soc_inst = "";
        soc_yt = "";




    extraInfo1 = "";
    extraInfo2 = "";
      canceledInfo = "";
    extraInt1 = -1;
    extraInt2 = -1;

    hasImage = false;
    showGuideAsGames = false;

    hasLeagueLadder = false;
    hasTopScorers = false;
    hasLeagueSchedule = false;

    isWoman = false;
      isCanceled = false;

    typeID = 0;
    countryID = 0;
      locCountryID = 0;
      
      guideEvent = null;
    }
    
    /**
     * Resets all fields like the no-argument constructor, then applies id, _typeID and _name last
     * so they replace the defaults.
     */
    public ObjLeague(int id, int _typeID, String _name)
    {
        super();
        leagueID = 0;
        subID = 0;
        eventWithGames = 0;
        name = "";
        dateFrom = "";
        dateTo = "";
        location = "";
        roundName = "";
        priceMoney = "";
        infoText = "";
        redText = "";
        url = "";
        soc_twitt = "";
          soc_fb = "";
          soc_inst = "";
          soc_yt = "";




        extraInfo1 = "";
        extraInfo2 = "";
        canceledInfo = "";
        extraInt1 = -1;
        extraInt2 = -1;

        hasImage = false;
        showGuideAsGames = false;

        hasLeagueLadder = false;
        hasTopScorers = false;
        hasLeagueSchedule = false;

        isWoman = false;
        isCanceled = false;

        typeID = 0;
        countryID = 0;
        locCountryID = 0;
          
          guideEvent = null;

        leagueID = id;
        typeID = _typeID;
        name = _name;
    }

    /**
     * Defaults are set before parsing so that keys never reached after an exception keep known
     * values.
     */
    public ObjLeague(JSONObject obj)
    {
        leagueID = 0;
        subID = 0;
        eventWithGames = 0;
        name = "";
        dateFrom = "";
        dateTo = "";
        location = "";
        roundName = "";
        priceMoney = "";
        infoText = "";
        redText = "";
        url = "";
        soc_twitt = "";
        soc_fb = "";
        soc_inst = "";
        soc_yt = "";




        extraInfo1 = "";
        extraInfo2 = "";
        canceledInfo = "";
        extraInt1 = -1;
        extraInt2 = -1;

        hasImage = false;
        showGuideAsGames = false;

        hasLeagueLadder = false;
        hasTopScorers = false;
        hasLeagueSchedule = false;

        isWoman = false;
        isCanceled = false;

        typeID = 0;
        countryID = 0;
        locCountryID = 0;
          
          guideEvent = null;
        
        try {
            // getString and getInt throw when a key is missing or cannot be converted, so n, ty,
            // id, mt, f, lc, c and l are required. The first missing one ends parsing; for
            // example, a missing mt leaves dateFrom, dateTo and location at their defaults.
            name = obj.getString("n");
            typeID = obj.getInt("ty");
            leagueID = obj.getInt("id");
            subID = obj.getInt("mt");
            dateFrom = obj.getString("f");

            // isNull is true for an absent key as well as for a JSON null, so t and rn are
            // optional. Any t value containing 0000-00-00 is treated as no end date, and dateTo
            // stays empty.
            if (!obj.isNull("t") && !obj.getString("t").contains("0000-00-00"))
                dateTo = obj.getString("t");

            locCountryID = obj.getInt("lc");
            countryID = obj.getInt("c");

            location = obj.getString("l");

            if (!obj.isNull("rn"))
                roundName = obj.getString("rn");
            // Only an x value of exactly 1 marks the league canceled; 0 or any other number leaves
            // it false.
            if (obj.has("x"))
                isCanceled = obj.getInt("x") == 1;
            
            // Runs after id is read, so for typeID 39 a present bI replaces the leagueID taken
            // from id.
            if ((typeID == 39) && obj.has("bI"))
                leagueID = obj.getInt("bI");
        } catch (JSONException e) {
            Log.e("log_tag", "ObjLeague create: " + e.toString());
        }
        
    }
    
    /**
     * Nothing is reset here, so fields that are not reached keep whatever they held before.
     * leagueID is assigned from the argument before parsing, so it holds even when a key below is
     * missing.
     */
    public void fromLeagueInfo(int id, JSONObject obj)
    {
        try {
            leagueID = id;
            name = obj.getString("n");
            typeID = obj.getInt("ty");
            
            dateFrom = obj.getString("df");
            // Unlike the JSON constructor, dt is read without a null check, so it must be present.
            // A value containing 0000-00-00 leaves dateTo unchanged.
            if (!obj.getString("dt").contains("0000-00-00"))
                dateTo = obj.getString("dt");
            
            locCountryID = obj.getInt("lc");
            countryID = obj.getInt("c");
            
            location = obj.getString("l");
            soc_twitt = obj.getString("tw");
            soc_fb = obj.getString("fb");
            soc_inst = obj.getString("ins");
            soc_yt = obj.getString("yt");
            
            
            eventWithGames = obj.getInt("wg");

            if (obj.has("gg"))
                showGuideAsGames = obj.getInt("gg") == 1;
            
            hasImage = obj.getInt("i") == 1;
            
            infoText = obj.getString("it");
            redText = obj.getString("ri");
            priceMoney = obj.getString("m");
            
            url = obj.getString("u");
            
            subID = obj.getInt("sID");
            
            if (obj.has("gt"))
                hasLeagueLadder = obj.getInt("gt") > -1;
        
            // m was already required for priceMoney, so whenever this line runs, extraInfo1
            // receives the same string.
            if (obj.has("m"))
                extraInfo1 = obj.getString("m");
            if (obj.has("et"))
                extraInfo2 = obj.getString("et");
            if (obj.has("sf"))
                extraInt1 = obj.getInt("sf");
            if (obj.has("ds"))
                extraInt2 = obj.getInt("ds");
            
            if (obj.has("ts"))
                hasTopScorers = obj.getInt("ts") == 1;
            if (obj.has("hs"))
                hasLeagueSchedule = obj.getInt("hs") == 1;
            
            if (obj.has("w"))
                isWoman = obj.getInt("w") == 1;
            if (obj.has("x")) {
                // ci is read only for a canceled league. If it is missing, isCanceled is already
                // true and only canceledInfo stays empty.
                isCanceled = obj.getInt("x") == 1;
                if (isCanceled)
                    canceledInfo = obj.getString("ci");
            }

        }       
        catch (JSONException e)
        {
            Log.e("log_tag", "fromLeagueInfo create: " + e.toString());
        }              
    }

    /**
     * Unlike the other parsers, this one checks each key first, so an object holding only some of
     * id, n and i changes just those fields.
     */
    public void simpleConvert(JSONObject obj)
    {
        try {
            if (obj.has("id"))
                leagueID = obj.getInt("id");

            if (obj.has("n"))
                name = obj.getString("n");

            if (obj.has("i"))
                hasImage = obj.getInt("i") == 1;

        }
        catch (JSONException e)
        {
            Log.e("log_tag", "fromLeagueInfo create: " + e.toString());
        }
    }

	@Override 
	public String toString()
	{
		return this.name;
	}
}
