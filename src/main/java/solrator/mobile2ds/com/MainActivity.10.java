/*
 * Hosts the TV guide screen and its two background loaders. In TVGuideFragment, LoadGuideTask
 * blocks the screen while it loads a page of guides. When the page arrives it updates the toolbar
 * and, on the first page only, the side menus. It then binds an AdpGuide to the list of the
 * selected date page and feeds it pages of guides, or shows an empty-state message, and offers
 * retry or exit when the result is null. LoadGameGuides fetches the guides of one game from the
 * external server, filtered by the user's stations, and opens a single-choice dialog of station
 * names whose click opens that guide. The toolbar, station lists, ctx and blocking dialog are
 * static and shared by every instance.
 */
package solrator.mobile2ds.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;

public class MainActivity extends AppCompatActivity {

	static ListView listStations, listStationsMy;
	static Toolbar toolbar;

	private static Context ctx;

	/**
	 * Page size for paging: a load returning fewer guides than this (for example 13 < 20) is
	 * treated as the last page and closes paging on the list.
	 */
	private static int PAGE_ITEMS = 20;

	private static ProgressDialog screenBlockDialog;

	public static class TVGuideFragment extends Fragment {
		private Spinner switchFollowGames;
		private TabHost dateTabs;
		private TextView txtEmpty;

		private DeactivableViewPager viewPager;
		private ListViewAdapter myListViewAdapter;
		private Activity mActivity;
		public int selectedFilter = 0;	// 0-Filter all; 1-Favorites; 2-Reminders
		private int selectedDayFilter = 0; 	// 0-whole day; 1-sport type; 2-afternoon; 3-evening
		/**
		 * Static, so shared by all fragment instances; a value below zero means no date tab change
		 * is requested, and it is only used for the list when it is also below the pager adapter's
		 * count.
		 */
		private static int selectedDateIndex;
		/**
		 * Category whose full name and icon go into the toolbar; 0 leaves the "for '<name>'"
		 * suffix off the empty-list messages.
		 */
		public static int selected = -2;
		/**
		 * Counts completed loads; 0 marks the first page, the only one that reloads menus, sets
		 * the adapter, restores the selection and writes the empty-state text.
		 */
		private int pager = 0;

		private class LoadGuideTask extends AsyncTask<Object, Object, Object> {
			/**
			 * lstTypeCounter goes to reloadTypeMenu, firstActive is the row to scroll to on the
			 * first page when above 0, nReloadStationTrees above 0 triggers refilling the station
			 * lists, and hasData chooses between the generic and the category-specific empty
			 * message.
			 */
			private ArrayList<ObjCategory> lstTypeCounter;
			private int firstActive = 0;
			private int nReloadStationTrees = 0;
			private boolean hasData;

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
											text = text + getString(R.string.table_empty_sport_type);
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
