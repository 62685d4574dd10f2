package solrator.mobile2ds.com;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Both values are read from ActIntro when this class loads. Raising dbVer is what makes
	 * SQLiteOpenHelper call onUpgrade on existing installs.
	 */
	private static final String DATABASE_NAME = ActIntro.dbName;
	
	private static final int DATABASE_VERSION = ActIntro.dbVer;
	
	
	private SQLiteDatabase dbLite;
	
	private Context m_ctx = null;
	
	public DatabaseHelper(Context context) {
        // A null factory makes SQLite use its default Cursor type.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        m_ctx = context;
    }
	
	//--- Open the database ---------------------------
	public void open() throws SQLException {
		// getWritableDatabase may run onCreate or onUpgrade before it returns, so the first call
		// can be slow and should not be made on the UI thread.
		dbLite = this.getWritableDatabase();
    }
	
	public void prepareDB() throws SQLException
	{
		// This reopens only when there is no handle yet or the previous one was closed. Otherwise
		// the existing handle is kept.
		if ((dbLite == null) || !dbLite.isOpen())
		{
			dbLite = this.getWritableDatabase();
		}
	}
	
	/**
	 * tableName is pasted into the SQL text, not bound, so it must be a plain table name. Any
	 * error, such as a missing table, is logged and reported as empty (true).
	 */
	public boolean testIfTableIsEmpty(String tableName, SQLiteDatabase sqliteDB)
	{
		boolean isEmpty = true;
		try
		{
			Cursor cu = sqliteDB.rawQuery("SELECT COUNT(*) FROM " + tableName, null);
			if (cu != null)
			{
				// COUNT(*) always yields exactly one row, so when the query succeeds this reads
				// the count.
				if (cu.moveToFirst()==true)
				{
					isEmpty = (cu.getInt(0)==0);
				}
				cu.close();
			}
		}
		catch (Exception ex)
		{
			Log.e("log_tag", "DatabaseHelper testIfTableIsEmpty: " + ex.toString());
		}
		return isEmpty;
	}
	
	/**
	 * If the table is missing or the query fails, this returns false. The caller then tries the
	 * ALTER, which throws and is caught there.
	 */
	private boolean existsColumnInTable(SQLiteDatabase inDatabase, String inTable, String columnToCheck) 
	{
		Cursor mCursor = null;
		try 
		{
			// Query no rows, only the column names are needed
			mCursor = inDatabase.rawQuery("SELECT * FROM " + inTable + " LIMIT 0", null);

			// getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1
			if (mCursor.getColumnIndex(columnToCheck) != -1)
				return true;
			else
				return false;

		} 
		catch (Exception Exp) 
		{
			// Some error occurred?
			return false;
		} 
		finally 
		{
			if (mCursor != null) 
				mCursor.close();
		}
	}

	//--- Creates missing tables, columns and indexes ---------
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Every failure in the upgrade is only logged, never rethrown. SQLiteOpenHelper therefore
		// still records the new version, so a partial upgrade is not retried until the version is
		// raised again.
		try
		{
			//--- Create the LastEvent table ---
			String sqlCmd = "CREATE TABLE if not exists lastEvent (" + 
						        "eventID int(11), " +
						        "eventJSON TEXT, " +
						        "PRIMARY KEY (eventID))";
	    	db.execSQL(sqlCmd);
	    	
	    	//--- Create the Reminders table ---
	    	sqlCmd = "CREATE TABLE if not exists reminders (" + 
	    			       "_id INTEGER PRIMARY KEY AUTOINCREMENT,  " +
	    				   "stationTitle varchar(255), " +
	    				   "stationText varchar(255), " +
	    				   "uniqueID varchar(255), " +
	    				   "remindDate DATETIME, " +
	    				   "execDate DATETIME, " +
	    				   "gameLength int(11), " +
	    				   "dateDelay int(11), " +
	    				   "stationID int(11),  " +
	    				   "sportType int(11), " +
	    				   "	 " +
	    				   "gameID int(11), " +   
	    				   "leagueID int(11), " +
	    				   "hasLeagueLadder int(11)   " +
	    				   ");";
	    	db.execSQL(sqlCmd);
	    	
	    	//--- Create the Categories table ---
	    	sqlCmd = "CREATE TABLE if not exists categories(" + 
	    			       "catID int(11), " +
	    				   "canFollowLeague int(11), " +
	    			       "canFollowTeam int(11), " +
	    				   "eventWithGames int(11), " +
	    			       "catName varchar(255), " +
	    			       "catNameEng varchar(255), " +
	    			       
	    			       "newsOrder int(11), " +
	    			       "twitterUrl varchar(255), " +
	    			       "twitterID varchar(255), " +
	    			       "tweeting int(11), " +
	    			       
	    			       "PRIMARY KEY (catID));";
			db.execSQL(sqlCmd);
	    	
			//--- Create the TV Stations table ---
			sqlCmd = "CREATE TABLE if not exists tvStations(" + 
					       "stationID int(11), " +
					       "stationName varchar(255), " +
					       "PRIMARY KEY (stationID));";
			db.execSQL(sqlCmd);
			
			//--- Create the Watched table ---
			sqlCmd = "CREATE TABLE if not exists watched (" + 
				       "movieID int(11), " +
				       "PRIMARY KEY (movieID));";
			db.execSQL(sqlCmd);

			//--- Create the WatchedStats table ---
			sqlCmd = "CREATE TABLE if not exists watchedStats (" + 
				       "movieID int(11), " +
				       "PRIMARY KEY (movieID));";
			db.execSQL(sqlCmd);

			//--- Create the sites table ---
			sqlCmd = "CREATE TABLE if not exists sites (" +
	    			       "siteID int(11), " +
	    				   "siteName varchar(256), " +  
	    			       "PRIMARY KEY (siteID))";
	    	db.execSQL(sqlCmd);

			//--- Create the videoSites table ---
			sqlCmd = "CREATE TABLE if not exists videoSites (" +
	    			       "siteID int(11), " +
	    				   "siteName varchar(256), " +  
	    			       "PRIMARY KEY (siteID))";
	    	db.execSQL(sqlCmd);
	    	
			//--- Create the MyTvGuides table ---
			sqlCmd = "CREATE TABLE if not exists myTvGuides(" + 
					       "guideUID int(11), " +
					       "uniqueID varchar(255), " +
					       "execDate DATETIME, " +
					       "PRIMARY KEY (guideUID))";
			db.execSQL(sqlCmd);
			
	    	//--- Create the User table ---
	    	sqlCmd = "CREATE TABLE if not exists user(" +
	    			       "userID int(11)," +
	    				   "avatar varchar(255), " +
	    			       "username varchar(255), " +
	    			       "firstname varchar(255), " +
	    			       "lastname varchar(255), " +
	    			       "notes varchar(255), " +    
	    			       "email varchar(255), " +
	    			       "gender int(11), " +
	    			       
	    			       "PRIMARY KEY (userID));";
			db.execSQL(sqlCmd);
			
			//--- Create the Leagues table ---
	    	sqlCmd = "CREATE TABLE if not exists leagues (" +
	    			       "leagueID int(11), " +
	    				   "name varchar(256), " +
	    			       "typeID int(11), " + 
	    			       "status int(11), " +
	    				   "countryID int(11), " +                  
	    				   "groupType int(11), " +
	    			       "sort int(11), " +
	    			       "PRIMARY KEY (leagueID))";
	    	db.execSQL(sqlCmd);
	    	
	    	//--- Create the MyTeams table ---
	    	sqlCmd = "CREATE TABLE if not exists myTeams (" +
	    			       "teamID int(11), " +
	    				   "teamName varchar(255), " +
	    			       "typeID int(11), " + 
	    				   "countryID int(11), " +  
	    				   "isActive int(11), " + 
	    				   " " +
	    				   "sort int(11), " +
	    				   
	    			       "PRIMARY KEY (teamID))";
	    	db.execSQL(sqlCmd);
			
	    	//--- Create the MyLeagues table ---
	    	sqlCmd = "CREATE TABLE if not exists myLeagues (" +
	    			       "leagueID int(11), " +
	    				   "leagueName varchar(255), " +
	    				   "typeID int(11), " +
	    				   "countryID int(11), " +
	    				   "isActive int(11), " +  
	    				   " " +
	    				   "sort int(11), " +
	    				   
	    			       "PRIMARY KEY (leagueID))";
	    	db.execSQL(sqlCmd);
	    	
			//--- Create the Team Countries table ---
			sqlCmd = "CREATE TABLE if not exists teamCountries (" +
					       "countryID int(11), " +
						   "masterCountryID int(11), " +
					       "name varchar(255), " + 
						   "name1 varchar(255), " +
						   "code varchar(10), " +
					       "sort int(11), " +
					       "PRIMARY KEY (countryID));";
			db.execSQL(sqlCmd);
	    	
	    	//--- Create the Teams table ---
	    	sqlCmd = "CREATE TABLE if not exists teams (" +
	    			       "teamID int(11), " +
	    				   "name varchar(255), " +
	    			       "typeID int(11), " +
	    				   "countryID int(11), " +
	    				   "isNational int(11), " +
	    				   "sort int(11), " +
	    				   
	    			       "PRIMARY KEY (teamID))";
	    	db.execSQL(sqlCmd);
	    	
			//--- Create the TypesAll table ---
			sqlCmd = "CREATE TABLE if not exists typesAll(" + 
					       "typeID int(11), " +
					       "ukID int(11), " +
					       "usaID int(11), " +
					       "ausID int(11), " +
					       "deID int(11), " +
					       "name varchar(255), " +
					       "PRIMARY KEY (typeID));";
			db.execSQL(sqlCmd);
			
			// The column checks let these ALTERs run on both old and fresh tables without a
			// duplicate-column error. One failure here skips the remaining ALTERs in this block
			// but not the block after it.
			try
			{
				//-------------------------------------------------------
				//---------- Additions to the reminders table -----------
				//-------------------------------------------------------
				
				if (!existsColumnInTable(db, "reminders", "gameID"))
				{
					// The CREATE TABLE for reminders above already has gameID, leagueID and
					// hasLeagueLadder. These ALTERs matter only for tables created by an earlier
					// schema.
					sqlCmd = "ALTER TABLE reminders ADD COLUMN gameID int(11);";
			    	db.execSQL(sqlCmd);
				}
				
				if (!existsColumnInTable(db, "reminders", "leagueID"))
				{
					sqlCmd = "ALTER TABLE reminders ADD COLUMN leagueID int(11);";
			    	db.execSQL(sqlCmd);
				}
				

				if (!existsColumnInTable(db, "reminders", "hasLeagueLadder"))
				{
					sqlCmd = "ALTER TABLE reminders ADD COLUMN hasLeagueLadder int(11);";
			    	db.execSQL(sqlCmd);
				}
				
				//-------------------------------------------------------
				//---------- Additions to the categories table ----------
				//-------------------------------------------------------
				if (!existsColumnInTable(db, "categories", "canFollowLeague"))
				{
					sqlCmd = "ALTER TABLE categories ADD COLUMN canFollowLeague int(11);";
			    	db.execSQL(sqlCmd);
				}

				if (!existsColumnInTable(db, "categories", "canFollowTeam"))
				{
					sqlCmd = "ALTER TABLE categories ADD COLUMN canFollowTeam int(11);";
			    	db.execSQL(sqlCmd);
				}

				if (!existsColumnInTable(db, "teamCountries", "isContinent"))
				{
					sqlCmd = "ALTER TABLE teamCountries ADD COLUMN isContinent int(11);";
			    	db.execSQL(sqlCmd);
				}
		    	
			}
			catch (Exception ex)
			{
				Log.e("log_tag", "DatabaseHelper ALTER TABLE reminders: " + ex.toString());
			}
			
			
			//-------------------------------------------------------
			//---------- Additions to the categories table ----------
			//-------------------------------------------------------
			try
			{
				if (!existsColumnInTable(db, "categories", "eventWithGames"))
				{
					sqlCmd = "ALTER TABLE categories ADD COLUMN eventWithGames int(11);";
			    	db.execSQL(sqlCmd);
				}
			}
			catch (Exception ex)
			{
				Log.e("log_tag", "DatabaseHelper ALTER TABLE eventWithGames: " + ex.toString());
			}
			
			
			//--- Create the index in the Reminders table ---
	    	sqlCmd = "CREATE INDEX if not exists myIndexDateRemind1 on reminders(uniqueID);";
	    	db.execSQL(sqlCmd);
	    	
	    	sqlCmd = "CREATE INDEX if not exists myIndexDateRemind2 on reminders(execDate);";
	    	db.execSQL(sqlCmd);
	    	
	    	sqlCmd = "CREATE INDEX if not exists myIndexDateRemind3 on reminders(remindDate);";
	    	db.execSQL(sqlCmd);
	    	
	    	//--- Create the index in the MyTvGuides table ---
	    	sqlCmd = "CREATE INDEX if not exists myIndexName1 on myTvGuides(uniqueID);";
	    	db.execSQL(sqlCmd);
	    	
	    	sqlCmd = "CREATE INDEX if not exists myIndexName2 on myTvGuides(execDate);";
	    	db.execSQL(sqlCmd);
	    	
	    	//--- Create the index in the MyTeams table ---
	    	sqlCmd = "CREATE INDEX if not exists myTypeID on myTeams(typeID);";
	    	db.execSQL(sqlCmd);

	    	//--- Create the index in the MyLeagues table ---
	    	sqlCmd = "CREATE INDEX if not exists myLeagueTypeID on myLeagues(typeID);";
	    	db.execSQL(sqlCmd);
	    	
	    	//--- Create the index in the Team Countries table ---
	    	sqlCmd = "CREATE INDEX if not exists myTeamsSort on teamCountries(sort);";
	    	db.execSQL(sqlCmd);

	    	//--- Create the index in the Teams table ---
	    	sqlCmd = "CREATE INDEX if not exists teamsType on teams(typeID);";
	    	db.execSQL(sqlCmd);
	    	
	    	sqlCmd = "CREATE INDEX if not exists teamsCountry on teams(countryID);";
	    	db.execSQL(sqlCmd);
	    	
	    	sqlCmd = "CREATE INDEX if not exists teamsNational on teams(isNational);";
	    	db.execSQL(sqlCmd);
	    	
	    	sqlCmd = "CREATE INDEX if not exists teamsSort on teams(sort);";
	    	db.execSQL(sqlCmd);
	    	
	    	//--- Create the index in the TypesAll table ---
	    	sqlCmd = "CREATE INDEX if not exists typesUK on typesAll(ukID);";
	    	db.execSQL(sqlCmd);
	    	
	    	sqlCmd = "CREATE INDEX if not exists typesUSA on typesAll(usaID);";
	    	db.execSQL(sqlCmd);
	    	
	    	sqlCmd = "CREATE INDEX if not exists typesAUS on typesAll(ausID);";
	    	db.execSQL(sqlCmd);
	    	
	    	sqlCmd = "CREATE INDEX if not exists typesDE on typesAll(deID);";
	    	db.execSQL(sqlCmd);

	    	//--- Create the index of isContinent in the Team Countries table ---
	    	sqlCmd = "CREATE INDEX if not exists myIsContinent on teamCountries(isContinent);";
	    	db.execSQL(sqlCmd);
	    	
			//--- Favorites table ---
			sqlCmd = "CREATE TABLE if not exists favorites (" +
			               "stationID int(11), " +
			               "PRIMARY KEY (stationID));";
			db.execSQL(sqlCmd);
			
			Cursor curTable;
			curTable = db.rawQuery("SELECT * FROM favorites", null);
			if (curTable == null)
			{
			   // onUpgrade already runs inside the helper's transaction, so this one is nested.
			   // Ending it without setTransactionSuccessful rolls back these inserts and marks the
			   // enclosing transaction as failed.
			   db.beginTransaction();
			   try
			   {
				   // One ContentValues is reused; each put replaces stationID before the next
				   // insert. A duplicate stationID makes insert return -1 instead of throwing.
				   ContentValues values = new ContentValues();
				   
				   values.put("stationID", 1);
				   db.insert("favorites", null, values);
				   values.put("stationID", 7);
				   db.insert("favorites", null, values);
				   values.put("stationID", 8);
				   db.insert("favorites", null, values);
				   values.put("stationID", 14);
				   db.insert("favorites", null, values);
				   
				   //--- Default stations that depend on the server application ---
				   switch (ActIntro.serverAppID)
				   {
					   case 1:
						   values.put("stationID", 2);
						   db.insert("favorites", null, values);
						   values.put("stationID", 3);
						   db.insert("favorites", null, values);
						   values.put("stationID", 4);
						   db.insert("favorites", null, values);
						   values.put("stationID", 6);
						   db.insert("favorites", null, values);
						   values.put("stationID", 9);
						   db.insert("favorites", null, values);
						   break;
						   
					   case 2:
						   values.put("stationID", 10);
						   db.insert("favorites", null, values);
						   values.put("stationID", 13);
						   db.insert("favorites", null, values);
						   values.put("stationID", 15);
						   db.insert("favorites", null, values);
						   values.put("stationID", 18);
						   db.insert("favorites", null, values);
						   values.put("stationID", 21);
						   db.insert("favorites", null, values);
						   values.put("stationID", 28);
						   db.insert("favorites", null, values);
						   break;
						   
					   case 3:
						   values.put("stationID", 10);
						   db.insert("favorites", null, values);
						   values.put("stationID", 15);
						   db.insert("favorites", null, values);
						   values.put("stationID", 18);
						   db.insert("favorites", null, values);
						   values.put("stationID", 20);
						   db.insert("favorites", null, values);
						   values.put("stationID", 21);
						   db.insert("favorites", null, values);
						   values.put("stationID", 23);
						   db.insert("favorites", null, values);
						   break;
						   
					   case 4:
						   values.put("stationID", 4);
						   db.insert("favorites", null, values);
						   values.put("stationID", 5);
						   db.insert("favorites", null, values);
						   values.put("stationID", 6);
						   db.insert("favorites", null, values);
						   values.put("stationID", 10);
						   db.insert("favorites", null, values);
						   break;
				   }
				   
				   db.setTransactionSuccessful();
			   }
			   catch (Exception ex)
			   {
				   Log.e("log_tag", "DatabaseHelper ALTER TABLE favorites: " + ex.toString());
			   }
			   finally
			   {
				   db.endTransaction();
			   }
			}
			
	    	//--- Add always the Team Countries, categories, and tv stations, etc. ---
			//============ Team Countries ===========
			addTeamCountries(db);
			//============ Categories ===========
			addCategories(db, false);
			//============ TV Stations ===========
			addStations(db);
			//============ New Channels ===========
			setNewChannelsAsChecked(db);
			//============ Types ===========
			addTypesAll(db);
			
			
			//-------------------------------------------
			//------- Fix for categories names at least for some -- 
			//-------------------------------------------
			if (DATABASE_VERSION >= 60)
			{
				//--- Fix the MMA category name ---
				ContentValues values = new ContentValues();
				// The MMA category has a different catID for each serverAppID. This runs after
				// addCategories, so these names overwrite whatever was written there. An unknown
				// serverAppID changes nothing.
				switch (ActIntro.serverAppID)
				  {
					 case 1:
						values.put("catName", "MMA");
						values.put("catNameEng", "MMA");
						db.update("categories", values, "catID=27", null);
						break;
						
					 case 2:
						values.put("catName", "MMA");
						values.put("catNameEng", "MMA");
						db.update("categories", values, "catID=31", null);
						break;
					
					case 3:
						values.put("catName", "MMA");
						values.put("catNameEng", "MMA");
						db.update("categories", values, "catID=29", null);
						break;
					
					case 4:
						values.put("catName", "MMA");
						values.put("catNameEng", "MMA");
						db.update("categories", values, "catID=24", null);
						break;
				  }
			}

		}
		catch (Exception ex)
		{
			Log.e("log_tag", "DatabaseHelper onUpgrade: " + ex.toString());
		}
	}
	
}
