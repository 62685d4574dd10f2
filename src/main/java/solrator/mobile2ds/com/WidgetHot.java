/*
 * Home-screen widget provider that lists the best upcoming guide entries for the user's selected
 * stations and favorites. onUpdate, and the refresh button's DATA_FETCHED broadcast, each start a
 * LoadGuide task for one widget id. The task builds the request, keeps only entries that have not
 * yet finished, marks running ones with a progress percentage and adds date separators. It then
 * stores the list and a refresh label in App's three parallel lists, which WidgetTV also uses,
 * keyed by widget id. Its onPostExecute redraws the widget, and row taps return as CLICK_ACTION,
 * which opens the app with the row's fields as extras.
 */
package solrator.mobile2ds.com;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;

public class WidgetHot extends AppWidgetProvider {
	
	/**
	 * Action for the refresh button's broadcast; onReceive answers it by reloading the one widget
	 * id carried in the extras.
	 */
	public static final String DATA_FETCHED = ActIntro.packageName + ".DATA_HOT_FETCHED";
	/**
	 * Action for the list's click template; onReceive turns it into an app launch carrying the
	 * tapped row's fields.
	 */
	public static final String CLICK_ACTION = ActIntro.packageName + ".WidgetHOT.CLICK";

	/**
	 * Linear scan of App's widget id list, returning the index that also addresses getGuideList
	 * and getGuideListDate, or -1 if this widget has never stored data. Example: ids [12, 40] and
	 * appWidgetId 40 give 1.
	 */
	public static int arrayPosition(Context ctx, int appWidgetId){
		int position=0;
		for(Integer objInteger : ((App)ctx.getApplicationContext()).getGuideListIDs()){
			if(appWidgetId==objInteger){
				return position;
			}
			position++;
		}
		return -1;
		
	}
	
	@Override
	public void onUpdate(Context ctx, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(ctx, appWidgetManager, appWidgetIds);
		
		final int N = appWidgetIds.length;

        Log.v("log_tag", "WidgetHot onUpdate id=" + appWidgetIds[0]);
		
		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];
			// Each id gets its own task; tasks finish independently and each writes only its own
			// slot in the shared lists.
			LoadGuide dl = new LoadGuide(ctx,appWidgetId);
			dl.execute((Object)null);
	   }
	}
	
	/**
	 * Builds the full widget view for one id: list adapter bound to WidgetServiceTV, title with
	 * the stored refresh label, refresh button and row click template. It is called from
	 * onPostExecute after data has been stored.
	 */
	private RemoteViews updateWidgetListView(Context ctx,int appWidgetId) {
		
		Log.v("log_tag", "WP updateWidgetListView id=" + appWidgetId);
		
		//which layout to show on widget
		RemoteViews remoteViews = new RemoteViews(
		ctx.getPackageName(), R.layout.widget_tv_layout);   
		
		//RemoteViews Service needed to provide adapter for ListView
		Intent svcIntent = new Intent(ctx, WidgetServiceTV.class);
		//passing app widget id to that RemoteViews Service
		svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		//setting a unique Uri to the intent
		svcIntent.setData(Uri.parse(
		svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
		//setting adapter to listview of the widget
		remoteViews.setRemoteAdapter(R.id.listViewTVWidget, 
		svcIntent);
		//setting an empty view in case of no data
		remoteViews.setEmptyView(R.id.listViewTVWidget, R.id.empty_tv_view);

		// Before any stored entry exists the layout's own title text is left unchanged.
		int arrayPosition = arrayPosition(ctx, appWidgetId);
		if(arrayPosition>-1)
			remoteViews.setTextViewText(R.id.guideWTitle, Html.fromHtml("<b>" + ((App)ctx.getApplicationContext()).getString(R.string.tips) + "</b> <small>(" + ((App)ctx.getApplicationContext()).getString(R.string.refreshed) + " " + ((App)ctx.getApplicationContext()).getGuideListDate().get(arrayPosition) + ")<small>"));
        
		//Broadcast receiver intent template
		//to refresh app using broadcast receiver
        Intent DataFetchedIntent = new Intent(ctx, WidgetHot.class);
        // The action plus the id-encoding data URI set below make this intent differ per widget.
        // PendingIntent matching ignores extras but compares action and data, so without the URI
        // every widget would share one PendingIntent and refresh the same id.
        DataFetchedIntent.setAction(DATA_FETCHED);
        DataFetchedIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        DataFetchedIntent.setData(Uri.parse(DataFetchedIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // Flags 0 reuses an existing matching PendingIntent as is, which is enough here because
        // its URI already encodes the same id and action.
        PendingIntent DataFetchedPendingIntent = PendingIntent.getBroadcast(ctx, 0, DataFetchedIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.refreshGuide, DataFetchedPendingIntent);


		//Broadcast receiver intent
		//to open the app using broadcast receiver
		Intent actionIntent = new Intent(ctx, WidgetHot.class);
		//setting action to the clicking event
		actionIntent.setAction(CLICK_ACTION);
		//setting app widget id in intent
		actionIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		//setting a unique uri
		actionIntent.setData(Uri.parse(
		actionIntent.toUri(Intent.URI_INTENT_SCHEME)));
		//setting broadcast on pending intent
		PendingIntent actionPendingIntent = PendingIntent.getBroadcast(ctx, 0, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		//adding pending intent to listview of widget
		remoteViews.setPendingIntentTemplate(R.id.listViewTVWidget,
		actionPendingIntent);

		return remoteViews;
	}
	
	/*
	 * Broadcast receiver to handle
	 * refresh and item click events
	 */
	@Override
	public void onReceive(Context ctx, Intent intent) {	
		// AppWidgetProvider's onReceive dispatches the standard widget broadcasts, for example
		// update to onUpdate. The two custom actions below pass through it and are handled here.
		super.onReceive(ctx, intent);
	   
		Log.v("log_tag", "WidgetHot onReceive " + intent.getAction());
		   
		if (intent.getAction().equals(DATA_FETCHED)) {     
		
			// Defaults to 0 when the extra is absent, and a task is then started for id 0.
			int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

			Log.v("log_tag", "WP onReceive DATA_FETCHED " + appWidgetId);
			
			LoadGuide dl = new LoadGuide(ctx,appWidgetId);
			dl.execute((Object)null);
				
		} 
		else if (intent.getAction().equals(CLICK_ACTION)){
				Log.v("log_tag", "Clicked WidgetProviderTV");				   
				
				//launch intent of the app
				Intent launchIntent = null;
                try {
                    // Looks up the launcher intent for the app's own package. A null result is
                    // turned into NameNotFoundException, so the catch logs it and no activity
                    // starts.
                    launchIntent = ctx.getPackageManager().getLaunchIntentForPackage(ActIntro.packageName);
                    if(launchIntent == null) //app isn't installed
                        throw new PackageManager.NameNotFoundException();
                    
                    //setting few extra bits to our
                    //launch intent
    				launchIntent.putExtra("widgetTVGuide", 1);

    				// Copies the tapped row's values under widgetTVGuide-prefixed keys. Missing
    				// int extras become 0 and missing string extras become null.
    				launchIntent.putExtra("widgetTVGuideStationID", intent.getIntExtra("stationID", 0));
    				launchIntent.putExtra("widgetTVGuideTypeID", intent.getIntExtra("typeID", 0));
    				launchIntent.putExtra("widgetTVGuideGameDateTime", intent.getStringExtra("gameDateTime"));
    				launchIntent.putExtra("widgetTVGuideGameDate", intent.getStringExtra("gameDate"));
    				launchIntent.putExtra("widgetTVGuideGameTime", intent.getStringExtra("gameTime"));
    				launchIntent.putExtra("widgetTVGuideGameTitle", intent.getStringExtra("gameTitle"));
    				launchIntent.putExtra("widgetTVGuideGameText", intent.getStringExtra("gameText"));
    				launchIntent.putExtra("widgetTVGuideUniqueID", intent.getStringExtra("uniqueID"));
    				launchIntent.putExtra("widgetTVGuideGameLength", intent.getIntExtra("gameLength", 0));
    				launchIntent.putExtra("widgetTVGuideGameID", intent.getIntExtra("gameID", 0));
    				launchIntent.putExtra("widgetTVGuideLeagueID", intent.getIntExtra("leagueID", 0));
    				launchIntent.putExtra("widgetTVGuideHasLeagueLadder", intent.getIntExtra("hasLeagueLadder", 0));
    				

    				// Unlike WidgetTV, this launch also sends an empty widgetTVGuideChangeDate.
    				launchIntent.putExtra("widgetTVGuideChangeDate", "");

                    //open activity screen
                    ctx.startActivity(launchIntent);
        
                } catch (PackageManager.NameNotFoundException e) {

                	Log.e("log_tag", "Error onReceive WidgetProviderTV " + e.toString());
                }
				
       }
	}

	/**
	 * Fetch-and-store task. The constructor reads preferences on the calling thread,
	 * doInBackground does the network call and filtering off the main thread, and onPostExecute
	 * pushes views on the main thread.
	 */
	private class LoadGuide extends AsyncTask<Object, Object, Object> {
	
		private Context m_ctx;
		private int m_appID;
	    private int m_timeformat;
	    private int m_dateTimeZone;
		public LoadGuide(Context ctx, int appID){
			m_ctx = ctx;
			m_appID = appID;
			// The boolean "timeFormat" preference, default true, is mapped by
			// Utils.getTimeformatID and passed to the server request unchanged.
			m_timeformat = Utils.getTimeformatID(((App)ctx.getApplicationContext()).getCookieCommon().getBoolean("timeFormat", true));
			// "timeZone" preference, defaulting to 99 when unset, sent as the request's zone
			// parameter.
			m_dateTimeZone = ((App)m_ctx.getApplicationContext()).getCookieCommon().getInt("timeZone", 99);
		}
		protected Object doInBackground(Object... args) {
			
			Log.v("log_tag", "LoadGuide");
			
			// Favorites string from the DS object, sent as the request's favorites argument.
			String strMyfavorites = ((App)m_ctx.getApplicationContext()).getDSObj().getFavoritesAsString(false).favorites;
			String strStations = "";
			
			// Turns the selected station names into a comma-separated id list, skipping ids that
			// are 0 or below. Example: selections mapping to 5, 0, 9 give "5,9".
			for(int stationPos = 0; stationPos < ((App)m_ctx.getApplicationContext()).getArraySelectedStations().size(); stationPos++){
				int stationID = ((App)m_ctx.getApplicationContext()).getDSObj().getStationID(((App)m_ctx.getApplicationContext()).getArraySelectedStations().get(stationPos).toString());
				if(stationID>0){
					if(strStations.length()>0)
						strStations += ",";
					
					strStations += Integer.toString(stationID);
				}
			}
			
			// A non-empty id list is replaced by what getGuideUnselectedSites returns for it; an
			// empty one is sent as the empty string.
			if(strStations.length()>0)
				strStations = ((App)m_ctx.getApplicationContext()).getDSObj().getGuideUnselectedSites(strStations);
			
			ArrayList<ObjGuide> objGuideList = new ArrayList<ObjGuide>();
			
			// Server times come in the user's zone (the request's tz), so they are read in the
			// device zone.
			SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
			
			// A null result skips all storing, so the previous list and label stay and
			// onPostExecute still redraws.
			JSONArray jsonArray = ((App)m_ctx.getApplicationContext()).getExternalServerObj().getTvGuideBest(99, strStations, strMyfavorites, m_dateTimeZone, m_timeformat, "", "");
				
        	if(jsonArray!=null){
        		Log.v("log_tag", "LoadGuide count=" + jsonArray.length() + " | stations:" + strStations + " | mySports:" + strMyfavorites);
        	
        		Time today = new Time();
	            today.setToNow();
	            // Current time in epoch seconds, compared with each entry's start and finish.
	            long todaySeconds = today.toMillis(false)/1000;
	            String lastDate = "";
	            
				for (int i = 0; i < jsonArray.length(); i++) {
		        	try {
		        		// Any exception while building or checking one row is caught below and
		        		// drops only that row.
		        		ObjGuide guide = new ObjGuide(jsonArray.getJSONObject(i), serverDateFormat);
		        		
		        		if(guide.gameDateTime!=null){
		        			// Finish is start plus gameLength minutes. Example: start 1000 s with
		        			// length 90 gives finish 1000 + 5400 = 6400 s, and the row is kept
		        			// while now is at most 6400.
		        			long startSeconds = (guide.execDateValue.getTime()/1000);
		        			long finishSeconds = startSeconds+(guide.gameLength*60);
		        		
		        			//don't add the ones which have finished
		        			if(finishSeconds>=todaySeconds){
			            		//get the progress status if game has started
			            		if(todaySeconds>=startSeconds
								&& todaySeconds< finishSeconds){
		        				
			            			// Progress is the elapsed share of the entry's length.
			            			// Example: start 0, finish 5400 and now 2700 give 50. At the
			            			// exact start second progress is 0, fails the > 0 test, and
			            			// guide.progress keeps its existing value.
			            			final long totalDifference = finishSeconds-startSeconds;
			            			final long gameDifference = todaySeconds-startSeconds;
		        				
			            			float progress = ((float)gameDifference/(float)totalDifference)*100;
		        				
			            			if(progress>0 && progress <= 100)
			            				guide.progress = progress;
					            	}

		        				// A separator header goes only on the first kept row of each new
		        				// gameDate. Rows not ordered by date would get one header per run of
		        				// the same date.
		        				if(!lastDate.contentEquals(guide.gameDate)){
		        					guide.sSeparatorLine = guide.gameDate;
		        					lastDate = guide.gameDate;
		        				}
		        				// Kept rows stay in the server's order.
		        				objGuideList.add(guide);
		        			}
		        		}
		        	} catch (Exception e) {			            		
		        		Log.e("log_tag", "Error creating video object " + e.toString());
		        	}
				}			    
				
				//refresh date label
				SimpleDateFormat formatter = new SimpleDateFormat("dd");
				// Day of month for the label's suffix; stays 0 if the formatted day does not
				// parse.
				int dateOfMonth=0;
				try{
					dateOfMonth=Integer.parseInt(formatter.format(new Date()));
				}
					catch(NumberFormatException nfe)
				{} //ignore if error parsing int
			    // Pattern gives the day, the quoted suffix from Utils.englishDayPrefix, the short
			    // month and a 12-hour h:mm with no AM/PM marker.
			    CharSequence s = DateFormat.format(("d'" + Utils.englishDayPrefix(dateOfMonth) + "' MMM h:mm"), new Date());	
			    
			    // Appends a new triple or overwrites the triple at the same index, so the three
			    // App lists stay aligned by position.
			    int arrayPosition = arrayPosition(m_ctx, m_appID);
			    if(arrayPosition<0){
					((App)m_ctx.getApplicationContext()).getGuideList().add(objGuideList);
					((App)m_ctx.getApplicationContext()).getGuideListIDs().add(m_appID);
					((App)m_ctx.getApplicationContext()).getGuideListDate().add(s.toString());
			    }
			    else
			    {
			    	((App)m_ctx.getApplicationContext()).getGuideList().set(arrayPosition, objGuideList);
			    	((App)m_ctx.getApplicationContext()).getGuideListIDs().set(arrayPosition, m_appID);
			    	((App)m_ctx.getApplicationContext()).getGuideListDate().set(arrayPosition, s.toString());
			    }
			}
		    
			// The returned value is not read by onPostExecute.
			return 0;
		}
		
		/**
		 * Redraws this widget from the stored data, then tells the list of every WidgetHot
		 * instance to reload, not only m_appID.
		 */
		protected void onPostExecute(Object result) {
			// which layout to show on widget
	        RemoteViews remoteViews = updateWidgetListView(m_ctx, m_appID);

	        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(m_ctx);
	        
	        appWidgetManager.updateAppWidget(m_appID, remoteViews);
	        appWidgetManager.notifyAppWidgetViewDataChanged(
	                appWidgetManager.getAppWidgetIds(new ComponentName(m_ctx, WidgetHot.class)), R.id.listViewTVWidget);
			
        }
	}
	
}
