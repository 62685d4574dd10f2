/*
 * Creates and migrates the app's SQLite schema through the SQLiteOpenHelper callbacks, seeds it
 * from hard-coded lists and JSON assets, and serves reads and writes for reminders, favourite
 * stations, saved guide entries, categories, sport-type mappings, leagues, teams and followed
 * items. onCreate builds every table and index and seeds them, and onUpgrade reruns most of the
 * same seeding routines, so stations, team countries, categories and type mappings are refreshed
 * whenever the version rises. Runtime methods share the one dbLite handle: many open it lazily
 * through prepareDB, while the reminder, last-event and guide-favourite methods use it as it is,
 * so open() or prepareDB must have run first. Methods that take an SQLiteDatabase write through
 * that handle, so they also work inside a callback's transaction before dbLite exists. Lookups
 * return comma-joined ID strings, cursors already on their first row, or defaults such as 0, -1,
 * "" and null when nothing is found or a query fails.
 */
package solrator.mobile2ds.com;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.util.Pair;
import android.util.Log;

import com.google.gson.Gson;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the local SQLite schema once per install and seeds it with default favourites, countries,
 * categories, stations, types and followed teams and leagues.
 *
 * Seeds the myLeagues and myTeams tables with predefined rows when they are empty, each batch
 * inside one transaction.
 *
 * Wraps one open database that every instance method except fillPredefinedMyLeagues uses, so those
 * methods assume it is already open.
 *
 * This SQLiteOpenHelper subclass fills the tvStations table. addStations writes through the
 * SQLiteDatabase it is given, so the caller decides which connection is used and whether an outer
 * transaction encloses the rows. ActIntro.serverAppID must already hold the intended app ID when
 * addStations is called, because it is read during the call.
 *
 * Helper for the app's SQLite tables. Methods that take an SQLiteDatabase work on that handle. The
 * others use dbLite, which most of them open through prepareDB(). Failures are logged and turned
 * into a default result: false, 0, "" or null.
 *
 * Keeps the follow lists for teams (myTeams) and leagues (myLeagues) and reads league and category
 * data. Each method calls prepareDB before it touches dbLite. Most methods log exceptions and
 * return a default value instead of throwing.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Read once when the class is initialised. SQLiteOpenHelper opens or creates the database file
	 * under this name on the first getWritableDatabase call.
	 */
	private static final String DATABASE_NAME = ActIntro.dbName;
	
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file: a file with no version
	 * triggers onCreate, and a lower stored version triggers onUpgrade. onUpgrade also tests this
	 * value against 60 before renaming one category.
	 */
	private static final int DATABASE_VERSION = ActIntro.dbVer;
	
	
    /**
     * Used by the methods outside onCreate. fillCountryPredefinedMyTeams reads it only after
     * prepareDB() has run.
     *
     * Read by fillCountryPredefinedMyLeagues after its prepareDB() call; fillPredefinedMyTeams
     * uses its own parameter instead.
     */
	private SQLiteDatabase dbLite;
	
	/**
	 * Needed by addCategories, addTypesAll and addTeamCountries to open JSON assets, and by
	 * getCategoryNameFull to read string resources. onCreate and onUpgrade call those routines, so
	 * the constructor sets this before any database open can run them.
	 */
	private Context m_ctx = null;
	
	public DatabaseHelper(Context context) {
        // A null cursor factory makes SQLite use its default cursors. Nothing is opened here; the
        // file is created or upgraded on the first getWritableDatabase call made by open or
        // prepareDB.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        m_ctx = context;
    }
	
	//--- Open the database ---------------------------
	public void open() throws SQLException {
		// Asks the helper for a writable handle every time and keeps it in dbLite; the first call
		// may run onCreate or onUpgrade. SQLiteOpenHelper hands back its cached handle when one is
		// still open, so repeated calls do not reopen the file.
		dbLite = this.getWritableDatabase();
    }
	
	public void prepareDB() throws SQLException
	{
		// Reopens only when the handle was never set or has since been closed, so the many lookups
		// that call this first pay almost nothing once the database is open. Methods that skip
		// this call, such as the reminder and guide-favourite ones, depend on an earlier open or
		// prepareDB.
		if ((dbLite == null) || !dbLite.isOpen())
		{
			dbLite = this.getWritableDatabase();
		}
	}
	
	/**
	 * Counts the table's rows on the given handle. The result starts as true and changes only when
	 * a count row is read, so a failing query, for example one naming an unknown table, reports
	 * the table as empty and lets the seeding methods go on to insert defaults. tableName is
	 * concatenated into the SQL, so it must be a plain table name.
	 */
	public boolean testIfTableIsEmpty(String tableName, SQLiteDatabase sqliteDB)
	{
		boolean isEmpty = true;
		try
		{
			Cursor cu = sqliteDB.rawQuery("SELECT COUNT(*) FROM " + tableName, null);
			if (cu != null)
			{
				if (cu.moveToFirst()==true)
				{
					// A count of 0 gives true; a count of 1 or more gives false.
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
	 * Checks the column list of a zero-row query instead of reading SQLite's schema tables. Any
	 * exception, such as a missing table, yields false, so onUpgrade then attempts the ALTER
	 * TABLE. The finally block closes the cursor on every path, including both early returns.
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
		
		// The steps are written to be rerun: tables and indexes use if not exists and the added
		// columns are each guarded by existsColumnInTable, so the method works whatever the stored
		// version was and does not read oldVersion or newVersion. After the schema steps it
		// refills team countries, categories, stations and type mappings and calls
		// setNewChannelsAsChecked. Anything thrown outside the two inner try blocks jumps to the
		// final catch and skips every remaining step, reseeding included.
		try
		{
			//--- Create the LastEvent table ---
			String sqlCmd = "CREATE TABLE if not exists lastEvent (" + 
						        "eventID int(11), " +
						        "eventJSON TEXT, " +
						        "PRIMARY KEY (eventID))";
	    	// lastEvent holds the single serialized event written by storeEventToDB under eventID
	    	// 1.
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
	    	// reminders uses an INTEGER PRIMARY KEY AUTOINCREMENT _id, which is SQLite's rowid
	    	// alias; addReminder reads the new value back through last_insert_rowid. The other
	    	// tables declare int(11) keys, which SQLite treats as ordinary columns with integer
	    	// affinity rather than rowid aliases.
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
			// SQLite ignores the lengths in varchar(255) and int(11); only the type affinity
			// counts, so longer names are stored unchanged and int values are not limited to
			// eleven digits.
			db.execSQL(sqlCmd);
	    	
			//--- Create the TV Stations table ---
			sqlCmd = "CREATE TABLE if not exists tvStations(" + 
					       "stationID int(11), " +
					       "stationName varchar(255), " +
					       "PRIMARY KEY (stationID));";
			// stationID is the key that addStations deletes and refills and that favorites and
			// getTvStations filter on.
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
			// execDate here is written by addGuideFavorite in yyyy-MM-dd HH:mm:ss and compared as
			// text by deleteOldGuideFavorites.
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
	    	// groupType and sort come from storeLeagues; getPickLeagueTree keeps only groupType 0
	    	// or above and orders by sort.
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
	    	// isActive holds 1 for an active follow and 0 for a paused one; isTeamFollowing turns
	    	// a row into 2 or 1 from this value.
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
	    	// Same layout as myTeams for leagues; setLeagueToFollow copies name, type, country and
	    	// sort here from the leagues table.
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
			// isContinent is absent from this statement; for a table created here, and for an
			// older one, the guarded ALTER below adds it. onCreate declares the column directly.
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
			// Each row maps one common typeID to one ID per server app; getLocalSportTypeID and
			// getAllSportTypeID translate between them.
			db.execSQL(sqlCmd);
			
			// The column additions have their own try so that a failing ALTER is logged and the
			// method still reaches the indexes and the reseeding, although a failure does stop the
			// remaining checks in this block. Each check runs before its ALTER because SQLite
			// rejects ADD COLUMN for a column that already exists.
			try
			{
				//-------------------------------------------------------
				//---------- Additions to the reminders table -----------
				//-------------------------------------------------------
				
				if (!existsColumnInTable(db, "reminders", "gameID"))
				{
					// Existing reminders get NULL in gameID, leagueID and hasLeagueLadder;
					// addReminder sets all three for new rows.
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
					// Rows already in categories get NULL in the new column until addCategories,
					// later in this method, updates them from the asset.
					sqlCmd = "ALTER TABLE categories ADD COLUMN canFollowLeague int(11);";
			    	db.execSQL(sqlCmd);
				}

				if (!existsColumnInTable(db, "categories", "canFollowTeam"))
				{
					sqlCmd = "ALTER TABLE categories ADD COLUMN canFollowTeam int(11);";
			    	db.execSQL(sqlCmd);
				}

				// Must run before the myIsContinent index further down; creating that index on a
				// missing column would throw into the outer catch and abort the rest of the
				// upgrade.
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
				// Kept in a separate try, so an exception in the block above does not prevent this
				// column from being added.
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
	    	// These index statements sit outside the inner try blocks, so an error in any of them
	    	// ends the upgrade in the outer catch before the reseeding runs.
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
	    	// Speeds up the typeID lookups on the follow tables; the names match the ones onCreate
	    	// uses, so if not exists skips them on databases created there.
	    	db.execSQL(sqlCmd);

	    	//--- Create the index in the MyLeagues table ---
	    	sqlCmd = "CREATE INDEX if not exists myLeagueTypeID on myLeagues(typeID);";
	    	db.execSQL(sqlCmd);
	    	
	    	//--- Create the index in the Team Countries table ---
	    	sqlCmd = "CREATE INDEX if not exists myTeamsSort on teamCountries(sort);";
	    	db.execSQL(sqlCmd);

	    	//--- Create the index in the Teams table ---
	    	sqlCmd = "CREATE INDEX if not exists teamsType on teams(typeID);";
	    	// teams gets four single-column indexes that match the typeID, countryID and
	    	// isNational filters used by testIfNationalTeamExists and the teamID lookups.
	    	db.execSQL(sqlCmd);
	    	
	    	sqlCmd = "CREATE INDEX if not exists teamsCountry on teams(countryID);";
	    	db.execSQL(sqlCmd);
	    	
	    	sqlCmd = "CREATE INDEX if not exists teamsNational on teams(isNational);";
	    	db.execSQL(sqlCmd);
	    	
	    	sqlCmd = "CREATE INDEX if not exists teamsSort on teams(sort);";
	    	db.execSQL(sqlCmd);
	    	
	    	//--- Create the index in the TypesAll table ---
	    	sqlCmd = "CREATE INDEX if not exists typesUK on typesAll(ukID);";
	    	// One index per app column because getAllSportTypeID and getAllSportFavoriteTypes
	    	// search by whichever of ukID, usaID, ausID or deID matches serverAppID.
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
			// Created here as well as in onCreate, so databases from before this table existed
			// gain it during an upgrade.
			db.execSQL(sqlCmd);
			
			Cursor curTable;
			curTable = db.rawQuery("SELECT * FROM favorites", null);
			curTable.close();
			if (curTable == null)
			{
			   db.beginTransaction();
			   try
			   {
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
				// Runs after addCategories has rewritten names from the asset, so these names
				// replace whatever the asset supplied. The test uses the current DATABASE_VERSION,
				// not oldVersion, so it repeats on every later upgrade as well. The row renamed
				// has a different catID in each server app's numbering, and a serverAppID outside
				// 1 to 4 changes nothing.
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
			// Exceptions end here instead of reaching SQLiteOpenHelper, so opening the database
			// does not fail because of a step above; the error is only logged.
			Log.e("log_tag", "DatabaseHelper onUpgrade: " + ex.toString());
		}
	}
	
	/**
	 * Called for a new database file inside the transaction SQLiteOpenHelper opens for it. It
	 * creates the full current schema directly, including the columns onUpgrade adds by ALTER and
	 * an index on tvStations.stationName that onUpgrade does not create, then seeds favourites,
	 * team countries, categories, stations, type mappings and the predefined followed teams and
	 * leagues. Each seeding step opens a transaction nested in that outer one; under Android's
	 * nesting rules, an inner transaction that ends without being marked successful makes the
	 * whole outer transaction roll back when it ends.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		try {
			
			db.execSQL("CREATE TABLE lastEvent (eventID int(11), eventJSON TEXT, PRIMARY KEY (eventID))");  
			db.execSQL("CREATE TABLE categories(catID int(11), canFollowLeague int(11), canFollowTeam int(11), eventWithGames int(11), catName varchar(255), catNameEng varchar(255), newsOrder int(11), twitterUrl varchar(255), twitterID varchar(255), tweeting int(11), PRIMARY KEY (catID));");  
			db.execSQL("CREATE TABLE tvStations(stationID int(11), stationName varchar(255), PRIMARY KEY (stationID));");  
			db.execSQL("CREATE TABLE watched (movieID int(11), PRIMARY KEY (movieID));");
			db.execSQL("CREATE TABLE watchedStats (movieID int(11), PRIMARY KEY (movieID));");
			// The extra spaces inside the concatenated strings mean nothing to SQLite; the
			// resulting column list matches the one onUpgrade builds for reminders.
			db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT,  stationTitle varchar(255), stationText varchar(255), uniqueID varchar(255), "
			                                  + "                                     remindDate DATETIME, execDate DATETIME, gameLength int(11), dateDelay int(11), stationID int(11), "
			                                  + " sportType int(11), "
	                                          + " 	                                 gameID int(11), leagueID int(11), hasLeagueLadder int(11)   );");
			db.execSQL("CREATE TABLE sites (siteID int(11), siteName varchar(256), PRIMARY KEY (siteID))");  
			db.execSQL("CREATE TABLE videoSites (siteID int(11), siteName varchar(256), PRIMARY KEY (siteID))");
			db.execSQL("CREATE TABLE myTvGuides(guideUID int(11), uniqueID varchar(255), execDate DATETIME, PRIMARY KEY (guideUID))");
			
			db.execSQL("CREATE TABLE leagues (leagueID int(11), name varchar(256), typeID int(11), status int(11), countryID int(11), groupType int(11), sort int(11), PRIMARY KEY (leagueID))");
			db.execSQL("CREATE TABLE myTeams (teamID int(11), teamName varchar(255), typeID int(11), countryID int(11), isActive int(11), sort int(11), PRIMARY KEY (teamID))"); 
			db.execSQL("CREATE TABLE myLeagues (leagueID int(11), leagueName varchar(255), typeID int(11), countryID int(11), isActive int(11),  sort int(11), PRIMARY KEY (leagueID))");
			// Declaring isContinent here lets the existsColumnInTable guard in onUpgrade find it
			// and skip the ALTER on databases created by this method.
			db.execSQL("CREATE TABLE teamCountries (countryID int(11), masterCountryID int(11),  isContinent int(11), name varchar(255), name1 varchar(255), code varchar(10), sort int(11), PRIMARY KEY (countryID));");  
			db.execSQL("CREATE TABLE teams (teamID int(11), name varchar(255), typeID int(11), countryID int(11), isNational int(11), sort int(11), PRIMARY KEY (teamID))");  
			db.execSQL("CREATE TABLE typesAll(typeID int(11), ukID int(11), usaID int(11), ausID int(11), deID int(11), name varchar(255), PRIMARY KEY (typeID));");  
			db.execSQL("CREATE TABLE user (userID int(11),avatar varchar(255), username varchar(255), firstname varchar(255), lastname varchar(255), notes varchar(255), email varchar(255), gender int(11), PRIMARY KEY (userID));");
			
			
			// This name index on tvStations exists only for databases created here; onUpgrade has
			// no matching statement.
			db.execSQL("CREATE INDEX myIndexName on tvStations(stationName);");  
			db.execSQL("CREATE INDEX myIndexDateRemind1 on reminders(uniqueID);");
			db.execSQL("CREATE INDEX myIndexDateRemind2 on reminders(execDate);");
			db.execSQL("CREATE INDEX myIndexDateRemind3 on reminders(remindDate);");
			db.execSQL("CREATE INDEX myIndexName1 on myTvGuides(uniqueID);");  
			db.execSQL("CREATE INDEX myIndexName2 on myTvGuides(execDate);");  
			db.execSQL("CREATE INDEX myTypeID on myTeams(typeID);");  
			db.execSQL("CREATE INDEX myLeagueTypeID on myLeagues(typeID);");  
			db.execSQL("CREATE INDEX myTeamsSort on teamCountries(sort);");
			db.execSQL("CREATE INDEX teamsType on teams(typeID);"); 
			db.execSQL("CREATE INDEX teamsCountry on teams(countryID);"); 
			db.execSQL("CREATE INDEX teamsNational on teams(isNational);");  
			db.execSQL("CREATE INDEX teamsSort on teams(sort);");  
			db.execSQL("CREATE INDEX typesUK on typesAll(ukID);");  
			db.execSQL("CREATE INDEX typesUSA on typesAll(usaID);");  
			db.execSQL("CREATE INDEX typesAUS on typesAll(ausID);");  
			db.execSQL("CREATE INDEX typesDE on typesAll(deID);");  
			db.execSQL("CREATE INDEX myIsContinent on teamCountries(isContinent);");
			 
			
			
			db.execSQL("CREATE TABLE if not exists favorites (stationID int(11), PRIMARY KEY (stationID));"); 
			// Favourites start with four station IDs shared by every server app plus a per-app
			// set, all in one transaction. For serverAppID 4 that gives eight rows: 1, 7, 8, 14,
			// 4, 5, 6 and 10; an ID outside 1 to 4 gets only the shared four.
			db.beginTransaction();
			 try {
				 
				 	// One ContentValues is reused because each row has a single key, and every put
				 	// overwrites the previous stationID.
				 	ContentValues cvTT = new ContentValues();
			        cvTT.put("stationID", 1);
			        db.insert("favorites", null, cvTT);
					cvTT.put("stationID", 7);
					db.insert("favorites", null, cvTT);
					cvTT.put("stationID", 8);
					db.insert("favorites", null, cvTT);
					cvTT.put("stationID", 14);
					db.insert("favorites", null, cvTT);
					
				 	switch(ActIntro.serverAppID){
				 		case 1:								 		
					        cvTT.put("stationID", 2);
					        db.insert("favorites", null, cvTT);
							cvTT.put("stationID", 3);
							db.insert("favorites", null, cvTT);
							cvTT.put("stationID", 4);
							db.insert("favorites", null, cvTT);							
							cvTT.put("stationID", 6);
							db.insert("favorites", null, cvTT);
							cvTT.put("stationID", 9);
							db.insert("favorites", null, cvTT);
							break;
						case 2:
							 cvTT.put("stationID", 10);
						     db.insert("favorites", null, cvTT);
							 cvTT.put("stationID", 13);
						     db.insert("favorites", null, cvTT);
							 cvTT.put("stationID", 15);
						     db.insert("favorites", null, cvTT);
							 cvTT.put("stationID", 18);
						     db.insert("favorites", null, cvTT);
							 cvTT.put("stationID", 21);
						     db.insert("favorites", null, cvTT);
							 cvTT.put("stationID", 28);
						     db.insert("favorites", null, cvTT);
							 break;
						case 3:
							 cvTT.put("stationID", 10);
						     db.insert("favorites", null, cvTT);
							 cvTT.put("stationID", 15);
						     db.insert("favorites", null, cvTT);
							 cvTT.put("stationID", 18);
						     db.insert("favorites", null, cvTT);
							 cvTT.put("stationID", 20);
						     db.insert("favorites", null, cvTT);
							 cvTT.put("stationID", 21);
						     db.insert("favorites", null, cvTT);
							 cvTT.put("stationID", 23);
						     db.insert("favorites", null, cvTT);
							 break;
						case 4:
							 cvTT.put("stationID", 4);
						     db.insert("favorites", null, cvTT);
							 cvTT.put("stationID", 5);
						     db.insert("favorites", null, cvTT);
							 cvTT.put("stationID", 6);
						     db.insert("favorites", null, cvTT);							
							 cvTT.put("stationID", 10);
						     db.insert("favorites", null, cvTT);
							 break;
				 		}	
			        	        
				 	db.setTransactionSuccessful();
			    } catch (Exception e) {
			        Log.e("log_tag", "DatabaseHelper ALTER TABLE favorites: "+ e.toString());
			    } finally {
			        db.endTransaction();
			    }
			 
			
			// Team countries, categories, stations and types are loaded first; the two follow
			// seeds after them read only serverAppID and their own tables.
			addTeamCountries(db);		 
			// true makes addCategories insert every asset entry without first checking for an
			// existing catID, which suits the empty table just created.
			addCategories(db, true);
			addStations(db);
			addTypesAll(db);
			// Both seeders are given the callback's db because dbLite is not assigned yet:
			// onCreate runs inside the first getWritableDatabase call, before open or prepareDB
			// can store its result.
			fillPredefinedMyTeams(db);
			fillPredefinedMyLeagues(db);

		} catch (Exception e) {
	        // Logged rather than thrown, so getWritableDatabase returns normally to the caller
	        // even when a step above failed.
	        Log.e("log_tag", "DatabaseHelper onCreate: "+ e.toString());
	    }
		
		
		
	}
	
	/**
	 * Seeds myTeams from one of three fixed lists chosen by currentCode, "AT", "CH" or any other
	 * value, and does nothing when myTeams already has rows, so existing follows are left alone.
	 * currentCode must not be null, because a switch on a null String throws NullPointerException.
	 * There is no catch: if anything throws, the transaction ends unmarked, endTransaction rolls
	 * back every row from this call and the exception reaches the caller.
	 */
	public void fillCountryPredefinedMyTeams(String currentCode){
		//predefined teams by country code: Austria, Switzerland, otherwise the default set
		prepareDB();
		if(testIfTableIsEmpty("myTeams", dbLite)){
			// All rows of the chosen list commit together, so a partly seeded table cannot result
			// from this call.
			dbLite.beginTransaction();
			try {	
				ContentValues cvTT = new ContentValues();
				// Java gives every case of one switch a single scope, which is why each case names
				// its ContentValues differently. Each row is built in its own ContentValues
				// holding exactly five keys, so the sort column stays NULL for these rows.
				switch(currentCode){
					case "AT":
						cvTT.put("teamID", 6);
						cvTT.put("teamName", "Manchester United");
						cvTT.put("typeID", 1);
						cvTT.put("countryID", 202);
						cvTT.put("isActive", 1);									 
						dbLite.insert("myTeams", null, cvTT);
				
						ContentValues cvFF = new ContentValues();
						cvFF.put("teamID", 1);
						cvFF.put("teamName", "Chelsea");
						cvFF.put("typeID", 1);
						cvFF.put("countryID", 202);
						cvFF.put("isActive", 1);									 
						dbLite.insert("myTeams", null, cvFF);
						
						ContentValues cvGG = new ContentValues();
						cvGG.put("teamID", 89);
						cvGG.put("teamName", "Bayern Munich");
						cvGG.put("typeID", 1);
						cvGG.put("countryID", 67);
						cvGG.put("isActive", 1);									 
						dbLite.insert("myTeams", null, cvGG);
					
						ContentValues cvSS = new ContentValues();
						cvSS.put("teamID", 94);
						cvSS.put("teamName", "Dortmund");
						cvSS.put("typeID", 1);
						cvSS.put("countryID", 67);
						cvSS.put("isActive", 1);									 
						dbLite.insert("myTeams", null, cvSS);						
					
						ContentValues cvDD = new ContentValues();
						cvDD.put("teamID", 213);
						cvDD.put("teamName", "Altach");
						cvDD.put("typeID", 1);
						cvDD.put("countryID", 12);
						cvDD.put("isActive", 1);									 
						dbLite.insert("myTeams", null, cvDD);			
					
						ContentValues cvAA = new ContentValues();
						cvAA.put("teamID", 214);
						cvAA.put("teamName", "Salzburg");
						cvAA.put("typeID", 1);
						cvAA.put("countryID", 12);
						cvAA.put("isActive", 1);									 
						dbLite.insert("myTeams", null, cvAA);
					
						ContentValues cvBB = new ContentValues();
						cvBB.put("teamID", 215);
						cvBB.put("teamName", "Sturm Graz");
						cvBB.put("typeID", 1);
						cvBB.put("countryID", 12);
						cvBB.put("isActive", 1);									 
						dbLite.insert("myTeams", null, cvBB);
				
						ContentValues cvCC = new ContentValues();
						cvCC.put("teamID", 223);
						cvCC.put("teamName", "Vienna Capitals");
						cvCC.put("typeID", 4);
						cvCC.put("countryID", 12);
						cvCC.put("isActive", 1);									 
						dbLite.insert("myTeams", null, cvCC);				

						ContentValues cvXX = new ContentValues();
						cvXX.put("teamID", 225);
						cvXX.put("teamName", "Salzburg");
						cvXX.put("typeID", 4);
						cvXX.put("countryID", 12);
						cvXX.put("isActive", 1);									 
						dbLite.insert("myTeams", null, cvXX);
						 
						break;
					// Shares its first four teams with the "AT" and default lists and adds five
					// with countryID 173.
					case "CH":
						ContentValues cvTT1 = new ContentValues();
						cvTT1.put("teamID", 6);
						cvTT1.put("teamName", "Manchester United");
						cvTT1.put("typeID", 1);
						cvTT1.put("countryID", 202);
						cvTT1.put("isActive", 1);									 
						dbLite.insert("myTeams", null, cvTT1);
				
						ContentValues cvFF1 = new ContentValues();
						cvFF1.put("teamID", 1);
						cvFF1.put("teamName", "Chelsea");
						cvFF1.put("typeID", 1);
						cvFF1.put("countryID", 202);
						cvFF1.put("isActive", 1);									 
						dbLite.insert("myTeams", null, cvFF1);
						
						ContentValues cvGG1 = new ContentValues();
						cvGG1.put("teamID", 89);
						cvGG1.put("teamName", "Bayern Munich");
						cvGG1.put("typeID", 1);
						cvGG1.put("countryID", 67);
						cvGG1.put("isActive", 1);									 
						dbLite.insert("myTeams", null, cvGG1);
					
						ContentValues cvSS1 = new ContentValues();
						cvSS1.put("teamID", 94);
						cvSS1.put("teamName", "Dortmund");
						cvSS1.put("typeID", 1);
						cvSS1.put("countryID", 67);
						cvSS1.put("isActive", 1);									 
						dbLite.insert("myTeams", null, cvSS1);						
					
						ContentValues cvDD1 = new ContentValues();
						cvDD1.put("teamID", 1059);
						cvDD1.put("teamName", "Basel");
						cvDD1.put("typeID", 1);
						cvDD1.put("countryID", 173);
						cvDD1.put("isActive", 1);									 
						dbLite.insert("myTeams", null, cvDD1);			
					
						ContentValues cvAA1 = new ContentValues();
						cvAA1.put("teamID", 1071);
						cvAA1.put("teamName", "Young Boys");
						cvAA1.put("typeID", 1);
						cvAA1.put("countryID", 173);
						cvAA1.put("isActive", 1);									 
						dbLite.insert("myTeams", null, cvAA1);
					
						ContentValues cvBB1 = new ContentValues();
						cvBB1.put("teamID", 2236);
						cvBB1.put("teamName", "Luzern");
						cvBB1.put("typeID", 1);
						cvBB1.put("countryID", 173);
						cvBB1.put("isActive", 1);									 
						dbLite.insert("myTeams", null, cvBB1);
				
						ContentValues cvCC1 = new ContentValues();
						cvCC1.put("teamID", 1197);
						cvCC1.put("teamName", "Bern");
						cvCC1.put("typeID", 4);
						cvCC1.put("countryID", 173);
						cvCC1.put("isActive", 1);									 
						dbLite.insert("myTeams", null, cvCC1);				

						ContentValues cvXX1 = new ContentValues();
						cvXX1.put("teamID", 1198);
						cvXX1.put("teamName", "Zurich");
						cvXX1.put("typeID", 4);
						cvXX1.put("countryID", 173);
						cvXX1.put("isActive", 1);									 
						dbLite.insert("myTeams", null, cvXX1);
						 
						break;
					// Used for every code other than "AT" and "CH", including an empty string.
					default:
						ContentValues cvTT2 = new ContentValues();
						cvTT2.put("teamID", 6);
						cvTT2.put("teamName", "Manchester United");
						cvTT2.put("typeID", 1);
						cvTT2.put("countryID", 202);
						cvTT2.put("isActive", 1);									 
						dbLite.insert("myTeams", null, cvTT2);
				
						ContentValues cvFF2 = new ContentValues();
						cvFF2.put("teamID", 1);
						cvFF2.put("teamName", "Chelsea");
						cvFF2.put("typeID", 1);
						cvFF2.put("countryID", 202);
						cvFF2.put("isActive", 1);									 
						dbLite.insert("myTeams", null, cvFF2);
						
						ContentValues cvGG2 = new ContentValues();
						cvGG2.put("teamID", 89);
						cvGG2.put("teamName", "Bayern Munich");
						cvGG2.put("typeID", 1);
						cvGG2.put("countryID", 67);
						cvGG2.put("isActive", 1);									 
						dbLite.insert("myTeams", null, cvGG2);
					
						ContentValues cvSS2 = new ContentValues();
						cvSS2.put("teamID", 94);
						cvSS2.put("teamName", "Dortmund");
						cvSS2.put("typeID", 1);
						cvSS2.put("countryID", 67);
						cvSS2.put("isActive", 1);									 
						dbLite.insert("myTeams", null, cvSS2);						
					
						ContentValues cvDD2 = new ContentValues();
						cvDD2.put("teamID", 1174);
						cvDD2.put("teamName", "Munchen");
						cvDD2.put("typeID", 4);
						cvDD2.put("countryID", 67);
						cvDD2.put("isActive", 1);									 
						dbLite.insert("myTeams", null, cvDD2);			
					
						ContentValues cvAA2 = new ContentValues();
						cvAA2.put("teamID", 393);
						cvAA2.put("teamName", "Flensburg-H.");
						cvAA2.put("typeID", 6);
						cvAA2.put("countryID", 67);
						cvAA2.put("isActive", 1);									 
						dbLite.insert("myTeams", null, cvAA2);
					
						ContentValues cvBB2 = new ContentValues();
						cvBB2.put("teamID", 394);
						cvBB2.put("teamName", "Kiel");
						cvBB2.put("typeID", 6);
						cvBB2.put("countryID", 67);
						cvBB2.put("isActive", 1);									 
						dbLite.insert("myTeams", null, cvBB2);
						break;
					}
			        // Reached only when every insert returned. SQLiteDatabase.insert reports a
			        // constraint conflict by returning -1 instead of throwing, so a duplicate
			        // teamID would be skipped without undoing the other rows.
			        dbLite.setTransactionSuccessful();
			    } finally {
			    	dbLite.endTransaction();
				}	
		}	
		
		
	}

    /**
     * Same pattern as fillCountryPredefinedMyTeams for myLeagues: it runs only on an empty table,
     * picks the "AT" list, the "CH" list or a default list, and commits the chosen rows together,
     * with no catch. countryCode must not be null, because its hashCode is taken first.
     */
    public void fillCountryPredefinedMyLeagues(String countryCode) {
        this.prepareDB();
        if (testIfTableIsEmpty("myLeagues", dbLite)) {
            dbLite.beginTransaction();
            try {
                //fill myLeague with predefined leagues
                ContentValues pre = new ContentValues();
                // c starts at 65535, a value no case of the second switch uses, so any code other
                // than "AT" or "CH" falls through to the default list.
                char c = 65535;
                // The case labels are String.hashCode values: "AT" is 65 * 31 + 84 = 2099 and "CH"
                // is 67 * 31 + 72 = 2149. Different strings can share a hash, so each case
                // confirms with equals before setting c.
                switch (countryCode.hashCode()) {
                    case 2099:
                        if (countryCode.equals("AT")) {
                            c = 0;
                            break;
                        }
                        break;
                    case 2149:
                        if (countryCode.equals("CH")) {
                            c = 1;
                            break;
                        }
                        break;
                }
                // c is 0 for "AT", 1 for "CH" and 65535 for anything else, which selects the
                // default list.
                switch (c) {
                    case 0:
                        pre.put("leagueID", Integer.valueOf(1));
                        pre.put("leagueName", "Premier League");
                        pre.put("typeID", Integer.valueOf(1));
                        pre.put("countryID", Integer.valueOf(202));
                        pre.put("isActive", Integer.valueOf(1));
                        pre.put("sort", Integer.valueOf(1));
                        dbLite.insert("myLeagues", null, pre);

                        // A fresh ContentValues per row keeps keys set for the previous row out of
                        // the next insert; this matters in the "CH" list, where some rows put no
                        // sort.
                        pre = new ContentValues();
                        pre.put("leagueID", Integer.valueOf(4));
                        pre.put("leagueName", "Bundesliga");
                        pre.put("typeID", Integer.valueOf(1));
                        pre.put("countryID", Integer.valueOf(67));
                        pre.put("isActive", Integer.valueOf(1));
                        pre.put("sort", Integer.valueOf(1));
                        dbLite.insert("myLeagues", null, pre);

                        pre = new ContentValues();
                        pre.put("leagueID", Integer.valueOf(15));
                        pre.put("leagueName", "Tipico Bundesliga");
                        pre.put("typeID", Integer.valueOf(1));
                        pre.put("countryID", Integer.valueOf(12));
                        pre.put("isActive", Integer.valueOf(1));
                        pre.put("sort", Integer.valueOf(1));
                        dbLite.insert("myLeagues", null, pre);

                        pre = new ContentValues();
                        pre.put("leagueID", Integer.valueOf(22));
                        pre.put("leagueName", "EBEL");
                        pre.put("typeID", Integer.valueOf(4));
                        pre.put("countryID", Integer.valueOf(12));
                        pre.put("isActive", Integer.valueOf(1));
                        pre.put("sort", Integer.valueOf(1));
                        dbLite.insert("myLeagues", null, pre);

                        pre = new ContentValues();
                        pre.put("leagueID", Integer.valueOf(54));
                        pre.put("leagueName", "ABL");
                        pre.put("typeID", Integer.valueOf(5));
                        pre.put("countryID", Integer.valueOf(12));
                        pre.put("isActive", Integer.valueOf(1));
                        pre.put("sort", Integer.valueOf(1));
                        dbLite.insert("myLeagues", null, pre);
                        break;
                    case 1:
                        // The first two rows of this list put no sort, so their sort column is
                        // NULL, which SQLite orders before any number when getMyLeagueTree sorts
                        // by myLeagues.sort.
                        pre = new ContentValues();
                        pre.put("leagueID", Integer.valueOf(1));
                        pre.put("leagueName", "Premier League");
                        pre.put("typeID", Integer.valueOf(1));
                        pre.put("countryID", Integer.valueOf(202));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myLeagues", null, pre);

                        pre = new ContentValues();
                        pre.put("leagueID", Integer.valueOf(4));
                        pre.put("leagueName", "Bundesliga");
                        pre.put("typeID", Integer.valueOf(1));
                        pre.put("countryID", Integer.valueOf(67));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myLeagues", null, pre);

                        pre = new ContentValues();
                        pre.put("leagueID", Integer.valueOf(86));
                        pre.put("leagueName", "Super League");
                        pre.put("typeID", Integer.valueOf(1));
                        pre.put("countryID", Integer.valueOf(173));
                        pre.put("isActive", Integer.valueOf(1));
                        pre.put("sort", Integer.valueOf(1));
                        dbLite.insert("myLeagues", null, pre);

                        pre = new ContentValues();
                        pre.put("leagueID", Integer.valueOf(89));
                        pre.put("leagueName", "Challenge League");
                        pre.put("typeID", Integer.valueOf(1));
                        pre.put("countryID", Integer.valueOf(173));
                        pre.put("isActive", Integer.valueOf(1));
                        pre.put("sort", Integer.valueOf(2));
                        dbLite.insert("myLeagues", null, pre);

                        pre = new ContentValues();
                        pre.put("leagueID", Integer.valueOf(55));
                        pre.put("leagueName", "NLA");
                        pre.put("typeID", Integer.valueOf(4));
                        pre.put("countryID", Integer.valueOf(173));
                        pre.put("isActive", Integer.valueOf(1));
                        pre.put("sort", Integer.valueOf(1));
                        dbLite.insert("myLeagues", null, pre);
                        break;
                    // Seven rows, all but one with countryID 67, ordered inside each type by their
                    // sort values 1, 2 and 3.
                    default:
                        pre = new ContentValues();
                        pre.put("leagueID", Integer.valueOf(1));
                        pre.put("leagueName", "Premier League");
                        pre.put("typeID", Integer.valueOf(1));
                        pre.put("countryID", Integer.valueOf(202));
                        pre.put("isActive", Integer.valueOf(1));
                        pre.put("sort", Integer.valueOf(1));
                        dbLite.insert("myLeagues", null, pre);

                        pre = new ContentValues();
                        pre.put("leagueID", Integer.valueOf(4));
                        pre.put("leagueName", "Bundesliga");
                        pre.put("typeID", Integer.valueOf(1));
                        pre.put("countryID", Integer.valueOf(67));
                        pre.put("isActive", Integer.valueOf(1));
                        pre.put("sort", Integer.valueOf(1));
                        dbLite.insert("myLeagues", null, pre);

                        pre = new ContentValues();
                        pre.put("leagueID", Integer.valueOf(16));
                        pre.put("leagueName", "2. Bundesliga");
                        pre.put("typeID", Integer.valueOf(1));
                        pre.put("countryID", Integer.valueOf(67));
                        pre.put("isActive", Integer.valueOf(1));
                        pre.put("sort", Integer.valueOf(2));
                        dbLite.insert("myLeagues", null, pre);

                        pre = new ContentValues();
                        pre.put("leagueID", Integer.valueOf(90));
                        pre.put("leagueName", "DFB Pokal");
                        pre.put("typeID", Integer.valueOf(1));
                        pre.put("countryID", Integer.valueOf(67));
                        pre.put("isActive", Integer.valueOf(1));
                        pre.put("sort", Integer.valueOf(3));
                        dbLite.insert("myLeagues", null, pre);

                        pre = new ContentValues();
                        pre.put("leagueID", Integer.valueOf(53));
                        pre.put("leagueName", "DEL");
                        pre.put("typeID", Integer.valueOf(4));
                        pre.put("countryID", Integer.valueOf(67));
                        pre.put("isActive", Integer.valueOf(1));
                        pre.put("sort", Integer.valueOf(1));
                        dbLite.insert("myLeagues", null, pre);

                        pre = new ContentValues();
                        pre.put("leagueID", Integer.valueOf(47));
                        pre.put("leagueName", "BBL");
                        pre.put("typeID", Integer.valueOf(5));
                        pre.put("countryID", Integer.valueOf(67));
                        pre.put("isActive", Integer.valueOf(1));
                        pre.put("sort", Integer.valueOf(1));
                        dbLite.insert("myLeagues", null, pre);

                        pre = new ContentValues();
                        pre.put("leagueID", Integer.valueOf(43));
                        pre.put("leagueName", "Handball-Bundesliga");
                        pre.put("typeID", Integer.valueOf(6));
                        pre.put("countryID", Integer.valueOf(67));
                        pre.put("isActive", Integer.valueOf(1));
                        pre.put("sort", Integer.valueOf(1));
                        dbLite.insert("myLeagues", null, pre);
                        break;
                }
                // Commits the chosen list in one step; without this call endTransaction would
                // discard every row inserted above.
                dbLite.setTransactionSuccessful();
            } finally {
                dbLite.endTransaction();
            }
        }
    }

    /**
     * Seeds myTeams by serverAppID when the table is empty, writing through the handle passed in,
     * which is onCreate's db. Apps 1, 2 and 3 get 10, 6 and 12 teams; any other serverAppID
     * inserts nothing but still commits the empty transaction. No row sets sort, and there is no
     * catch, so an exception reaches onCreate's handler after this transaction rolls back.
     */
    public void fillPredefinedMyTeams(SQLiteDatabase dbLite) {
        if (testIfTableIsEmpty("myTeams", dbLite)) {
            dbLite.beginTransaction();
            try {
                // The first row of each case uses this instance; every later row gets a new one,
                // so no key leaks from one row into the next.
                ContentValues pre = new ContentValues();
                switch (ActIntro.serverAppID) {
                    case 1:
                        pre.put("teamID", Integer.valueOf(6));
                        pre.put("teamName", "Manchester United");
                        pre.put("typeID", Integer.valueOf(5));
                        pre.put("countryID", Integer.valueOf(202));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myTeams", null, pre);

                        pre = new ContentValues();
                        pre.put("teamID", Integer.valueOf(491));
                        pre.put("teamName", "New England Patriots");
                        pre.put("typeID", Integer.valueOf(1));
                        pre.put("countryID", Integer.valueOf(190));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myTeams", null, pre);

                        pre = new ContentValues();
                        pre.put("teamID", Integer.valueOf(511));
                        pre.put("teamName", "New York Giants");
                        pre.put("typeID", Integer.valueOf(1));
                        pre.put("countryID", Integer.valueOf(190));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myTeams", null, pre);

                        pre = new ContentValues();
                        pre.put("teamID", Integer.valueOf(656));
                        pre.put("teamName", "New York Yankees");
                        pre.put("typeID", Integer.valueOf(2));
                        pre.put("countryID", Integer.valueOf(190));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myTeams", null, pre);

                        pre = new ContentValues();
                        pre.put("teamID", Integer.valueOf(880));
                        pre.put("teamName", "Los Angeles Lakers");
                        pre.put("typeID", Integer.valueOf(3));
                        pre.put("countryID", Integer.valueOf(190));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myTeams", null, pre);

                        pre = new ContentValues();
                        pre.put("teamID", Integer.valueOf(888));
                        pre.put("teamName", "New York Knicks");
                        pre.put("typeID", Integer.valueOf(3));
                        pre.put("countryID", Integer.valueOf(190));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myTeams", null, pre);

                        pre = new ContentValues();
                        pre.put("teamID", Integer.valueOf(892));
                        pre.put("teamName", "Chicago Bulls");
                        pre.put("typeID", Integer.valueOf(3));
                        pre.put("countryID", Integer.valueOf(190));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myTeams", null, pre);

                        pre = new ContentValues();
                        pre.put("teamID", Integer.valueOf(662));
                        pre.put("teamName", "Boston Red Sox");
                        pre.put("typeID", Integer.valueOf(2));
                        pre.put("countryID", Integer.valueOf(190));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myTeams", null, pre);

                        pre = new ContentValues();
                        pre.put("teamID", Integer.valueOf(487));
                        pre.put("teamName", "Detroit Red Wings");
                        pre.put("typeID", Integer.valueOf(4));
                        pre.put("countryID", Integer.valueOf(190));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myTeams", null, pre);

                        pre = new ContentValues();
                        pre.put("teamID", Integer.valueOf(155));
                        pre.put("teamName", "Real Madrid");
                        pre.put("typeID", Integer.valueOf(5));
                        pre.put("countryID", Integer.valueOf(167));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myTeams", null, pre);
                        break;
                    case 2:
                        pre.put("teamID", Integer.valueOf(6));
                        pre.put("teamName", "Manchester United");
                        pre.put("typeID", Integer.valueOf(1));
                        pre.put("countryID", Integer.valueOf(202));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myTeams", null, pre);

                        pre = new ContentValues();
                        pre.put("teamID", Integer.valueOf(1));
                        pre.put("teamName", "Chelsea");
                        pre.put("typeID", Integer.valueOf(1));
                        pre.put("countryID", Integer.valueOf(202));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myTeams", null, pre);

                        pre = new ContentValues();
                        pre.put("teamID", Integer.valueOf(14));
                        pre.put("teamName", "Leicester");
                        pre.put("typeID", Integer.valueOf(1));
                        pre.put("countryID", Integer.valueOf(202));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myTeams", null, pre);

                        pre = new ContentValues();
                        pre.put("teamID", Integer.valueOf(155));
                        pre.put("teamName", "Real Madrid");
                        pre.put("typeID", Integer.valueOf(1));
                        pre.put("countryID", Integer.valueOf(167));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myTeams", null, pre);

                        pre = new ContentValues();
                        pre.put("teamID", Integer.valueOf(2));
                        pre.put("teamName", "Arsenal");
                        pre.put("typeID", Integer.valueOf(1));
                        pre.put("countryID", Integer.valueOf(202));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myTeams", null, pre);

                        pre = new ContentValues();
                        pre.put("teamID", Integer.valueOf(156));
                        pre.put("teamName", "Barcelona");
                        pre.put("typeID", Integer.valueOf(1));
                        pre.put("countryID", Integer.valueOf(167));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myTeams", null, pre);
                        break;
                    case 3:
                        pre.put("teamID", Integer.valueOf(6));
                        pre.put("teamName", "Manchester United");
                        pre.put("typeID", Integer.valueOf(1));
                        pre.put("countryID", Integer.valueOf(202));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myTeams", null, pre);

                        pre = new ContentValues();
                        pre.put("teamID", Integer.valueOf(1));
                        pre.put("teamName", "Chelsea");
                        pre.put("typeID", Integer.valueOf(1));
                        pre.put("countryID", Integer.valueOf(202));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myTeams", null, pre);

                        pre = new ContentValues();
                        pre.put("teamID", Integer.valueOf(880));
                        pre.put("teamName", "Los Angeles Lakers");
                        pre.put("typeID", Integer.valueOf(5));
                        pre.put("countryID", Integer.valueOf(190));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myTeams", null, pre);

                        pre = new ContentValues();
                        pre.put("teamID", Integer.valueOf(155));
                        pre.put("teamName", "Real Madrid");
                        pre.put("typeID", Integer.valueOf(1));
                        pre.put("countryID", Integer.valueOf(167));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myTeams", null, pre);

                        pre = new ContentValues();
                        pre.put("teamID", Integer.valueOf(2));
                        pre.put("teamName", "Arsenal");
                        pre.put("typeID", Integer.valueOf(1));
                        pre.put("countryID", Integer.valueOf(202));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myTeams", null, pre);

                        pre = new ContentValues();
                        pre.put("teamID", Integer.valueOf(156));
                        pre.put("teamName", "Barcelona");
                        pre.put("typeID", Integer.valueOf(1));
                        pre.put("countryID", Integer.valueOf(167));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myTeams", null, pre);

                        pre = new ContentValues();
                        pre.put("teamID", Integer.valueOf(2336));
                        pre.put("teamName", "Geelong Cats");
                        pre.put("typeID", Integer.valueOf(23));
                        pre.put("countryID", Integer.valueOf(11));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myTeams", null, pre);

                        pre = new ContentValues();
                        pre.put("teamID", Integer.valueOf(1847));
                        pre.put("teamName", "Brisbane Heat");
                        pre.put("typeID", Integer.valueOf(18));
                        pre.put("countryID", Integer.valueOf(11));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myTeams", null, pre);

                        pre = new ContentValues();
                        pre.put("teamID", Integer.valueOf(1849));
                        pre.put("teamName", "Perth Scorchers");
                        pre.put("typeID", Integer.valueOf(18));
                        pre.put("countryID", Integer.valueOf(11));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myTeams", null, pre);

                        pre = new ContentValues();
                        pre.put("teamID", Integer.valueOf(427));
                        pre.put("teamName", "Sydney FC");
                        pre.put("typeID", Integer.valueOf(1));
                        pre.put("countryID", Integer.valueOf(11));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myTeams", null, pre);

                        pre = new ContentValues();
                        pre.put("teamID", Integer.valueOf(2328));
                        pre.put("teamName", "Brisbane Broncos");
                        pre.put("typeID", Integer.valueOf(21));
                        pre.put("countryID", Integer.valueOf(11));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myTeams", null, pre);

                        pre = new ContentValues();
                        pre.put("teamID", Integer.valueOf(2371));
                        pre.put("teamName", "Melbourne Storm");
                        pre.put("typeID", Integer.valueOf(21));
                        pre.put("countryID", Integer.valueOf(11));
                        pre.put("isActive", Integer.valueOf(1));
                        dbLite.insert("myTeams", null, pre);
                        break;

                }
                // Marks the nested transaction clean; leaving it unmarked would also roll back
                // onCreate's enclosing transaction.
                dbLite.setTransactionSuccessful();
            } finally {
                dbLite.endTransaction();
            }
        }
    }

// ############################################################################	

	public void fillPredefinedMyLeagues(SQLiteDatabase dbLite) {
    	//my league table
		if(testIfTableIsEmpty("myLeagues", dbLite) == true) {
	    	// Seeds myLeagues by serverAppID through the handle given by onCreate, only when the
	    	// table is empty. Apps 1, 2 and 3 get 7, 5 and 7 leagues, each row with sort set; any
	    	// other ID inserts nothing. Exceptions are not caught here and reach onCreate's catch
	    	// after this transaction rolls back.
	    	dbLite.beginTransaction();
	    	try {
    	    	// A new ContentValues is created after each insert, so each league row is built
    	    	// from scratch.
    	    	ContentValues sql = new ContentValues();	    	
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
    	// A null obj is stored as an empty string, which getStoreEventFromDB later turns back into
    	// null because Gson returns null for empty input.
    	String eventData = "";
    	if(obj != null) {
        	Gson gson = new Gson();  
        	eventData = gson.toJson(obj);  
    	}
    	
        // dbLite is used without prepareDB, so it must already be open. The row with eventID 1 is
        // created on first use and updated afterwards, so this method only ever writes that one
        // row.
        dbLite.beginTransaction();
		try {
			if(testIfTableIsEmpty("lastEvent", dbLite)) {
		    	ContentValues sql = new ContentValues();
		    	sql.put("eventID", 1); sql.put("eventJSON", "");
		    	dbLite.insert("lastEvent", null, sql);
			}
			
			// The JSON is bound as a parameter, so quotes and other special characters inside it
			// need no escaping.
			dbLite.execSQL("UPDATE lastEvent SET eventJSON=? WHERE eventID=1", new Object[] { eventData });
    		dbLite.setTransactionSuccessful();
    	} catch(Exception ex) { Log.e("log_tag", "storeEventToDB: "+ ex.toString()); } finally {
    		dbLite.endTransaction();
    	}
    }

    /**
     * Reads the first lastEvent row and rebuilds an ObjGuide from its JSON with Gson. Returns null
     * when the table is empty, when the stored text is empty, or when reading or parsing throws,
     * in which case the error is logged. dbLite must already be open.
     */
    ObjGuide getStoreEventFromDB() {
    	ObjGuide storeObj = null;

    	try {	    	
	        Cursor curs = dbLite.rawQuery("SELECT eventJSON, eventID FROM lastEvent", null);	    	
	        if (curs != null) {	        	
	        	if (curs.moveToFirst()) {	
	        	    Gson gson = new Gson();  
	        	    storeObj = gson.fromJson(curs.getString(0), ObjGuide.class);  
	                curs.moveToNext();
	            }
	        	curs.close();
	        }
	    } catch(Exception ex) {  Log.e("log_tag", "getStoreEventFromDB: "+ ex.toString()); }
    	
    	return storeObj;
    }
    
// ############################################################################	
    
    boolean isReminderActive(int remID) {
        // True when a reminders row has this _id; IDs of 0 or below return false without any
        // query. dbLite must already be open, since prepareDB is not called.
        boolean holdResult = false;
        if(remID > 0) {
            try {
                // The int is concatenated into the SQL; getCount runs the query and any row means
                // the reminder exists.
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
    /**
     * Looks up by uniqueID with LIKE and a bound argument, so the match ignores ASCII letter case
     * and any % or _ in uniqueID act as wildcards.
     */
    boolean isReminderActive(String uniqueID) {
        boolean holdResult = false;

        try {
            if(uniqueID != "") {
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


    /**
     * Clears every reminder in one transaction on the already-open dbLite; a failure is logged and
     * the transaction rolls back, leaving all rows in place.
     */
    void deleteAllReminders() {
        dbLite.beginTransaction();
        try {
            dbLite.execSQL("DELETE FROM reminders");
            dbLite.setTransactionSuccessful();
        } catch(Exception ex) { Log.e("log_tag", "DatabaseHelper deleteAllReminders: "+ ex.toString()); } finally {
            dbLite.endTransaction();
        }
    }
    /**
     * Deletes the reminder with this _id; IDs of 0 or below are ignored. dbLite must already be
     * open.
     */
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
    /**
     * Deletes every row whose uniqueID matches by LIKE. Values of length 0 or 1 are ignored, which
     * already excludes a one-character value such as "0". uniqueID must not be null, because
     * length() is called on it.
     */
    void deleteReminder(String uniqueID) {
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


    /**
     * Moves today back by days days, formats only the date, and deletes rows whose execDate text
     * compares less than or equal to it. The comparison is on text, so execDate must begin with
     * yyyy-MM-dd. With days 7 the cutoff is the date a week ago; a stored value with a time part
     * on that same date compares greater than the bare date and is kept.
     */
    void deleteOldReminders(int days) { //auto delete of reminders older than the given number of days
        dbLite.beginTransaction();
        try {
            Calendar cal = GregorianCalendar.getInstance();
            cal.add(Calendar.DAY_OF_YEAR, -days);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String celDate = sdf.format(cal.getTime());

            // The cutoff string is built by this method from a fixed pattern and quoted into the
            // SQL.
            dbLite.execSQL("DELETE FROM reminders WHERE execDate<='"+ celDate +"'");
            dbLite.setTransactionSuccessful();
        } catch(Exception ex) { Log.e("log_tag", "DatabaseHelper deleteOldReminders: "+ ex.toString()); } finally {
            dbLite.endTransaction();
        }
    }

    /**
     * Returns every reminder ordered by execDate as an open cursor already on its first row, or
     * null when there are none or the query fails. The caller owns a non-null cursor and must
     * close it; getAllReminders depends on the first-row position.
     */
    Cursor getActiveReminders() {
        Cursor curs;
	    try {	    	
	        curs = dbLite.rawQuery("SELECT * FROM reminders ORDER BY execDate", null);
	        
	        if (curs != null) {	        	
	        	// The cursor is handed back still open; it is closed here only when it has no
	        	// rows.
	        	if (curs.moveToFirst()) { return curs; }        			
	        }
	        if (curs != null) { curs.close(); }
	    } catch(Exception ex) { Log.e("log_tag", "DatabaseHelper getActiveReminders: "+ ex.toString()); }

    return null;
    }    
    /**
     * Inserts one reminder and returns its _id read back in the same transaction, or 0 when an
     * exception is thrown. gameDateTime goes into remindDate, which getAllReminders parses as
     * yyyy-MM-dd HH:mm, and execDate is the value deleteOldReminders compares against.
     * hasLeagueLadder is stored as 1 or 0. dbLite must already be open.
     */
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
	                	    	
   	    	// Asked before the commit but on the same connection, so it sees the row just
   	    	// inserted; because reminders._id is an AUTOINCREMENT rowid, this value is the new
   	    	// _id.
   	    	Cursor curs = dbLite.rawQuery("SELECT last_insert_rowid()", null);
   	    	
   	    	if (curs != null) {
   	    		if (curs.moveToFirst()) { leadID = curs.getLong(0); }
		        curs.close();
   	    	}
   	    	
	    	dbLite.setTransactionSuccessful();
    	} catch(Exception ex) {  Log.e("log_tag", "DatabaseHelper addReminder: "+ ex.toString()); }
    	finally { sql.clear(); dbLite.endTransaction(); }
    	
    	return leadID;
    }

    /**
     * Joins the uniqueID of every reminder with commas, skipping null or empty values: rows "a",
     * "" and "b" give "a,b". Returns "" when there are none or on error; dbLite must already be
     * open.
     */
    String getRemindersList() {
    	String retList = "";
    	
	    try {
	        Cursor curs = dbLite.rawQuery("SELECT uniqueID FROM reminders", null);
	        
	        if (curs != null) {	        	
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
    
    /**
     * Turns upcoming reminders into ObjGuide entries. A row is kept only when remindDate has a
     * date and a time part, is not a zero date, and its start minus dateDelay minutes is still in
     * the future. A row that fails to parse is logged and skipped without stopping the loop; an
     * empty table gives an empty list.
     */
    ArrayList<ObjGuide> getAllReminders() {
        ArrayList<ObjGuide> guideReminders = new ArrayList<ObjGuide>();
        Cursor curs = getActiveReminders();
        if (curs != null) {
            // No moveToFirst here: getActiveReminders returns the cursor already on its first row.
            while (curs.isAfterLast() == false) {
                String dateTime = curs.getString(curs.getColumnIndex("remindDate"));
                int dateDelay = curs.getInt(curs.getColumnIndex("dateDelay"));
                String[] dateTimeArray = dateTime.split(" "); // dateTimeArray[0] = date only, dateTimeArray[1] = time only

                // Requires a non-empty value without "0000-00-00" and with a non-empty part after
                // the first space, so a value holding only a date has a single part and is skipped
                // before parsing.
                if(dateTime.length() > 0 && !dateTime.contains("0000-00-00") && dateTimeArray.length > 1 && dateTimeArray[1].length() > 0) {
                    // Locale.US fixes how the digits are read. parse(String) stops once the
                    // pattern is matched, so trailing seconds after HH:mm are ignored rather than
                    // rejected.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                    Date startDate;
                    try {
                        startDate = dateFormat.parse(dateTime);

                        Calendar compareDate1 = Calendar.getInstance(); //start time minus the reminder delay
                        compareDate1.setTimeInMillis(System.currentTimeMillis());
                        compareDate1.setTime(startDate);
                        // compareDate1 becomes the alert time, the start minus dateDelay minutes:
                        // a start of 20:30 with dateDelay 15 gives 20:15.
                        compareDate1.add(Calendar.MINUTE, -dateDelay);	//user delay setting

                        Calendar calendarTemp = Calendar.getInstance();	//hold ontime for set reminder
                        calendarTemp.setTimeInMillis(System.currentTimeMillis());
                        // calendarTemp keeps the unshifted start; it becomes execDateValue below.
                        calendarTemp.setTime(startDate);

                        // Only alerts still ahead of now are returned: a 20:15 alert checked at
                        // 20:16 is dropped even though the event itself starts at 20:30.
                        if(compareDate1.getTime().after(Calendar.getInstance().getTime())) { //execute time is newer then current time
                            ObjGuide regObj = new ObjGuide();
                            regObj.uniqueID = curs.getString(curs.getColumnIndex("uniqueID"));
                            regObj.gameDateTime = dateTime;
                            regObj.execDateValue = calendarTemp.getTime();

                            SimpleDateFormat sdfMonth = new SimpleDateFormat("dd");
                            int day = 0;
                            try {
                                // Day of month of the alert time, passed on for the day suffix; it
                                // stays 0 if the text does not parse as a number.
                                day = Integer.parseInt(sdfMonth.format(compareDate1.getTime()));
                            } catch(NumberFormatException ex) { day = 0; }

                            String sdfPrefix = Utils.englishDayPrefix(day);
                            // The suffix sits inside single quotes so SimpleDateFormat copies it
                            // as literal text instead of reading its letters as pattern fields.
                            // The shown date and both times come from compareDate1, the alert
                            // time, not from the start.
                            sdfMonth = new SimpleDateFormat("dd'"+ sdfPrefix +"' MMMM");
                            regObj.gameDate = sdfMonth.format(compareDate1.getTime());
                            sdfMonth = new SimpleDateFormat("HH:mm");
                            regObj.gameTime = sdfMonth.format(compareDate1.getTime());
                            // h:mma gives the 12-hour form: 20:15 formats as 8:15PM in an English
                            // locale.
                            sdfMonth = new SimpleDateFormat("h:mma");
                            regObj.gameTime2 = sdfMonth.format(compareDate1.getTime());

                            guideReminders.add(regObj);
                        }

                    } catch(Exception ex) {  Log.e("log_tag", "load all Reminders: "+ ex.toString()); }
                }
                curs.moveToNext();
            }
            // Closed here because getActiveReminders hands ownership of the cursor to this method.
            curs.close();
        }
    return guideReminders;
    }
    
    
// ############################################################################

	/*
	 * Refills the tvStations table with the station list for the current server app ID.
	 */
	void addStations(SQLiteDatabase db) {
        // The DELETE and all inserts share one transaction, so the old list is replaced only when
        // the whole per-app list has been written. There is no catch: an exception rolls back the
        // delete too and propagates after endTransaction. A serverAppID outside 1 to 4 commits an
        // empty table.
        db.beginTransaction();
        try {

            db.execSQL("DELETE FROM tvStations");
            // One ContentValues is reused: each row puts both stationID and stationName,
            // overwriting the previous pair, so nothing stale is carried over. IDs are not
            // contiguous; a gap simply has no row.
            ContentValues values = new ContentValues();

            // Each app has its own numbering, so the same stationID names different stations in
            // different apps; getStationName and favorites read whichever list this call loaded.
            switch (ActIntro.serverAppID) {

                case 1:
                    values.put("stationID", 2);
                    values.put("stationName", "Fox Sports Arizona");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 3);
                    values.put("stationName", "Fox Sports Detroit");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 4);
                    values.put("stationName", "NESN");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 5);
                    values.put("stationName", "Sportstime Ohio");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 6);
                    values.put("stationName", "YES");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 8);
                    values.put("stationName", "Fox Sports New Orleans");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 9);
                    values.put("stationName", "Fox Sports Southwest");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 10);
                    values.put("stationName", "Fox Sports Wisconsin");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 11);
                    values.put("stationName", "CSN Chicago");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 12);
                    values.put("stationName", "CSN Philly");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 13);
                    values.put("stationName", "CSN California");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 15);
                    values.put("stationName", "Fox Sports West");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 16);
                    values.put("stationName", "CSN Bay Area");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 19);
                    values.put("stationName", "Fox Sports Florida");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 20);
                    values.put("stationName", "Fox Sports Ohio");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 21);
                    values.put("stationName", "MASN");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 22);
                    values.put("stationName", "Fox Sports Sun");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 24);
                    values.put("stationName", "Fox Sports Southeast");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 26);
                    values.put("stationName", "Root Sports NW");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 28);
                    values.put("stationName", "SportsNet New York");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 30);
                    values.put("stationName", "MASN2");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 35);
                    values.put("stationName", "FCS Atlantic");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 36);
                    values.put("stationName", "FCS Central");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 37);
                    values.put("stationName", "FCS Pacific");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 38);
                    values.put("stationName", "Cox Sports Television");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 39);
                    values.put("stationName", "Prime Ticket");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 45);
                    values.put("stationName", "Fox Sports Indiana");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 46);
                    values.put("stationName", "Fox Sports Carolinas");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 47);
                    values.put("stationName", "Fox Sports San Diego");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 50);
                    values.put("stationName", "MSG");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 51);
                    values.put("stationName", "MSG Plus");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 52);
                    values.put("stationName", "CSN Mid-Atlantic");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 53);
                    values.put("stationName", "Altitude");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 55);
                    values.put("stationName", "TV Games Network");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 59);
                    values.put("stationName", "CSN Northwest");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 71);
                    values.put("stationName", "CSN New England");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 73);
                    values.put("stationName", "Telemundo");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 78);
                    values.put("stationName", "CBS");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 79);
                    values.put("stationName", "NBC");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 80);
                    values.put("stationName", "CNBC");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 81);
                    values.put("stationName", "TBS");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 25);
                    values.put("stationName", "MLB Network");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 29);
                    values.put("stationName", "ESPN");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 32);
                    values.put("stationName", "ESPN2");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 33);
                    values.put("stationName", "CBS Sports Network");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 40);
                    values.put("stationName", "Fox Sport West");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 49);
                    values.put("stationName", "NHL Network");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 56);
                    values.put("stationName", "FOX Soccer Plus");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 57);
                    values.put("stationName", "GOL TV");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 58);
                    values.put("stationName", "ESPN Deportes");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 60);
                    values.put("stationName", "FOX Sports 1");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 61);
                    values.put("stationName", "FOX Sports 2");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 62);
                    values.put("stationName", "FOX Deportes");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 63);
                    values.put("stationName", "Tennis Channel");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 64);
                    values.put("stationName", "BTN");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 65);
                    values.put("stationName", "BTN Illinois");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 67);
                    values.put("stationName", "BTN Ohio");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 68);
                    values.put("stationName", "NFL Network");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 69);
                    values.put("stationName", "GOLF Channel");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 70);
                    values.put("stationName", "NBCS Network");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 72);
                    values.put("stationName", "ESPN News");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 76);
                    values.put("stationName", "NBA TV");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 87);
                    values.put("stationName", "beIN SPORTS");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 88);
                    values.put("stationName", "beIN SPORTS \u00d1");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 89);
                    values.put("stationName", "FOX");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 90);
                    values.put("stationName", "ABC");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 91);
                    values.put("stationName", "beIN SPORTS 2");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 92);
                    values.put("stationName", "beIN SPORTS 3");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 93);
                    values.put("stationName", "beIN SPORTS 4");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 94);
                    values.put("stationName", "beIN SPORTS 5");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 95);
                    values.put("stationName", "beIN SPORTS 6");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 96);
                    values.put("stationName", "beIN SPORTS 7");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 97);
                    values.put("stationName", "beIN SPORTS 8");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 98);
                    values.put("stationName", "beIN SPORTS 9");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 99);
                    values.put("stationName", "beIN SPORTS10");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 100);
                    values.put("stationName", "TNT");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 101);
                    values.put("stationName", "ESPNU");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 102);
                    values.put("stationName", "SEC Network");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 103);
                    values.put("stationName", "NBCS Califonia");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 104);
                    values.put("stationName", "NBCS Bay Area");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 105);
                    values.put("stationName", "Showtime");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 106);
                    values.put("stationName", "Eleven Sports");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 107);
                    values.put("stationName", "fuboTV");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 108);
                    values.put("stationName", "FOX Soccer Match Pass");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 109);
                    values.put("stationName", "Lifetime");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 110);
                    values.put("stationName", "MLS Live");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 111);
                    values.put("stationName", "USsoccer.com");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 112);
                    values.put("stationName", "UNIVERSO");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 113);
                    values.put("stationName", "RCN Nuestra Tele");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 114);
                    values.put("stationName", "Willov TV");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 115);
                    values.put("stationName", "SNY");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 117);
                    values.put("stationName", "NBCS Gold");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 118);
                    values.put("stationName", "MAVTV");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 119);
                    values.put("stationName", "Bravo TV");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 120);
                    values.put("stationName", "Univision Deportes 1");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 121);
                    values.put("stationName", "Univision Deportes 2");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 122);
                    values.put("stationName", "Olympic Channel");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 123);
                    values.put("stationName", "UniMas");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 124);
                    values.put("stationName", "Azteca America");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 125);
                    values.put("stationName", "Longhorn Network");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 126);
                    values.put("stationName", "UFC PPV");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 127);
                    values.put("stationName", "HBO");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 128);
                    values.put("stationName", "ILDN");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 129);
                    values.put("stationName", "AT&T SportsNet RM");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 130);
                    values.put("stationName", "AT&T SportsNet Pittsburgh");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 131);
                    values.put("stationName", "Stadium");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 132);
                    values.put("stationName", "SWX Montana");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 133);
                    values.put("stationName", "SWX Spokane");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 134);
                    values.put("stationName", "Pac-12 Network");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 135);
                    values.put("stationName", "KSAZ TV");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 136);
                    values.put("stationName", "NBCS Chicago");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 137);
                    values.put("stationName", "Sportsnet MST");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 138);
                    values.put("stationName", "Spectrum Sports");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 139);
                    values.put("stationName", "Spectrum Sports Ohio");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 140);
                    values.put("stationName", "NBCS Philadelphia");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 143);
                    values.put("stationName", "Fox Sport Carolinas");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 144);
                    values.put("stationName", "KCOP-TV");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 145);
                    values.put("stationName", "Fox Sports Southwest+");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 146);
                    values.put("stationName", "Fox Sports Midwest");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 147);
                    values.put("stationName", "NBCS Boston");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 148);
                    values.put("stationName", "NBCS Northwest");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 149);
                    values.put("stationName", "AFN Sports");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 150);
                    values.put("stationName", "AFN Sports 2");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 151);
                    values.put("stationName", "Sports Network LA");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 152);
                    values.put("stationName", "fubo Cycling");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 153);
                    values.put("stationName", "Sling TV");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 154);
                    values.put("stationName", "FloBikes");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 155);
                    values.put("stationName", "B/R Live");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 156);
                    values.put("stationName", "MLB.tv");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 157);
                    values.put("stationName", "NFL Sunday Ticket");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 158);
                    values.put("stationName", "TV5MONDE USA");
                    db.insert("tvStations", null, values);
                    break;


                case 2:
                    values.put("stationID", 1);
                    values.put("stationName", "Eurosport 1");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 2);
                    values.put("stationName", "Eurosport 2");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 3);
                    values.put("stationName", "Sky Sports Premier League");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 4);
                    values.put("stationName", "Sky Sports Football");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 5);
                    values.put("stationName", "Sky Sports Arena");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 6);
                    values.put("stationName", "Sky Sports Action");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 7);
                    values.put("stationName", "Sky Sports Golf");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 8);
                    values.put("stationName", "Premier Sports");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 9);
                    values.put("stationName", "ITV");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 10);
                    values.put("stationName", "BT Sport 1");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 11);
                    values.put("stationName", "BT Sport ESPN");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 12);
                    values.put("stationName", "BT Sport Europe");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 13);
                    values.put("stationName", "BT Sport 2");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 63);
                    values.put("stationName", "BT Sport Extra");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 64);
                    values.put("stationName", "BBC 1");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 65);
                    values.put("stationName", "TG 4");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 66);
                    values.put("stationName", "BBC 2 Scotland");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 67);
                    values.put("stationName", "BBC Red Button");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 68);
                    values.put("stationName", "S4C");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 69);
                    values.put("stationName", "BBC Alba");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 70);
                    values.put("stationName", "BT Sport 3");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 71);
                    values.put("stationName", "Channel 4");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 72);
                    values.put("stationName", "Racing UK");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 73);
                    values.put("stationName", "At the Races");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 74);
                    values.put("stationName", "LFC TV");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 75);
                    values.put("stationName", "Box Nation");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 76);
                    values.put("stationName", "MUTV");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 77);
                    values.put("stationName", "ChelseaTV");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 78);
                    values.put("stationName", "ITV 4");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 79);
                    values.put("stationName", "Sky Sports Xtra");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 80);
                    values.put("stationName", "Sky Sports F1");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 81);
                    values.put("stationName", "Motors TV");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 82);
                    values.put("stationName", "Quest");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 84);
                    values.put("stationName", "BBC Wales");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 85);
                    values.put("stationName", "BBC 1 Northern Ireland");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 87);
                    values.put("stationName", "Sky Sports Mix");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 88);
                    values.put("stationName", "BBC 2 Wales");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 89);
                    values.put("stationName", "BBC 2 Northern Ireland");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 90);
                    values.put("stationName", "RTE 2");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 91);
                    values.put("stationName", "Spike UK");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 92);
                    values.put("stationName", "BBC 2");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 93);
                    values.put("stationName", "eir Sport 1");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 94);
                    values.put("stationName", "eir Sport 2");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 95);
                    values.put("stationName", "BBC 1 Scotland");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 96);
                    values.put("stationName", "Sky Sports Red Button");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 97);
                    values.put("stationName", "BT Sport 4k UHD");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 98);
                    values.put("stationName", "Channel 5");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 99);
                    values.put("stationName", "BT Sport Showcase");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 100);
                    values.put("stationName", "ITV3");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 101);
                    values.put("stationName", "Sky Sport Box Office");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 102);
                    values.put("stationName", "Dave");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 103);
                    values.put("stationName", "STV");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 104);
                    values.put("stationName", "STV 2");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 105);
                    values.put("stationName", "Sky Sports Main Event");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 106);
                    values.put("stationName", "Sky Sports Cricket");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 107);
                    values.put("stationName", "More 4");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 108);
                    values.put("stationName", "bet365");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 109);
                    values.put("stationName", "FreeSports");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 112);
                    values.put("stationName", "Eurosport Player");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 113);
                    values.put("stationName", "bwin");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 114);
                    values.put("stationName", "Brit Asia TV");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 115);
                    values.put("stationName", "RTE One");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 116);
                    values.put("stationName", "BBC4");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 117);
                    values.put("stationName", "Premier Sports 2");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 118);
                    values.put("stationName", "Eleven Sports 1");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 119);
                    values.put("stationName", "Eleven Sports 2");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 120);
                    values.put("stationName", "Virgin Media One");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 121);
                    values.put("stationName", "Virgin Media Two");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 122);
                    values.put("stationName", "Virgin Media Three");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 123);
                    values.put("stationName", "Rangers TV");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 124);
                    values.put("stationName", "UFC PPV");
                    db.insert("tvStations", null, values);
                    break;


                case 3:
                    values.put("stationID", 1);
                    values.put("stationName", "Fox Sports 1");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 2);
                    values.put("stationName", "Fox Sports 2");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 3);
                    values.put("stationName", "Fox Sports 3");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 4);
                    values.put("stationName", "Fox Sports 4");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 5);
                    values.put("stationName", "Fox Sports 5");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 6);
                    values.put("stationName", "Fox Footy");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 7);
                    values.put("stationName", "ESPN");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 8);
                    values.put("stationName", "ESPN2");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 9);
                    values.put("stationName", "Eurosport");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 10);
                    values.put("stationName", "beIN SPORTS 1");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 11);
                    values.put("stationName", "beIN SPORTS 2");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 12);
                    values.put("stationName", "beIN SPORTS 3");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 13);
                    values.put("stationName", "Chelsea TV");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 14);
                    values.put("stationName", "LFCTV");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 15);
                    values.put("stationName", "MUTV");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 16);
                    values.put("stationName", "SKY Racing");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 17);
                    values.put("stationName", "SKY Racing 2");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 18);
                    values.put("stationName", "Racing.com");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 19);
                    values.put("stationName", "Fox Sports More");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 20);
                    values.put("stationName", "Fox League");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 21);
                    values.put("stationName", "9Gem");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 22);
                    values.put("stationName", "7Mate Sydney");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 23);
                    values.put("stationName", "7Mate Melbourne");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 24);
                    values.put("stationName", "7Mate Brisbane");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 25);
                    values.put("stationName", "7Mate Adelaide");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 26);
                    values.put("stationName", "7Mate Perth");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 27);
                    values.put("stationName", "Channel 9 Melbourne");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 28);
                    values.put("stationName", "Channel 9 Sydney");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 29);
                    values.put("stationName", "Channel 9 Brisbane");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 30);
                    values.put("stationName", "Channel 9 Adelaide");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 31);
                    values.put("stationName", "Channel 9 Perth");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 32);
                    values.put("stationName", "Telstra TV");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 33);
                    values.put("stationName", "Channel 10 Sydney");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 34);
                    values.put("stationName", "Channel 10 Perth");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 35);
                    values.put("stationName", "Channel 10 Adelaide");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 36);
                    values.put("stationName", "Channel 10 Brisbane");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 37);
                    values.put("stationName", "Channel 10 Melbourne");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 38);
                    values.put("stationName", "ABC NSW");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 39);
                    values.put("stationName", "ABC VIC");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 40);
                    values.put("stationName", "ABC QLD");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 41);
                    values.put("stationName", "ABC SA");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 42);
                    values.put("stationName", "ABC WA");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 43);
                    values.put("stationName", "SBS Sydney");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 44);
                    values.put("stationName", "SBS Melbourne");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 45);
                    values.put("stationName", "SBS Queensland");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 46);
                    values.put("stationName", "SBS SA");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 47);
                    values.put("stationName", "SBS WA");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 48);
                    values.put("stationName", "SBS Viceland");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 49);
                    values.put("stationName", "NITV");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 50);
                    values.put("stationName", "7TWO Sydney");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 51);
                    values.put("stationName", "7TWO Melbourne");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 52);
                    values.put("stationName", "7TWO Brisbane");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 53);
                    values.put("stationName", "7TWO Adelaide");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 54);
                    values.put("stationName", "7TWO Perth");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 55);
                    values.put("stationName", "One");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 56);
                    values.put("stationName", "Channel 7 Sydney");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 57);
                    values.put("stationName", "Channel 7 Melbourne");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 58);
                    values.put("stationName", "Channel 7 Brisbane");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 59);
                    values.put("stationName", "Channel 7 Adelaide");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 60);
                    values.put("stationName", "Channel 7 Perth");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 61);
                    values.put("stationName", "RAI Italia");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 62);
                    values.put("stationName", "Australia Plus");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 63);
                    values.put("stationName", "Optus sport");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 64);
                    values.put("stationName", "TV5MONDE Pacific");
                    db.insert("tvStations", null, values);
                    break;


                case 4:
                    values.put("stationID", 25);
                    values.put("stationName", "Das Erste");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 26);
                    values.put("stationName", "ZDF");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 27);
                    values.put("stationName", "SPORT1+");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 28);
                    values.put("stationName", "Eurosport 1");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 29);
                    values.put("stationName", "Eurosport 2");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 30);
                    values.put("stationName", "ORF eins");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 31);
                    values.put("stationName", "SRF zwei");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 32);
                    values.put("stationName", "Sky Bundesliga");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 33);
                    values.put("stationName", "Sky Sport HD 1");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 34);
                    values.put("stationName", "SPORT1 US");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 35);
                    values.put("stationName", "ProSieben Fun");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 36);
                    values.put("stationName", "RTL II");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 37);
                    values.put("stationName", "ProSieben MAXX");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 38);
                    values.put("stationName", "BR");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 39);
                    values.put("stationName", "ARD-alpha");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 40);
                    values.put("stationName", "Einsfestival");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 43);
                    values.put("stationName", "ORF SPORT +");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 44);
                    values.put("stationName", "Hamburg 1");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 45);
                    values.put("stationName", "Sky Sport Austria");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 46);
                    values.put("stationName", "SPORT1");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 47);
                    values.put("stationName", "Sportdigital");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 48);
                    values.put("stationName", "MDR");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 49);
                    values.put("stationName", "SAT.1 Gold");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 50);
                    values.put("stationName", "Sky 3D");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 51);
                    values.put("stationName", "Sky Sport HD 2");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 52);
                    values.put("stationName", "ServusTV Deutschland");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 53);
                    values.put("stationName", "SAT.1");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 54);
                    values.put("stationName", "SR Fernsehen");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 55);
                    values.put("stationName", "N-TV");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 56);
                    values.put("stationName", "SWR/SR");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 57);
                    values.put("stationName", "SWR BW");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 58);
                    values.put("stationName", "SWR RP");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 59);
                    values.put("stationName", "WDR");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 60);
                    values.put("stationName", "SRF Info");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 61);
                    values.put("stationName", "ServusTV \u00d6sterreich");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 62);
                    values.put("stationName", "RTL");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 63);
                    values.put("stationName", "Kabel eins");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 64);
                    values.put("stationName", "RBB");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 65);
                    values.put("stationName", "Motorvision TV");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 66);
                    values.put("stationName", "NDR");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 67);
                    values.put("stationName", "HR");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 68);
                    values.put("stationName", "SFR Sport1");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 69);
                    values.put("stationName", "Teleclub Sport 1");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 70);
                    values.put("stationName", "Teleclub Sport 2");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 71);
                    values.put("stationName", "Teleclub Sport Live");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 72);
                    values.put("stationName", "RTL NITRO");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 73);
                    values.put("stationName", "Sky Sport News");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 74);
                    values.put("stationName", "Eurosport 2 Xtra");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 75);
                    values.put("stationName", "Een");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 76);
                    values.put("stationName", "MySports 1");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 77);
                    values.put("stationName", "MySports 2");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 78);
                    values.put("stationName", "MySports 3");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 79);
                    values.put("stationName", "MySports 4");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 80);
                    values.put("stationName", "MySports 5");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 81);
                    values.put("stationName", "MySports 6");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 82);
                    values.put("stationName", "MySports");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 83);
                    values.put("stationName", "bet365");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 84);
                    values.put("stationName", "Eurosport Player");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 85);
                    values.put("stationName", "DAZN");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 86);
                    values.put("stationName", "bwin");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 87);
                    values.put("stationName", "LAOLA1.tv");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 88);
                    values.put("stationName", "Telekom Sport");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 89);
                    values.put("stationName", "TV5MONDE Europe");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 90);
                    values.put("stationName", "LT1");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 91);
                    values.put("stationName", "Puls 4");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 92);
                    values.put("stationName", "RSI La 1");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 93);
                    values.put("stationName", "RSI La 2");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 94);
                    values.put("stationName", "RTS Deux");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 95);
                    values.put("stationName", "RTS Sport");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 96);
                    values.put("stationName", "Teleclub ZOOM");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 97);
                    values.put("stationName", "DAZN Schweiz");
                    db.insert("tvStations", null, values);
                    values.put("stationID", 98);
                    values.put("stationName", "UFC PPV");
                    db.insert("tvStations", null, values);
                    break;
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * True when categories has a row with this catID and that catID is above 0; a missing row, an
     * ID of 0 or less, or a failing query gives false, which makes addCategories insert rather
     * than update.
     */
    boolean testIfCategoryExists(int iD, SQLiteDatabase db)
    {
        boolean ret = false;

        Cursor cur = null;
        int id = 0;
        try
        {
            // The int is concatenated into the SQL; only the first row's catID is read.
            cur = db.rawQuery("SELECT catID FROM categories WHERE catID="+ iD, null);
            if(cur != null)
            {
                if(cur.moveToFirst())
                {
                    id = cur.getInt(0);
                }
                cur.close();
            }
        }
        catch(Exception ex)
        {
            Log.e("log_tag", "DatabaseHelper testIfCategoryExists: "  + ex.toString());
        }
        if(id > 0)
        {
            ret = true;
        }
        return ret;
    }

    /**
     * Flags that newly added stations should be selected when the stored DB version is older
     * than the one of the current app flavour.
     */
    void setNewChannelsAsChecked(SQLiteDatabase dbLite)
    {
        // Reads the version stored in the file. Called from onUpgrade, where SQLiteOpenHelper has
        // not yet written the new version, so getVersion still returns the old one. The thresholds
        // are 43, 35 and 41 for apps 1, 2 and 4: an app-2 database at 34 sets the flag and one at
        // 35 does not. App 3 and other IDs leave it alone, and nothing here sets it back to false.
        switch(ActIntro.serverAppID)
        {
            case 1:
                if(dbLite.getVersion()<43) {ActIntro.addNewSelectedStation = true;}
                break;
            case 2:
                if(dbLite.getVersion()<35) {ActIntro.addNewSelectedStation = true;}
                break;
            case 4:
                if(dbLite.getVersion()<41) {ActIntro.addNewSelectedStation = true;}
                break;
        }

    }


    /**
     * Fill the table of the external news categories list
     */
    void addCategories(SQLiteDatabase db, boolean replacePresetValues)
    {
        // The asset name comes from ActIntro.types_import, read fully into memory and decoded as
        // UTF-8.
        String json = null;
        try {
            InputStream is = m_ctx.getAssets().open(ActIntro.types_import);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            json = null;
        }

        // Every asset entry is inserted or updated in one transaction; a JSONException is printed,
        // the transaction ends unmarked and all its writes are undone.
        db.beginTransaction();
        try {
            JSONObject jObj = new JSONObject(json);
            JSONArray types = jObj.getJSONArray("types");
            for (int iTrack = 0; iTrack < types.length(); iTrack++) {
                JSONObject obj = types.getJSONObject(iTrack);
                // Entries with typeID 0 or less are skipped, so catID in this table stays
                // positive.
                int nID = obj.getInt("typeID");
                if(nID<=0)
                {
                    continue;
                }

                ContentValues values = new ContentValues();
                values.put("catName", obj.getString("name"));
                // isNull is also true for a missing key, so entries without nameEng reuse name for
                // the English column that getCategoryName reads outside German locales.
                if(!obj.isNull("nameEng"))
                {
                    values.put("catNameEng", obj.getString("nameEng"));
                }
                else
                {
                    values.put("catNameEng", obj.getString("name"));
                }
                // These three keys are required; getInt throws JSONException for a missing one,
                // which ends the loop and undoes the whole import.
                values.put("canFollowLeague", obj.getInt("canFollowLeague"));
                values.put("canFollowTeam", obj.getInt("canFollowTeam"));
                values.put("eventWithGames", obj.getInt("eventWithGames"));


                // With replacePresetValues true every entry is inserted without a lookup; with
                // false an existing catID is updated instead. The update leaves catID and
                // newsOrder untouched, because both are put only in the insert branch, so orders
                // saved by updateCategoriesSort survive the reseeding in onUpgrade.
                if(replacePresetValues || !testIfCategoryExists(nID, db))
                {
                    // inserting row
                    values.put("catID", nID);
                    int order = obj.getInt("newsOrder");
                    // A newsOrder of 0 is stored as 99 so it sorts after ordered categories in
                    // getCategories: entries with 3, 0 and 1 end up ordered 1, 3, 99.
                    values.put("newsOrder", order == 0 ? 99 : order);
                    db.insert("categories", null, values);
                }
                else
                {
                    db.update("categories", values, "catID="+nID, null);
                }
            }
            db.setTransactionSuccessful();
        }
        catch (JSONException e) {e.printStackTrace();}
        finally {db.endTransaction();}
    }

    /**
     * fill the typesAll DB table
     */
    void addTypesAll(SQLiteDatabase db)
    {
        String json = null;
        try {
            // Reads the types_all.json asset, whose entries each map a typeID to one ID for each
            // server app column.
            InputStream is = m_ctx.getAssets().open("types_all.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            json = null;
        }

        // Runs before beginTransaction, so it is not part of the insert transaction below; only
        // the callback's enclosing transaction, when there is one, covers both the clear and the
        // inserts.
        db.execSQL("DELETE FROM typesAll");

        db.beginTransaction();
        try {
            JSONObject jObj = new JSONObject(json);
            JSONArray types = jObj.getJSONArray("types");
            for (int iTrack = 0; iTrack < types.length(); iTrack++) {
                JSONObject obj = types.getJSONObject(iTrack);
                // Entries with typeID 0 or less are skipped, so every typeID stored here is
                // positive.
                int nID = obj.getInt("typeID");
                if(nID<=0)
                {
                    continue;
                }

                ContentValues values = new ContentValues();
                // All six keys are required; a missing one throws JSONException and the inserts of
                // this call are undone.
                values.put("typeID", obj.getInt("typeID"));
                values.put("ukID", obj.getInt("ukID"));
                values.put("usaID", obj.getInt("usaID"));
                values.put("ausID", obj.getInt("ausID"));
                values.put("deID", obj.getInt("deID"));
                values.put("name", obj.getString("name"));

                // inserting row
                db.insert("typesAll", null, values);
            }
            db.setTransactionSuccessful();
        }
        catch (JSONException e) {e.printStackTrace();}
        finally {db.endTransaction();}
    }

    /**
     * All stations ordered by name ignoring letter case, as a cursor on its first row, or null
     * when the table is empty or the query fails. The caller closes a non-null cursor.
     */
    Cursor getTvStations()
    {
        Cursor mCursor = null;
        try
        {
            prepareDB();
            mCursor = dbLite.rawQuery(
                    "SELECT * FROM tvStations ORDER BY stationName COLLATE NOCASE"
                    , null);
            if(mCursor != null)
            {

                if(!mCursor.moveToFirst())
                {
                    mCursor.close();
                    mCursor = null;
                }
            }
        }
        catch(Exception ex)
        {
            mCursor = null;
            Log.e("log_tag", "DatabaseHelper getTvStations: "  + ex.toString());
        }
        return mCursor;
    }

    /**
     * A null list means no filter; a non-empty list becomes an IN clause, so [3, 7] gives WHERE
     * stationID IN (3,7). This overload orders with the default binary collation, so, unlike the
     * no-argument overload, capitalised names sort before lower-case ones. The cursor is returned
     * on its first row, or null when nothing matches or on error.
     */
    Cursor getTvStations(ArrayList<Integer> idList)
    {
        Cursor mCursor = null;
        try
        {
            String listIds = "";
            if(idList!=null)
            {
                if(idList.size() > 0)
                {
                    for (Integer iID : idList)
                    {
                        if (listIds != "")
                        {
                            listIds += ",";
                        }
                        listIds += iID;
                    }
                }
                else
                {
                    listIds = "stationID = -1";
                }
            }
            // Wraps the built list in a WHERE clause only when something was built, so a null list
            // reaches the query with no filter at all.
            if (listIds != "")
            {
                listIds = " WHERE stationID IN (" + listIds + ")";
            }
            prepareDB();
            mCursor = dbLite.rawQuery(
                    "SELECT * FROM tvStations "+ listIds + " ORDER BY stationName"
                    , null);
            if(mCursor != null)
            {

                if(!mCursor.moveToFirst())
                {
                    mCursor.close();
                    mCursor = null;
                }
            }
        }
        catch(Exception ex)
        {
            mCursor = null;
            Log.e("log_tag", "DatabaseHelper getTvStations: "  + ex.toString());
        }
        return mCursor;
    }

    /**
     * category filters:
     * 1=can follow team 2=can follow league
     */
    Cursor getCategories(int filterType)
    {
        Cursor mCursor = null;
        try
        {
            prepareDB();
            String retFilter = "";
            // Any filterType other than 1 or 2 leaves retFilter empty and returns every category.
            // Rows are ordered by newsOrder, the value written by updateCategoriesSort and
            // defaulted to 99 by addCategories; the cursor is on its first row, or null when
            // nothing matches.
            switch (filterType)
            {
                case 1:
                    retFilter = " WHERE canFollowTeam=1 ";
                    break;
                case 2:
                    retFilter = " WHERE canFollowLeague=1 ";
                    break;
            }
            mCursor = dbLite.rawQuery(
                    "SELECT * FROM categories " + retFilter + " ORDER BY newsOrder"
                    , null);
            if(mCursor != null)
            {

                if(!mCursor.moveToFirst())
                {
                    mCursor.close();
                    mCursor = null;
                }
            }
        }
        catch(Exception ex)
        {
            mCursor = null;
            Log.e("log_tag", "DatabaseHelper getCategories: "  + ex.toString());
        }
        return mCursor;
    }

    /**
     * get full category name (0 or less = all sports, 99 = my sports)
     */
    String getCategoryNameFull(int typeID)
    {
        // Starts from the all-sports string resource; the application context is cast to App, so
        // it must be one. A positive typeID other than 99 with no category row yields "" from
        // getCategoryName, not the all-sports text.
        String catName = ((App)m_ctx.getApplicationContext()).getString(R.string.filter_all_sports);
        if(typeID>0)
        {
            if(typeID==99)
            {
                catName = ((App)m_ctx.getApplicationContext()).getString(R.string.filter_my_sports);
            }
            else
            {
                catName = getCategoryName(typeID);
            }
        }
        return catName;
    }
    /**
     * get category name
     */
    String getCategoryName(int typeID)
    {
        String catName = "";
        Cursor mCursor = null;
        try
        {
            prepareDB();
            // IDs of 0 or less skip the query and return "".
            if(typeID > 0)
            {
                mCursor = dbLite.rawQuery(
                        "SELECT * FROM categories WHERE catID="+typeID
                        , null);
                if(mCursor != null)
                {
                    if(mCursor.moveToFirst())
                    {
                        // German locales read catName; any other language reads catNameEng, which
                        // addCategories fills from nameEng or name. A NULL in the chosen column
                        // leaves "".
                        String tableSelector = "catName";
                        if(!Locale.getDefault().getLanguage().contentEquals("de"))
                        {
                            tableSelector = "catNameEng";
                        }
                        if(!mCursor.isNull(mCursor.getColumnIndex(tableSelector)))
                        {
                            catName = mCursor.getString(mCursor.getColumnIndex(tableSelector));
                        }
                    }
                    mCursor.close();
                }
            }
        }
        catch(Exception ex)
        {
            Log.e("log_tag", "DatabaseHelper getCategoryName: "  + ex.toString());
        }
        return catName;
    }

    /**
     * get station name
     */
    String getStationName(int iStationID)
    {
        String mRet = "";
        try
        {
            // Returns the name for this ID in the currently loaded tvStations list, or "" when it
            // is missing or the query fails.
            prepareDB();
            Cursor mCursor = dbLite.rawQuery(
                    "SELECT stationName FROM tvStations WHERE stationID="+iStationID
                    , null);
            if(mCursor != null)
            {
                if(mCursor.moveToFirst())
                {
                    mRet = mCursor.getString(mCursor.getColumnIndex("stationName"));
                }
                mCursor.close();
            }
        }
        catch(Exception ex)
        {
            Log.e("log_tag", "DatabaseHelper getStationName: "  + ex.toString());
        }
        return mRet;
    }

    /**
     * Method to return the ID number of the station name
     */
    int getStationID(String chName)
    {
        int ret = 0;
        try
        {
            prepareDB();
            // LIKE with a bound argument makes the match ignore ASCII letter case and treats % and
            // _ in chName as wildcards; the first matching row wins and 0 means no match or an
            // error.
            Cursor mCursor = dbLite.rawQuery(
                    "SELECT stationID FROM tvStations WHERE stationName like ?"
                    , new String[] {chName});
            if (mCursor != null)
            {
                if (mCursor.moveToFirst())
                {
                    ret = mCursor.getInt(mCursor.getColumnIndex("stationID"));
                }
                mCursor.close();
            }
        }
        catch(Exception ex)
        {
            Log.e("log_tag", "DatabaseHelper getStationID["+chName+"]: "  + ex.toString());
        }
        return ret;
    }


    /**
     * Returns every station ID not listed in excStr, comma-joined. excStr is a comma-separated ID
     * list placed straight into NOT IN, and an empty one excludes nothing: excStr "3,7" with
     * stations 1, 3, 5 and 7 gives "1,5". excStr must not be null, because length() is called on
     * it.
     */
    String getGuideUnselectedSites(String excStr)
    {
        String ret = "";
        String mExcList = "";
        if(excStr.length()>0)
        {
            mExcList = "WHERE stationID NOT IN ("+excStr+")";
        }

        Cursor cur = null;
        try
        {
            prepareDB();
            cur = dbLite.rawQuery("SELECT stationID FROM tvStations "+mExcList, null);
            if(cur != null)
            {
                if(cur.moveToFirst())
                {
                    while (!cur.isAfterLast())
                    {
                        if(cur.getString(0)!=null&&cur.getString(0).length()>0)
                        {
                            if (ret.length() > 0)
                            {
                                ret += ",";
                            }
                            ret += cur.getString(0);
                        }
                        cur.moveToNext();
                    }
                }
                cur.close();
            }
        }
        catch(Exception ex)
        {
            Log.e("log_tag", "DatabaseHelper getGuideUnselectedSites: "  + ex.toString());
        }

        return ret;
    }

    /**
     * Reads favourite station IDs in ascending order and returns them through objFavorites as a
     * comma-joined string and as an Integer list, plus a second string that gets ", " between
     * entries and, only when extractStR is true, the result of getCategoryName for each ID. No
     * favourites give "" and an empty list.
     */
    objFavorites getFavoritesAsString(boolean extractStR)
    {
        String retStr = "";
        String retStrS = "";
        ArrayList<Integer> aStations = new ArrayList<Integer>();
        Cursor cur = null;
        try
        {
            prepareDB();
            cur = dbLite.rawQuery("SELECT * FROM favorites ORDER BY stationID", null);
            if(cur != null)
            {
                if(cur.moveToFirst())
                {
                    while (!cur.isAfterLast())
                    {
                        // Skips NULL or empty IDs so the comma list never contains an empty item.
                        if(cur.getString(0)!=null&&cur.getString(0).length()>0)
                        {
                            if (retStr.length() > 0)
                            {
                                retStr += ",";
                                retStrS += ", ";
                            }
                            retStr += cur.getString(0);
                            if(extractStR)
                            {
                                retStrS += getCategoryName(cur.getInt(0));
                            }
                            aStations.add(cur.getInt(0));
                        }
                        cur.moveToNext();
                    }
                }
                cur.close();
            }
        }
        catch(Exception ex)
        {
            Log.e("log_tag", "DatabaseHelper getFavoritesAsString: "  + ex.toString());
        }

        return new objFavorites(retStr, retStrS, aStations);
    }

    /**
     * Returns true only when the ID was not yet a favourite and the insert transaction finished
     * without throwing; a duplicate returns false and changes nothing.
     */
    boolean addFavorite(int iStationID)
    {
        boolean ret = false;
        try
        {
            prepareDB();
            // The existence check runs first because favorites.stationID is the primary key.
            if(!isInFavorite(iStationID))
            {
                dbLite.beginTransaction();
                try
                {
                    ContentValues cv=new ContentValues();
                    cv.put("stationID", iStationID);
                    dbLite.insert("favorites", null, cv);
                    dbLite.setTransactionSuccessful();
                }
                finally {
                    dbLite.endTransaction();
                }
                ret = true;
            }
        }
        catch(Exception ex)
        {
            Log.e("log_tag", "DatabaseHelper addFavorite: "  + ex.toString());
        }
        return ret;
    }

    /**
     * Counts rows with this stationID; any row means true, and an error is logged and gives false.
     */
    boolean isInFavorite(int iStationID)
    {
        boolean ret = false;
        Cursor mCursor = null;
        int count = 0;
        try {
                prepareDB();
                mCursor = dbLite.rawQuery("SELECT stationID FROM favorites WHERE stationID=" + iStationID, null);
                if (mCursor != null) {
                    count =  mCursor.getCount();
                    mCursor.close();
                }
        } catch (Exception ex) {
            Log.e("log_tag", "DatabaseHelper removeFavorite: " + ex.toString());
        }
        if(count>0)
        {
            ret = true;
        }
        return ret;
    }

    /**
     * dbLite is used without prepareDB, so it must already be open. Removing an ID that is not a
     * favourite deletes nothing and is not an error.
     */
    void removeFavorite(int iStationID)
    {
        try
        {
            dbLite.beginTransaction();
            try
            {
                dbLite.execSQL("DELETE FROM favorites WHERE stationID="+iStationID);
                dbLite.setTransactionSuccessful();
            }
            finally {
                dbLite.endTransaction();
            }
        }
        catch(Exception ex)
        {
            Log.e("log_tag", "DatabaseHelper removeFavorite: "  + ex.toString());
        }
    }

    /**
     * Comma-joined uniqueIDs of all saved guide entries, skipping null or empty ones, or "" when
     * there are none. dbLite is used as it is, so it must already be open.
     */
    String getFavGuides()
    {
        String unIDs = "";
        Cursor cur = null;
        try
        {
            cur = dbLite.rawQuery("SELECT uniqueID FROM myTvGuides", null);
            if(cur != null)
            {
                if(cur.moveToFirst())
                {
                    while (!cur.isAfterLast())
                    {
                        if(cur.getString(0)!=null&&cur.getString(0).length()>0)
                        {
                            if (unIDs.length() > 0)
                            {
                                unIDs += ",";
                            }
                            unIDs += cur.getString(0);
                        }
                        cur.moveToNext();
                    }
                }
                cur.close();
            }
        }
        catch(Exception ex)
        {
            Log.e("log_tag", "DatabaseHelper getFavGuides: "  + ex.toString());
        }


        return unIDs;
    }


    /**
     * True when a saved guide entry matches unquekl by LIKE; moveToFirst succeeds only when at
     * least one row came back.
     */
    boolean isGuideFavorite(String unquekl)
    {
        Cursor cur = null;
        boolean retVal = false;
        try
        {
            cur = dbLite.rawQuery("SELECT uniqueID FROM myTvGuides WHERE uniqueID like ?", new String[] {unquekl});
            if (cur != null)
            {
                retVal = cur.moveToFirst();
                cur.close();
            }
        }
        catch(Exception ex)
        {
            Log.e("log_tag", "DatabaseHelper isGuideFavorite: "  + ex.toString());
        }

        return retVal;
    }

    /**
     * Stores the entry with the current local time as execDate in yyyy-MM-dd HH:mm:ss, the format
     * deleteOldGuideFavorites builds its cutoff in. No duplicate check is made here and guideUID
     * is not set.
     */
    void addGuideFavorite(String unquekl)
    {
        dbLite.beginTransaction();
        ContentValues cv=new ContentValues();
        try
        {
            Calendar cal = GregorianCalendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = sdf.format(cal.getTime());

            cv.put("uniqueID", unquekl);
            cv.put("execDate", date);
            dbLite.insert("myTvGuides", null, cv);
            dbLite.setTransactionSuccessful();
        }
        catch(Exception ex)
        {
            Log.e("log_tag", "DatabaseHelper addGuideFavorite: "  + ex.toString());
        }
        finally
        {
            cv.clear();
            dbLite.endTransaction();
        }
    }

    /**
     * Deletes every saved entry matching by LIKE, so % or _ in unquekl widen the match.
     */
    void removeGuideFavorite(String unquekl)
    {
        dbLite.beginTransaction();
        try
        {
            dbLite.execSQL("DELETE FROM myTvGuides WHERE uniqueID like ?", new Object[] {unquekl});
            dbLite.setTransactionSuccessful();
        }
        catch(Exception ex)
        {
            Log.e("log_tag", "DatabaseHelper delete myTvGuides: "  + ex.toString());
        }
        finally
        {
            dbLite.endTransaction();
        }
    }

    /**
     * Clears all saved guide entries in one transaction; on error the transaction rolls back and
     * nothing is removed.
     */
    void deleteAllGuideFavorites()
    {
        dbLite.beginTransaction();
        try
        {
            dbLite.execSQL("DELETE FROM myTvGuides");
            dbLite.setTransactionSuccessful();
        }
        catch(Exception ex)
        {
            Log.e("log_tag", "DatabaseHelper deleteAllGuideFavorites: "  + ex.toString());
        }
        finally
        {
            dbLite.endTransaction();
        }
    }

    /**
     * deletes guide favorites older than the given number of days
     */
    void deleteOldGuideFavorites(int iDays)
    {
        dbLite.beginTransaction();
        try
        {
            // Moves now back iDays days at full time precision. Both sides use yyyy-MM-dd
            // HH:mm:ss, so text order equals time order: with iDays 2 an entry saved three days
            // ago is removed and one saved yesterday stays.
            java.util.Calendar cal = java.util.GregorianCalendar.getInstance();
            cal.add(java.util.Calendar.DAY_OF_YEAR, -iDays);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = sdf.format(cal.getTime());


            dbLite.execSQL("DELETE FROM myTvGuides WHERE execDate<'"+date+"'");
            dbLite.setTransactionSuccessful();
        }
        catch(Exception ex)
        {
            Log.e("log_tag", "DatabaseHelper deleteOldGuideFavorites: "  + ex.toString());
        }
        finally
        {
            dbLite.endTransaction();
        }
    }

    /**
     * Writes newsOrder 1, 2, 3 and so on in list order, matching each Pair's first value to catID;
     * the second value is not used. A list whose firsts are 5 then 2 gives catID 5 order 1 and
     * catID 2 order 2. Categories missing from the list keep their old newsOrder, and each row
     * commits in its own transaction, so a failure on one row does not undo the others.
     */
    void updateCategoriesSort(ArrayList<Pair<Long, String>> catList)
    {
        prepareDB();
        for(int i = 0;i<catList.size();i++)
        {
            ContentValues cv=new ContentValues();
            cv.put("newsOrder", i+1);
            dbLite.beginTransaction();
            try
            {
                dbLite.update("categories", cv, "catID="+ String.valueOf(catList.get(i).first), null);
                dbLite.setTransactionSuccessful();
            }
            catch(Exception ex)
            {
                Log.e("log_tag", "DatabaseHelper setCountryState: "  + ex.toString());
            }
            finally {
                dbLite.endTransaction();
            }
        }
    }

    /**
     * Returns the teamID of the first national team (isNational 1) for this type and country, or 0
     * when there is none or the query fails.
     */
    int testIfNationalTeamExists(int iType, int iCountry)
    {
        int ret = 0;
        prepareDB();
        Cursor mCursor = null;
        try
        {
            mCursor = dbLite.rawQuery(
                    "SELECT teamID FROM teams WHERE isNational=1 AND typeID="+ iType +" AND countryID="+ iCountry
                    , null);
            if(mCursor != null)
            {
                if(mCursor.moveToFirst())
                {
                    ret = mCursor.getInt(0);
                }
                mCursor.close();
            }
        }
        catch(Exception ex)
        {
            Log.e("log_tag", "DatabaseHelper testIfNationalTeamExists: "  + ex.toString());
        }

        return ret;
    }

    /**
     * True when the team's isNational is above 0; an unknown team or an error gives false.
     */
    boolean isNationalTeam(int iTeamID)
    {
        boolean ret = false;
        prepareDB();
        Cursor mCursor = null;
        try
        {
            mCursor = dbLite.rawQuery(
                    "SELECT isNational FROM teams WHERE teamID="+ iTeamID
                    , null);
            if(mCursor != null)
            {
                if(mCursor.moveToFirst())
                {
                    if(mCursor.getInt(0) > 0)
                    {
                        ret = true;
                    }
                }
                mCursor.close();
            }
        }
        catch(Exception ex)
        {
            Log.e("log_tag", "DatabaseHelper testIfNationalTeamExists: "  + ex.toString());
        }

        return ret;
    }

    /**
     * Builds an ObjCategory from the team's typeID and name and stores its countryID in count;
     * returns null when the team is missing. In German locales the name is replaced by the team
     * country's name1 when that is non-empty. This query runs on dbLite before any prepareDB, so
     * it must already be open.
     */
    ObjCategory getTeamData(int iTeamID)
    {
        ObjCategory oRet = null;
        Cursor mCursor = null;
        try
        {
            mCursor = dbLite.rawQuery(
                    "SELECT typeID, countryID, name FROM teams WHERE teamID="+ iTeamID
                    , null);
            if(mCursor != null)
            {
                if(mCursor.moveToFirst())
                {
                    String name = mCursor.getString(2);
                    if(Locale.getDefault().getLanguage().contentEquals("de"))
                    {
                        String ret1 = getTeamCountryName(mCursor.getInt(1));
                        if(ret1.length()>0)
                        {
                            name = ret1;
                        }
                    }
                    oRet = new ObjCategory(mCursor.getInt(0), name);
                    oRet.count = mCursor.getInt(1);

                }
                mCursor.close();
            }
        }
        catch(Exception ex)
        {
            Log.e("log_tag", "DatabaseHelper testIfNationalTeamExists: "  + ex.toString());
        }

        return oRet;
    }

	/**
	 * IDs of 0 or less return false without a query; otherwise true when teams holds the ID. It
	 * queries the handle passed in, so storeTeams can call it inside its own transaction.
	 */
	boolean testIfTeamExists(int teamID, SQLiteDatabase dbChk) {
        boolean result = false;
        
        if(teamID <= 0)
            return result;
        
        try { 
        	Cursor c = dbChk.rawQuery("SELECT teamID FROM teams WHERE teamID="+teamID, null);
            if (c != null) {
            	if ( c.moveToFirst() ) {
            		if(c.getInt(0)>0)
            			result = true;
            	}
            	c.close();
            }
        }
        catch(Exception ex) 
        { 
        	Log.e("log_tag", "DatabaseHelper testIfTeamExists["+teamID+"]: "+  ex.toString());
        }
        return result;
    }
	
	/**
	 * Same check for leagues without a guard on the ID; an ID of 0 or less still gives false
	 * because the value read must be above 0.
	 */
	boolean testIfLeagueExists(int leagueID, SQLiteDatabase dbChk) {
		boolean result = false;
		
		try { 
			Cursor c = dbChk.rawQuery("SELECT leagueID FROM leagues WHERE leagueID="+leagueID, null);
	        if (c != null) {
	        	if ( c.moveToFirst() ) {
	        		if(c.getInt(0)>0)
	        			result = true;
	        	}
	        	c.close();
	        }
	    }
	    catch(Exception ex) 
	    { 
	    	Log.e("log_tag", "DatabaseHelper testIfLeagueExists: "+  ex.toString());
	    }
	    return result;
    }
	
	/**
	 * Upserts leagues from a JSON array in one transaction; a null dbWrite falls back to dbLite
	 * opened through prepareDB. Each entry's typeID is translated with getLocalSportTypeID, and
	 * entries whose type is 0 or less or has no mapping are skipped. Returns true only when the
	 * loop and the final delete finish without a JSONException; other exceptions propagate after
	 * the transaction rolls back.
	 */
	boolean storeLeagues(Context ctx, SQLiteDatabase dbWrite, JSONArray jArr)
    {
		boolean bOK = false;
		
		if ( dbWrite==null ) {
			prepareDB();
			dbWrite = dbLite;
		}

		if(dbWrite!=null){
			dbWrite.beginTransaction();
			try {
				for (int i = 0; i < jArr.length(); i++) {
		    		JSONObject e = jArr.getJSONObject(i);

					ContentValues insertValues = new ContentValues();
					
					
					// typeID is required in every entry; a missing key throws JSONException and
					// undoes the whole import.
					int typeID = e.getInt("typeID");
					
					if ( typeID>0 ) {
						// getLocalSportTypeID returns -1 when typesAll has no row for the type, so
						// such leagues are dropped. It queries dbLite rather than dbWrite.
						typeID = getLocalSportTypeID(typeID);
						if ( typeID>0 ) {
							insertValues.put("typeID", typeID);
							insertValues.put("groupType", e.getInt("groupType"));
							insertValues.put("name", e.getString("name"));
				    		insertValues.put("sort", e.getInt("sortOrder"));
              
				    		// countryID is written only when followCountryID is present, so an
				    		// update keeps the country already stored and a new row gets NULL. The
				    		// value is read as a string; the column's integer affinity stores
				    		// numeric text as an integer.
				    		if ( e.isNull("followCountryID")==false ) {
				    			insertValues.put("countryID", e.getString("followCountryID"));
				    		}
				    		// Insert or update by leagueID; on update the key is not among the
				    		// values, so only the other columns are rewritten.
				    		if ( testIfLeagueExists(e.getInt("leagueID"), dbWrite)==false ) {
				    			insertValues.put("leagueID", e.getInt("leagueID"));
						        // insert row
								dbWrite.insert("leagues", null, insertValues);
				    		}
				    		else {
				    			dbWrite.update("leagues", insertValues, "leagueID="+e.getInt("leagueID"), null);
				    		}
						}
					}
		     	}
				// Runs after every import, so this leagueID does not remain in the table even when
				// the array contains it.
				dbWrite.execSQL("DELETE FROM leagues WHERE leagueID=35");
				dbWrite.setTransactionSuccessful();
				bOK = true;
		    } 
			catch (JSONException jse) 
			{
				jse.printStackTrace();
			}
			finally {
				 dbWrite.endTransaction();
			}
		}

    	return bOK;
    }
	
	/**
	 * Maps a common typeID to this app's ID by reading the column chosen from serverAppID: 1 reads
	 * usaID, 3 ausID, 4 deID and any other value ukID. For serverAppID 3 and typeID 5 the query is
	 * SELECT ausID FROM typesAll WHERE typeID=5. Returns -1 when no row matches or on error;
	 * dbLite must already be open.
	 */
	int getLocalSportTypeID(int sportTypeID) {
		int nRes = -1;
		try {
			String sSportType = "ukID";
			switch(ActIntro.serverAppID)
			{
			case 1:
				sSportType = "usaID";
				break;
			case 3:
				sSportType = "ausID";
				break;
			case 4:
				sSportType = "deID";
				break;	
			}
			
			Cursor c = dbLite.rawQuery("SELECT " + sSportType + " FROM typesAll WHERE typeID="+sportTypeID, null);
			if (c != null) {
				if ( c.moveToFirst() ) {
					nRes = c.getInt(0);
				}
				c.close();
			}
		}
		catch(Exception ex) 
	    { 
			Log.e("log_tag", "DatabaseHelper getAllSportTypeID: "+  ex.toString());
	    }
		return nRes;
	}
	
	/**
	 * The reverse of getLocalSportTypeID: finds the common typeID whose column for this app equals
	 * sportTypeID and takes the first row if several match; -1 when none match or on error.
	 */
	int getAllSportTypeID(int sportTypeID) {
		int nRes = -1;
		try {
			String sSportType = "ukID";
			switch(ActIntro.serverAppID)
			{
			case 1:
				sSportType = "usaID";
				break;
			case 3:
				sSportType = "ausID";
				break;
			case 4:
				sSportType = "deID";
				break;	
			}
			
			Cursor c = dbLite.rawQuery("SELECT typeID FROM typesAll WHERE " + sSportType + "="+sportTypeID, null);
			if (c != null) {
				if ( c.moveToFirst() ) {
					nRes = c.getInt(0);
				}
				c.close();
			}
		}
		catch(Exception ex) 
	    { 
			Log.e("log_tag", "DatabaseHelper getAllSportTypeID: "+  ex.toString());
	    }
		return nRes;
	}
	
	/**
	 * Translates a comma-separated list of this app's type IDs into common typeIDs, comma-joined;
	 * "3,9" with only 3 mapped gives that one typeID. The list goes straight into IN, so it must
	 * be numbers separated by commas. When nothing matches or the query fails the result is "-1",
	 * which matches no typesAll row because addTypesAll stores only positive typeIDs.
	 */
	String getAllSportFavoriteTypes(String sSportTypeIDs) {
		String sTypes = "-1";
		try {
			String sSportType = "ukID";
			switch(ActIntro.serverAppID)
			{
			case 1:
				sSportType = "usaID";
				break;
			case 3:
				sSportType = "ausID";
				break;
			case 4:
				sSportType = "deID";
				break;	
			}
			
			Cursor c = dbLite.rawQuery("SELECT typeID FROM typesAll WHERE " + sSportType + " IN (" + sSportTypeIDs + ")", null);
			if (c != null) {
				if ( c.moveToFirst() ) {
					sTypes = "";
					while ( c.isAfterLast() == false ) {
						if ( c.getString(0)!=null && c.getString(0).length()>0 ) {
							if ( sTypes.length()>0 )
								sTypes += ",";
							sTypes += c.getString(0);
						}
						c.moveToNext();
					}
				}
				c.close();
			}
		}
		catch(Exception ex) 
	    { 
			Log.e("log_tag", "DatabaseHelper getAllSportFavoriteTypes: "+  ex.toString());
	    }
		return sTypes;
	}
	
	
	/**
	 * Upserts teams from a JSON array whose entries use short keys: "i" teamID, "t" typeID, "c"
	 * countryID, "in" isNational and "n" name. Unlike storeLeagues the type is stored as given,
	 * without translation. Returns true when every entry was written; a JSONException is printed,
	 * the transaction rolls back and false is returned.
	 */
	boolean storeTeams(JSONArray jArr)
    {
		boolean bOK = false;
		
		prepareDB();
		
		if(this.dbLite!=null){
			this.dbLite.beginTransaction();
			try {
				for (int i = 0; i < jArr.length(); i++) {
					JSONObject e = jArr.getJSONObject(i);
					
					ContentValues insertValues = new ContentValues();
		    		insertValues.put("typeID", e.getInt("t"));
		    		insertValues.put("countryID", e.getInt("c"));
		    		insertValues.put("isNational", e.getInt("in"));
		    		insertValues.put("name", e.getString("n"));
		    		// Insert or update by "i"; on update teamID is left out of the values, so only
		    		// the other four columns change.
		    		if ( testIfTeamExists(e.getInt("i"), this.dbLite)==false ) {
		    			insertValues.put("teamID", e.getInt("i"));
				        // insert row
						this.dbLite.insert("teams", null, insertValues);
		    		}
		    		else {
		    			this.dbLite.update("teams", insertValues, "teamID="+e.getInt("i"), null);
		    		}
		     	} 
				this.dbLite.setTransactionSuccessful();
				bOK = true;
		    } 
			catch (JSONException jse) 
			{
				jse.printStackTrace();
			}
			finally {
				this.dbLite.endTransaction();
			}
		}

    	return bOK;
    }
	
	
	/**
	 * Replaces all teamCountries rows with the team_countries.json asset. A null dbWrite uses
	 * dbLite without prepareDB, so it must then already be open. masterCountryID is set to 0 and
	 * sort is not written, so rows start with NULL sort and any order saved by
	 * updateMyCountriesSort is lost whenever this runs, which onUpgrade does on every version
	 * change.
	 */
	void addTeamCountries(SQLiteDatabase dbWrite) 
    {
        String json = null;
        
		if ( dbWrite==null ) {
			dbWrite = this.dbLite;
		}
		
        try {
            InputStream ioStream;
            ioStream = m_ctx.getAssets().open("team_countries.json");
            int size = ioStream.available();
            byte[] buffer = new byte[size];
            ioStream.read(buffer);
            ioStream.close();
            json = new String(buffer, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        dbWrite.beginTransaction();
		try {
			
			// The delete shares the transaction with the inserts, so a JSONException undoes it
			// together with them and the previous rows remain.
			dbWrite.execSQL("DELETE FROM teamCountries");
    		
			JSONObject obj = new JSONObject(json);
        	// One ContentValues serves every row; each pass puts all six keys, so nothing from the
        	// previous country carries over.
        	ContentValues insertValues = new ContentValues();
        	JSONArray countries = obj.getJSONArray("countries");
			
			for (int i = 0; i < countries.length(); i++) {
	    		JSONObject country = countries.getJSONObject(i);
	    		
	    		insertValues.put("countryID", country.getInt("countryID"));
	    		insertValues.put("masterCountryID", 0);
	    		insertValues.put("name", country.getString("name"));
	    		String sCountryName1 = country.getString("name1");
	    		// A name1 shorter than two characters, such as "" or "-", falls back to name, so
	    		// the column read in German locales is not left blank.
	    		if ( sCountryName1.length()<2 )
	    			sCountryName1 = country.getString("name");
	    		insertValues.put("name1", sCountryName1);
	    		insertValues.put("code", country.getString("code"));
	    		insertValues.put("isContinent", country.getInt("isContinent"));

		        // insert row
	    		dbWrite.insert("teamCountries", null, insertValues);
	     	}
			
			dbWrite.setTransactionSuccessful();
			
        } catch (JSONException e) {
            e.printStackTrace();
		}    
		finally {
			dbWrite.endTransaction();
		}
    }
	
	
	
	/**
	 * First sets every country's sort to 999, then numbers the listed countryIDs 1, 2, 3 in list
	 * order, all in one transaction. With IDs 202 then 67 those two get 1 and 2 and all others
	 * 999, so unlisted countries sort last. There is no catch: an exception rolls back and reaches
	 * the caller.
	 */
	void updateMyCountriesSort(ArrayList<Pair<Long,String>> nList) {
		prepareDB();
		
		//clear all
		ContentValues insertValues = new ContentValues();
		insertValues.put("sort", 999);
		dbLite.beginTransaction();
		try {
			// An empty where clause makes SQLiteDatabase.update touch every row.
			dbLite.update("teamCountries", insertValues, "", null);
			
			for( int i=0; i<nList.size(); i++ ) {
				insertValues = new ContentValues();
				insertValues.put("sort", i+1);
				dbLite.update("teamCountries", insertValues, "countryID="+nList.get(i).first, null);
			}
			
			dbLite.setTransactionSuccessful();
		}
		finally {
			 dbLite.endTransaction();
		}
	}
	
	
	/**
	 * IDs 99 and 0 or less return true without a query, the my-sports and all-sports values of
	 * getCategoryNameFull. Otherwise true only when the category exists with canFollowLeague
	 * (bLeague true) or canFollowTeam set to 1; an error gives false.
	 */
	boolean testIfFollowCategoryExists(boolean bLeague, int catID) {
		boolean result = false;
		
		if ( catID==99 || catID<=0 )
			return true;
        
        try { 
        	String followField = bLeague ? "canFollowLeague" : "canFollowTeam";

        	prepareDB();
			Cursor c = dbLite.rawQuery("SELECT catID FROM categories WHERE " + followField + "=1 AND catID="+catID, null);
            if (c != null) {
            	if ( c.moveToFirst() ) {
            		if(c.getInt(0)>0)
            			result = true;
            	}
            	c.close();
            }
        }
        catch(Exception ex) 
        { 
        	Log.e("log_tag", "DatabaseHelper testIfFollowCategoryExists: "+  ex.toString());
        }
        return result;
    }
	
	/**
	 * Builds the league picker rows: every league joined to its country and its category, limited
	 * to groupType 0 or above and to categories that allow following leagues (bLeague true) or
	 * teams. The int stored under sportTypeG narrows it: 99 uses the favourites list, another
	 * positive value one category, anything else no filter. The cursor is moved to its first row
	 * but returned even when empty, unlike getMyLeagueTree, so callers must check getCount; null
	 * comes only from an error.
	 */
	Cursor getPickLeagueTree(Context ctx, boolean bLeague) {
        try 
        {	
        	String sAdd = "WHERE leagues.groupType >= 0";
        	int selectedSportType = ((App)ctx.getApplicationContext()).getCookieCommon().getInt("sportTypeG", -1);
            if ( selectedSportType>0 ) {
            	if ( selectedSportType==99 ) {
            		// The favorites value from getFavoritesAsString is placed straight into the IN
            		// list, so it must be a comma-separated ID list.
            		sAdd = "WHERE leagues.groupType >= 0 AND categories.catID IN (" + getFavoritesAsString(false).favorites + ")";
            	}
            	else
            		sAdd = "WHERE leagues.groupType >= 0 AND categories.catID = " +selectedSportType;
            }
        	
        	// sAdd always begins with WHERE, so appending the follow flag with AND is valid in
        	// every branch.
        	String sLeagueMode = bLeague ? sAdd + " AND categories.canFollowLeague=1" : sAdd + " AND categories.canFollowTeam=1";
        	
        	String sTCName = "teamCountries.name";
        	String sCatName = "catNameEng";
        	// German locales show name1 and catName, other languages name and catNameEng; both are
        	// aliased cn and tn, so readers need only one column name.
        	if (Locale.getDefault().getLanguage().contentEquals("de") ) {
        		sTCName = "teamCountries.name1";
        		sCatName = "catName";
        	}
        	
        	// Rows come grouped by category order first, then continents apart from countries, the
        	// saved country sort and name, and finally league sort and name. Inner joins drop
        	// leagues whose countryID has no country or whose typeID has no category.
        	String sql = "SELECT teamCountries.countryID, teamCountries.isContinent, teamCountries.code, " + sTCName + " as cn, leagues.leagueID, leagues.name, " + sCatName + " as tn, categories.catID "+
	     			"FROM teamCountries "
	   			  + "  INNER JOIN leagues ON(teamCountries.countryID=leagues.countryID) "
	   			  + "  INNER JOIN categories ON(leagues.typeID=categories.catID) "
	     			+ sLeagueMode + " "
	     			+ "ORDER BY categories.newsOrder, categories.catID, teamCountries.isContinent, teamCountries.sort, teamCountries.name, leagues.sort, leagues.name";
        	
        	prepareDB();
			Cursor c = dbLite.rawQuery(sql, null);
			if (c != null) {
				c.moveToFirst();
				return c;
	        }
        }
        catch(Exception ex) 
        { 
        	Log.e("log_tag", "DatabaseHelper getPickLeagueTree: "+  ex.toString());
        }
        return null;
    }
	
	/**
	 * Lists rows of myLeagues, active or not, joined to country and category and ordered by
	 * country before category, the reverse of getPickLeagueTree. bAll true skips the sportTypeG
	 * filter. Inner joins drop any myLeagues row whose countryID or typeID has no match, such as
	 * one stored with countryID -1.
	 */
	Cursor getMyLeagueTree(Context ctx, boolean bAll) {
        try 
        {	
        	String sAdd = "";
        	if ( bAll==false ) {
	        	int selectedSportType = ((App)ctx.getApplicationContext()).getCookieCommon().getInt("sportTypeG", -1);
	            if ( selectedSportType>0 ) {
	            	if ( selectedSportType==99 ) {
	            		sAdd = "WHERE categories.catID IN (" + getFavoritesAsString(false).favorites + ")";
	            	}
	            	else
	            		sAdd = "WHERE categories.catID = " +selectedSportType;
	            }
        	}
        	
        	String sTCName = "teamCountries.name";
        	String sCatName = "catNameEng";
        	if (Locale.getDefault().getLanguage().contentEquals("de") ) {
        		sTCName = "teamCountries.name1";
        		sCatName = "catName";
        	}
        	
        	// Includes myLeagues.isActive, so paused follows come back alongside active ones.
        	String sql = "SELECT teamCountries.countryID, teamCountries.code, " + sTCName + " as cn, myLeagues.leagueID, myLeagues.isActive, myLeagues.leagueName, " + sCatName + " as tn, categories.catID "+
      			"FROM teamCountries "
    			+ "  INNER JOIN myLeagues ON(teamCountries.countryID=myLeagues.countryID) "
    			+ "  INNER JOIN categories ON(myLeagues.typeID=categories.catID) "
      			+ sAdd + " "
      			+ "ORDER BY teamCountries.isContinent, teamCountries.sort, teamCountries.name, categories.newsOrder, myLeagues.sort, myLeagues.leagueName";
        	
        	prepareDB();
			Cursor c = dbLite.rawQuery(sql, null);
            // An empty result is closed and null is returned. Callers treat null as having no
            // entries.
            if (c != null && c.moveToFirst()) {
            	return c;
            }
            if (c != null) c.close();
        }
        catch(Exception ex) 
        { 
        	Log.e("log_tag", "DatabaseHelper getMyLeagueTree: "+  ex.toString());
        }
        return null;
    }
	
	/**
	 * Same as getMyLeagueTree for myTeams; within a country and category, teams are ordered by
	 * catID and then by name, since myTeams.sort is not used.
	 */
	Cursor getMyTeamTree(Context ctx, boolean bAll) {
        try 
        {	
        	String sAdd = "";
        	if ( bAll==false ) {
	        	// Reads the same sportTypeG value as the league trees: 99 for favourites, another
	        	// positive ID for one category, anything else for no filter.
	        	int selectedSportType = ((App)ctx.getApplicationContext()).getCookieCommon().getInt("sportTypeG", -1);
	            if ( selectedSportType>0 ) {
	            	if ( selectedSportType==99 ) {
	            		sAdd = "WHERE categories.catID IN (" + getFavoritesAsString(false).favorites + ")";
	            	}
	            	else
	            		sAdd = "WHERE categories.catID = " +selectedSportType;
	            }
        	}
        	
        	String sTCName = "teamCountries.name";
        	String sCatName = "catNameEng";
        	if (Locale.getDefault().getLanguage().contentEquals("de") ) {
        		sTCName = "teamCountries.name1";
        		sCatName = "catName";
        	}
        	
        	String sql = "SELECT teamCountries.countryID, teamCountries.code, " + sTCName + " as cn, myTeams.teamID, myTeams.isActive, myTeams.teamName, " + sCatName + " as tn, categories.catID "+
	     			"FROM teamCountries "
	   			  + "  INNER JOIN myTeams ON(teamCountries.countryID=myTeams.countryID) "
	   			  + "  INNER JOIN categories ON(myTeams.typeID=categories.catID) "
	     			+ sAdd + " "
	     			+ "ORDER BY teamCountries.isContinent, teamCountries.sort, teamCountries.name, categories.newsOrder, categories.catID,  myTeams.teamName";
        	
        	prepareDB();
			Cursor c = dbLite.rawQuery(sql, null);
            if (c != null && c.moveToFirst()) {
            	return c;
            }
            if (c != null) c.close();
        }
        catch(Exception ex) 
        { 
        	Log.e("log_tag", "DatabaseHelper getMyTeamTree: "+  ex.toString());
        }
        return null;
    }
	
	
	/**
	 * Joins the country IDs of followed leagues and teams into one list, duplicates included, and
	 * lets GROUP BY return each country once: "202,67" and "67,12" become "202,67,67,12" and three
	 * rows. If both lists are empty the IN list is empty, no rows match and null is returned.
	 */
	Cursor getFollowCountries() {
        String sCountryIDsLeague = getFollowCountrieIDs(true);
        String sCountryIDsTeam = getFollowCountrieIDs(false);
        String sCountryIDs = sCountryIDsLeague;
        
        if ( sCountryIDsTeam!="" ) {
        	if ( sCountryIDs!="" ) {
        		sCountryIDs += ",";
        	}
        	sCountryIDs += sCountryIDsTeam;
        }
        
        try 
        {	
        	String sql = "SELECT teamCountries.*"+
     			 "                     FROM teamCountries"+
     			 "                     WHERE countryID IN("+ sCountryIDs + ")"+
     			 "                     GROUP BY teamCountries.countryID"+
     			 "                     ORDER BY sort, name";
        	
        	prepareDB();
			Cursor c = dbLite.rawQuery(sql, null);
            if (c != null && c.moveToFirst()) {
            	return c;
            }
            if (c != null) c.close();
        }
        catch(Exception ex) 
        { 
        	Log.e("log_tag", "DatabaseHelper getFollowCountries: "+  ex.toString());
        }
        return null;
    }
	
	/**
	 * Name from leagues, or "" for IDs of 0 or less, a missing row, a NULL name or an error.
	 */
	String getLeagueName(int nLeagueID) {
		String sName = "";
		try { 
			if(nLeagueID > 0)
			{
				prepareDB();
				Cursor c = dbLite.rawQuery("SELECT name FROM leagues WHERE leagueID="+nLeagueID, null);
				if (c != null) {
					if ( c.moveToFirst() && c.isNull(c.getColumnIndex("name"))==false) {
						sName = c.getString(c.getColumnIndex("name"));
					}
					c.close();
				}
			}
	    }
	    catch(Exception ex) 
	    { 
	    	Log.e("log_tag", "DatabaseHelper getLeagueName: "+  ex.toString());
	    }
	    return sName;
    }
	
	/**
	 * Returns the country's code column, or "" for IDs of 0 or less, a missing row, a NULL code or
	 * an error.
	 */
	String getTeamCountryFlag(int nCountryID) {
		String sName = "";
		try { 
			if(nCountryID > 0)
			{
				prepareDB();
				Cursor c = dbLite.rawQuery("SELECT code FROM teamCountries WHERE countryID="+nCountryID, null);
				if (c != null) {
					if ( c.moveToFirst() && c.isNull(c.getColumnIndex("code"))==false) {
						sName = c.getString(c.getColumnIndex("code"));
					}
					c.close();
				}
			}
	    }
	    catch(Exception ex) 
	    { 
	    	Log.e("log_tag", "DatabaseHelper teamTeamCountryFlag: "+  ex.toString());
	    }
	    return sName;
    }
	
	/**
	 * name1 in German locales and name otherwise, matching what addTeamCountries fills; "" when
	 * the row or value is missing.
	 */
	String getTeamCountryName(int nCountryID) {
		String sName = "";
		try { 
			if(nCountryID > 0)
			{
				prepareDB();
				String sCountryName = "name";
				if (Locale.getDefault().getLanguage().contentEquals("de") ) {
					sCountryName = "name1";
				}
				Cursor c = dbLite.rawQuery("SELECT "+sCountryName+" FROM teamCountries WHERE countryID="+nCountryID, null);
				if (c != null) {
					if ( c.moveToFirst() && c.isNull(c.getColumnIndex(sCountryName))==false) {
						sName = c.getString(c.getColumnIndex(sCountryName));
					}
					c.close();
				}
			}
	    }
	    catch(Exception ex) 
	    { 
	    	Log.e("log_tag", "DatabaseHelper getTeamCountryName: "+  ex.toString());
	    }
	    return sName;
    }
	
	/**
	 * -1 for IDs of 0 or less, a missing league or an error. setLeagueToFollow passes this value
	 * on, so -1 can end up stored as a myLeagues countryID.
	 */
	int getLeagueCountryID(int nLeagueID) {
		int nCID = -1;
		try { 
			if(nLeagueID > 0)
			{
				prepareDB();
				Cursor c = dbLite.rawQuery("SELECT countryID FROM leagues WHERE leagueID="+nLeagueID, null);
				if (c != null) {
					if ( c.moveToFirst() ) {
						int columnCountryID = c.getColumnIndex("countryID");
						nCID = c.getInt(columnCountryID);
					}
					c.close();
				}
			}
	    }
	    catch(Exception ex) 
	    { 
	    	Log.e("log_tag", "DatabaseHelper getLeagueCountryID: "+  ex.toString());
	    }
	    return nCID;
    }

/**
 * The league's typeID, or 0 for an ID of 0 or less, an unknown league or an error.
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
/**
 * The league's sort, or 0 for an ID of 0 or less, an unknown league or an error; setLeagueToFollow
 * copies it into myLeagues.
 */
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
/**
 * Negative IDs are turned into their absolute value here and in the other team follow methods, so
 * -42 and 42 name the same row. An existing row, active or not, gets isActive rewritten and
 * countryID replaced only when countryID is 0 or above; otherwise a new row stores all given
 * fields. Everything runs in one transaction; errors are logged and rolled back.
 */
void setTeamToFollow(int teamID,String teamName,int typeID,int countryID, boolean isFollow){
	prepareDB();
	int team= Math.abs(teamID);
	dbLite.beginTransaction();
	try {
		ContentValues values = new ContentValues();
		// isTeamFollowing returns 1 or 2 for any existing row, so a paused team is updated rather
		// than inserted a second time.
		if(isTeamFollowing(team)>0){
			 //update
			values.put("isActive",(isFollow ? 1 : 0));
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
			// Put as a Boolean; SQLite receives it as 1 or 0, the same values the update branch
			// writes.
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
		  dbLite.endTransaction();
	}
}
/**
 * Renames only teams already in myTeams, keyed by teamID as given; otherwise the transaction
 * commits with no change.
 */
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
 * Returns 0 when the team is not in myTeams, 1 when present with isActive other than 1, and 2 when
 * isActive is 1; the ID's sign is ignored and an error gives 0.
 */
int isTeamFollowing(int teamID){
	prepareDB();
	int follow=0;
	try{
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
/**
 * Deletes the row outright, whereas setTeamToFollow with false keeps it and makes isTeamFollowing
 * return 1.
 */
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
 * Distinct positive countryIDs of myLeagues (isLeagues true) or myTeams, comma-joined and
 * including paused rows; countries 67, 67 and 202 appear once each. Returns "" when there are
 * none, which getFollowCountries relies on when joining the two lists.
 */
String getFollowCountrieIDs(boolean isLeagues){
	prepareDB();
	String countries="";
	String table="myTeams";
	if(isLeagues)
		table="myLeagues";
	try{
	Cursor cursor = dbLite.rawQuery("SELECT countryID" +					
			" FROM "+table+
			" GROUP BY countryID" , null);
	if (cursor != null) {				
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				int id= cursor.getInt(0);
				// Skips 0 and the -1 that setLeagueToFollow stores for leagues without a known
				// country.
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
 * Comma-joined IDs of active team follows only (isActive 1) with positive IDs; "" when none or on
 * error.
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
 * Counts every myTeams row, active and paused alike; 0 on error.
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
	// The league's country, name, type and sort are looked up in leagues before writing. An
	// existing myLeagues row gets isActive and, when known, countryID; a new row copies the
	// league's data, so a league missing from leagues is stored with name "", typeID 0, sort 0 and
	// countryID -1. The lookups call prepareDB and query on the same connection inside this open
	// transaction.
	prepareDB();
	int league= Math.abs(leagueid);
	dbLite.beginTransaction();
	try {
		ContentValues values = new ContentValues();
		int countryID=getLeagueCountryID(league);
		// Any existing row, active or not, is updated rather than inserted a second time.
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
/**
 * Returns 0 when the league is not in myLeagues, 1 when present with isActive other than 1, and 2
 * when isActive is 1; the ID's sign is ignored.
 */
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
/**
 * Deletes the row outright, whereas setLeagueToFollow with false keeps it as a paused follow.
 */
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
 * Comma-joined IDs of active league follows only, skipping IDs of 0 or less; "" when none or on
 * error.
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
/**
 * Counts every myLeagues row, active and paused alike. Unlike the other readers it has no catch,
 * so a query error reaches the caller.
 */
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
 * True when the category's eventWithGames is above 0; an unknown category or an error gives false.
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
