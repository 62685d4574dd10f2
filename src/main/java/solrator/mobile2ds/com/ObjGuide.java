/*
 * Builds one guide entry, a broadcast on a station, from a JSON object with short keys. The main
 * constructor reads the station, type, start time and texts, and decides whether league ladder and
 * head-to-head data are offered. It then chooses the cell text and parses the start time with the
 * given SQL date format. The second constructor also adds a display-formatted start time, and the
 * no-argument constructor gives an empty entry. A JSON error stops parsing where it occurs and is
 * logged, so later fields keep their defaults.
 */
package solrator.mobile2ds.com;

import android.text.Html;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjGuide {
    public Integer stationID=0;
    public String uniqueID="";
    public Integer  gameID=0;
    public Integer leagueID=0;
    public Integer subSportID=0;
    public Integer tmpID=0;
    public Integer groupCounter=0;
    public String stationName="";
    public String stationLogo="";
    public int typeID=0;
    public String typeName="";
    public int gameLength=0;
    public String gameDateTime="";
    public String gameText="";
    public String gameTitle="";
    public String cellText="";
    public String gameDate="";
    public String gameTime="";
    public String gameTime2="";
    public int live=0;
    public int hot=0;
    public double progress=0.0;
    public boolean isDisabled=false;
    public boolean hasReminder=false;
    public boolean isFavorite=false;
    public String sSeparatorLine="";
    public String firstReminder="";
    public String execGameDate="";
    public String dbExecGameDate="";
    public Date execDateValue;
    public int reloadCell=-1;
    /**
     * Both flags default to true; the constructor switches them off only from the data or by type.
     */
    public boolean hasLeagueLadder=true;
    public boolean hasH2HGames=true;
    
    public boolean addLeagueName=false;
    public boolean noGuideData=false;
    
    //Guide
    public ObjGuide(JSONObject jTeam, DateFormat sdfFormatForSQL){
        try {
            stationName = jTeam.getString("n");
            stationID = jTeam.getInt("id");
            typeID = jTeam.getInt("ty");
            gameDateTime = jTeam.getString("t");
            gameLength = jTeam.getInt("ln");
            gameTitle = Html.fromHtml(jTeam.getString("gi")).toString();
            gameText = Html.fromHtml(jTeam.getString("gt")).toString();
            cellText = gameTitle;
            // Joins title and text with a comma when the text is non-empty and differs from the
            // title: title "A" and text "B" give "A, B", while equal texts give "A". This value is
            // replaced further down.
            if(gameText.length()>0 && !gameText.contentEquals(gameTitle)){
                if(gameTitle.length()>0){
                    cellText+=", ";
                }
                cellText+= gameText;
            }
            uniqueID = jTeam.getString("uID");
            if (!jTeam.isNull("ti")) gameTime = jTeam.getString("ti");
            if (!jTeam.isNull("li")) live = jTeam.getInt("li");
            if (!jTeam.isNull("h")) hot = jTeam.getInt("h");
            if (!jTeam.isNull("g")) gameID = jTeam.getInt("g");
            // Types 7 and 14 read a sub-sport ID from different keys, plus a secondary ID. The
            // listed types never offer a league ladder. Any other type follows the x value, and
            // keeps the default true when x is null.
            switch (typeID) {
                case 7:
                    if (!jTeam.isNull("mi")) subSportID = jTeam.getInt("mi");
                    if (!jTeam.isNull("i")) tmpID = jTeam.getInt("i");
                    break;
                case 14:
                    if (!jTeam.isNull("ci")) subSportID = jTeam.getInt("ci");
                    if (!jTeam.isNull("i")) tmpID = jTeam.getInt("i");
                    break;
                case 8:
                case 13:
                case 18:
                case 23:
                case 24:
                    hasLeagueLadder=false;
                    break;
                default:
                    if (!jTeam.isNull("x")) hasLeagueLadder = jTeam.getInt("x")>0;
                    break;
            }
            if (!jTeam.isNull("y")) hasH2HGames = jTeam.getInt("y")>0;
            
            if (!jTeam.isNull("p")) leagueID = jTeam.getInt("p");
            cellText="";
            addLeagueName=false;
            // A non-empty s value becomes the cell text, and the league name is marked to be added
            // only when the league ID is positive; in every other case the title and text join is
            // rebuilt.
            if (!jTeam.isNull("s") && jTeam.getString("s").length()>0){
                cellText=jTeam.getString("s");
                if (leagueID>0) addLeagueName=true;
            }
            if (!addLeagueName) {
                cellText = gameTitle;
                if(gameText.length()>0 && !gameText.contentEquals(gameTitle)){
                    if(gameTitle.length()>0){
                        cellText+=", ";
                    }
                    cellText+= gameText;
                }
            }
            try {
                // If the start time does not match the format, execDateValue stays null, gameDate
                // stays empty, and parsing carries on.
                execDateValue= sdfFormatForSQL.parse(gameDateTime);
                gameDate=Utils.reformatSQLDateTime(jTeam.getString("t"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (!jTeam.isNull("q")) dbExecGameDate=jTeam.getString("q");
            if (!jTeam.isNull("c")) groupCounter=jTeam.getInt("c");
            reloadCell=-1;
            if(jTeam.has("l")) stationLogo = jTeam.getString("l");
        } catch (JSONException e) {
            Log.e("log_tag", "ObjGuide create: "+e.toString());
        }
    }


    //Guide with the start time reformatted for display
    public ObjGuide(JSONObject jTeam, DateFormat sdfFormatForSQL, DateFormat sdfFormatForSQL2, DateFormat sdfFormatNice){
        // Runs the main constructor first, then overwrites gameTime.
        this(jTeam,sdfFormatForSQL);
        try {
            try {
                // The ti time gets a fixed placeholder date in front so the full date-time format
                // can parse it. A missing ti or a parse failure leaves gameTime as the main
                // constructor set it.
                gameTime=sdfFormatNice.format(sdfFormatForSQL2.parse("0000-00-00 "+jTeam.getString("ti")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            Log.e("log_tag", "ObjGuide create: "+e.toString());
        }
    }
    @Override
	public String toString() {
		return gameText;
	}
    public ObjGuide() {
        gameText="";
    }
}
