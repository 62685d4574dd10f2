/*
 * Builds the row view for one team or league node in a tree, in one of three modes set by
 * holderType: 0 is the follow list, with a remove icon and tap-to-filter; 1 is a pick list with a
 * checkbox; 2 is a pick list without a checkbox, where a tap loads that league's teams. Every
 * follow change goes through the app's data store object. After a change, the follow list restarts
 * MainActivity with reload extras, while pick lists only set pickFollowChange in the common
 * preferences. The row highlight and the filter state are shared with the static ActIntro fields
 * myFilterID and myFilterName. The nodeSelector tag is set only when holderType is below 2, and it
 * carries the item that later listeners read.
 */
package solrator.mobile2ds.com;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.unnamed.b.atv.model.TreeNode;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HolderTeam extends TreeNode.BaseNodeViewHolder<HolderFollow.IconTreeItem> {

    private TextView tvValue;
    private CheckBox nodeSelector;
    private RelativeLayout layoutItemRow;

    private Context mCtx;
    private boolean isActive;       //team is followed or not
    private boolean isHolderForTeam;
    /**
     * Mode 0, 1 or 2 as used throughout createNodeView; typeID and countryID are passed along when
     * a team is followed from the league team dialog.
     */
    int     holderType, typeID, countryID;
    private boolean isNationalTeam;

    public HolderTeam(Context context, int active, boolean isHolderForTeamVal, int holderTypeVal, int typeIDVal, int countryIDVal) {
        super(context);

        mCtx = context;

        // A positive active value marks the item as already followed, which gives the checkbox its
        // starting state.
        isActive = active>0;

        isHolderForTeam = isHolderForTeamVal;

        holderType = holderTypeVal;
        typeID = typeIDVal;
        countryID = countryIDVal;

        // Only team rows in pick mode 1 count as national teams; league rows and the other modes
        // never do.
        isNationalTeam = (isHolderForTeam && (holderType == 1));
    }

    @Override
    public View createNodeView(final TreeNode node, final HolderFollow.IconTreeItem value) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view;

        // The no-logo layouts apply only to team rows when team images are turned off; league rows
        // always get a layout chosen from the image branch.
        if(!ActIntro.displayTeamImages && isHolderForTeam) {
            if(holderType == 0) view = inflater.inflate(R.layout.holder_team_no_logo, null, false);
            else view = inflater.inflate(R.layout.holder_pick_team_no_logo, null, false);
        }
        else {
            if(holderType == 0) view = inflater.inflate(R.layout.holder_team, null, false);
            else view = inflater.inflate(R.layout.holder_pick_team, null, false);
        }
        tvValue = (TextView) view.findViewById(R.id.node_value);
        tvValue.setText(value.text);

        // Team rows load from the team image path with the prefix team, and league rows from the
        // league path with the prefix league.
        String logoPath = ActIntro.otherImagesPath;
        String logoType = "team";
        if(!isHolderForTeam) {
            logoPath = ActIntro.otherImagesLeaguePath;
            logoType = "league";
        }

        layoutItemRow = (RelativeLayout) view.findViewById(R.id.layoutItemRow);
        // The tag records whether the row is highlighted as the active filter, 1 or 0; the row
        // click listener toggles on it.
        layoutItemRow.setTag(0);

        // When a global filter is set and matches this item's id, the row starts highlighted with
        // tag 1, so the next tap clears the filter.
        if(ActIntro.myFilterID > 0) {
            if(ActIntro.myFilterID == value.objID) {
                layoutItemRow.setBackgroundColor(mCtx.getResources().getColor(R.color.sporter_light));
                layoutItemRow.setTag(1);
            }
        }

        // The image view may be missing from the inflated layout, so each later use checks for
        // null.
        CircleImageView imgTeam = (CircleImageView) view.findViewById(R.id.teamImg);
        if(imgTeam != null) {
            ((App) mCtx.getApplicationContext()).getImgLoader().cancelDisplayTask(imgTeam);

            // A bundled drawable wins over a download: for a team with objID 42 the code looks for
            // the drawable team42, and only if none exists does it fetch logoPath plus team42.png.
            int teamPicResID = Utils.getProjectResourceID(mCtx, logoType+value.objID, "drawable");
            if(teamPicResID > 0) imgTeam.setImageResource(teamPicResID);
            else {
                ((App) mCtx.getApplicationContext()).getImgLoader().cancelDisplayTask(imgTeam);

                String imgUrl = logoPath+logoType+value.objID+".png";
                try {

                    // The URL is stored on the view as its tag; if starting the load throws, the
                    // row falls back to team0.png or league0.png under the same path.
                    imgTeam.setTag(imgUrl);
                    ((App) mCtx.getApplicationContext()).getImgLoader().displayImage(imgUrl, imgTeam);
                } catch (Exception e) {
                    ((App) mCtx.getApplicationContext()).getImgLoader().displayImage(logoPath + logoType + "0.png", imgTeam);
                }
            }
        }

        nodeSelector = (CheckBox) view.findViewById(R.id.node_selector);
        // Modes 0 and 1 show the checkbox, start it at the followed state and tag it with the
        // item; mode 2 hides it and leaves the tag unset.
        if(holderType < 2)
        {
            nodeSelector.setVisibility(View.VISIBLE);
            nodeSelector.setTag(value);
            nodeSelector.setChecked(isActive);

            //nodeSelector setup to make selection
            nodeSelector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                    // Only presses by the user act, so programmatic setChecked calls do not write
                    // to the store.
                    if (buttonView.isPressed()) {
                        // The node's selected and expanded flags follow the box.
                        node.setSelected(isChecked);
                        node.setExpanded(isChecked);

                        int objID = ((HolderFollow.IconTreeItem)nodeSelector.getTag()).objID;

                        if(isHolderForTeam)
                        {
                            // In the follow list every toggle, on or off, goes through
                            // setTeamToFollow with the new state; in a pick list only checking
                            // does, and unchecking removes the follow.
                            if(holderType == 0 || isChecked) {

                                String itemProps = "";
                                int    catIDVal = -1, countryIDVal = -1;
                                // For a national team, the title, category id and count of its
                                // stored record are passed along; otherwise the item goes in with
                                // an empty title and -1 for both ids.
                                if(isNationalTeam) {
                                    ObjCategory objNationalTeam = ((App) mCtx.getApplicationContext()).getDSObj().getTeamData(objID);
                                    if(objNationalTeam != null) {
                                        itemProps = objNationalTeam.title;
                                        catIDVal  = objNationalTeam.catID;
                                        countryIDVal = objNationalTeam.count;

                                    }
                                }
                                ((App) mCtx.getApplicationContext()).getDSObj().setTeamToFollow(objID, itemProps, catIDVal, countryIDVal, isChecked);
                            }
                            else {
                                ((App) mCtx.getApplicationContext()).getDSObj().removeTeamFollow(objID);
                            }
                        }
                        else    {
                            // League rows use the same split between setLeagueToFollow and
                            // removeLeagueFollow.
                            if(holderType == 0 || isChecked)
                                ((App) mCtx.getApplicationContext()).getDSObj().setLeagueToFollow(objID, isChecked);
                            else
                                ((App) mCtx.getApplicationContext()).getDSObj().removeLeagueFollow(objID);
                        }

                        // The follow list restarts MainActivity to reload the follow grid without
                        // rebuilding the tree; pick lists only set pickFollowChange to 1 in the
                        // common preferences.
                        if(holderType == 0 )  //Follow
                        {
                            //reloadFollowGrid
                            Intent intent = new Intent(mCtx, MainActivity.class);
                            intent.putExtra("reloadFollowGrid", 1);
                            intent.putExtra("reloadTree", 0);
                            mCtx.startActivity(intent);
                        }
                        else {   //Pick new leagues
                            SharedPreferences.Editor edit = ((App) mCtx.getApplicationContext()).getCookieCommon().edit();
                            edit.putInt("pickFollowChange",1);
                            edit.commit();
                        }
                    }
                }
            });
        }
        else nodeSelector.setVisibility(View.GONE);

        // In the follow list, national teams lose their image and get a colored label with the
        // national team suffix; this reads the nodeSelector tag, which is set for modes below 2.
        if(holderType == 0) {

            if(imgTeam != null) imgTeam.setVisibility(View.VISIBLE);

            if(((App) mCtx.getApplicationContext()).getDSObj().isNationalTeam(((HolderFollow.IconTreeItem)nodeSelector.getTag()).objID) ) {
                if(imgTeam != null) {
                    imgTeam.setVisibility(View.GONE);
                }

                tvValue.setTextColor(mCtx.getResources().getColor(R.color.sporter));
                tvValue.setText(value.text+" "+mCtx.getString(R.string.national_team));
            }

            /*
             * bottom view - delete icon
             */
            ImageView removeNode = (ImageView) view.findViewById(R.id.removeNode);
            // Tapping the remove icon asks for confirmation, with a message that joins the item's
            // text with team or league wording.
            removeNode.setTag(node);
            removeNode.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    TreeNode node = (TreeNode) v.getTag();

                    AlertDialog.Builder dlg = new AlertDialog.Builder(mCtx);
                    dlg.setTitle(mCtx.getString(R.string.filter_follow_remove_title));
                    dlg.setIcon(R.drawable.icon);

                    String strText2 = mCtx.getString(R.string.filter_follow_remove_team_text2);
                    if(!isHolderForTeam) strText2 = mCtx.getString(R.string.filter_follow_remove_league_text2);

                    dlg.setMessage(mCtx.getString(R.string.filter_follow_remove_text1) + " " + ((HolderFollow.IconTreeItem) nodeSelector.getTag()).text + " " + strText2);
                    dlg.setPositiveButton(mCtx.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // On yes the follow is removed and MainActivity restarts with
                            // reloadTree 1, so the tree is rebuilt without this row.
                            if(isHolderForTeam)
                                ((App) mCtx.getApplicationContext()).getDSObj().removeTeamFollow(((HolderFollow.IconTreeItem)nodeSelector.getTag()).objID);
                            else
                                ((App) mCtx.getApplicationContext()).getDSObj().removeLeagueFollow(((HolderFollow.IconTreeItem)nodeSelector.getTag()).objID);

                            //reloadFollowGrid
                            Intent intent = new Intent(mCtx, MainActivity.class);
                            intent.putExtra("reloadFollowGrid", 1);
                            intent.putExtra("reloadTree", 1);
                            mCtx.startActivity(intent);

                            dialog.cancel();
                        }
                    });
                    dlg.setNegativeButton(mCtx.getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.cancel();
                        }
                    });

                    dlg.show();
                }
            });
        }
        else {
            // In pick modes the sub-level arrow is hidden for mode 1 rows, and national teams also
            // hide their image.
            ImageView subLevelArrow = (ImageView) view.findViewById(R.id.subLevelArrow);
            if((subLevelArrow != null && holderType == 1) || (holderType == 2 && isNationalTeam))
                subLevelArrow.setVisibility(View.GONE);

            if(imgTeam != null && isNationalTeam) imgTeam.setVisibility(View.GONE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // In the follow list a tap toggles the row as the single filter, using the
                // layoutItemRow tag.
                if(holderType == 0) {   //filter
                    // Tag 0 highlights the row and restarts MainActivity to show only this item,
                    // passing its id and name with reloadTree 1.
                    if((int)layoutItemRow.getTag() == 0) {
                        layoutItemRow.setBackgroundColor(mCtx.getResources().getColor(R.color.sporter_light));
                        layoutItemRow.setTag(1);

                        //reloadFollowGrid
                        Intent intent = new Intent(mCtx, MainActivity.class);
                        intent.putExtra("reloadSingleFollowGrid", ((HolderFollow.IconTreeItem) nodeSelector.getTag()).objID);
                        intent.putExtra("reloadSingleFollowName", ((HolderFollow.IconTreeItem) nodeSelector.getTag()).text);
                        intent.putExtra("reloadTree", 1);

                        mCtx.startActivity(intent);
                    }
                    else {  //show followed games

                        // Tag 1 clears the filter in the static ActIntro fields and in the
                        // filterLeague or filterTeam preference pair, then restarts MainActivity
                        // with id 0 and an empty name.
                        SharedPreferences.Editor edit = ((App) mCtx.getApplicationContext()).getCookieCommon().edit();

                        ActIntro.myFilterName = "";
                        ActIntro.myFilterID = 0;

                        if(!isHolderForTeam) {
                            edit.putInt("filterLeague", 0);
                            edit.putString("filterLeagueName", "");
                        }
                        else {
                            edit.putInt("filterTeam", 0);
                            edit.putString("filterTeamName", "");
                        }
                        edit.commit();

                        TypedValue outValue = new TypedValue();
                        // The selectable background is a theme attribute, so it is resolved to a
                        // resource id before it can be set.
                        mCtx.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                        layoutItemRow.setBackgroundResource(outValue.resourceId);
                        layoutItemRow.setTag(0);

                        //reloadFollowGrid
                        Intent intent = new Intent(mCtx, MainActivity.class);
                        intent.putExtra("reloadSingleFollowGrid", 0);
                        intent.putExtra("reloadSingleFollowName", "");
                        intent.putExtra("reloadTree", 0);
                        mCtx.startActivity(intent);

                    }
                }
                else if(holderType == 2) {  //Pick team
                    // In mode 2 a tap fetches this league's teams off the main thread and shows
                    // them in a dialog; mode 1 rows do nothing on a row tap.
                    new LoadTaskTeams(mCtx, value.objID, value.text).execute( (Object) null );
                }
            }
        });

        return view;
    }

    /**
     * Fetches the teams of one league in doInBackground and, back on the main thread, shows them
     * as a multi-choice dialog titled with the league name, each box starting at the team's
     * current follow state.
     */
    private class LoadTaskTeams extends AsyncTask<Object, Object, Object> {

        private Context mCtx;
        private int leagueID;
        private String leagueName;

        public LoadTaskTeams(Context ctx, int leagueIDVal, String leagueNameVal) {
            super();
            this.leagueID = leagueIDVal;
            this.leagueName = leagueNameVal;
            this.mCtx = ctx;
        }

        @Override
        protected JSONArray doInBackground(Object... params) {
            return ((App) mCtx.getApplicationContext()).getExternalServerObj().getLeaguePickTeams(leagueID);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            JSONArray aryLeaguesToPick = (JSONArray) result;
            // A null result shows no dialog; a JSONException while reading it is only logged, and
            // no dialog is shown either.
            if(result != null)
            {
                try {
                    final ArrayList<ObjCategory> arrayTeams = new ArrayList<>();
                    ArrayList<String> arrayTeamsTitle = new ArrayList<>();
                    // The checked array has one slot per JSON entry, index-aligned with arrayTeams
                    // and the titles; each entry gives the id under i and the name under n.
                    boolean[] arrayCheckedTeams = new boolean[aryLeaguesToPick.length()];

                    for (int i = 0; i < aryLeaguesToPick.length(); i++) {
                        JSONObject obj = aryLeaguesToPick.getJSONObject(i);
                        arrayTeams.add(new ObjCategory(obj.getInt("i"), obj.getString("n")));
                        arrayTeamsTitle.add(obj.getString("n"));
                        arrayCheckedTeams[i] = ((App) mCtx.getApplicationContext()).getDSObj().isTeamFollowing(obj.getInt("i")) > 0;
                    }

                    DialogInterface.OnMultiChoiceClickListener teamsDialogList = new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int position, boolean isChecked) {

                            ObjCategory team = arrayTeams.get(position);
                            if(isChecked)   {
                                // Checking follows the team, with this holder's typeID and
                                // countryID, only while the follow count is below
                                // ActIntro.MAX_FOLLOW_COUNT; at the cap a toast is shown instead.
                                if(((App) mCtx.getApplicationContext()).getDSObj().getFollowTeamsCount() < ActIntro.MAX_FOLLOW_COUNT)
                                    ((App) mCtx.getApplicationContext()).getDSObj().setTeamToFollow(team.catID, team.title, typeID, countryID, true);
                                else
                                    Toast.makeText(mCtx.getApplicationContext(), mCtx.getApplicationContext().getString(R.string.follow_max_teams_reached), Toast.LENGTH_SHORT).show();
                            }
                            else ((App) mCtx.getApplicationContext()).getDSObj().removeTeamFollow(team.catID);

                            // Every click, including one stopped by the cap, sets pickFollowChange
                            // to 1.
                            SharedPreferences.Editor edit = ((App) mCtx.getApplicationContext()).getCookieCommon().edit();
                            edit.putInt("pickFollowChange",1);
                            edit.commit();
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
                    builder.setTitle(leagueName);
                    builder.setMultiChoiceItems(arrayTeamsTitle.toArray(new CharSequence[arrayTeamsTitle.size()]),
                            arrayCheckedTeams, teamsDialogList);

                    AlertDialog alert = builder.create();
                    alert.show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void toggleSelectionMode(boolean editModeEnabled) {
    }
}
