package solrator.mobile2ds.com;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragTVSingle extends AppCompatActivity {
    public static class FragSingle extends Fragment {
        private boolean allowChannelPick = false;
        /**
         * Static, so the value is shared by every FragSingle instance.
         */
        private static int timeFormat;
        private FragTVSingle mParentActivity;
        private ObjGuide selectedGuide;
        private TextView txtGameCounter, txtOtherGuides, txtTeamPos1, txtTeamPos2;
        private LinearLayout matchInfo, motoInfo;
        public View topView;

        /**
         * Shows the vote results for a game: the counts with the user's own vote marked, rounded
         * percentages, and bars weighted by count.
         */
        private void drawGameVotes(int home, int draw, int away, int yourVote) {
            // The winner layout is hidden and the results layout shown before being filled, so
            // only one of the two is visible.
            View resultsLayout = topView.findViewById(R.id.layoutVoteWinner);
            resultsLayout.setVisibility(View.GONE);
            resultsLayout = topView.findViewById(R.id.layoutVoteResults);
            resultsLayout.setVisibility(View.VISIBLE);

            String votesHome = String.valueOf(home);
            String votesDraw = String.valueOf(draw);
            String votesAway = String.valueOf(away);
            // 1 marks home, 0 marks draw and 2 marks away. Any other value marks no side.
            switch (yourVote) {
                case 0:
                    votesDraw = votesDraw + "(" + getString(R.string.vote_you) + ")";
                    break;
                case 1:
                    votesHome = votesHome + "(" + getString(R.string.vote_you) + ")";
                    break;
                case 2:
                    votesAway = votesAway + "(" + getString(R.string.vote_you) + ")";
                    break;
            }

            TextView voteHomeText = topView.findViewById(R.id.voteHomeResult);
            voteHomeText.setText(votesHome);
            TextView voteDrawText = topView.findViewById(R.id.voteDrawResult);
            voteDrawText.setText(votesDraw);
            TextView voteAwayText = topView.findViewById(R.id.voteAwayResult);
            voteAwayText.setText(votesAway);

            // Summed as a float so each share below divides in floating point. Integer division
            // would give 0 for every side unless it held all votes. Example: 3, 1, 0 gives 75%,
            // 25% and 0%.
            float votes = home + draw + away;
            float homePer = 0;
            float drawPer = 0;
            float awayPer = 0;
            // Each share is computed only for a nonzero count, so with no votes at all every side
            // shows 0% instead of dividing zero by zero.
            if (home > 0)
                homePer = (home / votes) * 100;
            if (draw > 0)
                drawPer = (draw / votes) * 100;
            if (away > 0)
                awayPer = (away / votes) * 100;

            TextView votePerHomeText = topView.findViewById(R.id.homeBarText);
            // Math.round is applied to each side separately, so the three labels need not add up
            // to 100: 1, 1, 1 shows 33% each.
            votePerHomeText.setText(String.format("%1$s%%", Math.round(homePer)));
            TextView votePerDrawText = topView.findViewById(R.id.drawBarText);
            votePerDrawText.setText(String.format("%1$s%%", Math.round(drawPer)));
            TextView votePerAwayText = topView.findViewById(R.id.awayBarText);
            votePerAwayText.setText(String.format("%1$s%%", Math.round(awayPer)));

            final LinearLayout layoutHomeBar = topView.findViewById(R.id.layoutBarHome);
            if (home > 0) {
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) layoutHomeBar.getLayoutParams();
                // The raw vote count is the layout weight, so bar widths stay proportional to the
                // counts rather than to the rounded percentages.
                params1.weight = home;
                layoutHomeBar.setLayoutParams(params1);
            } else {
                layoutHomeBar.setVisibility(View.GONE);
            }

            final LinearLayout layoutDrawBar = topView.findViewById(R.id.layoutBarDraw);
            if (draw > 0) {
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) layoutDrawBar.getLayoutParams();
                params2.weight = draw;
                layoutDrawBar.setLayoutParams(params2);
            } else {
                layoutDrawBar.setVisibility(View.GONE);
            }

            final LinearLayout layoutAwayBar = topView.findViewById(R.id.layoutBarAway);
            if (away > 0) {
                LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) layoutAwayBar.getLayoutParams();
                params3.weight = away;
                layoutAwayBar.setLayoutParams(params3);
            } else {
                layoutAwayBar.setVisibility(View.GONE);
            }

            // A rounded background is set only for the combinations listed here, and any other mix
            // keeps the default backgrounds. The draw-related shapes match only when the draw
            // count is exactly 1.
            if (home > 0 && draw == 0 && away == 0) {
                TextView barText = topView.findViewById(R.id.homeBarText);
                barText.setBackground(ContextCompat.getDrawable(mParentActivity, R.drawable.vote_result_home_round));
            } else if (home == 0 && draw == 0 && away > 0) {
                TextView barText = topView.findViewById(R.id.awayBarText);
                barText.setBackground(ContextCompat.getDrawable(mParentActivity, R.drawable.vote_result_away_round));
            } else if (home == 0 && draw == 1 && away == 0) {
                TextView barText = topView.findViewById(R.id.drawBarText);
                barText.setBackground(ContextCompat.getDrawable(mParentActivity, R.drawable.vote_result_draw_round));
            } else if (home == 1 && draw == 1 && away == 0) {
                TextView barText = topView.findViewById(R.id.drawBarText);
                barText.setBackground(ContextCompat.getDrawable(mParentActivity, R.drawable.vote_result_draw_home));
            } else if (home == 0 && draw == 1 && away == 1) {
                TextView barText = topView.findViewById(R.id.drawBarText);
                barText.setBackground(ContextCompat.getDrawable(mParentActivity, R.drawable.vote_result_draw_away));
            }
        }

        /**
         * Fetches game details in the background and, when they are found, hands them to the
         * activity as a new tab.
         */
        private class LoadTaskStats extends AsyncTask<Object, Object, Object> {
            String sGame, sCoded;
            FragTVSingle mActivity;

            public LoadTaskStats(FragTVSingle activity, String game, String coded) {
                mActivity = activity;
                sGame = game;
                sCoded = coded;
            }

            @Override
            protected Object doInBackground(Object... Id) {
                return ((App) mActivity.getApplicationContext()).getExternalServerObj().getGameDetails(sGame, sCoded);
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result != null) {
                    try {
                        // The result is expected to be a JSONArray. Any other type or malformed
                        // content is caught and logged below.
                        JSONObject json = ((JSONArray) result).getJSONObject(0);
                        // Details are passed on only when d is 1, and they are tagged with hl set
                        // to 1.
                        int found = json.getInt("d");
                        if (found == 1) {
                            json.put("hl", 1);
                            // The fragment may have been detached while the request ran, so the
                            // activity is updated only while the fragment is still added.
                            if (isAdded()) {
                                if (mActivity != null)
                                    mActivity.addTabViewPager(json);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("log_tag", "Error creating LoadTeamCountry" + e.toString());
                    }
                }
            }
        }

        /**
         * Follows a team after looking up its country, then marks the button active and shows a
         * toast.
         */
        private class LoadTeamCountry extends AsyncTask<Object, Object, Object> {
            private FragTVSingle mActivity;
            int nTeamID;
            String sName;
            Button btn;

            public LoadTeamCountry(FragTVSingle activity, int teamID, String name, Button b) {
                mActivity = activity;
                sName = name;
                btn = b;
                // The sign is dropped, so negative team IDs are requested and stored as positive.
                nTeamID = Math.abs(teamID);
            }

            @Override
            protected String doInBackground(Object... teamID) {
                String strCountry = "";
                JSONArray jArr = ((App) mActivity.getApplicationContext()).getExternalServerObj().getTeamCountry(nTeamID);
                if (jArr != null) {
                    try {
                        JSONObject json = jArr.getJSONObject(0);
                        if (json != null) {
                            ((App) mActivity.getApplicationContext()).getDSObj().setTeamToFollow(nTeamID, sName, selectedGuide.typeID, json.getInt("i"), true);
                            strCountry = sName + " " + mActivity.getApplicationContext().getString(R.string.follow_team_added_text);
                        }
                    } catch (Exception e) {
                        Log.e("log_tag", "Error creating LoadTeamCountry" + e.toString());
                    }
                }
                // Empty string when the request failed or nothing was parsed.
                return strCountry;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result != "" && isAdded()) {
                    // Tagged with the positive team ID that was followed.
                    btn.setTag(nTeamID);
                    btn.setBackground(getResources().getDrawable(R.drawable.btn_follow_active));
                    btn.setText(getString(R.string.btn_follow_active));
                    Toast.makeText(mActivity.getApplicationContext(), (String) result, Toast.LENGTH_SHORT).show();
                }
                // Re-enabled in every case, even when the follow did not succeed or the fragment
                // is no longer added.
                btn.setEnabled(true);
            }
        }

        private class StoreUserReminder extends AsyncTask<Object, Object, Object> {
            String uniqueID;
            int nType;
            private FragTVSingle mActivity;

            public StoreUserReminder(FragTVSingle activity, String sID, int nT) {
                mActivity = activity;
                uniqueID = sID;
                nType = nT;
            }

            @Override
            protected AdpGuide doInBackground(Object... dates) {
                // IDs of length 0 or 1 are not sent.
                if (uniqueID.length() > 1) {
                    ((App) mActivity.getApplicationContext()).getExternalServerObj().storeUserReminder(uniqueID, nType);
                }
                // Nothing is returned and no result is handled.
                return null;
            }
        }

        /**
         * Loads the data for the selected guide's sport. The responses are kept in fields rather
         * than returned.
         */
        private class LoadGameTask extends AsyncTask<Object, Object, Object> {
            private int gameID, leagueID, subID;
            private String gameDateTime;
            private FragTVSingle mActivity;
            private ObjGuide objGuide;
            private JSONArray jsonData, jsonVotes, jsonFighter1, jsonFighter2, jsonLastF1, jsonLastF2, jsonStations;
            private JSONObject leagueInfo;

            public LoadGameTask(FragTVSingle activity, ObjGuide g) {
                mActivity = activity;
                objGuide = g;
                gameID = objGuide.gameID;
                leagueID = objGuide.leagueID;
                subID = objGuide.tmpID;
                gameDateTime = objGuide.gameDateTime;
                // Channel picking is turned off as soon as a load task is created, before any data
                // arrives.
                allowChannelPick = false;
            }

            @Override
            protected AdpGuide doInBackground(Object... dates) {
                JSONArray jArr;

                // Reset so that a failed or skipped fetch leaves these null instead of holding the
                // previous game's data. jsonVotes and the fighter arrays are not reset here.
                jsonData = null;
                jsonStations = null;
                // The sport type comes from the fragment's selectedGuide at the moment the task
                // runs. The IDs come from the guide passed to the constructor.
                switch (selectedGuide.typeID) {
                    case 7: // moto
                        if (subID > 0) {
                            jArr = ((App) mActivity.getApplicationContext()).getExternalServerObj().getMotoData(subID, "", ActIntro.dateTimeZone, timeFormat);
                            if (jArr != null) {
                                try {
                                    JSONObject json = jArr.getJSONObject(0);
                                    jsonData = json.getJSONArray("i"); // INFO
                                    jsonStations = json.getJSONArray("s"); // SITES
                                } catch (JSONException e) {
                                    Log.e("log_tag", "Error creating guide object " + e.toString());
                                }
                            }
                        }
                        break;
                    case 10: // Golf
                        if (leagueID > 0) { // League_ID
                            jArr = ((App) mActivity.getApplicationContext()).getExternalServerObj().getGolfData(leagueID, ActIntro.dateTimeZone, selectedGuide.dbExecGameDate);
                            if (jArr != null) {
                                try {
                                    JSONObject json = jArr.getJSONObject(0);
                                    jsonData = json.getJSONArray("i"); // INFO
                                    jsonStations = json.getJSONArray("s"); // SITES
                                } catch (JSONException e) {
                                    Log.e("log_tag", "Error creating guide object " + e.toString());
                                }
                            }
                        }
                        break;
                    case 14: // cycling
                        if (subID > 0) {
                            jArr = ((App) mActivity.getApplicationContext()).getExternalServerObj().getCyclingData(subID, "", ActIntro.dateTimeZone, timeFormat);
                            if (jArr != null) {
                                try {
                                    JSONObject json = jArr.getJSONObject(0);
                                    jsonData = json.getJSONArray("i"); // INFO
                                    jsonStations = json.getJSONArray("s"); // SITES
                                } catch (JSONException e) {
                                    Log.e("log_tag", "Error creating guide object " + e.toString());
                                }
                            }
                        }
                        break;
                    // winter league events
                    case 35:
                    case 36:
                    case 37:
                    case 38:
                        // Unlike the other sports, winter league events are requested without
                        // first checking any ID.
                        jArr = ((App) mActivity.getApplicationContext()).getExternalServerObj().getWinterLeagueEvents(objGuide.leagueID, subID, objGuide.typeID, ActIntro.dateTimeZone, timeFormat);
                        if (jArr != null) {
                            try {
                                JSONObject json = jArr.getJSONObject(0);
                                jsonData = json.getJSONArray("i"); // INFO
                                jsonStations = json.getJSONArray("s"); // SITES
                            } catch (JSONException e) {
                                Log.e("log_tag", "Error creating guide object " + e.toString());
                            }
                        }
                        break;
                    default:
                        if (gameID > 0) { // Game_ID
                            String UnselectedSites = "";
                            // Station filtering applies when onlyMyStations is unset or 1.
                            // Otherwise an empty string is sent and no sites are excluded.
                            if (((App) mActivity.getApplicationContext()).getCookieCommon().getInt("onlyMyStations", 1) == 1) {
                                String sChosenSites = "";
                                // Builds a comma-separated list of the chosen stations' IDs,
                                // skipping any that resolve to 0 or less. For example, IDs 4 and 9
                                // give "4,9".
                                for (int i = 0; i < ((App) mActivity.getApplicationContext()).getArraySelectedStations().size(); i++) {
                                    int siteID = ((App) mActivity.getApplicationContext()).getDSObj().getStationID((((App) mActivity.getApplicationContext()).getArraySelectedStations().get(i)).toString());
                                    if (siteID > 0) {
                                        if (sChosenSites.length() > 0)
                                            sChosenSites += ",";
                                        sChosenSites += Integer.toString(siteID);
                                    }
                                }
                                // The server gets the sites that were not chosen, derived from
                                // this list. When no chosen station resolved, an empty string is
                                // sent.
                                if (sChosenSites.length() > 0)
                                    UnselectedSites = ((App) mActivity.getApplicationContext()).getDSObj().getGuideUnselectedSites(sChosenSites);
                                else
                                    UnselectedSites = sChosenSites;
                            }
                            jArr = ((App) mActivity.getApplicationContext()).getExternalServerObj().getGameData(gameID, UnselectedSites, selectedGuide.typeID, ActIntro.dateTimeZone);
                            if (jArr != null) {
                                try {
                                    JSONObject json = jArr.getJSONObject(0);
                                    jsonData = json.getJSONArray("i"); // INFO
                                    jsonStations = json.getJSONArray("s"); // SITES
                                    jsonVotes = json.getJSONArray("v"); // VOTES
                                } catch (JSONException e) {
                                    Log.e("log_tag", "Error creating guide object " + e.toString());
                                }
                            }
                            switch (selectedGuide.typeID) {
                                // Fight types need a second request for both fighters, using the
                                // IDs i1 and i2 from the first info row. It is skipped when the
                                // game info did not load.
                                case 23: // fights
                                case 24:
                                    if (jsonData == null)
                                        break;
                                    try {
                                        JSONObject jsonFirst = jsonData.getJSONObject(0);
                                        if (jsonFirst != null) {
                                            int fighter1 = jsonFirst.getInt("i1");
                                            int fighter2 = jsonFirst.getInt("i2");
                                            jArr = ((App) mActivity.getApplicationContext()).getExternalServerObj().getFightData(fighter1, fighter2);
                                            if (jArr != null) {
                                                try {
                                                    JSONObject json = jArr.getJSONObject(0);
                                                    jsonFighter1 = json.getJSONArray("f1");
                                                    jsonFighter2 = json.getJSONArray("f2");
                                                    jsonLastF1 = json.getJSONArray("lf1");
                                                    jsonLastF2 = json.getJSONArray("lf2");
                                                } catch (JSONException e) {
                                                    Log.e("log_tag", "Error creating guide object " + e.toString());
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        Log.e("log_tag", "LoadGameData post exec1 " + e.toString());
                                    }
                                    break;
                            }
                        } else if (leagueID > 0) { // other leagues
                            // Time format ID from the timeFormat setting, which defaults to true
                            // when unset.
                            int nTC = Utils.getTimeformatID(((App) mActivity.getApplicationContext()).getCookieCommon().getBoolean("timeFormat", true));
                            jArr = ((App) mActivity.getApplicationContext()).getExternalServerObj().getOtherLeagueInfo(leagueID);
                            if (jArr != null) {
                                try {
                                    leagueInfo = jArr.getJSONObject(0);
                                    // Next games are fetched only when gt is above 0. The w value
                                    // is stored either way, as long as the league info parsed.
                                    if (leagueInfo.getInt("gt") > 0) {
                                        jsonData = ((App) mActivity.getApplicationContext()).getExternalServerObj().getNextLeagueGames(leagueID, gameDateTime, ActIntro.dateTimeZone, nTC);
                                    }
                                    ((App) mActivity.getApplicationContext()).setLeagueData(0, leagueInfo.getInt("w"));
                                } catch (JSONException e) {
                                    Log.e("log_tag", "Error creating getOtherLeagueInfo object " + e.toString());
                                }
                            }
                        }
                        break;
                }
                // Always returns null, because the results are kept in the task's fields.
                return null;
            }

            @Override
            protected void onPreExecute() {
                // Runs on the UI thread before loading and hides every section that depends on the
                // new data.
                txtOtherGuides.setVisibility(View.GONE);
                matchInfo.setVisibility(View.GONE);
                motoInfo.setVisibility(View.GONE);
                txtTeamPos1.setVisibility(View.GONE);
                txtTeamPos2.setVisibility(View.GONE);
                txtGameCounter.setVisibility(View.GONE);
            }
        }
    }
}
