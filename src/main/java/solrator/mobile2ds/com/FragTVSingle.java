package solrator.mobile2ds.com;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.CalendarContract;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import de.hdodenhof.circleimageview.CircleImageView;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one guide entry as tabs. The first tab is always the FragSingle info page, and the other
 * tabs depend on the entry's type and IDs.
 *
 * Activity that hosts the fragments below. Their loading tasks cast the host activity to this
 * class.
 *
 * Both fragments cast getActivity() to this class, so they only work when hosted by it.
 *
 * Activity hosting the single-event and league fragments. A guide switch finishes and relaunches
 * it with its own intent.
 */
@SuppressWarnings("deprecation")
public class FragTVSingle extends AppCompatActivity {

    /**
     * True only between onResume and onPause.
     */
    protected boolean mActive = false;
    protected boolean removeChannel = true;
    /**
     * Read by setupListButtons to decide whether the top-scorers button is shown.
     *
     * This is a static field shared by every instance. Together with the event's ladder flag, it
     * decides whether the table menu is shown.
     *
     * Shared by all instances. Set from the game's "ts" flag, and kept as is when the flag is
     * absent.
     */
    public static boolean hasTopScorers = false;

    public static MenuItem miFavorites = null;
    public static MenuItem miFollowLeague = null;
    public static MenuItem miWhatsApp = null;
    public static MenuItem miCalendar = null;

    /**
     * When hosted inside a parent activity, dialogs must use the parent as their context.
     */
    public Context getDialogContext() {
        if (getParent() != null) return getParent();
        else return this;
    }

    public boolean getIsActive() { return mActive; }

    private ViewPagerAdapter pagerAdapter;
    /**
     * Static so the next-matches click listener can switch pages without a reference to the
     * activity.
     */
    private static ViewPager viewFragPager;
    /**
     * Nested fragments read tabLayout and pagerAdapter directly to hide the tab strip when there
     * is only one page.
     */
    private TabLayout tabLayout;
    private FragSingle fragSingle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_singletv);
        Tracker appTracker = ((App)this.getApplicationContext()).getDefaultTracker();
        if (appTracker != null) {
            appTracker.setScreenName("SingleGuide");
            appTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same result handling as onBackPressed; keep the two in step. The changed guide
                // is written back to App and result 1 is set only when the fragment reports a
                // change.
                if (fragSingle.isEventChanged()) {
                    ((App) getApplicationContext()).setSelectedGuide(fragSingle.getSelectedGuide());
                    setResult(1);
                }
                finish();
            }
        });

        viewFragPager = (ViewPager) findViewById(R.id.viewFragPager);
        viewFragPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }
            @Override
            public void onPageSelected(int i) {

            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabLayout = (TabLayout) findViewById(R.id.fragTabs);
        tabLayout.setupWithViewPager(viewFragPager);
        // The tab strip stays hidden while only the info tab exists. Every place that adds a tab
        // turns it back on.
        tabLayout.setVisibility(View.GONE);

        setupViewPager(viewFragPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        mActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mActive = false;
    }

    private void setupViewPager(ViewPager viewPager) {
        // The adapter is built once per activity instance. Later calls only reattach it to the
        // pager.
        if (pagerAdapter == null) {

            if (fragSingle == null) fragSingle = new FragSingle();
            // The selected guide is dereferenced without a check, so App must hold one before this
            // activity is created.
            ObjGuide sg = ((App)getApplicationContext()).getSelectedGuide();
            pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
            pagerAdapter.addFragment(fragSingle, getString(R.string.single_tab_info));

            String resultsTabTitle = getString(R.string.single_tab_table);

            // The sport type ID decides the title of the results tab and which extra tabs are shown.
            switch (sg.typeID) {
                // Types 8, 13 and 18 use the results title, 23 and 24 have their own titles, and
                // every other type keeps the table title.
                case 8:
                case 13:
                case 18:
                    resultsTabTitle = getString(R.string.single_tab_results);
                    break;
                case 23:
                    resultsTabTitle = getString(R.string.single_tab_fight_card);
                    break;
                case 24:
                    resultsTabTitle = getString(R.string.single_tab_fights);
                    break;
            }

            // Entries with a game always get the results tab. Head-to-head is added only when
            // hasH2HGames is set and the type is not 13, 18, 23 or 24.
            if (sg.gameID > 0) {
                tabLayout.setVisibility(View.VISIBLE);
                pagerAdapter.addFragment(new FragLeague(), resultsTabTitle);
                if (sg.hasH2HGames && sg.typeID != 13 && sg.typeID != 18
                        && sg.typeID != 23 && sg.typeID != 24) {
                    pagerAdapter.addFragment(new FragH2H(), getString(R.string.single_tab_games));
                }
            } else if (sg.leagueID > 0 && sg.typeID != 7 && sg.typeID != 10
                    && sg.typeID != 14 &&
                    ((App)getApplicationContext()).getDSObj().canTypeHaveGames(sg.typeID)) {
                // Without a game, a league entry gets the results tab only if the data source
                // allows games for its type. Types 7, 10 and 14 are left out here because they get
                // their own tabs below.
                tabLayout.setVisibility(View.VISIBLE);
                pagerAdapter.addFragment(new FragLeague(), resultsTabTitle);
            }

            // These tabs go after the results tab, and at most one branch applies. Types 7 and 14
            // need a subSportID, and type 10 needs a leagueID.
            if (sg.typeID == 8) {
                tabLayout.setVisibility(View.VISIBLE);
                pagerAdapter.addFragment(new FragRanking(), getResources().getString(R.string.single_tab_rankings));
            } else if (sg.typeID == 7 &&  sg.subSportID > 0) {
                tabLayout.setVisibility(View.VISIBLE);
                pagerAdapter.addFragment(new FragMotoRanking(), getResources().getString(R.string.single_tab_standings));
                pagerAdapter.addFragment(new FragMotoSchedule(), getResources().getString(R.string.single_tab_schedule));
            } else if (sg.typeID == 10 &&  sg.leagueID > 0) {
                tabLayout.setVisibility(View.VISIBLE);
                pagerAdapter.addFragment(new FragGolfStandings(), getResources().getString(R.string.single_tab_standings));
                pagerAdapter.addFragment(new FragGolfRanking(), getResources().getString(R.string.single_tab_rankings));
            } else if (sg.typeID == 14 &&  sg.subSportID > 0) {
                tabLayout.setVisibility(View.VISIBLE);
                pagerAdapter.addFragment(new FragCyclingRanking(), getResources().getString(R.string.single_tab_standings));
                pagerAdapter.addFragment(new FragCyclingSchedule(), getResources().getString(R.string.single_tab_stages));
            } else if (sg.typeID == 18) {
                tabLayout.setVisibility(View.VISIBLE);
                pagerAdapter.addFragment(new FragDartsRanking(), getResources().getString(R.string.single_tab_rankings));
            } else if (sg.typeID == 23 || sg.typeID == 24) {
                tabLayout.setVisibility(View.VISIBLE);
                pagerAdapter.addFragment(new FragFightEvents(), getResources().getString(R.string.single_tab_events));
            }
        }
        viewPager.setAdapter(pagerAdapter);
    }

    private void addTabViewPager(JSONObject response) {
        if (pagerAdapter != null) {
            String btnLabel = "";
            try {
                // "hs" is read after "hl", so the stats label wins when both flags are 1. Missing
                // or null keys leave the label empty, and any JSON error is swallowed, so no tab
                // is added.
                if (response.has("hl") && !response.isNull("hl")) {
                    if (response.getInt("hl") == 1) btnLabel = getString(R.string.go_lineup);
                } if (response.has("hs") && !response.isNull("hs")) {
                    if (response.getInt("hs") == 1) btnLabel = getString(R.string.tab_info_stats);
                }
            } catch (Exception e) {

            }

            if (btnLabel.length() > 0) {
                boolean hasTab = false;
                // The lineup/stats tab is only ever inserted at index 1, so only that slot's title
                // is checked. The title-list check below also blocks a second copy.
                if (pagerAdapter.getCount() > 1) {
                    CharSequence tabLbl = pagerAdapter.getPageTitle(1);
                    if (tabLbl.toString().contains(getString(R.string.go_lineup))
                            || tabLbl.toString().contains(getString(R.string.tab_info_stats))) hasTab = true;
                }
                if (!hasTab && !pagerAdapter.mFragmentTitleList.contains(btnLabel)) {
                    // Inserting at 1 keeps the tab right after the info tab and shifts later tabs
                    // right. The pager only sees the change after notifyDataSetChanged.
                    pagerAdapter.addFragmentAt(new FragLineup(), btnLabel, 1);
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void addLeagueScheduleFragment() {
        if (pagerAdapter != null && !pagerAdapter.mFragmentTitleList.contains(getResources().getString(R.string.single_tab_events))) {
            // Also inserted at index 1. Whichever of the two index-1 tabs is added last ends up at
            // 1.
            pagerAdapter.addFragmentAt(new FragLeagueSchedule(), getString(R.string.single_tab_events), 1);
            pagerAdapter.notifyDataSetChanged();
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    public void addWinterFragment(ArrayList<ObjCategory> tabs, int resultsType, int rankingType) {
        if (pagerAdapter != null) {
            // Each winter tab is keyed by its title, so repeat calls do not add duplicates.
            if (!pagerAdapter.mFragmentTitleList.contains(getResources().getString(R.string.single_tab_results))) {
                FragWinterResults fragWinterResults = new FragWinterResults();
                fragWinterResults.arrayTabs = tabs;
                fragWinterResults.winterTypeID = resultsType;
                pagerAdapter.addFragment(fragWinterResults, getResources().getString(R.string.single_tab_results));
            }
            if (!pagerAdapter.mFragmentTitleList.contains(getResources().getString(R.string.single_tab_rankings))) {
                FragWinterRanking fragWinterRanking = new FragWinterRanking();
                fragWinterRanking.winterTypeID = rankingType;
                pagerAdapter.addFragment(fragWinterRanking, getString(R.string.single_tab_rankings));
                pagerAdapter.notifyDataSetChanged();
                tabLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Until the info fragment is attached to its activity, this returns true with no items
        // inflated.
        if (fragSingle == null || fragSingle.mParentActivity == null)
            return true;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_singletv, menu);

        if (fragSingle.getSelectedGuide() != null) {
            ObjGuide objGuide = fragSingle.getSelectedGuide();

            miFollowLeague = menu.findItem(R.id.followLeague);
            miFavorites = menu.findItem(R.id.favorites);

            if (objGuide.leagueID > 0) {

                miFollowLeague.setIcon(R.drawable.set_my_league);
                if (((App) getApplicationContext()).getDSObj().isLeagueFollowing(objGuide.leagueID.intValue()) == 2)
                    miFollowLeague.setIcon(R.drawable.set_my_league_on);

            } else {
                miFollowLeague.setVisible( false );
            }

            if (objGuide.stationID == 0) {
                miFavorites.setVisible(false);
            }

            miWhatsApp = menu.findItem(R.id.shareWhatsApp);
            // whatsAppPresent is shared static state: -1 means not yet checked, 1 installed, 0 not
            // installed. The package lookup runs only while it is -1.
            if (ActIntro.whatsAppPresent == -1) {
                if (Utils.isAppInstalled("com.whatsapp", this)) {
                    miWhatsApp.setVisible(true);
                    ActIntro.whatsAppPresent = 1;
                } else {
                    miWhatsApp.setVisible(false);
                    ActIntro.whatsAppPresent = 0;
                }
            } else miWhatsApp.setVisible(ActIntro.whatsAppPresent == 1);

            miCalendar = menu.findItem(R.id.calendar);

            if (objGuide.isFavorite)
                miFavorites.setIcon(R.drawable.fav50);
            else
                miFavorites.setIcon(R.drawable.fav_add50);

            // This runs after the icon is set and overrides it. Favorites are hidden when the
            // entry has no uniqueID or the event cannot take notifications.
            if (miFavorites != null && (objGuide.uniqueID.length() == 0 || !fragSingle.canEventAddNotifications())) {
                miFavorites.setVisible(false);
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Menu actions act on App's selected guide. A favorite toggle pushes the updated guide
        // back into the fragment.
        ObjGuide objGuide = ((App) getApplicationContext()).getSelectedGuide();

        if (objGuide != null) {

            if (id == R.id.followLeague) {
                String leagueName = ((App) getApplicationContext()).getDSObj().getLeagueName(objGuide.leagueID);
                if (((App) getApplicationContext()).getDSObj().isLeagueFollowing(objGuide.leagueID.intValue()) == 2) {
                    miFollowLeague.setIcon(R.drawable.set_my_league);
                    miFollowLeague.setTitle(getString(R.string.btn_follow_leagues));
                    ((App) getApplicationContext()).getDSObj().removeLeagueFollow (objGuide.leagueID);
                    Toast.makeText(getApplicationContext(), leagueName + " " + getApplicationContext().getString(R.string.follow_league_removed_text), Toast.LENGTH_SHORT).show();
                } else {
                    if (((App) getApplicationContext()).getDSObj().getFollowLeaguesCount() < ActIntro.MAX_FOLLOW_COUNT) {

                        miFollowLeague.setIcon(R.drawable.set_my_league_on);
                        miFollowLeague.setTitle(getString(R.string.btn_follow_leagues_active));
                        ((App) getApplicationContext()).getDSObj().setLeagueToFollow (objGuide.leagueID, true);
                        Toast.makeText(getApplicationContext(), leagueName + " " + getApplicationContext().getString(R.string.follow_league_added_text), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.follow_max_leagues_reached) , Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (id == R.id.favorites) {
                if (objGuide.isFavorite == false) {
                    miFavorites.setIcon(R.drawable.fav50);
                    ((App) getApplicationContext()).getDSObj().addGuideFavorite(objGuide.uniqueID);
                    Toast.makeText(getApplicationContext(), ((App) getApplicationContext()).getString(R.string.event_add_to_favorites),  Toast.LENGTH_SHORT).show();
                    fragSingle.reloadData(1);
                    fragSingle.setEventChanged(true);

                    // The "rateRemind" counter goes up by one for each favorite added while it is
                    // 0..24. From 0, the first 25 adds raise it to 25, and every add after that
                    // shows the rate dialog instead. A negative value stops both.
                    int rateRemind = ((App) getApplicationContext()).getCookieCommon().getInt("rateRemind", 0);
                    if (rateRemind > 24) {
                        fragSingle.showRateDialog();
                    } else if (rateRemind > -1){
                        SharedPreferences.Editor editor = ((App) getApplicationContext()).getCookieCommon().edit();
                        editor.putInt("rateRemind", rateRemind+1);
                        editor.apply();
                    }

                    objGuide.isFavorite = true;
                } else {
                    miFavorites.setIcon(R.drawable.fav_add50);
                    ((App) getApplicationContext()).getDSObj().removeGuideFavorite(objGuide.uniqueID);
                    Toast.makeText(getApplicationContext(), ((App) getApplicationContext()).getString(R.string.event_remove_from_favorites),  Toast.LENGTH_SHORT).show();
                    objGuide.isFavorite = false;
                    fragSingle.setEventChanged(true);

                }
                fragSingle.setSelectedGuide(objGuide);
            } else if (id == R.id.shareWhatsApp) {
                if (objGuide.execDateValue != null) {
                    Long tsLong = objGuide.execDateValue.getTime();
                    // The label is "today", "tomorrow", or an abbreviated date without the year,
                    // followed by "at" and gameTime.
                    String whenEvent = DateUtils.isToday(tsLong) ?
                            getString(R.string.today) :
                            Utils.isDateTommorow(tsLong) ?
                                    getString(R.string.tomorrow) : DateUtils.formatDateTime(FragTVSingle.this, tsLong, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
                    whenEvent += " " + getString(R.string.filter_time_at) + " " + objGuide.gameTime;

                    String gameDesc = objGuide.cellText;
                    // An empty cellText falls back to gameTitle. Html.fromHtml strips the markup
                    // before it goes into the share text.
                    if (gameDesc.length() == 0) {
                        gameDesc = objGuide.gameTitle;
                    } else gameDesc.replace("<b>", "*");

                    String whatsAppText = String.format(getString(R.string.mail_send_wa), Html.fromHtml(gameDesc).toString(), whenEvent, objGuide.stationName);

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, whatsAppText);

                    try {
                        // If the package is gone since the cached check, ActivityNotFoundException
                        // is ignored and nothing is shown.
                        fragSingle.reloadData(2);
                        startActivity(sendIntent);
                    } catch (ActivityNotFoundException ex) {

                    }
                }
            } else if (id == R.id.calendar) {
                if (objGuide.execDateValue != null) {
                    try {
                        // The pattern is parsed in the device's default time zone. A parse failure
                        // is logged and no calendar intent is sent.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        long startTime = sdf.parse(objGuide.gameDateTime).getTime();

                        // A zero length becomes 90 minutes and is stored back on the guide.
                        // Minutes are converted to ms: 90 * 60 * 1000 = 5,400,000, so a 20:00
                        // start ends at 21:30.
                        if (objGuide.gameLength == 0) objGuide.gameLength = 90;
                        long endTime = startTime+(objGuide.gameLength*60*1000);
                        Intent intent = new Intent(Intent.ACTION_INSERT)
                                .setData(CalendarContract.Events.CONTENT_URI)
                                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime)
                                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
                                .putExtra(CalendarContract.Events.TITLE, Html.fromHtml(objGuide.cellText).toString())
                                .putExtra(CalendarContract.Events.DESCRIPTION, objGuide.gameTitle);
                        startActivity(intent);

                    } catch (Exception ex) {
                        Log.e("log_tag", "Error creating calendar event " + ex.toString());
                    }
                }
            }
        }
        // Always passed to super, so items not handled here, such as home, still get default
        // handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // fragSingle is set in setupViewPager during onCreate, so it is non-null here.
        if (fragSingle.isEventChanged()) {
            ((App) getApplicationContext()).setSelectedGuide(fragSingle.getSelectedGuide());
            setResult(1);
        }
        super.onBackPressed();
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    public void showGuidesPicker(int gameID, String homeTeamName, String awayTeamName) {
        LoadGameGuides dlg = new LoadGameGuides(this, gameID, homeTeamName, awayTeamName);
        // The task receives a single null argument. Its inputs come through the constructor.
        dlg.execute((Object)null);
    }

    /**
     * Lists the fight events of the selected guide, with an intro text for types 23 and 24.
     */
    public static class FragFightEvents extends Fragment {
        //region *** Variables ***
        private TableLayout leagueTable;
        private TextView txtInfo;
        private View topView;
        private JSONArray jsonArray;
        //endregion

        //region *** Activity Events ***
        public void onResume() {
            super.onResume();
        }
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            topView = inflater.inflate(R.layout.activity_frag_fight_events, container, false);
            txtInfo = (TextView)topView.findViewById(R.id.txtOtherInfo);
            leagueTable = (TableLayout) topView.findViewById(R.id.tableLayout);
            ObjGuide selectedGuide = ((App) getActivity().getApplicationContext()).getSelectedGuide();
            // Without a selected guide nothing is loaded and the table stays empty.
            if (selectedGuide != null){
                switch(selectedGuide.typeID){
                    case 23:
                        txtInfo.setText(getString(R.string.other_events_box));
                        break;
                    case 24:
                        txtInfo.setText(getString(R.string.other_events_mma));
                        break;
                }
                // getActivity() is cast to FragTVSingle, so this fragment only works inside that
                // activity.
                new LoadTableInfo((FragTVSingle)getActivity(),selectedGuide).execute(new Object[]{null});
            }
            return topView;
        }
        //endregion

        //region --- BACKGROUND PROCESS LOAD GUIDE LISTS ---
        private class LoadTableInfo extends AsyncTask<Object, Object, Object> {
            //region *** Variables ***
            private FragTVSingle mActivity;
            private ObjGuide selectedEvent;
            //endregion

            //region *** Constructor ***
            public LoadTableInfo(FragTVSingle other, ObjGuide sport) {
                this.mActivity = other;
                this.selectedEvent = sport;
                // Runs on the thread that creates the task, before any background work, so a new
                // load never appends to rows from an earlier one.
                leagueTable.removeAllViews();
            }
            //endregion

            @SuppressWarnings("deprecation")
            @Override
            protected String doInBackground(Object... arg0) {
                String stations = "";
                // The station filter is on unless the preference is explicitly set to something
                // other than 1.
                if (((App) mActivity.getApplicationContext()).getCookieCommon().getInt("onlyMyStations", 1) == 1){
                    // Builds a comma-separated list of known station IDs, e.g. "12,40"; IDs of
                    // zero or less are skipped, and with none left the list stays empty.
                    for (int n = 0; n != ((App) mActivity.getApplicationContext()).getArraySelectedStations().size(); n++) {
                        int stationID = ((App) mActivity.getApplicationContext()).getDSObj().getStationID(((App) mActivity.getApplicationContext()).getArraySelectedStations().get(n).toString());
                        if (stationID > 0) {
                            if (stations.length() > 0)
                                stations += ",";
                            stations += Integer.toString(stationID);
                        }
                    }
                    if (stations.length() > 0) {
                        stations = ((App) mActivity.getApplicationContext()).getDSObj().getGuideUnselectedSites(stations);
                    }
                }

                //MMA events are looked up by league, others by game
                int eventID = this.selectedEvent.gameID;
                // Type 24 is queried by league ID, every other type by game ID.
                if (selectedEvent.typeID == 24){
                    eventID = this.selectedEvent.leagueID;
                }
                JSONArray jEvents = ((App) mActivity.getApplicationContext()).getExternalServerObj().getOtherFightEvents(selectedEvent.typeID,eventID,stations,"",ActIntro.dateTimeZone);
                if (jEvents != null) {
                    try {
                        // Only the "g" array of the first element is used.
                        JSONObject json_data = jEvents.getJSONObject(0);
                        jsonArray = json_data.getJSONArray("g");
                    } catch (JSONException e) {
                        Log.e("log_tag", "Error league rounds " + e.toString());
                    }
                }
                // The return value is ignored; onPostExecute reads the jsonArray field, which
                // AsyncTask makes visible on the UI thread after doInBackground ends.
                return "";
            }

            @Override
            protected void onPostExecute(Object result) {
                try {
                    // The task can finish after the fragment has been detached, and getResources
                    // would then throw, so nothing is drawn in that case.
                    if ((mActivity != null) && (isAdded())){
                        if (jsonArray != null){
                            long t = Calendar.getInstance().getTimeInMillis();
                            LayoutInflater vi = mActivity.getLayoutInflater();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final JSONObject json_data = jsonArray.getJSONObject(i);
                                View v = vi.inflate(R.layout.lv_row_league, null);
                                v.findViewById(R.id.imageTypeLayout).setVisibility(View.GONE);
                                v.findViewById(R.id.txtSport).setVisibility(View.GONE);
                                TableRow rowGuide = (TableRow) v.findViewById(R.id.tableRowGuide);
                                try {
                                    DateFormat df_long = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                    long d =  df_long.parse(json_data.getString("d")).getTime();
                                    // A start time earlier than now marks the event as past
                                    // (border_bottom_4); otherwise it is upcoming
                                    // (border_bottom_3). This parse uses the device time zone.
                                    if (d - t < 0){
                                        rowGuide.setBackground(getResources().getDrawable(R.drawable.border_bottom_4));
                                    }else{
                                        rowGuide.setBackground(getResources().getDrawable(R.drawable.border_bottom_3));
                                    }
                                } catch (Exception ee) {
                                    Log.e("log_tag", "LoadGameData date format " + ee.toString());
                                }
                                final LoadTableInfo rr = this;
                                rowGuide.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        // Rows without a "tvID" object do nothing when tapped.
                                        if ((rr.mActivity == null) || (json_data == null) || (!json_data.has("tvID")))
                                            return;

                                        //Create and show guide overview
                                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                        // All three formatters use GMT before they are passed to
                                        // ObjGuide, unlike the parse that picks the row
                                        // background.
                                        df.setTimeZone(TimeZone.getTimeZone("GMT"));

                                        DateFormat df_long = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                        df_long.setTimeZone(TimeZone.getTimeZone("GMT"));

                                        SimpleDateFormat tf = new SimpleDateFormat("HH:mm");
                                        // A missing timeFormat preference counts as true; ID 2
                                        // switches to the 12-hour pattern, e.g. 9:30PM instead of
                                        // 21:30.
                                        int tfID = Utils.getTimeformatID(((App) mActivity.getApplicationContext()).getCookieCommon().getBoolean("timeFormat", true));
                                        if (tfID == 2)
                                            tf = new SimpleDateFormat("h:mma");

                                        tf.setTimeZone(TimeZone.getTimeZone("GMT"));
                                        try {
                                            ObjGuide guideItem = new ObjGuide(json_data.getJSONObject("tvID"), df, df_long, tf);
                                            // The intent is read before finish() so this activity
                                            // can relaunch itself for the tapped event.
                                            Intent intent = mActivity.getIntent();
                                            mActivity.finish();

                                            //Prepare the selected guide entry
                                            ((App) mActivity.getApplicationContext()).setSelectedGuide(guideItem);
                                            ((App) mActivity.getApplicationContext()).setActiveGuideListIndex(-1);

                                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            startActivity(intent);
                                        } catch (JSONException ee) {
                                            Log.e("log_tag", "Error creating objguide onclick other events" + ee.toString());
                                        }
                                    }
                                });
                                TextView txtLeague = (TextView) v.findViewById(R.id.txtLeague);
                                // Only type 24 shows the league line, as "n | rn" rendered as
                                // HTML.
                                if (selectedEvent.typeID != 24)
                                    txtLeague.setVisibility(View.GONE);
                                else
                                    txtLeague.setText(Html.fromHtml(json_data.getString("n") + " | " + json_data.getString("rn")));

                                TextView txtDate = (TextView) v.findViewById(R.id.txtDate);
                                txtDate.setText(Utils.reformatSQLDateTimeShort(json_data.getString("d"), 2));

                                TextView txtSubInfo = (TextView) v.findViewById(R.id.txtSubInfo);
                                txtSubInfo.setVisibility(View.VISIBLE);
                                txtSubInfo.setText(json_data.getString("e"));

                                //Location
                                TextView txtLocation = (TextView) v.findViewById(R.id.txtLocation);
                                String location = json_data.getString("l");
                                int countryID = json_data.getInt("c");
                                // When "l" is empty but a country is known, the country name is
                                // shown instead.
                                if ((countryID > 0) && (location.length() == 0))
                                    location = ((App) mActivity.getApplicationContext()).getDSObj().getTeamCountryName(countryID);

                                if (location.length() > 0){
                                    if (countryID > 0) {
                                        String icon = ((App) mActivity.getApplicationContext()).getDSObj().getTeamCountryFlag(countryID);
                                        int resID = Utils.getProjectResourceID(mActivity, icon, "drawable");
                                        // The flag appears only when a drawable with that name
                                        // exists. setCompoundDrawables needs explicit bounds, here
                                        // 60x60 px, and the leading space separates the text from
                                        // the icon.
                                        if (resID > 0) {
                                            Drawable imgLiveIcon = ContextCompat.getDrawable(mActivity, resID);
                                            imgLiveIcon.setBounds(0, 0, 60, 60);
                                            txtLocation.setCompoundDrawables(imgLiveIcon, null, null, null);
                                            location = " " + location;
                                        }
                                    }
                                    txtLocation.setText(location);
                                    txtLocation.setTextSize(13);
                                }
                                // A missing key in any row throws out of the loop to the outer
                                // catch, which keeps the rows already added and skips the banner.
                                leagueTable.addView(v);
                            }

                            //Add Banner
                            LinearLayout bannerContainer = new LinearLayout(mActivity);
                            bannerContainer.setOrientation(LinearLayout.HORIZONTAL);
                            LinearLayout.LayoutParams lpBanner = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            bannerContainer.setLayoutParams(lpBanner);
                            bannerContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

                            AdView bannerAds = new AdView(mActivity);
                            bannerAds.setAdUnitId(ActIntro.bannerID);
                            AdRequest adRequest = new AdRequest.Builder().build();
                            // The ad size and unit ID must be set before loadAd.
                            bannerAds.setAdSize(AdSize.MEDIUM_RECTANGLE);
                            bannerAds.loadAd(adRequest);
                            bannerContainer.addView(bannerAds);
                            leagueTable.addView(bannerContainer);
                        }
                    }
                } catch (Exception ee) {
                    Log.e("log_tag", "Error onPostExecute FragRanking " + ee.toString());
                }
            }
        }
        //endregion

    }

    /**
     * Shows paged winter results, one tab per round, loading LOAD_ROWS rows per request.
     */
    public static class FragWinterResults extends Fragment {

        //region *** Variables ***
        private View topView;
        private PagingListView listTeams;
        private AdpRanking adp;
        private FragTVSingle mParentActivity;
        private int LOAD_ROWS = 30;
        private int loadRow = 0;
        private String title;
        private String titleTime;
        private int listType = 0;
        private int winterTypeID;
        private boolean skipTapEventExec;
        private RelativeLayout roundsPicker;
        private HorizontalScrollView roundsScroll;
        private TabHost roundTabs;
        private ArrayList<ObjCategory> arrayTabs;
        //endregion

        //region *** Attach ***
        public void onAttach(Context activity) {
            super.onAttach(activity);
            // Requires the host activity to be FragTVSingle.
            mParentActivity = (FragTVSingle) getActivity();
        }
        //endregion

        //region *** Activity Events ***
        public void onResume() {
            super.onResume();
        }
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            topView = inflater.inflate(R.layout.activity_frag_winter_ranking, container, false);
            listTeams = (PagingListView) topView.findViewById(R.id.tableList);
            listTeams.setDivider(null);
            listType = 0;
            // Keeps the tab listener from acting while the tabs are built below: setCurrentTab
            // fires onTabChanged, and clearListView would then call adp before it is assigned
            // further down.
            skipTapEventExec = true;

            //Init round scroller
            roundsPicker = (RelativeLayout) topView.findViewById(R.id.roundsPicker);
            roundsScroll = (HorizontalScrollView) topView.findViewById(R.id.roundsScroll);

            roundTabs = (TabHost) topView.findViewById(R.id.tabRounds);
            roundTabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                if (!skipTapEventExec) {
                    int tabIndex = roundTabs.getCurrentTab();
                    // Ignores tab indices that have no entry in arrayTabs.
                    if ((tabIndex >= 0) && (arrayTabs != null) && (tabIndex < arrayTabs.size())) {
                        ObjCategory winter = arrayTabs.get(tabIndex);
                        listType = winter.catID;
                        title = winter.title;
                        titleTime = "";
                        try {
                            if (getActivity().getApplicationContext() != null) {
                                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                Date dValue = df.parse(winter.sub);
                                long epoch = dValue.getTime();
                                // Only the time is kept for the header; the tab label carries the
                                // date.
                                titleTime = DateUtils.formatDateTime(getActivity().getApplicationContext(), epoch, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NO_YEAR);
                            }
                        } catch (Exception ee) {
                        }
                        // Resets paging so the next load starts at row 0 with a new header for the
                        // chosen round.
                        clearListView();
                    }
                }
                }
            });
            // A TabHost taken from a layout needs setup() before tabs can be added.
            roundTabs.setup();
            roundTabs.setCurrentTab(0);
            roundTabs.getTabWidget().removeAllViews();

            //Fill rounds
            if (this.winterTypeID > 0)
                listType = this.winterTypeID;
            // arrayTabs must already hold a list here; a null list throws.
            if (arrayTabs.size() > 0){
                String date = "";
                int selectedTab = -1;
                SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                for (int n = 0; n != arrayTabs.size(); n++){
                    ObjCategory winter = arrayTabs.get(n);
                    TabHost.TabSpec spec = roundTabs.newTabSpec(""+n);
                    // All tabs share one content view; the results list is not part of the tab
                    // content.
                    spec.setContent(R.id.tabS);
                    date = "";
                    try{
                        Date dValue = dd.parse(winter.sub);
                        long epoch = dValue.getTime(); // epoch ms
                        date = DateUtils.formatDateTime(mParentActivity, epoch, DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_NO_YEAR|DateUtils.FORMAT_NUMERIC_DATE);
                        spec.setIndicator(date);
                    }catch (Exception e){
                        // A round without a parseable date is labelled by its 1-based position,
                        // e.g. the third tab becomes "E3".
                        spec.setIndicator("E"+(n+1));
                        Log.e("log_tag", "Error creating wresult date" + e.toString());
                    }
                    roundTabs.addTab(spec);

                    // Only the first tab whose catID matches listType is selected, and its title
                    // and start time become the list header.
                    if ((listType == winter.catID) && (selectedTab == -1)){
                        selectedTab = n;
                        this.title = winter.title;
                        this.titleTime = "";
                        try{
                            if (getActivity().getApplicationContext() != null) {
                                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                Date dValue = df.parse(winter.sub);
                                long epoch = dValue.getTime();
                                this.titleTime = DateUtils.formatDateTime(getActivity().getApplicationContext(), epoch, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NO_YEAR);
                            }
                        }catch (Exception ee){}
                    }
                }
                // With no match the first tab is used, and listType is switched to its catID so
                // the request matches the visible tab.
                if (selectedTab == -1){
                    selectedTab = 0;
                    ObjCategory winter = arrayTabs.get(selectedTab);
                    this.listType = winter.catID;
                    this.title = winter.title;
                    this.titleTime = "";
                    try{
                        if (getActivity().getApplicationContext() != null) {
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                            Date dValue = df.parse(winter.sub);
                            long epoch = dValue.getTime();
                            this.titleTime = DateUtils.formatDateTime(getActivity().getApplicationContext(), epoch, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NO_YEAR);
                        }
                    }catch (Exception ee){}

                }
                roundTabs.setCurrentTab(selectedTab);
            }

            //Create layout for tabs
            int heightTabs = (int) (35 * getResources().getDisplayMetrics().density);
            for (int n = 0; n < roundTabs.getTabWidget().getChildCount(); n++) {
                roundTabs.getTabWidget().getChildAt(n).getLayoutParams().height = heightTabs;
                roundTabs.getTabWidget().getChildTabViewAt(n).setBackgroundResource(R.drawable.tab_background_blue);
                TextView tv = (TextView) roundTabs.getTabWidget().getChildAt(n).findViewById(android.R.id.title);
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(11);
            }

            //Load list
            skipTapEventExec = false;
            adp = new AdpRanking(getActivity());
            adp.setType(6);
            adp.setEmptyInfo(getString(R.string.table_empty_winter_results));
            if (listTeams != null) {
                // A footer is added before setAdapter so that older ListView versions wrap the
                // adapter and accept footers later; the dummy footer is removed again right away.
                listTeams.onFinishLoading(false, null);
                View footerView = View.inflate(getActivity(), R.layout.table_item_tennis, null);
                listTeams.addFooterView(footerView);
                listTeams.setAdapter(adp);
                listTeams.removeFooterView(footerView);
                listTeams.setHasMoreItems(true);
                listTeams.setPagingableListener(new PagingListView.Pagingable() {
                    @Override
                    public void onLoadMoreItems() {
                        // Each page is fetched by a new task, since an AsyncTask can run only
                        // once.
                        new LoadGuideTaskRanking((FragTVSingle) getActivity()).execute(new Object[]{null});
                    }
                });
            }
            return topView;
        }
        //endregion

        //region --- BACKGROUND TASK  ---
        private class LoadGuideTaskRanking extends AsyncTask<Object, Object, Object> {
            private FragTVSingle mActivity;
            private ObjWinterEvent winter = null;
            private final ProgressDialog dialog;
            public LoadGuideTaskRanking(FragTVSingle activity) {
                this.mActivity = activity;
                // The dialog cannot be dismissed by the user while a page loads.
                dialog = new ProgressDialog(this.mActivity.getDialogContext(), R.style.MyTheme);
                dialog.setCancelable(false);
                dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            }
            protected void onPreExecute() {
                if (dialog != null) {
                    dialog.setMessage("");
                    dialog.show();
                }
            }

            @Override
            protected List<Object> doInBackground(Object... params) {
                List<Object> values = new ArrayList<Object>();
                // Requests LOAD_ROWS rows starting at loadRow, e.g. rows 60 to 89 on the third
                // page.
                JSONArray jEvents = ((App) mActivity.getApplicationContext()).getExternalServerObj().getWinterResults(listType,loadRow,LOAD_ROWS);
                if (jEvents != null){
                    try{
                        JSONObject json_data = jEvents.getJSONObject(0);

                        //Winter object
                        JSONArray jArr = json_data.getJSONArray("w");
                        if (jArr != null){
                            JSONObject json_data_hb = jArr.getJSONObject(0);
                            if (json_data_hb != null){
                                winter = new ObjWinterEvent();
                                winter.setData(json_data_hb);
                            }
                        }

                        //Winter list
                        jArr = json_data.getJSONArray("o");
                        if (jArr != null){
                            boolean listColumns = false;
                            // The header row, titled with the round name, is added only to the
                            // first page.
                            if (loadRow == 0){
                                ObjTeam team = new ObjTeam(title);
                                team.isHeader = true;
                                values.add(team);
                                listColumns = true;
                            }
                            for (int m = 0; m != jArr.length(); m++) {
                                ObjTeam team = new ObjTeam(jArr.getJSONObject(m));
                                // Rows with a country get that country's flag as their logo.
                                if (team.countryID > 0)
                                    team.logo = ((App) mActivity.getApplicationContext()).getDSObj().getTeamCountryFlag(team.countryID);
                                values.add(team);

                                //Switch table type when the checked row has no position
                                if ((m == (listColumns ? 1 : 0)) && (team.position == 0))
                                    adp.setType(7);
                            }
                        }
                    }catch (JSONException e) {
                        Log.e("log_tag", "Error creating guide object FragH2H" + e.toString());
                    }
                }
                // The offset advances by a full page even when the request fails or returns fewer
                // rows, e.g. 0, then 30, then 60.
                loadRow += LOAD_ROWS;
                return values;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (isAdded()) {
                    try {
                        if (adp != null)
                            adp.setWinterEvent(winter);

                        List<Object> values = (List<Object>) result;
                        if (values != null) {
                            // An empty result is not passed to the list.
                            if ((getActivity() != null) && (listTeams != null) && (values.size() > 0)) {
                                // On the first page values also holds the header, so its count is
                                // the server rows plus one.
                                if (values.size() < LOAD_ROWS)
                                    listTeams.onFinishLoading(false, values);
                                else
                                    listTeams.onFinishLoading(true, values);
                            }
                        }
                    } catch (Exception ee) {
                        Log.e("log_tag", "Error onPostExecute FragRanking " + ee.toString());
                    }

                    if (dialog != null) {
                        dialog.setCancelable(true);
                        // The dialog is dismissed only if it is still showing.
                        if ((mActivity != null) && (dialog.isShowing()))
                            dialog.dismiss();
                    }
                }
            }
        }
        //endregion

        //region *** Helpers ***
        void clearListView(){
            adp.removeAllItems();
            listTeams.setHasMoreItems(true);
            loadRow = 0;
        }
        //endregion

    }

    /**
     * Upcoming events for the selected guide's league, with banner rows inserted among them.
     */
    public static class FragLeagueSchedule extends Fragment {
        private PagingListView listTeams;
        private View topView;
        private int leagueID;
        private AdpSchedule adp;
        private FragTVSingle mParentActivity;

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // The fragment must be hosted by FragTVSingle; any other host makes this cast throw.
            mParentActivity = (FragTVSingle) getActivity();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            topView = inflater.inflate(R.layout.activity_frag_ranking, container, false);
            listTeams = (PagingListView) topView.findViewById(R.id.tableList);
            listTeams.setDivider(null);

            topView.findViewById(R.id.layTopInfo).setVisibility(View.GONE);

            ObjGuide selectedGuide = ((App) getActivity().getApplicationContext()).getSelectedGuide();
            leagueID = selectedGuide.leagueID;

            adp = new AdpSchedule(getActivity(), selectedGuide.tmpID);
            adp.setListType(-1);

            if (listTeams != null) {
                listTeams.onFinishLoading(false, null);

                // A footer is added before setAdapter and removed after it so the ListView wraps
                // the adapter and can still take footers later; older Android versions only allow
                // footers added before setAdapter.
                View placeTmpHeader = View.inflate(getActivity(), R.layout.table_item_event, null);
                listTeams.addFooterView(placeTmpHeader);
                listTeams.setAdapter(adp);
                listTeams.removeFooterView(placeTmpHeader);
                // Nothing else starts a load, so the first page is fetched through the paging
                // listener only.
                listTeams.setHasMoreItems(true);

                listTeams.setPagingableListener(new PagingListView.Pagingable() {
                    public void onLoadMoreItems() {
                        new LoadGuideTaskRanking((FragTVSingle) getActivity()).execute((Object) null);
                    }
                });
            }

            return topView;
        }

        private class LoadGuideTaskRanking extends AsyncTask<Object, Object, Object> {
            private FragTVSingle mActivity;

            public LoadGuideTaskRanking(FragTVSingle activity) {
                mActivity = activity;
            }

            @Override
            protected List<Object> doInBackground(Object... objs) {
                List<Object> objGuideList = new ArrayList<Object>();

                JSONArray jsonObject = ((App) mActivity.getApplicationContext()).getExternalServerObj().getLeaguesUpcomingEvents(leagueID, ActIntro.dateTimeZone);
                if (jsonObject != null) {
                    try {
                        {
                            // A banner row goes before the fourth event, or before the last one on short lists
                            int headRowPosition = -1;

                            // For example, 7 events put the banner before index 3, and 4 events
                            // put it before index 3, the last one. With no events there is no
                            // banner.
                            if (jsonObject.length() > 5)
                                headRowPosition = 3;
                            else if (jsonObject.length() > 0)
                                headRowPosition = jsonObject.length() - 1;

                            for (int i = 0; i < jsonObject.length(); i++) {
                                if (i == headRowPosition) {
                                    ObjTeam tmp = new ObjTeam();
                                    tmp.isBanner = true;
                                    objGuideList.add(tmp);
                                }

                                JSONObject json_data = jsonObject.getJSONObject(i);
                                ObjTeam guide = new ObjTeam(json_data);

                                // Names are cut to their first 45 characters.
                                if (guide.name.length() > 45) {
                                    guide.name = guide.name.substring(0, 45);
                                }

                                // On a parse failure the raw server string stays in tmp1. The
                                // source format is "yyyy-MM-dd HH:mm" in Locale.US, and the result
                                // is a numeric date without year, then "<br>", then the time in
                                // bold.
                                if (guide.tmp1 != null && guide.tmp1.length() > 0) {
                                    try {
                                        DateFormat srcDf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                        guide.tmp1 = DateUtils.formatDateTime(mActivity, srcDf.parse(guide.tmp1).getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_NUMERIC_DATE) + "<br><b>" + DateUtils.formatDateTime(mActivity, srcDf.parse(guide.tmp1).getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NO_YEAR) + "</b>";
                                    } catch (Exception ex) {
                                        android.util.Log.e("log_tag", "LoadGuideTaskRanking date exec " + ex.toString());
                                    }
                                }

                                objGuideList.add(guide);
                            }

                            // A second banner closes long lists, so 10 events give two banners:
                            // one before index 3 and one at the end.
                            if (jsonObject.length() > 8) {
                                ObjTeam tmp = new ObjTeam();
                                tmp.isBanner = true;
                                objGuideList.add(tmp);
                            }
                        }
                    } catch (JSONException e) {
                        // Rows parsed before the failing element are kept and returned as a
                        // partial list.
                        android.util.Log.e("log_tag", "Error creating guide object LoadGuideTaskRanking" + e.toString());
                    }
                }

                return objGuideList;
            }

            @Override
            protected void onPostExecute(Object result) {
                // The task can finish after the fragment is detached, so nothing touches views
                // unless it is still added.
                if (isAdded()) {
                    try {
                        List<Object> guideList = (List<Object>) result;
                        if (guideList != null) {
                            if (getActivity() != null) {
                                // Any non-empty response has at least two rows because a banner is
                                // always inserted, and false stops further paging, so the schedule
                                // is a single page.
                                if (listTeams != null && guideList.size() > 0) {
                                    listTeams.onFinishLoading(false, guideList);
                                } else if (mParentActivity != null && mParentActivity.pagerAdapter.getCount() == 1) {
                                    mParentActivity.tabLayout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (listTeams != null) {
                                listTeams.onFinishLoading(false, null);

                                if (mParentActivity != null && mParentActivity.pagerAdapter.getCount() == 1) {
                                    listTeams.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        android.util.Log.e("log_tag", "Error onPostExecute FragRanking " + ex.toString());
                    }
                }
            }
        }
    }

    /**
     * Darts ranking fetched in pages of LOAD_ROWS rows, growing as the list is scrolled.
     */
    public static class FragDartsRanking extends Fragment {
        private PagingListView listTeams;
        private View topView;
        private int LOAD_ROWS = 30;
        private AdpRanking adp;
        private int loadRow = 0;
        private int listType = 0;
        private TextView txtInfo;
        private TextView txtLadder1;
        private TextView txtLadder2;

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            topView = inflater.inflate(R.layout.activity_frag_ranking, container, false);
            listTeams = (PagingListView) topView.findViewById(R.id.tableList);
            listTeams.setDivider(null);

            txtInfo = (TextView) topView.findViewById(R.id.txtRanking);
            txtInfo.setText(getString(R.string.darts_rankings));

            topView.findViewById(R.id.ladder1).setVisibility(View.GONE);
            topView.findViewById(R.id.ladder2).setVisibility(View.GONE);

            adp = new AdpRanking(getActivity());
            adp.setType(5);

            if (listTeams != null) {
                listTeams.onFinishLoading(false, null);

                View placeTmpHeader = View.inflate(getActivity(), R.layout.table_item_tennis, null);
                listTeams.addFooterView(placeTmpHeader);
                listTeams.setAdapter(adp);
                listTeams.removeFooterView(placeTmpHeader);
                listTeams.setHasMoreItems(true);

                listTeams.setPagingableListener(new PagingListView.Pagingable() {
                    public void onLoadMoreItems() {
                        new LoadGuideTaskRanking((FragTVSingle) getActivity()).execute((Object) null);
                    }
                });
            }

            return topView;
        }

        private class LoadGuideTaskRanking extends AsyncTask<Object, Object, Object> {
            private FragTVSingle mActivity;

            public LoadGuideTaskRanking(FragTVSingle activity) {
                mActivity = activity;
            }

            @Override
            protected List<Object> doInBackground(Object... objs) {
                List<Object> objGuideList = new ArrayList<Object>();

                JSONArray jsonObject = ((App) mActivity.getApplicationContext()).getExternalServerObj().getDartsRanking(loadRow, LOAD_ROWS);
                if (jsonObject != null) {
                    try {
                        // Only the first page starts with a blank ObjTeam row.
                        if (loadRow == 0) {
                            ObjTeam tmp = new ObjTeam();
                            objGuideList.add(tmp);
                        }

                        for (int i = 0; i < jsonObject.length(); i++) {
                            JSONObject json_data = jsonObject.getJSONObject(i);
                            ObjTeam team = new ObjTeam(json_data);

                            // Entries with countryID zero or less keep the logo they were parsed
                            // with.
                            if (team.countryID > 0) {
                                team.logo = ((App) mActivity.getApplicationContext()).getDSObj().getTeamCountryFlag(team.countryID);
                            }
                            objGuideList.add(team);
                        }
                    } catch (JSONException e) {
                        android.util.Log.e("log_tag", "Error creating guide object FragH2H" + e.toString());
                    }
                }

                // The offset moves by a full page on every run, even when the response is null or
                // the parse stops early.
                loadRow += LOAD_ROWS;

                return objGuideList;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (isAdded()) {
                    try {
                        List<Object> guideList = (List<Object>) result;
                        if (guideList != null) {
                            if (getActivity() != null) {
                                if (listTeams != null && guideList.size() > 0) {
                                    // The count includes the leading row on the first page, so 29
                                    // entries plus that row still reports more pages.
                                    if (guideList.size() < LOAD_ROWS) {
                                        listTeams.onFinishLoading(false, guideList);
                                    } else {
                                        listTeams.onFinishLoading(true, guideList);
                                    }
                                }
                            }
                        } else {
                            if (listTeams != null) {
                                listTeams.onFinishLoading(false, null);
                                listTeams.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception ex) {
                        android.util.Log.e("log_tag", "Error onPostExecute FragRanking " + ex.toString());
                    }
                }
            }
        }
    }

    /**
     * Winter ranking with one tab per category for the selected guide's typeID, paged by LOAD_ROWS
     * and split by isWoman.
     */
    public static class FragWinterRanking extends Fragment {
        private PagingListView listTeams;
        private boolean skipTapEventExec;
        private TabHost roundTabs;
        private View topView;
        private int LOAD_ROWS = 30;
        private AdpRanking adp;
        private int loadRow = 0;
        private int listType = 0;
        private int winterTypeID;
        private boolean isWoman = false;
        private String title;
        private ArrayList<ObjCategory> arrayTabs;

        @Override
        public void onResume() {
            super.onResume();
        }

        public void setWinterType(int winterID) {
            winterTypeID = winterID;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ObjGuide selectedGuide = ((App) getActivity().getApplicationContext()).getSelectedGuide();

            topView = inflater.inflate(R.layout.activity_frag_winter_ranking, container, false);
            listTeams = (PagingListView) topView.findViewById(R.id.tableList);
            listTeams.setDivider(null);

            // The women's ranking is requested only when the app's extra type ID is 1.
            isWoman = ((App) getActivity().getApplicationContext()).getExtraTypeID() == 1;

            arrayTabs = new ArrayList<>();

            switch (selectedGuide.typeID) {
                case 35:
                    arrayTabs.add(new ObjCategory(7, getString(R.string.winter_type_overall), getString(R.string.winter_type_sh_overall)));
                    arrayTabs.add(new ObjCategory(1, getString(R.string.winter_type_sl), getString(R.string.winter_type_sh_sl)));
                    arrayTabs.add(new ObjCategory(2, getString(R.string.winter_type_gs), getString(R.string.winter_type_sh_gs)));
                    arrayTabs.add(new ObjCategory(3, getString(R.string.winter_type_sg), getString(R.string.winter_type_sh_sg)));
                    arrayTabs.add(new ObjCategory(4, getString(R.string.winter_type_dh), getString(R.string.winter_type_sh_dh)));
                    arrayTabs.add(new ObjCategory(5, getString(R.string.winter_type_sc), getString(R.string.winter_type_sh_sc)));
                    break;
                case 36:
                    arrayTabs.add(new ObjCategory(8, getString(R.string.winter_type_jumps), getString(R.string.winter_type_sh_jumps)));
                    arrayTabs.add(new ObjCategory(9, getString(R.string.winter_type_fly), getString(R.string.winter_type_sh_fly)));
                    arrayTabs.add(new ObjCategory(28, getString(R.string.winter_type_4h), getString(R.string.winter_type_sh_4h)));
                    arrayTabs.add(new ObjCategory(29, getString(R.string.winter_type_raw), getString(R.string.winter_type_sh_raw)));
                    break;
                case 37:
                    arrayTabs.add(new ObjCategory(27, getString(R.string.winter_type_overall), getString(R.string.winter_type_sh_overall)));
                    arrayTabs.add(new ObjCategory(19, getString(R.string.winter_type_biat_ind), getString(R.string.winter_type_biat_sh_ind)));
                    arrayTabs.add(new ObjCategory(21, getString(R.string.winter_type_biat_pur), getString(R.string.winter_type_biat_sh_pur)));
                    arrayTabs.add(new ObjCategory(20, getString(R.string.winter_type_biat_spr), getString(R.string.winter_type_biat_sh_spr)));
                    arrayTabs.add(new ObjCategory(23, getString(R.string.winter_type_biat_mass), getString(R.string.winter_type_biat_sh_mass)));
                    arrayTabs.add(new ObjCategory(17, getString(R.string.winter_type_biat_smx), getString(R.string.winter_type_biat_sh_smx)));
                    arrayTabs.add(new ObjCategory(22, getString(R.string.winter_type_biat_rel), getString(R.string.winter_type_biat_sh_rel)));
                    arrayTabs.add(new ObjCategory(18, getString(R.string.winter_type_biat_mxr), getString(R.string.winter_type_biat_sh_mxr)));
                    break;
            }

            // Tab change events are ignored until the tabs are built, because setup, addTab and
            // setCurrentTab fire onTabChanged, and each call would clear the list and reset
            // paging.
            skipTapEventExec = true;
            roundTabs = (TabHost) topView.findViewById(R.id.tabRounds);
            roundTabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                public void onTabChanged(String tabId) {
                    if (!skipTapEventExec) {
                        int i = roundTabs.getCurrentTab();

                        // The tab index is range-checked because tabs are only created when
                        // arrayTabs is non-empty.
                        if (i >= 0 && arrayTabs != null && i < arrayTabs.size()) {
                            ObjCategory objC = arrayTabs.get(i);
                            listType = objC.catID;
                            title = objC.title;
                            clearListView();
                        }
                    }
                }
            });
            // setup must come before addTab, since this TabHost is not hosted by a TabActivity.
            roundTabs.setup();
            roundTabs.setCurrentTab(0);
            roundTabs.getTabWidget().removeAllViews();

            // setWinterType must run before onCreateView to preselect a category; zero or less
            // keeps the default.
            if (winterTypeID > 0) {
                listType = winterTypeID;
            }

            // With a typeID outside the switch there are no tabs, listType stays at winterTypeID
            // or 0, and title stays null for the header row.
            if (arrayTabs.size() > 0) {
                int position = -1;

                for (int i = 0; i < arrayTabs.size(); i++) {
                    ObjCategory objC = arrayTabs.get(i);

                    TabHost.TabSpec spec = roundTabs.newTabSpec(i + "");
                    spec.setContent(R.id.tabS);
                    spec.setIndicator(objC.sub);
                    roundTabs.addTab(spec);

                    // catID is compared through intValue so the boxed Integer is matched by value,
                    // and the first matching tab wins.
                    if (position == -1 && listType == objC.catID.intValue()) {
                        listType = objC.catID;
                        title = objC.title;
                        position = i;
                    }
                }

                // If winterTypeID matches no tab, or was never set, the first tab is shown and its
                // category is loaded.
                if (position == -1) {
                    ObjCategory objC = arrayTabs.get(0);
                    listType = objC.catID;
                    title = objC.title;
                    position = 0;
                }

                roundTabs.setCurrentTab(position);
            }

            // 35 dp converted to pixels, so a density of 2.0 gives 70 px tabs.
            final float scale = getResources().getDisplayMetrics().density;
            int tabH = (int) (35 * scale);

            for (int i = 0; i < roundTabs.getTabWidget().getChildCount(); i++) {
                roundTabs.getTabWidget().getChildAt(i).getLayoutParams().height = tabH;
                roundTabs.getTabWidget().getChildTabViewAt(i).setBackgroundResource(R.drawable.tab_background_blue);

                TextView tv = (TextView) roundTabs.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                tv.setTextColor(this.getResources().getColor(R.color.white));
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(11);
            }

            // From here on a tab change swaps the category and clears the list, and the paging
            // listener then fetches page zero for the new category.
            skipTapEventExec = false;

            adp = new AdpRanking(getActivity());
            adp.setType(6);

            if (listTeams != null) {
                listTeams.onFinishLoading(false, null);

                View placeTmpHeader = View.inflate(getActivity(), R.layout.table_item_tennis, null);
                listTeams.addFooterView(placeTmpHeader);
                listTeams.setAdapter(adp);
                listTeams.removeFooterView(placeTmpHeader);
                listTeams.setHasMoreItems(true);

                listTeams.setPagingableListener(new PagingListView.Pagingable() {
                    public void onLoadMoreItems() {
                        new LoadGuideTaskRanking((FragTVSingle) getActivity()).execute((Object) null);
                    }
                });
            }

            return topView;
        }

        /**
         * Back to page zero: the next load adds a new header row with the current title and
         * refetches from offset 0.
         */
        void clearListView() {
            adp.removeAllItems();
            listTeams.setHasMoreItems(true);
            loadRow = 0;
        }

        private class LoadGuideTaskRanking extends AsyncTask<Object, Object, Object> {
            private FragTVSingle mActivity;
            private final ProgressDialog dialog;

            public LoadGuideTaskRanking(FragTVSingle activity) {
                mActivity = activity;
                // The dialog is created here so onPreExecute can show it before the fetch starts
                // on the background thread.
                dialog = new ProgressDialog(mActivity.getDialogContext(), R.style.MyTheme);
                // The dialog cannot be dismissed while a page loads; it becomes cancelable again
                // just before it is dismissed.
                dialog.setCancelable(false);
                dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            }

            @Override
            protected void onPreExecute() {
                if (this.dialog != null) {
                    this.dialog.setMessage("");
                    this.dialog.show();
                }
            }

            @Override
            protected List<Object> doInBackground(Object... objs) {
                List<Object> objGuideList = new ArrayList<Object>();

                JSONArray jsonObject = ((App) mActivity.getApplicationContext()).getExternalServerObj().getWinterRanking(listType, isWoman, loadRow, LOAD_ROWS);
                if (jsonObject != null) {
                    try {
                        // Only the first page gets a header row holding the title of the selected
                        // tab.
                        if (loadRow == 0) {
                            ObjTeam tmp = new ObjTeam(title);
                            tmp.isHeader = true;
                            objGuideList.add(tmp);
                        }

                        for (int i = 0; i < jsonObject.length(); i++) {
                            JSONObject json_data = jsonObject.getJSONObject(i);
                            ObjTeam team = new ObjTeam(json_data);

                            if (team.countryID > 0) {
                                team.logo = ((App) mActivity.getApplicationContext()).getDSObj().getTeamCountryFlag(team.countryID);
                            }
                            objGuideList.add(team);
                        }
                    } catch (JSONException e) {
                        android.util.Log.e("log_tag", "Error creating guide object FragH2H" + e.toString());
                    }
                }

                loadRow += LOAD_ROWS;

                return objGuideList;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (isAdded()) {
                    try {
                        List<Object> guideList = (List<Object>) result;
                        if (guideList != null) {
                            if (getActivity() != null) {
                                if (listTeams != null && guideList.size() > 0) {
                                    if (guideList.size() < LOAD_ROWS) {
                                        listTeams.onFinishLoading(false, guideList);
                                    } else {
                                        listTeams.onFinishLoading(true, guideList);
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        android.util.Log.e("log_tag", "Error onPostExecute FragRanking " + ex.toString());
                    }

                    if (this.dialog != null) {
                        this.dialog.setCancelable(true);
                        if (mActivity != null && this.dialog.isShowing()) {
                            this.dialog.dismiss();
                        }
                    }
                }
            }
        }
    }

    /**
     * Pages through golf standings for the selected guide's league, LOAD_ROWS rows at a time from
     * offset loadRow.
     */
    public static class FragGolfStandings extends Fragment {

        private View topView;
        private AdpRanking adp;
        private PagingListView listTeams;
        private int LOAD_ROWS = 50;
        private int loadRow = 0;

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            topView = inflater.inflate(R.layout.activity_frag_ranking, container, false);

            listTeams = (PagingListView) topView.findViewById(R.id.tableList);
            listTeams.setDivider(null);

            View topInfo = topView.findViewById(R.id.layTopInfo);
            topInfo.setVisibility(View.GONE);

            adp = new AdpRanking(getActivity());
            adp.setType(4);


            if (listTeams != null) {
                listTeams.onFinishLoading(false, null);
                // Adding a footer before setAdapter and removing it right after leaves the list
                // able to take footers later, which older ListView versions only allowed if one
                // was present when the adapter was set.
                View footer = View.inflate(getActivity(), R.layout.table_item_tennis, null);
                listTeams.addFooterView(footer);
                listTeams.setAdapter(adp);
                listTeams.removeFooterView(footer);
                listTeams.setHasMoreItems(true);
                listTeams.setPagingableListener(new PagingListView.Pagingable() {
                    @Override
                    public void onLoadMoreItems() {
                        // The host activity must be a FragTVSingle, or this cast throws.
                        new LoadGuideTaskRanking((FragTVSingle) getActivity()).execute((Object) null);
                    }
                });
            }

            return topView;
        }

        /**
         * Clearing sets the offset back to 0, so the next fetch starts from the first row and adds
         * the leading empty row again.
         */
        void clearListView() {
            adp.removeAllItems();
            listTeams.setHasMoreItems(true);
            loadRow = 0;
        }

        private class LoadGuideTaskRanking extends AsyncTask<Object, Object, Object> {
            private FragTVSingle mActivity;

            public LoadGuideTaskRanking(FragTVSingle activity) {
                mActivity = activity;
            }

            @Override
            protected List<Object> doInBackground(Object... params) {

                List<Object> listContent = new ArrayList<>();
                ObjGuide guide = ((App) mActivity.getApplicationContext()).getSelectedGuide();
                // Runs on a background thread and reads loadRow, which the UI thread resets in
                // clearListView.
                JSONArray jsonTeams = ((App) mActivity.getApplicationContext()).getExternalServerObj().getGolfStandings(guide.leagueID, loadRow, LOAD_ROWS);

                if (jsonTeams != null) {
                    try {
                        // Only the first page, with the offset at 0, starts with an empty ObjTeam;
                        // later pages append data rows only.
                        if (loadRow == 0) {
                            ObjTeam tmp = new ObjTeam();
                            listContent.add(tmp);
                        }
                        for (int i = 0; i < jsonTeams.length(); i++) {
                            JSONObject json = jsonTeams.getJSONObject(i);
                            ObjTeam row = new ObjTeam(json);
                            // Only a positive country id gets a flag; otherwise logo keeps
                            // whatever ObjTeam gave it.
                            if (row.countryID > 0) {
                                row.logo = ((App) mActivity.getApplicationContext()).getDSObj().getTeamCountryFlag(row.countryID);
                            }
                            listContent.add(row);
                        }
                    } catch (JSONException e) {
                        Log.e("log_tag", "Error creating guide object FragH2H" + e.toString());
                    }
                }
                // The offset moves on by LOAD_ROWS after every fetch, even one that returned null,
                // so pages start at 0, 50, 100.
                loadRow = (loadRow + LOAD_ROWS);
                return listContent;
            }

            protected void onPostExecute(Object result) {
                // The fragment may have been detached while the fetch ran, so nothing is touched
                // unless it is still added.
                if (isAdded()) {
                    try {
                        // doInBackground always returns a list, and the cast is covered by the
                        // catch below.
                        List<Object> listContent = (List<Object>) result;
                        if (listContent != null) {
                            // An empty result calls neither onFinishLoading nor setVisibility, so
                            // the list keeps its current state.
                            if (getActivity() != null && listTeams != null && listContent.size() > 0) {
                                // The first argument is always false here, whatever the page size;
                                // only FragGolfRanking passes true for a full page.
                                listTeams.onFinishLoading(false, listContent);
                            }
                        } else {
                            if(listTeams != null){
                                listTeams.onFinishLoading(false, null);
                                listTeams.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("log_tag", "Error onPostExecute FragRanking " + e.toString());
                    }
                }
            }
        }
    }

    /**
     * Golf ranking with two tabs whose index, kept in listType, selects the ranking fetched; it
     * pages 30 rows at a time.
     */
    public static class FragGolfRanking extends Fragment {

        private View topView;
        private AdpRanking adp;
        private PagingListView listTeams;
        private TextView txtInfo;
        private int LOAD_ROWS = 30;
        private int loadRow = 0;
        private TextView txtLadder1, txtLadder2;
        private int listType = 0;

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            topView = inflater.inflate(R.layout.activity_frag_ranking, container, false);

            listTeams = (PagingListView) topView.findViewById(R.id.tableList);
            listTeams.setDivider(null);

            txtInfo = (TextView) topView.findViewById(R.id.txtRanking);
            txtInfo.setText(getString(R.string.golf_ranking_m));


            txtLadder1 = (TextView) topView.findViewById(R.id.ladder1);
            txtLadder2 = (TextView) topView.findViewById(R.id.ladder2);
            listType = 0;

            txtLadder1.setText(getString(R.string.golf_ranking_m_info));
            txtLadder2.setText(getString(R.string.golf_ranking_w_info));
            txtLadder1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab that is already selected does nothing. listType is set
                    // before the list is cleared and the task started, because the task reads
                    // listType and the reset loadRow on its background thread.
                    if (getActivity() != null && listType != 0) {
                        setupListButtons(0);
                        listType = 0;
                        clearListView();
                        new FragGolfRanking.LoadGuideTaskRanking((FragTVSingle) getActivity()).execute((Object) null);
                    }
                }
            });

            setupListButtons(0);

            txtLadder2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null && listType != 1) {
                        setupListButtons(1);
                        listType = 1;
                        clearListView();
                        new FragGolfRanking.LoadGuideTaskRanking((FragTVSingle) getActivity()).execute((Object) null);
                    }
                }
            });

            adp = new AdpRanking(getActivity());
            adp.setType(3);


            if (listTeams != null) {
                listTeams.onFinishLoading(false, null);
                View footer = View.inflate(getActivity(), R.layout.table_item_tennis, null);
                listTeams.addFooterView(footer);
                listTeams.setAdapter(adp);
                listTeams.removeFooterView(footer);
                listTeams.setHasMoreItems(true);
                listTeams.setPagingableListener(new PagingListView.Pagingable() {
                    @Override
                    public void onLoadMoreItems() {
                        new LoadGuideTaskRanking((FragTVSingle) getActivity()).execute((Object) null);
                    }
                });
            }

            return topView;
        }

        /**
         * Both tabs are first reset to normal white, and then only the chosen one is made bold
         * black_t; a value other than 0 or 1 leaves both unselected.
         */
        void setupListButtons(int x) {
            txtLadder1.setTypeface(null, Typeface.NORMAL);
            txtLadder1.setTextColor(getResources().getColor(R.color.white));
            txtLadder2.setTypeface(null, Typeface.NORMAL);
            txtLadder2.setTextColor(getResources().getColor(R.color.white));

            switch (x) {
                case 0:
                    txtLadder1.setTypeface(null, Typeface.BOLD);
                    txtLadder1.setTextColor(getResources().getColor(R.color.black_t));
                    break;
                case 1:
                    txtLadder2.setTypeface(null, Typeface.BOLD);
                    txtLadder2.setTextColor(getResources().getColor(R.color.black_t));
                    break;
            }
        }

        void clearListView() {
            adp.removeAllItems();
            listTeams.setHasMoreItems(true);
            loadRow = 0;
        }

        private class LoadGuideTaskRanking extends AsyncTask<Object, Object, Object> {
            private FragTVSingle mActivity;

            public LoadGuideTaskRanking(FragTVSingle activity) {
                mActivity = activity;
            }

            @Override
            protected List<Object> doInBackground(Object... params) {

                List<Object> listContent = new ArrayList<>();
                // listType 0 goes with txtLadder1 and 1 with txtLadder2, and it is passed straight
                // through as the first request argument.
                JSONArray jsonTeams = ((App) mActivity.getApplicationContext()).getExternalServerObj().getGolfRanking(listType, loadRow, LOAD_ROWS);

                if (jsonTeams != null) {
                    try {
                        if (loadRow == 0) {
                            ObjTeam tmp = new ObjTeam();
                            listContent.add(tmp);
                        }
                        for (int i = 0; i < jsonTeams.length(); i++) {
                            JSONObject json = jsonTeams.getJSONObject(i);
                            ObjTeam row = new ObjTeam(json);
                            if (row.countryID > 0) {
                                row.logo = ((App) mActivity.getApplicationContext()).getDSObj().getTeamCountryFlag(row.countryID);
                            }
                            listContent.add(row);
                        }
                    } catch (JSONException e) {
                        Log.e("log_tag", "Error creating guide object FragH2H" + e.toString());
                    }
                }
                loadRow = (loadRow + LOAD_ROWS);
                return listContent;
            }

            protected void onPostExecute(Object result) {
                if (isAdded()) {
                    try {
                        List<Object> listContent = (List<Object>) result;
                        if (listContent != null) {
                            if (getActivity() != null && listTeams != null && listContent.size() > 0) {
                                // On the first page the list also holds the leading empty row, so
                                // 30 fetched rows give a size of 31 and 29 rows give 30; only a
                                // size of 29 or less is passed on with false.
                                if (listContent.size() < LOAD_ROWS) {
                                    listTeams.onFinishLoading(false, listContent);
                                } else {
                                    listTeams.onFinishLoading(true, listContent);
                                }
                            }
                        } else {
                            if(listTeams != null){
                                listTeams.onFinishLoading(false, null);
                                listTeams.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("log_tag", "Error onPostExecute FragRanking " + e.toString());
                    }
                }
            }
        }
    }

    /**
     * Cycling events for the selected guide's sub-sport, loaded in one request. The list scrolls
     * to the first stage dated after now.
     */
    public static class FragCyclingSchedule extends Fragment {

        private View topView;
        private PagingListView listTeams;
        private AdpSchedule adp;
        private int scrollto = -1;

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            topView = inflater.inflate(R.layout.activity_frag_ranking, container, false);

            listTeams = (PagingListView) topView.findViewById(R.id.tableList);
            listTeams.setDivider(null);

            View topInfo = topView.findViewById(R.id.layTopInfo);
            topInfo.setVisibility(View.GONE);

            ObjGuide guide = ((App) getActivity().getApplicationContext()).getSelectedGuide();
            adp = new AdpSchedule(getActivity(), guide.tmpID);
            adp.setListType(14); //cycling

            if (listTeams != null) {
                listTeams.onFinishLoading(false, null);
                View footer = View.inflate(getActivity(), R.layout.table_item_event, null);
                listTeams.addFooterView(footer);
                listTeams.setAdapter(adp);
                listTeams.removeFooterView(footer);
                listTeams.setHasMoreItems(true);
                listTeams.setPagingableListener(new PagingListView.Pagingable() {
                    @Override
                    public void onLoadMoreItems() {
                        new LoadGuideTaskRanking((FragTVSingle) getActivity()).execute((Object) null);
                    }
                });
            }

            return topView;
        }

        private class LoadGuideTaskRanking extends AsyncTask<Object, Object, Object> {
            private FragTVSingle mActivity;

            public LoadGuideTaskRanking(FragTVSingle activity) {
                mActivity = activity;
            }

            @Override
            protected List<Object> doInBackground(Object... params) {

                List<Object> listContent = new ArrayList<>();
                ObjGuide guide = ((App) mActivity.getApplicationContext()).getSelectedGuide();
                // This request has no offset, so each call returns the whole list.
                JSONArray jsonTeams = ((App) mActivity.getApplicationContext()).getExternalServerObj().getCyclingEvents(guide.subSportID);
                if (jsonTeams != null) {
                    try {
                        Date nowDate = Calendar.getInstance().getTime();
                        long llNow = nowDate.getTime();
                        long ll1;
                        DateFormat df;
                        for (int i = 0; i < jsonTeams.length(); i++) {

                            JSONObject json = jsonTeams.getJSONObject(i);
                            ObjTeam row = new ObjTeam(json);
                            String tmp = "";
                            if(json.has("sn")){
                                if(json.getInt("sn")>0) tmp = getString(R.string.cycling_stage) + " "+ json.getString("sn") + ": ";
                            }
                            // The name is cut to its first 30 characters before the stage prefix
                            // is added, so a 40-character name keeps 30 plus the prefix. The
                            // prefix is added only when "sn" is present and greater than 0.
                            if (row.name.length() > 30) {
                                row.name = tmp + row.name.substring(0, 30);
                            } else {
                                row.name = tmp + row.name;
                            }
                            tmp = "";
                            // Distance comes first, then " | " and the stage type label. A type
                            // outside 1 to 5 adds only the separator, and with no distance the
                            // text starts with " | ".
                            if(row.tmp2.length()>0) tmp = row.tmp2 + " km";
                            if(row.nTmp1 > 0){
                                tmp = tmp + " | ";
                                switch(row.nTmp1){
                                    case 1:
                                        tmp = tmp + getString(R.string.cycling_stage_type_1);
                                        break;
                                    case 2:
                                        tmp = tmp + getString(R.string.cycling_stage_type_2);
                                        break;
                                    case 3:
                                        tmp = tmp + getString(R.string.cycling_stage_type_3);
                                        break;
                                    case 4:
                                        tmp = tmp + getString(R.string.cycling_stage_type_4);
                                        break;
                                    case 5:
                                        tmp = tmp + getString(R.string.cycling_stage_type_5);
                                        break;
                                }
                            }
                            row.tmp2 = tmp;

                            if (row.tmp1 != null && row.tmp1.length() > 0) {
                                try {
                                    // The date is parsed as midnight of that day in the default
                                    // time zone, so from midnight onward a stage dated today is
                                    // already past and is not the scroll target.
                                    df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                    ll1 = df.parse(row.tmp1).getTime();

                                    // first upcoming stage is the one to scroll to
                                    if (scrollto == -1 && llNow < ll1) {
                                        // i is also the row's position in the list, because every
                                        // element is added and no leading row is inserted.
                                        // scrollto is a fragment field that is never reset, so
                                        // only the first run that finds an upcoming stage sets it.
                                        scrollto = i;
                                    }
                                    row.isPast = false;
                                    if (llNow > ll1) row.isPast = true;

                                    row.tmp1 = DateUtils.formatDateTime(mActivity, df.parse(row.tmp1).getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE);
                                } catch (Exception e) {
                                    Log.e("log_tag", "LoadGuideTaskRanking date exec " + e.toString());
                                }
                            }
                            listContent.add(row);
                        }
                    } catch (JSONException e) {
                        Log.e("log_tag", "Error creating guide object LoadGuideTaskRanking" + e.toString());
                    }
                }
                return listContent;
            }

            protected void onPostExecute(Object result) {
                if (isAdded()) {
                    try {
                        List<Object> listContent = (List<Object>) result;
                        if (listContent != null) {
                            if (getActivity() != null && listTeams != null && listContent.size() > 0) {
                                listTeams.onFinishLoading(false, listContent);
                            }
                        } else {
                            if(listTeams != null){
                                listTeams.onFinishLoading(false, null);
                                listTeams.setVisibility(View.GONE);
                            }
                        }
                        // Position 0 is skipped because the list already starts there.
                        if (listTeams != null && scrollto > 0) {
                            listTeams.smoothScrollToPosition(scrollto);
                        }
                    } catch (Exception e) {
                        Log.e("log_tag", "Error onPostExecute FragRanking " + e.toString());
                    }
                }
            }
        }
    }

    /**
     * Cycling ranking for the selected guide's sub-sport, with a header row before each group of
     * one type.
     */
    public static class FragCyclingRanking extends Fragment {

        private View topView;
        private AdpRanking adp;
        private PagingListView listTeams;
        private TextView txtInfo;

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            topView = inflater.inflate(R.layout.activity_frag_ranking, container, false);

            listTeams = (PagingListView) topView.findViewById(R.id.tableList);
            listTeams.setDivider(null);

            View topInfo = topView.findViewById(R.id.layTopInfo);
            topInfo.setVisibility(View.GONE);

            adp = new AdpRanking(getActivity());
            adp.setType(1);


            if (listTeams != null) {
                listTeams.onFinishLoading(false, null);
                View footer = View.inflate(getActivity(), R.layout.table_item_tennis, null);
                listTeams.addFooterView(footer);
                listTeams.setAdapter(adp);
                listTeams.removeFooterView(footer);
                listTeams.setHasMoreItems(true);
                listTeams.setPagingableListener(new PagingListView.Pagingable() {
                    @Override
                    public void onLoadMoreItems() {
                        new LoadGuideTaskRanking((FragTVSingle) getActivity()).execute((Object) null);
                    }
                });
            }

            return topView;
        }

        private class LoadGuideTaskRanking extends AsyncTask<Object, Object, Object> {
            private FragTVSingle mActivity;

            public LoadGuideTaskRanking(FragTVSingle activity) {
                mActivity = activity;
            }

            @Override
            protected List<Object> doInBackground(Object... params) {

                List<Object> listContent = new ArrayList<>();
                ObjGuide guide = ((App) mActivity.getApplicationContext()).getSelectedGuide();
                JSONArray jsonTeams = ((App) mActivity.getApplicationContext()).getExternalServerObj().getCyclingRanking(guide.subSportID);

                if (jsonTeams != null) {
                    try {
                        // Only the first element of the response is read. An empty array makes
                        // this throw, and the result is then an empty list.
                        JSONObject jsonO = jsonTeams.getJSONObject(0);

                        // With -1 as the start value, the first row always gets a header.
                        int subtype = -1;
                        JSONArray jsonS = jsonO.getJSONArray("i");
                        String stageName = jsonO.getString("s");
                        String stageNumber = jsonO.getString("n");

                        for (int i = 0; i < jsonS.length(); i++) {
                            JSONObject json = jsonS.getJSONObject(i);
                            ObjTeam row = new ObjTeam(json);

                            // a header row starts each new ranking type
                            if (subtype != row.nTmp1) {
                                ObjTeam startTot = new ObjTeam();
                                // getString needs an attached fragment. When it is detached, the
                                // header is still added but its text is not set, and the same
                                // holds for a type outside 0 to 5.
                                if (isAdded()) {
                                    switch (row.nTmp1) {
                                        case 0:
                                            startTot.tmp1 = "";
                                            // For type 0 the header is the stage name, prefixed
                                            // with the stage label and number only when "n" is not
                                            // empty.
                                            if(stageNumber.length()>0) startTot.tmp1 = startTot.tmp1 + getString(R.string.cycling_stage) + " " + stageNumber + ": " ;
                                            startTot.tmp1 = startTot.tmp1 + stageName;
                                            break;
                                        case 1:
                                            startTot.tmp1 = getString(R.string.cycling_type_1);
                                            break;
                                        case 2:
                                            startTot.tmp1 = getString(R.string.cycling_type_2);
                                            break;
                                        case 3:
                                            startTot.tmp1 = getString(R.string.cycling_type_3);
                                            break;
                                        case 4:
                                            startTot.tmp1 = getString(R.string.cycling_type_4);
                                            break;
                                        case 5:
                                            startTot.tmp1 = getString(R.string.cycling_type_5);
                                            break;
                                    }
                                }
                                listContent.add(startTot);
                                subtype = row.nTmp1;
                            }
                            if (row.countryID > 0) {
                                row.logo = ((App) mActivity.getApplicationContext()).getDSObj().getTeamCountryFlag(row.countryID);
                            }
                            listContent.add(row);
                        }

                    } catch (JSONException e) {
                        Log.e("log_tag", "Error creating guide object LoadGuideTaskRanking Cycling" + e.toString());
                    }
                }
                return listContent;
            }

            protected void onPostExecute(Object result) {
                if (isAdded()) {
                    try {
                        List<Object> listContent = (List<Object>) result;
                        if (listContent != null) {
                            if (getActivity() != null && listTeams != null && listContent.size() > 0) {
                                listTeams.onFinishLoading(false, listContent);
                            }
                        } else {
                            if(listTeams != null){
                                listTeams.onFinishLoading(false, null);
                                listTeams.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("log_tag", "Error onPostExecute FragRanking " + e.toString());
                    }
                }
            }
        }
    }

    /**
     * Moto rankings in two tabs, listType 0 and 1, fetched in pages of LOAD_ROWS from offset
     * loadRow.
     */
    public static class FragMotoRanking extends Fragment {
        private View topView;
        private PagingListView listTeams;

        private AdpRanking adp;
        /**
         * Page size sent to the server, and the threshold below which no further page is expected.
         */
        private int LOAD_ROWS = 30;
        private int loadRow = 0;
        private int listType = 0;
        private TextView txtInfo,txtLadder1,txtLadder2;


        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            topView = inflater.inflate(R.layout.activity_frag_ranking, container, false);

            listTeams = (PagingListView) topView.findViewById(R.id.tableList);
            listTeams.setDivider(null);
            txtInfo = (TextView)topView.findViewById(R.id.txtRanking);
            txtInfo.setText(getString(R.string.league_standings));
            txtLadder1 = (TextView)topView.findViewById(R.id.ladder1);
            txtLadder2 = (TextView)topView.findViewById(R.id.ladder2);

            listType = 0;

            txtLadder1.setText(getString(R.string.moto_rankings_driver));
            txtLadder2.setText(getString(R.string.moto_rankings_teams));

            txtLadder1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity()!=null){
                        int typeID = 0;


                        // Tapping the active tab does nothing. A new tab clears the list first, so
                        // the next fetch starts at offset 0 with the blank leading row.
                        if (listType!=typeID){
                            setupListButtons(0);
                            listType = typeID;
                            clearListView();
                            new LoadGuideTaskRanking((FragTVSingle)getActivity()).execute();
                        }
                    }
                }
            });
            txtLadder2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity()!=null){
                        int typeID = 1;


                        if (listType!=typeID){
                            setupListButtons(1);
                            listType = typeID;
                            clearListView();
                            new LoadGuideTaskRanking((FragTVSingle)getActivity()).execute();
                        }
                    }
                }
            });

            setupListButtons(0);

            adp = new AdpRanking(getActivity());

            if (listTeams != null) {
                listTeams.onFinishLoading(false, null);
                // A throwaway footer is added before setAdapter and removed right after it. On
                // older Android versions addFooterView throws once setAdapter has been called
                // unless a footer was present at that moment, so this keeps later footers
                // possible.
                View v = View.inflate(getActivity(), R.layout.table_item_tennis, null);

                listTeams.addFooterView(v);
                listTeams.setAdapter(adp);
                listTeams.removeFooterView(v);

                // Paging stays on until a short page arrives.
                listTeams.setHasMoreItems(true);
                listTeams.setPagingableListener(new PagingListView.Pagingable() {
                    @Override
                    public void onLoadMoreItems() {

                        new LoadGuideTaskRanking((FragTVSingle)getActivity()).execute();

                    }

                });
            }

            return topView;
        }


        /**
         * Resets both tabs to plain white, then bolds tab 0 or tab 1. Any other value leaves both
         * plain.
         */
        void setupListButtons(int type){
            txtLadder1.setTypeface(null, Typeface.NORMAL);
            txtLadder1.setTextColor(getResources().getColor(R.color.white));
            txtLadder2.setTypeface(null, Typeface.NORMAL);
            txtLadder2.setTextColor(getResources().getColor(R.color.white));


            switch (type) {

                case 0:
                    txtLadder1.setTypeface(null, Typeface.BOLD);
                    txtLadder1.setTextColor(getResources().getColor(R.color.black_t));
                    break;

                case 1:
                    txtLadder2.setTypeface(null, Typeface.BOLD);
                    txtLadder2.setTextColor(getResources().getColor(R.color.black_t));
                    break;


            }
        }

        /**
         * Empties the adapter, turns paging back on and rewinds the offset. Callers run it before
         * fetching for a new tab.
         */
        void clearListView(){
            adp.removeAllItems();
            listTeams.setHasMoreItems(true);
            loadRow = 0;
        }

        private class LoadGuideTaskRanking extends AsyncTask<Object, Object, Object> {
            private FragTVSingle mActivity;

            public LoadGuideTaskRanking(FragTVSingle mActivity) {
                this.mActivity = mActivity;
            }


            @Override
            protected List<Object> doInBackground(Object... arg0) {
                List<Object> list = new ArrayList<Object>();

                ObjGuide guideObj = ((App)mActivity.getApplicationContext()).getSelectedGuide();

                JSONArray jsonObj = ((App) mActivity.getApplicationContext()).getExternalServerObj()
                        .getMotoRanking(guideObj.subSportID, listType,loadRow,LOAD_ROWS);

                if (jsonObj != null) {
                    try {

                        // A blank ObjTeam leads only the first page. Later pages are appended
                        // without it.
                        if (loadRow==0){
                            list.add(new ObjTeam());
                        }

                        for (int i = 0; i < jsonObj.length(); i++) {

                            ObjTeam tmpItem = new ObjTeam(jsonObj.getJSONObject(i));

                            // Flags are looked up only for positive country IDs. Other rows keep
                            // whatever logo ObjTeam set.
                            if (tmpItem.countryID.intValue() > 0) {
                                //GET COUNTRY FLAG

                                tmpItem.logo =((App) mActivity.getApplicationContext()).getDSObj().getTeamCountryFlag(tmpItem.countryID);
                            }

                            list.add(tmpItem);

                        }

                        //ADD AD TO LIST
                        ObjTeam banner = new ObjTeam();
                        // Every page ends with a banner item, not just the last one.
                        banner.isBanner = true;
                        list.add(banner);


                    } catch (JSONException e) {
                        Log.e("log_tag", "Error creating guide object FragH2H" + e.toString());
                    }
                }

                // The offset advances by LOAD_ROWS after every fetch, even one that returned null
                // or failed to parse, so the next request starts past that page. It is written on
                // the background thread and only clearListView resets it to 0.
                loadRow = loadRow+LOAD_ROWS;

                return list;
            }

            @Override
            protected void onPostExecute(final Object result) {
                // The task can finish after the fragment is detached, and the result is then
                // dropped.
                if (isAdded()) {
                    try {

                        List<Object> list1 = (List<Object>) result;

                        if (list1 != null) {
                            // An empty list, meaning the request returned null, returns here
                            // without calling onFinishLoading.
                            if (getActivity() == null || listTeams == null || list1.size() <= 0) {
                                return;
                            } else {
                                // The size counts the banner and, on the first page, the blank
                                // leading row. So 30 server rows give 31 or 32 items and paging
                                // continues, while 28 rows plus the banner give 29 and paging
                                // stops. A page of 29 rows plus the banner reaches 30 and still
                                // asks for another page.
                                if(list1.size()<LOAD_ROWS){
                                    listTeams.onFinishLoading(false,list1);

                                }
                                else {
                                    listTeams.onFinishLoading(true,list1);
                                }

                            }
                        } else {
                            if (listTeams != null){
                                listTeams.onFinishLoading(false, null);
                                listTeams.setVisibility(View.GONE);
                            }
                        }


                    } catch (Exception e) {
                        Log.e("log_tag", "Error onPostExecute FragRanking " + e.toString());
                    }
                }

            }


        }



    }

    /**
     * Moto event schedule fetched as one list, which scrolls to the first event that has not ended
     * yet.
     */
    public static class FragMotoSchedule extends Fragment {
        private View topView;
        private PagingListView listTeams;
        private AdpSchedule adp;
        /**
         * Index of the first event whose end date is still ahead, or -1 until one is found.
         */
        private int scrollto = -1;




        @Override
        public void onResume() {
            super.onResume();
        }



        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            topView = inflater.inflate(R.layout.activity_frag_ranking, container, false);
            listTeams = (PagingListView) topView.findViewById(R.id.tableList);
            listTeams.setDivider(null);

            //hide top layout
            topView.findViewById(R.id.layTopInfo).setVisibility(View.GONE);

            ObjGuide guideObj = ((App)getActivity().getApplicationContext()).getSelectedGuide();

            adp = new AdpSchedule(getActivity(), guideObj.tmpID);

            if (listTeams != null) {
                listTeams.onFinishLoading(false, null);
                // Same add-then-remove footer step as the ranking lists, so footers can still be
                // added after setAdapter on older Android versions.
                View v = View.inflate(getActivity(), R.layout.table_item_event, null);

                listTeams.addFooterView(v);
                listTeams.setAdapter(adp);
                listTeams.removeFooterView(v);

                listTeams.setHasMoreItems(true);
                listTeams.setPagingableListener(new PagingListView.Pagingable() {
                    @Override
                    public void onLoadMoreItems() {
                        // Every load request fetches the whole schedule again. No fetch is started
                        // here directly; loading begins only through onLoadMoreItems.
                        new LoadGuideTaskRanking((FragTVSingle) getActivity()).execute();
                    }

                });
            }

            return topView;
        }


        private class LoadGuideTaskRanking extends AsyncTask<Object, Object, Object> {
            private FragTVSingle mActivity;

            public LoadGuideTaskRanking(FragTVSingle mActivity) {
                this.mActivity = mActivity;
            }


            @Override
            protected List<Object> doInBackground(Object... arg0) {
                List<Object> list = new ArrayList<Object>();

                ObjGuide guideObj = ((App)mActivity.getApplicationContext()).getSelectedGuide();

                JSONArray jsonObj = ((App) mActivity.getApplicationContext()).getExternalServerObj()
                        .getMotoEvents(guideObj.subSportID);

                if (jsonObj != null) {
                    try {

                        long currDate = Calendar.getInstance().getTime().getTime();

                        for (int i = 0; i < jsonObj.length(); i++) {

                            ObjTeam tmpItem = new ObjTeam(jsonObj.getJSONObject(i));

                            if (tmpItem.countryID.intValue() > 0) {
                                //GET COUNTRY FLAG

                                tmpItem.logo =((App) mActivity.getApplicationContext()).getDSObj().getTeamCountryFlag(tmpItem.countryID);
                            }

                            if (tmpItem.tmp1!=null && tmpItem.tmp1.length()>0){
                                try{
                                    // Dates parse to midnight at the start of the day in the
                                    // device time zone. An event whose end date is today therefore
                                    // counts as past, and is no scroll target, for that whole day.
                                    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                    String dateStr =DateUtils.formatDateTime(mActivity,sdf.parse(tmpItem.tmp1).getTime(),
                                            DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_NUMERIC_DATE).replace(" ", "");

                                    if (tmpItem.tmp2!=null && tmpItem.tmp2.length()>0){

                                        long endDate = sdf.parse(tmpItem.tmp2).getTime();

                                        // first event that has not ended yet
                                        if (scrollto==-1 && currDate<endDate){
                                            scrollto = i;
                                        }

                                        tmpItem.isPast = currDate>endDate;

                                        //build date pair

                                        dateStr = dateStr + " - " +DateUtils.formatDateTime(mActivity,sdf.parse(tmpItem.tmp2).getTime(),
                                                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_NUMERIC_DATE).replace(" ", "");

                                    }

                                    // If any parse fails, tmp1 keeps its raw text, because the
                                    // formatted string is written back only at this point. The row
                                    // is still added.
                                    tmpItem.tmp1 = dateStr;

                                }
                                catch(Exception e){
                                    Log.e("log_tag", "LoadGuideTaskRanking date exec "  + e.toString());
                                }
                            }

                            list.add(tmpItem);
                        }

                        //ADD AD TO LIST
                        ObjTeam banner = new ObjTeam();
                        banner.isBanner = true;
                        list.add(banner);

                        return list;


                    } catch (JSONException e) {
                        Log.e("log_tag", "Error creating guide object LoadGuideTaskRanking" + e.toString());
                    }
                }

                // Reached when the request returned null (empty list) or JSON parsing stopped
                // partway. The list then holds only the rows parsed so far and has no banner.
                return list;
            }

            @Override
            protected void onPostExecute(final Object result) {
                if (isAdded()) {
                    try {

                        List<Object> list1 = (List<Object>) result;

                        if (list1 != null) {
                            if (getActivity() == null || listTeams == null || list1.size() <= 0) {

                            } else {
                                    // The schedule arrives as one full list, so it always reports
                                    // no more items and no further page is asked for.
                                    listTeams.onFinishLoading(false,list1);
                            }
                        } else {
                            if (listTeams != null){
                                listTeams.onFinishLoading(false, null);
                                listTeams.setVisibility(View.GONE);
                            }
                        }

                        //scroll to selected position
                        if (listTeams!=null && scrollto>0 ){
                            listTeams.smoothScrollToPosition(scrollto);
                        }

                    } catch (Exception e) {
                        Log.e("log_tag", "Error onPostExecute FragRanking " + e.toString());
                    }
                }

            }


        }


    }

    /**
     * Tennis rankings with four list types, paged like the moto ranking, plus a header showing the
     * type and the date of the ranking.
     */
    public static class FragRanking extends Fragment {
        private View topView;
        private PagingListView listTeams;

        private AdpRanking adp;
        private int LOAD_ROWS = 30;
        private int loadRow = 0;
        /**
         * 0 is ATP, 1 WTA, 2 ATP race and 3 WTA road, matching the header labels chosen in
         * LoadTableInfo.
         */
        private int listType = 0;
        private TextView txtInfo,txtLadder1,txtLadder2;

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            topView = inflater.inflate(R.layout.activity_frag_ranking, container, false);

            listTeams = (PagingListView) topView.findViewById(R.id.tableList);
            listTeams.setDivider(null);
            txtInfo = (TextView)topView.findViewById(R.id.txtRanking);
            txtLadder1 = (TextView)topView.findViewById(R.id.ladder1);
            txtLadder2 = (TextView)topView.findViewById(R.id.ladder2);

            listType = 0;
            // Extra type 1 selects the WTA pair and maps the two tabs to list types 1 and 3.
            // Otherwise the tabs map to 0 and 2. In both cases the first tab starts highlighted.
            if (((App)getActivity().getApplicationContext()).getExtraTypeID() == 1){
                listType = 1;
                txtLadder1.setText("WTA");
                txtLadder2.setText("WTA Road");
            }
            else{
                txtLadder1.setText("ATP");
                txtLadder2.setText("ATP Race");
            }

            txtLadder1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity()!=null){
                        int typeID = 0;
                        if (((App)getActivity().getApplicationContext()).getExtraTypeID() == 1){
                            typeID = 1;
                        }

                        // listType is set before both tasks start, because each task reads it when
                        // it runs in the background. clearListView resets the offset to 0 before
                        // the ranking fetch.
                        if (listType!=typeID){
                            listType = typeID;
                            new LoadTableInfo((FragTVSingle)getActivity()).execute();
                            clearListView();
                            setupListButtons(0);
                            new LoadGuideTaskRanking((FragTVSingle)getActivity()).execute();

                        }
                    }
                }
            });
            txtLadder2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity()!=null){
                        int typeID = 2;
                        if (((App)getActivity().getApplicationContext()).getExtraTypeID() == 1){
                            typeID = 3;
                        }

                        if (listType!=typeID){
                            listType = typeID;
                            new LoadTableInfo((FragTVSingle)getActivity()).execute();
                            clearListView();
                            setupListButtons(1);
                            new LoadGuideTaskRanking((FragTVSingle)getActivity()).execute();
                        }
                    }
                }
            });

            setupListButtons(0);

            new LoadTableInfo((FragTVSingle)getActivity()).execute();

            adp = new AdpRanking(getActivity());

            adp.setTeams(((App) getActivity().getApplicationContext()).getTeam1ID(), ((App) getActivity().getApplicationContext()).getTeam2ID());

            adp.setType(2);

            if (listTeams != null) {
                listTeams.onFinishLoading(false, null);
                View v = View.inflate(getActivity(), R.layout.table_item_tennis, null);

                listTeams.addFooterView(v);
                listTeams.setAdapter(adp);
                listTeams.removeFooterView(v);



                listTeams.setHasMoreItems(true);
                listTeams.setPagingableListener(new PagingListView.Pagingable() {
                    @Override
                    public void onLoadMoreItems() {

                        new LoadGuideTaskRanking((FragTVSingle)getActivity()).execute();

                    }

                });
            }

            return topView;
        }


        void setupListButtons(int type){
            txtLadder1.setTypeface(null, Typeface.NORMAL);
            txtLadder1.setTextColor(getResources().getColor(R.color.white));
            txtLadder2.setTypeface(null, Typeface.NORMAL);
            txtLadder2.setTextColor(getResources().getColor(R.color.white));

            switch (type) {

                case 0:
                    txtLadder1.setTypeface(null, Typeface.BOLD);
                    txtLadder1.setTextColor(getResources().getColor(R.color.black_t));
                    break;

                case 1:
                    txtLadder2.setTypeface(null, Typeface.BOLD);
                    txtLadder2.setTextColor(getResources().getColor(R.color.black_t));
                    break;


            }
        }

        void clearListView(){
            adp.removeAllItems();
            listTeams.setHasMoreItems(true);
            loadRow = 0;
        }

        private class LoadGuideTaskRanking extends AsyncTask<Object, Object, Object> {
            private FragTVSingle mActivity;

            public LoadGuideTaskRanking(FragTVSingle mActivity) {
                this.mActivity = mActivity;
            }


            @Override
            protected List<Object> doInBackground(Object... arg0) {
                List<Object> list = new ArrayList<Object>();

                JSONArray jsonObj = ((App) mActivity.getApplicationContext()).getExternalServerObj()
                        .getTennisRanking(listType,loadRow,LOAD_ROWS);

                if (jsonObj != null) {
                    try {

                        // The blank row leads only the first page, and this list gets no banner
                        // item.
                        if (loadRow==0){
                            list.add(new ObjTeam());
                        }

                        for (int i = 0; i < jsonObj.length(); i++) {

                            ObjTeam tmpItem = new ObjTeam(jsonObj.getJSONObject(i));

                            list.add(tmpItem);
                        }


                    } catch (JSONException e) {
                        Log.e("log_tag", "Error creating guide object FragH2H" + e.toString());
                    }
                }

                // As in the moto ranking, the offset advances after every fetch, successful or
                // not, and only clearListView resets it.
                loadRow = loadRow+LOAD_ROWS;

                return list;
            }

            @Override
            protected void onPostExecute(final Object result) {
                if (isAdded()) {
                    try {

                        List<Object> list1 = (List<Object>) result;

                        if (list1 != null) {
                            if (getActivity() == null || listTeams == null || list1.size() <= 0) {

                            } else {
                                // There is no banner here, and only the first page carries the
                                // blank row. On a later page 30 rows give 30 items and paging
                                // continues, and 29 rows give 29 and it stops. On the first page
                                // 29 rows plus the blank row already give 30.
                                if(list1.size()<LOAD_ROWS){
                                    listTeams.onFinishLoading(false,list1);

                                }
                                else {
                                    listTeams.onFinishLoading(true,list1);
                                }

                            }
                        } else {
                            if (listTeams != null){
                                listTeams.onFinishLoading(false, null);
                                listTeams.setVisibility(View.GONE);
                            }
                        }


                    } catch (Exception e) {
                        Log.e("log_tag", "Error onPostExecute FragRanking " + e.toString());
                    }
                }

            }


        }

        private class LoadTableInfo extends AsyncTask<Object, Object, Object> {
            private FragTVSingle mActivity;

            public LoadTableInfo(FragTVSingle mActivity) {
                this.mActivity = mActivity;
            }


            @Override
            protected String doInBackground(Object... arg0) {
                String str = "";

                JSONArray jsonObj = ((App) mActivity.getApplicationContext()).getExternalServerObj()
                        .getTennisInfo(listType);

                if (jsonObj != null) {
                    try {

                        // Only the first entry's "u" value is read, as yyyy-MM-dd. Any failure,
                        // including an empty array or a missing key, leaves the date empty, and
                        // the header then shows the type name alone.
                        JSONObject tmpObj = jsonObj.getJSONObject(0);
                        if (tmpObj != null) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            Date date1 = sdf.parse(tmpObj.getString("u"));

                            str = DateUtils.formatDateTime(mActivity, date1.getTime(),
                                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
                        }

                    } catch (Exception e) {
                        Log.e("log_tag", "Error creating guide object FragH2H" + e.toString());
                    }
                }

                return str;
            }

            @Override
            protected void onPostExecute(final Object result) {
                try {
                    if (getActivity()!=null && isAdded()){
                        String str = "";
                        // A non-empty date goes on a second line, in parentheses, after the type
                        // name.
                        if (result!=null && ((String)result).length()>0){
                            str = "\n(" + result + ")";
                        }

                        // A listType outside 0 to 3 leaves only the date part.
                        switch (listType) {
                            case 0:
                                str =mActivity.getResources().getString(R.string.tennis_type_atp) + str;
                                break;
                            case 1:
                                str = mActivity.getResources().getString(R.string.tennis_type_wta) + str;
                                break;
                            case 2:
                                str = mActivity.getResources().getString(R.string.tennis_type_atp_race) + str;
                                break;
                            case 3:
                                str = mActivity.getResources().getString(R.string.tennis_type_wta_road) + str;
                                break;
                        }

                        txtInfo.setText(str);
                    }

                } catch (Exception e) {
                    Log.e("log_tag", "Error onPostExecute FragRanking " + e.toString());
                }


            }
        }



    }

    // Fragment with head-to-head matches and recent matches of both teams
    public static class FragH2H extends Fragment {

        private TableLayout leagueTable;
        private View topView;

        private TextView txtSplit;
        private TextView txtTeam1;
        private TextView txtTeam2;

        private boolean mUserSeen = false;
        private TextView txtH2H;

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            // Data is fetched the first time the page becomes visible. If the hint arrives before
            // onCreateView, mUserSeen defers the load to onCreateView. A table that already has
            // rows is not reloaded.
            if (isVisibleToUser) {
                mUserSeen = true;
                if (topView != null) {
                    if (leagueTable.getChildCount() < 1) {
                        if (getActivity() != null) {
                            LoadGuideTask task = new LoadGuideTask(((FragTVSingle)getActivity()));
                            task.execute(new Object[]{null});
                        }
                    }
                }
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            topView = inflater.inflate(R.layout.activity_frag_h2h, container, false);

            leagueTable = (TableLayout) topView.findViewById(R.id.tableLayout);

            // Second half of the lazy load, for when the page was shown before its view existed.
            if (mUserSeen) {
                if (leagueTable.getChildCount() < 1) {
                    if (getActivity() != null) {
                        LoadGuideTask task = new LoadGuideTask(((FragTVSingle)getActivity()));
                        task.execute(new Object[]{null});
                    }
                }
            }

            final ScrollView tableScroller = (ScrollView) topView.findViewById(R.id.tableScroller);

            ViewTreeObserver vto = tableScroller.getViewTreeObserver();
            // A ViewTreeObserver listener fires for scrolls anywhere in this fragment's view tree.
            // It reads txtH2H and txtSplit at call time, after they are assigned below. The
            // back-to-top label shows only past 300 pixels of scroll and only when head-to-head
            // data is present.
            vto.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                public void onScrollChanged() {
                    if (getActivity() != null) {
                        JSONArray table = ((App) getActivity().getApplicationContext()).getTableTeamH2H();

                        if (table != null && table.length()>0) {
                            int y = tableScroller.getScrollY();

                            if (y > 300) {
                                txtH2H.setVisibility(View.VISIBLE);
                                txtSplit.setVisibility(View.VISIBLE);
                            } else {
                                txtH2H.setVisibility(View.INVISIBLE);
                                txtSplit.setVisibility(View.INVISIBLE);

                            }
                        }
                    }
                }

            });


            txtH2H = (TextView) topView.findViewById(R.id.txtH2H);
            txtH2H.setVisibility(View.INVISIBLE);
            txtH2H.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Posting defers the scroll to a later pass of the main loop, after the
                    // current touch event has been handled.
                    new Handler().post(new Runnable() {
                        public void run() {
                            tableScroller.smoothScrollTo(0, 0);
                        }
                    });
                }
            });

            txtSplit = (TextView) topView.findViewById(R.id.txtSplit);
            txtSplit.setVisibility(View.INVISIBLE);

            Activity activity = getActivity();

            String team1 = ((App) activity.getApplicationContext()).getTeam1Name();
            String team2 = ((App) activity.getApplicationContext()).getTeam2Name();

            // Under turnTeamsForUSA the second team's name goes on the left label and the first
            // team's on the right.
            if (ActIntro.turnTeamsForUSA) {
                team2 = ((App) activity.getApplicationContext()).getTeam1Name();
                team1 = ((App) activity.getApplicationContext()).getTeam2Name();
            }

            txtTeam1 = (TextView) topView.findViewById(R.id.txtTeam1);
            txtTeam1.setText(team1);
            txtTeam1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (getActivity() != null) {
                        JSONArray table = ((App) getActivity().getApplicationContext()).getTableTeamH2H();
                        // The head-to-head section fills child 0 with its header and children 1 to
                        // n with its n matches, so the first team's header sits at n + 1. With 5
                        // matches that is child 6. A null head-to-head table leaves the index at
                        // 0.
                        int pos = 0;

                        if (table != null)
                            pos = table.length() + 1;

                        final View child = leagueTable.getChildAt(pos);

                        new Handler().post(new Runnable() {
                            public void run() {
                                tableScroller.smoothScrollTo(0, child.getTop());
                            }
                        });
                    }
                }
            });

            txtTeam2 = (TextView) topView.findViewById(R.id.txtTeam2);
            txtTeam2.setText(team2);
            txtTeam2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (getActivity() != null) {
                        JSONArray table = ((App) getActivity().getApplicationContext()).getTableTeamH2H();
                        int pos = 0;

                        if (table != null)
                            pos = table.length() + 1;

                        // The second team's header comes after the first team's section, which
                        // adds its length plus one header. With 5 head-to-head matches and 10
                        // first-team matches, 6 + 11 gives child 17.
                        table = ((App) getActivity().getApplicationContext()).getTableTeam1();

                        if (table != null)
                            pos += table.length() + 1;

                        final View child = leagueTable.getChildAt(pos);

                        new Handler().post(new Runnable() {
                            public void run() {
                                tableScroller.smoothScrollTo(0, child.getTop());
                            }
                        });
                    }
                }
            });
            return topView;
        }

        // Loads head-to-head data of the two teams and fills the table
        private class LoadGuideTask extends AsyncTask<Object, Object, Object> {

            private FragTVSingle mActivity;
            private final ProgressDialog dialog;

            public LoadGuideTask(FragTVSingle activity) {
                mActivity = activity;
                // The constructor runs on the calling UI thread, so old rows are dropped before
                // any new ones are appended and repeated loads don't stack sections.
                leagueTable.removeAllViews();
                dialog = new ProgressDialog(mActivity.getDialogContext(), R.style.MyTheme);
                // The dialog can't be cancelled while loading. onPostExecute makes it cancelable
                // again before dismissing it.
                dialog.setCancelable(false);
                dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            }

            protected AdpGuide doInBackground(Object... par) {

                // Runs off the UI thread. Results go to App rather than to the task's return
                // value, and only element 0 of the response is read. If the server returns null,
                // the tables App holds from an earlier load stay as they were.
                JSONArray guideJSON = ((App) mActivity.getApplicationContext()).getExternalServerObj().getTeamsH2H(((App) mActivity.getApplicationContext()).getTeam1ID(), ((App) mActivity.getApplicationContext()).getTeam2ID());

                if (guideJSON != null)
                    try {
                        JSONObject object = guideJSON.getJSONObject(0);

                        ((App) mActivity.getApplicationContext()).setTableTeam1(object.getJSONArray("t1"));
                        ((App) mActivity.getApplicationContext()).setTableTeam2(object.getJSONArray("t2"));
                        ((App) mActivity.getApplicationContext()).setTableTeamH2H(object.getJSONArray("h"));
                    } catch (JSONException e) {
                        // A missing t1, t2 or h key stops the remaining setters, so the App tables
                        // can end up partly replaced.
                        Log.e("log_tag", "Error creating guide object FragH2H" + e.toString());
                    }
                return null;
            }

            protected void onPreExecute() {
                // The dialog is shown only while the activity reports itself active, and
                // onPostExecute dismisses it only if it is showing.
                if (mActivity.getIsActive()) {
                    dialog.setMessage("");
                    dialog.show();
                }
            }

            /**
             * Appends one section: a header with the counts, then one row per match. A null or
             * empty table adds nothing and hides txtShower. isH2H selects the counting and bolding
             * rules for matches between the two teams.
             */
            void setTeamMatches(String title, JSONArray table, boolean isH2H, TextView txtShower) {
                try {

                    if (table != null && table.length()>0) {
                        if (txtShower != null)
                            txtShower.setVisibility(View.VISIBLE);

                        // won holds the first team's id from App, not a count. It is compared
                        // against the t1 or t2 id of each head-to-head row.
                        int w = 0, d = 0, l = 0, won = ((App) mActivity.getApplicationContext()).getTeam1ID();
                        String teamAdd = "";

                        for (int i = 0; i < table.length(); i++) {
                            JSONObject row = table.getJSONObject(i);

                            if (!isH2H) {
                                switch (row.getInt("s")) {
                                    case 0:
                                        w++;
                                        break;
                                    case 1:
                                        d++;
                                        break;
                                    case 2:
                                    case 3:
                                        l++;
                                        break;
                                }
                            } else {
                                String team = "t1";

                                // Either clause is true only when p is 0, so t2 is chosen whenever
                                // p is 0, whatever turnTeamsForUSA is set to.
                                if ((ActIntro.turnTeamsForUSA && row.getInt("p") == 0) || (row.getInt("p") == 0))
                                    team = "t2";

                                // When the home side scored more and the id under the chosen key
                                // equals the first team's id, l grows. The mirrored branch below
                                // does the same for an away win, and equal scores count as a draw.
                                if (row.getInt("h") > row.getInt("a")) {
                                    if (won == row.getInt(team))
                                        l++;
                                    else
                                        w++;
                                } else if (row.getInt("h") < row.getInt("a")) {
                                    if (won == row.getInt(team))
                                        w++;
                                    else
                                        l++;
                                } else {
                                    d++;
                                }
                            }
                        }


                        int teamLabel;
                        int scoreHome = R.id.scoreHome;
                        int scoreAway = R.id.scoreAway;
                        int teamHome = R.id.teamHome;
                        int teamAway = R.id.teamAway;


                        // With turnTeamsForUSA the home and away view ids swap, so the home name
                        // lands in the right-hand slot with an "@ " prefix, giving rows like "Away
                        // @ Home".
                        if (ActIntro.turnTeamsForUSA) {
                            teamAdd = "@ ";
                            scoreHome = R.id.scoreAway;
                            scoreAway = R.id.scoreHome;
                            teamHome = R.id.teamAway;
                            teamAway = R.id.teamHome;
                        }

                        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.table_item_head, null, false);
                        ((TextView) headerView.findViewById(R.id.headerText)).setText(Html.fromHtml(title));

                        teamLabel = R.id.headerTextW;

                        // Counter w counts rows with s 0 and l counts rows with s 2 or 3. Each
                        // row's status badge renders s 0 as a loss and s 2 or 3 as a win, so the
                        // header prints l beside the won label and w beside the lost label.
                        if (!isH2H) {

                            ((TextView) headerView.findViewById(R.id.headerTextW)).setText(getString(R.string.team_h2h_won) + ": " + l);
                            ((TextView) headerView.findViewById(R.id.headerTextD)).setText(getString(R.string.team_h2h_drew) + ": " + d);
                            ((TextView) headerView.findViewById(R.id.headerTextL)).setText(getString(R.string.team_h2h_lost) + ": " + w);

                        } else {
                            int otherLabel = R.id.headerTextL;


                            if (ActIntro.turnTeamsForUSA) {
                                teamLabel = R.id.headerTextL;
                                otherLabel = R.id.headerTextW;
                            }

                            ((TextView) headerView.findViewById(teamLabel)).setText(getString(R.string.team_h2h_won) + ": " + l);
                            ((TextView) headerView.findViewById(R.id.headerTextD)).setText(getString(R.string.team_h2h_drew) + ": " + d);
                            ((TextView) headerView.findViewById(otherLabel)).setText(getString(R.string.team_h2h_won) + ": " + w);
                        }

                        leagueTable.addView(headerView);

                        for (int i = 0; i < table.length(); i++) {
                            JSONObject row = table.getJSONObject(i);
                            String homeTeam = "hn";
                            String awayTeam = "an";


                            // In head-to-head rows with p 0, only the names swap between hn and
                            // an; the h and a scores keep their order.
                            if (isH2H && row.getInt("p") == 0) {
                                homeTeam = "an";
                                awayTeam = "hn";
                            }

                            String nameHome = row.getString(homeTeam);

                            if (((!isH2H && row.getInt("p") == 1) || (isH2H && row.getInt("h") > row.getInt("a")))) {
                                nameHome = "<b>" + row.getString(homeTeam) + "</b>";
                            }


                            String nameAway = row.getString(awayTeam);

                            if (((!isH2H && row.getInt("p") == 0) || (isH2H && row.getInt("h") < row.getInt("a")))) {
                                nameAway = "<b>" + row.getString(awayTeam) + "</b>";
                            }


                            String scoreH = row.getString("h");

                            if (row.getInt("h") > row.getInt("a")) {
                                scoreH = "<b>" + row.getString("h") + "</b>";
                            }


                            String scoreA = row.getString("a");

                            if (row.getInt("h") < row.getInt("a"))
                                scoreA = "<b>" + row.getString("a") + "</b>";


                            // Bracketed values appear only when both h1 and a1 are present. With h
                            // 2, a 1, h1 1 and a1 0, the cells read "<b>2</b> (1)" and "1 (0)".
                            if (!row.isNull("h1") && !row.isNull("a1")) {
                                scoreH += " <small>(" + row.getString("h1") + ")</small>";
                                scoreA += " <small>(" + row.getString("a1") + ")</small>";
                            }


                            View line = LayoutInflater.from(mActivity).inflate(R.layout.table_game, null, false);
                            ((TextView) line.findViewById(R.id.date)).setText(Utils.reformatSQLDateTimeShort(row.getString("t") + " 00:00", 2));
                            ((TextView) line.findViewById(R.id.time)).setText(row.getString("l"));
                            ((TextView) line.findViewById(teamHome)).setText(Html.fromHtml(teamAdd + nameHome));
                            ((TextView) line.findViewById(teamAway)).setText(Html.fromHtml(nameAway));

                            ((TextView) line.findViewById(scoreHome)).setText(Html.fromHtml(scoreH));
                            ((TextView) line.findViewById(scoreAway)).setText(Html.fromHtml(scoreA));


                            int color = 0;
                            String str = "";
                            if (!isH2H) {
                                // The status badge appears only in single-team lists: s 0 is red
                                // for a loss, 1 is yellow for a draw, and 2 or 3 is green for a
                                // win.
                                line.findViewById(R.id.layoutGameStatus).setVisibility(View.VISIBLE);
                                switch (row.getInt("s")) {
                                    case 0:
                                        color = R.color.redMid;
                                        str = getString(R.string.league_head_lost);
                                        break;

                                    case 1:
                                        color = R.color.yellowStart;
                                        str = getString(R.string.league_head_draws);
                                        break;

                                    case 2:
                                    case 3:
                                        color = R.color.greenMid;
                                        str = getString(R.string.league_head_wins);
                                        break;

                                }

                                line.findViewById(R.id.gameStatus).setBackground(getResources().getDrawable(color));
                            } else {
                                line.findViewById(R.id.layoutGameStatus).setVisibility(View.GONE);
                            }
                            leagueTable.addView(line);
                        }

                    } else {
                        if (txtShower != null)
                            txtShower.setVisibility(View.INVISIBLE);
                    }
                } catch (JSONException e) {
                    Log.e("log_tag", "Error setTeamMatches row " + e.toString());
                }
            }

            protected void onPostExecute(Object result) {

                // The fragment may be detached by the time loading ends. Without this check,
                // getString and getResources in setTeamMatches would run on a fragment with no
                // host.
                if (FragH2H.this.isAdded()) {
                    try {
                        String team1 = ((App) mActivity.getApplicationContext()).getTeam1Name();
                        String team2 = ((App) mActivity.getApplicationContext()).getTeam2Name();

                        JSONArray table1 = ((App) mActivity.getApplicationContext()).getTableTeam1();
                        JSONArray table2 = ((App) mActivity.getApplicationContext()).getTableTeam2();

                        // Mirrors the label swap in onCreateView, so the first single-team section
                        // below belongs to the team named on txtTeam1.
                        if (ActIntro.turnTeamsForUSA) {
                            team2 = ((App) mActivity.getApplicationContext()).getTeam1Name();
                            team1 = ((App) mActivity.getApplicationContext()).getTeam2Name();
                            table2 = ((App) mActivity.getApplicationContext()).getTableTeam1();
                            table1 = ((App) mActivity.getApplicationContext()).getTableTeam2();
                        }

                        // Sections are added in this order: head-to-head, first shown team, second
                        // shown team. The index arithmetic in the txtTeam1 and txtTeam2 click
                        // handlers depends on this order, and on each non-empty section adding one
                        // header plus one row per match.
                        setTeamMatches("<b>" + team1 + " </b>  -  <b> " + team2 + "</b>", ((App) mActivity.getApplicationContext()).getTableTeamH2H(), true, null);

                        // txtShower is shown when its section has rows and hidden otherwise. The
                        // head-to-head call passes null, so no label is toggled for it.
                        setTeamMatches("<b>" + team1 + "</b>", table1, false, txtTeam1);
                        setTeamMatches("<b>" + team2 + "</b>", table2, false, txtTeam2);


                        // Spacer rows frame the medium-rectangle banner at the end of the table.
                        View tr = LayoutInflater.from(mActivity).inflate(R.layout.table_space_row, null, false);
                        leagueTable.addView(tr);

                        LinearLayout banLayout = new LinearLayout(mActivity);
                        banLayout.setOrientation(LinearLayout.HORIZONTAL);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        banLayout.setLayoutParams(params);
                        banLayout.setGravity(Gravity.CENTER);

                        AdView ban = new AdView(mActivity);
                        ban.setAdUnitId(ActIntro.bannerID);

                        AdRequest request = new AdRequest.Builder().build();
                        ban.setAdSize(AdSize.MEDIUM_RECTANGLE);
                        ban.loadAd(request);
                        banLayout.addView(ban);

                        leagueTable.addView(banLayout);

                        tr = LayoutInflater.from(mActivity).inflate(R.layout.table_space_row, null, false);
                        leagueTable.addView(tr);
                    } catch (Exception e) {
                        Log.e("log_tag", "Error onPostExecute FragH2H " + e.toString());
                    }

                    if (dialog != null) {
                        dialog.setCancelable(true);

                        if (mActivity != null && dialog.isShowing())
                            dialog.dismiss();
                    }
                }
            }
        }

    }

    // Fragment with team lineups, formations and match stats
    /**
     * Fragment that fills one scrolling table with up to three sections for an event: summary,
     * statistics and lineup. It then adds a banner and shows section buttons.
     */
    public static class FragLineup extends Fragment {

        private TextView btnLineup;
        private TextView btnStats;
        private TextView btnSummary;
        private LinearLayout layButtons;
        private LinearLayout layTeams;
        private TableLayout lineupTable;
        private FragTVSingle mParentActivity;
        private View topView;
        private TextView txtAwayFormat;
        private TextView txtHomeFormat;
        private TextView txtSplit1;
        private TextView txtSplit2;
        private TextView txtTeams;
        private boolean mUserSeen = false;
        /**
         * tableRowsCounter is the running row count; statsPos and lineupPos keep its value at the
         * start of their sections.
         */
        private int tableRowsCounter = 0;
        private int statsPos = 0;
        private int lineupPos = 0;

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            if (isVisibleToUser) {
                mUserSeen = true;
                if (topView != null) {
                    if (lineupTable.getChildCount() < 1) {
                        if (getActivity() != null) {
                            LoadGuideTask task = new LoadGuideTask(((FragTVSingle)getActivity()));
                            task.execute(new Object[]{null});
                        }
                    }
                }
            }
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // The host activity is already attached when onAttach runs, so getActivity returns it
            // here.
            mParentActivity = (FragTVSingle) getActivity();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            topView = inflater.inflate(R.layout.activity_frag_lineup, container, false);

            lineupTable = (TableLayout) topView.findViewById(R.id.tableLayout);
            layButtons = (LinearLayout) topView.findViewById(R.id.layButtons);
            layTeams = (LinearLayout) topView.findViewById(R.id.layTeams);

            if (mUserSeen) {
                if (lineupTable.getChildCount() < 1) {
                    if (getActivity() != null) {
                        LoadGuideTask task = new LoadGuideTask(((FragTVSingle)getActivity()));
                        task.execute(new Object[]{null});
                    }
                }
            }

            final ScrollView tableScroller = (ScrollView) topView.findViewById(R.id.tableScroller);

            txtTeams = (TextView) topView.findViewById(R.id.teams);
            txtHomeFormat = (TextView) topView.findViewById(R.id.homeFormation);
            txtAwayFormat = (TextView) topView.findViewById(R.id.awayFormation);

            btnSummary = (TextView) topView.findViewById(R.id.goSum);
            btnSummary.setVisibility(View.INVISIBLE);
            btnSummary.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    new Handler().post(new Runnable() {
                        public void run() {
                            tableScroller.smoothScrollTo(0, 0);
                        }
                    });
                }
            });

            txtSplit1 = (TextView) topView.findViewById(R.id.txtSplit);
            txtSplit1.setVisibility(View.INVISIBLE);
            txtSplit2 = (TextView) topView.findViewById(R.id.txtSplit2);
            txtSplit2.setVisibility(View.INVISIBLE);

            btnStats = (TextView) topView.findViewById(R.id.goStats);
            btnStats.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // statsPos and lineupPos must exceed 4 and fall inside the current child count
                    // before a jump. While they are 0 or the table is still empty, the buttons do
                    // nothing. The stats jump lands one row before statsPos.
                    if (getActivity() != null && statsPos > 4 && statsPos < lineupTable.getChildCount()) {
                        final View child = lineupTable.getChildAt(statsPos - 1);

                        new Handler().post(new Runnable() {
                            public void run() {
                                tableScroller.smoothScrollTo(0, child.getTop());
                            }
                        });
                    }
                }
            });

            btnLineup = (TextView) topView.findViewById(R.id.goLineup);
            btnLineup.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (getActivity() != null && lineupPos > 4 && lineupPos < lineupTable.getChildCount()) {
                        final View child = lineupTable.getChildAt(lineupPos);

                        new Handler().post(new Runnable() {
                            public void run() {
                                tableScroller.smoothScrollTo(0, child.getTop());
                            }
                        });
                    }
                }
            });
            return topView;
        }

        // Loads lineups and stats of the match and fills the table
        /**
         * The task ignores its result and builds every table from data already held by App.
         * onPostExecute runs on the UI thread, so views are inflated and added directly here.
         */
        private class LoadGuideTask extends AsyncTask<Object, Object, Object> {

            private FragTVSingle mActivity;
            private final ProgressDialog dialog;

            public LoadGuideTask(FragTVSingle activity) {
                super();
                mActivity = activity;

                // The constructor clears the table and builds a dialog, so the task must be
                // created on the UI thread.
                lineupTable.removeAllViews();
                this.dialog = new ProgressDialog(mActivity.getDialogContext(),
                        R.style.MyTheme);

                this.dialog.setCancelable(false);
                this.dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            }

            protected AdpGuide doInBackground(Object... args) {
                ObjGuide guide = ((App)mActivity.getApplicationContext()).getSelectedGuide();
                JSONArray jsonArray =
                        ((App)mActivity.getApplicationContext()).getExternalServerObj().getGameLineup(guide.gameID);

                if (jsonArray != null) {
                    try {
                        // Only the first element is read. An empty array, or a missing "l" key,
                        // throws a JSONException that is caught below, so none of the three tables
                        // is set in that case.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        ((App)mActivity.getApplicationContext()).setTableLineup(jsonObject.getJSONArray("l"));
                        if (jsonObject.has("s"))
                            ((App)mActivity.getApplicationContext()).setTableStats(jsonObject.getJSONArray("s"));
                        if (jsonObject.has("p"))
                            ((App)mActivity.getApplicationContext()).setTableScorers(jsonObject.getJSONArray("p"));
                    }
                    catch (JSONException e) {
                        Log.e("log_tag", "Error creating guide object FragH2H"+e.toString());
                    }

                }
                // The result is always null; the parsed data reaches the UI only through the App
                // setters.
                return null;
            }

            protected void onPreExecute(){
                // The dialog is shown only while the activity reports itself active. It cannot be
                // cancelled by the user.
                if (mActivity.getIsActive()) {
                    this.dialog.setMessage("");
                    this.dialog.show();
                }
                // Each view is null-checked because the task may run before the fragment's views
                // are bound.
                if (btnSummary != null)
                    btnSummary.setVisibility(View.GONE);
                if (btnStats != null)
                    btnStats.setVisibility(View.GONE);
                if (btnLineup != null)
                    btnLineup.setVisibility(View.GONE);
                if (txtSplit1 != null)
                    txtSplit1.setVisibility(View.GONE);
                if (txtSplit2 != null)
                    txtSplit2.setVisibility(View.GONE);
                if (layButtons != null)
                    layButtons.setVisibility(View.GONE);
                if (layTeams != null)
                    layTeams.setVisibility(View.GONE);
            }

            /**
             * Every row goes through this method so that tableRowsCounter stays in step with the
             * rows added.
             */
            protected void addScroolTableRow(View addView) {
                lineupTable.addView(addView);
                tableRowsCounter++;
            }

            protected void addStatsRow(int valHome, int valAway, String text, boolean percents) {
                View view =
                        LayoutInflater.from(mActivity).inflate(R.layout.table_stats_row, null, false);
                TextView name = (TextView) view.findViewById(R.id.statsName);
                name.setText(text);
                String txtHome = Integer.toString(valHome);
                if (percents) {
                    txtHome += "%";
                }
                ((TextView) view.findViewById(R.id.homeNr)).setText(txtHome);

                String txtAway = Integer.toString(valAway);
                if (percents) {
                    txtAway += "%";
                }
                ((TextView) view.findViewById(R.id.awayNr)).setText(txtAway);


                ProgressBar pBarHome = (ProgressBar) view.findViewById(R.id.homeProgress);
                ProgressBar pBarAway = (ProgressBar) view.findViewById(R.id.awayProgress);
                // the home bar is mirrored so both bars grow from the centre
                pBarHome.setRotation(180);

                // Raw counts are scaled against their sum, so the two bars split the width. For
                // example, 6 home and 4 away gives a max of 10, filling the home bar to 60% and
                // the away bar to 40%. Percent values keep the bar's default max of 100. Two zero
                // counts give a max of 0, and both bars stay empty.
                if (!percents) {
                    pBarHome.setMax(valHome + valAway);
                    pBarAway.setMax(valHome + valAway);
                }

                pBarHome.setProgress(valHome);
                pBarAway.setProgress(valAway);

                // Both bars start in the light colour. Then only the larger side is turned dark
                // and its number made bold, so equal values leave both sides light and normal
                // weight.
                pBarHome.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sporter_light),
                        android.graphics.PorterDuff.Mode.SRC_IN);
                pBarAway.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sporter_light),
                        android.graphics.PorterDuff.Mode.SRC_IN);
                if (valHome != valAway) {
                    if (valHome > valAway) {
                        pBarHome.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sporter_dark),
                                android.graphics.PorterDuff.Mode.SRC_IN);
                        ((TextView) view.findViewById(R.id.homeNr)).setTypeface(null, Typeface.BOLD);
                    }
                    else {
                        pBarAway.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sporter_dark),
                                android.graphics.PorterDuff.Mode.SRC_IN);
                        ((TextView) view.findViewById(R.id.awayNr)).setTypeface(null, Typeface.BOLD);
                    }
                }

                addScroolTableRow(view);
            }

            @Override
            protected void onPostExecute(Object result) {
                // Each flag becomes 1 when its section has data to show. The sum drives the button
                // bar below.
                int summary = 0, stats = 0, lineup = 0;

                // Fragment.getString and getResources throw IllegalStateException once the
                // fragment is detached, so the whole build is skipped when the task finishes after
                // the fragment has gone. Nothing is added and the dialog is left as it is.
                if (isAdded()) {

                    // A null or empty scorers array skips the summary section entirely.
                    JSONArray tableScorers = ((App) mActivity.getApplicationContext()).getTableScorers();
                    if (tableScorers != null) {
                        // Each section has its own try block, so a parse error in one section is
                        // logged and the later sections still run. Rows added before the error
                        // stay in the table, and the section flag may already be 1.
                        try {
                            if (tableScorers.length() > 0) {
                                summary = 1;
                                LayoutInflater headInflater = LayoutInflater.from(mActivity);
                                View headView = headInflater.inflate(R.layout.table_lineup_head, null, false);
                                ((TextView) headView.findViewById(R.id.lineupTitle)).setText("Summary");

                                addScroolTableRow(headView);
                                String playerName = "";
                                int lastHalf = -1;

                                for (int i = 0; i < tableScorers.length(); i++) {

                                    JSONObject objEvent = tableScorers.getJSONObject(i);
                                    playerName = "";
                                    if (objEvent.get("n") != null) {
                                        playerName = objEvent.getString("n");
                                    } else if (objEvent.get("e") != null) {
                                        playerName = objEvent.getString("e");
                                    }

                                    // Events whose name resolves to an empty string add no row and
                                    // do not change lastHalf.
                                    if (playerName.length() > 0) {

                                        // lastHalf starts at -1, so the first named event always
                                        // gets a period heading. After that a heading is added
                                        // whenever "p" differs from the previous event. Events out
                                        // of period order therefore produce repeated headings,
                                        // e.g. p = 1, 2, 1 gives three headings.
                                        if (lastHalf != objEvent.getInt("p")) {
                                            lastHalf = objEvent.getInt("p");
                                            String title = "";
                                            // Only periods 1 to 3 have a title. Any other "p"
                                            // value still adds a heading row, with empty text.
                                            switch (lastHalf) {
                                                case 1:
                                                    title = getString(R.string.stats_1half);
                                                    break;
                                                case 2:
                                                    title = getString(R.string.stats_2half);
                                                    break;
                                                case 3:
                                                    title = getString(R.string.stats_extra_time);
                                            }
                                            LayoutInflater inflater = LayoutInflater.from(mActivity);
                                            View view = inflater.inflate(R.layout.table_summary_head, null, false);
                                            ((TextView) view.findViewById(R.id.lineupTitle)).setText(title);
                                            addScroolTableRow(view);

                                        }


                                        LayoutInflater inflater = null;
                                        View view = null;
                                        boolean isHome = false;
                                        // An "h" value of 1 inflates the away row and keeps isHome
                                        // false, so icons go on the right. Any other value uses
                                        // the home row with icons on the left.
                                        if (objEvent.getInt("h") == 1) {
                                            inflater = LayoutInflater.from(mActivity);
                                            view = inflater.inflate(R.layout.table_summary_away_row, null, false);
                                        } else {
                                            isHome = true;
                                            inflater = LayoutInflater.from(mActivity);
                                            view = inflater.inflate(R.layout.table_summary_home_row, null, false);
                                        }
                                        ((TextView) view.findViewById(R.id.txtMinute)).setText(objEvent.getString("m") + "'");
                                        ((TextView) view.findViewById(R.id.txtPlayer)).setText(playerName);
                                        Drawable drawable;

                                        // Types other than 5 to 12 still add a row with minute and
                                        // name but no icon or suffix.
                                        switch (objEvent.getInt("t")) {
                                            case 5:
                                            case 6:
                                                drawable = getResources().getDrawable(R.drawable.sum_goal);
                                                // setCompoundDrawables draws with the bounds already
                                                // set on the drawable, so every icon here is fixed
                                                // at 34 by 34 pixels.
                                                drawable.setBounds(0, 0, 34, 34); //the first 0 is the left padding...the second is the top padding
                                                if (isHome) {
                                                    ((TextView) view.findViewById(R.id.txtPlayer)).setCompoundDrawables(drawable, null, null, null);
                                                } else {
                                                    ((TextView) view.findViewById(R.id.txtPlayer)).setCompoundDrawables(null, null, drawable, null);
                                                }
                                                // Type 6 shares the goal icon with type 5 and only
                                                // appends the penalty label to the name.
                                                if (objEvent.getInt("t") == 6) {
                                                    ((TextView) view.findViewById(R.id.txtPlayer)).setText(playerName + " " + getString(R.string.stats_penalty));
                                                }

                                                break;
                                            // A missed penalty gets a text suffix but no icon.
                                            case 7:
                                                ((TextView) view.findViewById(R.id.txtPlayer)).setText(playerName + " " + getString(R.string.stats_penalty_missed));
                                                break;
                                            case 8:
                                                // Own goals get their own icon plus the own-goal
                                                // label on the name.
                                                drawable = getResources().getDrawable(R.drawable.sum_auto_goal);
                                                drawable.setBounds(0, 0, 34, 34); //the first 0 is the left padding...the second is the top padding
                                                if (isHome) {
                                                    ((TextView) view.findViewById(R.id.txtPlayer)).setCompoundDrawables(drawable, null, null, null);
                                                } else {
                                                    ((TextView) view.findViewById(R.id.txtPlayer)).setCompoundDrawables(null, null, drawable, null);
                                                }
                                                ((TextView) view.findViewById(R.id.txtPlayer)).setText(playerName + " " + getString(R.string.stats_own_goal));
                                                break;
                                            case 9:
                                                drawable = getResources().getDrawable(R.drawable.sum_substitution_on);
                                                drawable.setBounds(0, 0, 34, 34); //the first 0 is the left padding...the second is the top padding
                                                if (isHome) {
                                                    ((TextView) view.findViewById(R.id.txtPlayer)).setCompoundDrawables(drawable, null, null, null);
                                                } else {
                                                    ((TextView) view.findViewById(R.id.txtPlayer)).setCompoundDrawables(null, null, drawable, null);
                                                }
                                                // For a substitution the first name takes the "on"
                                                // icon. The second name, from "n2" or else "e2",
                                                // takes the "off" icon in txtPlayer2. If the second
                                                // name is empty, txtPlayer2 is left untouched.
                                                String playerName2 = "";
                                                if (objEvent.get("n2") != null) {
                                                    playerName2 = objEvent.getString("n2");
                                                } else if (objEvent.get("e2") != null) {
                                                    playerName2 = objEvent.getString("e2");
                                                }
                                                if (playerName2.length() > 0) {
                                                    Drawable drawable2 = getResources().getDrawable(R.drawable.sum_substitution_off);
                                                    drawable2.setBounds(0, 0, 34, 34); //the first 0 is the left padding...the second is the top padding

                                                    ((TextView) view.findViewById(R.id.txtPlayer2)).setText(playerName2);


                                                    if (isHome) {
                                                        ((TextView) view.findViewById(R.id.txtPlayer2)).setCompoundDrawables(drawable2, null, null, null);
                                                    } else {
                                                        ((TextView) view.findViewById(R.id.txtPlayer2)).setCompoundDrawables(null, null, drawable2, null);
                                                    }
                                                }
                                                break;
                                            case 10:
                                                // Yellow, second yellow and red cards differ only in
                                                // the icon drawn.
                                                Drawable drawable3 = getResources().getDrawable(R.drawable.sum_yellow_card);
                                                drawable3.setBounds(0, 0, 34, 34); //the first 0 is the left padding...the second is the top padding
                                                if (isHome) {
                                                    ((TextView) view.findViewById(R.id.txtPlayer)).setCompoundDrawables(drawable3, null, null, null);
                                                } else {
                                                    ((TextView) view.findViewById(R.id.txtPlayer)).setCompoundDrawables(null, null, drawable3, null);
                                                }
                                                break;

                                            case 11:
                                                drawable = getResources().getDrawable(R.drawable.sum_2nd_yellow_card);
                                                drawable.setBounds(0, 0, 34, 34); //the first 0 is the left padding...the second is the top padding
                                                if (isHome) {
                                                    ((TextView) view.findViewById(R.id.txtPlayer)).setCompoundDrawables(drawable, null, null, null);
                                                } else {
                                                    ((TextView) view.findViewById(R.id.txtPlayer)).setCompoundDrawables(null, null, drawable, null);
                                                }
                                                break;

                                            case 12:
                                                drawable = getResources().getDrawable(R.drawable.sum_red_card);
                                                drawable.setBounds(0, 0, 34, 34); //the first 0 is the left padding...the second is the top padding
                                                if (isHome) {
                                                    ((TextView) view.findViewById(R.id.txtPlayer)).setCompoundDrawables(drawable, null, null, null);
                                                } else {
                                                    ((TextView) view.findViewById(R.id.txtPlayer)).setCompoundDrawables(null, null, drawable, null);
                                                }
                                                break;

                                        }
                                        addScroolTableRow(view);
                                    }

                                }

                            }
                        } catch (Exception e) {
                            Log.e("log_tag", "Error onPostExecute Summary" + e.toString());
                        }
                    }

                    JSONArray tableStats = ((App) mActivity.getApplicationContext()).getTableStats();
                    if (tableStats != null) {
                        try {
                            // Stats need exactly two entries, home then away. Any other length
                            // skips the section and leaves stats at 0.
                            if (tableStats.length() == 2) {
                                stats = 1;
                                JSONObject statsHome = tableStats.getJSONObject(0);
                                JSONObject statsAway = tableStats.getJSONObject(1);
                                // Under turnTeamsForUSA the second entry is shown as home. The
                                // same swap is applied to the lineup, so both tables keep the same
                                // side order.
                                if (ActIntro.turnTeamsForUSA) {
                                    statsHome = tableStats.getJSONObject(1);
                                    statsAway = tableStats.getJSONObject(0);
                                }
                                // Each half of the stats is split into blocks separated by spacer
                                // rows. A spacer is added even when every row in its block is
                                // hidden.
                                if (statsHome != null && statsAway != null) {

                                    LayoutInflater headInflater = LayoutInflater.from(mActivity);
                                    View headView = headInflater.inflate(R.layout.table_lineup_head, null, false);
                                    ((TextView) headView.findViewById(R.id.lineupTitle)).setText(getString(R.string.statistics));
                                    addScroolTableRow(headView);
                                    // statsPos is read after the heading row has been added,
                                    // before the first spacer. Moving it changes which row it
                                    // points at.
                                    statsPos = tableRowsCounter;

                                    LayoutInflater emptyInflater = LayoutInflater.from(mActivity);
                                    View emptyRowView = emptyInflater.inflate(R.layout.table_space_row, null, false);
                                    addScroolTableRow(emptyRowView);

                                    int hValue = statsHome.getInt("x");
                                    int aValue = statsAway.getInt("x");

                                    // A stat row is shown only when at least one side is above
                                    // zero. Both sides at zero hide the row but not the spacer
                                    // rows around it.
                                    if (hValue > 0 || aValue > 0) {
                                        // Possession is the only stats row that passes true to
                                        // addStatsRow.
                                        addStatsRow(hValue, aValue, "" + getString(R.string.stats_possesion), true);
                                    }

                                    emptyInflater = LayoutInflater.from(mActivity);
                                    emptyRowView = emptyInflater.inflate(R.layout.table_space_row, null, false);
                                    addScroolTableRow(emptyRowView);

                                    hValue = statsHome.getInt("a");
                                    aValue = statsAway.getInt("a");

                                    if (hValue > 0 || aValue > 0) {
                                        addStatsRow(hValue, aValue, "" + getString(R.string.stats_total_shots), false);
                                    }

                                    hValue = statsHome.getInt("s");
                                    aValue = statsAway.getInt("s");

                                    if (hValue > 0 || aValue > 0) {
                                        addStatsRow(hValue, aValue, "" + getString(R.string.stats_on_target), false);
                                    }

                                    hValue = statsHome.getInt("f");
                                    aValue = statsAway.getInt("f");

                                    if (hValue > 0 || aValue > 0) {
                                        addStatsRow(hValue, aValue, "" + getString(R.string.stats_off_target), false);
                                    }

                                    hValue = statsHome.getInt("b");
                                    aValue = statsAway.getInt("b");

                                    if (hValue > 0 || aValue > 0) {
                                        addStatsRow(hValue, aValue, "" + getString(R.string.stats_blocked), false);
                                    }

                                    hValue = statsHome.getInt("f");
                                    aValue = statsAway.getInt("f");

                                    if (hValue > 0 || aValue > 0) {
                                        addStatsRow(hValue, aValue, "" + getString(R.string.stats_saves), false);
                                    }

                                    emptyInflater = LayoutInflater.from(mActivity);
                                    emptyRowView = emptyInflater.inflate(R.layout.table_space_row, null, false);
                                    addScroolTableRow(emptyRowView);

                                    hValue = statsHome.getInt("k");
                                    aValue = statsAway.getInt("k");

                                    if (hValue > 0 || aValue > 0) {
                                        addStatsRow(hValue, aValue, "" + getString(R.string.stats_free_kicks), false);
                                    }

                                    hValue = statsHome.getInt("c");
                                    aValue = statsAway.getInt("c");

                                    if (hValue > 0 || aValue > 0) {
                                        addStatsRow(hValue, aValue, "" + getString(R.string.stats_corner_kicks), false);
                                    }


                                    hValue = statsHome.getInt("p");
                                    aValue = statsAway.getInt("p");

                                    if (hValue > 0 || aValue > 0) {
                                        addStatsRow(hValue, aValue, "" + getString(R.string.stats_passes), false);
                                    }

                                    emptyInflater = LayoutInflater.from(mActivity);
                                    emptyRowView = emptyInflater.inflate(R.layout.table_space_row, null, false);
                                    addScroolTableRow(emptyRowView);

                                    hValue = statsHome.getInt("o");
                                    aValue = statsAway.getInt("o");

                                    if (hValue > 0 || aValue > 0) {
                                        addStatsRow(hValue, aValue, "" + getString(R.string.stats_offsides), false);
                                    }

                                    hValue = statsHome.getInt("f");
                                    aValue = statsAway.getInt("f");

                                    if (hValue > 0 || aValue > 0) {
                                        addStatsRow(hValue, aValue, "" + getString(R.string.stats_fouls), false);
                                    }

                                    hValue = statsHome.getInt("y");
                                    aValue = statsAway.getInt("y");

                                    if (hValue > 0 || aValue > 0) {
                                        addStatsRow(hValue, aValue, "" + getString(R.string.stats_yellow), false);
                                    }

                                    hValue = statsHome.getInt("r");
                                    aValue = statsAway.getInt("r");

                                    if (hValue > 0 || aValue > 0) {
                                        addStatsRow(hValue, aValue, "" + getString(R.string.stats_red), false);
                                    }

                                    emptyInflater = LayoutInflater.from(mActivity);
                                    emptyRowView = emptyInflater.inflate(R.layout.table_space_row, null, false);
                                    addScroolTableRow(emptyRowView);
                                }

                            }
                        } catch (Exception e) {
                            Log.e("log_tag", "Error onPostExecute tableStats" + e.toString());
                        }
                    }

                    JSONArray tableLineup = ((App) mActivity.getApplicationContext()).getTableLineup();
                    if (tableLineup != null) {
                        try {
                            // The lineup also needs exactly two entries. Otherwise the team header
                            // stays hidden and lineup stays 0.
                            if (tableLineup.length() == 2) {
                                lineup = 1;

                                JSONObject detailsHome = tableLineup.getJSONObject(0);
                                JSONObject detailsAway = tableLineup.getJSONObject(1);

                                String separator = " - ";
                                // Besides swapping sides, the US order changes the separator, e.g.
                                // teams A and B give "B @ A" instead of "A - B".
                                if (ActIntro.turnTeamsForUSA) {
                                    detailsHome = tableLineup.getJSONObject(1);
                                    detailsAway = tableLineup.getJSONObject(0);
                                    separator = " @ ";
                                }

                                String homeTeam = detailsHome.getString("t"),
                                        awayTeam = detailsAway.getString("t"),
                                        homeFormat = detailsHome.getString("f"),
                                        awayFormat = detailsAway.getString("f");


                                JSONObject homeObj = detailsHome.getJSONObject("p"),
                                        awayObj = detailsAway.getJSONObject("p");

                                // Team names go through Html.fromHtml, so markup or entities in
                                // them are rendered rather than shown literally.
                                txtTeams.setText(Html.fromHtml(homeTeam + separator + awayTeam));
                                txtHomeFormat.setText(homeFormat);
                                txtAwayFormat.setText(awayFormat);
                                layTeams.setVisibility(View.VISIBLE);
                                // lineupPos is taken before any lineup heading is added, so it
                                // marks the first row of this section.
                                lineupPos = tableRowsCounter;

                                // Groups are read from the keys "1" to "4" of each side's "p"
                                // object, in that order. A group gets a heading if either side has
                                // it, and groups missing on both sides are skipped.
                                for (int i = 1; i < 5; i++) {
                                    if (homeObj.has("" + i) || awayObj.has("" + i)) {
                                        String title = "";
                                        switch (i) {
                                            case 1:
                                                title = getString(R.string.lineup);
                                                break;
                                            case 2:
                                                title = getString(R.string.line_substitutes);
                                                break;
                                            case 3:
                                                title = getString(R.string.line_not_available);
                                                break;
                                            case 4:
                                                title = getString(R.string.line_coach);
                                                break;
                                        }

                                        LayoutInflater headInflater = LayoutInflater.from(mActivity);
                                        View headView = headInflater.inflate(R.layout.table_lineup_head, null, false);
                                        ((TextView) headView.findViewById(R.id.lineupTitle)).setText(title);

                                        addScroolTableRow(headView);

                                        JSONArray arrHome = null, arrAway = null;

                                        if (homeObj.has("" + i)) {
                                            arrHome = homeObj.getJSONArray("" + i);
                                        }
                                        if (awayObj.has("" + i)) {
                                            arrAway = awayObj.getJSONArray("" + i);
                                        }

                                        // The row count is the longer of the two arrays, e.g. 11
                                        // home and 9 away gives 11 rows.
                                        int counter = 0;
                                        if (arrHome != null) {
                                            counter = arrHome.length();
                                        }
                                        if (arrAway != null && arrAway.length() > counter) {
                                            counter = arrAway.length();
                                        }
                                        for (int j = 0; j < counter; j++) {
                                            // the shorter side has no entry for the remaining rows
                                            JSONObject dataHome = arrHome != null ? arrHome.optJSONObject(j) : null,
                                                    dataAway = arrAway != null ? arrAway.optJSONObject(j) : null;

                                            //  table_lineup
                                            Spanned playerName;
                                            CharSequence[] textInput;

                                            LayoutInflater inflater = LayoutInflater.from(mActivity);
                                            View view = inflater.inflate(R.layout.table_lineup, null, false);
                                            if (dataHome != null) {
                                                playerName = Html.fromHtml(dataHome.getString("n"));
                                                // The "n" name falls back to "m" only when "n"
                                                // renders to nothing and "m" is non-empty. Both must
                                                // exist as keys, or getString throws and ends the
                                                // lineup section.
                                                if (playerName.length() == 0 && dataHome.getString("m").length() > 0) {
                                                    playerName = Html.fromHtml(dataHome.getString("m"));
                                                }
                                                // An entry whose name and fallback are both empty
                                                // still adds a row, just with that side blank.
                                                if (playerName.length() > 0) {
                                                    // A goalkeeper mark wins over a captain mark. A
                                                    // player flagged as both shows only the goalkeeper
                                                    // tag.
                                                    if (dataHome.getInt("g") == 1) {
                                                        // On the home side the goalkeeper tag follows the
                                                        // name and the captain tag precedes it.
                                                        textInput = new CharSequence[2];
                                                        textInput[0] = playerName;
                                                        textInput[1] = Html.fromHtml(" <b>" + getString(R.string.goalkeeper_short) + "</b>");
                                                        playerName = (Spanned) (TextUtils.concat(textInput));
                                                    } else if (dataHome.getInt("c") == 1) {
                                                        textInput = new CharSequence[2];
                                                        textInput[0] = Html.fromHtml("<b>" + getString(R.string.captain_short) + "</b> ");
                                                        textInput[1] = playerName;
                                                        playerName = (Spanned) (TextUtils.concat(textInput));
                                                    }
                                                    // A shirt number of exactly "0" leaves the number
                                                    // field as laid out. Any other string, including an
                                                    // empty one, is written.
                                                    if (!dataHome.getString("p").contentEquals("0")) {
                                                        ((TextView) view.findViewById(R.id.homeNr)).setText(dataHome.getString("p"));
                                                    }

                                                    // The flag is looked up by name from the "d" value.
                                                    // Only a positive resource id is drawn, so an
                                                    // unknown name leaves the player without a flag.
                                                    String countryName = ((App) mActivity.getApplicationContext()).getDSObj().getTeamCountryFlag(dataHome.getInt("d"));
                                                    int resID = Utils.getProjectResourceID(mActivity, countryName, "drawable");
                                                    if (resID > 0) {
                                                        Drawable drawable = ContextCompat.getDrawable(mActivity, resID);
                                                        drawable.setBounds(0, 0, 34, 34); //the first 0 is the left padding...the second is the top padding
                                                        ((TextView) view.findViewById(R.id.homePlayer)).setCompoundDrawables(drawable, null, null, null);
                                                    }
                                                    ((TextView) view.findViewById(R.id.homePlayer)).setText(playerName);
                                                }
                                            }

                                            if (dataAway != null) {
                                                playerName = Html.fromHtml(dataAway.getString("n"));
                                                if (playerName.length() == 0 && dataAway.getString("m").length() > 0) {
                                                    playerName = Html.fromHtml(dataAway.getString("m"));
                                                }
                                                if (playerName.length() > 0) {
                                                    if (dataAway.getInt("g") == 1) {
                                                        // On the away side both tags precede the name, each
                                                        // followed by a space.
                                                        playerName = (Spanned) (TextUtils.concat(Html.fromHtml("<b>" + getString(R.string.goalkeeper_short) + "</b> "), playerName));
                                                    } else if (dataAway.getInt("c") == 1) {
                                                        playerName = (Spanned) (TextUtils.concat(Html.fromHtml("<b>" + getString(R.string.captain_short) + "</b> "), playerName));
                                                    }

                                                    if (!dataAway.getString("p").contentEquals("0")) {
                                                        ((TextView) view.findViewById(R.id.awayNr)).setText(dataAway.getString("p"));
                                                    }

                                                    String countryName = ((App) mActivity.getApplicationContext()).getDSObj().getTeamCountryFlag(dataAway.getInt("d"));
                                                    int resID = Utils.getProjectResourceID(mActivity, countryName, "drawable");
                                                    if (resID > 0) {
                                                        Drawable drawable = ContextCompat.getDrawable(mActivity, resID);
                                                        drawable.setBounds(0, 0, 34, 34); //the first 0 is the left padding...the second is the top padding
                                                        ((TextView) view.findViewById(R.id.awayPlayer)).setCompoundDrawables(null, null, drawable, null);
                                                    }
                                                    ((TextView) view.findViewById(R.id.awayPlayer)).setText(playerName);

                                                }

                                            }
                                            // One row is added per index even when both sides are
                                            // empty at that position.
                                            addScroolTableRow(view);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.e("log_tag", "Error onPostExecute tableLineup " + e.toString());
                        }
                    }

                    // The button bar appears only when at least two of the three sections set
                    // their flag. A single section gets no buttons at all.
                    if ((summary + stats + lineup) > 1) {
                        layButtons.setVisibility(View.VISIBLE);
                        if (summary == 1) {
                            btnSummary.setVisibility(View.VISIBLE);
                        }
                        if (stats == 1) {
                            btnStats.setVisibility(View.VISIBLE);
                            // Separators are shown only next to the stats button: txtSplit2
                            // between stats and lineup, txtSplit1 between summary and stats. With
                            // summary and lineup but no stats, both buttons show with no
                            // separator.
                            if (lineup == 1) {
                                txtSplit2.setVisibility(View.VISIBLE);
                            }
                            if (summary == 1) {
                                txtSplit1.setVisibility(View.VISIBLE);
                            }
                        }
                        if (lineup == 1) {
                            btnLineup.setVisibility(View.VISIBLE);
                        }
                    }

                    // A spacer, a centred medium-rectangle banner and another spacer are always
                    // appended after the sections, even when no section had data.
                    LayoutInflater emptyInflater = LayoutInflater.from(mActivity);
                    View emptyRowView = emptyInflater.inflate(R.layout.table_space_row, null, false);
                    addScroolTableRow(emptyRowView);

                    LinearLayout adsContainer = new LinearLayout(mActivity);
                    adsContainer.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    adsContainer.setLayoutParams(layoutParam);
                    adsContainer.setGravity(Gravity.CENTER);

                    // The banner is built with mParentActivity, while every other view here uses
                    // mActivity.
                    AdView adView = new AdView(mParentActivity);
                    adView.setAdUnitId(ActIntro.bannerID);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    adView.loadAd(adRequest);

                    adsContainer.addView(adView);
                    addScroolTableRow(adsContainer);

                    emptyInflater = LayoutInflater.from(mActivity);
                    emptyRowView = emptyInflater.inflate(R.layout.table_space_row, null, false);
                    addScroolTableRow(emptyRowView);

                    // The dialog is made cancelable first, then dismissed only when mActivity is
                    // set and the dialog is still showing.
                    if (dialog != null) {
                        dialog.setCancelable(true);
                        if (mActivity != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                }
            }
        }
    }

	//League table fragment
	@SuppressWarnings("ValidFragment")
	public static class FragLeague extends Fragment {
		private FragTVSingle mActivity;
		private TableLayout leagueTable;
		private TextView leagueName;
		private ImageView imgTable;
		private ImageView imgResults;
		private ImageView imgTop;
		private RelativeLayout tableMenu;
		private LinearLayout layoutBox;
		private int leagueID = 0;
		/**
		 * Starts at 0, so the first fixture request asks for round 0 unless the server returns an
		 * "id".
		 */
		private int roundID = 0;
		private boolean skipTapEventExec = false;

		private int listType = 0;
		private int nTeam1;
		private int nTeam2;
		private View topView;
		private boolean setButtons = true;
		private RelativeLayout roundsPicker;
		private HorizontalScrollView roundsScroll;
		private TabHost roundTabs;
		private int selectedRoundIndex;


		public void onResume() {
			super.onResume();
		}
		
    	@Override
    	public void setUserVisibleHint(boolean visible){
    		super.setUserVisibleHint(visible);
    		
    		if(visible){
    			// Button state is set up only on the first visible call.
    			if(setButtons){
        			setupListButtons(0);
        			setButtons = false;
    			}

    			// Loads only when the table is empty, so returning to the page does not refetch. A
    			// null table means the view is not created yet.
    			if(leagueTable != null && leagueTable.getChildCount() < 1){//Check if not already loaded this data
	    			App app = ((App) mActivity.getApplicationContext());
	    			ObjGuide selectedEvent = app.getSelectedGuide();

	    			// Uses listType, which setupListButtons may have just switched from table to
	    			// results.
	    			new LoadGuideTask(mActivity, selectedEvent, listType).execute((Object) null);
    			}			
    		}	    	
    	}

		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Inflate the layout for this fragment
			mActivity = (FragTVSingle) getActivity();
			
			topView = inflater.inflate(R.layout.activity_frag_league, container, false);
			leagueTable = topView.findViewById(R.id.tableLayout);
			leagueName = topView.findViewById(R.id.leagueName);
			imgTable = topView.findViewById(R.id.leagueStandings);
			imgResults = topView.findViewById(R.id.leagueResults);
			imgTop = topView.findViewById(R.id.leagueTop);
			tableMenu = topView.findViewById(R.id.tableMenu);
			layoutBox = topView.findViewById(R.id.boxEvent);

			leagueName.setOnClickListener(new View.OnClickListener() {
		    	@Override
		        public void onClick(View v) {
					App app = ((App) mActivity.getApplicationContext());
					ObjGuide selectedEvent = app.getSelectedGuide();
	            	if(selectedEvent != null){
						selectedEvent.leagueID.intValue();
	            	}
		        }
		    });

			imgTable.setOnClickListener(new View.OnClickListener() {
		    	@Override
		        public void onClick(View v) {
					// Tapping the button of the list already shown does nothing.
					if (listType != 0) {
						setupListButtons(0);
						new LoadGuideTask(mActivity, ((App) mActivity.getApplicationContext()).getSelectedGuide(), 0).execute((Object) null);
					}
		        }
		    });

			

			imgResults.setOnClickListener(new View.OnClickListener() {
		    	@Override
		        public void onClick(View v) {
					if (listType != 1) {
						setupListButtons(1);
						new LoadGuideTask(mActivity, ((App) mActivity.getApplicationContext()).getSelectedGuide(), 1).execute((Object) null);
					}
		        }
		    });


			imgTop.setVisibility(View.VISIBLE);
			imgTop.setOnClickListener(new View.OnClickListener(){
               @Override
               public void onClick(View view) {
				   if(listType != 2) {
					   setupListButtons(2);
					   new LoadGuideTask(mActivity, ((App) mActivity.getApplicationContext()).getSelectedGuide(), 2).execute((Object) null);
				   }
               }
           });

			roundsPicker = topView.findViewById(R.id.roundsPicker);
			roundsScroll = topView.findViewById(R.id.roundsScroll);
			roundTabs = topView.findViewById(R.id.tabRounds);
			roundTabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {//Page changed listener

				@Override
				public void onTabChanged(String tabId) {
					// When skipTapEventExec is set, tab changes do not trigger a reload.
					if(!skipTapEventExec){
						int currentTab = roundTabs.getCurrentTab();
						JSONArray leagueRounds = ((App) mActivity.getApplicationContext()).getTableLeagueRounds();
						// The tab index must fall inside the cached rounds array. Otherwise the
						// change is ignored.
						if(currentTab >= 0 && leagueRounds != null && currentTab < leagueRounds.length()){
							
							try {
								JSONObject roundObj = leagueRounds.getJSONObject(currentTab);
								// roundID is set before the task starts because the fixture branch
								// reads this field. The reload is always the results list.
								roundID = roundObj.getInt("id");
								selectedRoundIndex = currentTab;//Update selected index

								new LoadGuideTask(mActivity, ((App) mActivity.getApplicationContext()).getSelectedGuide(), 1).execute((Object) null);
							} catch (JSONException e) {
								Log.e("log_tag", "Error onTabChanged " + e.toString());
							}										
						}
					}
				}
			});

			return topView;
		}

    	/**
    	 * listTypeNew is 0 for the table, 1 for results and 2 for top scorers. A table request
    	 * falls back to results when the event has no league ladder. The value is stored in
    	 * listType in both the boxing and non-boxing branches.
    	 */
    	void setupListButtons(int listTypeNew){
			if (mActivity != null) {
				App app = ((App) mActivity.getApplicationContext());
				ObjGuide selectedEvent = app.getSelectedGuide();

				//Decide whether table ladder should be shown
				if (listTypeNew == 0 && selectedEvent != null && !selectedEvent.hasLeagueLadder) {
					listTypeNew = 1;//Show previous games instead
				}

				// Type 23 only shows the box layout and leaves the list buttons untouched.
				if (selectedEvent.typeID != 23) {//New Boxing grouping - non-boxing code
					layoutBox.setVisibility(View.GONE);

					//Setup colors and toggle buttons
					imgTable.setColorFilter(ContextCompat.getColor(mActivity, R.color.sporter_light3), android.graphics.PorterDuff.Mode.MULTIPLY);
					imgResults.setColorFilter(ContextCompat.getColor(mActivity, R.color.sporter_light3), android.graphics.PorterDuff.Mode.MULTIPLY);
					imgTop.setColorFilter(ContextCompat.getColor(mActivity, R.color.sporter_light3), android.graphics.PorterDuff.Mode.MULTIPLY);

					if (FragTVSingle.hasTopScorers) {
						imgTop.setVisibility(View.VISIBLE);
					} else {
						imgTop.setVisibility(View.INVISIBLE);
						// INVISIBLE keeps the view in the layout, so its width is also cut to 1
						// pixel.
						imgTop.getLayoutParams().width = 1;
					}
					imgTable.setVisibility(View.VISIBLE);
					imgResults.setVisibility(View.VISIBLE);

					switch (listTypeNew) {
						case 0:
							// The round picker is visible only for results, which is the only list
							// that is loaded per round.
							roundsPicker.setVisibility(View.GONE);
							ImageViewCompat.setImageTintMode(imgTable, PorterDuff.Mode.SRC_ATOP);
							imgTable.setColorFilter(ContextCompat.getColor(mActivity, R.color.sporter_dark), android.graphics.PorterDuff.Mode.MULTIPLY);
							break;
						case 1:
							roundsPicker.setVisibility(View.VISIBLE);
							imgResults.setColorFilter(ContextCompat.getColor(mActivity, R.color.sporter_dark), android.graphics.PorterDuff.Mode.MULTIPLY);
							break;
						case 2:
							roundsPicker.setVisibility(View.GONE);
							imgTop.setColorFilter(ContextCompat.getColor(mActivity, R.color.sporter_dark), android.graphics.PorterDuff.Mode.MULTIPLY);
							break;
					}
				} else {//Boxing
					layoutBox.setVisibility(View.VISIBLE);
				}

				listType = listTypeNew;
			}
    	}
    	
		public void centerTabItem(final int tabIndex) {
			final TabWidget tabWidget = roundTabs.getTabWidget();
			if(tabWidget != null && tabWidget.getTabCount() > 0){
				roundTabs.setCurrentTab(tabIndex);

				// Posted so the scroll runs after the tab widget has laid out its children and
				// getLeft and getWidth hold real values. Any exception inside just skips the
				// scroll.
				tabWidget.post(new Runnable() {
					@Override
					public void run() {
						try{
							int screenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
							// Centres the selected tab on screen. For example, left 600 + width
							// 200/2 - screen 1080/2 = 160. A negative result is clamped to 0 at
							// the left end.
							int scrollPos = tabWidget.getChildAt(tabIndex).getLeft()
									+ (tabWidget.getChildAt(tabIndex).getWidth()/2) - (screenWidth/2);
							if(scrollPos < 0){
								scrollPos = 0;
							}
							roundsScroll.scrollTo(scrollPos, 0);
						} catch (Exception e) {
						}
					}
				});
			}
		}
		
        //============================ Load Games Guide ========================
        private class LoadGuideTask extends AsyncTask<Object, Object, Object> {
			private final ProgressDialog dialog;
			private FragTVSingle mActivity;
			private ObjGuide selectedEvent;
			private int leagueType = 0;

			/**
			 * The task keeps its own list type, fixed when it is built. It shadows the fragment's
			 * listType, so later button taps do not change a running task.
			 *
			 * With 0, onPostExecute takes the default league-table branch. 1 builds round tabs and
			 * 2 builds top scorers.
			 */
			private int listType = 0;//0-table, 1-results, 2-top scorers
			JSONArray jsonArray;
	    	JSONArray jsonInfo;
	    	JSONArray jsonBox;

			public LoadGuideTask(FragTVSingle activity, ObjGuide selectedEvent, int listTypeNew) {
				this.mActivity = activity;
				this.selectedEvent = selectedEvent;
				listType = listTypeNew;

				// Runs on the caller's thread, so the table is emptied before any background work
				// starts. The child-count check in setUserVisibleHint relies on this empty state.
				leagueTable.removeAllViews();

		    	// The dialog cannot be cancelled. onPreExecute shows it only while the activity
		    	// reports itself active.
		    	dialog = new ProgressDialog(this.mActivity.getDialogContext(), R.style.MyTheme);
		    	dialog.setCancelable(false); 
		    	dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			}

	    	/**
	    	 * Linear search of the cached games list; the first entry whose roundID matches wins.
	    	 * Returns null when the list is null, nothing matches, or the JSON is malformed.
	    	 */
	    	protected JSONArray getRoundGames(int roundID, JSONArray tableGamesList){
	    		if(tableGamesList != null){
			    	try {									
						for(int r = 0; r < tableGamesList.length(); r++){
							JSONObject gameObj = tableGamesList.getJSONObject(r);	
							if(gameObj.getInt("roundID") == roundID){
								return gameObj.getJSONArray("games");
							}
						}
					} catch (JSONException e) {
						Log.e("log_tag", "Error creating guide object " + e.toString());
					}
	    		}
	    		
	    		return null;
	    	}

			@Override
			protected AdpGuide doInBackground(Object... uri) {
				jsonInfo = null;
	            jsonArray = null;
				JSONArray tableGamesList;

				if(selectedEvent.typeID != 23){//New Boxing grouping - non-boxing code
					switch(listType){
						default://League list
						    // A positive gameID takes priority over leagueID. If neither is
						    // positive, jsonArray stays null.
						    if(selectedEvent.gameID > 0){
						    	jsonArray = ((App) mActivity.getApplicationContext()).getExternalServerObj().getLeagueTeams(selectedEvent.gameID);
						    	
						    	if(jsonArray != null){
						    		try {
						    			// The response is expected as an array whose first object
						    			// holds "l" (rows) and "i" (info). If either key is
						    			// missing, nothing is stored in App.
						    			JSONObject mainList = jsonArray.getJSONObject(0);
										
										jsonArray = mainList.getJSONArray("l");
                                        jsonInfo = mainList.getJSONArray("i");

						    			((App) mActivity.getApplicationContext()).setTableInfoList(jsonInfo);
						    			((App) mActivity.getApplicationContext()).setTableLeagueList(jsonArray);
									} catch (JSONException e) {
										Log.e("log_tag", "Error creating guide object " + e.toString());
									}
						    	}
						    } else if(selectedEvent.leagueID > 0){
						    	jsonArray = ((App) mActivity.getApplicationContext()).getExternalServerObj().getLeagueNoTeams(selectedEvent.leagueID, selectedEvent.gameDateTime, ActIntro.dateTimeZone);

						    	if(jsonArray != null){
						    		try {
						    			JSONObject mainList = jsonArray.getJSONObject(0);
										
										jsonArray = mainList.getJSONArray("l");
                                        jsonInfo = mainList.getJSONArray("i");

						    			((App) mActivity.getApplicationContext()).setTableInfoList(jsonInfo);
						    			((App) mActivity.getApplicationContext()).setTableLeagueList(jsonArray);
									} catch (JSONException e) {
										Log.e("log_tag", "Error creating guide object " + e.toString());
									}
						    	}
						    }

						    break;
						case 1://Fixture list
							tableGamesList = ((App) mActivity.getApplicationContext()).getTableGamesList();
			    			JSONArray tableLeagueRounds = ((App) mActivity.getApplicationContext()).getTableLeagueRounds();

			    			// Rounds are requested from the server only while none are cached. The
			    			// per-round games cache is consulted only once rounds exist.
			    			boolean getRounds = tableLeagueRounds == null;
	                        if(tableLeagueRounds != null){
	                            jsonArray = getRoundGames(roundID, tableGamesList);
	                        }

	    			    	// Only a cache miss reaches the network. A cached round is shown
	    			    	// without a request.
	    			    	if(jsonArray == null){
	    			    		String stationIDs = "";
	    			    		//Get list of unselected stations
								if(((App) mActivity.getApplicationContext()).getCookieCommon().getInt("onlyMyStations", 1) == 1){
									for (int i = 0; i < ((App) mActivity.getApplicationContext()).getArraySelectedStations().size(); i++) {
										int stationID = ((App) mActivity.getApplicationContext()).getDSObj().getStationID(((App) mActivity.getApplicationContext()).getArraySelectedStations().get(i).toString());
										
										if(stationID > 0){
											if(stationIDs.length() > 0)
												stationIDs += ",";
											stationIDs += Integer.toString(stationID);
										}
								   	}
									
									if(stationIDs.length() > 0)
										stationIDs = ((App) mActivity.getApplicationContext()).getDSObj().getGuideUnselectedSites(stationIDs);
								}

                                JSONArray arrFixtures = ((App) mActivity.getApplicationContext()).getExternalServerObj().getLeagueRoundGames(roundID, stationIDs, ActIntro.dateTimeZone, false, selectedEvent.leagueID, selectedEvent.gameID, getRounds, Utils.getCurrentDate(), selectedEvent.typeID);
                                try {
                                    JSONObject leagueObj = arrFixtures.getJSONObject(0);
                                    
                                    jsonArray = leagueObj.getJSONArray("g");
                                    
                                    if(getRounds){
                                        tableLeagueRounds = leagueObj.getJSONArray("r");
                                        ((App) mActivity.getApplicationContext()).setTableLeagueRounds(tableLeagueRounds);
                                    }
                                    
                                    // A positive "id" from the server replaces the fragment's
                                    // roundID, so the cache entry below is keyed by the round the
                                    // server actually returned.
                                    if(leagueObj.has("id") && leagueObj.getInt("id") > 0){
                                    	roundID = leagueObj.getInt("id");
                                    }

	    			    			//Cache
                                    if(tableLeagueRounds != null){
		    			    			JSONObject gameObj = new JSONObject();
		    			    			gameObj.put("roundID", roundID);
		    			    			gameObj.put("games", jsonArray);
		    			    			
		    			    			tableGamesList.put(gameObj);
		    			    			
		    			    			((App) mActivity.getApplicationContext()).setTableGamesList(tableGamesList);
                                    }

                                } catch (JSONException e) {
                                    Log.e("log_tag", "Error league rounds " + e.toString());
                                }
	    			    	}
							
							break;
						case 2:
							// Any failure is caught and only logged. jsonArray stays null in that
							// case.
							jsonArray = null;

							try {
								jsonArray = ((App) mActivity.getApplicationContext()).getExternalServerObj().getLeagueTopScorers(leagueID);

								((App) mActivity.getApplicationContext()).setTableScorers(jsonArray);
							} catch (Exception e) {
								Log.e("log_tag", "Error creating guide object " + e.toString());
							}

							break;
					}
				} else {//Boxing
					String stationIDs = "";
					
					// Same station filtering as the fixture list, built for the boxing request.
					if(((App) mActivity.getApplicationContext()).getCookieCommon().getInt("onlyMyStations", 1) == 1){
						for (int i = 0; i < ((App) mActivity.getApplicationContext()).getArraySelectedStations().size(); i++) {
							int stationID = ((App) mActivity.getApplicationContext()).getDSObj().getStationID(((App) mActivity.getApplicationContext()).getArraySelectedStations().get(i).toString());
							
							if(stationID > 0){
								if(stationIDs.length() > 0)
									stationIDs += ",";
								stationIDs += Integer.toString(stationID);
							}
					   	}
						
						if(stationIDs.length() > 0)
							stationIDs = ((App) mActivity.getApplicationContext()).getDSObj().getGuideUnselectedSites(stationIDs);
					}

					JSONArray arrFixtures = ((App) mActivity.getApplicationContext()).getExternalServerObj().getBoxGames(selectedEvent.gameID, stationIDs, ActIntro.dateTimeZone);
                    try {
                    	JSONObject leagueObj = arrFixtures.getJSONObject(0);

                        jsonArray = leagueObj.getJSONArray("g");
						jsonBox = leagueObj.getJSONArray("e");

                    } catch (JSONException e) {
                        Log.e("log_tag", "Error league rounds " + e.toString());
                    }
				}

				return null;
			}

			@Override
			protected void onPreExecute() {
				if(mActivity.getIsActive()) {
					this.dialog.setMessage("");
					this.dialog.show();
				}
			}

            @Override
            protected void onPostExecute(final Object result) {
                // Fragment resources and strings are used below, and they fail once the fragment
                // is detached, so a result that arrives after detaching is dropped and the dialog
                // is left as it is.
                if (FragLeague.this.isAdded()) {

                    // typeID 23 shows the TV box, all other types show the league tables
                    if (selectedEvent.typeID != 23 ) {
                        if (selectedEvent.hasLeagueLadder || hasTopScorers) {
                            tableMenu.setVisibility(View.VISIBLE);
                        }
                        switch (listType) {
                            case 1:
                                try {
                                    // The flag stays raised while tabs are set up, added and
                                    // selected, and is lowered before prepareRoundGames. A
                                    // JSONException skips the reset at the end, so the flag stays
                                    // set.
                                    skipTapEventExec = true;
                                    App app = (App) mActivity.getApplicationContext();
                                    JSONArray jsonRounds = app.getTableLeagueRounds();
                                    // Tabs are rebuilt only when the tab count differs from the
                                    // round count. With the same count, the existing tabs and
                                    // labels are kept.
                                    if (roundTabs != null && jsonRounds != null && (roundTabs.getTabWidget() == null || roundTabs.getTabWidget().getTabCount() != jsonRounds.length())) {
                                        // setup() must run before tabs are added to a TabHost that
                                        // is not hosted by a TabActivity.
                                        roundTabs.setup();
                                        roundTabs.setCurrentTab(0);
                                        roundTabs.getTabWidget().removeAllViews();
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                        for (int i = 0; i < jsonRounds.length(); i++) {
                                            JSONObject obj = jsonRounds.getJSONObject(i);
                                            TabHost.TabSpec mSpec = roundTabs.newTabSpec("" + i);
                                            mSpec.setContent(R.id.tabS);
                                            String nameTab = obj.getString("n");
                                            // An empty round name falls back to a one-based label,
                                            // so the third round shows "i.3".
                                            if (nameTab.length() == 0) {
                                                nameTab = "i." + (i + 1);
                                            }

                                            mSpec.setIndicator(nameTab);
                                            // rounds named by a date get a formatted date label
                                            if (obj.getString("n").contains("-")) {
                                                try {
                                                    Date d = sdf.parse(obj.getString("n"));
                                                    mSpec.setIndicator(DateUtils.formatDateTime(mActivity, d.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH));
                                                } catch (ParseException e) {
                                                    Log.e("log", e.getMessage(), e);
                                                }
                                            } else {
                                                // set simple name
                                                mSpec.setIndicator(nameTab);
                                            }
                                            roundTabs.addTab(mSpec);
                                            // When no round ID matches, selectedRoundIndex keeps
                                            // its previous value.
                                            if (obj.getInt("id") == roundID) {
                                                roundTabs.setCurrentTab(i);
                                                selectedRoundIndex = i;
                                            }
                                        }
                                        // Tab height is 35 dp in pixels, so a density of 2.0 gives
                                        // 70 px.
                                        int size = (int) (35 * mActivity.getResources().getDisplayMetrics().density);
                                        for (int j = 0; j < roundTabs.getTabWidget().getChildCount(); j++) {
                                            roundTabs.getTabWidget().getChildAt(j).getLayoutParams().height = size;
                                            roundTabs.getTabWidget().getChildTabViewAt(j).setBackgroundResource(R.drawable.tab_background_blue);
                                            TextView tv = (TextView) roundTabs.getTabWidget().getChildAt(j).findViewById(android.R.id.title);
                                            // getColor(int) is deprecated, which the class-level
                                            // suppression covers.
                                            tv.setTextColor(getResources().getColor(R.color.white));
                                            tv.setGravity(Gravity.CENTER);
                                            tv.setTextSize(11);

                                        }
                                    }
                                    // A negative index means no round was ever selected, and
                                    // centering is skipped.
                                    if (selectedRoundIndex > -1 && roundTabs != null) {
                                        centerTabItem(selectedRoundIndex);
                                    }
                                    skipTapEventExec = false;
                                    prepareRoundGames();
                                } catch (JSONException e) {
                                    Log.e("log_tag", "Error creating guide object " + e.toString());
                                }

                                break;

                            case 2:
                                // This flag makes sure the top-scorer header is added only once,
                                // before the first row that has a "p" value.
                                boolean h = true;
                                if (jsonArray != null) {
                                    try {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject json = jsonArray.getJSONObject(i);
                                            JSONArray jsonRows = new JSONArray();
                                            // Entries whose "p" is null produce no row.
                                            if (!json.isNull("p")) {
                                                if (h == true) {
                                                    leagueTable.addView(LayoutInflater.from(mActivity).inflate(R.layout.table_top_head, null, false));
                                                    h = false;
                                                }
                                                String teamName = json.getString("n");
                                                // An empty "n" falls back to "n2".
                                                if (teamName.length() == 0) {
                                                    teamName = json.getString("n2");
                                                }
                                                jsonRows.put(1);
                                                jsonRows.put(json.getString("p"));
                                                jsonRows.put(json.getString("pci"));
                                                jsonRows.put(teamName);
                                                jsonRows.put(json.getString("n3"));
                                                jsonRows.put(json.getInt("g"));
                                                jsonRows.put(json.getInt("gp"));
                                                addTableRow(-1, R.layout.table_top, R.layout.table_top_head, jsonRows);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        Log.e("log_tag", "Error creating guide object " + e.toString());
                                    }
                                }
                                break;

                            default:
                                int rLayout = 0;
                                int headRLayout = 0;

                                // The default branch needs both the league array and the info
                                // array. Without either one, nothing is shown and no round draw is
                                // loaded.
                                if (jsonArray != null && jsonInfo != null) {
                                    try {
                                        JSONObject json = jsonInfo.getJSONObject(0);
                                        nTeam1 = json.getInt("t1");
                                        nTeam2 = json.getInt("t2");
                                        leagueID = json.getInt("l");
                                        roundID = json.getInt("r");
                                        leagueType = json.getInt("g");
                                        // A positive group type flattens the grouped array. Each
                                        // group becomes a {"groupName": n} header object followed
                                        // by its teams, so two groups of four teams give ten
                                        // entries.
                                        if (leagueType > 0) {
                                            JSONObject jsonObj = null;
                                            JSONArray jsonSub = new JSONArray();
                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                jsonObj = jsonArray.getJSONObject(j);
                                                String groupName = jsonObj.getString("n");
                                                JSONArray jsonSubArray = jsonObj.getJSONArray("l");
                                                jsonObj = new JSONObject();
                                                jsonObj.put("groupName", groupName);
                                                jsonSub.put(jsonObj);
                                                for (int i = 0; i < jsonSubArray.length(); i++) {
                                                    jsonObj = jsonSubArray.getJSONObject(i);
                                                    jsonSub.put(jsonObj);
                                                }
                                            }
                                            // This re-parses the flattened array into a fresh
                                            // JSONArray. If a JSONException occurs earlier,
                                            // jsonArray keeps its unflattened form.
                                            jsonArray = new JSONArray(jsonSub.toString());
                                        }
                                        leagueName.setText(json.getString("n"));
                                        leagueName.setVisibility(View.VISIBLE);


                                    } catch (JSONException e) {
                                        Log.e("log_tag", "Error creating guide object " + e.toString());
                                    }
                                    // fill league table
                                    int leagueLength = jsonArray.length();
                                    // A filled table ends with the break below, which leaves the
                                    // whole switch, so the round draw load further down runs only
                                    // when the league array is empty.
                                    if (leagueLength > 0) {
                                        App app = (App) mActivity.getApplicationContext();
                                        ObjGuide clickedObj = app.getSelectedGuide();
                                        headRLayout = R.layout.table_item_1_head;
                                        rLayout = R.layout.table_item_1;
                                        // Layouts and extra columns follow the guide held by App,
                                        // not selectedEvent. Type 18 uses the type 22 layouts but
                                        // gets no extra "pc" column below.
                                        int typeID = clickedObj.typeID;
                                        switch (typeID) {
                                            case 5:
                                                headRLayout = R.layout.table_item_5_head;
                                                rLayout = R.layout.table_item_5;
                                                break;
                                            case 4:
                                                headRLayout = R.layout.table_item_4_head;
                                                rLayout = R.layout.table_item_4;
                                                break;
                                            case 22:
                                                headRLayout = R.layout.table_item_22_head;
                                                rLayout = R.layout.table_item_22;
                                                break;
                                            case 18:
                                                headRLayout = R.layout.table_item_22_head;
                                                rLayout = R.layout.table_item_22;
                                                break;
                                        }

                                        boolean teamsHead = true;
                                        // k is the one-based rank and restarts at every group
                                        // header. A group header also clears teamsHead, so the
                                        // column header appears only when the first entry is a
                                        // team row, which means an ungrouped table.
                                        int k = 0;
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // Each row has its own try, so a malformed row is
                                            // skipped and the rest still render.
                                            try {
                                                JSONObject json = jsonArray.getJSONObject(i);
                                                JSONArray jsonRows = new JSONArray();

                                                if (!json.isNull("t")) {
                                                    if (teamsHead == true && k == 0) {
                                                        leagueTable.addView(LayoutInflater.from(mActivity).inflate(headRLayout, null, false));
                                                        teamsHead = false;
                                                    }
                                                    jsonRows.put(json.getString("t"));
                                                    k++;
                                                    jsonRows.put("" + k);
                                                    jsonRows.put(json.getString("n"));
                                                    jsonRows.put(json.getString("pl"));
                                                    jsonRows.put(json.getString("w"));
                                                    jsonRows.put(json.getString("d"));
                                                    jsonRows.put(json.getString("l"));
                                                    // Goals for and against are joined, so g=12 and ga=7
                                                    // give "12:7".
                                                    jsonRows.put(json.getString("g") + ":" + json.getString("ga"));
                                                    jsonRows.put(json.getString("p"));

                                                    // Type 22 and type 5 add a "pc" column. Type 4 adds
                                                    // "wo" and "lo". Other types add nothing.
                                                    switch (clickedObj.typeID) {
                                                        case 22:
                                                            jsonRows.put(json.getString("pc"));
                                                            break;
                                                        case 5:
                                                            jsonRows.put(json.getString("pc"));
                                                            break;
                                                        case 4:
                                                            jsonRows.put(json.getString("wo"));
                                                            jsonRows.put(json.getString("lo"));
                                                            break;
                                                    }

                                                    addTableRow(clickedObj.typeID, rLayout, headRLayout, jsonRows);
                                                } else {
                                                    // group header row
                                                    k = 0;
                                                    teamsHead = false;
                                                    // -1 as the first element marks a group header row.
                                                    // A team row starts with its "t" value.
                                                    jsonRows.put(-1);
                                                    jsonRows.put(json.getString("groupName"));
                                                    addTableRow(clickedObj.typeID, rLayout, headRLayout, jsonRows);
                                                }

                                            } catch (JSONException e) {
                                                Log.e("log_tag", "Error creating guide object " + e.toString());
                                            }
                                        }
                                        break;
                                    }
                                    // load league round draw
                                    if (leagueID > 0 && !selectedEvent.hasLeagueLadder) {
                                        LoadGuideTask loadGuideTask = new LoadGuideTask(mActivity, selectedEvent, 1);
                                        loadGuideTask.execute(new Object[]{null});
                                    }
                                }

                                break;
                        }
                    } else {
                        // show TV box
                        if (jsonBox != null && jsonBox.length() > 0 && topView != null && layoutBox != null) {
                            try {
                                JSONObject box = jsonBox.getJSONObject(0);
                                if (leagueName != null)
                                    leagueName.setVisibility(View.GONE);

                                SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                // This first parse uses the device time zone and feeds only the
                                // date label. If it fails, the empty ParseException catch leaves
                                // the box hidden, because it becomes visible only after this line.
                                Date d = sdfDate.parse(box.getString("d"));
                                layoutBox.setVisibility(View.VISIBLE);

                                TextView tvDate = (TextView) topView.findViewById(R.id.txtBoxFrom);
                                tvDate.setVisibility(View.VISIBLE);
                                String mydate = DateUtils.formatDateTime(mActivity, d.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
                                // Parsing and formatting the same string in GMT keeps the clock
                                // time shown equal to the time in the string. For example, "21:30"
                                // shows 21:30, or 9:30PM in 12-hour form.
                                SimpleDateFormat mainDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                mainDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

                                App appTime = (App) mActivity.getApplicationContext();
                                int optionTimeFormat = Utils.getTimeformatID(appTime.getCookieCommon().getBoolean("timeFormat", true));
                                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                                // An ID of 2 selects 12-hour time. Any other ID keeps 24-hour
                                // "HH:mm".
                                if (optionTimeFormat == 2) {
                                    dateFormat = new SimpleDateFormat("h:mma");
                                }
                                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                                Date date = mainDateFormat.parse(box.getString("d"));
                                tvDate.setText(mydate + " " + getString(R.string.box_event_from) + " " + dateFormat.format(date));

                                TextView fromText = (TextView) topView.findViewById(R.id.txtBoxLocation);
                                App app = (App) mActivity.getApplicationContext();
                                // set country flag
                                String flag = app.getDSObj().getTeamCountryFlag(box.getInt("c"));
                                int res = Utils.getProjectResourceID(mActivity, flag, "drawable");
                                if (res > 0) {
                                    Drawable img = ContextCompat.getDrawable(mActivity, res);
                                    // setCompoundDrawables uses the drawable's own bounds, so
                                    // without this the flag would not be drawn. The size is 60x60
                                    // px.
                                    img.setBounds(0, 0, 60, 60);
                                    fromText.setCompoundDrawables(img, null, null, null);
                                }

                                fromText.setText(" " + box.getString("l"));
                                // A missing "p" or "u" key throws a JSONException, which skips all
                                // the fields after it.
                                if (box.getString("p").length() > 0) {
                                    TextView bvTvPromoter = (TextView) topView.findViewById(R.id.txtBoxPromoter);
                                    bvTvPromoter.setText(getString(R.string.box_promoter) + ": " + box.getString("p"));
                                    bvTvPromoter.setVisibility(View.VISIBLE);
                                }

                                if (box.getString("u").length() > 0) {
                                    // The URL is final so the click listener can capture it.
                                    final String url = box.getString("u");
                                    TextView boxWebsite = (TextView) topView.findViewById(R.id.txtWebsite);
                                    boxWebsite.setText(" " + getString(R.string.sett_www));
                                    boxWebsite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.link_icon, 0, 0, 0);
                                    boxWebsite.setPaintFlags(boxWebsite.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                    boxWebsite.setVisibility(View.VISIBLE);
                                    boxWebsite.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent mintent = new Intent(Intent.ACTION_VIEW);
                                            mintent.setData(Uri.parse(url));
                                            try {
                                                startActivity(mintent);
                                            } catch (ActivityNotFoundException e) {
                                                // When no activity handles ACTION_VIEW for the URL,
                                                // it is handed to Utils.viewInBrowser.
                                                Utils.viewInBrowser(mActivity, url);
                                            }
                                        }
                                    });
                                }
                            } catch (ParseException e) {
                            } catch (JSONException e) {
                                Log.e("log_tag", "Error creating Box object " + e.toString());
                            }
                        }
                        prepareRoundGames();
                    }
                    // dismiss the progress dialog
                    if (dialog != null) {
                        // The dialog is made cancelable first, and dismissed only while it is
                        // showing and an activity is held.
                        dialog.setCancelable(true);
                        if (mActivity != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            }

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
                            timeText.setText(gameTimeFormat.format(UKDate));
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

    	
    	/**
    	 * Column 0 of each row is a team ID. A value of 0 or less marks a group header, with its
    	 * name in column 1, and adds a spacer row after it.
    	 */
    	void addTableRow(int leagueType,  int resTable, int resTableSpacer, JSONArray tmpArr){
    		try {
    			int teamID = Integer.parseInt(tmpArr.getString(0));
				View currView;
				
				if(teamID > 0){
					currView = LayoutInflater.from(mActivity).inflate(resTable, null, false);
					
					TextView playedText = currView.findViewById(R.id.played);
					
					TextView pointsText = currView.findViewById(R.id.points);
				    TextView posText = currView.findViewById(R.id.pos);
					TextView nameText = currView.findViewById(R.id.name);
					TextView winsText = currView.findViewById(R.id.wins);
					TextView lostText = currView.findViewById(R.id.lost);

					switch(leagueType){
						case 22:
							pointsText.setText(tmpArr.getString(9));
						// Fall-through is deliberate. Type 22 sets points from column 9 and then
						// runs the type 18 code, and the leagueType check keeps 18's column-8
						// points from overwriting it.
						case 18:
							posText.setText(tmpArr.getString(1));
							nameText.setText(tmpArr.getString(2));
							playedText.setText(tmpArr.getString(3));
							winsText.setText(tmpArr.getString(4));
							lostText.setText(tmpArr.getString(6));
							if(leagueType == 18){
								pointsText.setText(tmpArr.getString(8));
							}
							break;
						case 5:
							posText.setText(tmpArr.getString(1));
							nameText.setText(tmpArr.getString(2));
							playedText.setText(tmpArr.getString(3));
							winsText.setText(tmpArr.getString(4));
							lostText.setText(tmpArr.getString(6));
							pointsText.setText(tmpArr.getString(9));
							break;
						case 4:
							TextView winsOText = currView.findViewById(R.id.winsO);
							TextView lostOText = currView.findViewById(R.id.lostO);

							posText.setText(tmpArr.getString(1));
							nameText.setText(tmpArr.getString(2));
							playedText.setText(tmpArr.getString(3));
							winsText.setText(tmpArr.getString(4));
							winsOText.setText(tmpArr.getString(9));
							lostOText.setText(tmpArr.getString(10));
							lostText.setText(tmpArr.getString(6));
							pointsText.setText(tmpArr.getString(8));
							break;
						// In this layout column 2 holds a flag image name, so name and stats sit
						// one column later than in the other layouts.
						case -1:
							posText.setText(tmpArr.getString(1) + ".");
		
							//Flag
							String imgName = tmpArr.getString(2);
							if(imgName.length() > 0){
								ImageView imageView = currView.findViewById(R.id.img);
								imageView.setVisibility(View.VISIBLE);
								
								String imageURL = ActIntro.countryImagesPath + imgName;
								
								imageView.setTag(imageURL);
								((App) mActivity.getApplicationContext()).getImgLoader().displayImage(imageURL, imageView);
							}
							
							nameText.setText(tmpArr.getString(3));
							playedText.setText(tmpArr.getString(4));
							winsText.setText(tmpArr.getString(5));
							lostText.setText(tmpArr.getString(6));
							
							break;
						// Default layout: draws in column 5, score in 7 and points in 8.
						default:
							TextView drawsText = currView.findViewById(R.id.draws);
							TextView scoreText = currView.findViewById(R.id.score);

							posText.setText(tmpArr.getString(1));
							nameText.setText(tmpArr.getString(2));
							playedText.setText(tmpArr.getString(3));
							winsText.setText(tmpArr.getString(4));
							drawsText.setText(tmpArr.getString(5));
							lostText.setText(tmpArr.getString(6));
							scoreText.setText(tmpArr.getString(7));
							pointsText.setText(tmpArr.getString(8));
							break;
					}
					
					// Highlights the rows of the two teams in the selected event.
					if(teamID == nTeam1 || teamID == nTeam2){
						currView.setBackgroundColor(getResources().getColor(R.color.white_gray_t));
					}
				} else {
					currView = LayoutInflater.from(mActivity).inflate(R.layout.table_item_group, null, false);

					TextView groupName = currView.findViewById(R.id.groupName);
					groupName.setText(tmpArr.getString(1));
				}
				leagueTable.addView(currView);

				if(teamID < 1){
					currView = LayoutInflater.from(mActivity).inflate(resTableSpacer, null, false);
					leagueTable.addView(currView);
				}						
			} catch (JSONException e) {
				Log.e("log_tag", "Error creating guide object " + e.toString());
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

        /**
         * This indexes the current winter task's jsonData. Each load resets it, and the left and
         * right arrows step it.
         */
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

        /**
         * Static and shared across instances. It is reloaded from preferences on each
         * onCreateView, and the value 2 selects the 12-hour patterns.
         *
         * Static, so the value is shared by every FragSingle instance.
         *
         * It is static, so every FragSingle sees the same value. Fighter units treat 1 as metric.
         */
        private static int timeFormat;

        /**
         * These are static, so every FragSingle instance shares them. Both must be non-null before
         * createButton runs.
         */
        public static ArrayList<String> selectedTimes;
        public static ArrayList<Long> selectedTimeIDs;

        /**
         * Sends a reminder to the external server off the UI thread. Nothing runs on completion,
         * and the result is always null.
         */
        private class StoreUserReminder extends AsyncTask<Object, Object, Object> {

            private FragTVSingle mActivity;
            String uniqueID;
            int nType;

            public StoreUserReminder(FragTVSingle PActivity, String uID, int nType) {
                this.mActivity = PActivity;
                this.uniqueID = uID;
                this.nType = nType;
            }

            @Override
            protected AdpGuide doInBackground(final Object... params) {
                // IDs of length 0 or 1 are not sent. A null uniqueID throws here.
                if (this.uniqueID.length() > 1) {
                    ((App) mActivity.getApplicationContext()).getExternalServerObj().storeUserReminder(this.uniqueID, nType);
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

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // mParentActivity must be assigned before the view is created, because it is used
            // right away.
            eventChanged = false;
            ObjGuide guide = ((App) mParentActivity.getApplicationContext()).getSelectedGuide();

            boolean withLogo = true;
            // Team logos are shown either when the global setting is on or for guide types 8, 23
            // and 24. Both layouts must contain every id looked up below, since none of the
            // lookups are checked.
            if ((ActIntro.displayTeamImages || (guide != null && (guide.typeID == 8 || guide.typeID == 23 || guide.typeID == 24)))) {
                topView = inflater.inflate(R.layout.activity_frag_tvsingle, container, false);
                withLogo = true;
            }
            else {
                topView = inflater.inflate(R.layout.activity_frag_tvsingle_no_logo, container, false);
                withLogo = false;
            }

            adContainer = (LinearLayout) topView.findViewById(R.id.banner);
            adContainer2 = (LinearLayout) topView.findViewById(R.id.banner2);

            txtRemind = (TextView) topView.findViewById(R.id.txtReminder);

            txtShareText = (TextView) topView.findViewById(R.id.txtSportFB);

            matchInfo = (LinearLayout) topView.findViewById(R.id.matchInfo);
            winterInfo = (LinearLayout) topView.findViewById(R.id.winterInfo);
            motoInfo = (LinearLayout) topView.findViewById(R.id.motoInfo);
            layoutGuideInfo = (LinearLayout) topView.findViewById(R.id.layoutGuideInfo);
            layGameTime = (LinearLayout) topView.findViewById(R.id.layGameTime);

            txtLeagueTitle = (TextView) topView.findViewById(R.id.txtLeagueTitle);
            txtGroup = (TextView) topView.findViewById(R.id.txtLeagueGroup);
            txtVenue = (TextView) topView.findViewById(R.id.txtLeagueVenue);

            txtTeam1 = (TextView) topView.findViewById(R.id.txtTeam1);
            txtTeam2 = (TextView) topView.findViewById(R.id.txtTeam2);

            txtTeamPos1 = (TextView) topView.findViewById(R.id.txtTeamPos1);
            txtTeamPos2 = (TextView) topView.findViewById(R.id.txtTeamPos2);

            txtGameTime = (TextView) topView.findViewById(R.id.txtGameTime);
            txtGameCounter = (TextView) topView.findViewById(R.id.txtGameCounter);
            txtOtherGuides = (TextView) topView.findViewById(R.id.txtOtherGuides);

            imgTeam1 = (CircleImageView) topView.findViewById(R.id.imgTeam1);
            imgTeam2 = (CircleImageView) topView.findViewById(R.id.imgTeam2);

            btnFollowTeam1 = (Button) topView.findViewById(R.id.btnFollowTeam1);
            btnFollowTeam2 = (Button) topView.findViewById(R.id.btnFollowTeam2);

            txtInfoText = (TextView) topView.findViewById(R.id.txtInfoText);

            layoutCycling = (LinearLayout) topView.findViewById(R.id.layoutCycling);
            layoutGolf = (LinearLayout) topView.findViewById(R.id.layoutGolf);

            txtMotoTitle = (TextView) topView.findViewById(R.id.txtMotoTitle);
            txtMotoDates = (TextView) topView.findViewById(R.id.txtMotoDates);

            txtNextEventQ = (TextView) topView.findViewById(R.id.nextEventQ);
            txtNextEventR = (TextView) topView.findViewById(R.id.nextEventR);

            txtGolfPrice = (TextView) topView.findViewById(R.id.txtGolfPrice);
            txtGolfPar = (TextView) topView.findViewById(R.id.txtGolfPar);

            imgCycling1 = (ImageView) topView.findViewById(R.id.cycling1);
            imgCycling2 = (ImageView) topView.findViewById(R.id.cycling2);
            cyclingImgLay1 = (RelativeLayout) topView.findViewById(R.id.cyclingImgLay1);
            cyclingImgLay2 = (RelativeLayout) topView.findViewById(R.id.cyclingImgLay2);
            btnCyclingInfo = (CircleImageView) topView.findViewById(R.id.cyclingInfoBtn);

            btnLeft = (Button) topView.findViewById(R.id.btnLeft);
            btnRight = (Button) topView.findViewById(R.id.btnRight);

            winterLeague = (TextView) topView.findViewById(R.id.winterLeague);
            winterTitle = (TextView) topView.findViewById(R.id.winterTitle);
            winterDate = (TextView) topView.findViewById(R.id.winterDate);
            winterTimes = (TextView) topView.findViewById(R.id.winterTimes);

            // Reset to visible first, then hidden when there is no logo, so both layouts end in a
            // known state.
            imgTeam1.setVisibility(View.VISIBLE);
            imgTeam2.setVisibility(View.VISIBLE);
            if (!withLogo) {
                imgTeam1.setVisibility(View.GONE);
                imgTeam2.setVisibility(View.GONE);
            }

            stationLogo = (ImageView) topView.findViewById(R.id.imgStation);
            playOnMedia = (ImageView) topView.findViewById(R.id.imgStationPlay);

            btnFollowTeam1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String teamName = ((App) mParentActivity.getApplicationContext()).getTeam1Name();
                    // Tag sign rule for follow buttons: a positive tag means the team is followed.
                    // Any other value takes the follow branch. The tag must hold an Integer before
                    // the first click, or unboxing throws.
                    if ((Integer) btnFollowTeam1.getTag() > 0) {
                        // The tag is negated before removeTeamFollow is called, so the call
                        // receives the negative value.
                        btnFollowTeam1.setTag((Integer) btnFollowTeam1.getTag() * -1);
                        btnFollowTeam1.setBackground(getResources().getDrawable(R.drawable.btn_follow));
                        btnFollowTeam1.setText(getString(R.string.btn_follow));
                        ((App) mParentActivity.getApplicationContext()).getDSObj().removeTeamFollow((Integer) btnFollowTeam1.getTag());
                        Toast.makeText(mParentActivity.getApplicationContext(), teamName + " " + mParentActivity.getApplicationContext().getString(R.string.follow_team_removed_text), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        if (((App) mParentActivity.getApplicationContext()).getDSObj().getFollowTeamsCount() < ActIntro.MAX_FOLLOW_COUNT) {
                            // The button stays disabled while LoadTeamCountry runs, so repeated
                            // taps cannot start more requests.
                            btnFollowTeam1.setEnabled(false);
                            new LoadTeamCountry(mParentActivity, (Integer) btnFollowTeam1.getTag(), teamName, btnFollowTeam1).execute(new Object[]{null});
                        }
                        else {
                            Toast.makeText(mParentActivity.getApplicationContext(), mParentActivity.getApplicationContext().getString(R.string.follow_max_teams_reached), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            btnFollowTeam2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String teamName = ((App) mParentActivity.getApplicationContext()).getTeam2Name();
                    if ((Integer) btnFollowTeam2.getTag() > 0) {
                        btnFollowTeam2.setTag((Integer) btnFollowTeam2.getTag() * -1);
                        btnFollowTeam2.setBackground(getResources().getDrawable(R.drawable.btn_follow));
                        btnFollowTeam2.setText(getString(R.string.btn_follow));
                        ((App) mParentActivity.getApplicationContext()).getDSObj().removeTeamFollow((Integer) btnFollowTeam2.getTag());
                        Toast.makeText(mParentActivity.getApplicationContext(), teamName + " " + mParentActivity.getApplicationContext().getString(R.string.follow_team_removed_text), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        if (((App) mParentActivity.getApplicationContext()).getDSObj().getFollowTeamsCount() < ActIntro.MAX_FOLLOW_COUNT) {
                            btnFollowTeam2.setEnabled(false);
                            new LoadTeamCountry(mParentActivity, (Integer) btnFollowTeam2.getTag(), teamName, btnFollowTeam2).execute(new Object[]{null});
                        }
                        else {
                            Toast.makeText(mParentActivity.getApplicationContext(), mParentActivity.getApplicationContext().getString(R.string.follow_max_teams_reached), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            teamsFormH = (LinearLayout) topView.findViewById(R.id.teamsFormH);
            teamsFormA = (LinearLayout) topView.findViewById(R.id.teamsFormA);

            layoutGuideInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectedGuide must be set whenever allowChannelPick is true.
                    if (allowChannelPick) {
                        mParentActivity.showGuidesPicker(selectedGuide.gameID, selectedGuide.uniqueID, getString(R.string.filter_guide_pick));
                    }
                }
            });

            SharedPreferences cookieCommon = ((App) mParentActivity.getApplicationContext()).getCookieCommon();
            // The preference defaults to true when it is missing.
            boolean cookieTimeFormat = cookieCommon.getBoolean("timeFormat", true);
            timeFormat  = Utils.getTimeformatID(cookieTimeFormat);

            return topView;
        }

        /**
         * Adds one round reminder button for a point `time` seconds before kick-off. `count` is
         * the button's position in the row. If gameDateTime does not parse, only a log line is
         * written and no button is added.
         */
        void createButton(int count, int time) {

            try {

                SimpleDateFormat mainFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                Calendar mainCal1 = Calendar.getInstance();
                mainCal1.setTimeInMillis(System.currentTimeMillis());
                // gameDateTime must match "yyyy-MM-dd HH:mm". mainCal1 holds kick-off and is later
                // used as the reminder's game time.
                mainCal1.setTime(mainFormat.parse(selectedGuide.gameDateTime));
                SimpleDateFormat grabFormat = new SimpleDateFormat("HH:mm");
                if (timeFormat == 2) {
                    // In 12-hour mode the pattern embeds HTML, so Html.fromHtml puts am/pm in
                    // small text on a second line.
                    grabFormat = new SimpleDateFormat("h:mm'<br><small>'a'</small>'");
                }

                Calendar mainCal2 = Calendar.getInstance();
                mainCal2.setTimeInMillis(System.currentTimeMillis());
                mainCal2.setTime(mainFormat.parse(selectedGuide.gameDateTime));
                mainCal2.add(Calendar.SECOND, -time);
                String buttonTime = grabFormat.format(mainCal2.getTime());

                // catCal equals mainCal2, the kick-off minus `time`. The alarm fires at this
                // instant, while mainCal2 only feeds the label.
                Calendar catCal = Calendar.getInstance();
                catCal.setTimeInMillis(System.currentTimeMillis());
                catCal.setTime(mainFormat.parse(selectedGuide.gameDateTime));
                catCal.add(Calendar.SECOND, -time);

                boolean alreadySelected = selectedTimes.contains(buttonTime);

                final Button myButton = new Button(mParentActivity);
                myButton.setText(Html.fromHtml(buttonTime));
                // The view id is the offset in seconds, so each offset gives one id in the row.
                myButton.setId(time);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
                params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
                // The 20-pixel left margin goes only between buttons, never before the first one.
                if (count > 0) {
                    params.setMargins(20, 0, 0, 0);
                }
                myButton.setLayoutParams(params);
                myButton.setGravity(Gravity.CENTER);
                if (alreadySelected) {
                    myButton.setBackground(getResources().getDrawable(R.drawable.round_button_selected));
                    myButton.setTextColor(getResources().getColor(R.color.white));
                    // selectedTimes and selectedTimeIDs are parallel lists: the index of the label
                    // in one gives the reminder id in the other. Storing that id negated marks the
                    // button as already set.
                    myButton.setTag(-selectedTimeIDs.get(selectedTimes.indexOf(buttonTime)));
                }
                else {
                    myButton.setBackground(getResources().getDrawable(R.drawable.round_button_normal));
                    myButton.setTextColor(getResources().getColor(R.color.sporter));
                    myButton.setTag(Long.parseLong(String.valueOf(time)));
                }
                myButton.setTextSize(14.0f);
                myButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Any click marks the event as changed, even when the insert fails.
                        eventChanged = true;
                        // The tag's sign decides the action. A negative tag is a stored reminder's
                        // row id, negated. A positive tag is the offset in seconds, with nothing
                        // stored yet. Every setTag here stores a Long, which this cast requires.
                        long tag = (Long) v.getTag();
                        int checkTag = (int) tag;
                        if (checkTag < 0) {
                            checkTag = Math.abs(checkTag);
                            ((App) mParentActivity.getApplicationContext()).getDSObj().deleteReminder(checkTag);
                            myButton.setBackground(getResources().getDrawable(R.drawable.round_button_normal));
                            myButton.setTextColor(getResources().getColor(R.color.sporter));
                            // After removal the tag goes back to the positive offset, so the next
                            // click adds a fresh reminder.
                            myButton.setTag((long) time);
                            Toast.makeText(mParentActivity, (getString(R.string.notification) + " " + getString(R.string.removed)), Toast.LENGTH_SHORT).show();
                        }
                        else {
                            SimpleDateFormat mainFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                            // The reminder stores the offset in minutes. For example, kick-off
                            // 20:00 and time 900 give an alarm at 19:45 and a stored offset of 15.
                            long insertID = ((App) mParentActivity.getApplicationContext()).getDSObj().addReminder(selectedGuide.uniqueID, selectedGuide.gameTitle, selectedGuide.gameText, selectedGuide.gameLength,
                                    mainFormat.format(mainCal1.getTime()), mainFormat.format(catCal.getTime()), checkTag / 60, selectedGuide.typeID, selectedGuide.stationID, selectedGuide.gameID, selectedGuide.leagueID, selectedGuide.hasLeagueLadder);
                            // Only a positive insert id counts as stored. Otherwise no alarm is
                            // set, the lists are unchanged and the button stays unselected.
                            if (insertID > 0) {

                                Intent intent = new Intent(mParentActivity, MyReceiver.class);

                                Bundle bundle = new Bundle();
                                bundle.putString("reminderID", "" + insertID);
                                bundle.putString("channel", selectedGuide.stationName);
                                bundle.putString("gameTitle", selectedGuide.gameTitle);
                                bundle.putString("gameText", selectedGuide.gameText);
                                bundle.putString("gameTime", selectedGuide.gameTime);
                                // This extra always uses 12-hour format, whatever the user
                                // setting.
                                bundle.putString("gameTime2", new SimpleDateFormat("h:mma").format(mainCal1.getTime()));
                                bundle.putInt("typeID", selectedGuide.typeID);
                                bundle.putInt("stationID", selectedGuide.stationID);
                                bundle.putString("gameDate", selectedGuide.gameDate);
                                bundle.putString("gameDateTime", selectedGuide.gameDateTime);
                                bundle.putString("uniqueID", selectedGuide.uniqueID);
                                bundle.putInt("gameLength", selectedGuide.gameLength);
                                bundle.putInt("gameID", selectedGuide.gameID);
                                bundle.putInt("leagueID", selectedGuide.leagueID);
                                // The flag is passed as 1 or 0, not as a boolean extra.
                                if (selectedGuide.hasLeagueLadder) {
                                    bundle.putInt("hasLeagueLadder", 1);
                                }
                                else {
                                    bundle.putInt("hasLeagueLadder", 0);
                                }
                                intent.putExtras(bundle);

                                // The request code is the row id, so each reminder gets its own
                                // PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras if that
                                // id is reused.
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(mParentActivity, (int) insertID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                AlarmManager alarmManager = (AlarmManager) mParentActivity.getSystemService(Context.ALARM_SERVICE);
                                alarmManager.set(AlarmManager.RTC_WAKEUP, catCal.getTimeInMillis(), pendingIntent);

                                myButton.setTag(-insertID);
                                myButton.setBackground(getResources().getDrawable(R.drawable.round_button_selected));
                                myButton.setTextColor(getResources().getColor(R.color.white));

                                selectedTimes.add(myButton.getText().toString());
                                selectedTimeIDs.add(insertID);

                                // "k" counts hours 1 to 24, so midnight shows as 24:00 here.
                                SimpleDateFormat timeFormat12 = new SimpleDateFormat("k:mm");
                                if (FragTVSingle.FragSingle.timeFormat == 2) {
                                    timeFormat12 = new SimpleDateFormat("h:mma");
                                }
                                Toast.makeText(mParentActivity, (getString(R.string.notification) + " " + selectedGuide.stationName + " " + getString(R.string.filter_time_at) + " " + timeFormat12.format(catCal.getTime()) + " " + getString(R.string.added)), Toast.LENGTH_LONG).show();

                                // Type 0 is sent for a newly added reminder.
                                new StoreUserReminder(mParentActivity, selectedGuide.uniqueID, 0).execute(new Object[]{null});
                            }
                        }
                        int rateRemind = ((App) mParentActivity.getApplicationContext()).getCookieCommon().getInt("rateRemind", 0);
                        // This counts every reminder click, adds and removals alike. Starting from
                        // 0, clicks 1 to 25 raise the value to 25, and click 26 shows the rate
                        // dialog without counting further. A negative value is never changed, so
                        // counting stops.
                        if (rateRemind > 24) {
                            FragSingle.this.showRateDialog();
                        }
                        else if (rateRemind > -1) {
                            SharedPreferences.Editor cookieCommonEdit = ((App) mParentActivity.getApplicationContext()).getCookieCommon().edit();
                            cookieCommonEdit.putInt("rateRemind", rateRemind + 1);
                            cookieCommonEdit.commit();
                        }
                    }
                });
                ((LinearLayout) topView.findViewById(R.id.layParentButtons)).addView(myButton);

            }
            catch (ParseException e) {
                Log.e("log_tag", "createButton: " + e.toString());
            }
        }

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

        /**
         * Renders the data fetched for one guide entry onto FragSingle's views. gameID, leagueID
         * and subID decide which branch applies, and the JSON fields hold the payload.
         * onPostExecute runs on the main thread, so it may touch views directly.
         *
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

	class ViewPagerAdapter extends FragmentPagerAdapter {
		private final List<Fragment> mFragmentList = new ArrayList<>();
		private final List<String> mFragmentTitleList = new ArrayList<>();

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragmentList.get(position);
		}

		@Override
		public int getCount() {
			return mFragmentList.size();
		}

		public void addFragment(Fragment fragment, String title) {
			mFragmentList.add(fragment);
			mFragmentTitleList.add(title);
		}

		/**
		 * Titles must stay index-aligned with fragments, so both lists are inserted at the same
		 * index.
		 */
		public void addFragmentAt(Fragment fragment, String title, int atIndex) {
			mFragmentList.add(atIndex, fragment);
			mFragmentTitleList.add(atIndex, title);
			notifyDataSetChanged();
		}


		/**
		 * Deliberately empty, so a page is never detached when it leaves the offscreen range.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are kept alive; nothing is destroyed here.
		}

		/**
		 * Returning the current index lets notifyDataSetChanged() move existing pages after an
		 * insert. Pages no longer in the list are dropped.
		 */
		@Override
		public int getItemPosition(Object object) {
			int index = mFragmentList.indexOf(object);
			if (index < 0) {
				return POSITION_NONE;
			} else {
				return index;
			}
		}

		/**
		 * Keying pages by object identity instead of position lets an inserted fragment get its
		 * own instance. Otherwise the fragment cached for that position would be reused.
		 */
		@Override
		public long getItemId(int position) {
			return System.identityHashCode(mFragmentList.get(position));
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mFragmentTitleList.get(position);
		}
	}

	class LoadGameGuides extends AsyncTask<Object, Object, Object> {
		private FragTVSingle mActivity = null;
		private int gameID = 0;
		private String activeGuideID = "";
		private String pickedTeams = "";
		
		public LoadGameGuides(FragTVSingle a, int pickedGameID, String activeGuideUID, String pickedGameTeams) {
			mActivity = a;
			gameID = pickedGameID;
			activeGuideID = activeGuideUID;
			pickedTeams = pickedGameTeams;
		}
		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<Object> doInBackground(Object... params) {
			// The list is stored in App before it is filled. The dialog's click handler reads it
			// back from there by index.
			List<Object> gameRounds = new ArrayList<Object>();
			((App) mActivity.getApplicationContext()).setGameRoundsList(gameRounds);

			int dateFormatId = Utils.getTimeformatID(((App) mActivity.getApplicationContext()).getCookieCommon().getBoolean("timeFormat", true));
		
			String myStations = "";
			int onlyMine = ((App) mActivity.getApplicationContext()).getCookieCommon().getInt("onlyMyStations", 1);
			// The default of 1 means the filter applies unless turned off. Only station IDs above
			// 0 are joined; IDs 3 and 7 give "3,7".
			if (onlyMine == 1) {
				String theUnselectedSites = "";
				int curSelStation = 0;
				
				for (int ii= 0; ii< ((App) mActivity.getApplicationContext()).getArraySelectedStations().size(); ii++) {
					curSelStation = ((App) mActivity.getApplicationContext()).getDSObj().getStationID(((App) mActivity.getApplicationContext()).getArraySelectedStations().get(ii).toString());
					
					if (curSelStation>0) {
						if (theUnselectedSites.length()>0) {
							theUnselectedSites += ",";
						}
						theUnselectedSites += Integer.toString(curSelStation);
					}
		        }
				
				myStations = "";
				// If no station resolves, myStations stays empty.
				if (theUnselectedSites.length()>0) {
					 myStations = ((App) mActivity.getApplicationContext()).getDSObj().getGuideUnselectedSites(theUnselectedSites);
				}
			}
				
			JSONArray jArr = ((App) mActivity.getApplicationContext()).getExternalServerObj().getGameGuides(gameID, myStations, ActIntro.dateTimeZone, dateFormatId);
			
			if (jArr!=null) {
				ObjGuide g = null;
				// Locale.US keeps the pattern's digits independent of the device locale.
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
				df.setTimeZone(TimeZone.getTimeZone(((App) mActivity.getApplicationContext()).getDBZone()));

				for (int ii=0; ii<jArr.length(); ii++) {
					// A malformed entry is logged and skipped; the rest still load. A null array
					// yields an empty list.
					try {
						g = new ObjGuide(jArr.getJSONObject(ii), df);
						g.isFavorite = ((App) mActivity.getApplicationContext()).getDSObj().isGuideFavorite(g.uniqueID);
						gameRounds.add(g);
					} catch (JSONException e) {
						Log.e("log_tag", "Error creating games guide object "+e.toString());
					}
				}
			}
			return gameRounds;
		}

		@Override
		protected void onPostExecute (Object response) {
			List<Object> gameRounds = (List<Object>) response;

			List<String> items = new ArrayList<String>();
			int checkedIndex = -1;
			ObjGuide g = null;
			for (int ii=0; ii<gameRounds.size(); ii++) {
				g = ((ObjGuide) gameRounds.get(ii));
				
				// An empty uniqueID never preselects. If nothing matches, checkedIndex stays -1
				// and no item is checked.
				if ((g.uniqueID.length()>0) && (g.uniqueID.equals(activeGuideID))) {
					checkedIndex = ii;
				}
				// Items are added in gameRounds order, so a clicked index maps straight back to
				// its guide.
				items.add(((App) mActivity.getApplicationContext()).getDSObj().getStationName(g.stationID));
			}
			
		    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		    builder.setTitle(pickedTeams);
		    builder.setSingleChoiceItems(items.toArray(new CharSequence[items.size()]), checkedIndex, new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int item) {
		        	
		        	@SuppressWarnings("unchecked")
					List<Object> rounds = ((App) mActivity.getApplicationContext()).getGameRoundsList();
		        	try {
		        		ObjGuide g = (ObjGuide) rounds.get(item);
		        		if (g!=null) {
		        			// The intent is taken before finish() so the same screen can be
		        			// restarted with the newly selected guide.
		        			Intent intent = mActivity.getIntent();
		        			mActivity.finish();
		        			((App) mActivity.getApplicationContext()).setSelectedGuide(g);
		        			((App) mActivity.getApplicationContext()).setActiveGuideListIndex(-1);
		                    startActivity(intent);  
		        		}
		            } catch (Exception e) {
		                Log.e("log_tag", "Error creating games guide object "+e.toString());
		            }
		            
		            dialog.dismiss();
		        }
		    });
			// Skip the dialog if the activity is already closing.
			if (!mActivity.isFinishing()) {
		    	builder.create().show();
		    }
		}

	}		

}
