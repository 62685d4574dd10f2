package solrator.mobile2ds.com;
import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TableLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragTVSingle extends AppCompatActivity {
	/**
	 * Read by setupListButtons to decide whether the top-scorers button is shown.
	 */
	static public boolean hasTopScorers = false;
	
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
							roundsScroll.scrollTo((int)scrollPos, 0);
						} catch (Exception e) {
						}
					}
				});
			}
		}
		
		private class LoadGuideTask extends AsyncTask<Object, Object, Object> {	
			private final ProgressDialog dialog;
			private FragTVSingle mActivity;
			private ObjGuide selectedEvent;
			private int leagueType = 0;

			/**
			 * The task keeps its own list type, fixed when it is built. It shadows the fragment's
			 * listType, so later button taps do not change a running task.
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
										int stationID = ((App) mActivity.getApplicationContext()).getDSObj().getStationID(((CharSequence) ((App) mActivity.getApplicationContext()).getArraySelectedStations().get(i)).toString());
										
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
							int stationID = ((App) mActivity.getApplicationContext()).getDSObj().getStationID(((CharSequence) ((App) mActivity.getApplicationContext()).getArraySelectedStations().get(i)).toString());
							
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

}
