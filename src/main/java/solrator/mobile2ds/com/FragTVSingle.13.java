package solrator.mobile2ds.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;

public class FragTVSingle extends AppCompatActivity {
    public static MenuItem miFavorites;

    public static class FragSingle extends Fragment {
        public View topView;
        private FragTVSingle mParentActivity;
        private TextView txtRemind;
        private LinearLayout layoutGuideInfo, layGameTime, adContainer, adContainer2;
        private ObjGuide selectedGuide;
        private TextView txtGameCounter;
        public static ArrayList<String> selectedTimes;
        public static ArrayList<Long> selectedTimeIDs;

        private TextView winterLeague, winterTitle, winterDate, winterTimes;
        private ImageView stationLogo;
        private static int timeFormat;

        public void loadGuideData() {
            // These static lists are shared by every FragSingle and are reset on each load. They
            // are filled below only from reminders that match this guide.
            selectedTimes = new ArrayList<String>();
            selectedTimeIDs = new ArrayList<Long>();

            selectedGuide = ((App) mParentActivity.getApplicationContext()).getSelectedGuide();

            // A guide with a game time longer than 3 characters, or one flagged noGuideData, is
            // stored as the current event. Otherwise the previously stored event is loaded in its
            // place, so this screen can still show something when the app's selected guide is
            // missing or incomplete.
            if (  (selectedGuide != null) && (selectedGuide.gameTime.length() > 3 || selectedGuide.noGuideData))
                ((App) mParentActivity.getApplicationContext()).getDSObj().storeEventToDB(selectedGuide);
            else
                selectedGuide = ((App) mParentActivity.getApplicationContext()).getDSObj().getStoreEventFromDB();
            LinearLayout layParentButtons = (LinearLayout) topView.findViewById(R.id.layParentButtons);
            // Buttons are rebuilt on every load, so old ones are cleared first to avoid
            // duplicates.
            layParentButtons.removeAllViews();

            TextView txtOld = (TextView) topView.findViewById(R.id.txtOld);
            if (txtOld != null && mParentActivity != null) {
                txtOld.setText(Html.fromHtml(getString(R.string.last_ver2)));
                txtOld.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If no activity can handle the store URL, the same URL is opened through
                        // Utils.viewInBrowser instead.
                        try {
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=sport.mobile2ds.com"));
                            startActivity(viewIntent);
                        } catch (ActivityNotFoundException e) {
                            Utils.viewInBrowser(mParentActivity, "https://play.google.com/store/apps/details?id=sport.mobile2ds.com");
                        }
                    }
                });
            }

            // The game task runs for every guide, including those flagged noGuideData.
            if (selectedGuide != null) {
                LoadGameTask task = new LoadGameTask(mParentActivity, selectedGuide);
                task.execute(new Object[]{null});

                // With no guide data, the details and game time are hidden and a medium rectangle
                // ad takes their place in adContainer2.
                if (selectedGuide.noGuideData) {
                    // hide details
                    layoutGuideInfo.setVisibility(View.GONE);
                    layGameTime.setVisibility(View.GONE);
                    adContainer2.setVisibility(View.VISIBLE);

                    AdView adView = new AdView(mParentActivity);
                    adView.setAdUnitId(ActIntro.bannerID);
                    adContainer2.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    adView.loadAd(adRequest);
                } else {
                    adContainer2.setVisibility(View.GONE);

                    layGameTime.setVisibility(View.VISIBLE);

                    if (getActivity() != null)
                        ((FragTVSingle) getActivity()).setActionBarTitle(
                                ((App) mParentActivity.getApplicationContext()).getDSObj().getCategoryName(selectedGuide.typeID));

                    // The detail block is filled only for a positive stationID. Otherwise
                    // layoutGuideInfo keeps whatever visibility it already had.
                    if (selectedGuide.stationID > 0) {
                        layoutGuideInfo.setVisibility(View.VISIBLE);
                        TextView txtTitle = (TextView) topView.findViewById(R.id.txtTitle);
                        // Title in bold, with the game text on the next line. The length is
                        // appended in italics, with a leading comma only when gameText is
                        // non-empty. For example, "Final", "Team A - Team B" and 90 give "Final /
                        // Team A - Team B, 90 min".
                        CharSequence txtGT = Html.fromHtml("<b>" + selectedGuide.gameTitle + "</b>" + "<br>" + selectedGuide.gameText);
                        if (selectedGuide.gameLength > 0) {
                            if (selectedGuide.gameText.length() > 0)
                                txtGT = TextUtils.concat(txtGT, Html.fromHtml(", <i>" + Integer.toString(selectedGuide.gameLength) + " min</i>"));
                            else
                                txtGT = TextUtils.concat(txtGT, Html.fromHtml("<i>" + Integer.toString(selectedGuide.gameLength) + " min</i>"));
                        }
                        txtTitle.setText(txtGT);

                        TextView txtStation = (TextView) topView.findViewById(R.id.txtStation);
                        txtStation.setText(((App) mParentActivity.getApplicationContext()).getDSObj().getStationName(selectedGuide.stationID));

                        TextView txtGenre = (TextView) topView.findViewById(R.id.txtSportType);
                        // The genre is shown only for a non-empty typeName. It is never hidden
                        // here, so it keeps its layout visibility otherwise.
                        if (selectedGuide.typeName != null && selectedGuide.typeName.length() > 0) {
                            txtGenre.setText(selectedGuide.typeName);
                            txtGenre.setVisibility(View.VISIBLE);
                        }

                        stationLogo.setImageResource(((App) mParentActivity.getApplicationContext()).getStationLogo(selectedGuide.stationID));

                        TextView txtTime = (TextView) topView.findViewById(R.id.txtTime);
                        txtTime.setText(selectedGuide.gameTime);

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

                        // to time
                        TextView txtTimeTo = (TextView) topView.findViewById(R.id.txtTimeTo);

                        if (selectedGuide.gameLength > 0) {
                            txtTimeTo.setVisibility(View.VISIBLE);

                            // calculate
                            try {
                                Calendar myCal = Calendar.getInstance();
                                myCal.setTimeInMillis(System.currentTimeMillis());
                                myCal.setTime(sdf.parse(selectedGuide.gameDateTime));
                                myCal.add(Calendar.MINUTE, selectedGuide.gameLength);

                                // timeFormat 2 selects 12-hour output. For example, a start of
                                // 20:15 with gameLength 105 shows "until 22:00", or "until
                                // 10:00PM" in 12-hour mode.
                                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
                                if (timeFormat == 2)
                                    sdf2 = new SimpleDateFormat("h:mma");
                                txtTimeTo.setText(mParentActivity.getApplicationContext().getString(R.string.until) + " " + sdf2.format(myCal.getTime()));
                            } catch (Exception e) {
                                Log.e("log_tag", "time to decode: " + e.toString());
                            }
                        } else
                            txtTimeTo.setVisibility(View.GONE);

                        // miFavorites is static and may not exist yet when this runs, so every use
                        // is null-checked.
                        if (miFavorites!= null){
                            miFavorites.setVisible(true);
                            if (selectedGuide.isFavorite)
                                miFavorites.setIcon(R.drawable.fav50);
                            else
                                miFavorites.setIcon(R.drawable.fav_add50);
                        }

                        TextView txtDate = (TextView) topView.findViewById(R.id.txtDate);
                        txtDate.setText(selectedGuide.gameDate);

                        // selected times - previous selection

                        Cursor c = ((App) mParentActivity.getApplicationContext()).getDSObj().getActiveReminders();
                        String tmpUniqueT, tmpRDate;
                        int tmpDateD;
                        if (c != null) {
                            // Walks the reminder cursor forward from its current position,
                            // collecting the reminders that belong to this guide's uniqueID.
                            while (!c.isAfterLast()) {
                                tmpUniqueT = c.getString(c.getColumnIndex("uniqueID"));
                                tmpRDate = c.getString(c.getColumnIndex("remindDate"));

                                if (tmpUniqueT != "0" && tmpUniqueT.length() > 1 &&
                                        selectedGuide.uniqueID.contentEquals(tmpUniqueT)) {
                                    try {
                                        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                        Calendar myCal = Calendar.getInstance();
                                        myCal.setTimeInMillis(System.currentTimeMillis());
                                        myCal.setTime(sdf.parse(tmpRDate));
                                        // The time shown is remindDate minus dateDelay minutes.
                                        // For example, remindDate 20:00 with dateDelay 15 shows
                                        // 19:45.
                                        tmpDateD = c.getInt(c.getColumnIndex("dateDelay"));
                                        myCal.add(Calendar.MINUTE, -tmpDateD);

                                        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
                                        if (timeFormat == 2)
                                            sdf2 = new SimpleDateFormat("h:mm'<br><small>'a'</small>'");
                                        selectedTimes.add(sdf2.format(myCal.getTime()));
                                        // selectedTimes and selectedTimeIDs are parallel lists:
                                        // index i of each refers to the same reminder row. Both
                                        // are added only after the date parses, so they always
                                        // stay the same length.
                                        selectedTimeIDs.add(c.getLong(c.getColumnIndex("_id")));
                                    } catch (ParseException e) {
                                    }
                                }
                                c.moveToNext();
                            }
                        }
                        try {
                            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                            Calendar myCal = Calendar.getInstance();
                            myCal.setTimeInMillis(System.currentTimeMillis());
                            myCal.setTime(sdf.parse(selectedGuide.gameDateTime));
                            Date dTmp1 = Calendar.getInstance().getTime();
                            long diff;
                            long seconds;
                            // The reminder prompt stays hidden unless the start time is still in
                            // the future.
                            txtRemind.setVisibility(View.GONE);
                            if (myCal.getTime().after(dTmp1)) {
                                diff = myCal.getTime().getTime() - dTmp1.getTime(); //in milliseconds
                                seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
                                txtRemind.setVisibility(View.VISIBLE);
                                // offer reminder buttons for every interval still ahead of the start
                                if (seconds > 10800) {
                                    createButton(0, 10800);
                                    createButton(10800, 7200);
                                    createButton(7200, 3600);
                                    createButton(3600, 1800);
                                    createButton(1800, 900);
                                    createButton(900, 300);
                                    createButton(300, 0);
                                } else if (seconds > 7200) {
                                    createButton(0, 7200);
                                    createButton(7200, 3600);
                                    createButton(3600, 1800);
                                    createButton(1800, 900);
                                    createButton(900, 300);
                                    createButton(300, 0);
                                } else if (seconds > 3600) {
                                    createButton(0, 3600);
                                    createButton(3600, 1800);
                                    createButton(1800, 900);
                                    createButton(900, 300);
                                    createButton(300, 0);
                                }
                                else if (seconds > 1800) {
                                    createButton(0, 1800);
                                    createButton(1800, 900);
                                    createButton(900, 300);
                                    createButton(300, 0);
                                }
                                else if (seconds > 900) {
                                    createButton(0, 900);
                                    createButton(900, 300);
                                    createButton(300, 0);
                                }
                                else if (seconds > 300) {
                                    createButton(0, 300);
                                    createButton(300, 0);
                                }
                                else if (seconds > 0) {
                                    createButton(0, 0);
                                }

                                AdView adView = new AdView(mParentActivity);
                                adView.setAdUnitId(ActIntro.bannerID);
                                adContainer.addView(adView);
                                AdRequest adRequest = new AdRequest.Builder().build();
                                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                                adView.loadAd(adRequest);
                            } else {
                                // Once the start has passed, the favorites item is hidden for
                                // guides that are not favorites. A guide already marked favorite
                                // keeps the item.
                                if (miFavorites != null && !selectedGuide.isFavorite)
                                    miFavorites.setVisible(false);
                            }

                        } catch (ParseException e) {
                        }
                    }
                }
            }
        }

        /**
         * Counts down in 1000 ms ticks and shows hours:minutes:seconds. Hours do not wrap at 24:
         * 90061000 ms left shows "25:01:01". The text is cleared when the countdown ends.
         */
        private void startTimer(long millisInFuture) {
            new CountDownTimer(millisInFuture, 1000) { // adjust the milli seconds here
                public void onTick(long millisUntilFinished) {
                    final long sD = millisUntilFinished / 1000;
                    txtGameCounter.setText(String.format("%02d:%02d:%02d", sD / 3600, (sD % 3600) / 60, (sD % 60)));
                }

                public void onFinish() {
                    txtGameCounter.setText("");
                }
            }.start();
        }

        /**
         * rateRemind is set to -1 after "rate" or "no" and to 0 after "later". Each button cancels
         * the dialog before acting, and commit writes the preference synchronously.
         */
        public void showRateDialog() {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mParentActivity);
            alertDialogBuilder.setTitle(getString(R.string.rate_title));
            // set dialog icon
            alertDialogBuilder.setIcon(R.drawable.icon);
            alertDialogBuilder
                    .setMessage(getString(R.string.rate_text))
                    .setPositiveButton(getString(R.string.rate_btn), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // rate app and don't show again
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=sport.mobile2ds.com"));
                            startActivity(intent);

                            SharedPreferences cookieCommon = ((App) mParentActivity.getApplicationContext()).getCookieCommon();
                            SharedPreferences.Editor editor = cookieCommon.edit();
                            editor.putInt("rateRemind", -1);
                            editor.commit();
                        }
                    });
            alertDialogBuilder.setNeutralButton(getString(R.string.rate_later), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    // remind later
                    SharedPreferences cookieCommon = ((App) mParentActivity.getApplicationContext()).getCookieCommon();
                    SharedPreferences.Editor editor = cookieCommon.edit();
                    editor.putInt("rateRemind", 0);
                    editor.commit();
                }
            });
            alertDialogBuilder.setNegativeButton(getString(R.string.rate_no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    // don't rate and don't show again
                    SharedPreferences cookieCommon = ((App) mParentActivity.getApplicationContext()).getCookieCommon();
                    SharedPreferences.Editor editor = cookieCommon.edit();
                    editor.putInt("rateRemind", -1);
                    editor.commit();
                }
            });
            alertDialogBuilder.show();
        }

        /**
         * Adds one row comparing the last results of both sides, preceded by a header row when
         * strTitle is non-empty. It returns silently when the fragment is detached or topView is
         * null. Either JSON object may be null, and that side then keeps its layout defaults.
         */
        private void addLastFightRow(String strTitle, JSONObject jo1, JSONObject jo2, int defColor, int okColor) {
            Activity a = getActivity();
            if (a == null)
                return;
            LayoutInflater inflater = a.getLayoutInflater();
            if (inflater == null || topView == null)
                return;

            if (strTitle.length() > 0) {
                View v = inflater.inflate(R.layout.fight_row_last_head, null);
                ((TextView) v.findViewById(R.id.title)).setText(Html.fromHtml(strTitle));
                ((LinearLayout) topView.findViewById(R.id.layoutFight)).addView(v);
            }

            View v = inflater.inflate(R.layout.fight_row_last, null);
            SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // Dates are parsed as midnight GMT before formatting.
            inFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            if (v != null) {
                try {
                    if (jo1 != null) {
                        // A "t" value of 1 picks okColor, any other value picks defColor. Both are
                        // used directly as color ints, not as resource IDs.
                        int colorRes = (jo1.getInt("t") == 1 ? okColor : defColor);
                        String strDate = "";
                        // A date that fails to parse leaves strDate empty, but the row is still
                        // shown.
                        try {
                            strDate = DateUtils.formatDateTime(a, inFormat.parse(jo1.getString("d")).getTime(),
                                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH
                            );
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        ((TextView) v.findViewById(R.id.fightRes1)).setText(Html.fromHtml(jo1.getString("r")));
                        ((TextView) v.findViewById(R.id.fightRes1)).setTextColor(colorRes);
                        ((TextView) v.findViewById(R.id.fightSub1)).setText(Html.fromHtml(jo1.getString("n") + "<br><smaller><i>" + strDate + "<i></smaller>"));
                    }
                    if (jo2 != null) {
                        int colorRes = (jo2.getInt("t") == 1 ? okColor : defColor);
                        String strDate = "";
                        try {
                            strDate = DateUtils.formatDateTime(a, inFormat.parse(jo2.getString("d")).getTime(),
                                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH
                            );
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        ((TextView) v.findViewById(R.id.fightRes2)).setText(Html.fromHtml(jo2.getString("r")));
                        ((TextView) v.findViewById(R.id.fightRes2)).setTextColor(colorRes);
                        ((TextView) v.findViewById(R.id.fightSub2)).setText(Html.fromHtml(jo2.getString("n") + "<br><smaller><i>" + strDate + "<i></smaller>"));
                    }

                    ((LinearLayout) topView.findViewById(R.id.layoutFight)).addView(v);
                } catch (Exception e) {
                    Log.e("log_tag", "addLastFighterRow " + e.toString());
                }
            }
        }

        /**
         * Adds a row only when strKey is present and non-null in both objects and at least one
         * side has a value. Int values of 0 or less, and empty strings, are shown as "-". Returns
         * whether the row had any data.
         */
        private boolean addFighterRow(String strTitle, String strKey, String csSuffix, Boolean isInt, JSONObject jo1, JSONObject jo2) {
            boolean b = false;
            if (!jo1.has(strKey) || !jo2.has(strKey))
                return b;
            if (jo1.isNull(strKey) || jo2.isNull(strKey)) // is null
                return b;

            try {
                String val1 = "-";
                String val2 = "-";
                if (isInt) {
                    if (jo1.getInt(strKey) > 0 || jo2.getInt(strKey) > 0) {
                        if (jo1.getInt(strKey) > 0)
                            val1 = Integer.toString(jo1.getInt(strKey));
                        if (jo2.getInt(strKey) > 0)
                            val2 = Integer.toString(jo2.getInt(strKey));
                        b = true;
                    }
                } else {
                    if (jo1.getString(strKey).length() > 0 || jo2.getString(strKey).length() > 0) {
                        if (jo1.getString(strKey).length() > 0)
                            val1 = jo1.getString(strKey);
                        if (jo2.getString(strKey).length() > 0)
                            val2 = jo2.getString(strKey);
                        b = true;
                    }
                }
                if (b) {
                    // The suffix is appended unless it is "" or "-", and it is also added to a "-"
                    // placeholder. For example, values 70 and 0 with "kg" become "70 kg" and "-
                    // kg".
                    if (!csSuffix.equals("") && !csSuffix.equals("-")) {
                        val1 = val1 + " " + csSuffix;
                        val2 = val2 + " " + csSuffix;
                    }
                    Activity a = getActivity();
                    LayoutInflater inflater = a.getLayoutInflater();
                    if (topView != null && inflater != null) {
                        View v = inflater.inflate(R.layout.fight_row, null);
                        if (v != null) {
                            ((TextView) v.findViewById(R.id.fightTitle)).setText(strTitle);
                            ((TextView) v.findViewById(R.id.fightInfo1)).setText(Html.fromHtml(val1));
                            ((TextView) v.findViewById(R.id.fightInfo2)).setText(Html.fromHtml(val2));

                            ((LinearLayout) topView.findViewById(R.id.layoutFight)).addView(v);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("log_tag", "addFighterRow " + e.toString());
            }
            return b;
        }

        /**
         * The title is built as "<b>tn</b> - n" from whichever keys exist. The date and start-time
         * lines are filled only when s1 is present and non-null. Any JSON or parse failure is
         * logged and leaves the remaining fields unset.
         */
        private void fillWinterData(Activity a, JSONObject jo) {
            if (jo != null) {
                try {
                    String tmpText = "";
                    // This reads the selected guide from App again and shadows the field of the
                    // same name.
                    ObjGuide selectedGuide = ((App) getActivity().getApplicationContext()).getSelectedGuide();
                    winterLeague.setText(Html.fromHtml(selectedGuide.stationName));
                    if (jo.has("tn"))
                        tmpText += "<b>" + jo.getString("tn") + "</b>";
                    if (jo.has("n"))
                        tmpText += " - " + jo.getString("n");
                    winterTitle.setText(Html.fromHtml(tmpText));

                    if (jo.has("s1") && !jo.isNull("s1")) {
                        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                        String strDate = DateUtils.formatDateTime(a, inFormat.parse(jo.getString("s1")).getTime(),
                                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH
                        );
                        winterDate.setVisibility(View.VISIBLE);
                        winterDate.setText(strDate);
                        winterTimes.setVisibility(View.VISIBLE);
                        // st2 is optional and is appended after a separator only when it is
                        // present and non-null.
                        tmpText = getString(R.string.winter_start_single) + ": <b>" + jo.getString("st1") + "</b>";
                        if (jo.has("st2") && !jo.isNull("st2"))
                            tmpText += " | " + getString(R.string.winter_start_second) + ": <b>" + jo.getString("st2") + "</b>";

                        winterTimes.setText(Html.fromHtml(tmpText));
                    }
                } catch (Exception e) {
                    Log.e("log_tag", "fillWinterData " + e.toString());

                }
            }
        }

        /**
         * The button is shown and wired only for a URL longer than 10 characters. A missing key is
         * ignored and leaves the button as it was.
         */
        private void setTeamSocialButton(JSONObject jo, String strKey, final int socialType, int layoutID) {
            try {
                final String sUrl = jo.getString(strKey);
                if (sUrl.length() > 10) {
                    ImageView timg = (ImageView) topView.findViewById(layoutID);
                    if (timg != null) {
                        timg.setVisibility(View.VISIBLE);
                        timg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.openSocialUrl(socialType, sUrl, mParentActivity);
                            }
                        });
                    }
                }
            } catch (Exception e) {

            }
        }
    }
}
