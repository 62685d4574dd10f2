package solrator.mobile2ds.com;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.util.Pair;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper for the app's SQLite tables. Methods that take an SQLiteDatabase work on that handle. The
 * others use dbLite, which most of them open through prepareDB(). Failures are logged and turned
 * into a default result: false, 0, "" or null.
 */
public class DatabaseHelper extends SQLiteOpenHelper  {
    private SQLiteDatabase dbLite;
    private Context m_ctx;

    /**
     * Reports true only for an existing row whose catID is above 0. A query failure counts as not
     * found.
     */
    boolean testIfCategoryExists(int iD, SQLiteDatabase db)
    {
        boolean ret = false;

        Cursor cur = null;
        int id = 0;
        try
        {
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
        // id stays 0 when no row matches, so 0 doubles as "not found".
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
        // These are per-flavour thresholds on the stored user_version. For example, serverAppID 2
        // with version 34 sets the flag, and version 35 does not. Other IDs leave the flag
        // unchanged, and this method never clears it.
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

        db.beginTransaction();
        try {
            JSONObject jObj = new JSONObject(json);
            JSONArray types = jObj.getJSONArray("types");
            for (int iTrack = 0; iTrack < types.length(); iTrack++) {
                JSONObject obj = types.getJSONObject(iTrack);
                int nID = obj.getInt("typeID");
                // Entries with typeID 0 or less are skipped. testIfCategoryExists also treats such
                // IDs as absent.
                if(nID<=0)
                {
                    continue;
                }

                ContentValues values = new ContentValues();
                values.put("catName", obj.getString("name"));
                // isNull is true for a missing key as well as a JSON null, so catNameEng falls
                // back to name in both cases.
                if(!obj.isNull("nameEng"))
                {
                    values.put("catNameEng", obj.getString("nameEng"));
                }
                else
                {
                    values.put("catNameEng", obj.getString("name"));
                }
                values.put("canFollowLeague", obj.getInt("canFollowLeague"));
                values.put("canFollowTeam", obj.getInt("canFollowTeam"));
                values.put("eventWithGames", obj.getInt("eventWithGames"));


                // With replacePresetValues every entry takes the insert path. Otherwise an
                // existing row is only updated with its names and flags, keeping its catID and
                // newsOrder, so an order saved by updateCategoriesSort survives a re-import.
                if(replacePresetValues || !testIfCategoryExists(nID, db))
                {
                    // inserting row
                    values.put("catID", nID);
                    int order = obj.getInt("newsOrder");
                    // A newsOrder of 0 is stored as 99 so that categories without a preset
                    // position sort after the numbered ones in getCategories. For example, preset
                    // orders 1, 2, 0 are stored as 1, 2, 99.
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

        // The clear runs before and outside the transaction. If parsing below fails, the inserts
        // are rolled back but the table stays empty.
        db.execSQL("DELETE FROM typesAll");

        db.beginTransaction();
        try {
            JSONObject jObj = new JSONObject(json);
            JSONArray types = jObj.getJSONArray("types");
            for (int iTrack = 0; iTrack < types.length(); iTrack++) {
                JSONObject obj = types.getJSONObject(iTrack);
                int nID = obj.getInt("typeID");
                if(nID<=0)
                {
                    continue;
                }

                ContentValues values = new ContentValues();
                // At this point typeID is known to be above 0.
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

    Cursor getTvStations()
    {
        // Returns a cursor already positioned on the first row, sorted without regard to case. It
        // returns null when there are no rows or the query fails.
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

    Cursor getTvStations(ArrayList<Integer> idList)
    {
        // Unlike the unfiltered overload, this sorts by stationName with case-sensitive collation.
        // It returns null when there are no rows or the query fails.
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
                        // Comparing references works here because listIds is the literal "" only
                        // until the first append, after which it is a new string.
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
            if (listIds != "")
            {
                // A list holding 3 and 7 gives " WHERE stationID IN (3,7)". A null list leaves the
                // query unfiltered, so every station is returned.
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
            // Any filterType other than 1 or 2 leaves the categories unfiltered.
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
        String catName = ((App)m_ctx.getApplicationContext()).getString(R.string.filter_all_sports);
        if(typeID>0)
        {
            // 99 is checked before the lookup, so a category whose catID is 99 is never looked up
            // by name here.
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
            // A typeID of 0 or less returns "" without running a query. A NULL name column also
            // yields "".
            if(typeID > 0)
            {
                mCursor = dbLite.rawQuery(
                        "SELECT * FROM categories WHERE catID="+typeID
                        , null);
                if(mCursor != null)
                {
                    if(mCursor.moveToFirst())
                    {
                        String tableSelector = "catName";
                        // The German locale reads catName. Every other language reads catNameEng,
                        // which addCategories fills from name when nameEng is missing.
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
        // Returns "" when the station is not found.
        String mRet = "";
        try
        {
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


    String getGuideUnselectedSites(String excStr)
    {
        String ret = "";
        String mExcList = "";
        // A null excStr throws here, outside the try. An empty excStr selects all stations.
        if(excStr.length()>0)
        {
            mExcList = "WHERE stationID NOT IN ("+excStr+")";
        }

        Cursor cur = null;
        try
        {
            prepareDB();
            // excStr is inserted into the SQL as it stands, so it has to be a comma-separated ID
            // list such as "3,7". The result is joined the same way.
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
                        // Rows whose first column is null or empty are skipped. IDs are joined
                        // with "," and names with ", ".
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
                                // Each stored ID is passed as is to getCategoryName.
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

    boolean addFavorite(int iStationID)
    {
        boolean ret = false;
        try
        {
            prepareDB();
            // Returns true only when a row was added. An ID that is already present returns false
            // and is not inserted twice.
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

    void removeFavorite(int iStationID)
    {
        try
        {
            // This method does not call prepareDB, so dbLite must already be open.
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

    String getFavGuides()
    {
        String unIDs = "";
        Cursor cur = null;
        try
        {
            // This method does not call prepareDB, so dbLite must already be open. The result is
            // the uniqueIDs joined with ",".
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


    boolean isGuideFavorite(String unquekl)
    {
        Cursor cur = null;
        boolean retVal = false;
        try
        {
            // LIKE matches ASCII letters without regard to case and treats % and _ in the key as
            // wildcards.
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

    void addGuideFavorite(String unquekl)
    {
        dbLite.beginTransaction();
        ContentValues cv=new ContentValues();
        try
        {
            Calendar cal = GregorianCalendar.getInstance();
            // Fields are zero-padded with the most significant first, so comparing execDate as
            // strings follows time order. deleteOldGuideFavorites builds its cutoff with the same
            // pattern and relies on this. Times are in the device's local time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = sdf.format(cal.getTime());

            cv.put("uniqueID", unquekl);
            cv.put("execDate", date);
            // This does not check for an existing uniqueID.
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

    void removeGuideFavorite(String unquekl)
    {
        dbLite.beginTransaction();
        try
        {
            // Because this uses LIKE, wildcards in the key can delete more than one guide
            // favorite.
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
            java.util.Calendar cal = java.util.GregorianCalendar.getInstance();
            cal.add(java.util.Calendar.DAY_OF_YEAR, -iDays);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = sdf.format(cal.getTime());


            // The cutoff is now minus iDays. For example, iDays 7 removes entries stamped more
            // than 7 × 24 hours ago, and 0 removes everything stamped before this moment.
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

    void updateCategoriesSort(ArrayList<Pair<Long, String>> catList)
    {
        prepareDB();
        for(int i = 0;i<catList.size();i++)
        {
            ContentValues cv=new ContentValues();
            // List position becomes newsOrder, starting at 1. For example, catIDs 5 then 2 get
            // orders 1 and 2. Categories not in the list keep their old order.
            cv.put("newsOrder", i+1);
            // Each row has its own transaction, so a failure on one row leaves the rows already
            // written in place.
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

    int testIfNationalTeamExists(int iType, int iCountry)
    {
        int ret = 0;
        prepareDB();
        Cursor mCursor = null;
        try
        {
            // Returns the teamID of the first national team for this sport type and country, or 0
            // when there is none.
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
                    // Any isNational value above 0 counts as national. A missing team gives false.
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

    ObjCategory getTeamData(int iTeamID)
    {
        ObjCategory oRet = null;
        Cursor mCursor = null;
        try
        {
            // This method does not call prepareDB, so dbLite must already be open. It returns null
            // when the team is not found or the query fails.
            mCursor = dbLite.rawQuery(
                    "SELECT typeID, countryID, name FROM teams WHERE teamID="+ iTeamID
                    , null);
            if(mCursor != null)
            {
                if(mCursor.moveToFirst())
                {
                    String name = mCursor.getString(2);
                    // For the German locale the team name is replaced by the country name, but
                    // only when getTeamCountryName returns a non-empty string.
                    if(Locale.getDefault().getLanguage().contentEquals("de"))
                    {
                        String ret1 = getTeamCountryName(mCursor.getInt(1));
                        if(ret1.length()>0)
                        {
                            name = ret1;
                        }
                    }
                    oRet = new ObjCategory(mCursor.getInt(0), name);
                    // The count field carries the team's countryID here, not a number of items.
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
}
