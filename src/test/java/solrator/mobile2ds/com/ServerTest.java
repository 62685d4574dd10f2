/*
 * Runs the app's own request layer, the mysqlData object that App hands out, against the
 * ReplacementServer that TestServer.start returns, and checks that each answer changes with what
 * is sent. Each test starts the server before it fetches the data object from the Robolectric
 * application. Most answers are JSON arrays whose first object holds the payload, and rows reads
 * the "d" array out of it. The favourites answer is the exception: an empty result comes back as a
 * single object marked "empty".
 */
package solrator.mobile2ds.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ReplacementServer;

/** The app's requests (mysqlData as App makes it) against the replacement server: answers follow what is sent. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    /** The guide's rows change with the date, the excluded stations and the page; "no rows" is the empty marker. */
    @Test
    public void guideRowsFollowTheRequest() throws Exception {
        ReplacementServer server = TestServer.start();
        mysqlData data = ((App) RuntimeEnvironment.getApplication()).getExternalServerObj();
        // Today is taken from the server rather than the test machine's clock, so both sides agree
        // on the day. LocalDate.parse needs the yyyy-MM-dd form, and plusDays(1) also handles a
        // month's last day.
        String today = server.today(), tomorrow = LocalDate.parse(today).plusDays(1).toString();

        // The two calls differ only in the pair (0, 20) versus (20, 20) and in the boolean flag.
        // The test treats them as consecutive pages of twenty rows.
        JSONArray page0 = rows(data.getTvGuide(today, -1, "", "", 0, 2, 1, 0, 20, true, "", ""));
        JSONArray page1 = rows(data.getTvGuide(today, -1, "", "", 0, 2, 1, 20, 20, false, "", ""));
        assertEquals(20, page0.length());
        // The first uIDs must differ, so the second call cannot just repeat the first page.
        assertNotEquals(page0.getJSONObject(0).getString("uID"), page1.getJSONObject(0).getString("uID"));
        assertTrue(page0.getJSONObject(0).getString("t").startsWith(today));
        // A row's "t" starts with the date that was sent, so the requested day picks the rows.
        assertTrue(rows(data.getTvGuide(tomorrow, -1, "", "", 0, 2, 1, 0, 20, true, "", "")).getJSONObject(0).getString("t").startsWith(tomorrow));

        // The first row's station "id" goes into the third argument. The count rises to 200 so the
        // exclusion is checked over more than one page of the day.
        String station = page0.getJSONObject(0).getString("id");
        JSONArray without = rows(data.getTvGuide(today, -1, station, "", 0, 2, 1, 0, 200, true, "", ""));
        for (int i = 0; i < without.length(); i++) {
            assertNotEquals(station, without.getJSONObject(i).getString("id"));
        }
        // Favourites with empty filters must answer a single object marked "empty" instead of a
        // "d" array, so rows() is not used here.
        JSONArray none = data.getTvGuideFavorites("", -1, "", "", 2, 1, "", "");
        assertEquals(1, none.length());
        assertTrue(none.getJSONObject(0).has("empty"));
    }

    /** The catalogue ActIntro loads: versions, then the leagues and teams the versions announce. */
    @Test
    public void catalogueComesFromTheTextFiles() throws Exception {
        TestServer.start();
        mysqlData data = ((App) RuntimeEnvironment.getApplication()).getExternalServerObj();
        JSONObject version = data.getLeagueOnlineVersion().getJSONObject(0);
        assertTrue(version.getInt("v") > 0 && version.getInt("t") > 0);
        JSONArray leagues = data.getOnlineLeagues();
        assertTrue(leagues.length() > 10);
        // storeLeagues, called with null as its second argument, must report success. After that
        // the local store can name league 1, which shows the online list reached the app's
        // database.
        assertTrue(((App) RuntimeEnvironment.getApplication()).getDSObj().storeLeagues(RuntimeEnvironment.getApplication(), null, leagues));
        assertFalse(((App) RuntimeEnvironment.getApplication()).getDSObj().getLeagueName(1).isEmpty());
        assertTrue(data.getOnlineTeams().length() > 10);
    }

    /** Head-to-head meetings give team 1's score first, as FragH2H reads them; a team's own rows keep home before away. */
    @Test
    public void headToHeadScoresInTeamOneOrder() throws Exception {
        TestServer.start();
        mysqlData data = ((App) RuntimeEnvironment.getApplication()).getExternalServerObj();
        JSONArray teams = data.getLeaguePickTeams(1);
        Map<String, Integer> ids = new HashMap<>();
        // Maps each team name "n" to its id "i", so an opponent named in a game row can be turned
        // back into an id.
        for (int i = 0; i < teams.length(); i++) ids.put(teams.getJSONObject(i).getString("n"), teams.getJSONObject(i).getInt("i"));
        int t1 = teams.getJSONObject(0).getInt("i"), checked = 0;
        JSONArray games = data.getTeamsH2H(t1, teams.getJSONObject(1).getInt("i")).getJSONObject(0).getJSONArray("t1");
        for (int i = 0; i < games.length(); i++) {
            JSONObject away = games.getJSONObject(i);
            // Keeps rows with p of 0 whose home name "hn" is a team of league 1. In such a row the
            // opponent is at home and team t1 is the away side.
            if (away.getInt("p") != 0 || !ids.containsKey(away.getString("hn"))) continue;
            JSONArray met = data.getTeamsH2H(t1, ids.get(away.getString("hn"))).getJSONObject(0).getJSONArray("h");
            for (int k = 0; k < met.length(); k++) {
                JSONObject m = met.getJSONObject(k);
                // The same meeting is found in the head-to-head list by its time "t" and its
                // league "l".
                if (!m.getString("t").equals(away.getString("t")) || !m.getString("l").equals(away.getString("l"))) continue;
                assertEquals(0, m.getInt("p"));
                // Worked case: t1's own row has h=2 for the home opponent and a=1 for t1, giving
                // "1:2". The meeting must then read h=1, a=2, so that team 1's score comes first.
                assertEquals(away.getInt("a") + ":" + away.getInt("h"), m.getInt("h") + ":" + m.getInt("a"));
                checked++;
            }
        }
        // At least one meeting must have been compared, so the test cannot pass having checked
        // nothing.
        assertTrue(checked > 0);
    }

    /**
     * Unwraps the payload: the "d" array of the answer's first object.
     */
    private static JSONArray rows(JSONArray answer) throws Exception {
        return answer.getJSONObject(0).getJSONArray("d");
    }
}
