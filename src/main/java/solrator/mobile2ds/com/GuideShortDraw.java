/*
 * Fills an already inflated guide row with one ObjGuide entry, wires the row's click handlers and
 * returns the same view. The constructor stores the activity, the row view, the draw mode, the
 * entry and its list position. Call setSearchState before prepareView, because prepareView reads
 * that flag to decide whether the station logo gets a filter click. prepareView sets the
 * separator, time, text, tip, favorite, reminder, logo and type-name widgets. Draw mode 1 adds the
 * progress bar and background tints, and draw mode 2 turns the row into a swipe-to-delete reminder
 * row.
 */
package solrator.mobile2ds.com;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

public class GuideShortDraw {
    private ObjGuide myVideo = null;
    private View myView = null;
    private Activity activity = null;
    /**
     * Draw mode 1 adds the progress bar and tints, and 2 adds the reminder swipe layout. Any other
     * value gets only the shared binding.
     */
    private int drawType = 0;
    /**
     * When true, the station logo gets no filter click listener, even if every other condition
     * holds.
     */
    private boolean isSearchActive = false;
    private int drawableLogo;
    /**
     * The row's index in its list. Click handlers store it as reloadCell or as the active list
     * index, or pass it to deleteReminder and openSingleTVFromRemindersLayout.
     */
    private int position;
    public GuideShortDraw(Activity act, View v, int drawType, ObjGuide o, int pos){
        this.activity = act;
        this.myView = v;
        this.myVideo = o;
        this.drawType = drawType;
        this.position = pos;
    }

    public void setSearchState(boolean state){
        this.isSearchActive = state;
    }
    public View prepareView(){
        final ImageView mbtnLogo;
        final ImageView mimgTip;
        final ImageView mimgFav;
        final TextView tvTypeName;
        LinearLayout trSeparator;

        try{
            trSeparator = (LinearLayout)myView.findViewById(R.id.tableRowSeparator);
            // Hidden by default and shown again only when sSeparatorLine is non-empty. A null
            // sSeparatorLine throws here, and the catch then skips all later binding.
            trSeparator.setVisibility(View.GONE);
            if (this.myVideo.sSeparatorLine.length() > 0) {
                TextView tvDate;
                trSeparator.setVisibility(View.VISIBLE);
                tvDate = (TextView)myView.findViewById(R.id.dateSeparator);
                tvDate.setText(this.myVideo.sSeparatorLine);
            }
            RelativeLayout drawRelative = (RelativeLayout)myView.findViewById(R.id.masterLay);
            // The white background is the default. Draw mode 1 may replace it below with the
            // disabled or hot tint.
            drawRelative.setBackgroundColor(activity.getResources().getColor(R.color.white));
            /**********************************************
             * Show TV Single
             **********************************************/
            final int position =  this.position;
            // An entry with groupCounter below 2 is stored in App with its position, and
            // FragTVSingle is started with request code 1. Grouped entries (2 or more) open
            // StationDialog and pass the game, league, sub-sport, tmp and type IDs plus
            // dbExecGameDate as extras.
            drawRelative.setOnClickListener(new View.OnClickListener() {
                public void onClick(View V) {
                    if(activity!=null) {
                        if(myVideo.groupCounter<2) {
                            myVideo.reloadCell = position;
                            ((App) activity.getApplicationContext()).setSelectedGuide(myVideo);
                            ((App) activity.getApplicationContext()).setActiveGuideListIndex(position);
                            ((App) activity.getApplicationContext()).clearFragSingleData();
                            activity.startActivityForResult(new Intent(activity, FragTVSingle.class), 1);
                        } else {
                            Intent matchGuide = new Intent(activity, StationDialog.class);
                            matchGuide.putExtra("gameID", myVideo.gameID);
                            matchGuide.putExtra("leagueID", myVideo.leagueID);
                            matchGuide.putExtra("subSportID", myVideo.subSportID);
                            matchGuide.putExtra("tmpID", myVideo.tmpID);
                            matchGuide.putExtra("typeID", myVideo.typeID);
                            matchGuide.putExtra("dbExec", myVideo.dbExecGameDate);
                            activity.startActivity(matchGuide);
                        }
                    }
                }
            });

            if (drawType == 1) {
                ProgressBar pbTogo = (ProgressBar) myView.findViewById(R.id.pbTogo);
                if (pbTogo != null) {
                    pbTogo.setVisibility(View.GONE);
                    // Progress is shown only for values from just above 0 up to 100; for example,
                    // 0 or 150 leaves the bar hidden. Because this is an else-if chain, a row with
                    // valid progress never gets a tint, and disabled wins over hot. No tint is
                    // applied at all when the layout has no pbTogo.
                    if (this.myVideo.progress > 0 && this.myVideo.progress <= 100) {
                        pbTogo.setBackgroundColor(activity.getResources().getColor(R.color.cinema));
                        pbTogo.setVisibility(View.VISIBLE);
                        pbTogo.setProgress((int) this.myVideo.progress);
                    } else if (this.myVideo.isDisabled) {
                        drawRelative.setBackgroundColor(activity.getResources().getColor(R.color.white_gray));
                    } else if (this.myVideo.hot > 0) {
                        drawRelative.setBackgroundColor(activity.getResources().getColor(R.color.sporter_hot_back));
                    }
                }
            }

            TextView mTxtTime, tvGuideText;
            tvTypeName = (TextView) myView.findViewById(R.id.txtTypeName);

            mTxtTime = (TextView) myView.findViewById(R.id.txtGuideTime);
            mTxtTime.setTypeface(((App) activity.getApplicationContext()).getTypeFaceTF());
            mTxtTime.setText(this.myVideo.gameTime);

            tvGuideText = (TextView) myView.findViewById(R.id.txtGuideText);
            tvGuideText.setTypeface(((App) activity.getApplicationContext()).getTypeFaceTF());
            tvGuideText.setText(Utils.fromHtml(this.myVideo.cellText));

            mimgTip = (ImageView) myView.findViewById(R.id.imgTip);
            // INVISIBLE keeps the tip icon's space in the layout. The favorite and reminder icons
            // below use GONE, which collapses theirs.
            if (this.myVideo.hot > 0) {
                mimgTip.setVisibility(View.VISIBLE);
            } else {
                mimgTip.setVisibility(View.INVISIBLE);
            }

            mimgFav = (ImageView) myView.findViewById(R.id.imgFavorite);
            if (this.myVideo.isFavorite) {
                mimgFav.setVisibility(View.VISIBLE);
            } else {
                mimgFav.setVisibility(View.GONE);
            }

            ImageView imgReminder = (ImageView)myView.findViewById(R.id.imgReminder);
            TextView tvNextReminder = (TextView)myView.findViewById(R.id.txtReminder);
            // When there is no reminder, the text is set to empty so the label never shows an old
            // value.
            if(this.myVideo.hasReminder) {
                imgReminder.setVisibility(View.VISIBLE);
                tvNextReminder.setText(this.myVideo.firstReminder);
            } else {
                imgReminder.setVisibility(View.GONE);
                tvNextReminder.setText("");
            }


            mbtnLogo = (ImageView) myView.findViewById(R.id.imageStation);

            // The picture comes from App.getStationLogo by stationID, not from the stationLogo
            // string, which only gates the block. A null stationLogo also passes this test.
            if (!"".equals(this.myVideo.stationLogo)) {
                drawableLogo = ((App) activity.getApplicationContext()).getStationLogo(this.myVideo.stationID);
                mbtnLogo.setImageResource(drawableLogo);
                mbtnLogo.setVisibility(View.VISIBLE);

                // A station filter click is added only to ungrouped rows, and only when no station
                // is selected yet (selectedStation 0), search is off and the active
                // TVGuideFragment has selectedFilter 0. The click stores stationID in ActIntro and
                // reloads that fragment's grid with -2.
                if(this.myVideo.groupCounter<2) {
                    if (ActIntro.selectedStation == 0
                            && !isSearchActive //  station filter only when search is not active
                            && activity!=null
                            && ((MainActivity) activity).fragments != null
                            && ((MainActivity) activity).fragments[((MainActivity) activity).active_fragment] != null
                            && ((MainActivity.TVGuideFragment) ((MainActivity) activity).fragments[((MainActivity) activity).active_fragment]).selectedFilter == 0
                            ) {
                        mbtnLogo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActIntro.isSelectedStation = true;
                                ActIntro.selectedStation = myVideo.stationID;
                                if (((MainActivity) activity).fragments[((MainActivity) activity).active_fragment] != null) {
                                    ((MainActivity.TVGuideFragment) ((MainActivity) activity).fragments[((MainActivity) activity).active_fragment]).reloadGrid(-2);
                                }
                            }
                        });
                    }
                } else {
                    // For grouped rows, the label counts the other rows in the group; for example,
                    // groupCounter 3 formats 2 into grouped_rows_count.
                    LinearLayout lay = (LinearLayout)myView.findViewById(R.id.layGrouped);
                    if(lay!=null){
                        TextView tvCount = (TextView)myView.findViewById(R.id.textGrouped);
                        if(tvCount!=null){
                            tvCount.setText(String.format(activity.getResources().getString(R.string.grouped_rows_count), (this.myVideo.groupCounter-1)));
                        }

                    }
                }

            }


            // The type name is written only when typeID is positive and the name is non-empty.
            // Otherwise the label keeps its previous text.
            if (this.myVideo.typeID > 0 && this.myVideo.typeName != null && this.myVideo.typeName.length() > 0) {
                tvTypeName.setText(this.myVideo.typeName);
            }


            /**********************************************************
             * Draw Reminders
             *********************************************************/
            if (drawType == 2) {
                // In reminder mode, dragging from the left edge lays the row down over
                // bottom_wrapper, and its trash button deletes the reminder at this position.
                SwipeLayout swipeLayout = ((SwipeLayout)  myView.findViewById(R.id.swipeRow));
                swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
                swipeLayout.addDrag(SwipeLayout.DragEdge.Left, myView.findViewById(R.id.bottom_wrapper));
                swipeLayout.findViewById(R.id.trash).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MainActivity) activity).deleteReminder(position);
                    }
                });
                // 50dp is converted to pixels for the current density; at density 2.0 that gives
                // 100px. A row with a separator uses 95dp so the separator fits.
                int height = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        50,
                        activity.getResources().getDisplayMetrics()
                );
                if(this.myVideo.sSeparatorLine.length() > 0) {
                    height = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            95,
                            activity.getResources().getDisplayMetrics()
                    );
                }
                // Uses AbsListView.LayoutParams so the list holding this row applies the computed
                // height.
                swipeLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

                // Tapping the row body asks MainActivity to open the single view from the
                // reminders list.
                TableRow tbRow = (TableRow) myView.findViewById(R.id.tableRowGuide);
                if (tbRow != null) {
                    tbRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((MainActivity)activity).openSingleTVFromRemindersLayout(position);
                        }
                    });
                }
            }

        }catch (Exception ex) {
            // Any failure is logged here, such as a missing view, a null field, or an activity
            // that is not MainActivity. The view is still returned, filled only up to the failing
            // step.
            Log.e("log_tag", "ShortDraw X prepareGuideView: " + ex.toString());
        }
        return myView;
    }
}
