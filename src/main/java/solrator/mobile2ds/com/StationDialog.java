/*
 * Lists the TV guide entries for one game, league or sport and opens the chosen entry in
 * FragTVSingle. onCreate reads the query parameters from the intent extras and starts
 * LoadGameGuides. That task fetches JSON from the external server on a background thread, turns
 * each item into an ObjGuide, and then fills stationsList and sets the list adapter on the UI
 * thread. The click handler can read stationsList directly because rows appear only after
 * onPostExecute has filled it.
 */
package solrator.mobile2ds.com;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationDialog extends ListActivity  {
	private int typeID;
	private int gameID;
	private int leagueID;
	private int subSportID;
	private int tmpID;
	private String dbExecTime;
	private List<ObjGuide> stationsList;
	private TypedArray imgs;
	public String[] countrycodes;
	public String[] countrynames;
	
	public static String RESULT_CONTRYCODE ="countrycode";
	
	@Override
	protected void onCreate(Bundle icicle) {

	    super.onCreate(icicle);

	    // getExtras must return a bundle; an absent int key reads as 0 and an absent dbExec reads
	    // as null.
	    typeID = this.getIntent().getExtras().getInt("typeID");
	    gameID = this.getIntent().getExtras().getInt("gameID");
	    leagueID = this.getIntent().getExtras().getInt("leagueID");
	    subSportID = this.getIntent().getExtras().getInt("subSportID");
	    tmpID = this.getIntent().getExtras().getInt("tmpID");
	    dbExecTime = this.getIntent().getExtras().getString("dbExec");

        LoadGameGuides getGameRoundData = new LoadGameGuides(this);
        getGameRoundData.execute(new Object[] {null});

	    getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
                // open the selected guide entry
                ObjGuide objGuide =  stationsList.get(position);
                // Records the row index on the guide and in App, clears the single-entry data, and
                // then opens FragTVSingle with request code 1.
                objGuide.reloadCell = position;
                ((App) StationDialog.this.getApplicationContext()).setSelectedGuide(objGuide);
                ((App) StationDialog.this.getApplicationContext()).setActiveGuideListIndex(position);
                ((App) StationDialog.this.getApplicationContext()).clearFragSingleData();
                Intent intent = new Intent(StationDialog.this, FragTVSingle.class);
                startActivityForResult(intent, 1);
        	}
	    });
	    
	}

    class LoadGameGuides extends AsyncTask<Object, Object, Object> {
        private ListActivity mActivity;

        public LoadGameGuides(ListActivity activity) {
            super();
            mActivity = activity;
        }

        @Override
        protected List<Object> doInBackground(Object... args) {

            // The list is handed to App before it is filled.
            List<Object> guideList = new ArrayList<>();
            ((App) mActivity.getApplicationContext()).setGameRoundsList(guideList);
            String reloadSites = "";
            /* reload selected sites based on only my stations needs */
            int showOnlyMyStations = ((App) mActivity.getApplicationContext()).getCookieCommon().getInt("onlyMyStations", 1);
            if (showOnlyMyStations == 1) {
                for (int i = 0; i < ((App) mActivity.getApplicationContext()).getArraySelectedStations().size(); i++) {
                    int stationID = ((App) mActivity.getApplicationContext()).getDSObj().getStationID(((App) mActivity.getApplicationContext()).getArraySelectedStations().get(i).toString());
                    if (stationID > 0) {
                        if (reloadSites.length() > 0) {
                            reloadSites += ",";
                        }
                        reloadSites += Integer.toString(stationID);
                    }
                }
                if (reloadSites.length() > 0) {
                    reloadSites = ((App) mActivity.getApplicationContext()).getDSObj().getGuideUnselectedSites(reloadSites);
                }
            }

            JSONArray gameData;
            int newSubSportID = 0;
            int allSubsportID = 0;

            // subSportID goes into one of two slots by type: typeID 7 fills newSubSportID, typeID
            // 14 fills allSubsportID, and any other type sends 0 for both. For example, type 14
            // with sub-sport 5 sends 0 and 5.
            if (subSportID > 0) {
                if (typeID == 7) {
                    newSubSportID = subSportID;

                }
                if (typeID == 14) {
                    allSubsportID = subSportID;

                }
            }
            // The network call passes the time zone chosen in settings along with the query
            // parameters.
            gameData = ((App) mActivity.getApplicationContext()).getExternalServerObj().getGroupGameGuides(typeID, gameID, leagueID, newSubSportID, allSubsportID, tmpID, dbExecTime, reloadSites, ActIntro.dateTimeZone);

            if (gameData != null) {
                // Start and end times are parsed as GMT, and the display format is pinned to GMT
                // as well. timeFormatID 2 switches the display from 24-hour HH:mm to h:mma.
                SimpleDateFormat dtTmpFormator = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                dtTmpFormator.setTimeZone(TimeZone.getTimeZone("GMT"));
                SimpleDateFormat dtTmpEndFormator = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                dtTmpEndFormator.setTimeZone(TimeZone.getTimeZone("GMT"));
                SimpleDateFormat hrsMinsFormat = new SimpleDateFormat("HH:mm");
                int timeFormatID = Utils.getTimeformatID(((App) mActivity.getApplicationContext()).getCookieCommon().getBoolean("timeFormat", true));
                if (timeFormatID == 2) {
                    hrsMinsFormat = new SimpleDateFormat("h:mma");
                }
                hrsMinsFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

                for (int i = 0; i < gameData.length(); i++) {
                    // A malformed item is logged and skipped so the rest still load; a null
                    // response yields an empty list and an empty screen.
                    try {
                        JSONObject jsonGameObj = gameData.getJSONObject(i);
                        ObjGuide tmpObjGuide = new ObjGuide(jsonGameObj, dtTmpFormator, dtTmpEndFormator, hrsMinsFormat);
                        guideList.add(tmpObjGuide);
                    } catch (JSONException ex) {
                        Log.e("log_tag", "Error creating games guide object " + ex.toString());
                    }
                }
            }

            return guideList;
        }

        protected void onPreExecute() {
            // The loading title stays until onPostExecute replaces it.
            mActivity.setTitle(getString(R.string.loading_stations));
        }

        protected void onPostExecute(Object result) {
            // Builds a new stationsList from the result on each run; the cast relies on
            // doInBackground adding only ObjGuide items.
            stationsList = new ArrayList<>();
            List<ObjGuide> tmpGuideList = (List<ObjGuide>) result;
            for (int i = 0; i < tmpGuideList.size(); i++) {
                ObjGuide tmpObjGuide = tmpGuideList.get(i);
                stationsList.add(tmpObjGuide);
            }
            AdpStationList adapter = new AdpStationList(mActivity, stationsList);
            mActivity.setListAdapter(adapter);
            // Switching the title signals that loading is finished and the rows can be selected.
            mActivity.setTitle(getString(R.string.select_station));
        }
    }

}
