/*
 * Splash activity that prepares shared settings and local data, then opens MainActivity. onCreate
 * shows a tappable intro text, resolves the user's timezone, re-arms stored reminder alarms and
 * checks connectivity. When online it starts LoadTask, whose background step syncs league and team
 * data from the server, rebuilds the selected-station list, runs one-time repairs and deletes old
 * entries. Its UI-thread step waits out the splash delay and starts MainActivity. Keys in the
 * App's common preferences record which one-time steps have run, and static fields carry flags
 * such as the timezone and banner state.
 */
package solrator.mobile2ds.com;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActIntro extends AppCompatActivity {

    /**
     * Splash delay budget; the wait loop in onPostExecute counts up to it in steps of 100. It is
     * zeroed when the activity was opened from the guide widget.
     */
    public int introLength = 500;
    /**
     * Holds this activity so the click listener's fallback can pass a Context to
     * Utils.viewInBrowser.
     */
    private static Context ctx;

    public TextView txtSplash;

    /**
     * showOtherBanners is reset to false on every LoadTask run and set true only on the first run,
     * where setCountryData may clear it again.
     */
    public static boolean showProgress = true, showOtherBanners = false, displayTreeAllSports = false;
    public static boolean turnTeamsForUSA = false;
    public static boolean initialStart = true;
    /**
     * addNewSelectedStation is a process-wide switch; LoadTask sets it false after its first run,
     * so the new-channel merge is tried at most once per process.
     */
    public static boolean addNewSelectedStation = true, reloadGuide = false;
    /**
     * dateTimeZone uses 99 to mean no stored zone. dateTimeZoneListPos indexes
     * R.array.listZonesValue and is the fallback when the device zone cannot be matched.
     * serverAppID picks which channel group is merged and which "i" key enables team images.
     */
    public static int autoActivateGuide = 0, dateTimeZone = 2, dateTimeZoneListPos = 14, serverAppID = 4;
    public static int selectedStation = 0, guideListType = 0, myFilterID = 0;
    public static String send_from_app = "DE";
    public static String myFilterName = "";
    public static boolean isSelectedStation = false, isSelectedMenuStation = false;
    public static String sDBZone = "GMT+2";
    /**
     * Default for the stored league version when "lastLeagueVer2" is absent. A static int left
     * unset is 0, so any positive server version triggers a league download.
     */
    public static int LAST_LEAGUE_VERSION;
    public static int EMPTY_CELL_ID = -999;
    public static String phpMapCommon = "https://www.vendor.example/filmeImTV";
    public static String phpMap = "https://www.vendor.example/filmeImTV/mobile";
    public static String phpMapAll = "https://www.vendor.example/filmeImTV/sport/mobile";
    public static String packageName = "sportde.mobile2ds.com";
    public static String appTitle = "Live Sport im TV";
    public static String appSubTitleDE = "Deutschland, \u00d6sterreich & Schweiz";
    public static String appSubTitleEN = "Germany, Austria & Switzerland";
    public static int DAYS_TO_BROWSE = 9;
    public static boolean reloadSportList = false;
    public static int whatsAppPresent = -1;
    /**
     * Filled by setCountryData from the server's country code; both stay empty when the code
     * matches no case.
     */
    public static String openApp = "", openAppName = "";
    public static String IOsApp = "https://itunes.apple.com/de/app/live-im-tv/id0000000000?mt=8";

    /**
     * Set true only in LoadTask, when the version response carries a positive "i" + serverAppID
     * value; nothing here resets it.
     */
    public static boolean displayTeamImages = false;

    public static String countryImagesPath = "https://portal.example/images/teams";
    public static String otherImagesPath = "http://203.0.113.10/images/teams/";
    public static String otherImagesLeaguePath = "http://203.0.113.10/images/leagues/";
    public static String dropBoxPath = "http://203.0.113.10/other";
    public static String cyclingImagesPath = "http://portal.example/images/";

    public static String dbName = "sportlivetv.db";
    /**
     * Also the marker for the one-time channel merge: "stationsCheck" defaults to this value and
     * is raised to dbVer + 1 afterwards, so raising dbVer reruns the merge.
     */
    public static int dbVer = 71;

    public static final int type_box = 23, type_darts = 18, type_mma = 24, type_snooker = 13, type_golf = 10,
            type_w_alpine = 35, type_w_cross = 38, type_w_jumps = 36, type_w_biath = 37, type_cycle = 14, type_moto = 7;

    public static int reminderIcon = 0, appIcon = 0;

    public static String types_import = "types_de.json";

    public static final int MAX_STATION_ID = 98;

    public static String bannerID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Age limit passed to both cleanup calls at the end of LoadTask.
     */
    public int OLD_DAYS_TO_DELETE = 7;

    public static int MAX_FOLLOW_COUNT = 50;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The title feature must be requested before the content view is set, otherwise the
        // platform throws, so this precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_splash);

        ctx = this;

        txtSplash = (TextView) findViewById(R.id.txtSplash);

        if (txtSplash != null) {
            // Tag 1 marks the splash text as clickable; the listener checks it before opening the
            // browser.
            txtSplash.setTag(1);

            // The "wwwOpened" flag picks the intro text: the first string until the site has been
            // opened once, the second afterwards.
            boolean openWeb = ((App) getApplicationContext()).getCookieCommon().getBoolean("wwwOpened", false);
            if (openWeb == false) {
                txtSplash.setText(Html.fromHtml(getString(R.string.intro_www)));
            } else {
                txtSplash.setText(Html.fromHtml(getString(R.string.intro_www2)));
            }

            txtSplash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (txtSplash != null && (Integer) txtSplash.getTag() == 1) {
                        try {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/"));
                            startActivity(browserIntent);
                            // The flag is saved only after startActivity returns. If no app can
                            // handle ACTION_VIEW, the fallback is used and the flag stays false.
                            SharedPreferences.Editor edit = ((App) getApplicationContext()).getCookieCommon().edit();
                            edit.putBoolean("wwwOpened", true);
                            edit.apply();
                        } catch (ActivityNotFoundException n) {
                            Utils.viewInBrowser(ctx, "https://portal.example/");
                        }
                    }
                }
            });
        }

        // Starts the crash reporting kit before the rest of setup, so crashes below it are
        // captured.
        Fabric.with(this, new Crashlytics());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Missing "teamsDisplay" key: the default is the negation of the current value, then
        // negated back. With the initial false, the default passed is true and the result stays
        // false.
        turnTeamsForUSA = !prefs.getBoolean("teamsDisplay", !turnTeamsForUSA);

        // 99 here means no zone was ever saved. That, or the "timeAutoSet" preference (default
        // true), makes the block below detect the device zone.
        dateTimeZone = ((App) getApplicationContext()).getCookieCommon().getInt("timeZone", 99);
        dateTimeZoneListPos = ((App) getApplicationContext()).getCookieCommon().getInt("timeZonePos", dateTimeZoneListPos);
        Boolean set12H = prefs.getBoolean("timeAutoSet", true);
        if (set12H || dateTimeZone == 99) {

            boolean isNew = false;
            if (dateTimeZone == 99) {
                isNew = true;
            }

            int local = Utils.getLocalTimeZone();
            List<String> listZones = Arrays.asList(getResources().getStringArray(R.array.listZonesValue));
            // Utils.getLocalTimeZone returns 99 when it cannot tell the zone. That case, a zone
            // missing from the list, and a match at position 0 all fall back to the list entry at
            // dateTimeZoneListPos and report an error to the database.
            if (local != 99) {
                if (listZones != null && listZones.indexOf(String.valueOf(local)) > -1) {
                    int pos = listZones.indexOf(String.valueOf(local));

                    // A match at list position 0 is not saved but reported under its own error
                    // label. Only a match at a later position is written to the common
                    // preferences.
                    if (pos != 0) {
                        dateTimeZone = local;
                        dateTimeZoneListPos = pos;

                        SharedPreferences.Editor edit = ((App) getApplicationContext()).getCookieCommon().edit();
                        edit.putInt("timeZone", dateTimeZone);
                        edit.putInt("timeZonePos", dateTimeZoneListPos);

                        // On the first detection only, "timeFormat" is stored as the opposite of
                        // the device's 24-hour setting. A device using 24-hour time gets false.
                        if (isNew) {
                            boolean chkFormat = DateFormat.is24HourFormat(this);
                            chkFormat = !chkFormat;
                            edit.putBoolean("timeFormat", chkFormat);
                        }

                        edit.commit();
                    } else {
                        // Fallback when the match is at position 0: the zone is parsed from the
                        // list entry at the stored or default position (14), not from the detected
                        // value.
                        dateTimeZone = Integer.parseInt(listZones.get(dateTimeZoneListPos));
                        String extraInfo = "ActIntro.dateTimeZone=" + local + " timeZonePos=" + pos;
                        (new Utils.ReportErrorToDB(this, "Timezone -12", extraInfo)).execute((Void) null);
                    }
                } else {
                    dateTimeZone = Integer.parseInt(listZones.get(dateTimeZoneListPos));
                    String extraInfo = "ActIntro.dateTimeZone=" + local;
                    (new Utils.ReportErrorToDB(this, "Timezone missing", extraInfo)).execute((Void) null);
                }
            } else {
                dateTimeZone = Integer.parseInt(listZones.get(dateTimeZoneListPos));
                String extraInfo = "ActIntro.dateTimeZone=" + local;
                (new Utils.ReportErrorToDB(this, "Timezone not found", extraInfo)).execute((Void) null);
            }
        }

        Boolean cancelDeletedRem = prefs.getBoolean("cancelWrongRem", true);
        // Rebuilds every active reminder alarm from the database. "cancelWrongRem" is set false in
        // the common preferences first, before any reminder is touched.
        if (cancelDeletedRem) {
            SharedPreferences.Editor edit = ((App) getApplicationContext()).getCookieCommon().edit();
            edit.putBoolean("cancelWrongRem", false);
            edit.commit();

            //preberemo preostale reminderje in jih obnovimo
            Intent intent = new Intent(this, MyReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);

            // The loop tests isAfterLast without moving first, so it relies on getActiveReminders
            // returning a cursor already on its first row.
            Cursor dsStations = ((App) getApplicationContext()).getDSObj().getActiveReminders();

            if (dsStations != null) {
                ArrayList<Long> removeIDs = new ArrayList<Long>();

                while (!dsStations.isAfterLast()) {

                    String tmpName = dsStations.getString(dsStations.getColumnIndex("stationTitle"));
                    String tipRemDate = dsStations.getString(dsStations.getColumnIndex("remindDate"));
                    int stationID = dsStations.getInt(dsStations.getColumnIndex("stationID"));
                    long reminderID = dsStations.getLong(dsStations.getColumnIndex("_id"));

                    int delayMinutes = dsStations.getInt(dsStations.getColumnIndex("dateDelay"));

                    int sportID = dsStations.getInt(dsStations.getColumnIndex("sportType"));

                    // Each reminder uses its database id, cast to int, as the PendingIntent
                    // request code, so this cancel and the later set both refer to that reminder's
                    // own alarm.
                    PendingIntent pendingIntent2 = PendingIntent.getActivity(this, (int) reminderID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    alarmManager.cancel(pendingIntent2);

                    String strDate[] = tipRemDate.split(" ");

                    Log.i("log_tag", "Reminder reaktivate reminderID:" + reminderID);

                    // Only a non-empty value with a non-zero date and a time part after the space
                    // is rescheduled; other rows are skipped and stay in the database.
                    if(tipRemDate.length() > 0 && !tipRemDate.contains("0000-00-00") && strDate[1].length() > 0) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                        try {
                            Date date = formatter.parse(tipRemDate);

                            //popravimo za odlog
                            Calendar cal = Calendar.getInstance();
                            cal.setTimeInMillis(System.currentTimeMillis());
                            cal.setTime(date);
                            // The alarm fires dateDelay minutes before the event; a remindDate at
                            // 20:00 with dateDelay 15 gives 19:45.
                            cal.add(Calendar.MINUTE, -delayMinutes);

                            // Only alarms still in the future are set again; past ones are
                            // collected in removeIDs instead.
                            if (cal.getTime().after(Calendar.getInstance().getTime())) {

                                //format datuma
                                SimpleDateFormat simpDF = new SimpleDateFormat("dd");
                                int iVal = 0;
                                try {
                                    // The day of month as a number, for example 5; if parsing
                                    // fails it stays 0 before being passed to
                                    // Utils.englishDayPrefix.
                                    iVal = Integer.parseInt(simpDF.format(date.getTime()));
                                } catch (NumberFormatException er) {
                                }
                                // The suffix returned for the day number is wrapped in quotes, so
                                // SimpleDateFormat prints it as literal text between the two-digit
                                // day and the full month name.
                                String value = new SimpleDateFormat("dd'" + Utils.englishDayPrefix(iVal) + "' MMMM").format(new java.util.Date(date.getTime()));

                                Context context = getApplicationContext();
                                Intent myIntent = new Intent(context, MyReceiver.class);

                                Bundle extras = new Bundle();
                                extras.putString("reminderID", reminderID + "");
                                extras.putString("channel", ((App) getApplicationContext()).getDSObj().getStationName(stationID));
                                extras.putString("gameTitle", tmpName);
                                extras.putString("gameText", (dsStations.getString(dsStations.getColumnIndex("stationText"))));
                                // gameTime is 24-hour "HH:mm" and gameTime2 is 12-hour with an
                                // am/pm marker; both come from the same event time, not the
                                // earlier alarm time.
                                extras.putString("gameTime", new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(date.getTime())));
                                extras.putString("gameTime2", new java.text.SimpleDateFormat("h:mma").format(new java.util.Date(date.getTime())));
                                extras.putInt("typeID", sportID);
                                extras.putInt("stationID", stationID);
                                extras.putString("gameDate", value);
                                extras.putString("gameDateTime", tipRemDate);
                                extras.putString("uniqueID", dsStations.getString(dsStations.getColumnIndex("uniqueID")));
                                extras.putInt("gameLength", dsStations.getInt(dsStations.getColumnIndex("gameLength")));
                                extras.putInt("gameID", dsStations.getInt(dsStations.getColumnIndex("gameID")));
                                extras.putInt("leagueID", dsStations.getInt(dsStations.getColumnIndex("leagueID")));
                                extras.putInt("hasLeagueLadder", dsStations.getInt(dsStations.getColumnIndex("hasLeagueLadder")));
                                myIntent.putExtras(extras);

                                int tmpTime = (int) reminderID;
                                // A broadcast to MyReceiver with the reminder's id as request
                                // code, so each reminder keeps a separate alarm.
                                pendingIntent2 = PendingIntent.getBroadcast(this.getApplicationContext(), tmpTime, myIntent, 0);

                                // RTC_WAKEUP uses wall-clock time and wakes the device, at the
                                // event time minus the delay.
                                alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent2);

                                Log.i("log_tag", "Restoran opomnik reminderID=" + reminderID + ", stationID="
                                        + stationID + ", title=" + tmpName + ", datum=" + tipRemDate
                                        + ", delayMinutes=" + delayMinutes);
                                Log.i("log_tag", "Izvede naj se ob " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(cal.getTime()));

                            } else {//opravilo je bilo v preteklosti tako, da ga ne moremo vnovič aktivirati
                                removeIDs.add(reminderID);
                            }
                        } catch (ParseException e) {
                        }
                    }

                    // Advances on every row, including skipped and unparsable ones, so a bad row
                    // cannot stall the loop.
                    dsStations.moveToNext();
                }

                dsStations.close();
            }
        }

        //a je ustrezna povezava?
        if (!isOnline()) {
            // When offline the dialog cannot be dismissed, and its only button ends the process.
            // LoadTask is never started, so MainActivity is not opened.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(((App) getApplicationContext()).getString(R.string.no_net))
                    .setCancelable(false)
                    .setPositiveButton(((App) getApplicationContext()).getString(R.string.close), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            System.exit(0);
                        }
                    });

            AlertDialog alert = builder.create();
            alert.setTitle(((App) getApplicationContext()).getString(R.string.warning));
            alert.setIcon(R.drawable.icon);
            alert.show();
        } else {
            // LoadTask receives this activity as its Context; all its preference and database work
            // goes through the App object.
            new LoadTask(this).execute((Void) null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Intent i = getIntent();
        // Non-zero only when the launching intent came from the guide widget; onPostExecute reads
        // it to skip the splash wait.
        autoActivateGuide = i.getIntExtra("widgetTVGuide", 0);

        if (autoActivateGuide > 0) {
            //odpremo tab ustreznega kanala
            ObjGuide selectedGuide = new ObjGuide();
            selectedGuide.stationID = getIntent().getIntExtra("widgetTVGuideStationID", 0);
            selectedGuide.typeID = getIntent().getIntExtra("widgetTVGuideTypeID", 0);
            selectedGuide.gameTitle = getIntent().getStringExtra("widgetTVGuideGameTitle");
            selectedGuide.gameText = getIntent().getStringExtra("widgetTVGuideGameText");
            selectedGuide.gameDateTime = getIntent().getStringExtra("widgetTVGuideGameDateTime");
            selectedGuide.gameDate = getIntent().getStringExtra("widgetTVGuideGameDate");
            selectedGuide.gameTime = getIntent().getStringExtra("widgetTVGuideGameTime");
            selectedGuide.execGameDate = getIntent().getStringExtra("widgetTVGuideChangeDate");
            selectedGuide.uniqueID = getIntent().getStringExtra("widgetTVGuideUniqueID");
            selectedGuide.gameLength = getIntent().getIntExtra("widgetTVGuideGameLength", 0);
            selectedGuide.gameID = getIntent().getIntExtra("widgetTVGuideGameID", 0);
            selectedGuide.leagueID = getIntent().getIntExtra("widgetTVGuideLeagueID", 0);
            // The widget sends the ladder flag as an int; only 1 counts as true.
            selectedGuide.hasLeagueLadder = (getIntent().getIntExtra("widgetTVGuideHasLeagueLadder", 0) == 1) ? true : false;
            ((App) getApplicationContext()).setSelectedGuide(selectedGuide);

            ((App) getApplicationContext()).setActiveGuideListIndex(-1);

            Log.v("log_tag", "Intro OnStart open tvGuide site=" + autoActivateGuide + "!!");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.v("log_tag", "Intro OnPause");
    }

    /**
     * Each check calls getActiveNetworkInfo again. The result is true only when a network exists,
     * is available and is connected.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Background half of startup: it does network and database work off the UI thread.
     * onPostExecute then hands over to MainActivity.
     */
    private class LoadTask extends AsyncTask<Object, Object, Object> {

        /**
         * The activity passed in; used to reach the App object from the worker thread.
         */
        Context m_ctx;

        public LoadTask(Context ctx) {
            m_ctx = ctx;
        }

        @Override
        protected AdpVideos doInBackground(Object... params) {

            showOtherBanners = false;
            int testCountry = ((App) m_ctx.getApplicationContext()).getCookieCommon().getInt("testCountry", 0);

            // "testCountry" below 1 means the country lookup has not run. On that run banners
            // default to on, setCountryData may turn them off, and the outcome is saved as
            // "showChartBoost".
            if (testCountry < 1) {
                showOtherBanners = true;

                //preverimo drzavo
                setCountryData();

                //shranimo
                SharedPreferences.Editor edit = ((App) getApplicationContext()).getCookieCommon().edit();
                edit.putInt("testCountry", 1);
                edit.putBoolean("showChartBoost", showOtherBanners);
                edit.commit();
            }

            //preverimo verzijo lig in timov
            int localLeagueVer = ((App) m_ctx.getApplicationContext()).getCookieCommon().getInt("lastLeagueVer2", LAST_LEAGUE_VERSION);
            int localTeamVer = ((App) m_ctx.getApplicationContext()).getCookieCommon().getInt("lastTeamVer", 0);

            // The first object of the response carries "v" (league version), "t" (team version)
            // and optional per-app image flags. A null response skips all syncing.
            JSONArray jsonMain = ((App) m_ctx.getApplicationContext()).getExternalServerObj().getLeagueOnlineVersion();

            if (jsonMain != null) {
                try {
                    JSONObject json = jsonMain.getJSONObject(0);

                    // Leagues are downloaded only when the server version is newer. The new
                    // version is saved only if storeLeagues reports success, so a failed store is
                    // retried on the next start.
                    if (localLeagueVer < json.getInt("v")) {
                        jsonMain = null;

                        jsonMain = ((App) m_ctx.getApplicationContext()).getExternalServerObj().getOnlineLeagues();

                        if (jsonMain != null) {
                            boolean didUpdate = ((App) m_ctx.getApplicationContext()).getDSObj().storeLeagues(m_ctx, null, jsonMain);

                            if (didUpdate) {
                                SharedPreferences.Editor edit = ((App) getApplicationContext()).getCookieCommon().edit();
                                // json still points at the version object, since only jsonMain was
                                // reassigned, so "v" is read from the version response.
                                edit.putInt("lastLeagueVer2", json.getInt("v"));
                                edit.commit();
                            }
                        }
                    }

                    // Teams follow the same rule as leagues, keyed by "t" and "lastTeamVer"
                    // (default 0).
                    if (localTeamVer < json.getInt("t")) {
                        jsonMain = null;

                        jsonMain = ((App) m_ctx.getApplicationContext()).getExternalServerObj().getOnlineTeams();

                        if (jsonMain != null) {
                            boolean didUpdate = ((App) m_ctx.getApplicationContext()).getDSObj().storeTeams(jsonMain);

                            if (didUpdate) {
                                SharedPreferences.Editor edit = ((App) getApplicationContext()).getCookieCommon().edit();
                                edit.putInt("lastTeamVer", json.getInt("t"));
                                edit.commit();
                            }
                        }
                    }

                    // With serverAppID 4 the key is "i4"; a missing key or a value of 0 leaves
                    // displayTeamImages as it was.
                    if (json.has("i" + serverAppID) && json.getInt("i" + serverAppID) > 0) {
                        displayTeamImages = true;
                    }

                } catch (JSONException e) {
                    // A malformed response stops the rest of this block but not the station
                    // loading below.
                    e.printStackTrace();
                }
            }

            //preberemo seznam TV programov
            Cursor dsStations = ((App) m_ctx.getApplicationContext()).getDSObj().getTvStations();

            //preberemo TV kanale
            int arraylength = ((App) m_ctx.getApplicationContext()).getCookieCommon().getInt("guide_size", 0);

            if (dsStations != null) {
                while (!dsStations.isAfterLast()) {
                    String stationName = dsStations.getString(dsStations.getColumnIndex("stationName"));

                    ((App) m_ctx.getApplicationContext()).getArrayStations().add(stationName);

                    if (arraylength == 0) {
                        ((App) m_ctx.getApplicationContext()).getArraySelectedStations().add(stationName);
                    }

                    dsStations.moveToNext();
                }

                dsStations.close();
            }

            // First run: the selection (all stations) is saved as "guide_tv_0" to "guide_tv_n-1",
            // plus "guide_size" n.
            if (arraylength == 0) {
                //fill selected stations

                SharedPreferences.Editor edit = ((App) m_ctx.getApplicationContext()).getCookieCommon().edit();
                edit.putInt("guide_size", ((App) m_ctx.getApplicationContext()).getArraySelectedStations().size());
                for (int i = 0; i < ((App) m_ctx.getApplicationContext()).getArraySelectedStations().size(); i++) {
                    edit.remove("guide_tv_" + i);
                    edit.putString("guide_tv_" + i, ((App) m_ctx.getApplicationContext()).getArraySelectedStations().get(i).toString());
                }
                edit.commit();
            } else {

                ((App) m_ctx.getApplicationContext()).getArraySelectedStations().clear();

                // Rebuilds the selection in saved order. A missing "guide_tv_" key adds a null
                // entry.
                for (int i = 0; i < arraylength; i++) {
                    ((App) m_ctx.getApplicationContext()).getArraySelectedStations().add(((App) m_ctx.getApplicationContext()).getCookieCommon().getString("guide_tv_" + i, null));
                }

                if (addNewSelectedStation) {
                    //dodamo na seznam guide program nove kanale

                    int firstTime = ((App) m_ctx.getApplicationContext()).getCookieCommon().getInt("stationsCheck", dbVer);

                    // "stationsCheck" defaults to dbVer, so a missing key passes the test;
                    // afterwards it holds dbVer + 1 and the merge is skipped until dbVer is
                    // raised.
                    if (firstTime <= dbVer) {
                        // New names are saved at indices after the existing ones. With 10 saved
                        // names, the pair goes to "guide_tv_10" and "guide_tv_11" and "guide_size"
                        // becomes 12.
                        int tmpCount = ((App) m_ctx.getApplicationContext()).getArraySelectedStations().size();
                        SharedPreferences.Editor edit = ((App) m_ctx.getApplicationContext()).getCookieCommon().edit();

                        //dodamo skupino kanalov
                        if (serverAppID == 1) {
                            //dodamo ESPNU
                            ((App) m_ctx.getApplicationContext()).getArraySelectedStations().add("ESPNU");
                            edit.putString("guide_tv_" + (tmpCount), "ESPNU");
                            tmpCount += 1;

                            ((App) m_ctx.getApplicationContext()).getArraySelectedStations().add("SEC Network");
                            edit.putString("guide_tv_" + (tmpCount), "SEC Network");
                            tmpCount += 1;

                            edit.putInt("guide_size", ((App) m_ctx.getApplicationContext()).getArraySelectedStations().size());
                            edit.commit();
                        } else if (serverAppID == 2) {

                            try {
                                //dodamo STV
                                ((App) m_ctx.getApplicationContext()).getArraySelectedStations().add("STV");
                                edit.putString("guide_tv_" + (tmpCount), "STV");
                                tmpCount += 1;

                                ((App) m_ctx.getApplicationContext()).getArraySelectedStations().add("STV 2");
                                edit.putString("guide_tv_" + (tmpCount), "STV 2");
                                tmpCount += 1;

                                edit.putInt("guide_size", ((App) m_ctx.getApplicationContext()).getArraySelectedStations().size());
                                edit.commit();
                            } catch (Exception e) {
                            }
                        } else if (serverAppID == 4) {
                            //dodamo Nitro
                            ((App) m_ctx.getApplicationContext()).getArraySelectedStations().add("RTL NITRO");
                            edit.putString("guide_tv_" + (tmpCount), "RTL NITRO");
                            tmpCount += 1;

                            ((App) m_ctx.getApplicationContext()).getArraySelectedStations().add("Sky Sport News");
                            edit.putString("guide_tv_" + (tmpCount), "Sky Sport News");
                            tmpCount += 1;

                            edit.putInt("guide_size", ((App) m_ctx.getApplicationContext()).getArraySelectedStations().size());
                            edit.commit();

                            // Users whose last check came before 43 get two more channels at
                            // tmpCount and tmpCount + 1. Continuing the example, these are indices
                            // 12 and 13, and "guide_size" becomes 14.
                            if (firstTime < 43) {
                                ((App) m_ctx.getApplicationContext()).getArraySelectedStations().add("Teleclub Sport 2");
                                edit.putString("guide_tv_" + (tmpCount), "Teleclub Sport 2");

                                ((App) m_ctx.getApplicationContext()).getArraySelectedStations().add("Teleclub Sport Live");
                                edit.putString("guide_tv_" + (tmpCount + 1), "Teleclub Sport Live");

                                edit.putInt("guide_size", ((App) m_ctx.getApplicationContext()).getArraySelectedStations().size());
                                edit.commit();
                            }
                        }

                        //shranimo novo vrednost
                        SharedPreferences.Editor edit2 = ((App) getApplicationContext()).getCookieCommon().edit();
                        // Written even when serverAppID matches no group, so the merge is still
                        // marked done.
                        edit2.putInt("stationsCheck", dbVer + 1);
                        edit2.commit();
                    }
                }
            }
            // Cleared whether or not a merge ran, so this process does not try again.
            addNewSelectedStation = false;

            //preverimo enkratno pridobivanje imen timov
            int repairedMyNames = ((App) m_ctx.getApplicationContext()).getCookieCommon().getInt("repairedMyNames", 0);

            // "repairedMyNames" 0 means the one-time refresh of followed team names has not run
            // yet.
            if (repairedMyNames == 0) {
                try {
                    //pridobimo imena timov in v kolikor so se spremenila ustrezno uredimo
                    String teams = ((App) m_ctx.getApplicationContext()).getDSObj().getFollowTeams();

                    // An empty string from getFollowTeams means no followed teams and no server
                    // call.
                    if (teams.length() > 0) {
                        jsonMain = ((App) m_ctx.getApplicationContext()).getExternalServerObj().getTeamNames(teams);

                        if (jsonMain != null) {
                            for (int i = 0; i < jsonMain.length(); i++) {
                                JSONObject json = jsonMain.getJSONObject(i);

                                // Each returned object pairs a team id "i" with its current name
                                // "n"; the local name is overwritten with it.
                                int teamID = json.getInt("i");
                                teams = json.getString("n");

                                ((App) m_ctx.getApplicationContext()).getDSObj().updateTeamName(teamID, teams);

                            }
                        }
                    }

                } catch (Exception er) {

                } finally {
                    //v kolikor je prišlo do crasha je tudi OK, da se popravilo prekine
                    SharedPreferences.Editor edit = ((App) getApplicationContext()).getCookieCommon().edit();
                    edit.putInt("repairedMyNames", 1);
                    edit.commit();
                }
            }

            //delete old guide favorites
            ((App) m_ctx.getApplicationContext()).getDSObj().deleteOldGuideFavorites(OLD_DAYS_TO_DELETE);

            //delete old reminders
            ((App) m_ctx.getApplicationContext()).getDSObj().deleteOldReminders(OLD_DAYS_TO_DELETE);

            // Old guide favorites and reminders were removed above, so this null marks the end of
            // the background work.
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Opened from the widget: no splash delay, so the guide shows at once.
            if (autoActivateGuide > 0) {
                introLength = 0;
            }

            // The delay is copied to a final local so the anonymous thread can read it.
            final int welcomeScreenDisplay = introLength;
            Thread welcomeThread = new Thread() {
                int wait = 0;

                @Override
                public void run() {
                    try {
                        super.run();
                        // Each pass sleeps 150 ms but counts 100, so with introLength 500 the loop
                        // runs five passes, about 750 ms.
                        while (wait < welcomeScreenDisplay) {
                            sleep(150);
                            wait += 100;
                        }
                    } catch (Exception e) {
                        System.out.println("EXc=" + e);
                    } finally {
                        // In finally, so MainActivity still opens and the splash still closes if
                        // the sleep is interrupted.
                        startActivity(new Intent(ActIntro.this, MainActivity.class));
                        finish();
                    }
                }
            };

            welcomeThread.start();

        }

    }

    /**
     * Runs on LoadTask's worker thread, because getTvCountry makes a network request. It acts only
     * on a response of exactly one object.
     */
    public void setCountryData() {
        JSONArray dsResponse = (((App) getApplicationContext()).getExternalServerObj().getTvCountry(send_from_app));

        if (dsResponse != null && dsResponse.length() == 1) {
            //pridobimo podatke
            try {
                //pridobimo ime drzave
                JSONObject jsonTmp = dsResponse.getJSONObject(0);

                if (jsonTmp != null) {

                    //nastavimo ustrezen suffix
                    switch (jsonTmp.getString("o")) {
                        case "UK":
                            openApp = "solrator.mobile2ds.com";
                            openAppName = "UK Live Sport TV Guide";
                            break;
                        case "DE":
                            openApp = "sportimde.mobile2ds.com";
                            openAppName = "Live Sport im TV (DE, AUT, CH)";
                            break;
                        case "AUS":
                            openApp = "sportinaus.mobile2ds.com";
                            openAppName = "Australian Live Sport TV Guide";
                            break;
                        case "USA":
                            openApp = "sportinusa.mobile2ds.com";
                            openAppName = "USA Live Sport TV Guide";
                            break;
                        case "ALL":
                            openApp = "sport.mobile2ds.com";
                            openAppName = "World Live Sport TV Guide";
                            break;

                        case "BNR":
                            showOtherBanners = false;
                            break;
                    }

                    // With serverAppID 4, the country code "c" seeds the user's preset leagues and
                    // teams. A missing "o" or "c" throws and skips this step.
                    if(serverAppID == 4 ){
                        ((App) getApplicationContext()).getDSObj().fillCountryPredefinedMyLeagues(jsonTmp.getString("c"));
                        ((App) getApplicationContext()).getDSObj().fillCountryPredefinedMyTeams(jsonTmp.getString("c"));
                    }
                }
            } catch (JSONException e) {
                // A parse failure leaves openApp, openAppName and the banner flag as they were.
                e.printStackTrace();
            }
        }
    }
}
