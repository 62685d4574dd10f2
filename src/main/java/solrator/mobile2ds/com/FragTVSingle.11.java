package solrator.mobile2ds.com;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity hosting the single-event and league fragments. A guide switch finishes and relaunches
 * it with its own intent.
 */
public class FragTVSingle extends AppCompatActivity {

    public static class FragLeague extends Fragment {

        private TableLayout leagueTable;
        private FragTVSingle mActivity;

        private int nTeam1, nTeam2, leagueID;

        //============================ Load Games Guide ========================
        private class LoadGuideTask extends AsyncTask<Object, Object, Object> {

            private FragTVSingle mActivity;
            JSONArray jsonArray;
            private ObjGuide selectedEvent;

            /**
             * Inflates one table row per game in jsonArray and appends it to leagueTable, wiring
             * clicks that switch the selected guide.
             */
            void prepareRoundGames()
            {
                try
                {
                    if (jsonArray != null)
                    {
                        // A null array adds no rows.
                        for (int i=0; i<jsonArray.length(); i++) {

                            JSONObject jGame = jsonArray.getJSONObject(i);

                            String homeName = jGame.getString("hn");
                            // Teams matching nTeam1 or nTeam2 are bolded. The markup is rendered
                            // by Html.fromHtml below.
                            if (jGame.getInt("t1") == nTeam1 || jGame.getInt("t1") == nTeam2) {
                                homeName = "<b>"+jGame.getString("hn")+"</b>";
                            }

                            String awayName = jGame.getString("an");
                            if (jGame.getInt("t2") == nTeam1 || jGame.getInt("t2") == nTeam2) {
                                awayName = "<b>"+jGame.getString("an")+"</b>";
                            }

                            String homeScore = "";
                            String awayScore = "";

                            // Scores are shown only when "s" is 1; otherwise both score cells stay
                            // blank.
                            if (jGame.getInt("s") == 1)
                            {
                                // boxing / MMA events show fight results instead of scores
                                if (selectedEvent.typeID == 23 || selectedEvent.typeID == 24)
                                {
                                    if (!jGame.isNull("fs"))
                                    {
                                        // 1 marks the home side, 2 the away side, and 0 both as a
                                        // draw. Any other value leaves both blank.
                                        switch (jGame.getInt("fs")) {

                                            case 1:
                                                homeScore = getString(R.string.fight_win_short);
                                                break;
                                            case 2:
                                                awayScore = getString(R.string.fight_win_short);
                                                break;
                                            case 0:
                                                homeScore = getString(R.string.fight_draw_short);
                                                awayScore = getString(R.string.fight_draw_short);
                                                break;
                                        }
                                    }
                                }
                                else
                                {
                                    homeScore = jGame.getString("h");
                                    awayScore = jGame.getString("a");
                                    // The bracketed extra is added only when both "h1" and "a1"
                                    // exist. "2" with "1" becomes "2 (1)".
                                    if (!jGame.isNull("h1") && !jGame.isNull("a1")) {
                                        homeScore = homeScore+" <small>("+jGame.getString("h1")+")</small>";
                                        awayScore = awayScore+" <small>("+jGame.getString("a1")+")</small>";
                                    }
                                }
                            }

                            String scoreTeamHome = "";
                            String scoreTeamAway = "";
                            int scoreHomeID = R.id.scoreAway;     // turned layout unless reset below
                            int scoreAwayID = R.id.scoreHome;
                            int teamHomeID = R.id.teamAway;
                            int teamAwayID = R.id.teamHome;

                            // teams are turned for USA, except for boxing/mma
                            if (selectedEvent.typeID == 23 || selectedEvent.typeID == 24 || !ActIntro.turnTeamsForUSA)
                            {
                                // Boxing/MMA and non-turned mode use the natural home-left layout
                                // with no "@" prefix.
                                teamHomeID = R.id.teamHome;
                                teamAwayID = R.id.teamAway;
                                scoreHomeID = R.id.scoreHome;
                                scoreAwayID = R.id.scoreAway;
                                scoreTeamHome = homeName;
                                scoreTeamAway = awayName;
                            }
                            else
                            {
                                // The layout IDs stay swapped here, so the home team appears
                                // second with an "@" prefix. For home "A" and away "B" the row
                                // reads "B" then "@ A".
                                scoreTeamHome = "@ "+homeName;
                                scoreTeamAway = awayName;
                            }

                            View pgRowView = LayoutInflater.from(mActivity).inflate(R.layout.table_game, null, false);
                            TextView dateText = (TextView)pgRowView.findViewById(R.id.date);
                            dateText.setText(Utils.reformatSQLDateTimeShort(jGame.getString("t"), 2));

                            // EXTRACT and create TIME only string
                            DateFormat formatterE = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                            formatterE.setTimeZone(TimeZone.getTimeZone("GMT"));
                            // one is used to parse, the other to display
                            SimpleDateFormat gameTimeFormat = new SimpleDateFormat("HH:mm");    // 24h format
                            // A time-format ID of 2 switches to the 12-hour pattern; anything else
                            // keeps 24h.
                            if (Utils.getTimeformatID(((App)mActivity.getApplicationContext()).getCookieCommon().getBoolean("timeFormat", true)) == 2)
                            {
                                gameTimeFormat = new SimpleDateFormat("h:mma");
                            }

                            // Must match the parser's zone. If this used the device zone, the
                            // shown time would move by that zone's offset.
                            gameTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                            // The date part is a placeholder; only the time of day in "ti"
                            // matters. Both formatters use GMT, so no zone shift is applied:
                            // "19:45" shows as "19:45", or as "7:45PM" in the 12-hour pattern,
                            // with the AM/PM marker from the default locale.
                            Date UKDate = formatterE.parse("0000-00-00 "+jGame.getString("ti"));

                            TextView timeText = (TextView)pgRowView.findViewById(R.id.time);
                            timeText.setText((String)gameTimeFormat.format(UKDate));
                            ((TextView)pgRowView.findViewById(teamHomeID)).setText(Html.fromHtml(scoreTeamHome));
                            ((TextView)pgRowView.findViewById(teamAwayID)).setText(Html.fromHtml(scoreTeamAway));
                            ((TextView)pgRowView.findViewById(scoreHomeID)).setText(Html.fromHtml(homeScore));
                            ((TextView)pgRowView.findViewById(scoreAwayID)).setText(Html.fromHtml(awayScore));

                            // "tv" holds a JSON array encoded as a string, so a null or empty
                            // string means no stations.
                            boolean hasTVData = false;
                            if (!jGame.isNull("tv"))
                            {
                                if (jGame.getString("tv").length() > 0) {
                                    hasTVData = true;
                                }
                            }

                            if (hasTVData)
                            {
                                try
                                {
                                    JSONArray jTVstations = new JSONArray(jGame.getString("tv"));
                                    String liveOnGame = "";
                                    for (int t=0; t<jTVstations.length(); t++) {
                                        JSONObject jTTvJSON = jTVstations.getJSONObject(t);
                                        // Builds a comma-separated list, e.g. "S1, S2".
                                        if (liveOnGame.length() > 0)
                                        {
                                            liveOnGame += ", ";
                                        }
                                        liveOnGame += ((App)mActivity.getApplicationContext()).getDSObj().getStationName(jTTvJSON.getInt("s"));
                                    }

                                    // The click handler below reads "id", "hn" and "an" back from
                                    // this tag. Only rows with TV data get it.
                                    pgRowView.setTag(jGame);

                                    // If "tv" parses to an empty array, neither click listener is
                                    // attached and the row is not clickable.
                                    if (liveOnGame.length() > 0)
                                    {
                                        liveOnGame = "<b>" + getString(R.string.game_live_on_channels)+"</b> " + liveOnGame;
                                        View tvSectionID = pgRowView.findViewById(R.id.layChannels);
                                        tvSectionID.setVisibility(View.VISIBLE);
                                        ((TextView) pgRowView.findViewById(R.id.channelsLive)).setText(Html.fromHtml(liveOnGame));

                                        // ***** Add on Click to launch Guide List
                                        pgRowView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                String errorStr = "";
                                                // Without a "tc" object the guides picker opens
                                                // instead. If reading the tag fails, eventID stays 0
                                                // and errorStr may stay empty.
                                                if (jGame.isNull("tc")) {
                                                    int eventID  = 0;
                                                    JSONObject jTag = (JSONObject) v.getTag();
                                                    if (jTag != null) {
                                                        try {
                                                            eventID = jTag.getInt("id");

                                                            String homeTeam = jTag.getString("hn");
                                                            String awayTeam = jTag.getString("an");
                                                            errorStr = homeTeam+" - "+awayTeam;
                                                        }
                                                        catch (JSONException e) {}
                                                    }

                                                    mActivity.showGuidesPicker(eventID, selectedEvent.uniqueID, errorStr);
                                                }
                                                else
                                                {
                                                    // These are built the same way as the row's
                                                    // formatters: GMT parsers, and a display pattern
                                                    // that follows the time preference.
                                                    DateFormat formatterE = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                                    formatterE.setTimeZone(TimeZone.getTimeZone("GMT"));

                                                    DateFormat formatterA = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                                    formatterA.setTimeZone(TimeZone.getTimeZone("GMT"));

                                                    SimpleDateFormat formatterC = new SimpleDateFormat("HH:mm");    // 24h format
                                                    if (Utils.getTimeformatID(((App)mActivity.getApplicationContext()).getCookieCommon().getBoolean("timeFormat", true)) == 2)
                                                    {
                                                        formatterC = new SimpleDateFormat("h:mma");
                                                    }
                                                    formatterC.setTimeZone(TimeZone.getTimeZone("GMT"));
                                                    try
                                                    {
                                                        ObjGuide objGuide = new ObjGuide(jGame.getJSONObject("tc"), formatterE, formatterA, formatterC);
                                                        // Tapping the event that is already selected does
                                                        // nothing. Only a different uniqueID restarts the
                                                        // screen.
                                                        if (!objGuide.uniqueID.equals(((App)mActivity.getApplicationContext()).getSelectedGuide().uniqueID)) {

                                                            // The intent is taken before finish() so the same
                                                            // screen can be relaunched. The new guide is stored
                                                            // on App before startActivity so the new instance
                                                            // reads it. The list index is reset to -1.
                                                            Intent intent = mActivity.getIntent();
                                                            mActivity.finish();

                                                            ((App)mActivity.getApplicationContext()).setSelectedGuide(objGuide);
                                                            ((App)mActivity.getApplicationContext()).setActiveGuideListIndex(-1);
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                    catch (JSONException e) {
                                                        Log.e("log_tag", "Error creating games guide tc object " + e.toString());
                                                    }
                                                }
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    Log.e("log_tag", "Game tv guide list parse: " + e.toString());
                                }
                            }
                            else
                            {
                                pgRowView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        try
                                        {
                                            ObjGuide selectedGuide = ((App)mActivity.getApplicationContext()).getSelectedGuide();
                                            // Placeholder guide for games without TV data. It
                                            // carries only the game id and the type, ladder and
                                            // league of the current guide.
                                            ObjGuide objGuide = new ObjGuide();
                                            objGuide.noGuideData = true;
                                            objGuide.gameID = jGame.getInt("id");

                                            // also copy the details from the selected event (type, hasLeagueLadder, leagueID)
                                            objGuide.typeID = selectedGuide.typeID;
                                            objGuide.hasLeagueLadder = selectedGuide.hasLeagueLadder;
                                            objGuide.leagueID = selectedGuide.leagueID;

                                            Intent intent = mActivity.getIntent();
                                            mActivity.finish();

                                            ((App)mActivity.getApplicationContext()).setSelectedGuide(objGuide);
                                            ((App)mActivity.getApplicationContext()).setActiveGuideListIndex(-1);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            startActivity(intent);
                                        }
                                        catch (JSONException e) {
                                            Log.e("log_tag", "Error creating games guide tc object " + e.toString());
                                        }
                                    }
                                });
                            }

                            // Every parsed game gets a row, whether or not it is clickable.
                            leagueTable.addView(pgRowView);
                        }
                    }
                }
                catch (ParseException ex) { }
                catch (JSONException e) { Log.e("log_tag", "Error creating guide object "+e.toString()); }
            }
        }
    }

    /**
     * Shows one selected event. The selected guide is mirrored to the DB so it can be restored
     * when none is loaded.
     */
    public static class FragSingle extends Fragment {

        private TextView txtTeam1, txtTeam2, txtGameTime, txtRemind, txtShareText, txtInfoText, txtVenue, txtOtherGuides, txtLeagueTitle, txtTeamPos1, txtTeamPos2, txtGameCounter, txtGroup, txtNextEventR;
        private CircleImageView imgTeam1, imgTeam2;
        private Button btnFollowTeam1, btnFollowTeam2, btnRight, btnLeft;
        public View topView;

        private LinearLayout layGameTime, teamsFormH, teamsFormA, layoutGuideInfo, layoutCycling, matchInfo, motoInfo, layoutGolf, adContainer, adContainer2;
        public ImageView playOnMedia;
        private LinearLayout winterInfo;
        private ImageView imgCycling1, imgCycling2, stationLogo;
        private TextView txtGolfPar, txtGolfPrice, txtMotoTitle, txtNextEventQ, txtMotoDates, winterTitle, winterTimes, winterDate, winterLeague;

        private RelativeLayout cyclingImgLay1, cyclingImgLay2;
        private CircleImageView btnCyclingInfo;

        private int activeWinterIndex = 0;

        private boolean eventChanged = false;
        public boolean isEventChanged() {
            return eventChanged;
        }
        public void setEventChanged(boolean eventChanged) {
            this.eventChanged = eventChanged;
        }

        private ObjGuide selectedGuide;
        public void setSelectedGuide(ObjGuide selectedGuide)
        {
            this.selectedGuide = selectedGuide;
            // The guide is persisted only while attached, since mParentActivity is set in
            // onAttach.
            if (mParentActivity != null)
            {
                ((App)mParentActivity.getApplicationContext()).getDSObj().storeEventToDB(this.selectedGuide);
            }
        }

        public boolean canEventAddNotifications()
        {
            // Whether reminders can be added follows the visibility of txtRemind.
            return txtRemind.getVisibility() == View.VISIBLE;
        }

        private boolean allowChannelPick = false;
        public ObjGuide getSelectedGuide()
        {
            // fall back to the event stored in the DB when none is loaded
            if (selectedGuide == null || selectedGuide.gameTime.length() < 3)
            {
                if (mParentActivity != null)
                {
                    selectedGuide = ((App)mParentActivity.getApplicationContext()).getDSObj().getStoreEventFromDB();
                }
            }

            return selectedGuide;
        }

        private FragTVSingle mParentActivity;

        private static int timeFormat;

        public static ArrayList<String> selectedTimes;
        public static ArrayList<Long> selectedTimeIDs;

        // --------------------------- STORE USER REMINDER ---------------------------
        private class StoreUserReminder extends AsyncTask<Object, Object, Object> {

            private FragTVSingle mActivity;
            String uniqueID;
            int nType;

            public StoreUserReminder(FragTVSingle context, String uniqueID, int nType) {
                this.mActivity = context;
                this.uniqueID = uniqueID;
                this.nType = nType;
            }

            @Override
            protected AdpGuide doInBackground(Object... params) {

                // IDs of length 0 or 1 are not sent. The task always returns null.
                if (uniqueID.length() > 1)
                {
                    ((App)mActivity.getApplicationContext()).getExternalServerObj().storeUserReminder(uniqueID, nType);
                }

                return null;
            }
        }

        public void reloadData(int remindListType) {

            if (mParentActivity != null)
            {
                // This uses the field directly, with no DB fallback, and sends nothing while
                // detached.
                new StoreUserReminder(mParentActivity, selectedGuide.uniqueID, remindListType).execute(new Object[] { null });
            }
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onAttach(Context activity) {
            super.onAttach(activity);
            // The host activity must be FragTVSingle or this cast throws.
            mParentActivity = (FragTVSingle)getActivity();
        }

        @Override
        public void onResume(){
            super.onResume();

            // Data is reloaded on every resume, not only on first creation.
            loadGuideData();
        }

    }

}
