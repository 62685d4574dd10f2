/*
 * Lets the user choose which leagues or teams to follow, shown as a tree of sport categories,
 * countries and leagues. The activity reads the mode from its intent, clears the pickFollowChange
 * flag and sets a fixed result code. The nested fragment, which must be hosted in a PickLeague,
 * reads that mode back through getPickType, shows an info text and, when a positive sportTypeG
 * filter is stored, a bold filter note, and then starts LoadTree. LoadTree builds the node tree
 * from a database cursor in the background. On the UI thread it puts the tree into an
 * AndroidTreeView and dismisses its blocking progress dialog, but only while the activity is still
 * resumed.
 */
package solrator.mobile2ds.com;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.List;

public class PickLeague extends AppCompatActivity {

    /**
     * True for league mode, false for team mode; it is set once in onCreate and handed to the
     * fragment through getPickType.
     */
    private boolean isPickLeague;

    /**
     * True between onResume and onPause; LoadTree's delayed dismiss checks it so the dialog is not
     * dismissed while the activity is paused.
     */
    protected boolean mActive=false;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                // A missing extra defaults to 1, so league mode is the default; any value other
                // than 1 selects team mode.
                isPickLeague=getIntent().getIntExtra("pickLeague", 1) == 1;

                if (isPickLeague) {
                    setTitle(getString(R.string.select_my_leagues));
                }
                else {
                    setTitle(getString(R.string.select_my_teams));
                }

                // The result code is set before anything else so the caller receives it however
                // the activity is closed, including through the toolbar's navigation button.
                setResult(6);

                // The flag is reset to 0 each time the screen opens, and commit writes it
                // synchronously before the layout is built.
                SharedPreferences.Editor editor = ((App)this.getApplicationContext()).getCookieCommon().edit();
                editor.putInt("pickFollowChange", 0);
                editor.commit();

	    	    setContentView(R.layout.act_pick_league);

               Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                setSupportActionBar(toolbar);
       		    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
       		    getSupportActionBar().setDisplayShowHomeEnabled(true);

               toolbar.setNavigationOnClickListener(new View.OnClickListener() {
           	    @Override
           	    public void onClick(View view) {
           		        PickLeague.this.finish();
           	    }
                });

               // Get tracker.
               App myApp = ((App)getApplicationContext());
               Tracker t = myApp.getDefaultTracker();

               // Set screen name.
               if (t != null) {
                   t.setScreenName("pickLeague");

                   // Send a screen view.
                   t.send(new HitBuilders.ScreenViewBuilder().build());
               }
	}

    /**
     * Read by PickLeagueFragment to choose its info text and the kind of tree LoadTree builds.
     */
    public boolean getPickType() {
        return isPickLeague;
    }

     @Override
    protected void onPause() {
        super.onPause();
         mActive=false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mActive=true;
    }

    public boolean getIsActive() {
        return mActive;
    }

    /**
     * Casts its activity to PickLeague to read the mode and later the active state, so it only
     * works inside that activity.
     */
    public static class PickLeagueFragment extends Fragment  {

        private Activity mActivity;
        /**
         * Root of the tree; LoadTree fills it in the background, so it must be a fresh root before
         * each load starts.
         */
        TreeNode treeLeagues;
        LinearLayout layMyLeagues;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {

            mActivity = getActivity();

            boolean pickType=((PickLeague)mActivity).getPickType();

            View view=inflater.inflate(R.layout.activity_frag_pick_league, rootView, false);

            layMyLeagues=(LinearLayout) view.findViewById(R.id.layMyLeagues);

            TextView pickInfo=(TextView) view.findViewById(R.id.pickInfo);
            TextView pickInfo2=(TextView) view.findViewById(R.id.pickInfo2);

            if (pickType) {
                pickInfo.setText(getString(R.string.select_my_leagues_info));
            } else {
                pickInfo.setText(getString(R.string.select_my_teams_info));
            }

            // A missing sportTypeG gives -1, which hides the filter note here and later leaves the
            // tree collapsed.
            int sportType=((App)mActivity.getApplicationContext()).getCookieCommon().getInt("sportTypeG", -1);

            if (sportType>0)
            {
                String strSportType=getString(R.string.filter_my_sports);

                // 99 keeps the generic my-sports text; any other positive value is looked up as a
                // category name, so 3 shows getCategoryName(3).
                if (sportType == 99)  {
                    strSportType=getString(R.string.filter_my_sports);
                } else {
                    strSportType=((App)mActivity.getApplicationContext()).getDSObj().getCategoryName(sportType);
                }

                String infoMsg=getString(R.string.only) + " " + strSportType + " " +getString(R.string.follow_type_league_filter);
                pickInfo2.setText(Html.fromHtml("<b>" + infoMsg + "</b>"));
                pickInfo2.setVisibility(View.VISIBLE);
            } else {
                pickInfo2.setVisibility(View.GONE);
            }

            treeLeagues=null;
            // A new empty root replaces any tree from an earlier view, so the rows are not
            // appended to old nodes.
            treeLeagues=TreeNode.root();

            // Passes the sport filter and the mode; the filter later decides whether the finished
            // tree is expanded.
            new LoadTree(sportType, pickType).execute(new Object[]{null});

            return view;
         }

                /**
                 * Loads the tree off the UI thread while a non-cancelable dialog blocks the
                 * screen; the constructor runs on the UI thread inside onCreateView, hiding the
                 * list container and creating the dialog before execute is called.
                 */
                private class LoadTree extends AsyncTask<Object, Object, Object> {

                    private ProgressDialog screenBlockDialog;
                    private int mSportType;
                    private boolean mIsPickLeague;

                    public LoadTree(int sportType, boolean isPickLeague) {

                        mSportType = sportType;
                        mIsPickLeague = isPickLeague;

                        // The container stays hidden until onPostExecute has put the finished tree
                        // in place.
                        layMyLeagues.setVisibility(View.INVISIBLE);

                       screenBlockDialog = new ProgressDialog(mActivity, R.style.MyTheme);
                        screenBlockDialog.setCancelable(false);
                        screenBlockDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                    }

                 @Override
                    protected void onPreExecute()
                    {
                        if (screenBlockDialog != null) {
                            screenBlockDialog.setMessage("");
                            screenBlockDialog.show();
                        }
                    }

                    @Override
                                    protected List<Object> doInBackground( Object ... params ) {

                            // Rows must arrive grouped by catID and then by countryID; the loop
                            // reads from the cursor's current position, so the cursor is expected
                            // to be on its first row already.
                            Cursor cursorLeagues = ((App) mActivity.getApplicationContext()).getDSObj().getPickLeagueTree(mActivity, mIsPickLeague);

                            if (cursorLeagues != null) {
                                TreeNode catNode, countryNode = null, nodeAddient;
                                catNode = null;
                                int lastCountry = 0;
                                int lastCat = -1;
                                int catID, countryID, leagueID, followStatus, teamID;
                                String teamName, catName, countryShort, countryName;
                                boolean isContinent;

                                // Each row is one league or team. A change of catID starts a
                                // category node, a change of countryID starts a country node under
                                // it, and the row itself becomes a leaf. Rows (cat 1, country 5),
                                // (cat 1, country 5), (cat 2, country 5) give category 1 with one
                                // country node holding two leaves, and category 2 with its own
                                // country 5 node holding one leaf.
                                while (!cursorLeagues.isAfterLast()) {

                                    countryID = cursorLeagues.getInt(cursorLeagues.getColumnIndex("countryID"));
                                    catID = cursorLeagues.getInt(cursorLeagues.getColumnIndex("catID"));
                                    isContinent = (cursorLeagues.getInt(cursorLeagues.getColumnIndex("isContinent")) == 1);

                                    // A finished category is attached to the root only when the
                                    // next category begins; the last one is attached after the
                                    // loop.
                                    if (lastCat != catID) {
                                        if (catNode != null) {
                                            treeLeagues.addChild(catNode);
                                        }
                                        catName = cursorLeagues.getString(cursorLeagues.getColumnIndex("tn"));

                                        catNode = new TreeNode(new HolderFollow.IconTreeItem(R.string.ic_sd_storage, catName, "", catID)).setViewHolder(new HolderTeamsCountry(mActivity, false, true));

                                        lastCat = catID;
                                        // Resetting to -1 forces a new country node for the first
                                        // row of each category, even when its countryID equals the
                                        // last country of the previous category.
                                        lastCountry = -1;
                                        countryNode = null;
                                    }

                                    if (lastCountry != countryID) {
                                        countryName = cursorLeagues.getString(cursorLeagues.getColumnIndex("cn"));
                                        countryShort = cursorLeagues.getString(cursorLeagues.getColumnIndex("code"));
                                        countryNode = new TreeNode(new HolderFollow.IconTreeItem(R.string.ic_sd_storage, countryName, countryShort, countryID)).setViewHolder(new HolderTeamsCountry(mActivity, true, true));
                                        catNode.addChildren(countryNode);

                                        // A national team entry is added only in team mode and
                                        // only for non-continent entries. It is added before the
                                        // country's league rows, so it appears first under the
                                        // country.
                                        if (!mIsPickLeague && !isContinent) {
                                            teamID = ((App) mActivity.getApplicationContext()).getDSObj().testIfNationalTeamExists(catID, countryID);

                                            if (teamID > 0) {
                                                followStatus = ((App) mActivity.getApplicationContext()).getDSObj().isTeamFollowing(teamID);

                                                //Nationalteam
                                                teamName = cursorLeagues.getString(cursorLeagues.getColumnIndex("cn")) + " - " + getString(R.string.national_team);
                                                nodeAddient = new TreeNode(new HolderFollow.IconTreeItem(R.string.ic_folder, teamName, "a" + teamID, teamID)).setViewHolder(new HolderTeam(mActivity, followStatus, true, 1, 0, 0));
                                                countryNode.addChildren(nodeAddient);
                                            }
                                        }

                                        lastCountry = countryID;
                                    }
                                    teamName = cursorLeagues.getString(cursorLeagues.getColumnIndex("name"));

                                    leagueID = cursorLeagues.getInt(cursorLeagues.getColumnIndex("leagueID"));
                                    if (mIsPickLeague) {
                                        followStatus = ((App) mActivity.getApplicationContext()).getDSObj().isLeagueFollowing(leagueID);
                                        // From here on teamID no longer holds a team id; it
                                        // carries the value passed to HolderTeam, which is 1 in
                                        // league mode and 2 in team mode, where the follow status
                                        // is always 0.
                                        teamID = 1;  //markers for leagues
                                    } else {
                                        followStatus = 0;
                                        teamID = 2;
                                    }
                                    // Each leaf carries its category and country ids along with
                                    // the league id.
                                    nodeAddient = new TreeNode(new HolderFollow.IconTreeItem(R.string.ic_folder, teamName, "a" + leagueID, leagueID)).setViewHolder(new HolderTeam(mActivity, followStatus, false, teamID, catID, countryID));
                                    countryNode.addChildren(nodeAddient);

                                    cursorLeagues.moveToNext();
                                }
                                //add last
                                if (catNode != null) {
                                    treeLeagues.addChild(catNode);
                                }

                                // The cursor is closed here once all of its rows have been read.
                                cursorLeagues.close();
                            }

                                return null;
                    }

                    @Override
                                    protected void onPostExecute(Object result) {

                                    	        // Making the dialog cancelable lets the user close
                                    	        // it if the delayed dismiss below is skipped.
                                    	        if(screenBlockDialog != null) {
                                    	            screenBlockDialog.setCancelable(true);
                                    	        }

                                    	         final Handler h = new Handler();

                                    	        // The dialog is dismissed after 300 ms, and only
                                    	        // when the activity is still resumed; if it was
                                    	        // paused in the meantime the dialog stays up but can
                                    	        // now be cancelled.
                                    	        h.postDelayed(new Runnable() {

                                    	         @Override
                                    	            public void run() {

                                    	                if (mActivity != null && ((PickLeague)mActivity).getIsActive()) {
                                    	                        if(screenBlockDialog != null && screenBlockDialog.isShowing()) {
                                    	                            screenBlockDialog.dismiss();
                                    	                        }
                                    	                }
                                     }
                                  }, 300);

                                  if (layMyLeagues != null) {
                                        layMyLeagues.removeAllViews();
                                        layMyLeagues.setGravity(Gravity.TOP);
                                  }

                                 layMyLeagues.setVisibility(View.VISIBLE);

                                 // The tree view is built on the UI thread from the root that
                                 // doInBackground filled.
                                 AndroidTreeView tView=new AndroidTreeView(mActivity, treeLeagues);
                                 tView.setSelectionModeEnabled(true);

                                 layMyLeagues.addView(tView.getView());

                                //expand only load for sports, not all
                                 if (mSportType > 0) {
                                     // Only a positive sport filter expands every node; with no
                                     // filter the tree starts collapsed at category level.
                                     tView.expandAll();
                                 }
                    }
                }

    }

}
