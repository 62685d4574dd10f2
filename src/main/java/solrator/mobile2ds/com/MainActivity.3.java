/*
 * Builds the main screen's navigation drawer and the "follow" trees of leagues or teams, and keeps
 * the TV guide fragment in step with the date, the device orientation and the chosen sport filter.
 * Both tree builders read grouped rows from the app's data object and turn them into country,
 * category and item nodes for an AndroidTreeView. The drawer's sport list is built by
 * fillAllSportTypes and then marked by clearAllMenuItemsIcon. Both rely on the static arrayGenres
 * holding menu ids in the same order as the menu items. onResume ties these together on each
 * return to the screen, and static fields such as masterList, active_fragment and ctx are shared
 * by every instance and listener.
 */
package solrator.mobile2ds.com;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * Static so that drawer state can be reached without an instance; onKeyUp toggles it.
     */
    static DrawerLayout drawer;
    /**
     * Dismissed in onResume on every resume except the first, while ActIntro.initialStart is still
     * true.
     */
    private static ProgressDialog screenBlockDialog;
    /**
     * Set to true at the end of onResume; the tree listeners check it through getIsActive before
     * asking the guide fragment to reload.
     */
    protected boolean mActive = false;
    //leftNavigationDrawer
    public static ArrayList<Integer> arrayGenres;
    /**
     * Its menu group 1 holds the sport items, rebuilt by fillAllSportTypes.
     */
    public static NavigationView leftNavigationView;
    private static Context ctx;
    /**
     * Index into fragments; every use casts the entry to TVGuideFragment.
     */
    public static int active_fragment = 0;
    /**
     * Zero selects the TV guide mode: only then are sports reloaded, dates checked and match
     * counts shown.
     */
    public static int masterList;

    /**
     * Reset to true at the start of each tree build and cleared as soon as one cursor row is read.
     */
    static boolean isFollowTreeEmpty;

    TextView txtTopFollowTitle, txtTopFollowInfo;
    ImageView addFollow, reorderFollow;

    LinearLayout layMyTeams;
    TreeNode treeMyTeams;

    /**
     * Has a single slot, so active_fragment must stay 0 to index it.
     */
    public Fragment[] fragments = new Fragment[1];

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
}
