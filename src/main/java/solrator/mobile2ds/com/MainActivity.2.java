/*
 * Switches the screen between two modes held in the static masterList: 0 shows the TV station
 * lists in the side panel, 1 shows the follow view. openFollowView and goBackFromFollow flip the
 * mode and toggle the navigation headers, station lists, floating buttons and the panels of the
 * active TVGuideFragment, with setStationListViews picking which station list is visible.
 * setFollowFilter reads saved filter values from the app's shared preferences into
 * ActIntro.guideListType, myFilterID and myFilterName, and marks the league or team button active
 * through tag 1 and a dark tint; resetFollowFilter clears those fields and restores light tints.
 * Most methods dereference the views and buttons without checks, so they must already be bound.
 */
package solrator.mobile2ds.com;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * Index into fragments; with a one-slot array only 0 is valid, and every method casts that
     * slot to TVGuideFragment.
     */
    public static int active_fragment = 0;
    /**
     * The slot may be null; openFollowView, goBackFromFollow and the league and team branches of
     * setFollowFilter skip all fragment work in that case.
     */
    public Fragment fragments[] = new Fragment[1];

    private static Context ctx;
    /**
     * The buttons' tags hold an Integer 0 or 1 for inactive or active; openFollowView and
     * goBackFromFollow cast the tags to int, so setFollowFilter must have set them first.
     */
    static FloatingActionButton btnStations;
    static FloatingActionButton btnTeams;
    static FloatingActionButton btnLeagues;

    //types: 0 = tv_stations, 1 = follow menu list (tv listings)
    public static int masterList = 0;
    //0 = all stations list is shown, otherwise my stations list; used only when masterList == 0
    int bMyStations = 0;
    /**
     * At most one of the two station lists is visible at a time; setStationListViews decides
     * which.
     */
    static ListView listStations;
    static ListView listStationsMy;
    static MenuItem rightToolbarItem;
    public CircleImageView btnSwitchFromNav;
    public static NavigationView leftNavigationView;
    LinearLayout layNavTopFollow;
    LinearLayout layNavTopStations;
    LinearLayout layMyTeams;
    /**
     * Rebuilt from fillAllSportTypes on every mode switch before the navigation menu icons are
     * cleared.
     */
    public static ArrayList<Integer> arrayGenres;
    TextView txtStationsEmpty;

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
}
