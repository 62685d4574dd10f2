/*
 * Runs when the device finishes booting and re-creates alarm reminders from the app's stored
 * active reminders. For each cursor row, remindDate is parsed as "yyyy-MM-dd HH:mm" and moved
 * earlier by dateDelay minutes. If that moment is still ahead, a broadcast to MyReceiver carrying
 * the game details is scheduled with AlarmManager. Rows whose trigger time has passed are
 * collected and deleted only after the cursor has been walked, and the cursor is closed last. Rows
 * with an empty or zero date, or a date that fails to parse, stay in storage and are not
 * scheduled.
 */
package solrator.mobile2ds.com;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SystemRebooted extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Intents with any other action are ignored.
        if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {


            Cursor remindCursor=((App)context.getApplicationContext()).getDSObj().getActiveReminders();
            if (remindCursor!=null) {
                // IDs to delete are gathered here and removed after the loop, so the store is not
                // changed while its cursor is still being read.
                ArrayList<Long> id_temp = new ArrayList<Long>();
                while (!remindCursor.isAfterLast()) {

                    String stationTitle= remindCursor.getString(remindCursor.getColumnIndex("stationTitle"));
                    String remindDate=remindCursor.getString(remindCursor.getColumnIndex("remindDate"));
                    int stationID= remindCursor.getInt(remindCursor.getColumnIndex("stationID"));
                    long reminderID=remindCursor.getLong(remindCursor.getColumnIndex("_id"));
                    int dateDelay=remindCursor.getInt(remindCursor.getColumnIndex("dateDelay"));
                    int sportType= remindCursor.getInt(remindCursor.getColumnIndex("sportType"));
                    String remindDate_split[]=remindDate.split(" ");


                    Log.i("log_tag", "Reminder reaktivate reminderID:"+reminderID);
                    // A date containing 0000-00-00 has no real time; such rows are neither
                    // scheduled nor deleted.
                    if (remindDate.length()>0 && !remindDate.contains("0000-00-00")) {

                        if(remindDate_split[1].length()>0 ) {


                            try {

                                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);


                                Date mDate;
                                // A ParseException here is caught below and drops only this row.
                                mDate = sdf.parse(remindDate);
                                Calendar cal = Calendar.getInstance();
                                cal.setTimeInMillis(System.currentTimeMillis());
                                cal.setTime(mDate);
                                // For example, a game at 20:00 with dateDelay 15 gives a trigger
                                // time of 19:45 the same day.
                                cal.add(Calendar.MINUTE, -dateDelay);


                                // A trigger time equal to now or earlier counts as past and sends
                                // the row to deletion.
                                if(cal.getTime().after(Calendar.getInstance().getTime())) {

                                    int day=0;
                                    try{
                                        SimpleDateFormat sdfday = new SimpleDateFormat("dd");
                                        // Day of month as a number, for example 7 for the 7th; if
                                        // parsing failed, day would stay 0.
                                        day = Integer.parseInt(sdfday.format(mDate.getTime()).toString());
                                    }
                                    catch (NumberFormatException ee){}

                                    SimpleDateFormat sdf2 = null;

                                    // Builds the date label from the day number, then the text
                                    // Utils.englishDayPrefix returns for that day as a quoted
                                    // literal, then the full month name.
                                    sdf2 = new SimpleDateFormat("dd'"+Utils.englishDayPrefix(day) + "' MMMM");

                                    String gameDate = sdf2.format(mDate.getTime());


                                    Intent intent2 = new Intent((((App)context.getApplicationContext())), MyReceiver.class);

                                    Bundle extras = new Bundle();
                                    extras.putString("reminderID", reminderID + "");
                                    extras.putString("channel", ((App)context.getApplicationContext()).getDSObj().getStationName(stationID));
                                    extras.putString("gameTitle", stationTitle);
                                    extras.putString("gameText", remindCursor.getString(remindCursor.getColumnIndex("stationText")));


                                    SimpleDateFormat formatter=null;
                                    formatter = new SimpleDateFormat("HH:mm");
                                    // Two time styles of the same moment, for example 20:00 and
                                    // 8:00PM; both formatters use the device's default locale.
                                    extras.putString("gameTime", formatter.format(mDate.getTime()));

                                    formatter = new SimpleDateFormat("h:mma");
                                    extras.putString("gameTime2", formatter.format(mDate.getTime()));

                                    extras.putInt("typeID", sportType);
                                    extras.putInt("stationID", stationID);


                                    extras.putString("gameDate", gameDate);
                                    extras.putString("gameDateTime", remindDate);
                                    extras.putString("uniqueID", remindCursor.getString(remindCursor.getColumnIndex("uniqueID")));


                                    extras.putInt("gameLength", remindCursor.getInt(remindCursor.getColumnIndex("gameLength")));
                                    extras.putInt("gameID", remindCursor.getInt(remindCursor.getColumnIndex("gameID")));
                                    extras.putInt("leagueID", remindCursor.getInt(remindCursor.getColumnIndex("leagueID")));
                                    extras.putInt("hasLeagueLadder", remindCursor.getInt(remindCursor.getColumnIndex("hasLeagueLadder")));


                                    intent2.putExtras(extras);



                                    // Using reminderID as the request code gives each reminder its
                                    // own PendingIntent, so alarms for different reminders do not
                                    // replace each other.
                                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), (int) reminderID, intent2, 0);
                                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                    // RTC_WAKEUP fires at the wall-clock trigger time and wakes
                                    // the device if it is asleep.
                                    alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
                                    Log.i("log_tag", "Restoran opomnik reminderID="+reminderID+", stationID="+stationID+", title="+stationTitle+", datum="+remindDate+", delayMinutes="+dateDelay);

                                }
                                else
                                {
                                    // opomnik je v preteklosti, izbriši ga
                                    id_temp.add(reminderID);
                                }




                            } catch (ParseException e) {}
                        }
                    }


                    remindCursor.moveToNext();
                }

                // Each long ID is turned into an int through its decimal text before it is passed
                // to deleteReminder.
                for (int i=0;i<id_temp.size();i++)
                {
                    ((App)context.getApplicationContext()).getDSObj().deleteReminder(Integer.parseInt(
                            id_temp.get(i).toString()));
                }


                remindCursor.close();
            }

            // Logged whether or not the cursor was null.
            Log.e("log_tag", "Boot completed, reactivate reminders");


        }
    }
}
