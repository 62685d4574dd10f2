package solrator.mobile2ds.com;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.util.Pair;
import android.util.Log;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	private Context m_ctx = null;
	private SQLiteDatabase dbLite;
	
	boolean testIfTeamExists(int teamID, SQLiteDatabase dbChk) {
        boolean result = false;
        
        // IDs of zero or less count as missing without a query. A stored ID of 0 also counts as
        // missing, because the row value must be positive.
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
	 * Each item's typeID is mapped to the local sport type first. Items whose typeID is not
	 * positive, or has no local mapping, are skipped. A JSONException on any item rolls back the
	 * whole batch and returns false.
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
					
					
					int typeID = e.getInt("typeID");
					
					if ( typeID>0 ) {
						typeID = getLocalSportTypeID(typeID);
						if ( typeID>0 ) {
							insertValues.put("typeID", typeID);
							insertValues.put("groupType", e.getInt("groupType"));
							insertValues.put("name", e.getString("name"));
				    		insertValues.put("sort", e.getInt("sortOrder"));
              
				    		// countryID is only written when followCountryID is present. On an
				    		// update, a league without it keeps its stored countryID.
				    		if ( e.isNull("followCountryID")==false ) {
				    			insertValues.put("countryID", e.getString("followCountryID"));
				    		}
				    		// leagueID goes into the values only on insert. An update matches on
				    		// it in the WHERE clause instead.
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
				// This runs inside the same transaction and after the loop, so a league with this
				// ID is removed even when the array has just inserted or updated it.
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
	
	int getLocalSportTypeID(int sportTypeID) {
		int nRes = -1;
		try {
			String sSportType = "ukID";
			// The column of typesAll depends on ActIntro.serverAppID: 1 gives usaID, 3 ausID, 4
			// deID, and any other value falls back to ukID.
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
			
			// This uses dbLite without calling prepareDB, so dbLite must already be open. It
			// returns -1 when no row matches or the query throws.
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
			
			// This is the reverse lookup of getLocalSportTypeID: it takes a regional ID and
			// returns the typesAll.typeID, or -1 when no row matches.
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
	
	String getAllSportFavoriteTypes(String sSportTypeIDs) {
		// The method returns "-1" when nothing matches or the query fails, so the result can still
		// go inside an IN (...) list. For example, matching rows 5 and 7 give "5,7".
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
						// Null and empty values are skipped, so the list never gets an empty entry
						// such as "5,,7".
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
	 * The items use short keys: t is the type, c the country, in the national flag, n the name and
	 * i the teamID. A JSONException on any item rolls back every row.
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
	 * The DELETE runs inside the transaction, so a JSON parse failure rolls it back and the old
	 * teamCountries rows stay.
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
			
			dbWrite.execSQL("DELETE FROM teamCountries");
    		
			JSONObject obj = new JSONObject(json);
        	// One ContentValues object is reused for every country. This is fine because every key
        	// is written again on each pass.
        	ContentValues insertValues = new ContentValues();
        	JSONArray countries = obj.getJSONArray("countries");
			
			for (int i = 0; i < countries.length(); i++) {
	    		JSONObject country = countries.getJSONObject(i);
	    		
	    		insertValues.put("countryID", country.getInt("countryID"));
	    		insertValues.put("masterCountryID", 0);
	    		insertValues.put("name", country.getString("name"));
	    		String sCountryName1 = country.getString("name1");
	    		// A name1 shorter than two characters falls back to name, so the German-locale
	    		// queries that read name1 still get a usable label.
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
	 * Every country is first reset to sort 999, then listed countries get their position starting
	 * at 1. Countries not in the list sort after them. An empty list leaves every country at 999.
	 */
	void updateMyCountriesSort(ArrayList<Pair<Long,String>> nList) {
		prepareDB();
		
		//clear all
		ContentValues insertValues = new ContentValues();
		insertValues.put("sort", 999);
		dbLite.beginTransaction();
		try {
			// An empty WHERE clause updates every row.
			dbLite.update("teamCountries", insertValues, "", null);
			
			for( int i=0; i<nList.size(); i++ ) {
				insertValues = new ContentValues();
				insertValues.put("sort", i+1);
				dbLite.update("teamCountries", insertValues, "countryID="+nList.get(i).first, null);
			}
			
			// There is no catch. An exception rolls back the reset as well and reaches the caller.
			dbLite.setTransactionSuccessful();
		}
		finally {
			 dbLite.endTransaction();
		}
	}
	
	
	boolean testIfFollowCategoryExists(boolean bLeague, int catID) {
		boolean result = false;
		
		// 99 is the value the tree queries treat as the favorites selection. Like IDs of zero or
		// less, it is accepted without a query.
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
	
	Cursor getPickLeagueTree(Context ctx, boolean bLeague) {
        try 
        {	
        	String sAdd = "WHERE leagues.groupType >= 0";
        	// A stored sportTypeG of zero or less means no sport filter, 99 filters to the
        	// favorite categories, and any other value filters to that one category.
        	int selectedSportType = ((App)ctx.getApplicationContext()).getCookieCommon().getInt("sportTypeG", -1);
            if ( selectedSportType>0 ) {
            	if ( selectedSportType==99 ) {
            		sAdd = "WHERE leagues.groupType >= 0 AND categories.catID IN (" + getFavoritesAsString(false).favorites + ")";
            	}
            	else
            		sAdd = "WHERE leagues.groupType >= 0 AND categories.catID = " +selectedSportType;
            }
        	
        	String sLeagueMode = bLeague ? sAdd + " AND categories.canFollowLeague=1" : sAdd + " AND categories.canFollowTeam=1";
        	
        	String sTCName = "teamCountries.name";
        	String sCatName = "catNameEng";
        	// Under a German locale the queries read teamCountries.name1 and catName; otherwise
        	// they read name and catNameEng.
        	if (Locale.getDefault().getLanguage().contentEquals("de") ) {
        		sTCName = "teamCountries.name1";
        		sCatName = "catName";
        	}
        	
        	String sql = "SELECT teamCountries.countryID, teamCountries.isContinent, teamCountries.code, " + sTCName + " as cn, leagues.leagueID, leagues.name, " + sCatName + " as tn, categories.catID "+
	     			"FROM teamCountries "
	   			  + "  INNER JOIN leagues ON(teamCountries.countryID=leagues.countryID) "
	   			  + "  INNER JOIN categories ON(leagues.typeID=categories.catID) "
	     			+ sLeagueMode + " "
	     			+ "ORDER BY categories.newsOrder, categories.catID, teamCountries.isContinent, teamCountries.sort, teamCountries.name, leagues.sort, leagues.name";
        	
        	prepareDB();
			Cursor c = dbLite.rawQuery(sql, null);
			if (c != null) {
				// Unlike getMyLeagueTree and getMyTeamTree, this returns the cursor even when it
				// has no rows. Callers must check the count and close the cursor.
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
        	
        	String sql = "SELECT teamCountries.countryID, teamCountries.code, " + sTCName + " as cn, myLeagues.leagueID, myLeagues.isActive, myLeagues.leagueName, " + sCatName + " as tn, categories.catID "+
      			"FROM teamCountries "
    			+ "  INNER JOIN myLeagues ON(teamCountries.countryID=myLeagues.countryID) "
    			+ "  INNER JOIN categories ON(myLeagues.typeID=categories.catID) "
      			+ sAdd + " "
      			+ "ORDER BY teamCountries.isContinent, teamCountries.sort, teamCountries.name, categories.newsOrder, myLeagues.sort, myLeagues.leagueName";
        	
        	prepareDB();
			Cursor c = dbLite.rawQuery(sql, null);
            // An empty result closes nothing and returns null. Callers treat null as having no
            // entries.
            if (c != null && c.moveToFirst()) {
            	return c;
            }
        }
        catch(Exception ex) 
        { 
        	Log.e("log_tag", "DatabaseHelper getMyLeagueTree: "+  ex.toString());
        }
        return null;
    }
	
	Cursor getMyTeamTree(Context ctx, boolean bAll) {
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
        }
        catch(Exception ex) 
        { 
        	Log.e("log_tag", "DatabaseHelper getMyTeamTree: "+  ex.toString());
        }
        return null;
    }
	
	
	Cursor getFollowCountries() {
        // League and team country IDs are joined into one IN list. The GROUP BY returns a country
        // only once when it appears in both lists.
        String sCountryIDsLeague = getFollowCountrieIDs(true);
        String sCountryIDsTeam = getFollowCountrieIDs(false);
        String sCountryIDs = sCountryIDsLeague;
        
        if ( (String) sCountryIDsTeam!=(String) "" ) {
        	if ( (String) sCountryIDs!=(String) "" ) {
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
        }
        catch(Exception ex) 
        { 
        	Log.e("log_tag", "DatabaseHelper getFollowCountries: "+  ex.toString());
        }
        return null;
    }
	
	String getLeagueName(int nLeagueID) {
		String sName = "";
		try { 
			// IDs of zero or less return the empty string without touching the database.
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
	
	int getLeagueCountryID(int nLeagueID) {
		// The method returns -1 when the ID is not positive, the league is not found, or the query
		// throws.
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
	
	
	
}
