package solrator.mobile2ds.com;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Builds the local SQLite schema once per install and seeds it with default favourites, countries,
 * categories, stations, types and followed teams and leagues.
 */
public class DatabaseHelper extends SQLiteOpenHelper{
	

    /**
     * Used by the methods outside onCreate. fillCountryPredefinedMyTeams reads it only after
     * prepareDB() has run.
     */
    private SQLiteDatabase dbLite;

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Any exception is only logged, so onCreate still returns normally and the tables and rows
		// made so far are kept. A throw also skips every later statement, including the seeding
		// calls at the end.
		try {
			
			// SQLite does not enforce the lengths in int(11) or varchar(255). A column whose type
			// contains INT gets integer affinity, and varchar gets text affinity.
			db.execSQL("CREATE TABLE lastEvent (eventID int(11), eventJSON TEXT, PRIMARY KEY (eventID))");  
			db.execSQL("CREATE TABLE categories(catID int(11), canFollowLeague int(11), canFollowTeam int(11), eventWithGames int(11), catName varchar(255), catNameEng varchar(255), newsOrder int(11), twitterUrl varchar(255), twitterID varchar(255), tweeting int(11), PRIMARY KEY (catID));");  
			db.execSQL("CREATE TABLE tvStations(stationID int(11), stationName varchar(255), PRIMARY KEY (stationID));");  
			db.execSQL("CREATE TABLE watched (movieID int(11), PRIMARY KEY (movieID));");
			db.execSQL("CREATE TABLE watchedStats (movieID int(11), PRIMARY KEY (movieID));");
			// Only _id is declared as exactly INTEGER PRIMARY KEY, so only it aliases the rowid.
			// With AUTOINCREMENT, an _id is never reused after its row is deleted.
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
			db.execSQL("CREATE TABLE teamCountries (countryID int(11), masterCountryID int(11),  isContinent int(11), name varchar(255), name1 varchar(255), code varchar(10), sort int(11), PRIMARY KEY (countryID));");  
			db.execSQL("CREATE TABLE teams (teamID int(11), name varchar(255), typeID int(11), countryID int(11), isNational int(11), sort int(11), PRIMARY KEY (teamID))");  
			db.execSQL("CREATE TABLE typesAll(typeID int(11), ukID int(11), usaID int(11), ausID int(11), deID int(11), name varchar(255), PRIMARY KEY (typeID));");  
			db.execSQL("CREATE TABLE user (userID int(11),avatar varchar(255), username varchar(255), firstname varchar(255), lastname varchar(255), notes varchar(255), email varchar(255), gender int(11), PRIMARY KEY (userID));");
			
			
			// Indexes come after all the CREATE TABLE statements because each one needs its table
			// to exist already.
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
			 
			
			
			// This is the only table created with if not exists, so this line alone tolerates an
			// existing favorites table.
			db.execSQL("CREATE TABLE if not exists favorites (stationID int(11), PRIMARY KEY (stationID));"); 
			// Android nests this inside the transaction onCreate already runs in. If this one ends
			// without being marked successful, the whole outer transaction is rolled back when it
			// ends.
			db.beginTransaction();
			 try {
				 
				 	// One ContentValues is reused. Each put replaces the stationID value, so every
				 	// insert adds exactly one row.
				 	ContentValues cvTT = new ContentValues();
			        cvTT.put("stationID", 1);
			        db.insert("favorites", null, cvTT);
					cvTT.put("stationID", 7);
					db.insert("favorites", null, cvTT);
					cvTT.put("stationID", 8);
					db.insert("favorites", null, cvTT);
					cvTT.put("stationID", 14);
					db.insert("favorites", null, cvTT);
					
				 	// Stations 1, 7, 8 and 14 are inserted for every value. A serverAppID outside
				 	// 1 to 4 gets only those four. No case repeats a base ID, so no insert hits
				 	// the stationID primary key.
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
			        // insert reports a failed row by returning -1 rather than throwing. This catch
			        // therefore only sees other errors, and it leaves the transaction unmarked.
			        Log.e("log_tag", "DatabaseHelper ALTER TABLE favorites: "+ e.toString());
			    } finally {
			        db.endTransaction();
			    }
			 
			
			// These calls run only after favorites is seeded. If one throws, the rest are skipped
			// by the outer catch.
			addTeamCountries(db);		 
			addCategories(db, true);
			addStations(db);
			addTypesAll(db);
			fillPredefinedMyTeams(db);
			fillPredefinedMyLeagues(db);

		} catch (Exception e) {
	        Log.e("log_tag", "DatabaseHelper onCreate: "+ e.toString());
	    }
		
		
		
	}
	
	public void fillCountryPredefinedMyTeams(String currentCode){
		//predefined teams by country code: Austria, Switzerland, otherwise the default set
		prepareDB();
		// Seeds only when testIfTableIsEmpty returns true for myTeams. Once any team is stored, a
		// later call inserts nothing, whatever the country code.
		if(testIfTableIsEmpty("myTeams", dbLite)){
			dbLite.beginTransaction();
			// There is no catch. An exception ends the transaction unmarked, rolls back every team
			// inserted so far, and propagates to the caller.
			try {	
				ContentValues cvTT = new ContentValues();
				// A String switch throws NullPointerException on a null code. Matching is
				// case-sensitive, so "at" or "ch" fall to default.
				switch(currentCode){
					case "AT":
						cvTT.put("teamID", 6);
						cvTT.put("teamName", "Manchester United");
						// Within each case, teamID values are unique, and the first four teams are
						// the same in all three sets. Rows are keyed by teamID, so a repeated name
						// such as "Salzburg" is fine: the two rows differ in teamID and typeID (1
						// and 4).
						cvTT.put("typeID", 1);
						cvTT.put("countryID", 202);
						// sort is never put, so it stays NULL in every seeded row.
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
			        // Reached even when an insert returned -1, because insert does not throw on a
			        // failed row. A failed row is then silently missing while the others commit.
			        dbLite.setTransactionSuccessful();
			    } finally {
			    	dbLite.endTransaction();
				}	
		}	
		
		
	}

	

}
