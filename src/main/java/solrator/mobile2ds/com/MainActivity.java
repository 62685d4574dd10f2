/*
 * Sets up the main screen of a TV sports guide: a toolbar, a left drawer of sport types, a right
 * drawer holding station lists and follow panels, and floating buttons that switch filters. All of
 * these drive one TVGuideFragment held in fragments. Filter choices such as onlyMyStations and
 * sportTypeG are stored in the App's getCookieCommon preferences, so they survive restarts. Each
 * change ends by calling reloadGrid on the active fragment. Many views and flags are static so
 * other classes can reach them. onCreate must run before any handler fires, because every handler
 * reads the views and the fragment it assigns.
 */
package solrator.mobile2ds.com;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.format.Time;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import de.hdodenhof.circleimageview.CircleImageView;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views and flags are kept as fields so the click and drawer listeners created in onCreate can
 * read and change them after onCreate returns.
 *
 * Switches the screen between two modes held in the static masterList: 0 shows the TV station
 * lists in the side panel, 1 shows the follow view. openFollowView and goBackFromFollow flip the
 * mode and toggle the navigation headers, station lists, floating buttons and the panels of the
 * active TVGuideFragment, with setStationListViews picking which station list is visible.
 * setFollowFilter reads saved filter values from the app's shared preferences into
 * ActIntro.guideListType, myFilterID and myFilterName, and marks the league or team button active
 * through tag 1 and a dark tint; resetFollowFilter clears those fields and restores light tints.
 * Most methods dereference the views and buttons without checks, so they must already be bound.
 *
 * Builds the main screen's navigation drawer and the "follow" trees of leagues or teams, and keeps
 * the TV guide fragment in step with the date, the device orientation and the chosen sport filter.
 * Both tree builders read grouped rows from the app's data object and turn them into country,
 * category and item nodes for an AndroidTreeView. The drawer's sport list is built by
 * fillAllSportTypes and then marked by clearAllMenuItemsIcon. Both rely on the static arrayGenres
 * holding menu ids in the same order as the menu items. onResume ties these together on each
 * return to the screen, and static fields such as masterList, active_fragment and ctx are shared
 * by every instance and listener.
 *
 * Runs the main TV guide screen: it owns the drawers, the toolbar search and delete actions, and
 * sends user and intent events to the TVGuideFragment held in fragments[active_fragment]. Most
 * state is static (drawer, lists, menu items, search flags, ctx), so callbacks and other classes
 * reach it without an instance, and none of it is usable before the views and menu exist. Opening
 * a guide stores the chosen ObjGuide in the App object and starts FragTVSingle; on return,
 * onActivityResult rebuilds that row's reminder text and asks the fragment to redraw it. Other
 * request codes trigger grid reloads or refills of the league and team trees.
 *
 * Keeps static references (context, a blocking progress dialog, three floating buttons and a
 * search flag) that the nested TVGuideFragment reads while it shows a guide paged by day. onResume
 * builds the list of dates and inflates one page per date into the ViewPager. Each page has a
 * paging list that starts a LoadGuideTask for more rows unless the blocking dialog is showing.
 * onActivityCreated places the floating buttons above the banner ad and then calls clearGridData,
 * which resets the paging counters and binds a fresh AdpGuide to the selected day's list.
 * clearFollowGrid does the same for the follow list and fills in the header for the followed
 * league or team.
 *
 * Builds the TV guide screen that MainActivity hosts: a list of guide pages, one per date, with
 * filter bars, and a follow list of leagues or teams, all wired up in one onCreateView. Each
 * control reads or writes shared state (fields of this fragment, statics of MainActivity and
 * ActIntro, and the app's common SharedPreferences). It then triggers a refresh: reloadGrid for
 * the guide, or clearFollowGrid for the follow list, chosen by masterList. A date can be picked by
 * swiping the pager or by tapping a date tab, and both paths call setSelectedDate before
 * reloading. Flags keep callbacks from running when they should not: skipTapEventExec for tab
 * changes, disableOnPageSelectedExecution for page changes, mIsSpinnerFirstCall for the spinner,
 * and isPressed for the switch.
 *
 * Suppresses the deprecation warnings from calls such as Resources.getColor(int), which the tab
 * styling loop below uses.
 *
 * Drives the TV-guide screen: a host activity keeps a few static values (a context, the search and
 * delete menu items and a search flag), and the nested fragment reads them to redraw its controls.
 * The fragment tracks a category filter (selectedFilter 0 to 3), a time-of-day filter
 * (selectedDayFilter 0 to 3), a date index and a category value, and turns these into button
 * selection, panel visibility, date tabs, single-row refreshes, an empty-result panel and a
 * favourite-sports dialog. The selected value, the date and the date index are static, so every
 * fragment instance shares them. The flags skipTapEventExec and disableOnPageSelectedExecution are
 * raised around tab and page changes made in code and lowered right after.
 *
 * Holds static state that the nested fragment reads directly, so these fields must be set before
 * the fragment methods that use them run.
 *
 * Shows a TV sports guide screen whose nested TVGuideFragment lists guide entries and followed
 * games. MainActivity keeps static UI handles (drawer, right navigation view, toolbar and its
 * right menu item) and flags such as isSearchActive, and the fragment reads them directly.
 * reloadGrid sets panel visibility for the current filter and single-station mode, clears the grid
 * and may start a LoadGuideTask. LoadFollowTask fetches followed games page by page on a
 * background thread and hands them to the paging list. Paging state (loadRowF, pagerF,
 * emptyResCounter) lives in the fragment, and each finished follow load advances it, so every new
 * task continues from where the previous one stopped.
 *
 * Loads one page of TV guide entries in a background task and turns them into ObjGuide rows for
 * the guide list. LoadGuideTask.doInBackground first reads the user's filters from preferences and
 * the database helper: the station list, favourite categories, and followed leagues or teams. It
 * then picks one server request by selectedFilter: favourites, reminders, best, or the paged
 * all-stations guide, single-station guide or search. Each returned row is marked as disabled, in
 * progress, favourite or reminded, and on the first page the category counters go into
 * lstTypeCounter. Static fields of MainActivity and TVGuideFragment carry state between runs, and
 * loadRow moves forward with every default-branch run.
 *
 * Shared static state of the activity and a nested fragment whose background task loads
 * TV guide entries from the database and the external server, then builds the guide list.
 *
 * Hosts the TV guide screen and its two background loaders. In TVGuideFragment, LoadGuideTask
 * blocks the screen while it loads a page of guides. When the page arrives it updates the toolbar
 * and, on the first page only, the side menus. It then binds an AdpGuide to the list of the
 * selected date page and feeds it pages of guides, or shows an empty-state message, and offers
 * retry or exit when the result is null. LoadGameGuides fetches the guides of one game from the
 * external server, filtered by the user's stations, and opens a single-choice dialog of station
 * names whose click opens that guide. The toolbar, station lists, ctx and blocking dialog are
 * static and shared by every instance.
 */
@SuppressWarnings({"deprecation","ConstantConditions"})
public class MainActivity extends AppCompatActivity {
    /**
     * Indexed by active_fragment. With a size of one, FRAG_GUIDE (0) is the only valid index, and
     * onCreate fills it from the layout.
     *
     * The slot may be null; openFollowView, goBackFromFollow and the league and team branches of
     * setFollowFilter skip all fragment work in that case.
     *
     * Has a single slot, so active_fragment must stay 0 to index it.
     */
    public Fragment[] fragments = new Fragment[1];
    /**
     * Set to true at the end of onResume; the tree listeners check it through getIsActive before
     * asking the guide fragment to reload.
     */
    protected boolean mActive = false;
    /**
     * True for 2000 ms after a back press that armed exit; a second press in that window exits.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private static final int FRAG_GUIDE = 0;
    /**
     * Base page size for follow loads: LoadFollowTask uses it as is, or five times it (100) in
     * guide-only mode.
     *
     * Page size. It sets the row count requested per page, how far loadRow moves after each
     * default-branch load, and the length below which an empty filler cell is appended.
     *
     * Page size for paging: a load returning fewer guides than this (for example 13 < 20) is
     * treated as the last page and closes paging on the list.
     */
    private static int PAGE_ITEMS = 20; // results on single screen
    /**
     * Index into fragments; with a one-slot array only 0 is valid, and every method casts that
     * slot to TVGuideFragment.
     *
     * Index into fragments; every use casts the entry to TVGuideFragment.
     *
     * Index into fragments; the array has length 1, so 0 is the only valid value.
     */
    public static int active_fragment = FRAG_GUIDE;
    /**
     * Its menu group 1 holds the sport items, rebuilt by fillAllSportTypes.
     */
    public static NavigationView leftNavigationView;
    /**
     * Drawer and station lists are static so the nested fragment can reach them without an
     * activity instance. They must be assigned before the layOffOpenTree click runs, because that
     * handler dereferences them directly.
     */
    public static NavigationView rightNavigationView;
    /**
     * Zero means the channel guide list is shown. Any other value makes a btnStations tap call
     * goBackFromFollow, and makes a left-menu pick call clearFollowGrid instead of reloadGrid.
     *
     * Zero selects the TV guide mode: only then are sports reloaded, dates checked and match
     * counts shown.
     *
     * 0 makes reload paths call reloadGrid on the fragment; any other value makes them call
     * clearFollowGrid instead.
     *
     * Static mode switch shared by every fragment instance. Wherever the code below refreshes
     * after a filter change, it calls reloadGrid when this is 0 and clearFollowGrid for any other
     * value, so one flag decides which list a button affects.
     */
    //types: 0 = tv_stations, 1 = follow menu list (tv listings)
    public static int masterList = 0;
    /**
     * Set true when the search view is attached or text is typed, false when it detaches; passed
     * to AdpStations.
     *
     * When true, clearGridData turns off further paging of the guide list.
     *
     * When true, prepareFilterAllButton leaves the grouped-list header hidden even with no other
     * filter active.
     *
     * When true, the default branch sends a search request instead of the paged guide, and rows
     * get a date separator whenever the game date changes.
     */
    static boolean isSearchActive = false;
    /**
     * Rebuilt from fillAllSportTypes on every mode switch before the navigation menu icons are
     * cleared.
     *
     * Result of fillAllSportTypes, used to reset the left menu icons after request code 3.
     */
    //leftNavigationDrawer
    public static ArrayList<Integer> arrayGenres;
    /**
     * Station IDs that filter the station list whose view tag is 0.
     *
     * Station IDs shown as active. Every branch of the task replaces this list with a new one. The
     * all-stations branch fills it from the "s" values of the station response; the filter
     * branches add guide station IDs to it only while nReloadStationTrees is above zero.
     */
    public static ArrayList<Integer> arrayActiveStations;
    // ListView
    /**
     * At most one of the two station lists is visible at a time; setStationListViews decides
     * which.
     */
    static ListView listStations;
    public CircleImageView btnSwitchFromNav;
    TextView txtStationsInfo,
            txtStationsEmpty;
    /**
     * Headers inside the navigation drawer. The layOffOpenTree handler hides the stations header
     * and shows the follow header and layMyTeams before opening the right drawer.
     */
    LinearLayout layMyTeams,
            layNavTopStations,
            layNavTopFollow;
    TextView txtTopFollowTitle;
    TextView txtTopFollowInfo;
    ImageView addFollow,
            reorderFollow;

    TreeNode treeMyTeams;
    /**
     * Reset to true at the start of each tree build and cleared as soon as one cursor row is read.
     *
     * Read when the first page comes back empty, to choose which empty-table message
     * LoadFollowTask shows.
     */
    static boolean isFollowTreeEmpty; // indicate that follow tree is empty
    static ListView listStationsMy;
    TextView btnAllStations,
                btnMyStations;
    /**
     * Mirrors the onlyMyStations preference: 1 shows only the user's channels and 0 shows all of
     * them. When the preference is unset, every read here defaults to 1.
     */
    //0 = all stations list is shown, otherwise my stations list; used only when masterList == 0
    int bMyStations;
    /**
     * Last accepted query (with % and ' stripped, at least 3 characters); reset to empty when the
     * search view detaches.
     *
     * Text sent to getTvGuideSearch, but only while isSearchActive is true.
     */
    static String sSearchValue = "";
    /**
     * Dismissed in onResume on every resume except the first, while ActIntro.initialStart is still
     * true.
     *
     * While this dialog is non-null and showing, onLoadMoreItems starts no new load, so two guide
     * loads never overlap from scrolling.
     *
     * Read by the paging listener of every guide page. While this dialog is on screen, scrolling
     * to the end of a list does not start another LoadGuideTask.
     *
     * Static, so it is shared by every fragment instance. reloadGrid starts a guide load only when
     * this dialog exists and is not showing. A new LoadGuideTask replaces it in its constructor.
     */
    private static ProgressDialog screenBlockDialog;
    static Toolbar toolbar;
    /**
     * Static so that drawer state can be reached without an instance; onKeyUp toggles it.
     */
    static DrawerLayout drawer;
    ActionBarDrawerToggle toggle;
    /**
     * The buttons' tags hold an Integer 0 or 1 for inactive or active; openFollowView and
     * goBackFromFollow cast the tags to int, so setFollowFilter must have set them first.
     *
     * Shared with the fragment, which positions them in onActivityCreated.
     */
    static FloatingActionButton btnStations,
                                btnTeams,
                                btnLeagues;
    /**
     * Captured in onCreateOptionsMenu, so they are null until the menu has been inflated.
     */
    static MenuItem searchMenuItem;
    /**
     * Both menu items may still be null when the fragment redraws its filters, so setFilterButtons
     * checks each one before use.
     */
    static MenuItem deleteMenuItem;
    /**
     * Stays null until assigned elsewhere. Every use is null-checked before it is shown or hidden.
     */
    static MenuItem rightToolbarItem;
    /**
     * Set to this activity in onCreate and used by the anonymous listeners for intents and toasts.
     * Because it is static, it refers to the most recently created MainActivity.
     *
     * Static context used for App lookups and the delete dialog; it must be set before menu
     * callbacks or activity results run, since they dereference it.
     *
     * Static, so clearFollowGrid uses it through the App image loader to cancel a pending image
     * load.
     *
     * Read by setDayView through MainActivity.ctx to look up label strings; it must be assigned
     * before the day filter is collapsed, or that lookup throws.
     *
     * Static context that deleteReminder uses to reach the App's DS object. It must be set before
     * a reminder is deleted.
     */
    private static Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        bMyStations = ((App) getApplicationContext()).getCookieCommon().getInt("onlyMyStations", 1);

        // A pending popup is stored as a flag plus a title and body. The flag and texts are
        // cleared and committed before the dialog is built, so each message is offered at most
        // once, even if the activity is recreated before the dialog is dismissed.
        if ( ((App) getApplicationContext()).getCookieCommon().getInt("popNotification", 0) == 1 ) {
            String title = ((App) getApplicationContext()).getCookieCommon().getString("popNotificationTitle", "");
            String body = ((App) getApplicationContext()).getCookieCommon().getString("popNotificationBody", "");

            SharedPreferences.Editor prefEditor = ((App) getApplicationContext()).getCookieCommon().edit();
            prefEditor.putInt("popNotification", 0);
            prefEditor.putString("popNotificationTitle", "");
            prefEditor.putString("popNotificationBody", "");
            prefEditor.commit();

            // Both texts must be non-empty. If either is missing, the stored notification has
            // already been cleared and is dropped without showing anything.
            if ( !"".equals(title) && !"".equals(body) ) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle(title)
                        .setMessage(body)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton("Disable Alerts", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();

                                // receiveNotifications goes to the default shared preferences,
                                // which is not the getCookieCommon store this activity uses for
                                // its filter flags.
                                SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
                                prefEditor.putBoolean("receiveNotifications", false);
                                prefEditor.commit();

                                Toast.makeText(MainActivity.this, getString(R.string.alerts_disabled), Toast.LENGTH_LONG).show();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }

        treeMyTeams = TreeNode.root();

        txtStationsInfo = (TextView) findViewById(R.id.txtChannelInfo);
        txtStationsEmpty = (TextView) findViewById(R.id.txtChannelEmpty);
        btnAllStations = (TextView) findViewById(R.id.txtAllStations);
        // Re-reads the stored flag and acts only when it is 1, so tapping the already selected All
        // tab does nothing. Otherwise it recolours both tabs, stores 0, sets btnStations' icon and
        // tag to match, shows listStations in place of listStationsMy, and reloads the guide.
        btnAllStations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bMyStations = ((App) getApplicationContext()).getCookieCommon().getInt("onlyMyStations", 1);

                if ( bMyStations == 1 ) {
                    txtStationsInfo.setText(getString(R.string.filter_all_channels_info));
                    btnAllStations.setTextColor(getResources().getColor(R.color.white));
                    btnAllStations.setBackgroundColor(getResources().getColor(R.color.sporter));
                    btnMyStations.setTextColor(getResources().getColor(R.color.white_gray));
                    btnMyStations.setBackgroundColor(getResources().getColor(R.color.sporter_light2));
                    bMyStations = 0;

                    SharedPreferences.Editor prefEditor = ((App) getApplicationContext()).getCookieCommon().edit();
                    prefEditor.putInt("onlyMyStations", bMyStations);
                    prefEditor.commit();

                    btnStations.setImageDrawable(getResources().getDrawable(R.drawable.tv_select_all));
                    btnStations.setTag(0);
                    listStations.setVisibility(View.VISIBLE);
                    listStationsMy.setVisibility(View.GONE);

                    ((TVGuideFragment) fragments[MainActivity.active_fragment]).reloadGrid(-2);
                }
            }
        });
        btnMyStations = (TextView) findViewById(R.id.txtMyStations);
        // Works like the All handler in reverse. It acts only when the stored flag is 0, then
        // stores 1, gives btnStations the favourite icon and tag 1, and shows listStationsMy
        // instead of listStations.
        btnMyStations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bMyStations = ((App) getApplicationContext()).getCookieCommon().getInt("onlyMyStations", 1);

                if ( bMyStations == 0 ) {
                    txtStationsInfo.setText(getString(R.string.filter_my_channels_info));
                    btnMyStations.setTextColor(getResources().getColor(R.color.white));
                    btnMyStations.setBackgroundColor(getResources().getColor(R.color.sporter));
                    btnAllStations.setTextColor(getResources().getColor(R.color.white_gray));
                    btnAllStations.setBackgroundColor(getResources().getColor(R.color.sporter_light2));
                    bMyStations = 1;

                    SharedPreferences.Editor prefEditor = ((App) getApplicationContext()).getCookieCommon().edit();
                    prefEditor.putInt("onlyMyStations", bMyStations);
                    prefEditor.commit();

                    btnStations.setImageDrawable(getResources().getDrawable(R.drawable.tv_select_fav));
                    btnStations.setTag(1);
                    listStations.setVisibility(View.GONE);
                    listStationsMy.setVisibility(View.VISIBLE);

                    ((TVGuideFragment) fragments[MainActivity.active_fragment]).reloadGrid(-2);
                }
            }
        });

        // Restores the tab look from the stored flag. Only the All case recolours the tabs; the
        // else branch sets just the info text and leaves the tab colours as the layout defines
        // them.
        if ( bMyStations == 0 ) {
            txtStationsInfo.setText(getString(R.string.filter_all_channels_info));
            btnAllStations.setTextColor(getResources().getColor(R.color.white));
            btnAllStations.setBackgroundColor(getResources().getColor(R.color.sporter));
            btnMyStations.setTextColor(getResources().getColor(R.color.white_gray));
            btnMyStations.setBackgroundColor(getResources().getColor(R.color.sporter_light2));
        }
        else {
            txtStationsInfo.setText(getString(R.string.filter_my_channels_info));
        }

        btnStations = (FloatingActionButton) findViewById(R.id.btnStations);
        // The tag holds the flag as an Integer. The click handler compares it with equals(0), so
        // it must stay an Integer 0 or 1.
        btnStations.setTag(bMyStations);

        // Only the favourite icon is set here. For 0 the button keeps the drawable given by the
        // layout.
        if ( bMyStations == 1 )
            btnStations.setImageDrawable(getResources().getDrawable(R.drawable.tv_select_fav));

        btnStations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the guide list, this toggles the filter from the button's tag rather than the
                // stored preference. Tag 0 switches to My (1) and any other tag switches to All
                // (0). For example, if onCreate started with onlyMyStations 1, the first tap gives
                // tag 0, the All icon, an All toast, and stores 0. On a follow list, the tap
                // leaves the follow view instead.
                if ( MainActivity.masterList == 0 ) {
                    bMyStations = 1;

                    if ( btnStations.getTag().equals(0) ) {
                        btnStations.setTag(bMyStations);
                        btnStations.setImageDrawable(getResources().getDrawable(R.drawable.tv_select_fav));
                        btnMyStations.setTextColor(getResources().getColor(R.color.white));
                        btnMyStations.setBackgroundColor(getResources().getColor(R.color.sporter));
                        btnAllStations.setTextColor(getResources().getColor(R.color.white_gray));
                        btnAllStations.setBackgroundColor(getResources().getColor(R.color.sporter_light2));

                        Toast.makeText(ctx, "Live TV guide - My Channels", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        bMyStations = 0;

                        btnStations.setTag(bMyStations);
                        btnStations.setImageDrawable(getResources().getDrawable(R.drawable.tv_select_all));
                        btnAllStations.setTextColor(getResources().getColor(R.color.white));
                        btnAllStations.setBackgroundColor(getResources().getColor(R.color.sporter));
                        btnMyStations.setTextColor(getResources().getColor(R.color.white_gray));
                        btnMyStations.setBackgroundColor(getResources().getColor(R.color.sporter_light2));

                        Toast.makeText(ctx, "Live TV guide - All Channels", Toast.LENGTH_SHORT).show();
                    }

                    // Stored in both branches so the All/My tab handlers and the next onCreate
                    // read the new value before the guide reloads.
                    SharedPreferences.Editor prefEditor = ((App) getApplicationContext()).getCookieCommon().edit();
                    prefEditor.putInt("onlyMyStations", bMyStations);
                    prefEditor.commit();

                    ((TVGuideFragment) fragments[MainActivity.active_fragment]).reloadGrid(-2);
                }
                else
                    goBackFromFollow();
            }
        });

        btnTeams = (FloatingActionButton) findViewById(R.id.btnTeams);
        // Teams and Leagues keep their on/off state in their tags, with 0 meaning off. Tapping
        // either one resets the other's tag to 0.
        btnTeams.setTag(0);
        btnTeams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ( fragments[MainActivity.active_fragment] != null ) {
                    btnLeagues.setTag(0);

                    // When the tag is 0, follow filter 3 is applied, the fragment's follow tree is
                    // marked for rebuilding, and the button gets the dark tint and my_teams
                    // background. Otherwise filter 0 removes the follow filter. Either way the
                    // grid reloads afterwards.
                    if ( (int)btnTeams.getTag() == 0 ) {
                        setFollowFilter(3);
                        ((TVGuideFragment) fragments[MainActivity.active_fragment]).bReloadMyTree = true;
                        btnTeams.setBackgroundTintList(ContextCompat.getColorStateList(ctx, R.color.sporter_dark));
                        btnTeams.setBackground(getResources().getDrawable(R.drawable.my_teams));
                    }
                    else
                        setFollowFilter(0);

                    ((TVGuideFragment) fragments[MainActivity.active_fragment]).reloadGrid(-2);
                }
            }
        });

        btnLeagues = (FloatingActionButton) findViewById(R.id.btnLeagues);
        btnLeagues.setTag(0);
        btnLeagues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ( fragments[MainActivity.active_fragment] != null ) {
                    ((TVGuideFragment) fragments[MainActivity.active_fragment]).bReloadMyTree = true;
                    btnTeams.setTag(0);

                    // Toggles its own tag. Off becomes tag 1 with filter 1 and a dark tint, and on
                    // becomes tag 0 with filter 0 and the light tint. The follow tree is marked
                    // for rebuilding in both cases.
                    if ( (int)btnLeagues.getTag() == 0 ) {
                        btnLeagues.setTag(1);
                        setFollowFilter(1);
                        btnLeagues.setBackgroundTintList(ContextCompat.getColorStateList(ctx, R.color.sporter_dark));
                    }
                    else {
                        btnLeagues.setTag(0);
                        setFollowFilter(0);
                        btnLeagues.setBackgroundTintList(ContextCompat.getColorStateList(ctx, R.color.sporter_light));
                    }

                    ((TVGuideFragment) fragments[MainActivity.active_fragment]).reloadGrid(-2);
                }
            }
        });

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle keeps the drawer state in sync, but its indicator is disabled. The toolbar
        // therefore shows the sport icon, and its click opens only the left drawer.
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // setDrawerListener installs the toggle. The listener added later with addDrawerListener
        // runs alongside it.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);
        toolbar.setNavigationIcon(R.drawable.sport);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(Gravity.LEFT);
            }
        });

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The guide fragment is declared in the layout, so it is looked up rather than created. If
        // the lookup finds nothing, the slot stays null, which the Teams, Leagues, left-menu and
        // drawer-close handlers check for.
        fragments[FRAG_GUIDE] = fragmentManager.findFragmentById(R.id.tvGuideFrag);
        FragmentTransaction ft = fragmentManager.beginTransaction();

        for (int i = 1; i < fragments.length; i++) {
            ft.hide(fragments[i]);
        }
        ft.commit();

        leftNavigationView = (NavigationView) findViewById(R.id.nav_left_view);

        // The header may be absent, so all header wiring is skipped when getHeaderView returns
        // null.
        View navigHeader = leftNavigationView.getHeaderView(0);
        if ( navigHeader != null ) {
            View btnNavMySports = navigHeader.findViewById(R.id.btnNavMySports);
            btnNavMySports.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ctx, ReorderSports.class);
                    // Request code 3 marks the ReorderSports result. Codes 5 and 6 below do the
                    // same for ReorderFollowCountries and PickLeague.
                    startActivityForResult(intent, 3);
                }
            });

            TextView appName = (TextView) navigHeader.findViewById(R.id.appName);
            if ( appName != null )
                appName.setText(ActIntro.appTitle);

            TextView smallInfo = (TextView) navigHeader.findViewById(R.id.smallInfo);
            if ( smallInfo != null ) {
                smallInfo.setText(Html.fromHtml(getString(R.string.last_ver)));

                smallInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ACTION_VIEW hands the store link to any app that can open it. If none
                        // exists, the ActivityNotFoundException falls back to Utils.viewInBrowser
                        // with the same link.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=sport.mobile2ds.com"));
                            startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            Utils.viewInBrowser(ctx, "https://play.google.com/store/apps/details?id=sport.mobile2ds.com");
                        }
                    }
                });
            }
        }

        // arrayGenres must be filled before the menu icons are cleared, because
        // clearAllMenuItemsIcon receives it along with the left menu.
        arrayGenres = fillAllSportTypes();
        clearAllMenuItemsIcon(leftNavigationView.getMenu(), arrayGenres, null);

        // Drawer tags let the drawer listener below tell the drawers apart. 2 is the left drawer
        // and 1 the right. A right drawer switched away from its station view carries tag 3.
        leftNavigationView.setTag(2);
        leftNavigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    public boolean onNavigationItemSelected(MenuItem item) {
                        int id = item.getItemId();
                        // Only item ids from -1 to 99 act, and only when the guide fragment is
                        // active and present; any other pick just closes the drawer. Id 99 shows
                        // the my-sport button. On the guide list the grid reloads for the chosen
                        // id, while on a follow list the follow grid is cleared. Every accepted id
                        // is stored as sportTypeG, and the follow filter is reset to
                        // ActIntro.guideListType.
                        if ( id >= -1 && id < 100 && MainActivity.active_fragment == FRAG_GUIDE && fragments[MainActivity.active_fragment] != null ) {
                            if ( MainActivity.masterList == 0 ) {
                                ((TVGuideFragment) fragments[MainActivity.active_fragment]).showMySportButton(id == 99);
                                ((TVGuideFragment) fragments[MainActivity.active_fragment]).reloadGrid(id);
                            }
                            else
                                ((TVGuideFragment) fragments[MainActivity.active_fragment]).clearFollowGrid();

                            ((TVGuideFragment) fragments[MainActivity.active_fragment]).bReloadMyTree = true;

                            SharedPreferences.Editor prefEditor = ((App) getApplicationContext()).getCookieCommon().edit();
                            prefEditor.putInt("sportTypeG", id);
                            prefEditor.commit();

                            setFollowFilter(ActIntro.guideListType);
                        }

                        drawer.closeDrawer(GravityCompat.START);
                        return true;
                    }
                });

        rightNavigationView = (NavigationView) findViewById(R.id.nav_right_view);

        rightNavigationView.setTag(1);
        listStations = (ListView) rightNavigationView.findViewById(R.id.listStations);
        // The list tags 0 and 1 match the onlyMyStations values, so code holding either list can
        // tell which filter it belongs to.
        listStations.setTag(0);
        listStationsMy = (ListView) rightNavigationView.findViewById(R.id.listMyStations);
        listStationsMy.setTag(1);
        layMyTeams = (LinearLayout) rightNavigationView.findViewById(R.id.layMyTeams);

        layNavTopStations = (LinearLayout) rightNavigationView.findViewById(R.id.layNavTopStations);
        layNavTopFollow = (LinearLayout) rightNavigationView.findViewById(R.id.layNavTopFollow);
        txtTopFollowTitle = (TextView) rightNavigationView.findViewById(R.id.layNavTopFollowTitle);
        txtTopFollowInfo = (TextView) rightNavigationView.findViewById(R.id.layNavTopFollowInfo);
        reorderFollow = (ImageView) rightNavigationView.findViewById(R.id.reorderFollow);
        reorderFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, ReorderFollowCountries.class);
                startActivityForResult(intent, 5);
            }
        });
        addFollow = (ImageView) rightNavigationView.findViewById(R.id.addFollow);
        addFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, PickLeague.class);
                // The tag is cast to int, so it must hold an Integer before any tap, or the cast
                // fails. Its value is passed to PickLeague as the pickLeague extra.
                intent.putExtra("pickLeague", (int)addFollow.getTag());
                startActivityForResult(intent, 6);
            }
        });

        // Starts with the follow header hidden and no follow filter, the same state that closing a
        // tag-3 drawer restores.
        layNavTopFollow.setVisibility(View.GONE);
        setFollowFilter(0);

        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Opening the right drawer rebuilds its station lists and clears
                // ActIntro.reloadGuide. Only changes made while the drawer is open can set the
                // flag again.
                if (drawerView.getTag().equals(1)) {
                    // Right Drawer
                    setStationListViews();
                    ActIntro.reloadGuide = false;
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // When the right drawer closes, the guide reloads only if reloadGuide was set
                // while it was open and the fragment exists. This avoids a reload when nothing
                // changed.
                if (drawerView.getTag().equals(1)) {
                    // Right Drawer
                    if (ActIntro.reloadGuide && fragments != null && fragments[MainActivity.active_fragment] != null ) {
                        ((TVGuideFragment) fragments[MainActivity.active_fragment]).reloadGrid(-2);
                    }
                }
                else if (drawerView.getTag().equals(3)) {
                    // Tag 3 is turned back to 1, and the station header replaces the teams and
                    // follow panels, so the next opening is treated as the right drawer and shows
                    // stations.
                    drawerView.setTag(1);
                    layMyTeams.setVisibility(View.GONE);
                    layNavTopStations.setVisibility(View.VISIBLE);
                    layNavTopFollow.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        // A reminder notification that starts the app carries its entry in this intent.
        if (savedInstanceState == null && getIntent().hasExtra("channel")) onNewIntent(getIntent());
    }

    /**
     * Any exception while restoring is caught and printed, so the activity continues without the
     * restored state instead of crashing.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception ex) {
            System.out.println("Error restore");
        }
    }

    /**
     * Picks the visible station list from masterList and bMyStations, filling a list lazily only
     * when it has no adapter or no rows.
     */
    public void setStationListViews() {

        //change top for station-list
        layMyTeams.setVisibility(View.GONE);

        if(masterList == 0) {
            if(bMyStations == 0) {
                //get all tv_stations
                listStationsMy.setVisibility(View.GONE);
                // Filled only when empty, so returning to this mode keeps an already loaded list
                // instead of rebuilding it.
                if (listStations.getAdapter() == null || listStations.getAdapter().getCount() < 1) {
                    fillRightMenuList(0, listStations);
                }
                //check if list >= 1 then show list if not - show empty
                if (listStations.getAdapter() == null || listStations.getAdapter().getCount() < 1) {
                    listStations.setVisibility(View.GONE);
                    txtStationsEmpty.setVisibility(View.VISIBLE);
                } else {
                    listStations.setVisibility(View.VISIBLE);
                    txtStationsEmpty.setVisibility(View.GONE);
                }
            } else {
                //favorite tv_stations
                listStations.setVisibility(View.GONE);
                txtStationsEmpty.setVisibility(View.GONE);
                // The favourites list is made visible even when it stays empty; the empty text is
                // used only for the all-stations list.
                if(listStationsMy.getAdapter() == null || listStationsMy.getAdapter().getCount() < 1)
                    fillRightMenuList(0, listStationsMy);
                listStationsMy.setVisibility(View.VISIBLE);
            }
        } else {
            // Follow mode hides both station lists and shows the my-teams layout in their place.
            listStationsMy.setVisibility(View.GONE);
            listStations.setVisibility(View.GONE);
            layMyTeams.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns silently if any of the three buttons is unbound. The team and league buttons are
     * touched only in station mode; in follow mode they keep the hidden state set by
     * openFollowView.
     */
    public void setFloatingButtonsState(boolean visible) {

        if (btnStations == null || btnTeams == null || btnLeagues == null)
            return;

        if (visible) {

            if (masterList == 0) {
                btnTeams.setVisibility(View.VISIBLE);
                btnLeagues.setVisibility(View.VISIBLE);
            }

            btnStations.setVisibility(View.VISIBLE);
        } else {
            if (MainActivity.masterList == 0) {
                btnTeams.setVisibility(View.GONE);
                btnLeagues.setVisibility(View.GONE);
            }

            btnStations.setVisibility(View.GONE);
        }
    }

    /**
     * The source codes are 0 for no filter, 1 or 2 for leagues and 3 or 4 for teams. guideListType
     * starts as source and is then refined: the league branch sets 1, or 2 when a saved league
     * exists, and the team branch sets 4 when a saved team exists. For example, source 3 with
     * filterTeam 0 leaves guideListType at 3, so the generic team icon is shown instead of a team
     * image.
     */
    public void setFollowFilter(int source) {

        //0 = no filter, 1/2 = my_leagues filter, 3/4 = my_teams filter

        SharedPreferences CookieCommon = ((App) getApplicationContext()).getCookieCommon();

        ActIntro.guideListType = source;
        // The current sport type, -1 when never saved, decides whether any followed teams or
        // leagues exist for the buttons.
        int sportType = ((App) getApplicationContext()).getCookieCommon().getInt("sportTypeG", -1);

        // Both buttons are first reset to inactive, tag 0 with a light tint, and hidden; each is
        // shown again only in station mode when its category exists for this sport.
        btnTeams.setTag(0);
        btnTeams.setBackgroundTintList(ContextCompat.getColorStateList(ctx, R.color.sporter_light));
        btnTeams.setBackground(getResources().getDrawable(R.drawable.my_teams_off));
        btnTeams.setVisibility(View.GONE);
        boolean bTeamsExist = ((App) getApplicationContext()).getDSObj().testIfFollowCategoryExists(false, sportType);
        if(masterList == 0 && bTeamsExist)
            btnTeams.setVisibility(View.VISIBLE);

        btnLeagues.setTag(0);
        btnLeagues.setBackgroundTintList(ContextCompat.getColorStateList(ctx, R.color.sporter_light));
        btnLeagues.setVisibility(View.GONE);
        btnLeagues.setVisibility(View.GONE);
        boolean bLeaguesExist = ((App) getApplicationContext()).getDSObj().testIfFollowCategoryExists(true, sportType);
        if(masterList == 0 && bLeaguesExist)
            btnLeagues.setVisibility(View.VISIBLE);

        // Clearing the filter persists guideListType 0 with commit, which writes synchronously
        // before the header is hidden.
        if(source == 0) {
            SharedPreferences.Editor editor = ((App) getApplicationContext()).getCookieCommon().edit();
            editor.putInt("guideListType", 0);
            editor.commit();
            ((TVGuideFragment)fragments[active_fragment]).layTopGuideMyTeams.setVisibility(View.GONE);
        } else if(source == 1 || source == 2) {
            ActIntro.guideListType = 1;

            // A saved league id above 0 switches to type 2, a single chosen league, and copies its
            // id and name into the shared ActIntro fields.
            int myFilter = CookieCommon.getInt("filterLeague", 0);
            if(myFilter > 0) {
                ActIntro.guideListType = 2;
                ActIntro.myFilterID = myFilter;
                ActIntro.myFilterName = CookieCommon.getString("filterLeagueName", "");
            }

            // The fragment header is first reset to the generic "my leagues" look, then
            // specialised below when one league is chosen.
            if (fragments[active_fragment] != null) {
                btnLeagues.setTag(1);
                btnLeagues.setBackgroundTintList(ContextCompat.getColorStateList(ctx, R.color.sporter_dark));
                ((TVGuideFragment)fragments[active_fragment]).layTopGuideMyTeams.setVisibility(View.GONE);
                ((TVGuideFragment)fragments[active_fragment]).singleFollowImgMaster.setVisibility(View.GONE);
                ((TVGuideFragment)fragments[active_fragment]).singleFollowIcon.setVisibility(View.GONE);
                ((TVGuideFragment)fragments[active_fragment]).layOffOpenTree.setVisibility(View.VISIBLE);
                ((TVGuideFragment)fragments[active_fragment]).singleFollowTextMaster.setText(getString(R.string.my_leagues_grid_filter));
                if (ActIntro.guideListType == 2) {
                    ((TVGuideFragment)fragments[active_fragment]).singleFollowImgMaster.setVisibility(View.VISIBLE);
                    // Looks for a bundled drawable by name, a result above 0 meaning found; for id
                    // 12 it tries "league12", else loads ActIntro.otherImagesLeaguePath plus
                    // "league12.png".
                    int resImg = Utils.getProjectResourceID(ctx, "league" + ActIntro.myFilterID, "drawable");
                    if (resImg > 0)
                        ((TVGuideFragment)fragments[active_fragment]).singleFollowImgMaster.setImageResource(resImg);
                    else {
                        String imgPath = ActIntro.otherImagesLeaguePath + "league" + ActIntro.myFilterID + ".png";

                        ((App) ctx.getApplicationContext()).getImgLoader().cancelDisplayTask(((TVGuideFragment)fragments[active_fragment]).singleFollowImgMaster);

                        ((TVGuideFragment)fragments[active_fragment]).singleFollowImgMaster.setTag(imgPath);
                        ((App) ctx.getApplicationContext()).getImgLoader().displayImage(imgPath, ((TVGuideFragment)fragments[active_fragment]).singleFollowImgMaster);
                    }
                    ((TVGuideFragment)fragments[active_fragment]).layOffOpenTree.setVisibility(View.GONE);
                    ((TVGuideFragment)fragments[active_fragment]).singleFollowTextMaster.setText(ActIntro.myFilterName);
                } else {
                    ((TVGuideFragment)fragments[active_fragment]).singleFollowIcon.setVisibility(View.VISIBLE);

                    ((TVGuideFragment)fragments[active_fragment]).singleFollowIcon.setBackground(getResources().getDrawable(R.drawable.set_my_league_on));
                }
                // In station mode the header bar shows whenever leagues exist; in follow mode it
                // shows only when one specific league is chosen, type 2.
                if(bLeaguesExist && (masterList == 0 || (masterList > 0 && ActIntro.guideListType == 2)))
                    ((TVGuideFragment)fragments[active_fragment]).layTopGuideMyTeams.setVisibility(View.VISIBLE);


            }
        } else if(source == 3 || source == 4) {
            //team filter
            int myFilter = CookieCommon.getInt("filterTeam", 0);
            // Same as the league branch, but a saved team jumps straight to type 4.
            if(myFilter > 0) {
                ActIntro.guideListType = 4;
                ActIntro.myFilterID = myFilter;
                ActIntro.myFilterName = CookieCommon.getString("filterTeamName", "");
            }

            if (fragments[active_fragment] != null) {
                btnTeams.setTag(1);
                btnTeams.setBackgroundTintList(ContextCompat.getColorStateList(ctx, R.color.sporter_dark));
                btnTeams.setBackground(getResources().getDrawable(R.drawable.my_teams));
                ((TVGuideFragment)fragments[active_fragment]).layTopGuideMyTeams.setVisibility(View.GONE);
                ((TVGuideFragment)fragments[active_fragment]).singleFollowImgMaster.setVisibility(View.GONE);
                ((TVGuideFragment)fragments[active_fragment]).singleFollowIcon.setVisibility(View.GONE);
                ((TVGuideFragment)fragments[active_fragment]).layOffOpenTree.setVisibility(View.VISIBLE);
                ((TVGuideFragment)fragments[active_fragment]).singleFollowTextMaster.setText(getString(R.string.my_teams_grid_filter));
                if (ActIntro.guideListType == 4) {
                    // Team images are drawn only when ActIntro.displayTeamImages is set; otherwise
                    // only the team name is shown.
                    if(ActIntro.displayTeamImages) {
                        ((TVGuideFragment) fragments[active_fragment]).singleFollowImgMaster.setVisibility(View.VISIBLE);
                        int resImg = Utils.getProjectResourceID(ctx, "team" + ActIntro.myFilterID, "drawable");
                        if (resImg > 0)
                            ((TVGuideFragment) fragments[active_fragment]).singleFollowImgMaster.setImageResource(resImg);
                        else {
                            String imgPath = ActIntro.otherImagesPath + "team" + ActIntro.myFilterID + ".png";
                            ((TVGuideFragment) fragments[active_fragment]).singleFollowImgMaster.setTag(imgPath);
                            ((App) ctx.getApplicationContext()).getImgLoader().displayImage(imgPath, ((TVGuideFragment) fragments[active_fragment]).singleFollowImgMaster);
                        }
                    }
                    ((TVGuideFragment)fragments[active_fragment]).layOffOpenTree.setVisibility(View.GONE);
                    ((TVGuideFragment)fragments[active_fragment]).singleFollowTextMaster.setText(ActIntro.myFilterName);
                } else {
                    ((TVGuideFragment)fragments[active_fragment]).singleFollowIcon.setVisibility(View.VISIBLE);
                    ((TVGuideFragment)fragments[active_fragment]).singleFollowIcon.setBackground(getResources().getDrawable(R.drawable.my_teams_off));
                }
                // Same visibility rule as for leagues, with type 4 marking one chosen team.
                if(bTeamsExist && (masterList == 0 || (masterList > 0 && ActIntro.guideListType == 4)))
                    ((TVGuideFragment)fragments[active_fragment]).layTopGuideMyTeams.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears the filter type and name but not ActIntro.myFilterID or the button tags, which
     * openFollowView and goBackFromFollow still read. Source 0 restores both buttons' look, 1 only
     * the team button, 2 only the league button.
     */
    public void resetFollowFilter(int source) {

        ActIntro.guideListType = 0;
        ActIntro.myFilterName = "";

        if(source == 0) {
            btnTeams.setBackgroundTintList(ContextCompat.getColorStateList(ctx, R.color.sporter_light));
            btnLeagues.setBackgroundTintList(ContextCompat.getColorStateList(ctx, R.color.sporter_light));
            btnTeams.setBackground(getResources().getDrawable(R.drawable.my_teams_off));
        } else if(source == 1) {
            btnTeams.setBackgroundTintList(ContextCompat.getColorStateList(ctx, R.color.sporter_light));
            btnTeams.setBackground(getResources().getDrawable(R.drawable.my_teams_off));
        } else if(source == 2) {
            btnLeagues.setBackgroundTintList(ContextCompat.getColorStateList(ctx, R.color.sporter_light));
        }
    }

    public void openFollowView() {
        // masterList is set before the rest because the other methods branch on it.
        masterList = 1;
        arrayGenres = fillAllSportTypes();
        clearAllMenuItemsIcon(leftNavigationView.getMenu(), arrayGenres, null);

        layNavTopStations.setVisibility(View.GONE);
        layNavTopFollow.setVisibility(View.VISIBLE);
        layMyTeams.setVisibility(View.VISIBLE);
        listStationsMy.setVisibility(View.GONE);
        listStations.setVisibility(View.GONE);

        TVGuideFragment frag = (TVGuideFragment)fragments[active_fragment];
        if (frag != null) {
            // The fragment's spinner is kept in step with the active button: an active team filter
            // selects item 1, and an active league filter moves it from 1 back to 0.
            // mIsSpinnerFirstCall is set just before each programmatic setSelection.
            if ((int)btnTeams.getTag() == 1) {
                frag.mIsSpinnerFirstCall = true;
                frag.switchFollowGames.setSelection(1);
            } else if ((int)btnLeagues.getTag() == 1 && frag.switchFollowGames.getSelectedItemPosition() == 1) {
                frag.mIsSpinnerFirstCall = true;
                frag.switchFollowGames.setSelection(0);
            }
            frag.clearFollowGrid();
            frag.viewPager.setVisibility(View.GONE);
            if (frag.layTopPanel != null)
                frag.layTopPanel.setVisibility(View.GONE);
            if (frag.filterPanel != null)
                frag.filterPanel.setVisibility(View.GONE);
            frag.layTopFollow.setVisibility(View.VISIBLE);
            frag.listFollow.setVisibility(View.VISIBLE);
            frag.layTopGuideMyTeams.setVisibility(View.GONE);
            // The header bar stays visible while a filter id is still stored, even after
            // resetFollowFilter.
            if(ActIntro.myFilterID > 0)
                frag.layTopGuideMyTeams.setVisibility(View.VISIBLE);
            if(!frag.isPhone && frag.layTabletDates != null)
                frag.layTabletDates.setVisibility(View.GONE);
            // The team and league buttons are hidden in follow mode; setFloatingButtonsState
            // leaves them alone while masterList is 1.
            btnTeams.setVisibility(View.GONE);
            btnLeagues.setVisibility(View.GONE);
        }

        // The toolbar item, the stations button and the navigation switch all take the back-arrow
        // or teams icon for follow mode.
        rightToolbarItem.setIcon(getResources().getDrawable(R.drawable.tv_select_teams));
        btnStations.setImageDrawable(getResources().getDrawable(R.drawable.tv_go_back));
        if(btnSwitchFromNav != null)
            btnSwitchFromNav.setImageDrawable(getResources().getDrawable(R.drawable.tv_go_back));
    }

    public void goBackFromFollow() {
        // masterList must be 0 before setStationListViews runs, or that method would keep the
        // follow layout.
        masterList = 0;
        arrayGenres = fillAllSportTypes();
        clearAllMenuItemsIcon(leftNavigationView.getMenu(), arrayGenres, null);

        layNavTopStations.setVisibility(View.VISIBLE);
        layNavTopFollow.setVisibility(View.GONE);
        layMyTeams.setVisibility(View.GONE);
        setStationListViews();

        TVGuideFragment frag = (TVGuideFragment)fragments[active_fragment];
        if (frag != null) {
            // The guide grid is reloaded for the saved sport type, -1 when none, before it is
            // shown again.
            int sportType = ((App) getApplicationContext()).getCookieCommon().getInt("sportTypeG", -1);
            frag.reloadGrid(sportType);
            frag.viewPager.setVisibility(View.VISIBLE);
            if (frag.layTopPanel != null)
                frag.layTopPanel.setVisibility(View.VISIBLE);
            if (frag.filterPanel != null)
                frag.filterPanel.setVisibility(View.VISIBLE);
            frag.listFollow.setVisibility(View.GONE);
            frag.layTopFollow.setVisibility(View.GONE);
            frag.layFilterOnlyGuide.setVisibility(View.GONE);
            frag.layTopGroupedList.setVisibility(View.GONE);
            frag.layTopGuideMyTeams.setVisibility(View.GONE);
            // The header bar returns if either button is marked active by tag 1 or a filter id is
            // still stored.
            if((int)btnLeagues.getTag() == 1 || (int)btnTeams.getTag() == 1 || ActIntro.myFilterID > 0)
                frag.layTopGuideMyTeams.setVisibility(View.VISIBLE);
            if(!frag.isPhone && frag.layTabletDates != null)
                frag.layTabletDates.setVisibility(View.VISIBLE);
            btnTeams.setVisibility(View.VISIBLE);
            btnLeagues.setVisibility(View.VISIBLE);
        }

        rightToolbarItem.setIcon(getResources().getDrawable(R.drawable.tv_select));
        // The stations button tag chooses the icon: 0 gives the all-stations icon, anything else
        // the favourites icon. The tag must be set, since getTag().equals is called on it
        // directly.
        if(btnStations.getTag().equals(0))
            btnStations.setImageDrawable(getResources().getDrawable(R.drawable.tv_select_all));
        else
            btnStations.setImageDrawable(getResources().getDrawable(R.drawable.tv_select_fav));
        if(btnSwitchFromNav != null)
            btnSwitchFromNav.setImageDrawable(getResources().getDrawable(R.drawable.my_teams));
    }

    /**
     * Rebuilds the followed-leagues tree into layMyTeams and sets the header texts and buttons for
     * league mode.
     */
    public void fillMyLeaguesTree() {
        // A value of -1 means no sport filter, 99 means "my sports", and any other positive value
        // is one category id.
        int sportType = ((App) getApplicationContext()).getCookieCommon().getInt("sportTypeG", -1);
        isFollowTreeEmpty = true;
        // The tag records which tree is shown: 1 for leagues, 0 for teams.
        addFollow.setTag(1);
        addFollow.setImageResource(R.drawable.set_my_league);
        txtTopFollowTitle.setText(getString(R.string.filter_follow_leagues_title));
        txtTopFollowInfo.setText(Html.fromHtml(getString(R.string.filter_follow_leagues_title_info)));
        reorderFollow.setVisibility(View.VISIBLE);
        addFollow.setVisibility(View.VISIBLE);

        treeMyTeams = null;
        // A fresh root is made on every call, so nodes from an earlier build are never reused.
        treeMyTeams = TreeNode.root();

        Cursor cursor = ((App) getApplicationContext()).getDSObj().getMyLeagueTree(MainActivity.this, ActIntro.displayTreeAllSports);
        // Total count of followed leagues, compared below with the rows actually shown to detect
        // that a filter hides some.
        int filterCount = ((App) getApplicationContext()).getDSObj().getFollowLeaguesCount();

        int counter = 0;
        TreeNode treeCountry = null;
        if (cursor != null) {
            TreeNode treeCategory = null;
            int treeCountryID = 0;
            int treeCategoryID = -1;
            // The loop reads the current row before moving, so the cursor must already be on its
            // first row. Rows must arrive sorted by country, then category: a country or category
            // that reappears after a different one becomes a second node.
            while (cursor.isAfterLast() == false) {

                isFollowTreeEmpty = false;
                int countryID = cursor.getInt(cursor.getColumnIndex("countryID"));
                int catID = cursor.getInt(cursor.getColumnIndex("catID"));

                // A new country is reached: the finished country node is attached to the root
                // first. For example, rows (5,1,A), (5,1,B), (5,2,C), (7,1,D) give country 5 with
                // category 1 holding A and B and category 2 holding C, then country 7 holding D.
                if (treeCountryID != countryID) {
                    if (treeCountry != null)
                        treeMyTeams.addChild(treeCountry);

                    treeCountry = new TreeNode(new HolderFollow.IconTreeItem(R.string.ic_sd_storage, cursor.getString(cursor.getColumnIndex("cn")), cursor.getString(cursor.getColumnIndex("code")), countryID)).setViewHolder(new HolderTeamsCountry(this, true, false));
                    treeCategory = null;
                    // Resetting to -1 forces a new category node under the new country even when
                    // its catID matches the last one.
                    treeCategoryID = -1;
                }

                if (treeCategoryID != catID) {
                    treeCategory = new TreeNode(new HolderFollow.IconTreeItem(R.string.ic_sd_storage, cursor.getString(cursor.getColumnIndex("tn")), "", catID)).setViewHolder(new HolderTeamsCountry(this, false, false));
                    treeCountry.addChildren(treeCategory);
                }

                String leagueName = cursor.getString(cursor.getColumnIndex("leagueName"));
                int leagueID = cursor.getInt(cursor.getColumnIndex("leagueID"));
                // League keys get an "a" prefix before the id; the false argument is the flag
                // fillMyTeamsTree passes as true.
                treeCategory.addChildren(new TreeNode(new HolderFollow.IconTreeItem(R.string.ic_folder, leagueName, "a" + leagueID, leagueID)).setViewHolder(new HolderTeam(this, cursor.getInt(cursor.getColumnIndex("isActive")), false, 0, 0, 0)));

                treeCountryID = countryID;
                treeCategoryID = catID;
                counter++;

                cursor.moveToNext();
            }
            cursor.close();
        }//cursor

        // The last country is never flushed inside the loop, so it is attached here.
        if (treeCountry != null)
            treeMyTeams.addChild(treeCountry);



        // Only a real filter adds the "only <sport>" notice; with -1 the default info text stays.
        if (sportType > 0) {
            String sport = getString(R.string.filter_my_sports);
            if (sportType != 99)
                sport = ((App)getApplicationContext()).getDSObj().getCategoryName(sportType);
            String infoString = getString(R.string.only) + " " + sport + " " + getString(R.string.follow_type_league_filter);
            infoString = "<b>" + infoString + "</b>";
            // Some followed leagues are hidden by the filter. For example, 3 shown of 8 followed
            // adds a reload node with the "3 of 8" text and makes the header clickable to show all
            // sports.
            if (counter < filterCount) {
                infoString += "<br>" + getString(R.string.table_tree_all_sport);
                String countInfo = String.format(getString(R.string.table_tree_leagues_count), counter, filterCount);
                treeMyTeams.addChildren(new TreeNode(new HolderFollow.ReloadTreeItem(this, countInfo, getString(R.string.table_tree_leagues_all_sport))).setViewHolder(new HolderFollowInfo(this)));
                txtTopFollowInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the stored filter to -1, asks ActIntro to show the tree for all
                        // sports, and restarts MainActivity with reloadTree set so the tree is
                        // rebuilt without the filter.
                        try {
                            ActIntro.displayTreeAllSports = true;

                            SharedPreferences.Editor ed = ((App) MainActivity.ctx.getApplicationContext()).getCookieCommon().edit();
                            ed.putInt("sportTypeG", -1);
                            ed.commit();

                            Intent i = new Intent(MainActivity.ctx, MainActivity.class);
                            i.putExtra("reloadFollowGrid", 0);
                            i.putExtra("reloadTree", 1);
                            MainActivity.ctx.startActivity(i);

                            ActIntro.reloadGuide = true;
                            // The guide grid is reloaded at once only while this activity has been
                            // resumed.
                            if (getIsActive())
                                ((TVGuideFragment)fragments[MainActivity.active_fragment]).reloadGrid(-1);

                        } catch (Exception e) {
                        }
                    }
                });
            }

            // The header is parsed as HTML, so the bold tags and line break added above take
            // effect.
            txtTopFollowInfo.setText(Html.fromHtml(infoString));
        }


        if (layMyTeams != null) {
            layMyTeams.removeAllViews();
            layMyTeams.setGravity(Gravity.TOP);
        }
        // Selection mode is switched on before the view is taken, and the tree is expanded after
        // it is attached, so every country and category opens at once.
        AndroidTreeView tView = new AndroidTreeView(MainActivity.this, treeMyTeams);
        tView.setSelectionModeEnabled(true);
        layMyTeams.addView(tView.getView());
        tView.expandAll();

    }

    /**
     * Team version of fillMyLeaguesTree: same grouping by country and category, but it reads team
     * rows, tags the add button 0 and uses the team strings and counts.
     */
    public void fillMyTeamsTree() {
        int sportType = ((App) getApplicationContext()).getCookieCommon().getInt("sportTypeG", -1);
        isFollowTreeEmpty = true;
        // Tag 0 marks that the teams tree is shown.
        addFollow.setTag(0);
        addFollow.setImageResource(R.drawable.set_my_team);
        txtTopFollowTitle.setText(getString(R.string.filter_follow_teams_title));
        txtTopFollowInfo.setText(Html.fromHtml(getString(R.string.filter_follow_teams_title_info)));
        reorderFollow.setVisibility(View.VISIBLE);
        addFollow.setVisibility(View.VISIBLE);

        treeMyTeams = null;
        treeMyTeams = TreeNode.root();

        Cursor cursor = ((App) getApplicationContext()).getDSObj().getMyTeamTree(MainActivity.this, ActIntro.displayTreeAllSports);
        int filterCount = ((App) getApplicationContext()).getDSObj().getFollowTeamsCount();

        int counter = 0;
        TreeNode treeCountry = null;
        if (cursor != null) {
            TreeNode treeCategory = null;
            int treeCountryID = 0;
            int treeCategoryID = -1;
            // Same precondition as the league tree: the cursor starts on its first row, and rows
            // are grouped by country, then category.
            while (cursor.isAfterLast() == false) {

                isFollowTreeEmpty = false;
                int countryID = cursor.getInt(cursor.getColumnIndex("countryID"));
                int catID = cursor.getInt(cursor.getColumnIndex("catID"));

                if (treeCountryID != countryID) {
                    if (treeCountry != null)
                        treeMyTeams.addChild(treeCountry);

                    treeCountry = new TreeNode(new HolderFollow.IconTreeItem(R.string.ic_sd_storage, cursor.getString(cursor.getColumnIndex("cn")), cursor.getString(cursor.getColumnIndex("code")), countryID)).setViewHolder(new HolderTeamsCountry(this, true, false));
                    treeCategory = null;
                    treeCategoryID = -1;
                }

                if (treeCategoryID != catID) {
                    treeCategory = new TreeNode(new HolderFollow.IconTreeItem(R.string.ic_sd_storage, cursor.getString(cursor.getColumnIndex("tn")), "", catID)).setViewHolder(new HolderTeamsCountry(this, false, false));
                    treeCountry.addChildren(treeCategory);
                }

                String teamName = cursor.getString(cursor.getColumnIndex("teamName"));
                int teamID = cursor.getInt(cursor.getColumnIndex("teamID"));
                // Team items pass true where the league items pass false to HolderTeam, and use
                // the same "a"-prefixed key.
                treeCategory.addChildren(new TreeNode(new HolderFollow.IconTreeItem(R.string.ic_folder, teamName, "a" + teamID, teamID)).setViewHolder(new HolderTeam(this, cursor.getInt(cursor.getColumnIndex("isActive")), true, 0, 0, 0)));

                treeCountryID = countryID;
                treeCategoryID = catID;
                counter++;

                cursor.moveToNext();
            }
            cursor.close();
        }//cursor

        // Attaches the final country, which the loop leaves pending.
        if (treeCountry != null)
            treeMyTeams.addChild(treeCountry);



        if (sportType > 0) {
            String sport = getString(R.string.filter_my_sports);
            if (sportType != 99)
                sport = ((App)getApplicationContext()).getDSObj().getCategoryName(sportType);
            String infoString = getString(R.string.only) + " " + sport + " " + getString(R.string.follow_type_team_filter);
            infoString = "<b>" + infoString + "</b>";
            // Fewer teams were read than are followed, so the filter hides some; the reload node
            // and the clickable header let the user drop the filter.
            if (counter < filterCount) {
                infoString += "<br>" +getString(R.string.table_tree_all_sport);
                String countInfo = String.format(getString(R.string.table_tree_teams_count), counter, filterCount);
                treeMyTeams.addChildren(new TreeNode(new HolderFollow.ReloadTreeItem(this, countInfo, getString(R.string.table_tree_teams_all_sport))).setViewHolder(new HolderFollowInfo(this)));
                txtTopFollowInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same reset as in the league tree: filter back to -1, all sports shown,
                        // and the activity restarted with reloadTree set.
                        try {
                            ActIntro.displayTreeAllSports = true;

                            SharedPreferences.Editor ed = ((App) MainActivity.ctx.getApplicationContext()).getCookieCommon().edit();
                            ed.putInt("sportTypeG", -1);
                            ed.commit();

                            Intent i = new Intent(MainActivity.ctx, MainActivity.class);
                            i.putExtra("reloadFollowGrid", 0);
                            i.putExtra("reloadTree", 1);
                            MainActivity.ctx.startActivity(i);

                            ActIntro.reloadGuide = true;
                            if (getIsActive())
                                ((TVGuideFragment)fragments[MainActivity.active_fragment]).reloadGrid(-1);

                        } catch (Exception e) {
                        }
                    }
                });
            }
            txtTopFollowInfo.setText(Html.fromHtml(infoString));
        }

        if (layMyTeams != null) {
            layMyTeams.removeAllViews();
            layMyTeams.setGravity(Gravity.TOP);
        }
        AndroidTreeView tView = new AndroidTreeView(MainActivity.this, treeMyTeams);
        tView.setSelectionModeEnabled(true);
        layMyTeams.addView(tView.getView());
        tView.expandAll();
    }

    /**
     * Refreshes only the icons, checks and match counts of the existing menu; the item list itself
     * is not rebuilt.
     */
    public void reloadTypeMenu(ArrayList<ObjCategory> categories) {
        clearAllMenuItemsIcon(leftNavigationView.getMenu(), arrayGenres, categories);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // No fragment yet means nothing to adjust.
        if (fragments[active_fragment] == null) return;
        // Phones never show the my-sport button, whatever the orientation.
        if (((TVGuideFragment) fragments[active_fragment]).isDevicePhone())
            return;

        // The button is toggled only when no station is selected and the guide shows type 99, "my
        // sports".
        if (ActIntro.selectedStation != 0 || ((TVGuideFragment) fragments[active_fragment]).getSelectedType() != 99)
            return;
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            ((TVGuideFragment) fragments[active_fragment]).showMySportButton(true);
        }
        else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            ((TVGuideFragment) fragments[active_fragment]).showMySportButton(false);
        }

    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        //detect the menu key press
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key toggles the drawer; returning true keeps the default menu handling from
            // running.
            if (drawer.isDrawerOpen(GravityCompat.START) == true) {
                //if the drawer is already showing, then hide it
                drawer.closeDrawer(Gravity.LEFT);
            } else {
                //show the drawer
                drawer.openDrawer(Gravity.LEFT);
            }
            //indicate that we have handled this event
            return true;
        }

        //otherwise, do default handling
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();


        try {
            // Sports are reloaded only in guide mode and only when ActIntro has asked for it; the
            // flag is cleared first, so one request rebuilds the list once.
            if (masterList == 0 && ActIntro.reloadSportList) {
                ActIntro.reloadSportList = false;
                arrayGenres = fillAllSportTypes();
                clearAllMenuItemsIcon(leftNavigationView.getMenu(), arrayGenres, null);
            }

            if (masterList == 0) {  //TVGuide
                // The first entry of the date list is compared with today's date. If the app is
                // resumed after midnight, that entry is yesterday's date, so the dates, tabs,
                // selection and grid are all rebuilt starting from today.
                ArrayList<MyDate> arrayDates = ((TVGuideFragment) fragments[active_fragment]).getArrayDates();
                if (arrayDates != null && arrayDates.size() > 0) {
                    MyDate date = arrayDates.get(0);
                    Calendar cal = GregorianCalendar.getInstance();
                    SimpleDateFormat dateFormatSQL = new SimpleDateFormat("yyyy-MM-dd");
                    String currentDate = dateFormatSQL.format(cal.getTime());
                    // An empty dateSql is skipped, so a list without a real date never triggers
                    // the rebuild.
                    if (date != null && date.dateSql.length() > 0 && !date.dateSql.contentEquals(currentDate)) {
                        //reload new dates due to date changed
                        Utils dropdownDateList = new Utils();
                        ((TVGuideFragment) fragments[active_fragment]).setArrayDates(dropdownDateList.getNextDays(ActIntro.DAYS_TO_BROWSE, true, null, getBaseContext()));
                        ((TVGuideFragment) fragments[active_fragment]).setTabDates(true); //reload date tabs
                        ((TVGuideFragment) fragments[active_fragment]).setSelectedDate(0);
                        ((TVGuideFragment) fragments[active_fragment]).reloadGrid(-2);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the date check is logged and swallowed, so the screen-view hit and
            // the dialog handling below still run.
            Log.e("log_tag", "Error onResume date changed " + e.toString());
        }

        // Sends a "Home" screen view on every resume when a tracker exists.
        Tracker tracker = ((App) getApplicationContext()).getDefaultTracker();
        if (tracker != null) {
            tracker.setScreenName("Home");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        //offer the linked app from the Play Store if it is not installed
        if (!"".equals(ActIntro.openApp) && ActIntro.serverAppID != 2 && ActIntro.serverAppID != 4) {
            if (Utils.isAppInstalled(ActIntro.openApp, this) == false) {

                final String appPackageName = ActIntro.openApp;
                // The prompt needs the Play Store; without it openApp stays set and the check runs
                // again on the next resume.
                if (Utils.isAppInstalled("com.android.vending", this) == true) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.local_title));
                    builder.setIcon(R.drawable.icon);
                    // One specific package gets local_info3 as the closing text; every other
                    // package gets local_info2.
                    if (!"sport.mobile2ds.com".equals(appPackageName)) {
                        builder.setMessage(getString(R.string.local_info1) + " \"" + ActIntro.openAppName + "\"" + getString(R.string.local_info2));
                    } else {
                        builder.setMessage(getString(R.string.local_info1) + " \"" + ActIntro.openAppName + "\"" + getString(R.string.local_info3));
                    }
                    builder.setPositiveButton(getString(R.string.dialog_open_app), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // Opens the package's Play Store page through a market URI.
                            intent.setData(Uri.parse("market://details?id=" + appPackageName));
                            startActivity(intent);
                        }
                    });

                    builder.setNegativeButton(getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    builder.show();
                    // Clearing the package name after showing the dialog makes the prompt appear
                    // only once.
                    ActIntro.openApp = "";
                }//if play store
            } //if app not installed
        }

        try {
            // The first resume after start leaves the blocking dialog up; later resumes dismiss
            // it.
            if (ActIntro.initialStart == false) {
                if (screenBlockDialog != null && screenBlockDialog.isShowing()) {
                    screenBlockDialog.dismiss();
                }
            }
        } catch (Exception e) {
            Log.e("log_tag", "Error closing dialog " + e.toString());
        }

        // Cleared after the check above, so only the first pass skips the dismissal.
        ActIntro.initialStart = false;
        mActive = true;
    }

    public boolean getIsActive() {
        return mActive;
    }

    /**
     * Resets every sport item to its icon, unchecked and checkable, fills its counter view, then
     * checks the item matching the stored filter.
     */
    public void clearAllMenuItemsIcon(Menu menu, ArrayList<Integer> arrIds, ArrayList<ObjCategory> categories) {
        int sportType = ((App) getApplicationContext()).getCookieCommon().getInt("sportTypeG", -1);
        for (int i = 0; i < arrIds.size(); i++) {
            MenuItem menuItem = menu.findItem(arrIds.get(i));
            if (menuItem != null)
            {
                int itemID = menuItem.getItemId();
                menuItem.setIcon(Utils.getTypeIcon(itemID));
                menuItem.setChecked(false);
                menuItem.setCheckable(true);
                View result = menuItem.getActionView();
                if (result != null)
                {
                    String matchCount = "";
                    // Match counts are shown only in guide mode and only when categories are
                    // given; otherwise each counter is set to an empty string. The first category
                    // whose catID equals the item id supplies the count.
                    if (categories != null && masterList == 0)
                    {
                        for (int j = 0; j < categories.size(); j++) {
                            ObjCategory category = categories.get(j);
                            if (category != null && category.catID == itemID) {
                                matchCount = Integer.toString(category.count);
                                break;
                            }
                        }
                    }
                    ((TextView)result.findViewById(R.id.navCount)).setText(matchCount);
                }

                // Check selected item
                int index = menuItem.getOrder();
                // Item order equals its position in arrayGenres, because fillAllSportTypes adds
                // items with orders 0, 1, 2... in the same sequence. For example, "my sports" has
                // order 1 and arrayGenres holds 99 at index 1, so it is checked when the filter is
                // 99.
                if (index < arrayGenres.size())
                {
                    int selID = arrayGenres.get(index);
                    // (Selection mode is single choice)
                    if (selID == sportType) {
                        menuItem.setChecked(true);
                    }
                }
            }
        }//for
    }

    /**
     * Rebuilds menu group 1 and returns the ids in menu order. All sports (-1) comes first, then
     * my sports (99), then each category from the cursor.
     */
    private ArrayList<Integer> fillAllSportTypes() {
        Menu menu = leftNavigationView.getMenu();
        // Removing the old group first keeps repeated calls from adding duplicate items.
        menu.removeGroup(1);
        ArrayList<Integer> arrayGenres;
        arrayGenres = new ArrayList<Integer>();

        Cursor result = ((App) ctx.getApplicationContext()).getDSObj().getCategories(masterList);
        // When the data object returns no cursor, the menu stays empty and the returned list is
        // empty.
        if (result != null)
        {
            menu.add(1, -1, 0, getString(R.string.filter_all_sports)).setActionView(R.layout.nav_draw_counter);
            arrayGenres.add(-1);

            menu.add(1, 99, 1, getString(R.string.filter_my_sports)).setActionView(R.layout.nav_draw_counter);
            arrayGenres.add(99);

            String langCode = "catName";
            // German locales read catName; every other language reads catNameEng.
            if (Locale.getDefault().getLanguage().contentEquals("de") == false)
                langCode = "catNameEng";

            // Orders 0 and 1 are taken by the two fixed items, so categories start at 2, keeping
            // order equal to list index.
            int i = 2;
            while (result.isAfterLast() == false) {

                menu.add(1, result.getInt(result.getColumnIndex("catID")), i, result.getString(result.getColumnIndex(langCode))).setActionView(R.layout.nav_draw_counter);
                arrayGenres.add(result.getInt(result.getColumnIndex("catID")));
                i++;
                result.moveToNext();
            }
            result.close();
        }
        return arrayGenres;
    }

    /**
     * Builds ObjNews rows for a station ListView and attaches an AdpStations adapter; only
     * listType 0 does anything. The view's tag picks the mode: tag 1 shows all stations with a
     * checked flag for the selected ones, tag 0 shows only arrayActiveStations.
     */
    private void fillRightMenuList(int listType, ListView listVO) {
        try {

            if (listType == 0) {
                ArrayList<ObjNews> list = new ArrayList<ObjNews>();
                int size = ((App) getApplicationContext()).getArrayStations().size();

                // The station names are loaded into the App list only when it is empty, so later
                // calls reuse the cached names.
                if (size == 0) {
                    Cursor c = ((App) getApplicationContext()).getDSObj().getTvStations();
                    // Number of saved selected stations; 0 means no selection has been stored yet.
                    int count = ((App) getApplicationContext()).getCookieCommon().getInt("guide_size", 0);
                    if (c != null) {
                        // Reads from the cursor's current position until it passes the last row;
                        // no moveToFirst is called here.
                        while (!c.isAfterLast()) {
                            String stationName = c.getString(c.getColumnIndex("stationName"));
                            ((App) getApplicationContext()).getArrayStations().add(stationName);
                            // With no saved selection every station is also selected, so the first
                            // run starts with all stations chosen.
                            if (count == 0) {
                                ((App) getApplicationContext()).getArraySelectedStations().add(stationName);
                            }
                            c.moveToNext();
                        }
                        c.close();
                    }

                    // Persists the new selection as guide_size plus guide_tv_0 to guide_tv_n-1;
                    // for 3 stations that gives guide_size=3 and keys guide_tv_0, guide_tv_1,
                    // guide_tv_2. commit writes synchronously.
                    if (count == 0) {
                        SharedPreferences.Editor editor = ((App) getApplicationContext()).getCookieCommon().edit();
                        editor.putInt("guide_size", ((App) getApplicationContext()).getArraySelectedStations().size());
                        for (int i = 0; i < ((App) getApplicationContext()).getArraySelectedStations().size(); i++) {
                            editor.remove("guide_tv_" + i);
                            editor.putString("guide_tv_" + i, ((App) getApplicationContext()).getArraySelectedStations().get(i).toString());
                        }
                        editor.commit();
                    } else {
                        ((App) getApplicationContext()).getArraySelectedStations().clear();
                        // Rebuilds the selection from guide_tv_0 to guide_tv_count-1; a missing
                        // key adds null to the list.
                        for (int i = 0; i < count; i++) {
                            ((App) getApplicationContext()).getArraySelectedStations().add(((App) getApplicationContext()).getCookieCommon().getString("guide_tv_" + i, null));
                        }
                    }

                    size = ((App) getApplicationContext()).getArrayStations().size();
                }

                // Index-aligned with getArrayStations: stations [A,B,C] with selected [C] give
                // [false,false,true].
                boolean[] checkedStations = null;
                if (listVO.getTag().equals(1)) {
                    checkedStations = new boolean[size];
                    for (int i = 0; i < size; i++) {
                        checkedStations[i] = ((App) getApplicationContext()).getArraySelectedStations().contains(((App) getApplicationContext()).getArrayStations().get(i));
                    }
                }

                // Default is every station; the tag-0 list swaps in the cursor filtered by
                // arrayActiveStations.
                Cursor cVO = ((App) getApplicationContext()).getDSObj().getTvStations();
                if (listVO.getTag().equals(0)) {
                    cVO = ((App) getApplicationContext()).getDSObj().getTvStations(arrayActiveStations);
                }
                int i = 0;
                if (cVO != null) {
                    // An error while reading rows is swallowed and the rows read so far are still
                    // shown.
                    try {

                        while (!cVO.isAfterLast()) {
                            ObjNews home_news = new ObjNews();
                            // Row i takes checkedStations[i] only for tag 1 and i < size, so the
                            // cursor order must match the order used to fill getArrayStations;
                            // every other row is unchecked.
                            home_news.isWatched = listVO.getTag().equals(1) && checkedStations != null && i < size ? checkedStations[i] : false;
                            home_news.title = cVO.getString(cVO.getColumnIndex("stationName"));
                            home_news.newsID = cVO.getInt(cVO.getColumnIndex("stationID"));
                            list.add(home_news);
                            cVO.moveToNext();
                            i++;
                        }
                    } catch (Exception e) {
                    }
                    cVO.close();
                }
                // The last flag tells the adapter whether this is the tag-0 (active stations)
                // list.
                AdpStations taskAdpVO = new AdpStations(MainActivity.this, isSearchActive, listVO.getTag().equals(0));
                taskAdpVO.setVideos(list);
                if (listVO == null) {
                    if (listVO.getTag().equals(0)) {
                        listStations = (ListView) rightNavigationView.findViewById(R.id.listStations);
                        listVO = listStations;
                    } else {
                        listStationsMy = (ListView) rightNavigationView.findViewById(R.id.listMyStations);
                        listVO = listStationsMy;
                    }
                }
                listVO.setAdapter(taskAdpVO);
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            // Only array index errors are caught here and logged; any other exception propagates
            // to the caller.
            Log.e("log_tag", "fillRightMenu:" + ex.getMessage());
        }
    }

    /**
     * Forwards to the active fragment; the cast assumes it is a TVGuideFragment.
     */
    public void deleteReminder(int itemIndex) {
        ((TVGuideFragment) fragments[active_fragment]).deleteReminder(itemIndex);
    }

    /**
     * Looks up the tapped position in the App's active guide list; an out-of-range index or a
     * lookup error leaves selectedGuide null and nothing opens.
     */
    public void openSingleTVFromRemindersLayout(int selectedIndex) {
        ObjGuide selectedGuide = null;

        try {
            ArrayList<ObjGuide> guideList = ((App) getApplicationContext()).getActiveGuideList();
            if (guideList != null && guideList.size() > selectedIndex) {
                selectedGuide = guideList.get(selectedIndex);
            }
        } catch (Exception e) {
            Log.e("log_tag", "Error selecting row " + e.toString());
        }

        if (selectedGuide != null) {
            // reloadCell records the row so that onActivityResult with request code 1 can redraw
            // the same cell.
            selectedGuide.reloadCell = selectedIndex;
            ((App) ctx.getApplicationContext()).setActiveGuideListIndex(selectedIndex);
            openSingleGuide(selectedGuide);
        }
    }

    /**
     * Stores the guide in App and clears earlier single-screen data before launching FragTVSingle
     * with request code 1, whose result is handled in onActivityResult.
     */
    public void openSingleGuide(ObjGuide selectedGuide) {
        ((App) ctx.getApplicationContext()).setSelectedGuide(selectedGuide);
        ((App) ctx.getApplicationContext()).clearFragSingleData();
        Intent myIntent = new Intent(MainActivity.this, FragTVSingle.class);
        MainActivity.this.startActivityForResult(myIntent, 1);
    }

    public void showGuidesPicker(int gameID, String teamName) {
        LoadGameGuides taskTheater = new LoadGameGuides(MainActivity.this, gameID, teamName);
        // The task is started with a single null argument.
        taskTheater.execute(new Object[]{null});
    }

    /**
     * Checks four extras keys in order and handles only the first one present: channel,
     * isSelectedMenuStationSingle, reloadFollowGrid, reloadSingleFollowGrid.
     */
    @Override
    public void onNewIntent(Intent intent) {
        Bundle extras = intent.getExtras();

        if (extras != null) {
            if (extras.containsKey("channel")) {
                try {
                    // Rebuilds an ObjGuide field by field from the intent extras; any exception is
                    // logged and nothing opens.
                    ObjGuide selectedGuide = new ObjGuide();
                    selectedGuide.stationID = Utils.getIntentIntValue("stationID", intent);
                    selectedGuide.typeID = Utils.getIntentIntValue("typeID", intent);
                    selectedGuide.gameTitle = Utils.getIntentStringValue("gameTitle", intent);
                    selectedGuide.gameText = Utils.getIntentStringValue("gameText", intent);
                    selectedGuide.gameDateTime = Utils.getIntentStringValue("gameDateTime", intent);
                    selectedGuide.gameDate = Utils.getIntentStringValue("gameDate", intent);
                    selectedGuide.gameTime = Utils.getIntentStringValue("gameTime", intent);
                    selectedGuide.gameTime2 = Utils.getIntentStringValue("gameTime2", intent);
                    selectedGuide.execGameDate = Utils.getIntentStringValue("execGameDate", intent);
                    selectedGuide.uniqueID = Utils.getIntentStringValue("uniqueID", intent);
                    selectedGuide.gameLength = Utils.getIntentIntValue("gameLength", intent);
                    selectedGuide.gameID = Utils.getIntentIntValue("gameID", intent);
                    selectedGuide.leagueID = Utils.getIntentIntValue("leagueID", intent);
                    // An extra value of 1 means true; any other value means false.
                    selectedGuide.hasLeagueLadder = Utils.getIntentIntValue("hasLeagueLadder", intent) == 1;
                    // When the timeFormat preference (default true) is on, gameTime2 replaces
                    // gameTime.
                    if (((App) ctx.getApplicationContext()).getCookieCommon().getBoolean("timeFormat", true) && !"".equals(selectedGuide.gameTime2)) {
                        selectedGuide.gameTime = selectedGuide.gameTime2;
                    }

                    // The single screen opens only for a positive station ID, and without a
                    // result, so onActivityResult is not called for it.
                    if (selectedGuide.stationID > 0) {
                        ((App) getApplicationContext()).setSelectedGuide(selectedGuide);
                        ((App) ctx.getApplicationContext()).clearFragSingleData();
                        Intent myIntent = new Intent(MainActivity.this, FragTVSingle.class);
                        MainActivity.this.startActivity(myIntent);
                    }

                } catch (Exception e) {
                    Log.e("log_tag", "Error onNewIntent " + e.toString());
                }
            } else if (extras.containsKey("isSelectedMenuStationSingle")) {

                // The extra carries a station ID; a positive one closes the drawers, becomes
                // ActIntro.selectedStation, resets the fragment filter to 0 and reloads the grid
                // with -2.
                int stationID = Utils.getIntentIntValue("isSelectedMenuStationSingle", intent);

                if (stationID > 0) {
                    drawer.closeDrawers();

                    ActIntro.selectedStation = stationID;
                    ((TVGuideFragment) fragments[active_fragment]).setSelectedFilter(0);
                    ((TVGuideFragment) fragments[active_fragment]).reloadGrid(-2);
                }
            } else if (extras.containsKey("reloadFollowGrid")) {
                ((TVGuideFragment) fragments[active_fragment]).bReloadMyTree = Utils.getIntentIntValue("reloadTree", intent) == 1;

                // With masterList 0 and reloadTree equal to 1, the drawer tree is refilled first:
                // btnLeagues tag 1 picks the leagues tree, any other tag the teams tree.
                if (masterList == 0) {
                    if (((TVGuideFragment) fragments[active_fragment]).bReloadMyTree) {
                        if ((int) btnLeagues.getTag() == 1) {
                            fillMyLeaguesTree();
                        } else {
                            fillMyTeamsTree();
                        }
                    }
                    ((TVGuideFragment) fragments[active_fragment]).reloadGrid(-2);
                } else {
                    ((TVGuideFragment) fragments[active_fragment]).clearFollowGrid();
                }

            } else if (extras.containsKey("reloadSingleFollowGrid")) {

                drawer.closeDrawers();

                // Saves the picked ID and name as a league or team filter, depending on
                // guideListType; for type 0 the follow spinner decides, position 0 meaning league.
                if (fragments[active_fragment] != null) {
                    int sosType = 0;
                    SharedPreferences.Editor editor = ((App) getApplicationContext()).getCookieCommon().edit();

                    switch (ActIntro.guideListType) {
                        case 0:
                            if (((TVGuideFragment) fragments[active_fragment]).switchFollowGames.getSelectedItemPosition() == 0) {
                                editor.putInt("filterLeague", Utils.getIntentIntValue("reloadSingleFollowGrid", intent));
                                editor.putString("filterLeagueName", Utils.getIntentStringValue("reloadSingleFollowName", intent));
                                // sosType 1 marks a league filter and 3 a team filter; a
                                // guideListType outside 0 to 4 writes nothing and passes 0.
                                sosType = 1;
                            } else {
                                editor.putInt("filterTeam", Utils.getIntentIntValue("reloadSingleFollowGrid", intent));
                                editor.putString("filterTeamName", Utils.getIntentStringValue("reloadSingleFollowName", intent));
                                sosType = 3;
                            }
                            break;
                        case 1:
                        case 2:
                            editor.putInt("filterLeague", Utils.getIntentIntValue("reloadSingleFollowGrid", intent));
                            editor.putString("filterLeagueName", Utils.getIntentStringValue("reloadSingleFollowName", intent));
                            sosType = 1;
                            break;
                        case 3:
                        case 4:
                            editor.putInt("filterTeam", Utils.getIntentIntValue("reloadSingleFollowGrid", intent));
                            editor.putString("filterTeamName", Utils.getIntentStringValue("reloadSingleFollowName", intent));
                            sosType = 3;
                    }

                    // Committed before setFollowFilter and the reload, so the stored filter is
                    // already in preferences when they run.
                    editor.commit();

                    setFollowFilter(sosType);
                    ((TVGuideFragment) fragments[active_fragment]).bReloadMyTree = Utils.getIntentIntValue("reloadTree", intent) == 1;
                    if (masterList == 0) {
                        ((TVGuideFragment) fragments[active_fragment]).reloadGrid(-2);
                    } else {
                        ((TVGuideFragment) fragments[active_fragment]).clearFollowGrid();
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only positive result codes are handled; cancelled or zero results change nothing.
        if (resultCode > 0) {
            if (requestCode == 1) {
                // reload update in ListView
                ObjGuide selectedRow = ((App) getApplicationContext()).getSelectedGuide();
                // A reloadCell of -1 or less means the guide was not opened from a list row, so no
                // row is redrawn.
                if (selectedRow.reloadCell > -1) {

                    ArrayList<ObjGuide> alRem = ((App) ctx.getApplicationContext()).getDSObj().getAllReminders();
                    // r is derived from the timeFormat preference; r == 2 selects gameTime2 for
                    // the reminder text.
                    int r = Utils.getTimeformatID(((App) ctx.getApplicationContext()).getCookieCommon().getBoolean("timeFormat", true));

                    if (alRem != null) {
                        // Reminder state is reset before the scan, so a game with no matching
                        // reminder ends with hasReminder false and empty text.
                        selectedRow.firstReminder = "";
                        selectedRow.hasReminder = false;
                        for (int arr_i = 0; arr_i < alRem.size(); arr_i++) {
                            ObjGuide reRow = alRem.get(arr_i);
                            if (reRow != null) {
                                //check if reminder record is for same game (uniqueID is same)
                                if (selectedRow.uniqueID != "0" && selectedRow.uniqueID.length() > 1 && reRow.uniqueID.contentEquals(selectedRow.uniqueID)) {
                                    try {
                                        selectedRow.hasReminder = true;
                                        // The first match supplies the time; a second match
                                        // appends ".." and stops the scan, e.g. two reminders at
                                        // 20:00 give "20:00..".
                                        if (selectedRow.firstReminder.length() > 0) {
                                            selectedRow.firstReminder += "..";
                                            break;
                                        } else {
                                            if (r == 2 && reRow.gameTime2 != null && !reRow.gameTime2.isEmpty()) {
                                                selectedRow.firstReminder += reRow.gameTime2.replace(".", "");
                                            } else {
                                                selectedRow.firstReminder += reRow.gameTime;
                                            }
                                        }
                                    } catch (Exception e) {
                                        Log.e("log_tag", "set reminder to guide: " + e.toString());
                                    }
                                }
                            }
                        }
                    }

                    Log.e("log_tag", "onActivityResult update:" + selectedRow.reloadCell + " / r:" + selectedRow.firstReminder);
                    ((TVGuideFragment) fragments[active_fragment]).reloadRow(selectedRow);
                }
            } else if (requestCode == 2) {
                //reload the whole list
                if (masterList == 0) {

                    int sportType = ((App) getApplicationContext()).getCookieCommon().getInt("sportTypeG", 0);

                    // With masterList 0, result code 1 always reloads with -3; result code 2
                    // reloads only when the stored sportTypeG is 99.
                    if (resultCode == 1 || (resultCode == 2 && sportType == 99)) {
                        ((TVGuideFragment) fragments[active_fragment]).reloadGrid(-3);
                    }
                }
            } else if (requestCode == 3) {
                // Refills the sport types and resets the left menu icons, and clears
                // ActIntro.reloadSportList.
                if (masterList == 0) {
                    ActIntro.reloadSportList = false;
                    arrayGenres = fillAllSportTypes();
                    clearAllMenuItemsIcon(leftNavigationView.getMenu(), arrayGenres, null);
                }
            } else if (requestCode == 5) {

                // guideListType 1 or 2 refills the leagues tree and 3 or 4 the teams tree; any
                // other type refills nothing.
                if (ActIntro.guideListType == 1 || ActIntro.guideListType == 2) {
                    fillMyLeaguesTree();
                } else if (ActIntro.guideListType == 3 || ActIntro.guideListType == 4) {
                    fillMyTeamsTree();
                }

            } else if (requestCode == 6) {

                // Acts only when the pickFollowChange preference is 1 (default -1): it refills the
                // matching tree, then reloads or clears the grid according to masterList.
                int doDropDown = ((App) getApplicationContext()).getCookieCommon().getInt("pickFollowChange", -1);
                if (doDropDown == 1) {
                    if (ActIntro.guideListType == 1 || ActIntro.guideListType == 2) {
                        fillMyLeaguesTree();
                    } else if (ActIntro.guideListType == 3 || ActIntro.guideListType == 4) {
                        fillMyTeamsTree();
                    }

                    if(masterList==0) {
                        ((TVGuideFragment) fragments[active_fragment]).reloadGrid(-2);
                    } else {
                        ((TVGuideFragment) fragments[active_fragment]).clearFollowGrid();
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        mActive = false;
    }

    @Override
    public void onBackPressed() {

        // Open drawers are closed first, the start drawer before the end one; only with both
        // closed does back act on the screen.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            // A second press inside the 2000 ms window finishes the activity and ends the process.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                System.exit(0);
            }

            // When a single-station filter is set (selectedStation non-zero), back clears it and
            // reloads the full grid instead of arming exit.
            if (ActIntro.selectedStation == 0) {

                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, ((App) getApplicationContext()).getString(R.string.back_exit), Toast.LENGTH_SHORT).show();
                // The flag resets after 2000 ms, so a later press starts the exit sequence again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            } else {
                ActIntro.selectedStation = 0;
                ((TVGuideFragment) fragments[active_fragment]).reloadGrid(-2);
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        rightToolbarItem = menu.findItem(R.id.action_openRight);

        searchMenuItem = menu.findItem(R.id.search);
        deleteMenuItem = menu.findItem(R.id.delete);
        // The delete action starts hidden.
        deleteMenuItem.setVisible(false);

        deleteMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem arg0) {

                // The fragment's filter is read at tap time and captured by the dialog: 1 deletes
                // all favourites, 2 deletes all reminders, and any other value deletes nothing but
                // still reloads.
                final int selectedList = ((TVGuideFragment) fragments[active_fragment]).getSelectedFilter();
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                //delete all from table
                                if (selectedList == 1) {
                                    ((App) ctx.getApplicationContext()).getDSObj().deleteAllGuideFavorites();
                                } else if (selectedList == 2) {
                                    ((App) ctx.getApplicationContext()).getDSObj().deleteAllReminders();
                                }

                                ((TVGuideFragment) fragments[active_fragment]).reloadGrid(-2);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                dialog.dismiss();
                                break;
                        }
                    }
                };

                // The prompt names reminders only for filter 2; every other filter shows the
                // favourites text.
                String listName = ((App) getApplicationContext()).getString(R.string.delete_all_favorites);
                if (selectedList == 2) {
                    listName = ((App) getApplicationContext()).getString(R.string.delete_all_reminders);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setMessage(((App) getApplicationContext()).getString(R.string.delete_all) + " " + listName + "?").setPositiveButton(((App) getApplicationContext()).getString(R.string.yes), dialogClickListener).setNegativeButton(((App) getApplicationContext()).getString(R.string.no), dialogClickListener).show();

                return true;
            }
        });

        final SearchView searchView = (SearchView) searchMenuItem.getActionView();
        // Attaching means search was expanded: the filter and top panel are hidden. Detaching
        // restores them, clears the search state and reloads, so closing search always returns the
        // unfiltered grid.
        searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewDetachedFromWindow(View v) {
                ((TVGuideFragment) fragments[active_fragment]).setVisibilityFilter(View.VISIBLE);
                ((TVGuideFragment) fragments[active_fragment]).setTopPanelVisibility(View.VISIBLE);

                isSearchActive = false;
                sSearchValue = "";

                ((TVGuideFragment) fragments[active_fragment]).reloadGrid(-2);
            }

            @Override
            public void onViewAttachedToWindow(View v) {
                isSearchActive = true;

                ((TVGuideFragment) fragments[active_fragment]).setTopPanelVisibility(View.GONE);
                ((TVGuideFragment) fragments[active_fragment]).setVisibilityFilter(View.GONE);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                //Here u can get the value "query" which is entered in the search box.
                query = query.replace("%", "");
                query = query.replace("'", "");

                if (query.length() > 2) {
                    isSearchActive = true;
                    sSearchValue = query;

                    ((TVGuideFragment) fragments[active_fragment]).reloadGrid(-2);
                    searchView.clearFocus();

                } else {
                    Toast.makeText(MainActivity.this, getString(R.string.search_min_length), Toast.LENGTH_LONG).show();
                }

                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing marks search as active, but clearing the text does not reset it; only
                // detaching does.
                if (newText.length() > 0) {
                    isSearchActive = true;
                }
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opening the right drawer consumes the event; settings starts SettingsActivity with
        // request code 2 and then still falls through to super.
        if (id == R.id.action_openRight) {
            drawer.openDrawer(GravityCompat.END);
            return true;
        } else if (id == R.id.settings) {
            Intent intentFav = new Intent(ctx, SettingsActivity.class);
            startActivityForResult(intentFav, 2);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        doubleBackToExitPressedOnce = false;
        // The flag is zeroed before launching, so the guide opens once per trigger; FragTVSingle
        // shows whichever guide App already holds.
        if (ActIntro.autoActivateGuide > 0) {
            ActIntro.autoActivateGuide = 0;
            ((App) getApplicationContext()).clearFragSingleData();
            Intent myIntent = new Intent(MainActivity.this, FragTVSingle.class);
            MainActivity.this.startActivity(myIntent);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // *********************** TV GUIDE COLUMN ************************
    /**
     * Fragment state is split in two: the guide fields are reset by clearGridData and the
     * follow-list fields (the ones ending in F, plus emptyResCounter and adpFollow) are reset by
     * clearFollowGrid.
     *
     * Static nested fragment that owns the guide pager, the date tabs, the filter and day-time
     * buttons, the follow list and its tabs, the spinner and the ad banner. It keeps its filter
     * state in its own fields and persists choices to the app's common preferences.
     *
     * Fragment that owns the guide's filter bar, date tabs and paged lists; its methods only
     * change views and fields, and the callers decide when to redraw.
     */
    public static class TVGuideFragment extends Fragment {
        /**
         * Page index. Only page 0 loads the active offset, the active station list and the
         * category counters.
         *
         * Counts completed loads; 0 marks the first page, the only one that reloads menus, sets
         * the adapter, restores the selection and writes the empty-state text.
         */
        private int pager = 0;
        /**
         * Row offset sent to getTvGuide and getTvGuideGrouped. It is set from the active response
         * on page 0 and advanced after every default-branch load.
         */
        private int loadRow = 0;
        /**
         * Counts finished follow pages. Only page 0 refreshes the type menu and tree and builds
         * the empty-table message.
         */
        private int pagerF = 0;
        /**
         * Row offset sent to the server. Each finished follow load adds its pageSize, e.g. 0, then
         * 20, then 40.
         */
        private int loadRowF = 0;
        private int emptyResCounter = 0; // counter of short results in "guide only" mode
        /**
         * Starts as true but is recomputed from the dayTimeFilter tag in onCreateView. Phone-only
         * views (btnOpenMenu, btnOpenDayView, dayFilterInfo, filterPanel) are bound only when it
         * is true and stay null otherwise.
         *
         * Starts true; setMenuView and setDayView return at once when it is false.
         */
        private boolean isPhone = true;
        /**
         * When true, the next setDayView call expands the time-of-day buttons; when false it
         * collapses them.
         */
        private boolean dayFilterClose = false;
        /**
         * Same toggle for the category buttons in setMenuView, where -1 and -2 can force it before
         * it is read.
         */
        private boolean dayMenuClose = false;
        /**
         * Set to true whenever the user picks a different entry in the follow spinner.
         *
         * Cleared after the first page fills the leagues or teams tree, so the tree is built at
         * most once until the flag is set again.
         */
        private boolean bReloadMyTree = true; // indicate that the tree must be loaded
        /**
         * While true, both the date-tab and follow-tab change listeners return without acting, so
         * tab changes made by code are not treated as user taps.
         *
         * Raised while tabs are built, relabelled or selected in code and lowered afterwards, so
         * it marks tab changes that did not come from a tap.
         */
        private boolean skipTapEventExec;
        private LinearLayout layOffOpenTree, filterEmpty, filterPanel, dayTimeFilter, layTabletDates;
        private HorizontalScrollView dateScroll;
        // Layout de día vacío
        private RelativeLayout filterPanelPadRight, layFilterOnlyGuide, layEmpty;
        private TextView txtEmpty, guideDate, dayFilterInfo, singleTeamName, singleFollowTextMaster, menuList;
        private ImageView singleFollowIcon, goBackFromFollow, removeSingleStation, singleStation;
        private Button btnBackAllSports, btnBackMySports;
        ImageButton btnOpenDayView;
        private CircleImageView singleFollow, singleFollowImgMaster;
        /**
         * Only 0 allows the guide list to page further, and 2 selects adapter mode 2 (any other
         * value selects mode 1).
         *
         * Guide filter index: btnFilterAll sets 0, btnFilterFav 1, btnFilterRem 2 and btnFilterHot
         * 3. Swiping between dates stays enabled only for 0.
         *
         * 0 shows everything, 1 favourites, 2 reminders and 3 tips, following the cases in
         * setFilterButtons.
         *
         * Zero is the default guide view. Values 1 to 3 hide the date tabs or top panel and show
         * guideDate instead.
         *
         * Chooses the request: 0 is the full guide (the default branch), 1 favourites, 2
         * reminders, 3 best. Any other value also falls into the default branch.
         */
        public int selectedFilter = 0; // 0-Filter all; 1-Favorites; 2-Reminders
        /**
         * Day-time filter index: the Whole, Morning, Midday and Evening buttons set 0, 1, 2 and 3.
         * The phone menu button passes it back to setDayView when reopening the day view.
         *
         * 0 is the whole day and 1 to 3 are morning, midday and evening, matching
         * setFilterDayButtons and the labels in setDayView.
         */
        private int selectedDayFilter = 0; // 0-whole day; 1-sport type; 2-afternoon; 3-evening
        /**
         * One entry per browsable day. The pager gets one guide page per entry, built in the same
         * order, so a pager position and a date-tab index map to the same entry.
         *
         * Tab positions, pager pages and selectedDateIndex all use the order of this list;
         * setSelectedDate builds it lazily when it is still null.
         */
        private ArrayList<MyDate> arrayDates;
        private View btnBorder;
        private ImageButton btnMySports;
        ImageButton btnFilterHot, btnSwitchMyTeams, btnFilterAll, btnFilterFav, btnOpenMenu, btnFilterRem;
        ImageButton btnFilterDayAll, btnFilterDayMor, btnFilterDayMid, btnFilterDayEve;
        private Button btnBackAllDay;
        private AdpGuide adp;
        private SwitchCompat switchOnlyGuides;
        // liste según juegos seguidos
        private RelativeLayout layTopPanel, layTopGuideMyTeams, layTopGroupedList, layTopFollow;
        private ListViewAdapter myListViewAdapter;
        private Spinner switchFollowGames;
        private AdpGames adpFollow;
        private DeactivableViewPager viewPager;
        private TabHost dateTabs, followTabs;
        /**
         * Lets the spinner listener ignore the first onItemSelected call, which a Spinner delivers
         * on its own when it is first laid out, not because the user picked an entry.
         */
        private Boolean mIsSpinnerFirstCall = true;
        private Activity mActivity;
        /**
         * Static, so the value is shared across instances. The initial -2 is overwritten in
         * onCreateView with the stored "sportTypeG" preference, which is 0 when nothing has been
         * saved yet.
         *
         * Static and starts at -2; setEmptyFilter treats any value above 0 as an active category
         * selection and hides the my-sports back button when it equals 99.
         *
         * Static, so all fragment instances share it. reloadGrid overwrites it only with values
         * above -2, so -2 itself and lower codes keep the current value.
         *
         * Category passed to every guide request. The value 99 also loads the favourite categories
         * string first, and 99 is the ID given to the total counter.
         *
         * Category whose full name and icon go into the toolbar; 0 leaves the "for '<name>'"
         * suffix off the empty-list messages.
         */
        public static int selected = -2;
        /**
         * Set in onResume to the dateSql of the first browsable day when the date list is rebuilt.
         *
         * SQL-form date of the page being shown. It starts as the first entry returned by
         * getNextDays, and the pager and date tabs later change it through setSelectedDate.
         *
         * Holds the dateSql of the date at selectedDateIndex and is set only when setSelectedDate
         * accepts an index.
         *
         * Date passed to the paged guide requests. If it is non-empty and differs from today's
         * yyyy-MM-dd, rows in the full guide are never disabled.
         */
        public static String selectedDate = "";
        /**
         * While true, page changes in the guide pager neither move selectedDate nor reload the
         * grid.
         *
         * True only while setSelectedDate moves the pager, marking page changes made in code.
         */
        private boolean disableOnPageSelectedExecution = false;
        /**
         * Index of the current follow tab, 0 for the first tab and 1 for the second. It is handed
         * to each LoadFollowTask that the follow list starts when it pages.
         */
        private int followList = 0;
        private PagingListView listFollow;
        /**
         * Index into myListViewAdapter's pages; a value outside 0 to count minus 1 makes
         * clearGridData skip rebinding any list.
         *
         * Static, so it is shared between fragment instances; reloadRow uses it as the page index
         * into myListViewAdapter.
         *
         * The active-row request runs only when this is 0; the comments there call that today.
         *
         * Static, so shared by all fragment instances; a value below zero means no date tab change
         * is requested, and it is only used for the list when it is also below the pager adapter's
         * count.
         */
        private static int selectedDateIndex;

        private void clearGridData() {
            pager = 0;
            loadRow = 0;

            // Drops the rows held app-wide so the new adapter starts from an empty guide.
            if (((App) mActivity.getApplicationContext()).getActiveGuideList() != null) {
                ((App) mActivity.getApplicationContext()).getActiveGuideList().clear();
            }
            int tmpFilter = 1;
            if (selectedFilter == 2) tmpFilter = 2;
            if (adp != null) {
                adp.removeAllItems();
            }
            // The time format comes from the stored "timeFormat" flag, which defaults to true when
            // unset.
            adp = new AdpGuide(mActivity, tmpFilter, Utils.getTimeformatID(((App) mActivity.getApplicationContext()).getCookieCommon().getBoolean("timeFormat", true)));

            PagingListView listView;

            if (selectedDateIndex > -1 && selectedDateIndex < myListViewAdapter.getCount()) {
                listView = (PagingListView) myListViewAdapter.getView(selectedDateIndex).findViewById(R.id.listGuide);
            } else {
                listView = null;
            }

            if (listView != null) {
                // Ends any loading state left from the previous adapter before the new one is
                // attached.
                listView.onFinishLoading(false, null);
                View footerEmptyList = View.inflate(mActivity, R.layout.list_item_empty, null);
                // Adding a footer before setAdapter makes the ListView wrap the adapter so footers
                // can be added later, which older platforms allowed only in that order; the
                // placeholder is removed right after.
                listView.addFooterView(footerEmptyList);
                listView.setAdapter(adp);
                listView.removeFooterView(footerEmptyList);
                // Example: with selectedFilter 1, or an active search, or a station chosen in
                // ActIntro, the list reports no more items and never asks to page.
                listView.setHasMoreItems(selectedFilter == 0 && !isSearchActive && ActIntro.selectedStation == 0);
            }
        }

        private void clearFollowGrid() {
            pagerF = 0;
            loadRowF = 0;
            emptyResCounter = 0;

            adpFollow = new AdpGames(mActivity, 0, Utils.getTimeformatID(((App) mActivity.getApplicationContext()).getCookieCommon().getBoolean("timeFormat", true)));

            // Same sequence as in clearGridData, but paging is always turned back on for the
            // follow list.
            listFollow.onFinishLoading(false, null);

            View footerEmptyList2 = View.inflate(mActivity, R.layout.list_item_empty, null);
            listFollow.addFooterView(footerEmptyList2);
            listFollow.setAdapter(adpFollow);
            listFollow.removeFooterView(footerEmptyList2);
            listFollow.setHasMoreItems(true);

            // The only-guide filter row is shown just for follow list 0.
            if (followList == 0) {
                layFilterOnlyGuide.setVisibility(View.VISIBLE);
            } else {
                layFilterOnlyGuide.setVisibility(View.GONE);
            }

            // The header is filled only when a league or team is being followed; with an id of 0
            // or less the previous header stays.
            if (ActIntro.myFilterID > 0) {
                // Spinner position 0 means a league is followed, and any other position means a
                // team.
                if (switchFollowGames.getSelectedItemPosition() == 0) {
                    // Looks for a bundled drawable first: for id 12 the name is "league12", and a
                    // result of 0 or less means none exists.
                    int leagueFlagID = Utils.getProjectResourceID(mActivity, "league" + ActIntro.myFilterID, "drawable");
                    if (leagueFlagID > 0) {
                        singleFollow.setImageResource(leagueFlagID);
                    } else {
                        String otherFlagPath = ActIntro.otherImagesLeaguePath + "league" + ActIntro.myFilterID + ".png";
                        ((App) ctx.getApplicationContext()).getImgLoader().cancelDisplayTask(singleFollow);
                        try {
                            // The tag records which path the view is expected to show.
                            singleFollow.setTag(otherFlagPath);
                            ((App) mActivity.getApplicationContext()).getImgLoader().displayImage(otherFlagPath, singleFollow);
                        } catch (Exception ignore) {
                            ((App) mActivity.getApplicationContext()).getImgLoader().displayImage(ActIntro.otherImagesPath + "league0.png", singleFollow);
                        }
                    }
                } else {
                    // When team images are turned off the icon is hidden and only the team name is
                    // shown.
                    if (ActIntro.displayTeamImages) {
                        singleFollow.setVisibility(View.VISIBLE);
                        int teamFlagID = Utils.getProjectResourceID(mActivity, "team" + ActIntro.myFilterID, "drawable");
                        if (teamFlagID > 0) {
                            singleFollow.setImageResource(teamFlagID);
                        } else {
                            // Team images come from otherImagesPath, while league images use
                            // otherImagesLeaguePath.
                            String otherFlagPath = ActIntro.otherImagesPath + "team" + ActIntro.myFilterID + ".png";
                            ((App) ctx.getApplicationContext()).getImgLoader().cancelDisplayTask(singleFollow);
                            try {
                                singleFollow.setTag(otherFlagPath);
                                ((App) mActivity.getApplicationContext()).getImgLoader().displayImage(otherFlagPath, singleFollow);
                            } catch (Exception ignore) {
                                ((App) mActivity.getApplicationContext()).getImgLoader().displayImage(ActIntro.otherImagesPath + "team0.png", singleFollow);
                            }
                        }
                    } else {
                        singleFollow.setVisibility(View.GONE);
                    }
                }
                singleTeamName.setText(ActIntro.myFilterName);
            }
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Place the floating buttons above the banner ad, side by side from the right edge
            int banSize = AdSize.SMART_BANNER.getHeightInPixels(mActivity);
            // 60dp turned into pixels for the current screen density.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, mActivity.getResources().getDisplayMetrics());

            CoordinatorLayout.LayoutParams params2 = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
            // All three buttons sit 14px above the smart-banner height, so they stay clear of the
            // ad.
            params2.bottomMargin = banSize + 14;
            params2.rightMargin = margin;
            params2.gravity = Gravity.BOTTOM | Gravity.RIGHT;

            CoordinatorLayout.LayoutParams params3 = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
            params3.bottomMargin = banSize + 14;
            // Each button is pushed further left by one more margin plus a small gap: at density 2
            // the margin is 120px, giving right margins of 120, 250 and 374 for stations, teams
            // and leagues.
            params3.rightMargin = margin * 2 + 10;
            params3.gravity = Gravity.BOTTOM | Gravity.RIGHT;

            CoordinatorLayout.LayoutParams params4 = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
            params4.bottomMargin = banSize + 14;
            params4.rightMargin = margin * 3 + 14;
            params4.gravity = Gravity.BOTTOM | Gravity.RIGHT;

            btnStations.setLayoutParams(params2);
            btnTeams.setLayoutParams(params3);
            btnLeagues.setLayoutParams(params4);

            showMySportButton(true);
            prepareFilterAllButton();

            // Runs last, after the buttons are set up, so the guide list starts with a fresh
            // adapter and zeroed paging.
            clearGridData();
        }

        @Override
        public void onResume() {
            super.onResume();

            // The dates are rebuilt when missing or shorter than seven entries; otherwise the list
            // kept from before is reused.
            if (arrayDates == null || arrayDates.size() < 7) {
                // Creates ActIntro.DAYS_TO_BROWSE days, and the first entry becomes the selected
                // date.
                arrayDates = new Utils().getNextDays(ActIntro.DAYS_TO_BROWSE, true, null, getContext());
                MyDate tmpDate = arrayDates.get(0);
                if (tmpDate != null) {
                    selectedDate = tmpDate.dateSql;
                }
            }

            // Pages are created only once per adapter, one inflated layout per date, in the same
            // order as arrayDates, so a page index matches a date index.
            if (myListViewAdapter == null) {
                myListViewAdapter = new ListViewAdapter();
                viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
                for (int i = 0; i < arrayDates.size(); i++) {
                    RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.layout_list_view, null);
                    myListViewAdapter.addView(layout);
                    ((PagingListView) (layout.findViewById(R.id.listGuide))).setPagingableListener(new PagingListView.Pagingable() {
                        @Override
                        public void onLoadMoreItems() {
                            if (screenBlockDialog == null || (screenBlockDialog != null && !screenBlockDialog.isShowing()))
                                new LoadGuideTask(true, 1).execute(new Object[]{null});
                        }
                    });
                }
                // The adapter is attached after every page has been added, so the pager sees the
                // full count from the start.
                viewPager.setAdapter(myListViewAdapter);
            }
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The activity is captured once here. The tree-opening, go-back and my-sports handlers
            // use this reference rather than calling getActivity() again.
            mActivity = getActivity();
            View rootView = inflater.inflate(R.layout.fragment_guide_list, container, false);
            
            singleStation = (ImageView) rootView.findViewById(R.id.singleStation);
            // Tapping the station marker clears ActIntro.selectedStation back to 0 and reloads the
            // guide with every station.
            removeSingleStation = (ImageView) rootView.findViewById(R.id.allChanells);
            removeSingleStation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActIntro.selectedStation = 0;
                    reloadGrid(-2);
                }
            });
            
            singleFollow = (CircleImageView) rootView.findViewById(R.id.singleFollow);
            
            FrameLayout allChannelsTeam = (FrameLayout) rootView.findViewById(R.id.allChannelsTeam);
            // Resets the follow filter on the activity and then rebuilds the follow list. Both
            // steps are skipped if the fragment is no longer attached.
            allChannelsTeam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.resetFollowFilter(0);
                        clearFollowGrid();
                    }
                }
            });
            
            singleTeamName = (TextView) rootView.findViewById(R.id.singleTeamName);
            
            dayTimeFilter = (LinearLayout) rootView.findViewById(R.id.dayTimeFilter);
            // The layout variant picked for the device decides the mode: the guide runs in phone
            // mode only when the tag on dayTimeFilter contains "phone_". The view must carry a
            // tag, because getTag() is dereferenced without a null check.
            isPhone = dayTimeFilter.getTag().toString().contains("phone_");
            
            // Only one of the two panels is bound, depending on the mode, so the other stays null.
            // Code that uses them has to branch on isPhone the same way.
            filterPanel = null;
            filterPanelPadRight = null;
            if (isPhone) {
                filterPanel = (LinearLayout) rootView.findViewById(R.id.topGuideFilter);
            } else {
                filterPanelPadRight = (RelativeLayout) rootView.findViewById(R.id.topGuidePanel2);
                layTabletDates = (LinearLayout) rootView.findViewById(R.id.layTabletDates);
            }
            
            // The day-time bar, the empty-state layout and the empty-filter buttons all start
            // hidden, and the later filter and reload logic decides when to show them.
            dayTimeFilter.setVisibility(View.GONE);
            
            txtEmpty = (TextView) rootView.findViewById(R.id.empty);
            layEmpty = (RelativeLayout) rootView.findViewById(R.id.layEmpty);
            layEmpty.setVisibility(View.GONE);
            
            filterEmpty = (LinearLayout) rootView.findViewById(R.id.filterButtons);
            filterEmpty.setVisibility(View.GONE);
            
            btnBackAllSports = (Button) rootView.findViewById(R.id.btnBackAll);
            btnBackMySports = (Button) rootView.findViewById(R.id.btnBackMy);
            btnBackAllDay = (Button) rootView.findViewById(R.id.btnBackDay);
            
            // Persists -1 as the stored sport type before refreshing, so the next onCreateView
            // reads it back into selected. The guide itself is reloaded with 0, or the follow list
            // is rebuilt when masterList is not 0.
            btnBackAllSports.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity ma = (MainActivity) getActivity();
                    if (ma != null) {
                        App app = ((App) ma.getApplicationContext());
                        SharedPreferences cookieCommon = app.getCookieCommon();
                        SharedPreferences.Editor editor = cookieCommon.edit();
                        // commit writes synchronously, so the value is already on disk before the
                        // reload below runs.
                        editor.putInt("sportTypeG", -1);
                        editor.commit();
                    }
                    
                    if (masterList == 0) {
                        reloadGrid(0);
                    } else {
                        clearFollowGrid();
                    }
                }
            });
            
            // Same pattern as the button above, but it stores 99 and reloads the guide with 99.
            btnBackMySports.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                    MainActivity ma = (MainActivity) getActivity();
                    if (ma != null) {
                        App app = ((App) ma.getApplicationContext());
                        SharedPreferences cookieCommon = app.getCookieCommon();
                        SharedPreferences.Editor editor = cookieCommon.edit();
                        editor.putInt("sportTypeG", 99);
                        editor.commit();
                    }
                    
                    if (masterList == 0) {
                        reloadGrid(99);
                    } else {
                        clearFollowGrid();
                    }
                }
            });
            
            // Resets the day-time filter to the whole day (index 0), redraws the day view and
            // reloads the guide.
            btnBackAllDay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDayFilter = 0;
                    setDayView(0);
                    reloadGrid(-2);
                }
            });
            
            // Creates a smart banner with the unit ID held in ActIntro.bannerID, starts loading an
            // ad and places it in the adMobView container. The banner is added to the layout right
            // away, while the ad is still loading.
            RelativeLayout adView = (RelativeLayout) rootView.findViewById(R.id.adMobView);
            AdView mAdView = new AdView(getActivity());
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(ActIntro.bannerID);
            AdRequest.Builder builder = new AdRequest.Builder();
            mAdView.loadAd(builder.build());
            adView.addView(mAdView);

            guideDate = (TextView) rootView.findViewById(R.id.guideDate);
            
            // Some layout variants may not contain guideDate, so it is hidden only when
            // findViewById returns a view.
            if (guideDate != null) {
                guideDate.setVisibility(View.GONE);
            }
            
            menuList = (TextView) rootView.findViewById(R.id.menuList);
            btnSwitchMyTeams = (ImageButton) rootView.findViewById(R.id.btnSwitchMyTeams);
            btnBorder = rootView.findViewById(R.id.btnBorder);
            
            btnFilterAll = (ImageButton) rootView.findViewById(R.id.btnFilterAll);
            btnFilterFav = (ImageButton) rootView.findViewById(R.id.btnFilterFav);
            btnFilterRem = (ImageButton) rootView.findViewById(R.id.btnFilterRem);
            btnFilterHot = (ImageButton) rootView.findViewById(R.id.btnFilterHot);
            
            // Hands over to the activity, which switches the screen to the follow view.
            btnSwitchMyTeams.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.openFollowView();
                    }
                }
            });
            
            // The filter buttons' selected state is read here, not set. Tapping All while it is
            // not selected switches back to filter 0, turns date swiping back on and reloads.
            // Tapping it again while it is selected opens a popup to choose between full and
            // grouped list layout.
            btnFilterAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!v.isSelected()) {
                        viewPager.setPagingEnabled(true);
                        selectedFilter = 0;
                        reloadGrid(-2);
                    } else {
                        //Creating the instance of PopupMenu
                        PopupMenu popup = new PopupMenu(getActivity(), btnFilterAll);
                        //Inflating the Popup using xml file
                        popup.getMenuInflater().inflate(R.menu.main_list_type, popup.getMenu());
                        
                        //registering popup with OnMenuItemClickListener
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // The full-list item stores groupList 0. Any other item stores
                                // groupList 1 and resets openGroupEvents to -1. apply updates the
                                // in-memory preferences at once and writes to disk in the
                                // background, so the reload that follows already sees the new
                                // value.
                                SharedPreferences cookieCommon = ((App) getActivity().getApplicationContext()).getCookieCommon();
                                SharedPreferences.Editor editor = cookieCommon.edit();
                                if (item.getItemId() == R.id.menuItemFull) {
                                    editor.putInt("groupList", 0);
                                } else {
                                    editor.putInt("groupList", 1);
                                    editor.putInt("openGroupEvents", -1);
                                }
                                editor.apply();
                                reloadGrid(-2);
                                return true;
                            }
                        });
                        popup.show(); //showing popup menu
                    }
                }
            });
            // Tapping Fav, Rem or Hot while unselected turns date swiping off and sets
            // selectedFilter to 1, 2 or 3. For example, tapping an unselected Hot leaves paging
            // disabled, sets selectedFilter to 3 and reloads. Tapping an already selected one does
            // nothing.
            btnFilterFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!v.isSelected()) {
                        viewPager.setPagingEnabled(false);
                        selectedFilter = 1;
                        reloadGrid(-2);
                    }
                }
            });
            btnFilterRem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!v.isSelected()) {
                        viewPager.setPagingEnabled(false);
                        selectedFilter = 2;
                        reloadGrid(-2);
                    }
                }
            });
            btnFilterHot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!v.isSelected()) {
                        viewPager.setPagingEnabled(false);
                        selectedFilter = 3;
                        reloadGrid(-2);
                    }
                }
            });
            
            btnFilterDayAll = (ImageButton) rootView.findViewById(R.id.btnFilterWhole);
            btnFilterDayMor = (ImageButton) rootView.findViewById(R.id.btnFilterMorning);
            btnFilterDayMid = (ImageButton) rootView.findViewById(R.id.btnFilterMidday);
            btnFilterDayEve = (ImageButton) rootView.findViewById(R.id.btnFilterEvening);
            // Only the phone layout has the menu toggle, the day-view button and the day label, so
            // these are bound and given listeners only in phone mode.
            if (isPhone) {
                btnOpenMenu = (ImageButton) rootView.findViewById(R.id.btnOpenMenu);
                btnOpenMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        
                        // When dayMenuClose is set and a non-All filter is active, the filter
                        // falls back to 0 and the guide reloads before the menu opens.
                        // dayFilterClose is cleared and the day view is redrawn with the stored
                        // day filter, not with 0.
                        if (dayMenuClose && selectedFilter > 0) {
                            dayMenuClose = false;
                            selectedFilter = 0;
                            reloadGrid(-2);
                        }
                        
                        dayFilterClose = false;
                        setDayView(selectedDayFilter);
                        
                        setMenuView(0);
                    }
                });
                // Puts the phone menu into its initial state through setMenuView with -1, the
                // value every day-time button passes after a tap.
                setMenuView(-1);
                
                btnOpenDayView = (ImageButton) rootView.findViewById(R.id.btnOpenDayView);
                // The day-view button and the day label do the same thing: redraw the day view at
                // index 0 and call setMenuView with -2.
                btnOpenDayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setDayView(0);
                        setMenuView(-2);
                    }
                });
                
                dayFilterInfo = (TextView) rootView.findViewById(R.id.dayLabel);
                dayFilterInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setDayView(0);
                        setMenuView(-2);
                    }
                });
                
                setDayView(0);
            }
            
            // Each day-time button follows the same rule. When it is not selected, it stores its
            // index in selectedDayFilter, redraws the day view and reloads the guide. When it is
            // already selected, it only redraws the day view. Both paths end with setMenuView(-1).
            // Example: tapping an unselected Midday sets selectedDayFilter to 2, calls
            // setDayView(2) and then reloadGrid(-2).
            btnFilterDayAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!v.isSelected()) {
                        selectedDayFilter = 0;
                        setDayView(0);
                        reloadGrid(-2);
                    } else {
                        setDayView(0);
                    }
                    
                    setMenuView(-1);
                }
            });
            btnFilterDayMor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!v.isSelected()) {
                        selectedDayFilter = 1;
                        setDayView(1);
                        reloadGrid(-2);
                    } else {
                        setDayView(1);
                    }
                    setMenuView(-1);
                }
            });
            btnFilterDayMid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!v.isSelected()) {
                        selectedDayFilter = 2;
                        setDayView(2);
                        reloadGrid(-2);
                    } else {
                        setDayView(2);
                    }
                    setMenuView(-1);
                }
            });
            btnFilterDayEve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!v.isSelected()) {
                        selectedDayFilter = 3;
                        setDayView(3);
                        reloadGrid(-2);
                    } else {
                        setDayView(3);
                    }
                    setMenuView(-1);
                }
            });
            
            Utils utils = new Utils();
            // Asks Utils for ActIntro.DAYS_TO_BROWSE upcoming days. The list must hold at least
            // one entry, because get(0) below throws on an empty list.
            arrayDates = utils.getNextDays(ActIntro.DAYS_TO_BROWSE, true, null, getContext());
            
            MyDate selectedD = arrayDates.get(0);
            // selectedDate keeps its previous value when the first entry is null.
            if (selectedD != null) {
                selectedDate = selectedD.dateSql;
                selectedDateIndex = 0;
            }
            
            myListViewAdapter = new ListViewAdapter();
            viewPager = (DeactivableViewPager) rootView.findViewById(R.id.listPager);
            viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
            // Builds one guide page per date, each inflated from layout_list_view and added to the
            // adapter in date order, before the adapter is attached to the pager.
            for (int i = 0; i < arrayDates.size(); i++) {
                
                RelativeLayout listLayout = (RelativeLayout) inflater.inflate(R.layout.layout_list_view, null);
                myListViewAdapter.addView(listLayout);
                
                PagingListView list = (PagingListView) listLayout.findViewById(R.id.listGuide);
                
                list.setPagingableListener(new PagingListView.Pagingable() {
                    
                    @Override
                    public void onLoadMoreItems() {
                        // Paging requests are dropped while the blocking progress dialog is
                        // visible, so a page load cannot start on top of a blocking load. Each
                        // request starts a new LoadGuideTask with the arguments true and 1.
                        if (screenBlockDialog == null || (screenBlockDialog != null && !screenBlockDialog.isShowing())) {
                            LoadGuideTask loadTask = new LoadGuideTask(true, 1);
                            loadTask.execute(new Object[]{null});
                        }
                    }
                });
            }
            viewPager.setAdapter(myListViewAdapter);
            
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
    
                @Override
                public void onPageSelected(int position) {
                    // Swiping to a page makes that page's date the selected one and reloads the
                    // guide. Because pages and date tabs follow the same order as arrayDates, the
                    // page position can be used directly as the date index.
                    if (!disableOnPageSelectedExecution) {
                        setSelectedDate(position);
                        reloadGrid(-2);
                    }
                }
            });
            
            dateScroll = (HorizontalScrollView) rootView.findViewById(R.id.dateScroll);
            dateTabs = (TabHost) rootView.findViewById(R.id.tabDates);
            
            // The date tabs are built before their change listener is attached below.
            setTabDates(false);
            
            dateTabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    // Tapping a date tab uses the tab index as the date index, the same way the
                    // pager uses the page position, and reloads the guide.
                    if (!skipTapEventExec) {
                        int pos = dateTabs.getCurrentTab();
                        setSelectedDate(pos);
                        reloadGrid(-2);
                    }
                }
            });
            
            followTabs = (TabHost) rootView.findViewById(R.id.tabFollow);
            // The flag is held true while the follow tabs are added and styled, and cleared before
            // the follow-tab listener is attached.
            skipTapEventExec = true;
            followTabs.setup();
            // Both follow tabs use the same content view, tab2. They only act as a switch between
            // the two follow lists, while the entries themselves are shown in listFollow.
            TabHost.TabSpec spec = followTabs.newTabSpec("0");
            spec.setContent(R.id.tab2);
            spec.setIndicator(getString(R.string.follow_next_tab));
            followTabs.addTab(spec);
            
            spec = followTabs.newTabSpec("1");
            spec.setContent(R.id.tab2);
            spec.setIndicator(getString(R.string.follow_past_tab));
            followTabs.addTab(spec);
            
            // Gives every follow tab the shared tab background and a centered white title.
            for (int i = 0; i < followTabs.getTabWidget().getChildCount(); i++) {
                followTabs.getTabWidget().getChildTabViewAt(i).setBackgroundResource(R.drawable.tab_background);
                TextView tv = (TextView) followTabs.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setGravity(Gravity.CENTER);
            }
            skipTapEventExec = false;
            
            followTabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    // Stores the chosen tab index in followList and rebuilds the follow list, so
                    // the next LoadFollowTask loads entries for that tab.
                    if (!skipTapEventExec) {
                        followList = followTabs.getCurrentTab();
                        clearFollowGrid();
                    }
                }
            });
            
            layTopPanel = (RelativeLayout) rootView.findViewById(R.id.topGuidePanel);
            layTopGuideMyTeams = (RelativeLayout) rootView.findViewById(R.id.topGuideMyTeams);
            
            layTopFollow = (RelativeLayout) rootView.findViewById(R.id.topGuideFollow);
            singleFollowImgMaster = (CircleImageView) rootView.findViewById(R.id.singleFollowImgMaster);
            singleFollowIcon = (ImageView) rootView.findViewById(R.id.singleFollowIcon);
            singleFollowTextMaster = (TextView) rootView.findViewById(R.id.singleFollowTextMaster);
            layOffOpenTree = (LinearLayout) rootView.findViewById(R.id.layOffOpenTree);
            
            // Clears the active league or team choice. When guideListType is 1 or 3, the follow
            // filter on the activity is simply reset to 0. When it is 2 or 4, the stored league
            // (2) or team (4) filter and the ActIntro name and ID are cleared, the matching tree
            // is refilled, and the follow filter is set to guideListType minus 1. Example: type 4
            // clears filterTeam and filterTeamName, calls fillMyTeamsTree and then
            // setFollowFilter(3). Afterwards the list picked by masterList is refreshed.
            rootView.findViewById(R.id.layOffTeams).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        if (ActIntro.guideListType == 1 || ActIntro.guideListType == 3) {
                            MainActivity mainActivity = (MainActivity) getActivity();
                            mainActivity.setFollowFilter(0);
                        } else if (ActIntro.guideListType == 2 || ActIntro.guideListType == 4) {
                            App app = ((App) getActivity().getApplicationContext());
                            SharedPreferences cookieCommon = app.getCookieCommon();
                            SharedPreferences.Editor editor = cookieCommon.edit();
                            ActIntro.myFilterName = "";
                            ActIntro.myFilterID = 0;
                            if (ActIntro.guideListType == 2) {
                                editor.putInt("filterLeague", 0);
                                editor.putString("filterLeagueName", "");
                            } else {
                                editor.putInt("filterTeam", 0);
                                editor.putString("filterTeamName", "");
                            }
                            editor.commit();
                            
                            if (ActIntro.guideListType == 2) {
                                MainActivity mainActivity = (MainActivity) getActivity();
                                mainActivity.fillMyLeaguesTree();
                            } else {
                                MainActivity mainActivity = (MainActivity) getActivity();
                                mainActivity.fillMyTeamsTree();
                            }
                            MainActivity mainActivity = (MainActivity) getActivity();
                            mainActivity.setFollowFilter(ActIntro.guideListType - 1);
                        }
                        
                        
                        if (masterList == 0) {
                            reloadGrid(-2);
                        } else {
                            clearFollowGrid();
                        }
                    }
                }
            });
            
            // Opens the right drawer on the follow tree. It hides the station header and both
            // station lists, shows the follow header and the my-teams layout, and fills the league
            // tree when guideListType is 1 or 2 or the team tree otherwise. It tags the navigation
            // view with 3 before opening the drawer.
            rootView.findViewById(R.id.layOffOpenTree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity mainActivity = (MainActivity) mActivity;
                    if (mainActivity != null) {
                        mainActivity.layNavTopStations.setVisibility(View.GONE);
                        mainActivity.layNavTopFollow.setVisibility(View.VISIBLE);
                        mainActivity.layMyTeams.setVisibility(View.VISIBLE);
                        
                        listStationsMy.setVisibility(View.GONE);
                        listStations.setVisibility(View.GONE);
                        
                        if (ActIntro.guideListType == 1 || ActIntro.guideListType == 2) {
                            mainActivity.fillMyLeaguesTree();
                        } else {
                            mainActivity.fillMyTeamsTree();
                        }
                        
                        rightNavigationView.setTag(3);
                        drawer.openDrawer(Gravity.RIGHT);
                    }
                }
            });
            
            // Restores the last stored sport type, or 0 when none has been saved.
            SharedPreferences cookieCommon = ((App) mActivity.getApplicationContext()).getCookieCommon();
            selected = cookieCommon.getInt("sportTypeG", 0);
            
            btnMySports = (ImageButton) rootView.findViewById(R.id.selectMySports);
            btnMySports.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectMySports(mActivity);
                }
            });
            
            listFollow = (PagingListView) rootView.findViewById(R.id.listFollow);
            listFollow.setVisibility(View.GONE);
            // The follow list pages on its own, with no dialog check, and loads more entries for
            // the follow tab currently chosen.
            listFollow.setPagingableListener(new PagingListView.Pagingable() {
                @Override
                public void onLoadMoreItems() {
                    LoadFollowTask loadTask = new LoadFollowTask(followList);
                    loadTask.execute(new Object[]{null});
                }
            });
            
            goBackFromFollow = (ImageView) rootView.findViewById(R.id.goBack);
            goBackFromFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivity != null) {
                        MainActivity mainActivity = (MainActivity) mActivity;
                        mainActivity.goBackFromFollow();
                    }
                }
            });
            
            layFilterOnlyGuide = (RelativeLayout) rootView.findViewById(R.id.layFilterOnlyGuide);
            layTopGroupedList = (RelativeLayout) rootView.findViewById(R.id.topGuideGroupedList);
            
            // The switch text and checked state come from the stored "followOnlyGuides" flag.
            // setChecked runs before the listener is attached, so restoring the state does not
            // trigger a refresh.
            boolean onlyGuide = ((App) mActivity.getApplicationContext()).getCookieCommon().getBoolean("followOnlyGuides", false);
            switchOnlyGuides = (SwitchCompat) rootView.findViewById(R.id.filterOnlyGuide);
            if (onlyGuide) {
                switchOnlyGuides.setText(getString(R.string.follow_matches_only_with_guide));
            } else {
                switchOnlyGuides.setText(getString(R.string.follow_matches_all));
            }
            layFilterOnlyGuide.setVisibility(View.GONE);
            layTopGroupedList.setVisibility(View.GONE);
            switchOnlyGuides.setChecked(onlyGuide);
            setSwitchColors(switchOnlyGuides);
            
            switchOnlyGuides.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only user presses count: changes made through setChecked by code are
                    // ignored. A press recolors the switch, stores the new value, updates the
                    // label and rebuilds the follow list.
                    if (buttonView.isPressed()) {
                        if (getActivity() != null) {
                            setSwitchColors(switchOnlyGuides);
                        
                            App app = ((App) getActivity().getApplicationContext());
                            SharedPreferences cookieCommon = app.getCookieCommon();
                            SharedPreferences.Editor editor = cookieCommon.edit();
                            editor.putBoolean("followOnlyGuides", isChecked);
                            editor.commit();
                        
                            if (isChecked) {
                                switchOnlyGuides.setText(getString(R.string.follow_matches_only_with_guide));
                            } else {
                                switchOnlyGuides.setText(getString(R.string.follow_matches_all));
                            }
                            clearFollowGrid();
                        }
                    }
                }
            });
            
            switchFollowGames = (Spinner) rootView.findViewById(R.id.spinnerFilterGames);
            
            // The spinner has two entries, built from the my_leagues and my_teams strings with
            // matching drop-down icons.
            MyCustomAdapter adapter = new MyCustomAdapter(getActivity(), R.layout.spinner_select, new String[]{getString(R.string.my_leagues), getString(R.string.my_teams)}, new int[]{R.drawable.drop_league, R.drawable.drop_teams});
            
            adapter.setDropDownViewResource(R.layout.spinner_select);
            switchFollowGames.setAdapter(adapter);
            
            switchFollowGames.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // After the first call is skipped, position 0 maps to follow type 1 and
                    // position 1 to type 3. Any other position leaves the type at 0. Example:
                    // picking the second entry calls setFollowFilter(3), then clearFollowGrid.
                    if (!mIsSpinnerFirstCall && getActivity() != null) {
                        int type = 0;
                        if (position == 0) {
                            type = 1;
                        } else if (position == 1) {
                            type = 3;
                        }
                        
                        bReloadMyTree = true;
                        
                        MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.setFollowFilter(type);
                        clearFollowGrid();
                    }
                    mIsSpinnerFirstCall = false;
                }
                
                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });
            
            // Runs last in onCreateView, once every view and listener above has been bound.
            prepareFilterAllButton();
            
            return rootView;
        }

        /**
         * Sets the all-filter icon from the stored groupList setting (0 flat, 1 grouped, 1 when
         * unset) and adds or removes the grouped-listing marker in the followed-teams title; any
         * other stored value only hides the header.
         */
        public void prepareFilterAllButton() {
            // Hidden before the null check, so the header is hidden even when the fragment has no
            // activity, and it stays hidden unless case 1 shows it again.
            layTopGroupedList.setVisibility(View.GONE);

            if (mActivity == null) return;

            switch (((App) mActivity.getApplicationContext()).getCookieCommon().getInt("groupList", 1)) {
                case 0:
                    btnFilterAll.setBackgroundResource(R.drawable.select_guide_filter_normal);
                    // si estoy en listado de partidos seguidos, quito el marcador
                    String sTitle = singleFollowTextMaster.getText().toString();
                    String shortInfo = getString(R.string.grouped_listing_info_short);
                    if (sTitle.contains(shortInfo)) {
                        // lo borro
                        sTitle = sTitle.replace(shortInfo, "").trim();
                        singleFollowTextMaster.setText(Html.fromHtml(sTitle));
                    }
                    break;
                case 1:
                    btnFilterAll.setBackgroundResource(R.drawable.select_guide_filter_grouped);

                    // estoy ventana tele vision sin filtros
                    if (!isSearchActive && selectedFilter == 0 && ActIntro.selectedStation == 0 && layTopGuideMyTeams.getVisibility() == View.GONE) {
                        layTopGroupedList.setVisibility(View.VISIBLE);
                    } else {
                        // si estoy en listado de partidos seguidos, pongo marcador
                        if (layTopGuideMyTeams.getVisibility() == View.VISIBLE) {
                            // Only list types 1 to 3 get the marker handling; other values leave
                            // the title as it is.
                            if (ActIntro.guideListType > 0 && ActIntro.guideListType < 4) {
                                try {
                                    String sTitle2 = singleFollowTextMaster.getText().toString();
                                    String shortInfo2 = getString(R.string.grouped_listing_info_short);
                                    // Any existing marker is stripped first, so repeated calls
                                    // never append it twice.
                                    if (sTitle2.contains(shortInfo2)) {
                                        sTitle2 = sTitle2.replace(shortInfo2, "").trim();
                                    }

                                    // The marker is added back only for filter 0; with another
                                    // filter the title is set without it.
                                    if (selectedFilter == 0) {
                                        sTitle2 += "<small><br/><i>" + getString(R.string.grouped_listing_info_short) + "</i></small>";
                                    }
                                    singleFollowTextMaster.setText(Html.fromHtml(sTitle2));
                                    singleFollowTextMaster.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                } catch (Exception e) {
                                    System.out.println("Error restore");
                                }
                            }
                        }
                    }
                    break;
            }
        }


        /**
         * Tints the switch by its checked state: checked gives a white thumb and text and a
         * white_gray track, unchecked uses the sporter colours; MULTIPLY combines the tint with
         * the drawable's own colours, and below Jelly Bean nothing changes.
         */
        public void setSwitchColors(SwitchCompat switchView) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                switchView.getThumbDrawable().setColorFilter((switchView.isChecked() ? getResources().getColor(R.color.white) : getResources().getColor(R.color.sporter)), PorterDuff.Mode.MULTIPLY);
                switchView.getTrackDrawable().setColorFilter((switchView.isChecked() ? getResources().getColor(R.color.white_gray) : getResources().getColor(R.color.sporter_light2)), PorterDuff.Mode.MULTIPLY);
                switchView.setTextColor((switchView.isChecked() ? getResources().getColor(R.color.white) : getResources().getColor(R.color.sporter)));
            }
        }


        /**
         * With onlyTitleDates true it only relabels existing tabs by position, so the tab count
         * must be at least arrayDates.size(); with false it sets up the host, adds one tab per
         * date and styles every tab.
         */
        public void setTabDates(boolean onlyTitleDates) {
            skipTapEventExec = true;

            if (onlyTitleDates) {
                // update titles
                for (int i = 0; i < arrayDates.size(); i++) {
                    final MyDate date = arrayDates.get(i);
                    // update label
                    View view = dateTabs.getTabWidget().getChildAt(i);
                    TextView title2 = ((TextView) view.findViewById(android.R.id.title));
                    title2.setText(date.name2);
                }
            } else {
                // A TabHost found in a layout needs setup() before tabs can be added.
                dateTabs.setup();

                // set dates
                for (int i = 0; i < arrayDates.size(); i++) {
                    final MyDate date = arrayDates.get(i);

                    // Each tab's tag is its index as text ("0", "1", ...), and every tab shares
                    // the same content view R.id.tab1.
                    TabHost.TabSpec tabSpec = dateTabs.newTabSpec("" + i);
                    tabSpec.setContent(R.id.tab1);
                    tabSpec.setIndicator(date.name2);
                    dateTabs.addTab(tabSpec);
                }

                // set tabs attributes
                for (int i = 0; i < dateTabs.getTabWidget().getChildCount(); i++) {
                    dateTabs.getTabWidget().getChildTabViewAt(i).setBackgroundResource(R.drawable.tab_background);
                    TextView tv = (TextView) dateTabs.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                    tv.setTextColor(this.getResources().getColor(R.color.white));
                    tv.setGravity(Gravity.CENTER);
                }
            }
            skipTapEventExec = false;
        }

        /**
         * Builds the date list on first use, then moves the pager to the index and records that
         * date's dateSql; e.g. index 2 of 7 dates selects page 2, while an index of 7 or more
         * changes nothing.
         */
        public void setSelectedDate(int dateIndex) {
            if (arrayDates == null) {
                // Array con los días
                arrayDates = new Utils().getNextDays(ActIntro.DAYS_TO_BROWSE, true, null, this.getContext());
            }

            if ((arrayDates != null) && (dateIndex < arrayDates.size())) {
                // set current date selected
                selectedDateIndex = dateIndex;
                // ViewPager.setCurrentItem notifies its page listeners during the call, so the
                // flag is set before and cleared after to mark that change as made in code.
                disableOnPageSelectedExecution = true;
                viewPager.setCurrentItem(selectedDateIndex);
                disableOnPageSelectedExecution = false;
                selectedDate = arrayDates.get(selectedDateIndex).dateSql;
            }
        }

        /**
         * Selects the tab at position, then scrolls the date strip so that tab sits in the middle
         * of the screen, doing nothing when there are no tabs.
         */
        public void centerTabItem(final int position) {
            final TabWidget tabWidget = dateTabs.getTabWidget();
            if (tabWidget!=null && tabWidget.getTabCount() > 0){
                skipTapEventExec = true;
                dateTabs.setCurrentTab(position);
                skipTapEventExec = false;
                // center the tab
                tabWidget.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Get the screen width
                            int screenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
                            // Centre of the tab minus half the screen; e.g. left 600, width 200,
                            // screen 720 gives 600 + 100 - 360 = 340, and a tab near the start
                            // gives a negative value that is clamped to 0.
                            int scrollPosition = tabWidget.getChildAt(position).getLeft() + (tabWidget.getChildAt(position).getWidth() / 2) - (screenWidth / 2);
                            if (scrollPosition < 0) {
                                scrollPosition = 0;
                            }
                            // Any failure, such as no child at position or a missing activity, is
                            // ignored and the strip keeps its current scroll.
                            dateScroll.scrollTo(scrollPosition, 0);
                        } catch (Exception err) {
                        }
                    }
                });
            }
        }

        /**
         * Refreshes one guide row in place after its favourite or reminder state changes, or
         * reloads the whole grid when the row should drop out of the active filter.
         */
        public void reloadRow(ObjGuide mGuide) {
            PagingListView mListView = null;

            // The page view for the current date is taken from the pager adapter; an index outside
            // the adapter's count leaves mListView null and nothing is refreshed.
            if (selectedDateIndex > -1 && selectedDateIndex < myListViewAdapter.getCount())
                mListView = (PagingListView) myListViewAdapter.getView(selectedDateIndex).findViewById(R.id.listGuide);

            if (mListView != null) {
                // si se ha quitado de favoritos o recordatorios y estoy en ese filtro, recargo toda la cuadrícula
                if ((selectedFilter == 1 && mGuide.isFavorite == false) || (selectedFilter == 2 && mGuide.hasReminder == false)) {
                    reloadGrid(-2);
                }
                else {
                    // reloadCell is the item's position in the whole list and the row view index
                    // is relative to the first visible row; e.g. cell 12 with first visible 10
                    // gives child 2, and rows off screen are skipped.
                    int index = mGuide.reloadCell - mListView.getFirstVisiblePosition();

                    if (0 <= index && index < mListView.getChildCount()) {
                        View v = mListView.getChildAt(index);

                        ImageView imgFav = (ImageView) v.findViewById(R.id.imgFavorite);
                        if (imgFav != null) {
                            if (mGuide.isFavorite) imgFav.setVisibility(View.VISIBLE);
                            else imgFav.setVisibility(View.GONE);
                        }

                        ImageView imgRem = (ImageView) v.findViewById(R.id.imgReminder);
                        TextView txtRem = (TextView) v.findViewById(R.id.txtReminder);
                        if (imgRem != null && txtRem != null) {
                            if (mGuide.hasReminder) {
                                imgRem.setVisibility(View.VISIBLE);
                                txtRem.setText(mGuide.firstReminder);
                            } else {
                                imgRem.setVisibility(View.GONE);
                                txtRem.setText("");
                            }
                        }
                        // Rebinds the row through the list's own adapter, passing the existing
                        // view as the view to reuse.
                        mListView.getAdapter().getView(mGuide.reloadCell, v, mListView);
                    }
                }
            }
        }

        /**
         * Hides both menu items first, then shows the delete item only for favourites or reminders
         * with a non-empty active list, and search only for filter 0 on station 0; exactly one of
         * the four filter buttons ends up selected.
         */
        public void setFilterButtons() {
            if (searchMenuItem != null) searchMenuItem.setVisible(false);
            if (deleteMenuItem != null)
                deleteMenuItem.setVisible(false);

            // Unlike prepareFilterAllButton there is no null check, so mActivity must be set
            // before this runs.
            ArrayList<ObjGuide> mGuide = ((App) mActivity.getApplicationContext()).getActiveGuideList();

            switch (selectedFilter) {
                case 1: //favoritos
                    if (((deleteMenuItem != null)) && mGuide != null && mGuide.size() > 0)
                        deleteMenuItem.setVisible(true);

                    btnFilterAll.setSelected(false);
                    btnFilterFav.setSelected(true);
                    btnFilterRem.setSelected(false);
                    btnFilterHot.setSelected(false);
                    showDayTimeFilter(false);

                    if (menuList != null) {
                        menuList.setVisibility(View.VISIBLE);
                        menuList.setText(mActivity.getApplicationContext().getString(R.string.favorites));
                    }
                    break;
                case 2: // recordatorios
                    if (((deleteMenuItem != null)) && mGuide != null && mGuide.size() > 0)
                        deleteMenuItem.setVisible(true);

                    btnFilterAll.setSelected(false);
                    btnFilterFav.setSelected(false);
                    btnFilterRem.setSelected(true);
                    btnFilterHot.setSelected(false);
                    showDayTimeFilter(false);

                    if (menuList != null) {
                        menuList.setVisibility(View.VISIBLE);
                        menuList.setText(((App) mActivity.getApplicationContext()).getString(R.string.reminders));
                    }
                    break;
                case 3:
                    btnFilterAll.setSelected(false);
                    btnFilterFav.setSelected(false);
                    btnFilterRem.setSelected(false);
                    btnFilterHot.setSelected(true);
                    showDayTimeFilter(false);

                    if (menuList != null) {
                        menuList.setVisibility(View.VISIBLE);
                        menuList.setText(((App) mActivity.getApplicationContext()).getString(R.string.tips));
                    }
                    break;
                default: //todos
                    if (menuList != null) {
                        menuList.setVisibility(View.GONE);
                    }
                    btnFilterAll.setSelected(true);
                    btnFilterFav.setSelected(false);
                    btnFilterRem.setSelected(false);
                    btnFilterHot.setSelected(false);
                    // With a station other than 0 the time-of-day bar keeps whatever visibility it
                    // had.
                    if (ActIntro.selectedStation == 0)showDayTimeFilter(true);

                    if (searchMenuItem != null && ActIntro.selectedStation == 0)
                        searchMenuItem.setVisible(true);

                    break;
            }
        }

        /**
         * Toggles the category buttons on phones: -1 forces the expanded state, -2 forces the
         * collapsed one, and any other value flips the current state.
         */
        public void setMenuView(int indexFilterOrDefault) {

            if (!isPhone) return;

            if (indexFilterOrDefault == -1)
                dayMenuClose = true;
            else if (indexFilterOrDefault == -2)
                dayMenuClose = false;


            //si esta extendido
            if (dayMenuClose) {
                // Expanding shows all four filters, the my-teams switch and the border, and hides
                // the open-menu button.
                dayMenuClose = false;

                btnOpenMenu.setVisibility(View.GONE);
                btnSwitchMyTeams.setVisibility(View.VISIBLE);
                btnBorder.setVisibility(View.VISIBLE);


                btnFilterAll.setVisibility(View.VISIBLE);

                btnFilterFav.setVisibility(View.VISIBLE);
                btnFilterRem.setVisibility(View.VISIBLE);

                btnFilterHot.setVisibility(View.VISIBLE);

            } else {
                // Collapsing leaves only the active filter's button visible (none for filter 0)
                // plus the button that reopens the menu.
                dayMenuClose = true;

                btnFilterAll.setVisibility(View.GONE);
                btnSwitchMyTeams.setVisibility(View.GONE);
                btnBorder.setVisibility(View.GONE);

                if (selectedFilter == 1) btnFilterFav.setVisibility(View.VISIBLE);
                else btnFilterFav.setVisibility(View.GONE);

                if (selectedFilter == 2) btnFilterRem.setVisibility(View.VISIBLE);
                else btnFilterRem.setVisibility(View.GONE);

                if (selectedFilter == 3) btnFilterHot.setVisibility(View.VISIBLE);
                else btnFilterHot.setVisibility(View.GONE);

                btnOpenMenu.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Selects exactly one time-of-day button from selectedDayFilter; any value outside 1 to 3
         * selects the whole-day button.
         */
        public void setFilterDayButtons() {
            switch (selectedDayFilter) {
                case 1:
                    btnFilterDayAll.setSelected(false);
                    btnFilterDayMor.setSelected(true);
                    btnFilterDayMid.setSelected(false);
                    btnFilterDayEve.setSelected(false);
                    break;

                case 2:
                    btnFilterDayAll.setSelected(false);
                    btnFilterDayMor.setSelected(false);
                    btnFilterDayMid.setSelected(true);
                    btnFilterDayEve.setSelected(false);
                    break;

                case 3:
                    btnFilterDayAll.setSelected(false);
                    btnFilterDayMor.setSelected(false);
                    btnFilterDayMid.setSelected(false);
                    btnFilterDayEve.setSelected(true);
                    break;

                default: //todos
                    btnFilterDayAll.setSelected(true);
                    btnFilterDayMor.setSelected(false);
                    btnFilterDayMid.setSelected(false);
                    btnFilterDayEve.setSelected(false);
                    break;
            }
        }

        /**
         * Flips the time-of-day bar on phones; the argument matters only when collapsing, where it
         * picks the icon and label, e.g. 2 shows the midday icon and the afternoon text.
         */
        public void setDayView(int indexFilterOrDefault) {
            if (!isPhone) return;

            //si esta extendido
            if (dayFilterClose) {
                dayFilterClose = false;

                btnOpenDayView.setVisibility(View.GONE);
                dayFilterInfo.setVisibility(View.GONE);

                btnFilterDayAll.setVisibility(View.VISIBLE);

                btnFilterDayMor.setVisibility(View.VISIBLE);
                btnFilterDayMid.setVisibility(View.VISIBLE);
                btnFilterDayEve.setVisibility(View.VISIBLE);

            } else {
                dayFilterClose = true;

                dayFilterInfo.setVisibility(View.VISIBLE);

                switch (indexFilterOrDefault) {
                    case 1:
                        btnOpenDayView.setBackground(getResources().getDrawable(R.drawable.select_guide_filter_morning));
                        // Strings come from the static activity context rather than this
                        // fragment's own context.
                        dayFilterInfo.setText(MainActivity.ctx.getApplicationContext().getString(R.string.fiter_day_morning));
                        break;

                    case 2:
                        btnOpenDayView.setBackground(getResources().getDrawable(R.drawable.select_guide_filter_midday));
                        dayFilterInfo.setText(MainActivity.ctx.getApplicationContext().getString(R.string.fiter_day_afternoon));
                        break;

                    case 3:
                        btnOpenDayView.setBackground(getResources().getDrawable(R.drawable.select_guide_filter_evening));
                        dayFilterInfo.setText(MainActivity.ctx.getApplicationContext().getString(R.string.fiter_day_evening));
                        break;

                    default: //todos
                        btnOpenDayView.setBackground(getResources().getDrawable(R.drawable.select_guide_filter_whole));
                        dayFilterInfo.setText(MainActivity.ctx.getApplicationContext().getString(R.string.fiter_day_all));
                        break;
                }

                btnOpenDayView.setVisibility(View.VISIBLE);

                btnFilterDayAll.setVisibility(View.GONE);

                btnFilterDayMor.setVisibility(View.GONE);
                btnFilterDayMid.setVisibility(View.GONE);
                btnFilterDayEve.setVisibility(View.GONE);
            }
        }

        /**
         * When filterPanel exists the whole panel follows visibility; otherwise the time-of-day
         * bar follows it only for station 0 and is hidden for any other station.
         */
        public void setVisibilityFilter(int visibility) {
            if (filterPanel != null) {
                filterPanel.setVisibility(visibility);
            } else {
                if (ActIntro.selectedStation == 0) {
                    dayTimeFilter.setVisibility(visibility);
                }
                else dayTimeFilter.setVisibility(View.GONE);
                if (filterPanelPadRight != null)
                    filterPanelPadRight.setVisibility(visibility);
            }
        }

        /**
         * true shows the time-of-day bar and false hides it, without changing selectedDayFilter.
         */
        public void showDayTimeFilter(boolean sure) {
            if (sure) {
                dayTimeFilter.setVisibility(View.VISIBLE);
            }
            else dayTimeFilter.setVisibility(View.GONE);
        }

        public int getSelectedFilter() {
            return selectedFilter;
        }

        /**
         * Only stores the value; setFilterButtons and setMenuView must be called afterwards for
         * the buttons to reflect it.
         */
        public void setSelectedFilter(int selectedFilter) {
            this.selectedFilter = selectedFilter;
        }

        /**
         * Returns the static selected value, which is shared by every instance.
         */
        public int getSelectedType() {
            return selected;
        }

        public boolean isDevicePhone() {
            return isPhone;
        }

        public ArrayList<MyDate> getArrayDates() {
            return arrayDates;
        }

        /**
         * If the list is replaced, setTabDates(true) later assumes it has no more entries than the
         * tabs already built.
         */
        public void setArrayDates(ArrayList<MyDate> arrayDates) {
            this.arrayDates = arrayDates;
        }

        public void setTopPanelVisibility(int visibility) {
            layTopPanel.setVisibility(visibility);
        }

        // Activar/desactivar filtro vacío
        public void setEmptyFilter(boolean active) {
            btnBackAllSports.setVisibility(View.GONE);
            btnBackMySports.setVisibility(View.GONE);
            filterEmpty.setVisibility(View.GONE);
            boolean activo = false;
            if (active) {
                // Si tengo algún filtro de categoría que no sea todos, mostrar botón
                if (selected > 0) {
                    btnBackAllSports.setVisibility(View.VISIBLE);
                    activo = true;
                }
                if (selected > 0 && selected != 99) {
                    btnBackMySports.setVisibility(View.VISIBLE);
                    activo = true;
                }
                // Botón para volver a todos los días
                btnBackAllDay.setVisibility(View.GONE);
                if (selectedFilter == 0 && selectedDayFilter != 0) {
                    btnBackAllDay.setVisibility(View.VISIBLE);
                    activo = true;
                }
                if (activo) {
                    filterEmpty.setVisibility(View.VISIBLE);
                }
            }
            layEmpty.setVisibility(View.VISIBLE);
        }

        /**
         * Same panel for the followed-teams list, driven by countAll instead of the category;
         * filterEmpty is never hidden here, so it stays visible if an earlier call showed it.
         */
        public void setEmptyFollowFilter(int countAll) {
            btnBackAllSports.setVisibility(View.GONE);
            btnBackMySports.setVisibility(View.GONE);
            boolean activo = false;
            if (countAll > 0) {
                btnBackAllSports.setVisibility(View.VISIBLE);
                activo = true;
            }
            if (countAll > 0 && selected != 99) {
                btnBackMySports.setVisibility(View.VISIBLE);
                activo = true;
            }
            // Botón para volver a todos los días
            btnBackAllDay.setVisibility(View.GONE);
            if (selectedFilter == 0 && selectedDayFilter != 0) {
                btnBackAllDay.setVisibility(View.VISIBLE);
                activo = true;
            }
            if (activo) {
                filterEmpty.setVisibility(View.VISIBLE);
            }
            layEmpty.setVisibility(View.VISIBLE);
        }

        // Al seleccionar Mi sports
        protected void showSelectMySports(Context mctx) {
            // recorrer las categorias y guardar id y nombre
            ArrayList<ObjCategory> listCats = new ArrayList<ObjCategory>();
            Cursor cursor = ((App) mctx.getApplicationContext()).getDSObj().getCategories(0);
            if (cursor != null) {
                String colDB = "catName";
                // German uses the catName column; any other language uses catNameEng.
                if (!Locale.getDefault().getLanguage().contentEquals("de")) {
                    colDB = "catNameEng";
                }
                // Reads from the cursor's current position until it passes the last row, with no
                // move to the first row beforehand.
                while (!cursor.isAfterLast()) {
                    listCats.add(new ObjCategory(cursor.getInt(cursor.getColumnIndex("catID")), cursor.getString(cursor.getColumnIndex(colDB))));
                    cursor.moveToNext();
                }
                cursor.close();
            }

            int numCats = listCats.size();

            boolean[] checkedCats = new boolean[numCats];

            objFavorites fav = ((App) mctx.getApplicationContext()).getDSObj().getFavoritesAsString(false);
            // Por cada categoria, ver si existe en mis favoritos
            final ArrayList<String> voiceItems = new ArrayList<>();
            for (int i = 0; i < numCats; i++) {
                // Buscar la categoría en mis favoritos
                ObjCategory cc = listCats.get(i);
                // With no favourites every box starts unchecked and contains is not called.
                checkedCats[i] = (fav.listFavorites.size() > 0) ? fav.listFavorites.contains(cc.catID) : false;
                voiceItems.add(cc.title);
            }

            // implementando el listener
            final ArrayList<ObjCategory> finalListCats = listCats;
            DialogInterface.OnMultiChoiceClickListener myCatClickListener = new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    ObjCategory ccList = finalListCats.get(which);
                    if (isChecked) {
                        ((App) mctx.getApplicationContext()).getDSObj().addFavorite(ccList.catID);
                    } else {
                        ((App) mctx.getApplicationContext()).getDSObj().removeFavorite(ccList.catID);
                    }

                    // borrar los datos de la cuadrícula
                    clearGridData();
                }
            };

            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mctx);
            // The title string comes from mActivity, while the builder itself uses the context
            // passed in.
            dialogBuilder.setTitle(((App) (mActivity.getApplicationContext())).getString(R.string.filter_my_sports));
            dialogBuilder.setMultiChoiceItems(voiceItems.toArray(new CharSequence[voiceItems.size()]), checkedCats, myCatClickListener);

            final AlertDialog alert = dialogBuilder.create();
            alert.show();
        }

        /**
         * Hides the button first, then shows it only if all conditions hold: phone layout or
         * filter 0, b is true, selected is 99, no single station, and no active search. Any other
         * case leaves it hidden. It does nothing while the fragment is not attached.
         */
        public void showMySportButton(Boolean b) {
            if (isAdded()) {
                btnMySports.setVisibility(View.GONE);
                if ((isPhone || selectedFilter < 1) && b && selected == 99 && ActIntro.selectedStation == 0 && !isSearchActive)
                    btnMySports.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Bounds-checks the index against the App's active guide list and skips null entries. It
         * deletes by the guide's uniqueID, then calls reloadGrid(-2), which keeps the current
         * selected value.
         */
        public void deleteReminder(int i) {
            ArrayList<ObjGuide> activeGuideList = ((App) mActivity.getApplicationContext()).getActiveGuideList();
            if (activeGuideList != null && activeGuideList.size() > i) {
                ObjGuide guide = activeGuideList.get(i);
                if (guide != null) {
                    ((App) ctx.getApplicationContext()).getDSObj().deleteReminder(guide.uniqueID);
                    reloadGrid(-2);
                }
            }
        }

        /**
         * The argument works as both a selection and a mode code. Values above -2 become the new
         * static selection and clear ActIntro.displayTreeAllSports. -3 keeps the scroll position.
         * -5 passes 2 instead of 1 as the station-tree reload mode. For example, reloadGrid(-5)
         * leaves selected unchanged, resets the scroll and passes mode 2.
         */
        public void reloadGrid(int selected) {
            try {
                if (selected > -2) {
                    TVGuideFragment.selected = selected;
                    ActIntro.displayTreeAllSports = false;
                }
                boolean bResetScroll = (selected != -3);
                int nReloadStationTrees = (selected == -5) ? 2 : 1;
                // Filters 1 to 3 replace the date tabs with the guideDate label: on phones the
                // whole top panel is hidden, on tablets only the tabs. guideDate may be null, so
                // it is always checked.
                switch (selectedFilter) {
                    case 1:
                    case 2:
                    case 3:
                        if (isPhone) layTopPanel.setVisibility(View.GONE);
                        else dateTabs.setVisibility(View.GONE);
                        if (guideDate != null) guideDate.setVisibility(View.VISIBLE);
                        break;
                    default:
                        if (isPhone) layTopPanel.setVisibility(View.VISIBLE);
                        // In the default filter, date tabs show only when no single station is
                        // chosen and no search is active. A chosen station swaps the tabs for the
                        // guideDate label.
                        if (ActIntro.selectedStation == 0) {
                            if (isSearchActive) dateTabs.setVisibility(View.GONE);
                            else dateTabs.setVisibility(View.VISIBLE);
                            if (guideDate != null) guideDate.setVisibility(View.GONE);
                        } else {
                            dateTabs.setVisibility(View.GONE);
                            if (guideDate != null) guideDate.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                // With no single station, the station logo is hidden and the right drawer and
                // toolbar item are re-enabled. The filter row stays hidden during a search.
                if (ActIntro.selectedStation == 0) {
                    singleStation.setVisibility(View.GONE);
                    removeSingleStation.setVisibility(View.GONE);
                    if (!isSearchActive) setVisibilityFilter(View.VISIBLE);
                    showMySportButton(true);
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, rightNavigationView);
                    if (rightToolbarItem != null) rightToolbarItem.setVisible(true);
                } else {
                    // single station mode
                    if (guideDate != null)
                        guideDate.setText(((App) mActivity.getApplicationContext()).getDSObj().getStationName(ActIntro.selectedStation));
                    singleStation.setVisibility(View.VISIBLE);
                    singleStation.setImageResource(((App) mActivity.getApplicationContext()).getStationLogo(ActIntro.selectedStation));
                    removeSingleStation.setVisibility(View.VISIBLE);
                    setVisibilityFilter(View.GONE);
                    showMySportButton(false);
                    // Single-station mode locks the right drawer closed and hides its toolbar
                    // item, so the follow filters cannot be opened while one station's guide is
                    // shown.
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightNavigationView);
                    if (rightToolbarItem != null) rightToolbarItem.setVisible(false);
                }
                prepareFilterAllButton();
                // Old rows are cleared before a load may start, so the grid is empty even when no
                // task is launched.
                clearGridData();
                // A load starts only for a non-default filter, a single station or a search. The
                // dialog check also keeps a second load from starting while the dialog is on
                // screen or before any task has created it.
                if ((selectedFilter != 0 || ActIntro.selectedStation > 0 || isSearchActive)
                        && screenBlockDialog != null && !screenBlockDialog.isShowing()) {
                    new LoadGuideTask(bResetScroll, nReloadStationTrees).execute(new Object[]{null});
                }
            } catch (Exception e) {
                Log.e("log_tag", "reloadGrid crash " + e.toString());
            }
        }

        /**
         * Runs one page request for followed games. The constructor reads the view and preference
         * state on the calling thread, so doInBackground does not touch the widgets.
         */
        private class LoadFollowTask extends AsyncTask<Object, Object, Object> {
            private int sportType;
            private int sportTypeDB;
            private boolean bFollowLeagues;
            private int listType;
            private int pageSize;
            private boolean bFilterGuideLeagues;
            private int m_timeFormat = 0;

            public LoadFollowTask(int mode) {
                SharedPreferences cookieCommon = ((App)mActivity.getApplicationContext()).getCookieCommon();
                // The boolean time-format preference defaults to true and is turned into the
                // numeric id the server calls expect.
                m_timeFormat = Utils.getTimeformatID(cookieCommon.getBoolean("timeFormat", true));

                int st = ((App) mActivity.getApplicationContext()).getCookieCommon().getInt("sportTypeG", -1);
                // Spinner position 0 means leagues. Any other position means teams, which changes
                // both the id list sent and the tree filled later.
                bFollowLeagues = (switchFollowGames.getSelectedItemPosition() == 0);

                sportType = 0; sportTypeDB = 0;
                // The stored sportTypeG is used only if a follow category for it exists. Otherwise
                // both the shown type and the DB type fall back to 0.
                if (((App) mActivity.getApplicationContext()).getDSObj().testIfFollowCategoryExists(bFollowLeagues, st)) {
                    sportType = st;
                    sportTypeDB = ((App) mActivity.getApplicationContext()).getDSObj().getAllSportTypeID(st);
                }
                listType = mode;
                bFilterGuideLeagues = false;
                // Guide-only filtering applies only to list type 0; list type 1 or any other value
                // loads past games and never filters.
                if (switchOnlyGuides.isChecked() && listType == 0)
                    bFilterGuideLeagues = true;
                pageSize = PAGE_ITEMS; //20
                if (bFilterGuideLeagues) pageSize = PAGE_ITEMS * 5;
            }

            @Override
            protected List<Object> doInBackground(Object... responce) {
                JSONArray json = null;

                String followLeagues = "";
                // A stored filterLeague or filterTeam of 0 means "all followed": the full followed
                // list is sent, and an empty list is replaced by "0". Any other value sends just
                // that one id, e.g. 42 becomes "42".
                if (bFollowLeagues) {
                    if (((App) mActivity.getApplicationContext()).getCookieCommon().getInt("filterLeague", 0) == 0) {
                        followLeagues = ((App) mActivity.getApplicationContext()).getDSObj().getFollowLeagues();
                        if ("".equals(followLeagues)) followLeagues = "0";
                    } else {
                        followLeagues = "" + ((App) mActivity.getApplicationContext()).getCookieCommon().getInt("filterLeague", 0);
                    }
                } else {
                    if (((App) mActivity.getApplicationContext()).getCookieCommon().getInt("filterTeam", 0) == 0) {
                        followLeagues = ((App) mActivity.getApplicationContext()).getDSObj().getFollowTeams();
                        if ("".equals(followLeagues)) followLeagues = "0";
                    } else {
                        followLeagues = "" + ((App) mActivity.getApplicationContext()).getCookieCommon().getInt("filterTeam", 0);
                    }
                }

                String sportTypeFav = "";
                // For favorites, the DB type is forced to 99 and the favorite sport types are sent
                // as a separate string.
                if (sportType == 99) { // favorites
                    sportTypeDB = 99;
                    objFavorites fav = ((App) mActivity.getApplicationContext()).getDSObj().getFavoritesAsString(false);
                    sportTypeFav = ((App) mActivity.getApplicationContext()).getDSObj().getAllSportFavoriteTypes(fav.favorites);
                }

                List<Object> items = new ArrayList<>();

                if (listType == 0) {
                    String sportStations = "";
                    // With onlyMyStations at its default of 1, the IDs of the selected stations
                    // are joined with commas, e.g. "3,7", skipping IDs of 0 or below. The list is
                    // then passed through getGuideUnselectedSites before it is sent. If no IDs are
                    // found, an empty string is sent.
                    if (((App)mActivity.getApplicationContext()).getCookieCommon().getInt("onlyMyStations", 1) == 1) {
                        for (int i = 0; i < ((App) mActivity.getApplicationContext()).getArraySelectedStations().size(); i++) {
                            // list of selected stations
                            int stationID = ((App) mActivity.getApplicationContext()).getDSObj().getStationID(((App) mActivity.getApplicationContext()).getArraySelectedStations().get(i).toString());
                            if (stationID > 0) {
                                if (sportStations.length() > 0)
                                    sportStations += ",";
                                sportStations += Integer.toString(stationID);
                            }
                        }
                        if (sportStations.length() > 0) {
                            sportStations = ((App) mActivity.getApplicationContext()).getDSObj().getGuideUnselectedSites(sportStations);
                        }
                    }
                    // LIVE
                    int cnt = 0;
                    try {
                        // Tries up to 10 times until a non-empty array arrives. It sleeps 500 ms
                        // after every call from the second on, so the worst case waits 4.5 s. Any
                        // exception ends the loop silently and keeps the last json.
                        while (true) {
                            if (json != null && json.length() != 0) break;
                            if (cnt >= 10) break;
                            json = ((App) mActivity.getApplicationContext()).getExternalServerObj().getFollowGames(sportTypeDB, followLeagues, bFollowLeagues, bFilterGuideLeagues, sportStations, sportTypeFav, ActIntro.dateTimeZone, m_timeFormat, loadRowF, pageSize);
                            cnt++;
                            if (cnt > 1) {
                                Thread.sleep(500);
                            }
                        }
                        Log.e("log_drek", "getFollowGames Tries:" + cnt);
                    } catch (Exception ee) {
                    }
                } else {
                    // PAST
                    int cnt = 0;
                    try {
                        // Same retry rule as the live request, but for past games, without the
                        // guide-only flag or station list.
                        while (true) {
                            if (json != null && json.length() != 0) break;
                            if (cnt >= 10) break;
                            json = ((App) mActivity.getApplicationContext()).getExternalServerObj().getFollowGamesPast(sportTypeDB, followLeagues, bFollowLeagues, sportTypeFav, ActIntro.dateTimeZone, m_timeFormat, loadRowF, pageSize);
                            cnt++;
                            if (cnt > 1) {
                                Thread.sleep(500);
                            }
                        }
                        Log.e("log_drek", "getFollowGamesPast Tries:" + cnt);
                    } catch (Exception ee) {
                    }
                }

                boolean bEmptyResult = false;
                if (json != null && json.length() > 0) {
                    try {
                        // A single-element reply with a non-null "empty" key counts as no data, so
                        // no game objects are built.
                        if (json.length() == 1 && !json.getJSONObject(0).isNull("empty")) // empty result "empty":true
                            bEmptyResult = true;
                    } catch (Exception e) {
                    }

                    if (!bEmptyResult) {
                        for (int i = 0; i < json.length(); i++) {
                            try {
                                // The formatter is rebuilt for each row in the App's DB time zone,
                                // because SimpleDateFormat is not thread-safe and ObjGame parses
                                // its times with it.
                                DateFormat dfFTA = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                dfFTA.setTimeZone(TimeZone.getTimeZone(((App) mActivity.getApplicationContext()).getDBZone()));
                                ObjGame guide = new ObjGame(json.getJSONObject(i), ActIntro.turnTeamsForUSA, dfFTA);
                                // For server app 1, the type id is remapped through the USA table.
                                // An id outside the table falls into the catch and becomes 0.
                                if (ActIntro.serverAppID == 1) {
                                    int tID = guide.typeID;
                                    try {
                                        guide.typeID = ((App) mActivity.getApplicationContext()).getAllTypesToUSA()[tID];
                                    } catch (Exception ex) {
                                        guide.typeID = 0;
                                    }
                                }

                                // channelsList holds a JSON array of objects whose "s" field is a
                                // station id. Each id is turned into a station name, and the names
                                // are joined with ", " and given a bold localized label. Rows with
                                // no channels keep their channelNames unchanged.
                                if (guide.channelsList.length() > 0) {
                                    String channelNames = "";
                                    JSONArray jarr = new JSONArray(guide.channelsList);
                                    int SO = 0;
                                    for (int ii = 0; ii < jarr.length(); ii++) {
                                        JSONObject jobj = jarr.getJSONObject(ii);
                                        SO = jobj.getInt("s");

                                        if (channelNames.length() > 0)
                                            channelNames += ", ";
                                        channelNames += ((App) mActivity.getApplicationContext()).getDSObj().getStationName(SO);
                                    }
                                    if (channelNames.length() > 0) {
                                        channelNames = "<b>" + getString(R.string.game_live_on_channels) + "</b> " + channelNames;
                                        guide.channelNames = channelNames;
                                    }
                                }
                                items.add(guide);

                            } catch (JSONException e) {
                                Log.e("log_tag", "Error creating guide object 4" + e.toString());
                            }
                        }
                    }
                }
                return items;
            }

            @Override
            protected void onPreExecute() {
                // Floating buttons are disabled while loading and re-enabled in onPostExecute. The
                // empty views are hidden so the list shows during the load.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).setFloatingButtonsState(false);
                    if (txtEmpty != null) txtEmpty.setVisibility(View.GONE);
                    filterEmpty.setVisibility(View.GONE);
                    listFollow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).setFloatingButtonsState(true);
                }
                // The offset advances even when the fragment is detached, so the next task asks
                // for the following page.
                loadRowF += pageSize;
                toolbar.setTitle(((App) mActivity.getApplicationContext()).getDSObj().getCategoryNameFull(sportType));
                toolbar.setNavigationIcon(Utils.getTypeToolbarIcon(sportType));

                if (getActivity() == null || !isAdded())
                    return;

                try {
                    List<Object> items = (List<Object>) result;
                    layEmpty.setVisibility(View.GONE);
                    // A full page always passes true to onFinishLoading. A short page passes
                    // false, except in guide-only mode, where up to five short non-empty pages
                    // still pass true. emptyResCounter counts every short page in that mode, empty
                    // or not. For example, in guide-only mode a 30-row page when the counter is 0
                    // passes true and sets the counter to 1.
                    if (items.size() < pageSize) {
                        boolean bResult = false;
                        if (bFilterGuideLeagues && emptyResCounter < 5) {
                            if (items.size() > 0){
                                bResult = true;
                            }
                            emptyResCounter++;
                        }
                        listFollow.onFinishLoading(bResult, items);
                    } else {
                        listFollow.onFinishLoading(true, items);
                    }

                    // Only the first page refreshes the type menu, fills the leagues or teams tree
                    // once, and builds the empty message.
                    if (pagerF == 0) {
                        ((MainActivity) mActivity).reloadTypeMenu(null);

                        if (bReloadMyTree) {
                            if (bFollowLeagues) ((MainActivity) mActivity).fillMyLeaguesTree();
                            else ((MainActivity) mActivity).fillMyTeamsTree();
                            bReloadMyTree = false;
                        }
                        // The message depends on whether the follow tree is empty and on leagues
                        // or teams. A non-zero selection appends "for '<category name>'", and a
                        // final period is added.
                        if (items.size() == 0) {
                            // show empty table
                            txtEmpty.setVisibility(View.VISIBLE);

                            String emptyResult = getString(R.string.table_empty_follow_leagues);
                            if (!isFollowTreeEmpty) {
                                if (!bFollowLeagues) emptyResult = getString(R.string.table_empty_follow_teams);
                                if (selected != 0)
                                    emptyResult += " " + getString(R.string.table_empty_for) + " '" + ((App) mActivity.getApplicationContext()).getDSObj().getCategoryNameFull(selected) + "'";
                            } else {
                                emptyResult = getString(R.string.table_empty_follow_leagues_tree);
                                if (!bFollowLeagues) emptyResult = getString(R.string.table_empty_follow_teams);
                                if (selected != 0)
                                    emptyResult += " " + getString(R.string.table_empty_for) + " '" + ((App) mActivity.getApplicationContext()).getDSObj().getCategoryNameFull(selected) + "'";
                            }
                            txtEmpty.setText(emptyResult + ".");
                            setEmptyFollowFilter(sportType);
                        }
                    }

                    // Counts the page only if no exception was thrown above, so a failed first
                    // page leaves pagerF at 0.
                    pagerF++;

                } catch (Exception e) {
                    Log.e("log_tag", "LoadFollowTask postExecute " + e.toString());
                }
            }
        }

        /**
         * Prepares a guide load. Its constructor runs on the calling thread: it refreshes the
         * filter and day buttons, hides the empty layout, and creates a new non-cancelable
         * progress dialog in the shared static field.
         *
         * Background loader that builds the guide row list. It keeps per-run results in fields
         * (grouping flag, counters, first active index, data flag) for use once the load finishes.
         */
        @SuppressWarnings("unchecked")
        ////////////////////////////////////////////////////////////////////////////////////////////
        private class LoadGuideTask extends AsyncTask<Object, Object, Object> {
            /**
             * Passed to testIfFollowCategoryExists, which decides whether the league or team
             * filters apply.
             */
            private boolean bFollowLeagues;
            /**
             * Receives one counter per category from the "c" array, then a final total with ID 99,
             * on page 0 only.
             *
             * lstTypeCounter goes to reloadTypeMenu, firstActive is the row to scroll to on the
             * first page when above 0, nReloadStationTrees above 0 triggers refilling the station
             * lists, and hasData chooses between the generic and the category-specific empty
             * message.
             */
            private ArrayList<ObjCategory> lstTypeCounter;
            /**
             * Passed through to the server requests. The value 2 makes the reminder text use
             * gameTime2 instead of gameTime.
             */
            private int m_timeFormat = 0;
            /**
             * While above zero, the filter branches rebuild arrayActiveStations from the stations
             * of the rows they load.
             */
            private int nReloadStationTrees = 0;
            /**
             * Set only by the favourites and reminders branches, when their stored ID list is
             * non-empty, even if the server returns nothing.
             */
            private boolean hasData;
            /**
             * Copied from the grouping decision on each run. When true, the paged request goes to
             * getTvGuideGrouped instead of getTvGuide.
             */
            private boolean bLoadGrouped = false;

            /**
             * Index in the returned list of the first row that is not disabled. Only the full and
             * best lists set it; otherwise it stays 0.
             */
            private int firstActive = 0;

            public LoadGuideTask(boolean bResetScroll, int mode) {
                setFilterButtons();
                setFilterDayButtons();

                nReloadStationTrees = mode;

                // Starts empty each time a task is created.
                lstTypeCounter = new ArrayList<>();
                SharedPreferences cookieCommon = ((App)mActivity.getApplicationContext()).getCookieCommon();
                m_timeFormat = Utils.getTimeformatID(cookieCommon.getBoolean("timeFormat", true));

                layEmpty.setVisibility(View.GONE);

                screenBlockDialog = new ProgressDialog(mActivity, R.style.MyTheme);
                screenBlockDialog.setCancelable(false);
                screenBlockDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);

                // Recorded from the spinner when the task is created: position 0 means leagues,
                // any other position means teams.
                bFollowLeagues = (switchFollowGames.getSelectedItemPosition() == 0);
            }

            //////////////////////////////////////////////////////////////////////////
            @Override
            protected List<Object> doInBackground(Object... obj) {
                // The result always holds only ObjGuide items, possibly ending with one empty-cell
                // marker. If the fragment is detached, the list comes back empty.
                List<Object> lst = new ArrayList<>();

                if (getActivity() != null) {

                    hasData = false;
                    firstActive = 0;
                    JSONArray jArray = null;
                    JSONArray jArray2 = null;
                    DatabaseHelper ds = ((App) mActivity.getApplicationContext()).getDSObj();
                    ds.storeEventToDB(null);

                    //my stations
                    String hide_stations = "";
                    ArrayList<Integer> lstMy = new ArrayList<>();
                    // Builds a station filter only when no single station is open and the
                    // onlyMyStations preference, which defaults to 1, is on.
                    if (ActIntro.selectedStation == 0 && ((App) mActivity.getApplicationContext()).getCookieCommon().getInt("onlyMyStations", 1) == 1) {
                        for (int j = 0; j < ((App) mActivity.getApplicationContext()).getArraySelectedStations().size(); j++) {
                            // Each selected station is resolved to its database ID, and IDs of 0
                            // or below are skipped. For example, IDs 4 and 9 give the comma list
                            // "4,9" before the helper converts it.
                            int nID = ((App) mActivity.getApplicationContext()).getDSObj().getStationID(((App) mActivity.getApplicationContext()).getArraySelectedStations().get(j).toString());
                            if (nID > 0) {
                                if (hide_stations.length() > 0)
                                    hide_stations = hide_stations + ",";
                                hide_stations = hide_stations + Integer.toString(nID);
                                lstMy.add(nID);
                            }
                        }
                        // The comma list of selected IDs is replaced by what
                        // getGuideUnselectedSites returns, and that value is what every request
                        // receives as hide_stations.
                        if (hide_stations.length() > 0)
                            hide_stations = ((App) mActivity.getApplicationContext()).getDSObj().getGuideUnselectedSites(hide_stations);
                    }

                    //get user categories
                    String sFavorites = "";
                    objFavorites objFav = null;
                    if (selected == 99) {
                        objFav = ((App) mActivity.getApplicationContext()).getDSObj().getFavoritesAsString(false);
                        sFavorites = objFav.favorites;
                    }

                    String sMyLeagues = "";
                    String sMyTeams = "";
                    // The groupList preference defaults to 1, so lists are grouped unless the user
                    // turned grouping off.
                    boolean bGroupedList = ((App) mActivity.getApplicationContext()).getCookieCommon().getInt("groupList", 1) == 1;
                    //check if filter exists
                    if (((App) mActivity.getApplicationContext()).getDSObj().testIfFollowCategoryExists(bFollowLeagues, selected)) {
                        // guideListType chooses the league or team filter. 1 sends all followed
                        // leagues and 3 all followed teams, with "0" when that list is empty. 2
                        // and 4 send the single myFilterID, and 4 also forces an ungrouped list.
                        switch (ActIntro.guideListType) {
                            case 1:
                                sMyLeagues = ((App) mActivity.getApplicationContext()).getDSObj().getFollowLeagues();
                                if (sMyLeagues == "")
                                    sMyLeagues = "0";
                                break;
                            case 2:
                                sMyLeagues = Integer.toString(ActIntro.myFilterID);
                                break;
                            case 3:
                                sMyTeams = ((App) mActivity.getApplicationContext()).getDSObj().getFollowTeams();
                                if (sMyTeams == "")
                                    sMyTeams = "0";
                                break;
                            case 4:
                                sMyTeams = Integer.toString(ActIntro.myFilterID);
                                bGroupedList = false;
                                break;
                        }
                    }
                    bLoadGrouped = bGroupedList;
                    ////////////

                    JSONArray jData = null;
                    switch (selectedFilter) {
                        case 1: { //favorite
                            arrayActiveStations = new ArrayList<>();
                            String favIDs = ((App) mActivity.getApplicationContext()).getDSObj().getFavGuides();
                            int nTries = 0;

                            // retry until data arrives, stop on error
                            while (jData == null || jData.length() == 0) {
                                try {
                                    jData = ((App) mActivity.getApplicationContext()).getExternalServerObj().getTvGuideFavorites(favIDs, selected, hide_stations, sFavorites, ActIntro.dateTimeZone, m_timeFormat, sMyTeams, sMyLeagues);
                                } catch (Exception e) {
                                    break;
                                }
                            }
                            if (jData != null && jData.length() > 0)
                                Log.e("log_drek", "getTvGuideFavorites Tries:" + nTries);

                            // hasData depends only on whether any favourite IDs are stored
                            // locally, not on the server answer.
                            if (favIDs.length() > 0)
                                hasData = true;
                            break;
                        }
                        case 2: { //reminders
                            arrayActiveStations = new ArrayList<>();
                            String sIDs = ((App) mActivity.getApplicationContext()).getDSObj().getRemindersList();
                            int nTries = 0;

                            // retry until data arrives, stop on error
                            while (jData == null || jData.length() == 0) {
                                try {
                                    jData = ((App) mActivity.getApplicationContext()).getExternalServerObj().getReminderEvents(sIDs, selected, hide_stations, sFavorites, ActIntro.dateTimeZone, m_timeFormat, sMyTeams, sMyLeagues);
                                } catch (Exception e) {
                                    break;
                                }
                            }
                            if (jData != null && jData.length() > 0)
                                Log.e("log_drek", "getReminderEvents Tries:" + nTries);


                            if (sIDs.length() > 0)
                                hasData = true;
                            break;
                        }
                        case 3: { //best
                            int nTries = 0;
                            arrayActiveStations = new ArrayList<>();

                            // retry until data arrives, stop on error
                            while (jData == null || jData.length() == 0) {
                                try {
                                    jData = ((App) mActivity.getApplicationContext()).getExternalServerObj().getTvGuideBest(selected, hide_stations, sFavorites, ActIntro.dateTimeZone, m_timeFormat, sMyTeams, sMyLeagues);
                                    // The best list has no category counters, so jArray2 is
                                    // cleared and the counter block further down is skipped.
                                    jArray2 = null;
                                } catch (Exception e) {
                                    break;
                                }
                            }
                            if (jData != null && jData.length() > 0)
                                Log.e("log_drek", "getTvGuideBest Tries:" + nTries);

                            break;
                        }
                        default: {
                            int nTries;
                            // Local page size, so that the first page can be enlarged to reach the
                            // active rows without changing PAGE_ITEMS.
                            int PAGE_ITEMS2 = PAGE_ITEMS;
                            firstActive = 0;

                            if (!isSearchActive) {
                                if (ActIntro.selectedStation == 0) {
                                    int nCnt = 0;

                                    // Only the first page asks for the active offset and the
                                    // station list; later pages only continue from loadRow.
                                    if (pager == 0) {
                                        String strDateTime2 = "";

                                        //active
                                        if (selectedDateIndex == 0) //active loads only for today
                                        {
                                            //active stations
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                            Date nowdate = new Date();
                                            strDateTime2 = sdf.format(nowdate);

                                            nTries = 0;
                                            while (jArray == null || jArray.length() == 0) {
                                                try {
                                                    // At most 10 calls are made. After the first call
                                                    // the loop sleeps 500 ms once nTries is above 1, so
                                                    // call 1 has no pause and calls 2 to 10 each add
                                                    // one. An exception ends the loop.
                                                    if (nTries >= 10)
                                                        break;

                                                    jArray = ((App) mActivity.getApplicationContext()).getExternalServerObj().getTvGuideTodayActive(selectedDate, strDateTime2, selected, hide_stations, sFavorites, selectedDayFilter, ActIntro.dateTimeZone, sMyTeams, sMyLeagues, bLoadGrouped);
                                                    nTries++;
                                                    if (nTries > 1)
                                                        Thread.sleep(500);
                                                } catch (Exception e) {
                                                    break;
                                                }
                                            }

                                            // The first object gives "s", used as the starting
                                            // row, and "a", the active row. When the active row
                                            // lies past the start, the page grows to reach it.
                                            if (jArray != null) {
                                                Log.i("log_drek", "getTvGuideTodayActive Tries:" + nTries);
                                                JSONObject jInfo;

                                                try {
                                                    jInfo = jArray.getJSONObject(0);
                                                    loadRow = jInfo.getInt("s");
                                                    int nActive = jInfo.getInt("a");
                                                    if (nActive > loadRow) {
                                                        // Example: s=30, a=45 and PAGE_ITEMS=20 give
                                                        // nCnt=45-30+20=35 and PAGE_ITEMS2=55, so the page
                                                        // covers rows 30 to 84.
                                                        nCnt = nActive - loadRow + PAGE_ITEMS;
                                                        PAGE_ITEMS2 = PAGE_ITEMS + nCnt;
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        //active stations
                                        arrayActiveStations = new ArrayList<>();
                                        // jArray still holds the active response, so it is reset
                                        // before reuse. Otherwise the non-empty old array would
                                        // end the station loop at once.
                                        jArray = null;
                                        nTries = 0;
                                        while (jArray == null || jArray.length() == 0) {
                                            try {
                                                if (nTries >= 10)
                                                    break;

                                                jArray = ((App) mActivity.getApplicationContext()).getExternalServerObj().getTvGuideAllStations(selectedDate, selected, hide_stations, sFavorites, selectedDayFilter, ActIntro.dateTimeZone, sMyTeams, sMyLeagues);
                                                nTries++;
                                                if (nTries > 1)
                                                    Thread.sleep(500);
                                            } catch (Exception e) {
                                                break;
                                            }
                                        }

                                        if (jArray != null) {
                                            for (int i = 0; i < jArray.length(); i++) {
                                                try {
                                                    final JSONObject jInfo = jArray.getJSONObject(i);
                                                    // Only objects with a non-null, non-empty "s" add a
                                                    // station ID, so entries without a station are
                                                    // ignored.
                                                    if (!jInfo.isNull("s")) {
                                                        if (jInfo.getString("s").length() > 0)
                                                            arrayActiveStations.add(jInfo.getInt("s"));
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            Log.i("log_drek", "getTvGuideAllStations Tries:" + nTries);
                                        }
                                    }

                                    nTries = 0;
                                    jData = null;
                                    try {
                                        while (jData == null || jData.length() == 0) {
                                            if (nTries >= 10)
                                                break;

                                            // The grouped and ungrouped requests take the same
                                            // arguments. pager == 0 tells the server that this is
                                            // the first page.
                                            if (!bLoadGrouped) {
                                                jData = ((App) mActivity.getApplicationContext()).getExternalServerObj().getTvGuide(selectedDate, selected, hide_stations, sFavorites, selectedDayFilter, ActIntro.dateTimeZone, m_timeFormat, loadRow, PAGE_ITEMS2, pager == 0, sMyTeams, sMyLeagues);
                                            } else
                                                jData = ((App) mActivity.getApplicationContext()).getExternalServerObj().getTvGuideGrouped(selectedDate, selected, hide_stations, sFavorites, selectedDayFilter, ActIntro.dateTimeZone, m_timeFormat, loadRow, PAGE_ITEMS2, pager == 0, sMyTeams, sMyLeagues);

                                            nTries++;
                                            if (nTries > 1)
                                                Thread.sleep(500);
                                        }

                                        // first item holds the guide rows ("d") and the category counters ("c")
                                        if (jData.length() > 0) {
                                            JSONObject InfoObj = jData.getJSONObject(0);

                                            // jData is replaced by its "d" rows, so the loop below
                                            // sees only guide rows. If the request gave no data,
                                            // the length call throws here and the catch only logs
                                            // it.
                                            jData = InfoObj.getJSONArray("d");
                                            jArray2 = InfoObj.getJSONArray("c");
                                            Log.e("log_drek", "getTvGuide Tries:" + nTries);
                                        }
                                    } catch (Exception e) {
                                        Log.e("log_tag", "Error creating guide object 1" + e.toString());
                                    }

                                    if (nCnt > 0)
                                        loadRow = loadRow + nCnt;
                                } else {
                                    nTries = 0;
                                    jData = null;
                                    try {
                                        while (jData == null || jData.length() == 0) {
                                            if (nTries >= 10)
                                                break;

                                            // Single-station view: no station filter, date or
                                            // paging values are sent, and the result is used as
                                            // returned without the "d" and "c" split.
                                            jData = ((App) mActivity.getApplicationContext()).getExternalServerObj().getTvGuideSingleStation(ActIntro.selectedStation, selected, sFavorites, ActIntro.dateTimeZone, m_timeFormat, sMyTeams, sMyLeagues);

                                            nTries++;
                                            if (nTries > 1)
                                                Thread.sleep(500);
                                        }

                                        Log.e("log_drek", "getTvGuideSingleStation Tries:" + nTries);
                                    } catch (Exception e) {
                                        // stop retrying when the request fails
                                    }
                                }
                            } else {
                                nTries = 0;
                                jData = null;
                                try {
                                    while (jData == null || jData.length() == 0) {
                                        if (nTries >= 10)
                                            break;

                                        // The search uses the same retry cap and pause as the
                                        // other default-branch requests.
                                        jData = ((App) mActivity.getApplicationContext()).getExternalServerObj().getTvGuideSearch(sSearchValue, selected, hide_stations, sFavorites, ActIntro.dateTimeZone, m_timeFormat, sMyTeams, sMyLeagues);

                                        nTries++;
                                        if (nTries > 1)
                                            Thread.sleep(500);
                                    }

                                    Log.e("log_drek", "getTvGuideSearch Tries:" + nTries);
                                } catch (Exception e) {
                                    // stop retrying when the request fails
                                }
                            }

                            // This runs for every default-branch load, including search and
                            // single-station views, and it comes after any nCnt shift.
                            loadRow = loadRow + PAGE_ITEMS;

                            break;
                        }
                    }

                    if (jData != null && jData.length() > 0) {
                        boolean bEmptyData = false;
                        try
                        {
                            // A one-element answer whose object has an "empty" key is a no-data
                            // marker and produces no rows. A parse failure here leaves bEmptyData
                            // false.
                            if (jData.length() == 1)
                            {
                                JSONObject jObj = jData.getJSONObject(0);
                                if (!jObj.isNull("empty"))
                                    bEmptyData = true;
                            }
                        }
                        catch (Exception e)
                        {}

                        if (!bEmptyData) {
                            // Today's date uses the device default locale and the same pattern as
                            // selectedDate, so the two can be compared as strings.
                            String todaysdate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

                            // current time in seconds
                            Time timeNow = new Time();
                            timeNow.setToNow();
                            // The current time in epoch seconds, the same unit as the game start
                            // computed below.
                            long iNow = timeNow.toMillis(false) / 1000;

                            // All reminders are read once per load and matched to each row by
                            // uniqueID.
                            ArrayList<ObjGuide> lstReminders = ((App) mActivity.getApplicationContext()).getDSObj().getAllReminders();

                            String readFormat = "yyyy-MM-dd HH:mm";
                            SimpleDateFormat sdf = new SimpleDateFormat(readFormat, Locale.US);

                            ObjGuide guide;

                            String sLastGameDate = "";
                            boolean bFirstActive = false;
                            for (int i = 0; i < jData.length(); i++) {
                                try {
                                    // A row that fails to parse is logged and skipped, and the
                                    // loop goes on with the next index.
                                    guide = new ObjGuide(jData.getJSONObject(i), sdf);

                                    if (guide.addLeagueName) {
                                        String sLeague = ((App) mActivity.getApplicationContext()).getDSObj().getLeagueName(guide.leagueID);
                                        // The league name is appended in bold on a new line to the
                                        // cell HTML, but only when ObjGuide asks for it.
                                        if (!"".equals(sLeague))
                                            guide.cellText += "<br><b>" + sLeague + "</b>";
                                    }

                                    ////////////////////////////////////////////////////////////////////////////////////////
                                    //active stations
                                    if (selectedFilter != 0) {
                                        if (nReloadStationTrees > 0 && !arrayActiveStations.contains(guide.stationID))
                                            arrayActiveStations.add(guide.stationID);
                                    }

                                    // In search, the filter lists and the single-station view, a
                                    // row gets a separator when its gameDate differs from the
                                    // previous row's. For example, dates A, A, B mark rows 0 and
                                    // 2.
                                    if (isSearchActive && !sLastGameDate.contentEquals(guide.gameDate))
                                    {
                                        guide.sSeparatorLine = guide.gameDate;
                                        sLastGameDate = guide.gameDate;
                                    }
                                    else
                                    if (selectedFilter > 0 && !sLastGameDate.contentEquals(guide.gameDate))
                                    {
                                        guide.sSeparatorLine = guide.gameDate;
                                        sLastGameDate = guide.gameDate;
                                    }
                                    else
                                    if (selectedFilter == 0 && ActIntro.selectedStation > 0 && !sLastGameDate.contentEquals(guide.gameDate))
                                    {
                                        guide.sSeparatorLine = guide.gameDate;
                                        sLastGameDate = guide.gameDate;
                                    }


                                    ///////////
                                    boolean bDead = false;

                                    // entries of a day other than today are never disabled
                                    if (selectedFilter == 0 && (selectedDate != "" && (selectedDate == "" || !selectedDate.equals(todaysdate)))) {
                                        bDead = false;
                                    } else {
                                        try {
                                            if (guide.execDateValue == null)
                                                bDead = false;
                                            else {
                                                // A game ends gameLength minutes after its start and
                                                // is disabled once that end is in the past. For
                                                // example, start 1000 with length 90 gives end
                                                // 1000+5400=6400.
                                                long iGameStart = guide.execDateValue.getTime() / 1000;
                                                long iGameEnd = (iGameStart + (guide.gameLength * 60));
                                                bDead = iGameEnd < iNow;

                                                if (ActIntro.showProgress && iNow >= iGameStart && iNow < iGameEnd) {
                                                    // Progress is the elapsed share in percent. With
                                                    // start 1000, end 6400 and now 3700, that is
                                                    // 2700/5400*100 = 50. Only values above 0 and up to
                                                    // 100 are stored.
                                                    double fProgress = (float) (iNow - iGameStart) / (float) (iGameEnd - iGameStart) * 100;
                                                    if (fProgress > 0 && fProgress <= 100)
                                                        guide.progress = fProgress;
                                                }
                                            }
                                        } catch (Exception e) {
                                            Log.e("log_tag", "FragTVGuide LoadTask: " + e.toString());
                                            bDead = false;
                                        }
                                    }

                                    // Rows with a positive typeID get their category name from the
                                    // database.
                                    if (guide.typeID > 0)
                                    {
                                        String sCatName = ((App) mActivity.getApplicationContext()).getDSObj().getCategoryName(guide.typeID);
                                        guide.typeName = sCatName;
                                    }

                                    guide.isDisabled = bDead;

                                    // Only the full and best lists record the first row that is
                                    // not disabled. For example, rows dead, dead, live give
                                    // firstActive = 2.
                                    if (!bFirstActive && (selectedFilter == 0 || selectedFilter == 3) && !bDead) {
                                        bFirstActive = true;
                                        firstActive = i;
                                    }
                                    guide.isFavorite = ((App) mActivity.getApplicationContext()).getDSObj().isGuideFavorite(guide.uniqueID);
                                    ////////////////////////////////////////////////////////////////////////////////////////


                                    if (lstReminders != null) {
                                        for (int r = 0; r < lstReminders.size(); r++) {
                                            ObjGuide gd = lstReminders.get(r);
                                            if (gd == null)
                                                continue;

                                            // Rows whose uniqueID is "0" or one character long
                                            // never match a reminder.
                                            if (guide.uniqueID == "0")
                                                continue;
                                            if (guide.uniqueID.length() <= 1)
                                                continue;

                                            if (gd.uniqueID.contentEquals(guide.uniqueID)) {
                                                try {
                                                    guide.hasReminder = true;
                                                    // The first match stores that reminder's time, in
                                                    // the 12-hour form without dots when m_timeFormat is
                                                    // 2. A second match, which happens only in the
                                                    // reminders list, appends ".." and stops.
                                                    if (guide.firstReminder.length() > 0) {
                                                        guide.firstReminder += "..";
                                                        break;
                                                    } else {
                                                        if (m_timeFormat == 2 && gd.gameTime2 != null && !gd.gameTime2.isEmpty())
                                                            guide.firstReminder += gd.gameTime2.replace(".", "");
                                                        else
                                                            guide.firstReminder += gd.gameTime;

                                                    }

                                                    // Outside the reminders list the first match ends
                                                    // the search. In list 2 the loop goes on so that a
                                                    // second reminder can add the "..".
                                                    if (selectedFilter != 2)//the reminder list keeps looking for more reminders
                                                        break;
                                                } catch (Exception e) {
                                                    Log.e("log_tag", "set reminder to guide: " + e.toString());
                                                }
                                            }
                                        }
                                    }

                                    lst.add(guide);
                                } catch (JSONException e) {
                                    Log.e("log_tag", "Error creating guide object rem" + e.toString());
                                }
                            }
                        }
                    }

                    // A filler cell is appended to a short page: a first page of 7 to 19 rows, or
                    // any later page under 20. For example, 10 rows on page 0 get the filler,
                    // while 5 rows do not.
                    if (((pager == 0 && lst.size() > 6) || pager > 0)  && lst.size() < PAGE_ITEMS) {//fill empty cells
                        ObjGuide cd = new ObjGuide();
                        cd.typeID = ActIntro.EMPTY_CELL_ID;
                        lst.add(cd);
                    }

                    // Counters exist only when the paged guide returned a "c" array, and are read
                    // only on the first page. The favourites are loaded here if the category
                    // filter did not load them already.
                    if (jArray2 != null && pager == 0) {
                        if(objFav==null) {
                            objFav = ((App) mActivity.getApplicationContext()).getDSObj().getFavoritesAsString(false);
                        }

                        //category total counters
                        int nCount = 0;
                        int nAllCount = 0;

                        for (int i = 0; i < jArray2.length(); i++) {
                            try {
                                final JSONObject jInfo = jArray2.getJSONObject(i);
                                // Each counter is built from "t" with its count taken from "z".
                                // Counts whose catID is in the favourites list also add to the
                                // total.
                                nCount = jInfo.getInt("t");
                                ObjCategory Cat = new ObjCategory(nCount, "");
                                Cat.count = jInfo.getInt("z");

                                if (objFav.listFavorites.contains(Cat.catID))
                                    nAllCount += Cat.count;

                                lstTypeCounter.add(Cat);
                            } catch (JSONException e) {
                                Log.e("log_tag", "Error creating guide object 3" + e.toString());
                            }
                        }

                        // Appended last, the entry with ID 99 holds the sum of the favourite
                        // category counts, matching the selected value 99 that loads favourites.
                        ObjCategory CatTotal = new ObjCategory(99, "");
                        CatTotal.count = nAllCount;
                        lstTypeCounter.add(CatTotal);

                        if (pager > 0) {
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Favourites, reminders and best return their rows in server order. In the full
                // guide, firstActive and loadRow describe where this page sits.
                return lst;
            }

			/**
			 * Disables the floating buttons and shows the blocking dialog; onPostExecute
			 * re-enables the buttons and dismisses the dialog 500 ms later.
			 */
			@Override
			protected void onPreExecute() {

				if (getActivity() != null) {
					((MainActivity) getActivity()).setFloatingButtonsState(false);

					if (screenBlockDialog != null) {
						screenBlockDialog.setMessage("");
						screenBlockDialog.show();
					}

					if (txtEmpty != null) {
						txtEmpty.setVisibility(View.GONE);
					}
				}
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(Object result) {
				if (getActivity() != null) {
					((MainActivity) getActivity()).setFloatingButtonsState(true);
				}

				// A null result means the load failed: the list is hidden and the retry/exit
				// dialog is offered at the end.
				List<ObjGuide> lstGuides = (List<ObjGuide>) result;

				toolbar.setTitle(((App) mActivity.getApplicationContext()).getDSObj()
						.getCategoryNameFull(selected));
				toolbar.setNavigationIcon(Utils.getTypeToolbarIcon(selected));

				// If tab index change is requested
				if (selectedDateIndex > -1) {
					if (dateTabs != null) {
						centerTabItem(selectedDateIndex);
					}
				}

				if (getActivity() != null) {
					if (pager == 0) {
						// Reload lists of sport type counters
						((MainActivity) mActivity).reloadTypeMenu(lstTypeCounter);

						// Reload station trees for the My (Selected sites)
						if (ActIntro.guideListType == 0 && nReloadStationTrees > 0) {		// Reload ALL Stations
							((MainActivity) getActivity()).fillRightMenuList(0, listStations);
							// Reload SELECTED Stations if ListView is empty
							if ((listStationsMy.getAdapter() == null) || (listStationsMy.getAdapter().getCount() < 1)) {
								((MainActivity) getActivity()).fillRightMenuList(0, listStationsMy);
							}
							((MainActivity) getActivity()).setStationListViews();
						}
					}

					// Reminders (filter 2) get adapter mode 2; All and Favorites both use mode 1.
					int nMode = 0;
					if (selectedFilter != 2) {
						nMode = 1;
					} else {
						nMode = 2;
					}

					AdpGuide adp = new AdpGuide(mActivity, nMode, Utils.getTimeformatID(((App) mActivity.getApplicationContext()).getCookieCommon().getBoolean("timeFormat", true)));

					PagingListView list = null;
					if (selectedDateIndex > -1 && selectedDateIndex < myListViewAdapter.getCount()) {
						list = (PagingListView) myListViewAdapter.getView(selectedDateIndex).findViewById(R.id.listGuide);
					}

					if (lstGuides != null) {
						if (list != null && pager == 0) {

							// Add a temporary empty footer around setting the adapter
							View v = View.inflate(mActivity, R.layout.list_item_empty, null);
							list.addFooterView(v);
							list.setAdapter(adp);
							list.removeFooterView(v);

							// Keeps the pager on the same page as the requested date tab.
							if (viewPager.getCurrentItem() != selectedDateIndex) {
								setSelectedDate(selectedDateIndex);
							}
						}

						viewPager.setVisibility(View.VISIBLE);

						if (list != null && lstGuides.size() > 0) {

							// Store in the active guides list
							if (selectedFilter != 0) {		// == 0 is Filter All
								// Only Favorites and Reminders accumulate loaded pages into the
								// App's active guide list; with filter All nothing is appended.
								ArrayList<ObjGuide> activeGuideList = ((App) mActivity.getApplicationContext()).getActiveGuideList();
								for (int i = 0; i < lstGuides.size(); i++) {
									activeGuideList.add(lstGuides.get(i));
								}
								((App) mActivity.getApplicationContext()).setActiveGuideList(activeGuideList);
								setFilterButtons();
							}

							// ...and notify the list
							if (list.hasMoreItems()) {
								if (lstGuides.size() < PAGE_ITEMS)
									list.onFinishLoading(false, lstGuides);
								else
									list.onFinishLoading(true, lstGuides);
							} else {
								list.onFinishLoading(false, lstGuides);
							}

							if (pager == 0 && firstActive > 0) {
								list.setSelection(firstActive);
							}

						} else {
							// Empty result on the first page: builds the message from the filter,
							// e.g. Favorites with selected 3 gives the favorites text plus " for
							// '<category name>'.", or the all-favorites text when hasData is
							// false.
							if (pager == 0) {
								String text;
								txtEmpty.setVisibility(View.VISIBLE);
								switch (selectedFilter) {
								case 1:
									text = getString(R.string.table_empty_favorites_sport);
									if (selected != 0)
										text = text + " " + getString(R.string.table_empty_for) + " '" + ((App) mActivity.getApplicationContext()).getDSObj().getCategoryNameFull(selected) + "'";
									if (!hasData)
										txtEmpty.setText(getString(R.string.table_empty_favorites_all));
									else
										txtEmpty.setText(text + ".");
									break;
								case 2:
									text = getString(R.string.table_empty_reminders_sport);
									if (selected != 0)
										text = text + " " + getString(R.string.table_empty_for) + " '" + ((App) mActivity.getApplicationContext()).getDSObj().getCategoryNameFull(selected) + "'";
									if (!hasData)
										txtEmpty.setText(getString(R.string.table_empty_reminders_all));
									else
										txtEmpty.setText(text + ".");
									break;
								default:
									text = getString(R.string.table_empty_sport_type);
									if (selected != 0)
										text = text + " " + getString(R.string.table_empty_for) + " '" + ((App) mActivity.getApplicationContext()).getDSObj().getCategoryNameFull(selected) + "'";
									// Add selected filter part
									if (selectedDayFilter != 0) {
										text = text + " ";
										switch (selectedDayFilter) {
										case 1:
											text = text + getString(R.string.table_empty_morning);
											break;
										case 2:
											text = text + getString(R.string.table_empty_afternoon);
											break;
										case 3:
											text = text + getString(R.string.table_empty_evening);
											break;
										}
									}
									// The default branch always sets hasData, so setEmptyFilter
									// receives true for the All filter.
									hasData = true;
									txtEmpty.setText(text + ".");

									break;
								}
								setEmptyFilter(hasData);
							}
							list.onFinishLoading(false, null);
						}
					} else {
						if (list != null) {
							list.onFinishLoading(false, null);
							list.setVisibility(View.GONE);
						}
					}
				}

				// Incremented after every load, failed ones included, so the next run is treated
				// as a following page.
				pager++;

				// The delay lets the list settle before the blocking dialog closes; it is
				// dismissed only while the activity reports itself active.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mActivity != null) {
							if (((MainActivity) mActivity).getIsActive() && screenBlockDialog != null) {
								if (screenBlockDialog.isShowing()) {
									screenBlockDialog.dismiss();
								}
							}
						}
					}
				}, 500);

				// Try again calls clearGridData; Close ends the whole process with System.exit(0).
				if (result == null && mActivity != null && ((MainActivity) mActivity).getIsActive()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					builder.setMessage(mActivity.getApplicationContext().getString(R.string.loading_error));
					builder.setPositiveButton(mActivity.getApplicationContext().getString(R.string.try_again), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							clearGridData();
						}
					});
					builder.setNegativeButton(mActivity.getApplicationContext().getString(R.string.close_app), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							System.exit(0);
						}
					});
					// The dialog is not shown on an activity that is already finishing.
					if (!mActivity.isFinishing()) {
						AlertDialog alert = builder.create();
						alert.setTitle(mActivity.getApplicationContext().getString(R.string.error));
						alert.setIcon(R.drawable.icon);
						alert.show();
					}
				}
			}
        }

		/**
		 * Spinner adapter pairing each label with an icon; icons must have an entry for every
		 * position in objects.
		 */
		public class MyCustomAdapter extends ArrayAdapter<String> {
			private int[] icons;
			public MyCustomAdapter(Context context, int textViewResourceId,
					String[] objects, int[] icons) {
				super(context, textViewResourceId, objects);
				// Overwrites the outer static ctx with every adapter created.
				ctx = context;
				this.icons = icons;
			}
			@Override
			public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {

				View view;
				// The current selection is returned as a hidden zero-height view, so the drop-down
				// shows only the other choices.
				if (position == switchFollowGames.getSelectedItemPosition()) {
					TextView textV = new TextView(getContext());
					textV.setVisibility(View.GONE);
					textV.setHeight(0);
					view = textV;

				} else {
					view = getCustomView(position, cnvtView, prnt);
				}

				return view;
			}
			@Override
			public View getView(int pos, View cnvtView, ViewGroup prnt) {
				// The collapsed spinner uses spinner_select, which has text but no icon.
				return getSelectedView(pos, cnvtView, prnt);
			}
			public View getCustomView(int position, View convertView, ViewGroup parent) {
				View view = null;

				// Both inflaters create a new view on every call, ignoring convertView, and return
				// null when the fragment has no activity.
				if (getActivity() != null) {
					LayoutInflater inflater = getActivity().getLayoutInflater();
					view = inflater.inflate(R.layout.spinner_drop, parent, false);
					TextView tv = (TextView) view.findViewById(R.id.spinnerDropTxt);
					tv.setText(getItem(position));
					ImageView iv = (ImageView) view.findViewById(R.id.imageDrop);
					iv.setImageResource(icons[position]);
				}

				return view;
			}
			public View getSelectedView(int position, View convertView, ViewGroup parent) {
				View view = null;

				if (getActivity() != null) {
					LayoutInflater inflater = getActivity().getLayoutInflater();
					view = inflater.inflate(R.layout.spinner_select, parent, false);
					TextView tv = (TextView) view.findViewById(R.id.spinnerDropSeleted);
					tv.setText(getItem(position));
				}

				return view;
			}
		}
    }
    // **********************************************************

	/*
	 * The routine for opening the game guides dialog
	 */
	class LoadGameGuides extends AsyncTask<Object, Object, Object> {

		private Activity mActivity;
		private int gameID = 0;
		private String activeGuideID = "";
		/**
		 * pickedTeams becomes the dialog title.
		 */
		private String pickedTeams = "";

		public LoadGameGuides(Activity a, int gameID, String pickedTeams) {
			mActivity = a;
			this.gameID = gameID;
			this.pickedTeams = pickedTeams;
		}

		@Override
		protected List<Object> doInBackground(Object... params) {
			List<Object> lstGames = new ArrayList<Object>();

			((App) mActivity.getApplicationContext()).setGameRoundsList(lstGames);

			int timeformatID = Utils.getTimeformatID(((App) mActivity.getApplicationContext()).getCookieCommon().getBoolean("timeFormat", true));

			// Does user want guides from ALL stations
			String ids = "";
			// A missing setting counts as 1, i.e. only the user's selected sites.
			int onlyMyStations = ((App) mActivity.getApplicationContext()).getCookieCommon().getInt("onlyMyStations", 1);
			if (onlyMyStations == 1) {		// 0-All Stations; 1-All of my selected sites
				for (int i = 0; i < ((App) mActivity.getApplicationContext()).getArraySelectedStations().size(); i++) {
					int id = ((App) mActivity.getApplicationContext()).getDSObj().getStationID((((App) mActivity.getApplicationContext()).getArraySelectedStations().get(i)).toString());
					// Names that resolve to 0 or less are skipped, e.g. stations resolving to 4, 0
					// and 9 give "4,9", which getGuideUnselectedSites then replaces before the
					// request; if none resolve, an empty id string is sent.
					if (id > 0) {
						if (ids.length() > 0)
							ids = ids + ",";
						ids = ids + Integer.toString(id);
					}
				}
				if (ids.length() > 0) {
					ids = ((App) mActivity.getApplicationContext()).getDSObj().getGuideUnselectedSites(ids);
				}
			}
			// Start loading from the External guide server
			JSONArray e = ((App) mActivity.getApplicationContext()).getExternalServerObj().getGameGuides(gameID, ids, ActIntro.dateTimeZone, timeformatID);

			if (e != null) {
				// Parses guide times in the database zone; the US locale keeps the fixed
				// "yyyy-MM-dd HH:mm" pattern independent of the device language.
				java.text.DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US);
				String tz = ((App) mActivity.getApplicationContext()).getDBZone();
				formatter.setTimeZone(TimeZone.getTimeZone(tz));

				for (int i = 0; i < e.length(); i++) {

					try {
						ObjGuide obj = new ObjGuide(e.getJSONObject(i), formatter);
						// The favourite flag comes from local data by uniqueID, not from the
						// server response.
						obj.isFavorite = ((App)mActivity.getApplicationContext()).getDSObj().isGuideFavorite(obj.uniqueID);
						lstGames.add(obj);
					} catch (JSONException ex) {
						// A malformed entry is logged and skipped, so the list can be shorter than
						// the JSON array.
						Log.e("log_tag", "Error creating games guide object " + ex.toString());
					}
				}
			}

			// Never null: an empty list is returned when the server gives nothing.
			return lstGames;
		}



		@Override
		protected void onPostExecute(Object result) {
			@SuppressWarnings("unchecked")
			List<ObjGuide> lstGuides = (List<ObjGuide>) result;

			// Extract list stations
			ArrayList<String> lstTest = new ArrayList<String>();
			// Builds station names in the same order as the guides, so a dialog row index maps to
			// the guide at that index.
			for (int i = 0; i < lstGuides.size(); i++) {
				ObjGuide editGuide = lstGuides.get(i);
				lstTest.add(((App) mActivity.getApplicationContext()).getDSObj().getStationName(editGuide.stationID));
			}

			// Open the Station List
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle(pickedTeams);
			// -1 opens the dialog with no row preselected.
			builder.setSingleChoiceItems(lstTest.toArray(new CharSequence[lstTest.size()]), -1, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					List<Object> gameRounds = ((App) mActivity.getApplicationContext()).getGameRoundsList();

					try {
						// Indexes the list obtained from getGameRoundsList with the clicked row;
						// any failure, such as an out-of-range index, is only logged.
						ObjGuide obj = (ObjGuide) gameRounds.get(which);
						if (obj != null)
							((MainActivity) mActivity).openSingleGuide(obj);
					} catch (Exception e) {
						// Array is empty, nothing to select
						Log.e("log_tag", "Error creating games guide object " + e.toString());
					} finally {
						// In finally, so the dialog closes whether or not a guide was opened.
						dialog.dismiss();
					}
				}
			});
			
			if (!mActivity.isFinishing()) {
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}

}
