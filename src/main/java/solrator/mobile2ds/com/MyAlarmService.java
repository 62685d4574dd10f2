/*
 * Turns a reminder alarm into a user notification. The receiver starts this service with the
 * reminder's game extras. onStart picks the title, time and subtext from those extras, copies them
 * into an intent that reopens MainActivity, reads the user's vibrate, sound and light preferences,
 * and posts the notification under the reminder's numeric ID. On Android O and later it posts
 * through a channel, and on earlier versions through the plain builder. After posting, the
 * reminder is deleted from the app's data store. Any failure is logged and nothing further
 * happens.
 */
package solrator.mobile2ds.com;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Random;

public class MyAlarmService extends Service {
	private NotificationManager mManager;
	
	  @Override
	  public void onCreate(){
		  super.onCreate();
	  }

	  /**
	   * Runs once per start request. The reminder ID is used both as the notification ID and as
	   * the row to delete afterwards, so a reminder that fires twice replaces its earlier
	   * notification instead of adding a second one.
	   */
	  @SuppressWarnings("deprecation")
	@Override
	  public void onStart(Intent intent, int startId){
	    super.onStart(intent, startId);
	    try {
	    	// A missing or non-numeric reminderID throws NumberFormatException here, which the
	    	// outer catch logs, so no notification is shown and the reminder is not deleted.
	    	int nRemID=Integer.parseInt(Utils.getIntentStringValue("reminderID", intent));
	    	String strTitle=Utils.getIntentStringValue("channel", intent);
	    	String strText=Utils.getIntentStringValue("gameTime", intent);
	    	// When the timeFormat setting is on (default true) and a non-empty gameTime2 was
	    	// supplied, that alternative time string replaces gameTime in the text; an empty
	    	// gameTime2 keeps gameTime.
	    	if (((App)this.getApplicationContext()).getCookieCommon().getBoolean("timeFormat", true) && !"".equals(Utils.getIntentStringValue("gameTime2", intent))){
	    		strText=Utils.getIntentStringValue("gameTime2", intent);
	    	}
	    	String strSub=Utils.getIntentStringValue("gameTitle", intent);	    	
	    	// An empty game title falls back to the game text, so the subtext line still has
	    	// content.
	    	if (strSub.length()<1){
				strSub= Utils.getIntentStringValue("gameText", intent);
			}
	    	// Without both a channel and a time nothing is posted, and the reminder stays in the
	    	// store.
	    	if (strTitle.length()>0 && strText.length()>0){
		    	Intent intent2 = new Intent(this.getApplicationContext(), MainActivity.class);
		    	Bundle parameters = new Bundle();
		        parameters.putString("channel", Utils.getIntentStringValue("channel", intent));
		        parameters.putString("gameTitle", Utils.getIntentStringValue("gameTitle", intent));
		        parameters.putString("gameText", Utils.getIntentStringValue("gameText", intent));
		        parameters.putString("gameTime", Utils.getIntentStringValue("gameTime", intent));
		        parameters.putString("gameTime2", Utils.getIntentStringValue("gameTime2", intent));
		        parameters.putInt("typeID", Utils.getIntentIntValue("typeID", intent));
		        parameters.putInt("stationID", Utils.getIntentIntValue("stationID", intent));
		        parameters.putString("gameDate", Utils.getIntentStringValue("gameDate", intent));
		        parameters.putString("gameDateTime", Utils.getIntentStringValue("gameDateTime", intent));
		        parameters.putString("uniqueID", Utils.getIntentStringValue("uniqueID", intent));
		        parameters.putInt("gameLength", Utils.getIntentIntValue("gameLength", intent));
		        parameters.putInt("gameID", Utils.getIntentIntValue("gameID", intent));
		        parameters.putInt("leagueID", Utils.getIntentIntValue("leagueID", intent));
		        parameters.putInt("hasLeagueLadder", Utils.getIntentIntValue("hasLeagueLadder", intent));
		        intent2.putExtras(parameters);
		        // CLEAR_TOP together with SINGLE_TOP reuses a MainActivity already at the top of
		        // the task, which then receives these extras through onNewIntent instead of a new
		        // copy being stacked.
		        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        // PendingIntents that differ only in their extras count as the same one, so
		        // FLAG_UPDATE_CURRENT would overwrite an earlier reminder's extras. A random
		        // request code keeps each notification's tap target separate, though two equal
		        // random values would still share one.
		        PendingIntent pendingIntent=PendingIntent.getActivity(this.getApplicationContext(), new Random().nextInt(), intent2,PendingIntent.FLAG_UPDATE_CURRENT);
		        mManager = (NotificationManager) this.getApplicationContext().getSystemService(this.getApplicationContext().NOTIFICATION_SERVICE);
	
		        int icon1=R.drawable.notify;
		        if(ActIntro.reminderIcon!=0) icon1 = ActIntro.reminderIcon;
		    	int icon2=R.drawable.notify;
		    	if(ActIntro.appIcon!=0) icon2 = ActIntro.appIcon;
		    	
		    	Uri alarmSound=null;
		    	// The defaults give no vibration, no sound and no light; each is switched on by
		    	// its own preference, and all three preferences default to true.
		    	long[] pattern = {0};
		    	int nLED=0;
		    	try {
		    		pattern = new long[] {0};
		    		if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notificationVibrate", true)){
		    			// The pattern lists alternating off and on times in milliseconds: wait one
		    			// second, then vibrate for one second.
		    			pattern = new long[] {1000,1000};
		    		}
		    		if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notificationSound", true)){
		    			// A stored tone is read as a URI string; if none is stored, the system
		    			// default notification sound is used.
		    			alarmSound= Uri.parse(PreferenceManager.getDefaultSharedPreferences(this).getString("notificationAudio", 
		    			        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString()));
		    		}
		    		if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notificationLED", true)){
		    			nLED= Color.BLUE;
		    		}
		    	} catch (Exception e) {}		        
		        // From Android O a notification needs a channel. Creating a channel with an
		        // existing ID does not change its importance, and on these versions the channel's
		        // own vibration, sound and light settings apply instead of the ones given to the
		        // builder.
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		            String NOTIFICATION_CHANNEL_ID = "sport_tv_01";
		            NotificationManager notificationManager = (NotificationManager) this.getApplicationContext().getSystemService(this.getApplicationContext().NOTIFICATION_SERVICE);
		            CharSequence name = getString(R.string.notify_channel_name);
		            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
		            notificationManager.createNotificationChannel(notificationChannel);
		            
		            NotificationCompat.Builder notification = new NotificationCompat.Builder(this.getApplicationContext(), NOTIFICATION_CHANNEL_ID)
		                    .setSmallIcon(R.drawable.notify)
		                    .setContentTitle(getString(R.string.notification))
		                    .setContentText(strTitle+" "+getString(R.string.filter_time_at)+" "+strText)
		                    .setSubText(strSub)
		                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon)) 
		                    .setContentIntent(pendingIntent)
		                    .setAutoCancel(true)
		                    .setVibrate(pattern)
		                    .setSound(alarmSound)
		                    .setLights(nLED, 10, 10);

		    		    notificationManager.notify(nRemID, notification.build());
		        } else {
		            Notification notify = new Notification.Builder( this.getApplicationContext()).setContentTitle(getString(R.string.notification)).setContentText(strTitle+" "+getString(R.string.filter_time_at)+" "+strText)
			    		   .setSubText(strSub)
			    		   .setSmallIcon(R.drawable.notify) 
			    		   .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon)).setContentIntent(pendingIntent).setAutoCancel(true)
			    		   .setVibrate(pattern)
			    		   .setSound(alarmSound)
			    		   .setLights(nLED, 10, 10)
			    		   .build();
		            NotificationManager notificationManager = (NotificationManager)this.getApplicationContext().getSystemService(this.getApplicationContext().NOTIFICATION_SERVICE);
		            notificationManager.notify(nRemID, notify);	            
		        }
		        //Update DB
		        ((App)this.getApplicationContext().getApplicationContext()).getDSObj().deleteReminder(nRemID);	
	    	}
		} catch (Exception e) {
			// Failures from parsing, building, posting or the deleteReminder call all end here and
			// are only logged.
			Log.e("log_tag", "MyAlarmService: " + e.toString());  
		}	    
	  }

	  @Override
	  public void onDestroy(){
		  super.onDestroy();
	  }

	  @Override
	  public IBinder onBind(Intent intent){
	   // Returning null means clients cannot bind; the service can only be started.
	   return null;
	  }
}
