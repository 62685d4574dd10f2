/*
 * Home-screen widget provider for the current guide of the user's selected stations and favorites,
 * built the same way as WidgetHot. onUpdate and the refresh button's DATA_FETCHED broadcast start
 * a LoadGuide task per widget id. The task unwraps the server's rows, drops entries that have
 * finished and computes progress for running ones. It stores the list and a refresh label in App's
 * parallel lists, shared with WidgetHot and keyed by widget id. onPostExecute redraws, and row
 * taps open the app with the row's fields as extras.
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
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;

public class WidgetTV extends AppWidgetProvider {
	
	/**
	 * Refresh-button action; its string differs from WidgetHot's so each provider handles only its
	 * own refresh.
	 */
	public static final String DATA_FETCHED = ActIntro.packageName + ".DATA_TV_FETCHED";
	public static final String CLICK_ACTION = ActIntro.packageName + ".WidgetTV.CLICK";

	/**
	 * Returns the index of appWidgetId in App's id list, which also indexes the stored guide lists
	 * and labels, or -1 when none is stored. Example: ids [7, 21, 33] and id 33 give 2.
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

        Log.v("log_tag", "WidgetTV onUpdate id=" + appWidgetIds[0]);
		
		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];
			// One independent task per id; each updates only that id's slot.
			LoadGuide dl = new LoadGuide(ctx,appWidgetId);
			dl.execute((Object)null);
	   }
	}
	
	/**
	 * Assembles one widget's views: list bound to WidgetServiceTV, title using the today_widget
	 * string plus the refresh label, refresh button broadcast and row click template.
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

		// The title is set only when this widget has stored data; otherwise the layout's default
		// text shows.
		int arrayPosition = arrayPosition(ctx, appWidgetId);
		if(arrayPosition>-1)
			remoteViews.setTextViewText(R.id.guideWTitle, Html.fromHtml("<b>" + ((App)ctx.getApplicationContext()).getString(R.string.today_widget) + "</b> <small>(" + ((App)ctx.getApplicationContext()).getString(R.string.refreshed) + " " + ((App)ctx.getApplicationContext()).getGuideListDate().get(arrayPosition) + ")<small>"));
        
		//Broadcast receiver intent template
		//to refresh app using broadcast receiver
        Intent DataFetchedIntent = new Intent(ctx, WidgetTV.class);
        // Action and an id-encoding data URI make this PendingIntent distinct per widget, since
        // extras play no part in PendingIntent matching. Without it all widgets would refresh the
        // same id.
        DataFetchedIntent.setAction(DATA_FETCHED);
        DataFetchedIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        DataFetchedIntent.setData(Uri.parse(DataFetchedIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // With flags 0 an existing equal PendingIntent is reused unchanged; its extras already
        // match because the URI encodes them.
        PendingIntent DataFetchedPendingIntent = PendingIntent.getBroadcast(ctx, 0, DataFetchedIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.refreshGuide, DataFetchedPendingIntent);


		//Broadcast receiver intent
		//to open the app using broadcast receiver
		Intent actionIntent = new Intent(ctx, WidgetTV.class);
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
		// The base class routes standard widget broadcasts to onUpdate and related callbacks; the
		// custom actions are handled below.
		super.onReceive(ctx, intent);
	   
		Log.v("log_tag", "WidgetTV onReceive " + intent.getAction());
		   
		if (intent.getAction().equals(DATA_FETCHED)) {     
		
			// With no id extra this falls back to 0.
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
                    // The launcher intent of the app's own package; when it is null the thrown
                    // NameNotFoundException is logged and nothing opens.
                    launchIntent = ctx.getPackageManager().getLaunchIntentForPackage(ActIntro.packageName);
                    if(launchIntent == null) //app isn't installed
                        throw new PackageManager.NameNotFoundException();
                    
                    //setting few extra bits to our
                    //launch intent
    				launchIntent.putExtra("widgetTVGuide", 1);

    				// Forwards the tapped row's fields under widgetTVGuide-prefixed names; absent
    				// ints become 0 and absent strings null.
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

                    //open activity screen
                    ctx.startActivity(launchIntent);
        
                } catch (PackageManager.NameNotFoundException e) {

                	Log.e("log_tag", "Error onReceive WidgetProviderTV " + e.toString());
                }
				
       }
	}
	
	/**
	 * Background loader. Preferences are read when it is constructed, the fetch and filtering run
	 * in doInBackground, and the widget is redrawn in onPostExecute on the main thread.
	 */
	private class LoadGuide extends AsyncTask<Object, Object, Object> {
	
		private Context m_ctx;
		private int m_appID;
	    private int m_timeformat;
	    private int m_dateTimeZone;
		public LoadGuide(Context ctx, int appID){
			m_ctx = ctx;
			m_appID = appID;
			// Boolean "timeFormat" preference, default true, converted by Utils.getTimeformatID
			// and forwarded to the server call.
			m_timeformat = Utils.getTimeformatID(((App)ctx.getApplicationContext()).getCookieCommon().getBoolean("timeFormat", true));
			// "timeZone" preference, 99 when unset, forwarded as the request's zone argument.
			m_dateTimeZone = ((App)m_ctx.getApplicationContext()).getCookieCommon().getInt("timeZone", 99);
		}
		protected Object doInBackground(Object... args) {
			
			Log.v("log_tag", "LoadGuide");
			
			String strMyfavorites = ((App)m_ctx.getApplicationContext()).getDSObj().getFavoritesAsString(false).favorites;
			String strStations = "";
			
			// Maps each selected station name to its id and joins ids above 0 with commas.
			// Example: ids 3, -1, 8 give "3,8".
			for(int stationPos = 0; stationPos < ((App)m_ctx.getApplicationContext()).getArraySelectedStations().size(); stationPos++){
				int stationID = ((App)m_ctx.getApplicationContext()).getDSObj().getStationID(((App)m_ctx.getApplicationContext()).getArraySelectedStations().get(stationPos).toString());
				if(stationID>0){
					if(strStations.length()>0)
						strStations += ",";
					
					strStations += Integer.toString(stationID);
				}
			}
			
			// A non-empty list is replaced by getGuideUnselectedSites' result for it; an empty
			// list is sent as is.
			if(strStations.length()>0)
				strStations = ((App)m_ctx.getApplicationContext()).getDSObj().getGuideUnselectedSites(strStations);
			
			ArrayList<ObjGuide> objGuideList = new ArrayList<ObjGuide>();
			
			// A null response leaves the stored list and label untouched, and the widget is still
			// redrawn.
			JSONArray jsonArrays = ((App)m_ctx.getApplicationContext()).getExternalServerObj().getTvGuide("", 99, strStations, strMyfavorites, 0, m_dateTimeZone, m_timeformat, -2, -1, false, "", "");
			
			if(jsonArrays!=null){
            	Log.v("log_tag", "LoadGuide count=" + jsonArrays.length());
            	if(jsonArrays!=null)
					try {
						// The rows sit under "d" in the first element. If this fails, the stored
						// list and date are left as they were, and the widget is still redrawn.
						jsonArrays=jsonArrays.getJSONObject(0).getJSONArray("d");
					} catch (JSONException e) {			            		
		        		Log.e("log_tag", "Error creating guide object counter" + e.toString());
		        		return 0;
					}
            	
            	Time today = new Time();
	            today.setToNow();
	            // Now in epoch seconds, the reference for dropping finished rows and for progress.
	            long todaySeconds = today.toMillis(false)/1000;
				
		        // transferFormat uses the device's default zone and re-reads each row's
		        // gameDateTime to get the start instant used below.
		        SimpleDateFormat transferFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
		        // serverDateFormat is fixed to the zone App.getDBZone reports and is handed to
		        // ObjGuide for its own parsing.
		        SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
		        serverDateFormat.setTimeZone(TimeZone.getTimeZone(((App)m_ctx.getApplicationContext()).getDBZone())); //set timezone if date from DB
        	
				for (int i = 0; i < jsonArrays.length(); i++) {
		        	try {
		        		ObjGuide guide = new ObjGuide(jsonArrays.getJSONObject(i), serverDateFormat);
		        		
		        		if(guide.gameDateTime!=null){
		        			// gameDateTime must match yyyy-MM-dd HH:mm; otherwise ParseException
		        			// is caught below and only that row is dropped.
		        			final long startSeconds = transferFormat.parse(guide.gameDateTime).getTime()/1000;
		        			// Finish is start plus gameLength minutes. Example: start 2000 s and
		        			// length 45 give finish 4700 s.
		        			final long finishSeconds = startSeconds+(guide.gameLength*60);
		        		
		        			//don't add the ones which have finished
		        			if(finishSeconds>=todaySeconds){
			            		//get the progress status if game has started
			            		if(todaySeconds>=startSeconds
								&& todaySeconds< finishSeconds){
		        				
			            			// Elapsed share of the running entry. Example: start 0, finish
			            			// 2700 and now 900 give 33.3. At exactly the start second
			            			// progress is 0 and is not stored.
			            			final long totalDifference = finishSeconds-startSeconds;
			            			final long gameDifference = todaySeconds-startSeconds;
		        				
			            			final float progress = ((float)gameDifference/(float)totalDifference)*100;
		        				
			            			if(progress>0 && progress <= 100)
			            				guide.progress = progress;
					            	}
		        				
		        				// Rows are kept in server order without separator headers, unlike
		        				// WidgetHot.
		        				objGuideList.add(guide);
		        			}
		        		}
		        	} catch (Exception e) {			            		
		        		Log.e("log_tag", "Error creating video object " + e.toString());
		        	}
				}			    
				
				//refresh date label
				SimpleDateFormat formatter = new SimpleDateFormat("dd");
				// Day of month for the label suffix, left at 0 if parsing fails.
				int dateOfMonth=0;
				try{
					dateOfMonth=Integer.parseInt(formatter.format(new Date()));
				}
					catch(NumberFormatException nfe)
				{} //ignore if error parsing int
			    // Label pattern: day, quoted suffix from Utils.englishDayPrefix, short month, then
			    // 12-hour h:mm without AM/PM.
			    CharSequence s = DateFormat.format(("d'" + Utils.englishDayPrefix(dateOfMonth) + "' MMM h:mm"), new Date());	
			    
			    // A new widget appends one entry to each of the three lists; a known widget
			    // overwrites its own index, keeping the lists aligned.
			    final int arrayPosition = arrayPosition(m_ctx, m_appID);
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
		    
			// The return value is ignored by onPostExecute.
			return 0;
		}
		
		/**
		 * Pushes freshly built views for m_appID, then asks every WidgetTV instance's list to
		 * reload its data.
		 */
		protected void onPostExecute(Object result) {
			// which layout to show on widget
	        RemoteViews remoteViews = updateWidgetListView(m_ctx, m_appID);

	        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(m_ctx);
	        
	        appWidgetManager.updateAppWidget(m_appID, remoteViews);
	        appWidgetManager.notifyAppWidgetViewDataChanged(
	                appWidgetManager.getAppWidgetIds(new ComponentName(m_ctx, WidgetTV.class)), R.id.listViewTVWidget);
			
        }
	}
	
}
