/*
 * Receives a reminder alarm and checks whether the reminder is still marked active in the app's
 * data store. If it is, the receiver forwards the alarm's extras to MyAlarmService, which posts
 * the notification. A reminder cancelled in the meantime is only logged, so a stale alarm shows
 * nothing. The keys copied here must match the ones MyAlarmService reads and passes on to
 * MainActivity, so a new key needs adding in all three places.
 */
package solrator.mobile2ds.com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class MyReceiver extends BroadcastReceiver{
	 @Override
	 public void onReceive(Context context, Intent intent)
	 {
		 try {
		    // A missing or non-numeric reminderID throws here and is caught below, so the alarm is
		    // dropped.
		    int nRemID=Integer.parseInt(intent.getStringExtra("reminderID"));
		    Log.v("log_tag","Aktiviran opomnik "+intent.getStringExtra("channel")+" / "+nRemID);
		    boolean isActive= ((App)context.getApplicationContext()).getDSObj().isReminderActive(nRemID);
		    if(isActive){
			    Intent service = new Intent(context, MyAlarmService.class);
			    Bundle parameters = new Bundle();
			    // reminderID is forwarded as a string because MyAlarmService reads it with
			    // Integer.parseInt.
			    parameters.putString("reminderID", Utils.getIntentStringValue("reminderID", intent));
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
			    service.putExtras(parameters);
			    // Each active alarm becomes one start request, which MyAlarmService handles in
			    // onStart.
			    context.startService(service);
		    }else{
		    	Log.v("log_tag","Opomnik ni več aktiven"+intent.getStringExtra("channel")+" / "+nRemID);
		    }	
		 } catch (Exception e) {
			 Log.e("log_tag","Error Myreciver "+e.toString());
		 }
	 }
}
