package solrator.mobile2ds.com;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Seeds the myLeagues and myTeams tables with predefined rows when they are empty, each batch
 * inside one transaction.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Read by fillCountryPredefinedMyLeagues after its prepareDB() call; fillPredefinedMyTeams
     * uses its own parameter instead.
     */
    private SQLiteDatabase dbLite;

    /**
     * Seeds myLeagues with the set chosen by countryCode: one for "AT", one for "CH", and a
     * default set for anything else. Leagues 1 and 4 are in every set.
     */
    public void fillCountryPredefinedMyLeagues(String countryCode) {
        this.prepareDB();
        // Seeding happens only while myLeagues is empty. Rows already there are never overwritten,
        // and a later call with a different country code adds nothing.
        if (testIfTableIsEmpty("myLeagues", dbLite)) {
            // beginTransaction sits before the try so the endTransaction in finally only runs for
            // a transaction that was actually begun.
            dbLite.beginTransaction();
            try {
                //fill myLeague with predefined leagues
                ContentValues pre = new ContentValues();
                // c selects the case of the second switch; it starts at 65535, a value no case
                // uses, so any country code not matched below falls through to the default set.
                char c = 65535;
                // The hash only picks a candidate and equals confirms it, because two different
                // strings can share a hash. "AT" hashes to 65*31+84 = 2099 and "CH" to 67*31+72 =
                // 2149. A null countryCode throws here, inside the try, so the transaction ends
                // without being marked successful and nothing is written.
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
                // Exactly one case runs, so exactly one set of rows is inserted per call.
                switch (c) {
                    // The first row reuses the map created before the switch; every later row
                    // starts a fresh one.
                    case 0:
                        pre.put("leagueID", Integer.valueOf(1));
                        pre.put("leagueName", "Premier League");
                        pre.put("typeID", Integer.valueOf(1));
                        pre.put("countryID", Integer.valueOf(202));
                        pre.put("isActive", Integer.valueOf(1));
                        pre.put("sort", Integer.valueOf(1));
                        // insert reports a rejected row by returning -1 rather than throwing. A
                        // failed row is skipped, and the remaining rows of the set are still
                        // committed.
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
                        // Each row starts from a fresh ContentValues so keys from the previous row
                        // do not carry over. The first two rows here set no sort, and a reused map
                        // would have handed them the sort of the row before. A column left out
                        // gets its column default or null.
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
                    // Every code other than "AT" and "CH", including an empty string, gets this
                    // set.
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
                // Reached only if no statement above threw. endTransaction then commits; otherwise
                // it rolls back every insert made by this call.
                dbLite.setTransactionSuccessful();
            } finally {
                dbLite.endTransaction();
            }
        }
    }

    /**
     * The dbLite parameter shadows the field, so rows go to the database passed in, and
     * prepareDB() is not called here.
     */
    public void fillPredefinedMyTeams(SQLiteDatabase dbLite) {
        // Same empty-table guard as for leagues: teams already present are never replaced or
        // extended.
        if (testIfTableIsEmpty("myTeams", dbLite)) {
            dbLite.beginTransaction();
            try {
                ContentValues pre = new ContentValues();
                // Only serverAppID values 1, 2 and 3 insert rows. Any other value commits an empty
                // transaction and leaves myTeams empty, so the next call tries again.
                switch (ActIntro.serverAppID) {
                    case 1:
                        // typeID is set per case, and the same teamID can carry a different typeID
                        // in another case. Team 6 is 5 here and 1 under case 2; team 880 is 3 here
                        // and 5 under case 3.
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
                // As with the leagues, all rows of the chosen case are committed together, or none
                // are if a statement throws.
                dbLite.setTransactionSuccessful();
            } finally {
                dbLite.endTransaction();
            }
        }
    }
}
