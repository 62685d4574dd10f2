package solrator.mobile2ds.com;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * Shows one guide entry as tabs. The first tab is always the FragSingle info page, and the other
 * tabs depend on the entry's type and IDs.
 */
public class FragTVSingle extends AppCompatActivity {

    /**
     * True only between onResume and onPause.
     */
    protected boolean mActive = false;
    protected boolean removeChannel = true;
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
    private static ViewPager viewFragPager;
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
                    if (((App) getApplicationContext()).getDSObj().getFollowLeaguesCount() <= ActIntro.MAX_FOLLOW_COUNT) {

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
                                .putExtra(CalendarContract.Events.TITLE, Html.escapeHtml(objGuide.cellText).toString())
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

}
