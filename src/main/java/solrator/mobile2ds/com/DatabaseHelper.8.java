package solrator.mobile2ds.com;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Keeps the follow lists for teams (myTeams) and leagues (myLeagues) and reads league and category
 * data. Each method calls prepareDB before it touches dbLite. Most methods log exceptions and
 * return a default value instead of throwing.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private SQLiteDatabase dbLite;
/**
 * Returns 0 when leagueId is not positive, when no league row exists, or when the query fails.
 */
int getLeagueTypeID(int leagueId){
	int type=0;
	if(leagueId>0){
		try{
			 prepareDB();
			 Cursor cursor = dbLite.rawQuery("SELECT typeID" +					
					" FROM leagues" +
					" WHERE leagueID" +
					"="+leagueId, null);
		if (cursor != null) {				
			if (cursor.moveToFirst()) {
					type = cursor.getInt(cursor.getColumnIndex("typeID"));				
			}
			cursor.close();//close cursor
		}

		} catch(Exception mySqlException){
			Log.e("log_tag", "DatabaseHelper getLeagueTypeID: " +	mySqlException.toString());
		}
	}
	return type;
}
int getLeagueSort(int leagueId){
	int sort=0;
	if(leagueId>0){
		try{
			 prepareDB();
			 Cursor cursor = dbLite.rawQuery("SELECT sort" +					
					" FROM leagues" +
					" WHERE leagueID" +
					"="+leagueId, null);
		if (cursor != null) {				
			if (cursor.moveToFirst()) {
				sort = cursor.getInt(cursor.getColumnIndex("sort"));				
			}
			cursor.close();//close cursor
		}

		} catch(Exception mySqlException){
			Log.e("log_tag", "DatabaseHelper getLeagueSort: " +	mySqlException.toString());
		}
	}
	return sort;
}
void setTeamToFollow(int teamID,String teamName,int typeID,int countryID, boolean isFollow){
	prepareDB();
	// Team rows are keyed by the absolute ID, so -12 and 12 refer to the same row.
	int team= Math.abs(teamID);
	dbLite.beginTransaction();
	try {
		ContentValues values = new ContentValues();
		if(isTeamFollowing(team)>0){
			 //update
			values.put("isActive",(isFollow ? 1 : 0));
			// Passing -1 keeps the stored country on update. The insert branch stores countryID as
			// given.
			if(countryID>-1)
			   values.put("countryID",countryID);
           dbLite.update("myTeams", values, "teamID="+team, null);
		}
		else{
			//insert
			values.put("teamID",team);
			values.put("teamName",teamName);
			values.put("typeID",typeID);
			values.put("countryID",countryID);
			// Android stores the boolean as 1 or 0, which matches the isActive=1 filters in the
			// lookups.
			values.put("isActive",isFollow);
	        dbLite.insert("myTeams", null, values);
		}		
        dbLite.setTransactionSuccessful();
    } catch (Exception mySqlException) {
        Log.e("log_tag", "DatabaseHelper setTeamToFollow : " +
        		mySqlException.toString());
    }
	finally
	{
		  // If setTransactionSuccessful was not reached, this rolls back the update or insert.
		  dbLite.endTransaction();
	}
}
void updateTeamName(int teamID,String teamName){
	prepareDB();
	
	dbLite.beginTransaction();
	try {
		ContentValues values = new ContentValues();
		if(isTeamFollowing(teamID)>0){
			 values.put("teamName",teamName);
	           dbLite.update("myTeams", values, "teamID="+teamID, null);
		}
		dbLite.setTransactionSuccessful();
    } catch (Exception mySqlException) {
        Log.e("log_tag", "DatabaseHelper updateTeamName : " +
        		mySqlException.toString());
    }
	finally
	{
		  dbLite.endTransaction();
	}
}
/**
 * Returns 0 when no row exists, 1 when a row exists but is inactive, and 2 when it is active.
 * Callers test >0 to mean "a row exists".
 */
int isTeamFollowing(int teamID){
	prepareDB();
	int follow=0;
	try{
	// The ID is made positive so it matches the positive IDs that setTeamToFollow stores.
	Cursor cursor = dbLite.rawQuery("SELECT isActive FROM myTeams WHERE teamID"+
	"="+Math.abs(teamID), null);
	if (cursor != null) {				
		if (cursor.moveToFirst()) {
			follow=1;//in teams table but is not active
			if(cursor.getInt(0)==1)
				follow=2;
		}
		cursor.close();//close cursor
	}
	else
		follow=0;
	}
	catch (Exception ex) {
		Log.e("log_tag", "DatabaseHelper isTeamFollowing: " + ex.toString());
	}
	return follow;
}
void removeTeamFollow(int teamID){
	prepareDB();
	
	dbLite.beginTransaction();
	try {
		  dbLite.execSQL("DELETE FROM myTeams WHERE teamID="+Math.abs(teamID) );
	      dbLite.setTransactionSuccessful();
	  } catch (Exception mySqlException) {
	      Log.e("log_tag", "DatabaseHelper removeTeamFollow myTvGuides: " + 
	    		  mySqlException.toString());
	  }
	finally
	{
		  dbLite.endTransaction();
	}
}
/**
 * Returns the distinct positive country IDs as a comma list, for example "3,7", or "" when there
 * are none. The flag chooses myLeagues instead of myTeams.
 */
String getFollowCountrieIDs(boolean isLeagues){
	prepareDB();
	String countries="";
	String table="myTeams";
	if(isLeagues)
		table="myLeagues";
	try{
	// GROUP BY returns each country once. Inactive rows are included.
	Cursor cursor = dbLite.rawQuery("SELECT countryID" +					
			" FROM "+table+
			" GROUP BY countryID" , null);
	if (cursor != null) {				
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				int id= cursor.getInt(0);
				if(id>0){
				if(countries!="")
					countries+=",";
					countries+=id ;
				}
				cursor.moveToNext();
			}				
		}
		cursor.close();//close cursor
	}

	} catch(Exception mySqlException){
		Log.e("log_tag", "DatabaseHelper getFollowCountrieIDs: " +	mySqlException.toString());
	}
	return countries;
}
/**
 * Returns only active teams, for example "12,45", or "" when there are none.
 */
String getFollowTeams(){
	prepareDB();
	String teams="";
	try{
	Cursor cursor = dbLite.rawQuery("SELECT teamID" +					
			" FROM myTeams" +
			" WHERE isActive" +
			"=1", null);
	if (cursor != null) {				
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				int team= cursor.getInt(0);
				if(team>0){
				if(teams!="")
					teams+=",";
					teams+=team;
				}
				cursor.moveToNext();
			}				
		}
		cursor.close();//close cursor
	}

	} catch(Exception mySqlException){
		Log.e("log_tag", "DatabaseHelper getFollowTeams: " +	mySqlException.toString());
	}
	return teams;
}
/**
 * Counts every followed row, inactive ones included.
 */
int getFollowTeamsCount(){
	prepareDB();
	int count=0;
	try{
	Cursor cursor = dbLite.rawQuery("SELECT Count(teamID)" +					
			" FROM myTeams",null);
	if (cursor != null) {				
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();//close cursor
	}

	} catch(Exception mySqlException){
		Log.e("log_tag", "DatabaseHelper getFollowTeamsCount : " +	mySqlException.toString());
	}
	return count;
}
//leagues
void setLeagueToFollow(int leagueid,boolean isFollow){
	prepareDB();
	int league= Math.abs(leagueid);
	dbLite.beginTransaction();
	try {
		ContentValues values = new ContentValues();
		// The country is read before branching because both the update and the insert use it.
		int countryID=getLeagueCountryID(league);
		if(isLeagueFollowing(league)>0){
			 //update
			values.put("isActive",(isFollow ? 1 : 0));
			if(countryID>-1)
			   values.put("countryID",countryID);
           dbLite.update("myLeagues", values, "leagueID="+league, null);
		}
		else{
			//insert
			values.put("leagueID",league);
			// Name, type and sort are copied from the leagues table into the follow row when the
			// row is created.
			values.put("leagueName",getLeagueName(league));
			values.put("typeID",getLeagueTypeID(league));
			values.put("sort",getLeagueSort(league));
			values.put("countryID",countryID);
			values.put("isActive",isFollow);
	        dbLite.insert("myLeagues", null, values);
		}		
        dbLite.setTransactionSuccessful();
    } catch (Exception mySqlException) {
        Log.e("log_tag", "DatabaseHelper setLeagueToFollow : " +
        		mySqlException.toString());
    }
	finally
	{
		  dbLite.endTransaction();
	}
}
int isLeagueFollowing(int leagueID){
	prepareDB();
	int follow=0;
	try{
	Cursor cursor = dbLite.rawQuery("SELECT isActive FROM myLeagues WHERE leagueID"+
	"="+Math.abs(leagueID), null);
	if (cursor != null) {				
		if (cursor.moveToFirst()) {
			follow=1;//in leagues table but is not active
			if(cursor.getInt(0)==1)
				follow=2;
		}
		cursor.close();//close cursor
	}
	else
		follow=0;
	}
	catch (Exception ex) {
		Log.e("log_tag", "DatabaseHelper isLeagueFollowing: " + ex.toString());
	}
	return follow;
}
void removeLeagueFollow(int leagueID){
	prepareDB();	
	dbLite.beginTransaction();
	try {
		  dbLite.execSQL("DELETE FROM myLeagues WHERE leagueID="+Math.abs(leagueID) );
	      dbLite.setTransactionSuccessful();
	  } catch (Exception mySqlException) {
	      Log.e("log_tag", "DatabaseHelper removeLeagueFollow myTvGuides: " + 
	    		  mySqlException.toString());
	  }
	finally
	{
		  dbLite.endTransaction();
	}
}
/**
 * Returns only active leagues as a comma list, or "" when there are none.
 */
String getFollowLeagues(){
	prepareDB();
	String Leagues="";
	try{
	Cursor cursor = dbLite.rawQuery("SELECT leagueID" +					
			" FROM myLeagues" +
			" WHERE isActive" +
			"=1", null);
	if (cursor != null) {				
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				int league= cursor.getInt(0);
				if(league>0){
				if(Leagues!="")
					Leagues+=",";
					Leagues+=league;
				}
				cursor.moveToNext();
			}				
		}
		cursor.close();//close cursor
	}

	} catch(Exception mySqlException){
		Log.e("log_tag", "DatabaseHelper getFollowLeagues: " +	mySqlException.toString());
	}
	return Leagues;
}
int getFollowLeaguesCount(){
	prepareDB();
	Cursor cursor = dbLite.rawQuery("SELECT Count(leagueID)" +					
			" FROM myLeagues",null);
	int count=0;
	if (cursor != null) {				
		if (cursor.moveToFirst()) {
			count=cursor.getInt(0);
		}
		cursor.close();//close cursor
	}

	return count;
}
/**
 * Returns false when the category row is missing or eventWithGames is not positive.
 */
boolean canTypeHaveGames(int type){
	prepareDB();
	boolean canHave=false;
	try{
	Cursor cursor = dbLite.rawQuery("SELECT eventWithGames"+
	" FROM categories WHERE catID"+
	"="+type, null);
	if (cursor != null) {				
		if (cursor.moveToFirst()) {
			if(cursor.getInt(0)>0)
				canHave= true;
		}
		cursor.close();//close cursor
	}
	}
	catch (Exception ex) {
		Log.e("log_tag", "DatabaseHelper canTypeHaveGames: " + ex.toString());
	}
	return canHave;
}

}
