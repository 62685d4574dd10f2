package solrator.mobile2ds.com;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ViewGroup;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;

public class FragTVSingle extends AppCompatActivity{

	class ViewPagerAdapter extends FragmentPagerAdapter {
		private final List<Fragment> mFragmentList = new ArrayList<>();
		private final List<String> mFragmentTitleList = new ArrayList<>();

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragmentList.get(position);
		}

		@Override
		public int getCount() {
			return mFragmentList.size();
		}

		public void addFragment(Fragment fragment, String title) {
			mFragmentList.add(fragment);
			mFragmentTitleList.add(title);
		}

		/**
		 * Titles must stay index-aligned with fragments, so both lists are inserted at the same
		 * index.
		 */
		public void addFragmentAt(Fragment fragment, String title, int atIndex) {
			mFragmentList.add(atIndex, fragment);
			mFragmentTitleList.add(atIndex, title);
			notifyDataSetChanged();
		}


		/**
		 * Deliberately empty, so a page is never detached when it leaves the offscreen range.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are kept alive; nothing is destroyed here.
		}

		/**
		 * Returning the current index lets notifyDataSetChanged() move existing pages after an
		 * insert. Pages no longer in the list are dropped.
		 */
		@Override
		public int getItemPosition(Object object) {
			int index = mFragmentList.indexOf(object);
			if (index < 0) {
				return POSITION_NONE;
			} else {
				return index;
			}
		}

		/**
		 * Keying pages by object identity instead of position lets an inserted fragment get its
		 * own instance. Otherwise the fragment cached for that position would be reused.
		 */
		@Override
		public long getItemId(int position) {
			return System.identityHashCode(mFragmentList.get(position));
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mFragmentTitleList.get(position);
		}
	}

	class LoadGameGuides extends AsyncTask<Object, Object, Object> {
		private FragTVSingle mActivity = null;
		private int gameID = 0;
		private String activeGuideID = "";
		private String pickedTeams = "";
		
		public LoadGameGuides(FragTVSingle a, int pickedGameID, String activeGuideUID, String pickedGameTeams) {
			mActivity = a;
			gameID = pickedGameID;
			activeGuideID = activeGuideUID;
			pickedTeams = pickedGameTeams;
		}
		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<Object> doInBackground(Object... params) {
			// The list is stored in App before it is filled. The dialog's click handler reads it
			// back from there by index.
			List<Object> gameRounds = new ArrayList<Object>();
			((App) mActivity.getApplicationContext()).setGameRoundsList(gameRounds);

			int dateFormatId = Utils.getTimeformatID(((App) mActivity.getApplicationContext()).getCookieCommon().getBoolean("timeFormat", true));
		
			String myStations = "";
			int onlyMine = ((App) mActivity.getApplicationContext()).getCookieCommon().getInt("onlyMyStations", 1);
			// The default of 1 means the filter applies unless turned off. Only station IDs above
			// 0 are joined; IDs 3 and 7 give "3,7".
			if (onlyMine == 1) {
				String theUnselectedSites = "";
				int curSelStation = 0;
				
				for (int ii= 0; ii< ((App) mActivity.getApplicationContext()).getArraySelectedStations().size(); ii++) {
					curSelStation = ((App) mActivity.getApplicationContext()).getDSObj().getStationID(((App) mActivity.getApplicationContext()).getArraySelectedStations().get(ii).toString());
					
					if (curSelStation>0) {
						if (theUnselectedSites.length()>0) {
							theUnselectedSites += ",";
						}
						theUnselectedSites += Integer.toString(curSelStation);
					}
		        }
				
				myStations = "";
				// If no station resolves, myStations stays empty.
				if (theUnselectedSites.length()>0) {
					 myStations = ((App) mActivity.getApplicationContext()).getDSObj().getGuideUnselectedSites(theUnselectedSites);
				}
			}
				
			JSONArray jArr = ((App) mActivity.getApplicationContext()).getExternalServerObj().getGameGuides(gameID, myStations, ActIntro.dateTimeZone, dateFormatId);
			
			if (jArr!=null) {
				ObjGuide g = null;
				// Locale.US keeps the pattern's digits independent of the device locale.
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
				df.setTimeZone(TimeZone.getTimeZone(((App) mActivity.getApplicationContext()).getDBZone()));

				for (int ii=0; ii<jArr.length(); ii++) {
					// A malformed entry is logged and skipped; the rest still load. A null array
					// yields an empty list.
					try {
						g = new ObjGuide(jArr.getJSONObject(ii), df);
						g.isFavorite = ((App) mActivity.getApplicationContext()).getDSObj().isGuideFavorite(g.uniqueID);
						gameRounds.add(g);
					} catch (JSONException e) {
						Log.e("log_tag", "Error creating games guide object "+e.toString());
					}
				}
			}
			return gameRounds;
		}

		@Override
		protected void onPostExecute (Object response) {
			List<Object> gameRounds = (List<Object>) response;

			List<String> items = new ArrayList<String>();
			int checkedIndex = -1;
			ObjGuide g = null;
			for (int ii=0; ii<gameRounds.size(); ii++) {
				g = ((ObjGuide) gameRounds.get(ii));
				
				// An empty uniqueID never preselects. If nothing matches, checkedIndex stays -1
				// and no item is checked.
				if ((g.uniqueID.length()>0) && (g.uniqueID.equals(activeGuideID))) {
					checkedIndex = ii;
				}
				// Items are added in gameRounds order, so a clicked index maps straight back to
				// its guide.
				items.add(((App) mActivity.getApplicationContext()).getDSObj().getStationName(g.stationID));
			}
			
		    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		    builder.setTitle(pickedTeams);
		    builder.setSingleChoiceItems(items.toArray(new CharSequence[items.size()]), checkedIndex, new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int item) {
		        	
		        	@SuppressWarnings("unchecked")
					List<Object> rounds = (List<Object>) ((App) mActivity.getApplicationContext()).getGameRoundsList();
		        	try {
		        		ObjGuide g = (ObjGuide) rounds.get(item);
		        		if (g!=null) {
		        			// The intent is taken before finish() so the same screen can be
		        			// restarted with the newly selected guide.
		        			Intent intent = mActivity.getIntent();
		        			mActivity.finish();
		        			((App) mActivity.getApplicationContext()).setSelectedGuide(g);
		        			((App) mActivity.getApplicationContext()).setActiveGuideListIndex(-1);
		                    startActivity(intent);  
		        		}
		            } catch (Exception e) {
		                Log.e("log_tag", "Error creating games guide object "+e.toString());
		            }
		            
		            dialog.dismiss();
		        }
		    });
			// Skip the dialog if the activity is already closing.
			if (!mActivity.isFinishing()) {
		    	builder.create().show();
		    }
		}

	}		

}
