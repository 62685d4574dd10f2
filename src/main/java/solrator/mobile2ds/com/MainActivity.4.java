/*
 * Runs the main TV guide screen: it owns the drawers, the toolbar search and delete actions, and
 * sends user and intent events to the TVGuideFragment held in fragments[active_fragment]. Most
 * state is static (drawer, lists, menu items, search flags, ctx), so callbacks and other classes
 * reach it without an instance, and none of it is usable before the views and menu exist. Opening
 * a guide stores the chosen ObjGuide in the App object and starts FragTVSingle; on return,
 * onActivityResult rebuilds that row's reminder text and asks the fragment to redraw it. Other
 * request codes trigger grid reloads or refills of the league and team trees.
 */
package solrator.mobile2ds.com;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * Static context used for App lookups and the delete dialog; it must be set before menu
     * callbacks or activity results run, since they dereference it.
     */
    private static Context ctx;
    /**
     * 0 makes reload paths call reloadGrid on the fragment; any other value makes them call
     * clearFollowGrid instead.
     */
    public static int masterList = 0;
    public static NavigationView leftNavigationView;
    public static NavigationView rightNavigationView;
    static FloatingActionButton btnLeagues;
    /**
     * Set true when the search view is attached or text is typed, false when it detaches; passed
     * to AdpStations.
     */
    static boolean isSearchActive;
    /**
     * Station IDs that filter the station list whose view tag is 0.
     */
    public static ArrayList<Integer> arrayActiveStations;
    /**
     * Result of fillAllSportTypes, used to reset the left menu icons after request code 3.
     */
    public static ArrayList<Integer> arrayGenres;
    /**
     * Last accepted query (with % and ' stripped, at least 3 characters); reset to empty when the
     * search view detaches.
     */
    static String sSearchValue = "";
    static DrawerLayout drawer;
    static ListView listStations;
    static ListView listStationsMy;
    protected boolean mActive = false;
    /**
     * True for 2000 ms after a back press that armed exit; a second press in that window exits.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Captured in onCreateOptionsMenu, so they are null until the menu has been inflated.
     */
    static MenuItem rightToolbarItem, searchMenuItem, deleteMenuItem;
    /**
     * Index into fragments; the array has length 1, so 0 is the only valid value.
     */
    public static int active_fragment;
    public Fragment[] fragments = new Fragment[1];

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
                    if (((App) ctx.getApplicationContext()).getCookieCommon().getBoolean("timeFormat", true) && selectedGuide.gameTime2 != "") {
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
                                            if (r == 2 && reRow.gameTime2 != null && reRow.gameTime2 != "") {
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

}
