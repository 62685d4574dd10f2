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
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.unnamed.b.atv.model.TreeNode;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;

/**
 * Views and flags are kept as fields so the click and drawer listeners created in onCreate can
 * read and change them after onCreate returns.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Indexed by active_fragment. With a size of one, FRAG_GUIDE (0) is the only valid index, and
     * onCreate fills it from the layout.
     */
    public Fragment[] fragments = new Fragment[1];
    protected boolean mActive = false;
    private boolean doubleBackToExitPressedOnce = false;
    private static final int FRAG_GUIDE = 0;
    private static int PAGE_ITEMS = 20;
    public static int active_fragment = FRAG_GUIDE;
    public static NavigationView leftNavigationView;
    public static NavigationView rightNavigationView;
    /**
     * Zero means the channel guide list is shown. Any other value makes a btnStations tap call
     * goBackFromFollow, and makes a left-menu pick call clearFollowGrid instead of reloadGrid.
     */
    public static int masterList = 0;
    static boolean isSearchActive = false;
    public static ArrayList<Integer> arrayGenres;
    public static ArrayList<Integer> arrayActiveStations;
    // ListView
    static ListView listStations;
    public CircleImageView btnSwitchFromNav;
    TextView txtStationsInfo,
            txtStationsEmpty;
    LinearLayout layMyTeams,
            layNavTopStations,
            layNavTopFollow;
    TextView txtTopFollowTitle;
    TextView txtTopFollowInfo;
    ImageView addFollow,
            reorderFollow;

    TreeNode treeMyTeams;
    static boolean isFollowTreeEmpty;
    static ListView listStationsMy;
    TextView btnAllStations,
                btnMyStations;
    /**
     * Mirrors the onlyMyStations preference: 1 shows only the user's channels and 0 shows all of
     * them. When the preference is unset, every read here defaults to 1.
     */
    int bMyStations;
    static String sSearchValue = "";
    private static ProgressDialog screenBlockDialog;
    static Toolbar toolbar;
    static DrawerLayout drawer;
    ActionBarDrawerToggle toggle;
    static FloatingActionButton btnStations,
                                btnTeams,
                                btnLeagues;
    static MenuItem searchMenuItem;
    static MenuItem deleteMenuItem;
    static MenuItem rightToolbarItem;
    /**
     * Set to this activity in onCreate and used by the anonymous listeners for intents and toasts.
     * Because it is static, it refers to the most recently created MainActivity.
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
    }

}
