package solrator.mobile2ds.com;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragTVSingle extends AppCompatActivity{

    /**
     * Shared by all instances. Set from the game's "ts" flag, and kept as is when the flag is
     * absent.
     */
    public static boolean hasTopScorers = false;
    /**
     * Static so the next-matches click listener can switch pages without a reference to the
     * activity.
     */
    private static ViewPager viewFragPager;

	public static class FragSingle extends Fragment {

        private FragTVSingle mParentActivity;
        private ImageView imgCycling1,imgCycling2;
        public View topView;
        /**
         * It is static, so every FragSingle sees the same value. Fighter units treat 1 as metric.
         */
        private static int timeFormat = 0;
        private TextView txtLeagueTitle,txtTeamPos1,txtTeamPos2,txtGameTime, txtGameCounter,txtOtherGuides,txtNextEventQ,txtNextEventR;
        private TextView txtGroup,txtInfoText,txtTeam1,txtTeam2,txtMotoDates,txtMotoTitle,txtVenue, winterDate,winterTimes,winterLeague,txtGolfPrice,txtGolfPar;
        private CircleImageView imgTeam1,imgTeam2;
        private CircleImageView btnCyclingInfo;
        private Button btnFollowTeam1,btnFollowTeam2,btnLeft,btnRight;
        private LinearLayout matchInfo,motoInfo,layoutCycling,layoutGolf,winterInfo, teamsFormH,teamsFormA;
        private RelativeLayout cyclingImgLay1,cyclingImgLay2;
        private boolean allowChannelPick = false;
        /**
         * This indexes the current winter task's jsonData. Each load resets it, and the left and
         * right arrows step it.
         */
        private int activeWinterIndex = 0;

        private ObjGuide selectedGuide;

        /**
         * Renders the data fetched for one guide entry onto FragSingle's views. gameID, leagueID
         * and subID decide which branch applies, and the JSON fields hold the payload.
         * onPostExecute runs on the main thread, so it may touch views directly.
         */
        private class LoadGameTask extends AsyncTask<Object, Object, Object> {

            private int gameID = 0,leagueID = 0;
            private ObjGuide objGuide;
            private JSONArray jsonData,jsonStations,jsonFighter1,jsonFighter2,jsonLastF1,jsonLastF2;
            private JSONObject leagueInfo;
            private FragTVSingle mActivity;
            private int subID = 0;

            @Override
            protected void onPostExecute(Object result) {
                try {
                    // The task can finish after the fragment is detached. getString and
                    // getResources would then throw, so nothing is drawn unless the fragment is
                    // still added.
                    if (FragSingle.this.isAdded()) {

                        int typeID = FragSingle.this.selectedGuide.typeID;
                        // This block sets the shared title row for moto, golf, cycling and winter
                        // before the switch fills type-specific parts. The switch relies on it
                        // having run first.
                        if (typeID == 7 || typeID == 10 || typeID == 14 || typeID == 35 || typeID == 36 || typeID == 37 || typeID == 38) { /* event title */
                            if (this.jsonData != null) {
                                try {
                                    JSONObject motoInfo = this.jsonData.getJSONObject(0);
                                    if (motoInfo != null) {
                                        FragSingle.this.motoInfo.setVisibility(View.VISIBLE);
                                        // The dates line is hidden here so that only the cases
                                        // below that actually have a date range or stage text turn
                                        // it back on.
                                        FragSingle.this.txtMotoDates.setVisibility(View.GONE);
                                        String sTitle = motoInfo.getString("n");

                                        // For type 7 the title is "n - e", e.g. "X - Y". For
                                        // winter types 35 to 38 it is replaced by "ln". Golf and
                                        // cycling keep plain "n".
                                        if (FragSingle.this.selectedGuide.typeID == 7) {
                                            sTitle += " - " + motoInfo.getString("e");
                                        } else if (FragSingle.this.selectedGuide.typeID == 35 || FragSingle.this.selectedGuide.typeID == 36 || FragSingle.this.selectedGuide.typeID == 37 || FragSingle.this.selectedGuide.typeID == 38) {
                                            sTitle = motoInfo.getString("ln");
                                        }

                                        FragSingle.this.txtMotoTitle.setText(sTitle);

                                        // Both has() and isNull() are checked because getInt on a
                                        // JSON null throws and would abort the rest of this block.
                                        if (motoInfo.has("c") && !motoInfo.isNull("c")) {
                                            String sFlag = ((App) this.mActivity.getApplicationContext()).getDSObj().getTeamCountryFlag(motoInfo.getInt("c"));
                                            int iFlagID = Utils.getProjectResourceID(this.mActivity, sFlag, "drawable");

                                            // A resource ID of 0 or less means no bundled flag
                                            // drawable exists, and no icon is set.
                                            if (iFlagID > 0) {
                                                Drawable drawable = ContextCompat.getDrawable(this.mActivity, iFlagID);
                                                // setCompoundDrawables draws nothing without bounds,
                                                // so the flag is given a fixed 60x60 px box.
                                                drawable.setBounds(0, 0, 60, 60);
                                                FragSingle.this.txtMotoTitle.setCompoundDrawables(null, null, drawable, null);
                                            }
                                        }

                                        if (this.leagueID > 0) {
                                            FragSingle.this.txtMotoTitle.setPaintFlags(FragSingle.this.txtMotoTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                            FragSingle.this.txtMotoTitle.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                }
                                            });
                                        }
                                    }
                                } catch (JSONException je) {
                                    // A parse failure here is only logged. The per-type switch
                                    // below still runs.
                                    Log.e("log_tag", "LoadGameData post exec2 " + je.toString());
                                }
                            }
                        }

                        switch (FragSingle.this.selectedGuide.typeID) {
                            case 7: /*moto info*/
                            if (this.subID > 0 && this.jsonData != null) {
                                try {
                                    JSONObject motoInfo = this.jsonData.getJSONObject(0);
                                    if (motoInfo != null) {

                                        // Moto dates are date-only. They parse with Locale.US
                                        // digits, in the device's default time zone.
                                        DateFormat dfMoto = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                                        if (motoInfo.has("tf") && !motoInfo.isNull("tf")) {
                                            FragSingle.this.txtMotoDates.setVisibility(View.VISIBLE);
                                            try {
                                                Date date = dfMoto.parse(motoInfo.getString("tf"));
                                                // The start date omits the year and the end date
                                                // includes it, so the range shows the year once.
                                                String dateString = DateUtils.formatDateTime(this.mActivity, date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
                                                if (motoInfo.has("tt") && !motoInfo.isNull("tt")) {
                                                    date = dfMoto.parse(motoInfo.getString("tt"));
                                                    dateString += " - " + DateUtils.formatDateTime(this.mActivity, date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
                                                    FragSingle.this.txtMotoDates.setText(dateString);
                                                } else {
                                                    FragSingle.this.txtMotoDates.setText(dateString);
                                                }
                                            } catch (Exception e) {
                                                Log.e("log_tag", "LoadGameData post exec3 " + e.toString());
                                            }
                                        } else {
                                            FragSingle.this.txtMotoDates.setVisibility(View.GONE);
                                        }

                                        if (motoInfo.has("u") && !motoInfo.isNull("u")) {
                                            motoInfo.getString("u").length();
                                        }

                                        // The current time is read once, so the qualifying and
                                        // race checks compare against the same moment.
                                        Calendar cal = Calendar.getInstance();
                                        long currTimeMillis = cal.getTimeInMillis();

                                        if (motoInfo.has("qs") && !motoInfo.isNull("qs")) {
                                            try {
                                                Date date = dfMoto.parse(motoInfo.getString("qs"));
                                                // "qs" has no time part, so it parses to local
                                                // midnight. A qualifying session later today already
                                                // counts as past and is not shown. Only a date after
                                                // today passes this check. The clock time shown
                                                // comes separately from "qst".
                                                if (date.getTime() - currTimeMillis > 0) {
                                                    String dateString = DateUtils.formatDateTime(this.mActivity, date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
                                                    FragSingle.this.txtNextEventQ.setVisibility(View.VISIBLE);
                                                    FragSingle.this.txtNextEventQ.setText(getString(R.string.moto_qual) + " " + dateString + " " + motoInfo.getString("qst"));
                                                }
                                            } catch (Exception e) {}
                                        }

                                        if (motoInfo.has("rs") && !motoInfo.isNull("rs")) {
                                            try {
                                                Date date = dfMoto.parse(motoInfo.getString("rs"));
                                                // The same rule applies to the race: "rs" is a date
                                                // at local midnight, so only a race on a later day
                                                // is shown, with its time taken from "rst".
                                                if (date.getTime() - currTimeMillis > 0) {
                                                    String dateString = DateUtils.formatDateTime(this.mActivity, date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
                                                    FragSingle.this.txtNextEventR.setVisibility(View.VISIBLE);
                                                    FragSingle.this.txtNextEventR.setText(getString(R.string.moto_race) + " " + dateString + " " + motoInfo.getString("rst"));
                                                }
                                            } catch (Exception e) {}
                                        }
                                    }
                                } catch (JSONException je) {
                                    Log.e("log_tag", "LoadGameData post exec4 " + je.toString());
                                }
                            }
                            break;
                            case 10: /*golf */
                            // Golf details require a league ID, while moto and cycling require a
                            // sub ID.
                            if (this.leagueID > 0 && this.jsonData != null) {
                                try {
                                    JSONObject golfInfo = this.jsonData.getJSONObject(0);
                                    if (golfInfo != null) {
                                        FragSingle.this.layoutGolf.setVisibility(View.VISIBLE);

                                        DateFormat dfGolf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                                        if (golfInfo.has("tf") && !golfInfo.isNull("tf")) {
                                            // Golf reuses the moto dates view for its date range.
                                            FragSingle.this.txtMotoDates.setVisibility(View.VISIBLE);
                                            try {
                                                Date date = dfGolf.parse(golfInfo.getString("tf"));
                                                String dateString = DateUtils.formatDateTime(this.mActivity, date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
                                                if (golfInfo.has("tt") && !golfInfo.isNull("tt")) {
                                                    date = dfGolf.parse(golfInfo.getString("tt"));
                                                    dateString += " - " + DateUtils.formatDateTime(this.mActivity, date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
                                                    FragSingle.this.txtMotoDates.setText(dateString);
                                                } else {
                                                    FragSingle.this.txtMotoDates.setText(dateString);
                                                }
                                            } catch (Exception e) {
                                                Log.e("log_tag", "LoadGameData post exec5 " + e.toString());
                                            }
                                        } else {
                                            FragSingle.this.txtMotoDates.setVisibility(View.GONE);
                                        }

                                        // Prize money shows only when non-empty, and par only when
                                        // above 0.
                                        if (golfInfo.has("m") && !golfInfo.isNull("m") && golfInfo.getString("m").length() > 0) {
                                            FragSingle.this.txtGolfPrice.setText(getString(R.string.prize_money) + ": " + golfInfo.getString("m"));
                                            FragSingle.this.txtGolfPrice.setVisibility(View.VISIBLE);
                                        }

                                        if (golfInfo.has("p") && !golfInfo.isNull("p") && golfInfo.getInt("p") > 0) {
                                            FragSingle.this.txtGolfPar.setText(getString(R.string.golf_par) + ": " + golfInfo.getInt("p"));
                                            FragSingle.this.txtGolfPar.setVisibility(View.VISIBLE);
                                        }

                                    }
                                } catch (JSONException je) {
                                    Log.e("log_tag", "LoadGameData post exec6 " + je.toString());
                                }
                            }
                            break;
                            case 14: /* cycling */
                                if (this.subID > 0 && this.jsonData != null) {
                                    try {
                                        JSONObject cycInfo = this.jsonData.getJSONObject(0);
                                        if (cycInfo != null) {
                                            FragSingle.this.layoutCycling.setVisibility(View.VISIBLE);

                                            String dateString = "";
                                            // "sn", "d" and "x" are checked with has() only. A
                                            // JSON null in any of them makes getInt throw, which
                                            // ends the cycling block at its catch.
                                            if (cycInfo.has("sn") && cycInfo.getInt("sn") > 0) {
                                                dateString = getString(R.string.cycling_stage) + " " + cycInfo.getString("sn") + ": ";
                                            }

                                            dateString += cycInfo.getString("s");

                                            // boolBlock records whether a distance line was
                                            // started. The stage type then joins it with " - " on
                                            // the same line, or starts its own line otherwise. For
                                            // example, sn=5, s="A", d=180, x=2 gives "Stage 5: A\n
                                            // 180 km - <type 2 text>".
                                            boolean boolBlock = false;
                                            if (cycInfo.has("d") && cycInfo.getInt("d") > 0) {
                                                dateString += "\n " + cycInfo.getInt("d") + " km";
                                                boolBlock = true;
                                            }

                                            if (cycInfo.has("x") && cycInfo.getInt("x") > 0) {
                                                if (!boolBlock) {
                                                    dateString += "\n";
                                                } else {
                                                    dateString += " - ";
                                                }
                                                // An "x" outside 1..5 still appends the separator
                                                // but no type text.
                                                switch (cycInfo.getInt("x")) {
                                                    case 1:
                                                        dateString += getString(R.string.cycling_stage_type_1);
                                                        break;
                                                    case 2:
                                                        dateString += getString(R.string.cycling_stage_type_2);
                                                        break;
                                                    case 3:
                                                        dateString += getString(R.string.cycling_stage_type_3);
                                                        break;
                                                    case 4:
                                                        dateString += getString(R.string.cycling_stage_type_4);
                                                        break;
                                                    case 5:
                                                        dateString += getString(R.string.cycling_stage_type_5);
                                                        break;
                                                }
                                            }

                                            FragSingle.this.txtMotoDates.setVisibility(View.VISIBLE);
                                            FragSingle.this.txtMotoDates.setText(dateString);

                                            if (cycInfo.has("u") && !cycInfo.isNull("u") && cycInfo.getString("u").length() > 0) {
                                                FragSingle.this.btnCyclingInfo.setVisibility(View.VISIBLE);
                                                final String stageUrl = cycInfo.getString("u");

                                                FragSingle.this.btnCyclingInfo.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The stage URL opens through any app that handles
                                                        // ACTION_VIEW. If none exists, it falls back to
                                                        // Utils.viewInBrowser.
                                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                                        i.setData(Uri.parse(stageUrl));
                                                        try {
                                                            startActivity(i);
                                                        } catch (ActivityNotFoundException ex) {
                                                            Utils.viewInBrowser(getActivity(), stageUrl);
                                                        }
                                                    }
                                                });
                                            }
                                            // Image names are comma-joined, e.g. "a.jpg,b.jpg".
                                            // When only "i2" is present, the string starts with a
                                            // comma, e.g. ",b.jpg".
                                            String imageNames = "";

                                            boolean boolImg = false, boolImg2 = false;
                                            if (cycInfo.has("i1") && !cycInfo.isNull("i1") && cycInfo.getString("i1").length() > 0) {
                                                boolImg = true;
                                                imageNames = cycInfo.getString("i1");
                                            }

                                            if (cycInfo.has("i2") && !cycInfo.isNull("i2") && cycInfo.getString("i2").length() > 0) {
                                                boolImg2 = true;
                                                imageNames += "," + cycInfo.getString("i2");
                                            }

                                            // These final copies are what the click listeners
                                            // capture. sendText is the same stage text built
                                            // above.
                                            final String sendTitle = cycInfo.getString("n");
                                            final String sendImages = imageNames;
                                            final String sendText = dateString;

                                            if (boolImg) {
                                                FragSingle.this.cyclingImgLay1.setVisibility(View.VISIBLE);
                                                FragSingle.this.imgCycling1.setVisibility(View.VISIBLE);
                                                FragSingle.this.imgCycling1.setTag(ActIntro.cyclingImagesPath + cycInfo.getString("i1"));
                                                ((App) this.mActivity.getApplicationContext()).getImgLoader().displayImage(ActIntro.cyclingImagesPath + cycInfo.getString("i1"), FragSingle.this.imgCycling1);

                                                // Both images open the same full-screen viewer with
                                                // the full comma list.
                                                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing
                                                // viewer forward instead of stacking a new one.
                                                FragSingle.this.imgCycling1.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent fullScr = new Intent(LoadGameTask.this.mActivity, FullScreenImageActivity.class);
                                                        fullScr.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                        fullScr.putExtra("images", sendImages);
                                                        fullScr.putExtra("title", sendTitle);
                                                        fullScr.putExtra("text", sendText);
                                                        startActivity(fullScr);
                                                    }
                                                });
                                            }
                                            if (boolImg2) {
                                                FragSingle.this.cyclingImgLay2.setVisibility(View.VISIBLE);
                                                FragSingle.this.imgCycling2.setVisibility(View.VISIBLE);
                                                FragSingle.this.imgCycling2.setTag(ActIntro.cyclingImagesPath + cycInfo.getString("i2"));
                                                ((App) this.mActivity.getApplicationContext()).getImgLoader().displayImage(ActIntro.cyclingImagesPath + cycInfo.getString("i2"), FragSingle.this.imgCycling2);
                                                FragSingle.this.imgCycling2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent fullScr = new Intent(LoadGameTask.this.mActivity, FullScreenImageActivity.class);
                                                        fullScr.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                        fullScr.putExtra("images", sendImages);
                                                        fullScr.putExtra("title", sendTitle);
                                                        fullScr.putExtra("text", sendText);
                                                        startActivity(fullScr);
                                                    }
                                                });
                                            }

                                        }
                                    } catch (JSONException je) {
                                        Log.e("log_tag", "LoadGameData post exec7 " + je.toString());
                                    }
                                }
                                break;
                            case 35: case 36: case 37: case 38:/* winter */
                            FragSingle.this.winterInfo.setVisibility(View.VISIBLE);
                            // Both arrows start hidden. They are shown only when there is more
                            // than one winter entry.
                            FragSingle.this.btnLeft.setVisibility(View.INVISIBLE);
                            FragSingle.this.btnRight.setVisibility(View.INVISIBLE);

                            // An empty or null list leaves the arrows hidden and fills nothing.
                            if (this.jsonData != null && this.jsonData.length() > 0) {

                                if (this.jsonData.length() > 1) {
                                    FragSingle.this.btnLeft.setTextColor(getResources().getColor(R.color.white));
                                    FragSingle.this.btnLeft.setVisibility(View.VISIBLE);
                                    FragSingle.this.btnLeft.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            try {
                                                JSONArray jsonPeriods = ((App) LoadGameTask.this.mActivity.getApplicationContext()).getActiveEvents();
                                                if (jsonPeriods != null) {
                                                    // A positive index guarantees index - 1 is at least
                                                    // 0. The bound is checked against the list stored
                                                    // through setActiveEvents, while the entry itself is
                                                    // read from this task's jsonData.
                                                    if (FragSingle.this.activeWinterIndex > 0 && jsonPeriods.length() > FragSingle.this.activeWinterIndex - 1) {
                                                        FragSingle.this.activeWinterIndex--;
                                                        fillWinterData(LoadGameTask.this.mActivity, LoadGameTask.this.jsonData.getJSONObject(FragSingle.this.activeWinterIndex));
                                                    }
                                                } else {
                                                    if (LoadGameTask.this.objGuide != null) {
                                                        new LoadGameTask(FragSingle.this.mParentActivity, LoadGameTask.this.objGuide).execute(new Object[]{null});
                                                    }
                                                }
                                            } catch (Exception e) {
                                                Log.e("log_tag", "winter next " + e.toString());
                                            }
                                        }
                                    });
                                    FragSingle.this.btnRight.setTextColor(getResources().getColor(R.color.white));
                                    FragSingle.this.btnRight.setVisibility(View.VISIBLE);
                                    FragSingle.this.btnRight.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            try {
                                                JSONArray jsonPeriods = ((App) LoadGameTask.this.mActivity.getApplicationContext()).getActiveEvents();
                                                if (jsonPeriods != null) {
                                                    // The index steps right only while a next entry
                                                    // exists. With three entries, index 1 moves to 2,
                                                    // and index 2 stays put.
                                                    if (jsonPeriods.length() > FragSingle.this.activeWinterIndex + 1) {
                                                        FragSingle.this.activeWinterIndex++;
                                                        fillWinterData(LoadGameTask.this.mActivity, LoadGameTask.this.jsonData.getJSONObject(FragSingle.this.activeWinterIndex));
                                                    }
                                                } else {
                                                    if (LoadGameTask.this.objGuide != null) {
                                                        new LoadGameTask(FragSingle.this.mParentActivity, LoadGameTask.this.objGuide).execute(new Object[]{null});
                                                    }
                                                }
                                            } catch (Exception e) {
                                                Log.e("log_tag", "winter next " + e.toString());
                                            }
                                        }
                                    });
                                }

                                ((App) this.mActivity.getApplicationContext()).setActiveEvents(this.jsonData);
                                // The index is reset on every load, so a reload never keeps a
                                // position from an earlier, possibly longer list.
                                FragSingle.this.activeWinterIndex = 0;
                                ArrayList<ObjCategory> arrCategories = new ArrayList<ObjCategory>();
                                int defID = 0;
                                int defWinterID = 0;

                                for (int w = 0; w < this.jsonData.length(); w++) {
                                    JSONObject winterRow = this.jsonData.getJSONObject(w);

                                    // League data comes from the first row's "w" only.
                                    if (w == 0) {
                                        ((App) this.mActivity.getApplicationContext()).setLeagueData(0, winterRow.getInt("w"));
                                    }

                                    // The row whose "id" equals the guide's tmpID becomes the
                                    // initial selection. If several rows match, the last one wins.
                                    // With no match, index 0 is used and defID/defWinterID stay 0.
                                    // objGuide must be non-null here.
                                    if (this.objGuide.tmpID == winterRow.getInt("id")) {
                                        FragSingle.this.activeWinterIndex = w;
                                        defID = winterRow.getInt("id");
                                        defWinterID = winterRow.getInt("wID");
                                    }

                                    // Each category label reads "n - tn".
                                    arrCategories.add(new ObjCategory(winterRow.getInt("id"), winterRow.getString("n") + " - " + winterRow.getString("tn"), winterRow.getString("s1")));
                                }

                                this.mActivity.addWinterFragment(arrCategories, defID,defWinterID);

                                FragSingle.this.winterLeague.setTextColor(getResources().getColor(R.color.white));
                                FragSingle.this.winterDate.setTextColor(getResources().getColor(R.color.white));
                                FragSingle.this.winterTimes.setTextColor(getResources().getColor(R.color.white));
                                // The fill runs after the loop, once the initial index is known.
                                FragSingle.this.fillWinterData(this.mActivity, this.jsonData.getJSONObject(FragSingle.this.activeWinterIndex));
                            }

                            break;
                            default:
                                if (this.gameID > 0) {
                                    if (this.jsonData != null) {
                                        // On an empty array getJSONObject(0) throws, which skips
                                        // everything down to the outer catch.
                                        JSONObject gameInfo = this.jsonData.getJSONObject(0);
                                        if (gameInfo.has("ts") && !gameInfo.isNull("ts")) {
                                            // hasTopScorers is static and changes only when "ts"
                                            // is present. Without it, the value from the previous
                                            // game stays.
                                            hasTopScorers = gameInfo.getInt("ts") == 1;
                                        }

                                        if (FragSingle.this.selectedGuide.typeID == 1){
                                            this.mActivity.addTabViewPager(gameInfo);
                                        }

                                        String lineups = "";
                                        String lineupsEncrypted = "";
                                        // A lineup string longer than 5 characters is
                                        // Base64-decoded as UTF-8 text. The raw string is kept
                                        // alongside it. If decoding fails, lineups stays empty and
                                        // no lineup request is made.
                                        if (gameInfo.has("l") && !gameInfo.isNull("l") && gameInfo.getString("l").length() > 5) {
                                            try {
                                                lineupsEncrypted = gameInfo.getString("l");
                                                byte[] data = Base64.decode(gameInfo.getString("l").getBytes("UTF-8"), Base64.DEFAULT);
                                                lineups = new String(data, "UTF-8");
                                            } catch (Exception e) {

                                            }
                                        }


                                        if (gameInfo != null) {

                                            // gameType stays -1 when "gt" is absent. Only value 3
                                            // adds the extra fighter row further down.
                                            int gameType = -1;
                                            if (gameInfo.has("gt") && !gameInfo.isNull("gt")) {
                                                gameType = gameInfo.getInt("gt");
                                            }

                                            // The info text is rendered as HTML. It must be longer
                                            // than 5 characters to be shown.
                                            if (gameInfo.has("i") && !gameInfo.isNull("i") && gameInfo.getString("i").length() > 5) {
                                                FragSingle.this.txtInfoText.setVisibility(View.VISIBLE);
                                                FragSingle.this.txtInfoText.setText(Html.fromHtml(gameInfo.getString("i")));
                                            }

                                            FragSingle.this.matchInfo.setVisibility(View.VISIBLE);

                                            if (this.leagueID > 0) {
                                                FragSingle.this.txtLeagueTitle.setText(gameInfo.getString("n"));
                                                FragSingle.this.txtLeagueTitle.setPaintFlags(FragSingle.this.txtLeagueTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                                FragSingle.this.txtLeagueTitle.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                });
                                            }

                                            // The group label needs more than 2 characters to be
                                            // shown.
                                            if (gameInfo.has("g") && !gameInfo.isNull("g") && gameInfo.getString("g").length() > 2) {
                                                FragSingle.this.txtGroup.setVisibility(View.VISIBLE);
                                                FragSingle.this.txtGroup.setText(gameInfo.getString("g"));
                                            }

                                            // The venue is built as HTML. With both parts present
                                            // it reads "V<br><small>Referee:</small> R". With only
                                            // a referee there is no leading break.
                                            String venue = "";
                                            if (gameInfo.has("v") && !gameInfo.isNull("v") && gameInfo.getString("v").length() > 2) {
                                                venue = gameInfo.getString("v");
                                            }

                                            if (gameInfo.has("rf") && !gameInfo.isNull("rf") && gameInfo.getString("rf").length() > 2) {
                                                if (venue.length() > 0) {
                                                    venue += "<br>";
                                                }
                                                venue += "<small>" + getString(R.string.referee) + ":</small> " + gameInfo.getString("rf");
                                            }

                                            if (venue.length() > 0) {
                                                FragSingle.this.txtVenue.setVisibility(View.VISIBLE);
                                                FragSingle.this.txtVenue.setText(Html.fromHtml(venue));
                                            }

                                            // "rn" is appended unless it contains "-". For
                                            // example, n="League", rn="Round 5" gives "League,
                                            // Round 5". This runs even when leagueID is 0, and a
                                            // missing "rn" throws.
                                            if (!gameInfo.getString("rn").contains("-")) {
                                                FragSingle.this.txtLeagueTitle.setText(gameInfo.getString("n") + ", " + gameInfo.getString("rn"));
                                            }

                                            // Every team-specific key below is read through these
                                            // names. When turnTeamsForUSA is set, the away side is
                                            // shown first. Each pair must be swapped together, or
                                            // names, logos, positions, scores and form rows end up
                                            // on different sides.
                                            String fieldT1 = "t1";
                                            String fieldT2 = "t2";
                                            String fieldP1 = "p1";
                                            String fieldP2 = "p2";
                                            String fieldI1 = "i1";
                                            String fieldI2 = "i2";
                                            String fieldF1 = "f1";
                                            String fieldF2 = "f2";
                                            String fieldH = "h";
                                            String fieldA = "a";
                                            String fieldTN1 = "r1";
                                            String fieldTN2 = "r2";
                                            String fieldHi1 = "hi1";
                                            String fieldHi2 = "hi2";

                                            if (ActIntro.turnTeamsForUSA) {
                                                fieldT1 = "t2";
                                                fieldT2 = "t1";
                                                fieldP1 = "p2";
                                                fieldP2 = "p1";
                                                fieldI1 = "i2";
                                                fieldI2 = "i1";
                                                fieldF1 = "f2";
                                                fieldF2 = "f1";
                                                fieldH = "a";
                                                fieldA = "h";
                                                fieldTN1 = "r2";
                                                fieldTN2 = "r1";
                                                fieldHi1 = "hi2";
                                                fieldHi2 = "hi1";
                                            }

                                            FragSingle.this.txtTeam1.setText(gameInfo.getString(fieldT1));
                                            FragSingle.this.txtTeam2.setText(gameInfo.getString(fieldT2));

                                            // Positions are shown only when both sides have a
                                            // value above 0. Otherwise tennis (type 8) falls
                                            // through to ranking display.
                                            if (gameInfo.has(fieldP1) && !gameInfo.isNull(fieldP1) && gameInfo.getInt(fieldP1) > 0
                                                    && gameInfo.has(fieldP2) && !gameInfo.isNull(fieldP2) && gameInfo.getInt(fieldP2) > 0) {
                                                FragSingle.this.txtTeamPos1.setVisibility(View.VISIBLE);
                                                FragSingle.this.txtTeamPos1.setText("#" + gameInfo.getString(fieldP1));
                                                FragSingle.this.txtTeamPos2.setVisibility(View.VISIBLE);
                                                FragSingle.this.txtTeamPos2.setText("#" + gameInfo.getString(fieldP2));
                                            } else {
                                                // For tennis, the position labels drop their
                                                // left/right alignment and are centred. Passing 0 as
                                                // the subject clears an existing rule.
                                                if (FragSingle.this.selectedGuide.typeID == 8) {
                                                    RelativeLayout.LayoutParams pRLayout = (RelativeLayout.LayoutParams) FragSingle.this.txtTeamPos1.getLayoutParams();
                                                    pRLayout.addRule((RelativeLayout.ALIGN_PARENT_LEFT), 0);
                                                    pRLayout.addRule((RelativeLayout.ALIGN_PARENT_START), 0);
                                                    pRLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                                    FragSingle.this.txtTeamPos1.setLayoutParams(pRLayout);

                                                    pRLayout = (RelativeLayout.LayoutParams) FragSingle.this.txtTeamPos2.getLayoutParams();
                                                    pRLayout.addRule((RelativeLayout.ALIGN_PARENT_RIGHT), 0);
                                                    pRLayout.addRule((RelativeLayout.ALIGN_PARENT_END), 0);
                                                    pRLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                                    FragSingle.this.txtTeamPos2.setLayoutParams(pRLayout);

                                                    // The ranking prefix is ATP unless "x" is 1. For
                                                    // example, r1=12 with x=1 shows "WTA\n#12".
                                                    String prefix = "ATP\n";
                                                    if (gameInfo.getInt("x") == 1) {
                                                        prefix = "WTA\n";
                                                    }

                                                    if (gameInfo.getInt(fieldTN1) > 0) {
                                                        FragSingle.this.txtTeamPos1.setText(prefix + "#" + gameInfo.getInt(fieldTN1));
                                                        FragSingle.this.txtTeamPos1.setTextSize(14);
                                                        FragSingle.this.txtTeamPos1.setVisibility(View.VISIBLE);
                                                    }
                                                    if (gameInfo.getInt(fieldTN2) > 0) {
                                                        FragSingle.this.txtTeamPos2.setText(prefix + "#" + gameInfo.getInt(fieldTN2));
                                                        FragSingle.this.txtTeamPos2.setTextSize(14);
                                                        FragSingle.this.txtTeamPos2.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            }

                                            // Any missing key or unparsable time inside this block
                                            // is logged here. Logos, follow buttons and form rows
                                            // below still render.
                                            try {
                                                Calendar cal = Calendar.getInstance();
                                                long currTimeMillis = cal.getTimeInMillis();

                                                // The kickoff "t" has no zone set, so it is read in
                                                // the device's default time zone. Locale.US keeps
                                                // digit parsing independent of the device locale.
                                                DateFormat dfGameTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                                Date date = dfGameTime.parse(gameInfo.getString("t"));
                                                String dateString = DateUtils.formatDateTime(this.mActivity, date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
                                                String strSpacer = "\n";

                                                // A positive "s" shows the result instead of the
                                                // kickoff time. The time label is hidden in that
                                                // case.
                                                if (gameInfo.getInt("s") > 0) {
                                                    FragSingle.this.txtGameTime.setVisibility(View.GONE);

                                                    // For fight types 23 and 24, "fs" 0 means draw, 1
                                                    // means the first fighter won, and 2 means the
                                                    // second won. Each ":" in "fi" becomes a line break.
                                                    // Any other "fs" leaves the counter untouched.
                                                    if (FragSingle.this.selectedGuide.typeID == 23 || FragSingle.this.selectedGuide.typeID == 24) {

                                                        if (!gameInfo.isNull("fs")) {
                                                            String strFightInfo = gameInfo.getString("fi");
                                                            if (gameInfo.getString("fi").contains(":")) {
                                                                strFightInfo = gameInfo.getString("fi").replace(":", "<br>");
                                                            }

                                                            switch (gameInfo.getInt("fs")) {
                                                                case 0: //draw
                                                                    FragSingle.this.txtGameCounter.setTextColor(getResources().getColor(R.color.white));
                                                                    FragSingle.this.txtGameCounter.setTextSize(20);
                                                                    FragSingle.this.txtGameCounter.setTypeface(null, Typeface.BOLD);
                                                                    FragSingle.this.txtGameCounter.setVisibility(View.VISIBLE);
                                                                    FragSingle.this.txtGameCounter.setText(getString(R.string.fight_draw));
                                                                    break;
                                                                case 1: //win p1
                                                                    FragSingle.this.txtGameCounter.setTextColor(getResources().getColor(R.color.white));
                                                                    FragSingle.this.txtGameCounter.setVisibility(View.VISIBLE);
                                                                    FragSingle.this.txtGameCounter.setText(Html.fromHtml(strFightInfo));
                                                                    FragSingle.this.txtTeamPos1.setVisibility(View.VISIBLE);
                                                                    FragSingle.this.txtTeamPos1.setText(getString(R.string.fight_won));
                                                                    break;
                                                                case 2: //win p2
                                                                    FragSingle.this.txtGameCounter.setTextColor(getResources().getColor(R.color.white));
                                                                    FragSingle.this.txtGameCounter.setVisibility(View.VISIBLE);
                                                                    FragSingle.this.txtGameCounter.setText(Html.fromHtml(strFightInfo));
                                                                    FragSingle.this.txtTeamPos2.setVisibility(View.VISIBLE);
                                                                    FragSingle.this.txtTeamPos2.setText(getString(R.string.fight_won));
                                                                    break;
                                                            }
                                                        }
                                                    } else {
                                                        FragSingle.this.txtGameCounter.setTextColor(getResources().getColor(R.color.white));
                                                        FragSingle.this.txtGameCounter.setTextSize(20);
                                                        FragSingle.this.txtGameCounter.setTypeface(null, Typeface.BOLD);
                                                        FragSingle.this.txtGameCounter.setVisibility(View.VISIBLE);

                                                        // The full-time score goes through fieldH/fieldA, so
                                                        // it follows the same side order as the team names.
                                                        FragSingle.this.txtGameCounter.setText(Html.fromHtml("<small>FT</small><br>" + gameInfo.getString(fieldH) + " : " + gameInfo.getString(fieldA)));
                                                    }
                                                }else {
                                                    // The countdown runs only when kickoff is in the
                                                    // future and less than 86400000 ms (24 h) away. In
                                                    // that case the spacer becomes a space, so the date
                                                    // and time share one line next to the counter.
                                                    long timeDiff = date.getTime() - currTimeMillis;
                                                    if (timeDiff > 0 && timeDiff < 86400000) {
                                                        FragSingle.this.txtGameCounter.setVisibility(View.VISIBLE);
                                                        FragSingle.this.startTimer(timeDiff);
                                                        strSpacer = " ";
                                                    }

                                                    // The timeDiff check also holds after kickoff, when
                                                    // timeDiff is negative. Lineups are therefore
                                                    // requested for any unstarted game less than 3600000
                                                    // ms (1 h) ahead or already past its start time.
                                                    if (timeDiff < 3600000 && lineups != "") {
                                                        new LoadTaskStats(FragSingle.this.mParentActivity, lineups, lineupsEncrypted).execute(new Object[]{null});
                                                    }


                                                    // "ti" is parsed and formatted in GMT on both sides,
                                                    // so the clock time is shown exactly as received,
                                                    // with no device time zone shift. The fixed date
                                                    // prefix only lets the pattern parse; only hours and
                                                    // minutes reach the screen. For example, "ti" =
                                                    // "19:30" shows as "19:30", or as "7:30PM" when the
                                                    // 12-hour format applies.
                                                    SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                                    utc.setTimeZone(TimeZone.getTimeZone("GMT"));
                                                    SimpleDateFormat utcTime = new SimpleDateFormat("HH:mm");
                                                    // The 24-hour pattern is the default. It is replaced
                                                    // only when the time format ID is 2.
                                                    if (Utils.getTimeformatID(((App) this.mActivity.getApplicationContext()).getCookieCommon().getBoolean("timeFormat", true)) == 2) {
                                                        utcTime = new SimpleDateFormat("h:mma");
                                                    }
                                                    utcTime.setTimeZone(TimeZone.getTimeZone("GMT"));
                                                    Date dateUTC = utc.parse("0000-00-00 " + gameInfo.getString("ti"));
                                                    FragSingle.this.txtGameTime.setVisibility(View.VISIBLE);
                                                    FragSingle.this.txtGameTime.setText(dateString + strSpacer + utcTime.format(dateUTC));
                                                }
                                            } catch (Exception e) {
                                                Log.e("log_tag", "LoadGameData date format " + e.toString());
                                            }

                                            // The logo size is width / 6, capped at 220 px. For
                                            // example, a 1080 px screen gives 180, and a 1440 px
                                            // screen gives 240, which is capped to 220.
                                            int screenWidth = FragSingle.this.getResources().getDisplayMetrics().widthPixels;
                                            screenWidth = screenWidth / 6;

                                            int logoSize = 220;
                                            if (screenWidth < 220) {
                                                logoSize = screenWidth;
                                            }

                                            // team1ID and team2ID follow the display order set by
                                            // the swapped field names. The App setters after the
                                            // logo block always take the raw "t1"/"t2"/"i1"/"i2"
                                            // values, whatever turnTeamsForUSA is.
                                            int team1ID = gameInfo.getInt(fieldI1);
                                            int team2ID = gameInfo.getInt(fieldI2);

                                            // Both logos are resized and filled only when the
                                            // first logo view is visible.
                                            if (FragSingle.this.imgTeam1.getVisibility() == View.VISIBLE) {
                                                FragSingle.this.imgTeam1.getLayoutParams().width = logoSize;
                                                FragSingle.this.imgTeam1.getLayoutParams().height = logoSize;
                                                FragSingle.this.imgTeam2.getLayoutParams().width = logoSize;
                                                FragSingle.this.imgTeam2.getLayoutParams().height = logoSize;

                                                // With "hi1" equal to 1, a bundled "team<id>"
                                                // drawable is preferred. Otherwise the image loads
                                                // from otherImagesPath + "team<id>.png". INVISIBLE
                                                // keeps the logo's space so the layout does not
                                                // shift.
                                                if (gameInfo.has(fieldHi1) && gameInfo.getInt(fieldHi1) == 1) {
                                                    int iResID = Utils.getProjectResourceID(this.mActivity, "team" + team1ID, "drawable");
                                                    if (iResID > 0) {
                                                        FragSingle.this.imgTeam1.setImageResource(iResID);
                                                    } else {
                                                        String imageUrl = ActIntro.otherImagesPath + "team" + team1ID + ".png";
                                                        FragSingle.this.imgTeam1.setTag(imageUrl);
                                                        ((App) this.mActivity.getApplicationContext()).getImgLoader().displayImage(imageUrl, FragSingle.this.imgTeam1);
                                                    }
                                                }else{
                                                    FragSingle.this.imgTeam1.setVisibility(View.INVISIBLE);
                                                }
                                                if (gameInfo.has(fieldHi2) && gameInfo.getInt(fieldHi2) == 1) {
                                                    int iResID = Utils.getProjectResourceID(this.mActivity, "team" + team2ID, "drawable");
                                                    if (iResID > 0) {
                                                        FragSingle.this.imgTeam2.setImageResource(iResID);
                                                    } else {
                                                        String imageUrl = ActIntro.otherImagesPath + "team" + team2ID + ".png";
                                                        FragSingle.this.imgTeam2.setTag(imageUrl);
                                                        ((App) this.mActivity.getApplicationContext()).getImgLoader().displayImage(imageUrl, FragSingle.this.imgTeam2);
                                                    }
                                                }else{FragSingle.this.imgTeam2.setVisibility(View.INVISIBLE);}


                                            }

                                            ((App) this.mActivity.getApplicationContext()).setTeam1Name(gameInfo.getString("t1"));
                                            ((App) this.mActivity.getApplicationContext()).setTeam2Name(gameInfo.getString("t2"));
                                            ((App) this.mActivity.getApplicationContext()).setTeam1(gameInfo.getInt("i1"));
                                            ((App) this.mActivity.getApplicationContext()).setTeam2(gameInfo.getInt("i2"));

                                            if (team1ID > 0) {
                                                // A tag's sign records the follow state: the
                                                // positive ID when isTeamFollowing returns 2, the
                                                // negated ID otherwise. An ID of 0 leaves the button
                                                // as it was.
                                                if (((App) this.mActivity.getApplicationContext()).getDSObj().isTeamFollowing(team1ID) == 2) {
                                                    FragSingle.this.btnFollowTeam1.setTag(team1ID);
                                                    FragSingle.this.btnFollowTeam1.setBackground(getResources().getDrawable(R.drawable.btn_follow_active));
                                                    FragSingle.this.btnFollowTeam1.setText(getString(R.string.btn_follow_active));
                                                } else {
                                                    FragSingle.this.btnFollowTeam1.setTag(team1ID*-1);
                                                    FragSingle.this.btnFollowTeam1.setBackground(getResources().getDrawable(R.drawable.btn_follow));
                                                    FragSingle.this.btnFollowTeam1.setText(getString(R.string.btn_follow));
                                                }
                                            }

                                            if (team2ID > 0) {
                                                // The second team uses the same sign convention as
                                                // the first.
                                                if (((App) this.mActivity.getApplicationContext()).getDSObj().isTeamFollowing(team2ID) == 2) {
                                                    FragSingle.this.btnFollowTeam2.setTag(team2ID);
                                                    FragSingle.this.btnFollowTeam2.setBackground(getResources().getDrawable(R.drawable.btn_follow_active));
                                                    FragSingle.this.btnFollowTeam2.setText(getString(R.string.btn_follow_active));
                                                } else {
                                                    FragSingle.this.btnFollowTeam2.setTag(team2ID*-1);
                                                    FragSingle.this.btnFollowTeam2.setBackground(getResources().getDrawable(R.drawable.btn_follow));
                                                    FragSingle.this.btnFollowTeam2.setText(getString(R.string.btn_follow));
                                                }
                                            }

                                            // Form rows appear only when both teams have a
                                            // non-empty form string. Codes 3, 2, 1 and 0 select
                                            // the win, draw-win, draw and lost circles.
                                            if (gameInfo.has(fieldF1) && !gameInfo.isNull(fieldF1) && gameInfo.getString(fieldF1).length() > 0 && gameInfo.has(fieldF2) && !gameInfo.isNull(fieldF2) && gameInfo.getString(fieldF2).length() > 0) {
                                                FragSingle.this.teamsFormH.setVisibility(View.VISIBLE);
                                                FragSingle.this.teamsFormA.setVisibility(View.VISIBLE);

                                                // split takes a regular expression, and a bare "|"
                                                // would mean alternation, so the pipe is escaped.
                                                // For example, "3|1|0" lights homeForm1 to homeForm3
                                                // as win, draw and lost. Entries beyond the fifth
                                                // have no view and are skipped.
                                                String[] splitToComponentTimes = gameInfo.getString(fieldF1).split("\\|");
                                                for (int c1 = 0; c1 < splitToComponentTimes.length; c1++) {

                                                    View viewF = null;
                                                    int resLogo = 0;

                                                    switch (c1 + 1) {
                                                        case 1:
                                                            viewF = FragSingle.this.topView.findViewById(R.id.homeForm1);
                                                            viewF.setVisibility(View.VISIBLE);
                                                            break;
                                                        case 2:
                                                            viewF = FragSingle.this.topView.findViewById(R.id.homeForm2);
                                                            viewF.setVisibility(View.VISIBLE);
                                                            break;
                                                        case 3:
                                                            viewF = FragSingle.this.topView.findViewById(R.id.homeForm3);
                                                            viewF.setVisibility(View.VISIBLE);
                                                            break;
                                                        case 4:
                                                            viewF = FragSingle.this.topView.findViewById(R.id.homeForm4);
                                                            viewF.setVisibility(View.VISIBLE);
                                                            break;
                                                        case 5:
                                                            viewF = FragSingle.this.topView.findViewById(R.id.homeForm5);
                                                            viewF.setVisibility(View.VISIBLE);
                                                            break;
                                                    }
                                                    if (viewF != null) {
                                                        switch (splitToComponentTimes[c1]) {
                                                            case "3":
                                                                resLogo = R.drawable.circle_win;
                                                                break;
                                                            case "2":
                                                                resLogo = R.drawable.circle_draw_win;
                                                                break;
                                                            case "1":
                                                                resLogo = R.drawable.circle_draw;
                                                                break;
                                                            case "0":
                                                                resLogo = R.drawable.circle_lost;
                                                                break;
                                                        }
                                                        viewF.setBackground(getResources().getDrawable(resLogo));
                                                    }
                                                }


                                                // The away form uses the same encoding and the same
                                                // five-slot limit. It is only drawn because the
                                                // condition above required both form strings to be
                                                // non-empty.
                                                splitToComponentTimes = gameInfo.getString(fieldF2).split("\\|");
                                                for (int c1 = 0; c1 < splitToComponentTimes.length; c1++) {

                                                    View viewF = null;
                                                    int resLogo = 0;

                                                    switch (c1 + 1) {
                                                        case 1:
                                                            viewF = FragSingle.this.topView.findViewById(R.id.awayForm1);
                                                            viewF.setVisibility(View.VISIBLE);
                                                            break;
                                                        case 2:
                                                            viewF = FragSingle.this.topView.findViewById(R.id.awayForm2);
                                                            viewF.setVisibility(View.VISIBLE);
                                                            break;
                                                        case 3:
                                                            viewF = FragSingle.this.topView.findViewById(R.id.awayForm3);
                                                            viewF.setVisibility(View.VISIBLE);
                                                            break;
                                                        case 4:
                                                            viewF = FragSingle.this.topView.findViewById(R.id.awayForm4);
                                                            viewF.setVisibility(View.VISIBLE);
                                                            break;
                                                        case 5:
                                                            viewF = FragSingle.this.topView.findViewById(R.id.awayForm5);
                                                            viewF.setVisibility(View.VISIBLE);
                                                            break;
                                                    }
                                                    if (viewF != null) {
                                                        switch (splitToComponentTimes[c1]) {
                                                            case "3":
                                                                resLogo = R.drawable.circle_win;
                                                                break;
                                                            case "2":
                                                                resLogo = R.drawable.circle_draw_win;
                                                                break;
                                                            case "1":
                                                                resLogo = R.drawable.circle_draw;
                                                                break;
                                                            case "0":
                                                                resLogo = R.drawable.circle_lost;
                                                                break;
                                                        }
                                                        viewF.setBackground(getResources().getDrawable(resLogo));
                                                    }
                                                }


                                            }

                                            ((App) this.mActivity.getApplicationContext()).setLeagueData(0, gameInfo.getInt("x"));


                                            // Fighter stats need at least one entry for each
                                            // fighter. Only the first entry of each is used.
                                            if (this.jsonFighter1 != null && this.jsonFighter2 != null && this.jsonFighter1.length() > 0 && this.jsonFighter2.length() > 0) {

                                                JSONObject fighter1jObj = this.jsonFighter1.getJSONObject(0);
                                                JSONObject fighter2jObj = this.jsonFighter2.getJSONObject(0);

                                                // When timeFormat is 1, the height and reach rows
                                                // read the centimetre fields. Otherwise they read
                                                // the inch fields.
                                                boolean boolMetric = FragSingle.timeFormat == 1;
                                                boolean boolUSA =  ActIntro.turnTeamsForUSA;

                                                String strHeight = "in";
                                                String strWeight = "lbs";

                                                if (boolMetric) {
                                                    strHeight = "cm";
                                                }
                                                if (boolUSA) {
                                                    strWeight = "kg";
                                                }


                                                if (fighter1jObj != null && fighter2jObj != null) {

                                                    FragSingle.this.topView.findViewById(R.id.layoutFight).setVisibility(View.VISIBLE);
                                                    ((LinearLayout) FragSingle.this.topView.findViewById(R.id.layoutFight)).removeAllViews();

                                                    FragSingle.this.addFighterRow(getString(R.string.fight_age), "age", "", true, fighter1jObj, fighter2jObj);
                                                    FragSingle.this.addFighterRow(getString(R.string.fight_stance), "stance", "", false, fighter1jObj, fighter2jObj);
                                                    FragSingle.this.addFighterRow(getString(R.string.fight_rank), "ranking", "", true, fighter1jObj, fighter2jObj);
                                                    if (gameType == 3) {
                                                        FragSingle.this.addFighterRow("Glory", "subInfo", "", false, fighter1jObj, fighter2jObj);
                                                    }

                                                    // The unit-specific height row is tried first. When
                                                    // it is not added, addFighterRow returns false and
                                                    // the generic "height" field is used instead.
                                                    boolean boolBlockHeight = fighter1jObj.getInt("heightCm") > 0 || fighter1jObj.getInt("heightCm") > 0;
                                                    if (boolBlockHeight) {
                                                        String fieldHeight = "heightIn";
                                                        if (boolMetric) {
                                                            fieldHeight = "heightCm";
                                                        }
                                                        boolBlockHeight = FragSingle.this.addFighterRow(getString(R.string.fight_height), fieldHeight, strHeight, true, fighter1jObj, fighter2jObj);
                                                    }
                                                    if (!boolBlockHeight) {
                                                        FragSingle.this.addFighterRow(getString(R.string.fight_height), "height", strHeight, true, fighter1jObj, fighter2jObj);
                                                    }

                                                    // Weight follows the same fallback as height: the
                                                    // unit-specific field first, then the generic
                                                    // "weight" field.
                                                    boolBlockHeight = fighter1jObj.getInt("weightKG") > 0 || fighter1jObj.getInt("weightKG") > 0;
                                                    if (boolBlockHeight) {
                                                        String fieldWeight = "weightKG";
                                                        if (!boolUSA) {
                                                            fieldWeight = "weightLbs";
                                                        }
                                                        boolBlockHeight = FragSingle.this.addFighterRow(getString(R.string.fight_weight), fieldWeight, strWeight, true, fighter1jObj, fighter2jObj);
                                                    }
                                                    if (!boolBlockHeight) {
                                                        FragSingle.this.addFighterRow(getString(R.string.fight_weight), "weight", strWeight, true, fighter1jObj, fighter2jObj);
                                                    }

                                                    String fieldReach = "handIn";
                                                    if (boolMetric) {
                                                        fieldReach = "handCm";
                                                    }
                                                    FragSingle.this.addFighterRow(getString(R.string.fight_reach), fieldReach, strHeight, true, fighter1jObj, fighter2jObj);
                                                    fieldReach = "legIn";
                                                    if (boolMetric) {
                                                        fieldReach = "legCm";
                                                    }
                                                    FragSingle.this.addFighterRow(getString(R.string.fight_leg_reach), fieldReach, strHeight, true, fighter1jObj, fighter2jObj);
                                                    FragSingle.this.addFighterRow(getString(R.string.fight_reach), "reach", "", false, fighter1jObj, fighter2jObj);

                                                    FragSingle.this.addFighterRow(getString(R.string.fight_record), "record", "", false, fighter1jObj, fighter2jObj);
                                                    FragSingle.this.addFighterRow(getString(R.string.fight_kotko), "ko", "", false, fighter1jObj, fighter2jObj);

                                                    FragSingle.this.addFighterRow(getString(R.string.fight_avg_time), "timeInfo", "", false, fighter1jObj, fighter2jObj);
                                                    FragSingle.this.addFighterRow(getString(R.string.fight_knock_ratio), "knockdownRatio", "", false, fighter1jObj, fighter2jObj);
                                                    FragSingle.this.addFighterRow(getString(R.string.fight_slpm), "landedPM", "", false, fighter1jObj, fighter2jObj);
                                                    FragSingle.this.addFighterRow(getString(R.string.fight_sapm), "absorbedPM", "", false, fighter1jObj, fighter2jObj);
                                                    FragSingle.this.addFighterRow(getString(R.string.fight_accuracy), "accuracy", "", false, fighter1jObj, fighter2jObj);
                                                }
                                            }


                                            // Up to 7 past-fight rows are paired by index. A
                                            // fighter with fewer entries gets null on their side.
                                            // Only the first row carries the section title.
                                            if (this.jsonLastF1 != null && this.jsonLastF2 != null && this.jsonLastF1.length() > 0 && this.jsonLastF2.length() > 0) {
                                                JSONObject lastJObj1 = null;
                                                JSONObject lastJObj2 = null;

                                                String strTitle = getString(R.string.last_fights);

                                                int colorRed = getResources().getColor(R.color.redMid);
                                                int colorBlue = getResources().getColor(R.color.sporter_dark);

                                                // Rows beyond the seventh entry are never shown.
                                                for (int f = 0; f < 7; f++) {
                                                    lastJObj1 = null;
                                                    lastJObj2 = null;
                                                    if (this.jsonLastF1.length() > f) {
                                                        lastJObj1 = this.jsonLastF1.getJSONObject(f);
                                                    }
                                                    if (this.jsonLastF2.length() > f) {
                                                        lastJObj2 = this.jsonLastF2.getJSONObject(f);
                                                    }
                                                    if (lastJObj1 != null || lastJObj2 != null) {
                                                        FragSingle.this.addLastFightRow(strTitle, lastJObj1, lastJObj2, colorRed, colorBlue);
                                                        strTitle = "";
                                                    }
                                                }

                                            }

                                        }
                                    }
                                } else if (this.leagueID > 0 && FragSingle.this.topView != null) {
                                    if (this.leagueInfo != null) {

                                        FragSingle.this.topView.findViewById(R.id.layoutOtherLeagues).setVisibility(View.VISIBLE);

                                        String textLoc;
                                        int countryID;

                                        // The country from "lc" is preferred over "c". A non-empty
                                        // "l" then replaces the country name as the location text.
                                        if (this.leagueInfo.getInt("lc") > 0) {
                                            textLoc = ((App) FragSingle.this.mParentActivity.getApplicationContext()).getDSObj().getTeamCountryName(this.leagueInfo.getInt("lc"));
                                            countryID = this.leagueInfo.getInt("lc");
                                        } else {
                                            textLoc = ((App) FragSingle.this.mParentActivity.getApplicationContext()).getDSObj().getTeamCountryName(this.leagueInfo.getInt("c"));
                                            countryID = this.leagueInfo.getInt("c");
                                        }

                                        if (this.leagueInfo.getString("l").length() > 0) {
                                            textLoc = this.leagueInfo.getString("l");
                                        }

                                        if (this.leagueInfo.getString("n").length() > 0) {
                                            FragSingle.this.topView.findViewById(R.id.otherLeague).setVisibility(View.VISIBLE);
                                            ((TextView) FragSingle.this.topView.findViewById(R.id.otherLeague)).setPaintFlags(((TextView) FragSingle.this.topView.findViewById(R.id.otherUrl)).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                            ((TextView) FragSingle.this.topView.findViewById(R.id.otherLeague)).setText(Html.fromHtml(this.leagueInfo.getString("n")));

                                            FragSingle.this.topView.findViewById(R.id.otherLeague).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                }
                                            });
                                        }

                                        FragSingle.this.topView.findViewById(R.id.otherLocation).setVisibility(View.VISIBLE);


                                        ((TextView) FragSingle.this.topView.findViewById(R.id.otherLocation)).setText(" " + textLoc);
                                        if (countryID > 0) {
                                            String sFlag = ((App) this.mActivity.getApplicationContext()).getDSObj().getTeamCountryFlag(countryID);

                                            int iFlagID = Utils.getProjectResourceID(this.mActivity, sFlag, "drawable");

                                            if (iFlagID > 0) {
                                                Drawable drawable = ContextCompat.getDrawable(this.mActivity, iFlagID);
                                                drawable.setBounds(0, 0, 60, 60);
                                                ((TextView) FragSingle.this.topView.findViewById(R.id.otherLocation)).setCompoundDrawables(drawable, null, null, null);
                                            }
                                        }

                                        // Unlike the moto and golf ranges, both ends here omit the
                                        // year.
                                        DateFormat dfOtherLeagues = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                        if (this.leagueInfo.has("tf") && !this.leagueInfo.isNull("tf")) {
                                            FragSingle.this.topView.findViewById(R.id.otherDateFromTo).setVisibility(View.VISIBLE);
                                            try {
                                                Date date = dfOtherLeagues.parse(this.leagueInfo.getString("tf"));
                                                String dateString = DateUtils.formatDateTime(this.mActivity, date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
                                                if (this.leagueInfo.has("tt") && !this.leagueInfo.isNull("tt")) {
                                                    date = dfOtherLeagues.parse(this.leagueInfo.getString("tt"));
                                                    dateString += " - " + DateUtils.formatDateTime(this.mActivity, date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
                                                    ((TextView) FragSingle.this.topView.findViewById(R.id.otherDateFromTo)).setText(dateString);
                                                } else {
                                                    ((TextView) FragSingle.this.topView.findViewById(R.id.otherDateFromTo)).setText(dateString);
                                                }
                                            } catch (Exception e) {
                                                Log.e("log_tag", "OtherLeagues date fromto " + e.toString());
                                            }
                                        }
                                        if (this.leagueInfo.getString("u").length() > 0) {
                                            FragSingle.this.topView.findViewById(R.id.otherUrl).setVisibility(View.VISIBLE);
                                            ((TextView) FragSingle.this.topView.findViewById(R.id.otherUrl)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.play_link_small, 0, 0, 0);
                                            ((TextView) FragSingle.this.topView.findViewById(R.id.otherUrl)).setPaintFlags(((TextView) FragSingle.this.topView.findViewById(R.id.otherUrl)).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                            ((TextView) FragSingle.this.topView.findViewById(R.id.otherUrl)).setPadding(6, 6, 6, 6);
                                            ((TextView) FragSingle.this.topView.findViewById(R.id.otherUrl)).setText(" " + this.leagueInfo.getString("u"));
                                            FragSingle.this.topView.findViewById(R.id.otherUrl).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Uri uri = null;
                                                    try {
                                                        uri = Uri.parse(LoadGameTask.this.leagueInfo.getString("u"));
                                                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                                        startActivity(it);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    }

                                    // At most three upcoming matches are shown. All three rows are
                                    // hidden first, so a shorter list does not leave stale rows.
                                    if (this.jsonData != null && this.jsonData.length() > 0) {
                                        FragSingle.this.topView.findViewById(R.id.nextMatch1).setVisibility(View.GONE);
                                        FragSingle.this.topView.findViewById(R.id.nextMatch2).setVisibility(View.GONE);
                                        FragSingle.this.topView.findViewById(R.id.nextMatch3).setVisibility(View.GONE);

                                        DateFormat dfOtherLeagues = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

                                        FragSingle.this.topView.findViewById(R.id.matchInfoNext).setVisibility(View.VISIBLE);
                                        FragSingle.this.topView.findViewById(R.id.matchInfoNext).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Tapping the next-matches block switches the static
                                                // pager to page 1.
                                                FragTVSingle.viewFragPager.setCurrentItem(1);
                                            }
                                        });

                                        for (int qr = 0; qr < this.jsonData.length(); qr++) {
                                            JSONObject nextGameRow = this.jsonData.getJSONObject(qr);

                                            String fieldHN = "hn";
                                            String fieldAN = "an";
                                            if (ActIntro.turnTeamsForUSA) {
                                                fieldHN = "an";
                                                fieldAN = "hn";
                                            }

                                            String homeName = nextGameRow.getString(fieldHN);
                                            String awayName = nextGameRow.getString(fieldAN);

                                            String dateString = "";
                                            try {
                                                Date date = dfOtherLeagues.parse(nextGameRow.getString("t"));
                                                dateString = DateUtils.formatDateTime(this.mActivity, date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_NUMERIC_DATE);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            switch (qr) {
                                                case 0:
                                                    FragSingle.this.topView.findViewById(R.id.nextMatch1).setVisibility(View.VISIBLE);
                                                    ((TextView) FragSingle.this.topView.findViewById(R.id.txtRowDate1)).setText(dateString + " " + nextGameRow.getString("ti"));
                                                    ((TextView) FragSingle.this.topView.findViewById(R.id.txtRowMatch1)).setText(homeName + " - " + awayName);
                                                    break;
                                                case 1:
                                                    FragSingle.this.topView.findViewById(R.id.nextMatch2).setVisibility(View.VISIBLE);
                                                    ((TextView) FragSingle.this.topView.findViewById(R.id.txtRowDate2)).setText(dateString + " " + nextGameRow.getString("ti"));
                                                    ((TextView) FragSingle.this.topView.findViewById(R.id.txtRowMatch2)).setText(homeName + " - " + awayName);
                                                    break;
                                                case 2:
                                                    FragSingle.this.topView.findViewById(R.id.nextMatch3).setVisibility(View.VISIBLE);
                                                    ((TextView) FragSingle.this.topView.findViewById(R.id.txtRowDate3)).setText(dateString + " " + nextGameRow.getString("ti"));
                                                    ((TextView) FragSingle.this.topView.findViewById(R.id.txtRowMatch3)).setText(homeName + " - " + awayName);
                                                    break;
                                            }
                                        }
                                    }

                                    // The schedule fragment is added only when "hs" is exactly 1.
                                    if (this.leagueInfo != null && this.leagueInfo.has("hs") && !this.leagueInfo.isNull("hs") && this.leagueInfo.getInt("hs") == 1) {
                                        FragSingle.this.mParentActivity.addLeagueScheduleFragment();
                                    }

                                }
                                break;
                        }



                        // isShown is true only when a view and all its ancestors are visible. The
                        // sport label appears only when neither info block is on screen, and only
                        // if it has text.
                        if (!FragSingle.this.matchInfo.isShown() && !FragSingle.this.motoInfo.isShown()) {
                            TextView txtSportType = (TextView) FragSingle.this.topView.findViewById(R.id.txtSportType);
                            if (txtSportType != null) {
                                txtSportType.setTextColor(getResources().getColor(R.color.white));
                                if(txtSportType.getText().length()>0) {
                                    txtSportType.setVisibility(View.VISIBLE);
                                }else{
                                    txtSportType.setVisibility(View.GONE);
                                }
                            }
                        }

                        if (jsonStations != null && jsonStations.length() > 1) {

                            String activeEvents = "";

                            if (activeEvents.length() > 0) {
                                FragSingle.this.allowChannelPick = true;
                                FragSingle.this.txtOtherGuides.setVisibility(View.VISIBLE);
                                FragSingle.this.txtOtherGuides.setText(Html.fromHtml("+ " + activeEvents));
                                FragSingle.this.txtOtherGuides.setPaintFlags(FragSingle.this.txtOtherGuides.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                            }
                        }

                        // Social buttons are set for every type that has data, from the first row.
                        // The side order follows turnTeamsForUSA. Any failure here is swallowed so
                        // it cannot undo what was already drawn.
                        if (this.jsonData != null) {

                            String fieldST1 = "st1";
                            String fieldSI1 = "si1";
                            String fieldSF1 = "sf1";

                            String fieldST2 = "st2";
                            String fieldSI2 = "si2";
                            String fieldSF2 = "sf2";

                            if (ActIntro.turnTeamsForUSA) {
                                fieldST1 = "st2";
                                fieldSI1 = "si2";
                                fieldSF1 = "sf2";

                                fieldST2 = "st1";
                                fieldSI2 = "si1";
                                fieldSF2 = "sf1";
                            }
                            try {
                                JSONObject socialInfo = this.jsonData.getJSONObject(0);

                                if (socialInfo != null) {
                                    // The type code passed with each field matches its view: 0 for
                                    // social_inst, 1 for social_tw, 2 for social_fb.
                                    FragSingle.this.setTeamSocialButton(socialInfo, fieldSI1, 0, R.id.social_inst1);
                                    FragSingle.this.setTeamSocialButton(socialInfo, fieldSI2, 0, R.id.social_inst2);

                                    FragSingle.this.setTeamSocialButton(socialInfo, fieldST1, 1, R.id.social_tw1);
                                    FragSingle.this.setTeamSocialButton(socialInfo, fieldST2, 1, R.id.social_tw2);

                                    FragSingle.this.setTeamSocialButton(socialInfo, fieldSF1, 2, R.id.social_fb1);
                                    FragSingle.this.setTeamSocialButton(socialInfo, fieldSF2, 2, R.id.social_fb2);
                                }
                            } catch (Exception e) {}
                        }
                    }
                }catch (JSONException je){
                    // Any getString/getInt on a missing key throws JSONException, which lands
                    // here. Rendering stops at that point, including the social buttons at the
                    // end.
                    Log.e("log_tag", "LoadGameData post exec8 " + je.toString());
                }
            }
        }
	}
}
