package solrator.mobile2ds.com;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Wraps one open database that every instance method except fillPredefinedMyLeagues uses, so those
 * methods assume it is already open.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private SQLiteDatabase dbLite;
	
// ############################################################################	

	public void fillPredefinedMyLeagues(SQLiteDatabase dbLite) {
    	//my league table
		if(testIfTableIsEmpty("myLeagues", dbLite) == true) {
	    	// All seed rows for one app ID are committed together, so a partly seeded table is
	    	// never left behind.
	    	dbLite.beginTransaction();
	    	try {
    	    	ContentValues sql = new ContentValues();	    	
	    		// Each app ID gets its own default set; any other ID inserts nothing, yet the
	    		// empty transaction still commits.
	    		switch(ActIntro.serverAppID) {
	    			case 1:
		    			sql.put("leagueID", 1); sql.put("leagueName", "Premier League"); sql.put("typeID", 5); sql.put("countryID", 202); sql.put("isActive", 1); sql.put("sort", 1);
		    			dbLite.insert("myLeagues" , null, sql);	
		    			sql = new ContentValues();
		    			sql.put("leagueID", 2); sql.put("leagueName", "La Liga"); sql.put("typeID", 5); sql.put("countryID", 167); sql.put("isActive", 1); sql.put("sort", 1);
		    			dbLite.insert("myLeagues" , null, sql);	
		    			sql = new ContentValues();
		    			sql.put("leagueID", 40); sql.put("leagueName", "NFL"); sql.put("typeID", 1); sql.put("countryID", 190); sql.put("isActive", 1); sql.put("sort", 1);
		    			dbLite.insert("myLeagues" , null, sql);	
		    			sql = new ContentValues();
		    			sql.put("leagueID", 42); sql.put("leagueName", "MLB"); sql.put("typeID", 2); sql.put("countryID", 190); sql.put("isActive", 1); sql.put("sort", 1);
		    			dbLite.insert("myLeagues" , null, sql);	
		    			sql = new ContentValues();
		    			sql.put("leagueID", 23); sql.put("leagueName", "NHL"); sql.put("typeID", 4); sql.put("countryID", 190); sql.put("isActive", 1); sql.put("sort", 1);
		    			dbLite.insert("myLeagues" , null, sql);	
		    			sql = new ContentValues();
		    			sql.put("leagueID", 26); sql.put("leagueName", "NBA"); sql.put("typeID", 3); sql.put("countryID", 190); sql.put("isActive", 1); sql.put("sort", 1);
		    			dbLite.insert("myLeagues" , null, sql);	
		    			sql = new ContentValues();
		    			sql.put("leagueID", 27); sql.put("leagueName", "NCAA"); sql.put("typeID", 3); sql.put("countryID", 190); sql.put("isActive", 1); sql.put("sort", 1);
		    			dbLite.insert("myLeagues" , null, sql);	
		    			
		    			break;		    				
	    			case 2:
		    			sql.put("leagueID", 1); sql.put("leagueName", "Premier League"); sql.put("typeID", 1); sql.put("countryID", 202); sql.put("isActive", 1); sql.put("sort", 1);
		    			dbLite.insert("myLeagues" , null, sql);	
		    			sql = new ContentValues();
		    			sql.put("leagueID", 10); sql.put("leagueName", "Championship"); sql.put("typeID", 1); sql.put("countryID", 202); sql.put("isActive", 1); sql.put("sort", 2);
		    			dbLite.insert("myLeagues" , null, sql);	
		    			sql = new ContentValues();
		    			sql.put("leagueID", 18); sql.put("leagueName", "League One"); sql.put("typeID", 1); sql.put("countryID", 202); sql.put("isActive", 1); sql.put("sort", 3);
		    			dbLite.insert("myLeagues" , null, sql);	
		    			sql = new ContentValues();
		    			sql.put("leagueID", 2); sql.put("leagueName", "La Liga"); sql.put("typeID", 1); sql.put("countryID", 167); sql.put("isActive", 1); sql.put("sort", 1);
		    			dbLite.insert("myLeagues" , null, sql);	
		    			sql = new ContentValues();
		    			sql.put("leagueID", 26); sql.put("leagueName", "NBA"); sql.put("typeID", 5); sql.put("countryID", 190); sql.put("isActive", 1); sql.put("sort", 1);
		    			dbLite.insert("myLeagues" , null, sql);	
		    			break;
		    			
	    			case 3:
		    			sql.put("leagueID", 1); sql.put("leagueName", "Premier League"); sql.put("typeID", 1); sql.put("countryID", 202); sql.put("isActive", 1); sql.put("sort", 1);
		    			dbLite.insert("myLeagues" , null, sql);	
		    			sql = new ContentValues();
		    			sql.put("leagueID", 2); sql.put("leagueName", "La Liga"); sql.put("typeID", 1); sql.put("countryID", 167); sql.put("isActive", 1); sql.put("sort", 1);
		    			dbLite.insert("myLeagues" , null, sql);	
		    			sql = new ContentValues();
		    			sql.put("leagueID", 26); sql.put("leagueName", "NBA"); sql.put("typeID", 5); sql.put("countryID", 190); sql.put("isActive", 1); sql.put("sort", 1);
		    			dbLite.insert("myLeagues" , null, sql);	
		    			sql = new ContentValues();
		    			sql.put("leagueID", 7); sql.put("leagueName", "A-league"); sql.put("typeID", 1); sql.put("countryID", 11); sql.put("isActive", 1); sql.put("sort", 1);
		    			dbLite.insert("myLeagues" , null, sql);	
		    			sql = new ContentValues();
		    			sql.put("leagueID", 73); sql.put("leagueName", "Big Bash League"); sql.put("typeID", 18); sql.put("countryID", 11); sql.put("isActive", 1); sql.put("sort", 1);
		    			dbLite.insert("myLeagues" , null, sql);	
		    			sql = new ContentValues();
		    			sql.put("leagueID", 99); sql.put("leagueName", "AFL"); sql.put("typeID", 23); sql.put("countryID", 11); sql.put("isActive", 1); sql.put("sort", 1);
		    			dbLite.insert("myLeagues" , null, sql);	
		    			sql = new ContentValues();
		    			sql.put("leagueID", 101); sql.put("leagueName", "National Rugby League"); sql.put("typeID", 21); sql.put("countryID", 11); sql.put("isActive", 1); sql.put("sort", 1);
		    			dbLite.insert("myLeagues" , null, sql);	
		    			break;		    		
	    		}
	    		
	    		dbLite.setTransactionSuccessful();
			} finally {
				dbLite.endTransaction();
	    	}
		}
	}
		
// ############################################################################
	
	void storeEventToDB(ObjGuide obj) {
    	// A null event is stored as an empty string rather than skipped, which clears the previous
    	// event.
    	String eventData = "";
    	if(obj != null) {
        	Gson gson = new Gson();  
        	eventData = gson.toJson(obj);  
    	}
    	
        dbLite.beginTransaction();
		try {
			// The table holds a single row with eventID 1; it is created on first use so the
			// UPDATE below always has a row to change.
			if(testIfTableIsEmpty("lastEvent", dbLite)) {
		    	ContentValues sql = new ContentValues();
		    	sql.put("eventID", 1); sql.put("eventJSON", "");
		    	dbLite.insert("lastEvent", null, sql);
			}
			
			// If this throws, the transaction is never marked successful, so the placeholder
			// insert above is rolled back as well.
			dbLite.execSQL("UPDATE lastEvent SET eventJSON=? WHERE eventID=1", new Object[] { eventData });
    		dbLite.setTransactionSuccessful();
    	} catch(Exception ex) { Log.e("log_tag", "storeEventToDB: "+ ex.toString()); } finally {
    		dbLite.endTransaction();
    	}
    }

    ObjGuide getStoreEventFromDB() {
    	ObjGuide storeObj = null;

    	try {	    	
	        Cursor curs = dbLite.rawQuery("SELECT eventJSON, eventID FROM lastEvent", null);	    	
	        if (curs != null) {	        	
	        	// Only the first row is read, matching the single-row layout written by
	        	// storeEventToDB.
	        	if (curs.moveToFirst()) {	
	        	    Gson gson = new Gson();  
	        	    storeObj = gson.fromJson(curs.getString(0), ObjGuide.class);  
	                curs.moveToNext();
	            }
	        	curs.close();
	        }
	    } catch(Exception ex) {  Log.e("log_tag", "getStoreEventFromDB: "+ ex.toString()); }
    	
    	// Stays null when there is no row or the read fails.
    	return storeObj;
    }
    
// ############################################################################	
    
    boolean isReminderActive(int remID) {
        boolean holdResult = false;
        // IDs of zero or below return false without querying.
        if(remID > 0) {
            try {
                Cursor cur = dbLite.rawQuery("SELECT uniqueID FROM reminders WHERE _id="+ remID, null);
                if(cur != null) {
                    if(cur.getCount() > 0) {
                        holdResult = true;
                    }
                    cur.close();
                }
            } catch(Exception ex){ Log.e("log_tag", "DatabaseHelper isReminderActive: "+ ex.toString()); }
        }
        return  holdResult;
    }
    boolean isReminderActive(String uniqueID) {
        boolean holdResult = false;

        try {
            if(uniqueID != "") {
                // LIKE treats % and _ in uniqueID as wildcards, so such IDs can match other
                // reminders.
                Cursor cur = dbLite.rawQuery("SELECT uniqueID FROM reminders WHERE uniqueID like ?", new String[] { uniqueID });
                if(cur != null) {
                    if(cur.getCount() > 0) {
                        holdResult = true;
                    }
                    cur.close();
                }
            }
        } catch(Exception ex){ Log.e("log_tag", "DatabaseHelper isReminderActiveUID: "+ ex.toString()); }

        return  holdResult;
    }


    void deleteAllReminders() {
        dbLite.beginTransaction();
        try {
            dbLite.execSQL("DELETE FROM reminders");
            dbLite.setTransactionSuccessful();
        } catch(Exception ex) { Log.e("log_tag", "DatabaseHelper deleteAllReminders: "+ ex.toString()); } finally {
            dbLite.endTransaction();
        }
    }
    void deleteReminder(int rID) {
    	if(rID > 0) {
            dbLite.beginTransaction();
        	try {    		
        		dbLite.execSQL("DELETE FROM reminders WHERE _id="+ rID);
        		dbLite.setTransactionSuccessful();
	        } catch(Exception ex) { Log.e("log_tag", "DatabaseHelper deleteReminder: "+ ex.toString()); } finally {
	        	dbLite.endTransaction();
	        }
    	}
    }
    void deleteReminder(String uniqueID) {
        // IDs of one character or shorter are ignored and delete nothing.
        if(uniqueID != "0" && uniqueID.length() > 1) {
            dbLite.beginTransaction();
            try {
                dbLite.execSQL("DELETE FROM reminders WHERE uniqueID like ?", new Object[] { uniqueID });
                dbLite.setTransactionSuccessful();
            } catch(Exception ex) { Log.e("log_tag", "DatabaseHelper deleteReminder: "+ ex.toString()); } finally {
                dbLite.endTransaction();
            }
        }
    }


    void deleteOldReminders(int days) { //auto delete of reminders older than the given number of days
        dbLite.beginTransaction();
        try {
            Calendar cal = GregorianCalendar.getInstance();
            // With days 0 the cutoff is today, so every reminder dated today or earlier is
            // deleted.
            cal.add(Calendar.DAY_OF_YEAR, -days);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String celDate = sdf.format(cal.getTime());

            // This is a text comparison that works only because yyyy-MM-dd sorts like a date; an
            // execDate with a time on the cutoff day sorts after the bare date and is kept.
            dbLite.execSQL("DELETE FROM reminders WHERE execDate<='"+ celDate +"'");
            dbLite.setTransactionSuccessful();
        } catch(Exception ex) { Log.e("log_tag", "DatabaseHelper deleteOldReminders: "+ ex.toString()); } finally {
            dbLite.endTransaction();
        }
    }

    /**
     * Returns a cursor already on its first row, which the caller must close; returns null when
     * the table is empty or the query fails.
     */
    Cursor getActiveReminders() {
        Cursor curs;
	    try {	    	
	        curs = dbLite.rawQuery("SELECT * FROM reminders ORDER BY execDate", null);
	        
	        if (curs != null) {	        	
	        	if (curs.moveToFirst()) { return curs; }        			
	        }
	    } catch(Exception ex) { Log.e("log_tag", "DatabaseHelper getActiveReminders: "+ ex.toString()); }

    return null;
    }    
    long addReminder(String uniqueID, String stationName, String guideText, int durationMin, String gameDateTime, String execDate, int preEventMin, int sportType, int stationID, int gameID, int leagueID, boolean addLeagueLadder) {
    	long leadID = 0;
    	    	
        dbLite.beginTransaction();
        ContentValues sql = new ContentValues();
    	try {
			sql.put("uniqueID", uniqueID);
	    	sql.put("stationTitle", stationName);
	    	sql.put("stationText", guideText);
	    	sql.put("gameLength", durationMin);
	    	sql.put("remindDate", gameDateTime);
	    	sql.put("execDate", execDate);
	    	sql.put("dateDelay", preEventMin);    			
		   	sql.put("stationID", stationID);
	    	sql.put("sportType", sportType);
	    	sql.put("gameID", gameID);
	    	sql.put("leagueID", leagueID);
	    	sql.put("hasLeagueLadder", (addLeagueLadder ? 1 : 0));
	    	
	    	dbLite.insert("reminders", null, sql);
	                	    	
   	    	// Runs inside the same transaction on the same connection, so it yields the row ID of
   	    	// the insert above.
   	    	Cursor curs = dbLite.rawQuery("SELECT last_insert_rowid()", null);
   	    	
   	    	if (curs != null) {
   	    		if (curs.moveToFirst()) { leadID = curs.getLong(0); }
		        curs.close();
   	    	}
   	    	
	    	dbLite.setTransactionSuccessful();
    	} catch(Exception ex) {  Log.e("log_tag", "DatabaseHelper addReminder: "+ ex.toString()); }
    	finally { sql.clear(); dbLite.endTransaction(); }
    	
    	// Stays 0 if anything in the block throws.
    	return leadID;
    }

    /**
     * Builds a comma-separated list of non-empty uniqueIDs, or an empty string when there are
     * none.
     */
    String getRemindersList() {
    	String retList = "";
    	
	    try {
	        Cursor curs = dbLite.rawQuery("SELECT uniqueID FROM reminders", null);
	        
	        if (curs != null) {	        	
	        	// The check on the first row lets the loop run only when at least one row exists.
	        	if (curs.moveToFirst()) { while (curs.isAfterLast() == false) {
	        		if(curs.getString(0) != null && curs.getString(0).length() > 0) {
	        			if(retList.length() > 0) {retList += ",";}
	        			retList += curs.getString(0);
	        		}
	                curs.moveToNext();
	            }}	
	        	curs.close();
	        }
	    } catch(Exception ex) {  Log.e("log_tag", "DatabaseHelper getRemindersList: "+ ex.toString()); }
    	
    	return retList;
    }
    
    ArrayList<ObjGuide> getAllReminders() {
        ArrayList<ObjGuide> guideReminders = new ArrayList<ObjGuide>();
        Cursor curs = getActiveReminders();
        if (curs != null) {
            while (curs.isAfterLast() == false) {
                String dateTime = curs.getString(curs.getColumnIndex("remindDate"));
                int dateDelay = curs.getInt(curs.getColumnIndex("dateDelay"));
                // remindDate is expected as "yyyy-MM-dd HH:mm"; the parts split at the space are
                // date and time.
                String[] dateTimeArray = dateTime.split(" "); // dateTimeArray[0] = date only, dateTimeArray[1] = time only

                // Empty values, all-zero dates and values without a time part are skipped.
                if(dateTime.length() > 0 && !dateTime.contains("0000-00-00") && dateTimeArray[1].length() > 0) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                    Date startDate;
                    try {
                        startDate = dateFormat.parse(dateTime);

                        Calendar compareDate1 = Calendar.getInstance(); //start time minus the reminder delay
                        compareDate1.setTimeInMillis(System.currentTimeMillis());
                        compareDate1.setTime(startDate);
                        // The alert time is the start time minus the user's lead time; for a 20:00
                        // start with dateDelay 15 this gives 19:45.
                        compareDate1.add(Calendar.MINUTE, -dateDelay);	//user delay setting

                        Calendar calendarTemp = Calendar.getInstance();	//hold ontime for set reminder
                        calendarTemp.setTimeInMillis(System.currentTimeMillis());
                        calendarTemp.setTime(startDate);

                        // Only reminders whose alert time is still in the future are returned; the
                        // 19:45 alert is dropped once 19:45 has passed, even though the event
                        // itself has not started.
                        if(compareDate1.getTime().after(Calendar.getInstance().getTime())) { //execute time is newer then current time
                            ObjGuide regObj = new ObjGuide();
                            regObj.uniqueID = curs.getString(curs.getColumnIndex("uniqueID"));
                            regObj.gameDateTime = dateTime;
                            // execDateValue holds the start time, while gameDate and gameTime
                            // below show the alert time.
                            regObj.execDateValue = calendarTemp.getTime();

                            SimpleDateFormat sdfMonth = new SimpleDateFormat("dd");
                            int day = 0;
                            try {
                                // The day of the month selects the English ordinal suffix; a value
                                // that fails to parse falls back to 0.
                                day = Integer.parseInt(sdfMonth.format(compareDate1.getTime()));
                            } catch(NumberFormatException ex) { day = 0; }

                            String sdfPrefix = Utils.englishDayPrefix(day);
                            // The suffix is quoted so the formatter prints it literally after the
                            // day number; the month name uses the default locale.
                            sdfMonth = new SimpleDateFormat("dd'"+ sdfPrefix +"' MMMM");
                            regObj.gameDate = sdfMonth.format(compareDate1.getTime());
                            sdfMonth = new SimpleDateFormat("HH:mm");
                            regObj.gameTime = sdfMonth.format(compareDate1.getTime());
                            sdfMonth = new SimpleDateFormat("h:mma");
                            // 12-hour form of the same time, for example 7:45PM beside 19:45.
                            regObj.gameTime2 = sdfMonth.format(compareDate1.getTime());

                            guideReminders.add(regObj);
                        }

                    } catch(Exception ex) {  Log.e("log_tag", "load all Reminders: "+ ex.toString()); }
                }
                // Advances even for rows that were skipped or failed to parse, so one bad row does
                // not stop the loop.
                curs.moveToNext();
            }
        }
    return guideReminders;
    }
    
    
// ############################################################################
}
