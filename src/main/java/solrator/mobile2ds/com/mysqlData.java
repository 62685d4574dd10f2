/*
 * Fetches data for the app from remote servers and returns it as org.json arrays. The wrapper
 * methods each build a fresh HashMap of short form keys, join one of the static ActIntro base
 * paths with a script or file name, and pass both to readDataFromServer, or to
 * readDataNormalFromServer for three text files. Those readers POST the map as a URL-encoded body
 * built by getPostDataString, then parse the reply. readDataFromServerQ is a separate GET path
 * with a Basic Authorization header, and readGameData pulls an HTML feed page that getGameDetails
 * forwards to a server script. No instance state is kept; the only shared state is the ActIntro
 * fields read at each call, and every call blocks on network I/O, which Android does not allow on
 * the main thread.
 */
package solrator.mobile2ds.com;

import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;


/**
 * Stateless: each method opens, uses and disconnects its own connection, so one instance can serve
 * many calls, or a new one can be made per call, with the same results.
 */
public class mysqlData {
    /**
     * Builds an application/x-www-form-urlencoded body by URL-encoding each key and value as UTF-8
     * and joining the pairs with '&'. Pair order follows HashMap iteration, which is unspecified,
     * so {t=5, d=a b} may come out as "t=5&d=a+b" or "d=a+b&t=5". An empty map gives an empty
     * string, which is what the no-parameter wrappers send. A null key or value makes
     * URLEncoder.encode throw NullPointerException, which the calling reader catches, leaving its
     * reply empty.
     */
    private String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for(Map.Entry<String, String> entry : params.entrySet()){
            // The flag skips the separator only before the first pair, so the body never starts
            // with '&' and never ends with one.
            if (first){
                first = false;
            }else{
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }


    /**
     * GETs url with a Basic Authorization header made from token and parses the reply as one or
     * more comma-separated JSON values. The token is Base64-encoded as given, so it must already
     * be in user:password form; for example "u:p" encodes to "dTpw" and the header becomes "Basic
     * dTpw". Returns an empty JSONArray when the request fails or the status is not 200, and null
     * only when the bracketed body is not valid JSON.
     */
    public JSONArray readDataFromServerQ(String url, String token)  {
        // set up the web reading
        byte[] userpass = Base64.encode(token.getBytes(), Base64.NO_WRAP);
        // Starting empty means any failure before or during reading leaves content at length zero,
        // which the parse step turns into an empty array rather than an exception.
        String content = "";
        HttpURLConnection conn = null;

        try {
            URL urlUse = new URL(url);
            // The cast fits http and https URLs; any other scheme yields a connection that fails
            // the cast and lands in the outer catch, which logs it.
            conn = (HttpURLConnection) urlUse.openConnection();
            try {
                // An unreachable host fails after the 15 second connect timeout, and a reply that
                // stalls fails after 15 seconds without data on a read.
                conn.setReadTimeout(15000); // milliseconds
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("GET");
                // The Base64 text above is made with NO_WRAP so it holds no line breaks, which
                // would otherwise split this header value.
                conn.setRequestProperty("Authorization", "Basic " + new String(userpass));
                // getResponseCode sends the request and blocks for the status line. Only 200 is
                // read; any other status, including other 2xx codes, leaves content empty.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // The reader uses the platform default charset, UTF-8 on Android. readLine
                    // drops line terminators and the loop does not add them back, so lines
                    // '{"a":1},' and '{"b":2}' join into '{"a":1},{"b":2}'.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) content += line;
                } else {
                    conn.getErrorStream();
                }
            } catch (Exception e) {
                // Timeouts, I/O errors and read failures are logged here; content keeps whatever
                // was appended before the failure.
                Log.e("log_tag", "mysqlData/readDataFromServer/" + "Error exc: " + e.toString());
            } finally {
                // Runs whether or not reading succeeded, releasing the connection; conn is
                // non-null here because this block is entered only after openConnection returned.
                conn.disconnect();
            }
        } catch (Exception e) {
            // Reached when the URL string is malformed or openConnection throws; content is still
            // empty, so an empty array is returned below.
            Log.e("log_tag", "mysqlData/readDataFromServer/" + "Error exc: " + e.toString());
        }
        // convert content to JSON data
        try {
            JSONArray jArray = new JSONArray();
            // Wrapping the body in brackets lets a reply of comma-separated values parse as an
            // array: '{"a":1},{"b":2}' becomes a two-element JSONArray and a single object becomes
            // a one-element array. If the server already replies with an array, the result is an
            // array holding that array.
            if (content.length() > 0) jArray = new JSONArray("[" + content + "]");
            return jArray;
        } catch (JSONException e) {
            Log.e("log_tag", "mysqlData/readDataFromServer/" + "Error parsing JSON: " + e.toString());
            // Callers can tell the cases apart: null means the server answered with text that is
            // not valid JSON, while an empty array means no usable reply arrived.
            return null;
        }
    }

    /**
     * POSTs postDataParams as a form body to url and parses the reply as a JSON array; nearly
     * every wrapper below goes through here. url must use https: the connection is cast to
     * HttpsURLConnection, and for an http URL the cast throws, the outer catch logs it and an
     * empty array is returned. The reply is parsed as-is, so it must already be an array such as
     * [{"id":1}]; a bare object makes JSONArray throw and null is returned.
     */
    public JSONArray readDataFromServer(HashMap<String, String> postDataParams, String url, boolean https)  {
        String content = "";
        HttpsURLConnection conn = null;

        // Declared outside the inner try so the body stream can be closed right after writing,
        // before the response is requested.
        OutputStream os = null;
        try {
            URL UrlScript = new URL(url);
            conn = (HttpsURLConnection) UrlScript.openConnection();
            try {
                // Same 15 second limits as the GET reader, applied separately to connecting and to
                // each read.
                conn.setReadTimeout(15000 /*milliseconds*/);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                // setDoOutput(true) must be set before getOutputStream; otherwise the stream
                // request throws ProtocolException and no body is sent.
                conn.setDoOutput(true);

                // Getting the output stream opens the connection, so the method and every request
                // property must be set before this line.
                os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // The body is written as UTF-8, matching the UTF-8 percent-encoding done in
                // getPostDataString.
                writer.write(getPostDataString(postDataParams));

                writer.flush();
                // Closing the writer flushes it and closes the underlying stream, so the whole
                // body is sent before getResponseCode waits for the reply.
                writer.close();
                os.close();
                // getResponseCode completes the exchange; it blocks until the status line arrives
                // or the read timeout expires.
                int responseCode = conn.getResponseCode();

                // Only 200 counts; any other status sets content to empty, so the caller receives
                // an empty array and never sees an error page body.
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    // Lines are joined without separators, as in the GET reader; JSON does not
                    // need the line breaks, so the parsed array is unchanged.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) content += line;
                } else {
                    content = "";
                }
            } catch (Exception e) {
            } finally {
                // Exceptions raised inside the request, such as a timeout or a null parameter from
                // getPostDataString, reach the empty catch above without being logged; this
                // finally still disconnects.
                conn.disconnect();
            }
        } catch (Exception e) {
            // Logs only failures before the connection exists, such as a malformed URL or the
            // https cast failing.
            Log.e("log_tag", "mysqlData/readDataFromServer/" + "Error exc: " + e.toString());
        }
        // convert content to JSON data
        try {
            JSONArray jArray = new JSONArray();
            // Only a non-empty reply is parsed, so an empty body maps to an empty array instead of
            // a JSONException.
            if (content.length() > 0) jArray = new JSONArray(content);
            return jArray;
        } catch (JSONException e) {
            Log.e("log_tag", "mysqlData/readDataFromServer/" + "Error parsing JSON: " + e.toString());
            // null here signals a body that arrived but is not a JSON array; callers must check
            // for null separately from an empty result.
            return null;
        }
    }

    /**
     * Same POST-and-parse flow as readDataFromServer, but through plain HttpURLConnection, which
     * HttpsURLConnection extends, so both http and https URLs work. The three text-file fetches
     * below use it with an empty form body, and each file's content must be a JSON array.
     */
    public JSONArray readDataNormalFromServer(HashMap<String, String> postDataParams, String url, boolean https)  {
        String content = "";
        HttpURLConnection conn = null;
        OutputStream os = null;
        try {
            URL UrlScript = new URL(url);
            // No https cast here, so a plain http address reaches the request instead of failing
            // at this line.
            conn = (HttpURLConnection) UrlScript.openConnection();
            try {
                conn.setReadTimeout(15000 /*milliseconds*/);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // As above, opening the output stream connects, so the method and doOutput flag
                // must already be set.
                os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(postDataParams));

                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();

                // A non-200 reply, such as a missing file, yields an empty content string and so
                // an empty array.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) content += line;
                } else {
                    content = "";
                }
            } catch (Exception e) {
            } finally {
                // Disconnect runs after both success and the silently caught failures in the inner
                // try.
                conn.disconnect();
            }
        } catch (Exception e) {
            // Only URL or connection-opening failures are logged under this tag; failures inside
            // the request are not.
            Log.e("log_tag", "mysqlData/readDataNormalFromServer/" + "Error exc: " + e.toString());
        }
        // convert content to JSON data
        try {
            JSONArray jArray = new JSONArray();
            // Parsed without added brackets, so the file must hold a full array like [1,2].
            if (content.length() > 0) jArray = new JSONArray(content);
            return jArray;
        } catch (JSONException e) {
            Log.e("log_tag", "mysqlData/readDataFromServer/" + "Error parsing JSON: " + e.toString());
            return null;
        }
    }

    /**
     * GETs an HTML feed page for gameId and returns it as one string, cut to begin at the
     * lineups-content marker when that marker appears. Returns an empty string when the URL cannot
     * be built or the connection cannot be opened, and also when the request fails or the status
     * is not 200, since those leave content empty. Nothing is parsed here; getGameDetails passes
     * the text on to a server script.
     */
    public String readGameData(String gameId) {
        String content = "";
        String link = "";
        try {
            // gameId is joined into the path without URL-encoding, so it must already be valid in
            // a URL path; a slash or space would change or break the address.
            link = "http://d.scoreboard.com/en/x/feed/d_li_" + gameId +"_en_1";
            URL url = new URL(link);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try {
                // Limits here are 10 seconds each, shorter than the 15 seconds used by the JSON
                // readers.
                conn.setReadTimeout(10000 /*milliseconds*/);
                conn.setConnectTimeout(10000 /* milliseconds */);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                // doOutput stays false so the GET carries no body and the connection is not
                // switched to sending one.
                conn.setDoOutput(false);
                conn.setRequestProperty("Accept", "*/*");
                conn.setRequestProperty("Accept-Encoding", "deflate");
                conn.setRequestProperty("Accept-Language", "*");
                conn.setRequestProperty("Connection", "keep-alive");
                conn.setRequestProperty("Cookie", "_ga=YOUR_GA_CLIENT_ID; _gid=YOUR_GA_SESSION_ID; _dc_gtm_YOUR_TRACKING_ID=1");
                // Host and Referer are fixed to the same host as link, so if the address in link
                // changes these headers must change with it.
                conn.setRequestProperty("Host", "d.scoreboard.com");
                conn.setRequestProperty("Referer", "http://d.scoreboard.com/en/x/feed/proxy-local");
                conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; en-us; SCH-I535 Build/KOT49H) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
                conn.setRequestProperty("X-Fsign", "YOUR_FSIGN_KEY");
                conn.setRequestProperty("X-GeoIP", "1");
                conn.setRequestProperty("X-Requested-With", "XMLHttpRequest");
                // Sends the request with all headers above and blocks for the status line.
                int responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) content += line;
                } else {
                    content = "";
                }
            } catch (Exception e) {
            } finally {
                // Disconnect runs whether reading succeeded or an exception was caught silently in
                // the inner try.
                conn.disconnect();
            }
        } catch (Exception e) {
            Log.e("log_tag", "mysqlData/readGameData/" + "Error exc: " + e.toString());
            // Returning an empty string rather than null lets getGameDetails test isEmpty without
            // a null check.
            return "";
        }
        // just be sure that we extract the lineup data and not other useless data
        if(content.contains("lineups-content")) content = content.substring(content.indexOf("lineups-content"));
        return content;
    }

    /**
     * The map stays empty, so the POST body is an empty string and the script receives no form
     * fields.
     */
    public JSONArray showOtherBanner() {
        HashMap<String, String> postDataParams = new HashMap<>();
        return readDataFromServer(postDataParams, ActIntro.phpMap + "/getUserCountryBanner.php", true);
    }

    /**
     * Uses phpMapCommon rather than phpMap; the three base paths are separate ActIntro fields and
     * can point to different servers.
     */
    public JSONArray getTvCountry(String country) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("c", country);
        return readDataFromServer(postDataParams, ActIntro.phpMapCommon + "/getUserCountry.php", true);
    }

    public JSONArray getTeamNames(String letter) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("t", letter);
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getTeamName.php", true);
    }

    /**
     * "g" is added only when gameHighlight is true; when false the key is absent rather than sent
     * as "0".
     */
    public JSONArray getTvGuideTodayActive(String date, String dateName, int myTeams, String event, String filterType, int stations, int timeZone, String extraView, String pkg, boolean gameHighlight) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("ss", "0");
        postDataParams.put("t", Integer.toString(myTeams));
        postDataParams.put("d", date);
        postDataParams.put("dn", dateName);
        postDataParams.put("e", event);
        postDataParams.put("ft", filterType);
        postDataParams.put("st", Integer.toString(stations));
        postDataParams.put("tz", Integer.toString(timeZone));
        postDataParams.put("f", extraView);
        postDataParams.put("lf", pkg);
        postDataParams.put("x", Integer.toString(98));
        // With the key omitted, the body has one pair fewer, which is how the false case reaches
        // the server.
        if (gameHighlight) postDataParams.put("g", "1");
        return readDataFromServer(postDataParams, ActIntro.phpMap + "/getTvGuideTodayActiveV4.php", true);
    }

    public JSONArray getTvGuideAllStations(String date, int myTeams, String event, String filterType, int stations, int timeZone, String extraView, String pkg) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("ss", "0");
        postDataParams.put("t", Integer.toString(myTeams));
        postDataParams.put("d", date);
        postDataParams.put("e", event);
        postDataParams.put("ft", filterType);
        postDataParams.put("st", Integer.toString(stations));
        postDataParams.put("tz", Integer.toString(timeZone));
        postDataParams.put("f", extraView);
        postDataParams.put("lf", pkg);
        postDataParams.put("x", Integer.toString(98));
        // "u" is read from static ActIntro state at call time, so toggling turnTeamsForUSA affects
        // every later request without changing any caller.
        if (ActIntro.turnTeamsForUSA) {
            postDataParams.put("u", "1");
        }
        return readDataFromServer(postDataParams, ActIntro.phpMap + "/getTvGuideAllStationsV4.php", true);
    }

    /**
     * Sends the same core fields as getTvGuideAllStations plus the date window keys tf, s and l;
     * "b" is added only when localFix is true.
     */
    public JSONArray getTvGuide(String date, int myTeams, String event, String filterType, int stations, int timeZone, int dateAvail, int dayBefore, int dayAfter, boolean localFix, String extraView, String pkg) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("ss", "0");
        postDataParams.put("t", Integer.toString(myTeams));
        postDataParams.put("d", date);
        postDataParams.put("e", event);
        postDataParams.put("ft", filterType);
        postDataParams.put("st", Integer.toString(stations));
        postDataParams.put("tz", Integer.toString(timeZone));
        postDataParams.put("tf", Integer.toString(dateAvail));
        postDataParams.put("s", Integer.toString(dayBefore));
        postDataParams.put("l", Integer.toString(dayAfter));
        postDataParams.put("f", extraView);
        postDataParams.put("lf", pkg);
        postDataParams.put("x", Integer.toString(98));
        if (ActIntro.turnTeamsForUSA) {
            postDataParams.put("u", "1");
        }
        if (localFix) postDataParams.put("b", "1");
        return readDataFromServer(postDataParams, ActIntro.phpMap + "/getTvGuideV4.php", true);
    }

    /**
     * Builds exactly the same form as getTvGuide and differs only in the script it posts to, so a
     * change to one key set should be mirrored in the other.
     */
    public JSONArray getTvGuideGrouped(String date, int myTeams, String event, String filterType, int stations, int timeZone, int dateAvail, int dayBefore, int dayAfter, boolean localFix, String extraView, String pkg) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("ss", "0");
        postDataParams.put("t", Integer.toString(myTeams));
        postDataParams.put("d", date);
        postDataParams.put("e", event);
        postDataParams.put("ft", filterType);
        postDataParams.put("st", Integer.toString(stations));
        postDataParams.put("tz", Integer.toString(timeZone));
        postDataParams.put("tf", Integer.toString(dateAvail));
        postDataParams.put("s", Integer.toString(dayBefore));
        postDataParams.put("l", Integer.toString(dayAfter));
        postDataParams.put("f", extraView);
        postDataParams.put("lf", pkg);
        postDataParams.put("x", Integer.toString(98));
        if (ActIntro.turnTeamsForUSA) {
            postDataParams.put("u", "1");
        }
        if (localFix) postDataParams.put("b", "1");
        return readDataFromServer(postDataParams, ActIntro.phpMap + "/getTvGuideGroupedV4.php", true);
    }

    /**
     * Unlike the other guide calls, "ss" carries the station number instead of "0", and no date or
     * event field is sent.
     */
    public JSONArray getTvGuideSingleStation(int station, int myTeams, String filterType, int timeZone, int dateAvail, String extraView, String pkg) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("ss", Integer.toString(station));
        postDataParams.put("t", Integer.toString(myTeams));
        postDataParams.put("ft", filterType);
        postDataParams.put("tz", Integer.toString(timeZone));
        postDataParams.put("tf", Integer.toString(dateAvail));
        postDataParams.put("f", extraView);
        postDataParams.put("lf", pkg);
        if (ActIntro.turnTeamsForUSA) {
            postDataParams.put("u", "1");
        }
        return readDataFromServer(postDataParams, ActIntro.phpMap + "/getTvGuideSingleStationV4.php", true);
    }

    /**
     * unicID and startTime are the only fields; the reply is parsed like any other read, so an
     * empty array here means no usable reply.
     */
    public JSONArray storeUserReminder(String unicID, int startTime) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("id", unicID);
        postDataParams.put("t", Integer.toString(startTime));
        return readDataFromServer(postDataParams, ActIntro.phpMap + "/addUserReminder.php", true);
    }

    /**
     * getTvGuideBest, getTvGuideFavorites and getReminderEvents all post to getFavGuidesV4.php and
     * differ in "lt" (3, 1 and 2) and in which fields they send: this one sends "my" and no "ft".
     */
    public JSONArray getTvGuideBest(int startTime, String exclude, String my, int timeZone, int dateAvail, String extraView, String pkg) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("t", Integer.toString(startTime));
        postDataParams.put("e", exclude);
        postDataParams.put("my", my);
        postDataParams.put("lt", "3");
        postDataParams.put("tz", Integer.toString(timeZone));
        postDataParams.put("tf", Integer.toString(dateAvail));
        postDataParams.put("f", extraView);
        postDataParams.put("lf", pkg);
        postDataParams.put("x", Integer.toString(98));
        if (ActIntro.turnTeamsForUSA) {
            postDataParams.put("u", "1");
        }
        return readDataFromServer(postDataParams, ActIntro.phpMap + "/getFavGuidesV4.php", true);
    }

    /**
     * Sends both "ft" and "my" with "lt" set to 1; the put order does not matter because the
     * HashMap decides pair order in the body.
     */
    public JSONArray getTvGuideFavorites(String my, int startTime, String exclude, String filterType, int timeZone, int dateAvail, String extraView, String pkg) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("t", Integer.toString(startTime));
        postDataParams.put("e", exclude);
        postDataParams.put("ft", filterType);
        postDataParams.put("my", my);
        postDataParams.put("tz", Integer.toString(timeZone));
        postDataParams.put("tf", Integer.toString(dateAvail));
        postDataParams.put("f", extraView);
        postDataParams.put("lf", pkg);
        postDataParams.put("x", Integer.toString(98));
        if (ActIntro.turnTeamsForUSA) {
            postDataParams.put("u", "1");
        }
        postDataParams.put("lt", "1");
        return readDataFromServer(postDataParams, ActIntro.phpMap + "/getFavGuidesV4.php", true);
    }

    /**
     * The list travels under "rm" instead of "my", with "lt" set to 2.
     */
    public JSONArray getReminderEvents(String my, int startTime, String exclude, String filterType, int timeZone, int dateAvail, String extraView, String pkg) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("t", Integer.toString(startTime));
        postDataParams.put("e", exclude);
        postDataParams.put("ft", filterType);
        postDataParams.put("rm", my);
        postDataParams.put("tz", Integer.toString(timeZone));
        postDataParams.put("lt", "2");
        postDataParams.put("tf", Integer.toString(dateAvail));
        postDataParams.put("f", extraView);
        postDataParams.put("lf", pkg);
        postDataParams.put("x", Integer.toString(98));
        if (ActIntro.turnTeamsForUSA) {
            postDataParams.put("u", "1");
        }
        return readDataFromServer(postDataParams, ActIntro.phpMap + "/getFavGuidesV4.php", true);
    }

    /**
     * The search text goes through getPostDataString, so spaces and symbols are percent-encoded
     * and arrive as typed.
     */
    public JSONArray getTvGuideSearch(String search, int timeZone, String exclude, String filterType, int stations, int myTeams, String extraView, String pkg) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("s", search);
        postDataParams.put("t", Integer.toString(timeZone));
        postDataParams.put("e", exclude);
        postDataParams.put("ft", filterType);
        postDataParams.put("ss", "0");
        postDataParams.put("tz", Integer.toString(stations));
        postDataParams.put("tf", Integer.toString(myTeams));
        postDataParams.put("f", extraView);
        postDataParams.put("lf", pkg);
        postDataParams.put("x", Integer.toString(98));
        if (ActIntro.turnTeamsForUSA) {
            postDataParams.put("u", "1");
        }
        return readDataFromServer(postDataParams, ActIntro.phpMap + "/getTvGuideSearchV4.php", true);
    }

    /**
     * Posts to the phpMapCommon base; "v" and "av" are fixed strings, while "tz" and "a" are read
     * from static ActIntro fields at call time.
     */
    public JSONArray contactUs(String name, String email, String message) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("name", name);
        postDataParams.put("email", email);
        postDataParams.put("note", message);
        postDataParams.put("v", "1");
        postDataParams.put("av", "2.36");
        postDataParams.put("tz", Integer.toString(ActIntro.dateTimeZone));
        postDataParams.put("a", ActIntro.send_from_app);
        return readDataFromServer(postDataParams, ActIntro.phpMapCommon + "/contactUs.php", true);
    }

    /**
     * getLeagueTeams and getLeagueNoTeams post to the same getLeagueData.php script, this one with
     * only "g", the other with "l", "d" and "tz".
     */
    public JSONArray getLeagueTeams(int gameID) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("g", Integer.toString(gameID));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getLeagueData.php", true);
    }

    public JSONArray getLeaguePickTeams(int startTime) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("l", Integer.toString(startTime));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getLeaguePickTeams.php", true);
    }

    public JSONArray getLeagueRounds(int startTime) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("l", Integer.toString(startTime));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getLeagueRounds.php", true);
    }

    /**
     * "fg" and "gr" are added only when their flags are true and are absent otherwise; "a" always
     * carries ActIntro.serverAppID.
     */
    public JSONArray getLeagueRoundGames(int myRound, String myTeams, int timeZone, boolean extraOne, int stations, int showTeams, boolean tvguide, String tvCountry, int cupQualification) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("a", Integer.toString(ActIntro.serverAppID));
        postDataParams.put("r", Integer.toString(myRound));
        postDataParams.put("e", myTeams);
        postDataParams.put("tz", Integer.toString(timeZone));
        if(extraOne) postDataParams.put("fg", "1");
        if(tvguide) postDataParams.put("gr", "1");
        postDataParams.put("l", Integer.toString(stations));
        postDataParams.put("g", Integer.toString(showTeams));
        postDataParams.put("t", Integer.toString(cupQualification));
        postDataParams.put("fd", tvCountry);

        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getLeagueRoundGamesV3.php", true);
    }

    public JSONArray getLeagueTopScorers(int leagueID) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("l", Integer.toString(leagueID));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getLeagueTopScorers.php", true);
    }

    /**
     * Like most league calls, "a" is the app id from ActIntro, so every request of this kind is
     * tagged with it.
     */
    public JSONArray getBoxGames(int remindersOnly, String selectedTeams, int timeZone) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("a", Integer.toString(ActIntro.serverAppID));
        postDataParams.put("e", selectedTeams);
        postDataParams.put("tz", Integer.toString(timeZone));
        postDataParams.put("g", Integer.toString(remindersOnly));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getBoxGames.php", true);
    }

    /**
     * secondPhpShort is sent as field "c" and is URL-encoded like any other value.
     */
    public JSONArray getOtherFightEvents(int rowCount, int remindersOnly, String selectedTeams, String secondPhpShort, int timeZone) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("a", Integer.toString(ActIntro.serverAppID));
        postDataParams.put("e", selectedTeams);
        postDataParams.put("tz", Integer.toString(timeZone));
        postDataParams.put("t", Integer.toString(rowCount));
        postDataParams.put("g", Integer.toString(remindersOnly));
        postDataParams.put("c", secondPhpShort);
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getOtherBoxEvents.php", true);
    }

    public JSONArray getGameGuides(int remindersOnly, String selectedTeams, int timeZone, int showOtherDays) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("a", Integer.toString(ActIntro.serverAppID));
        postDataParams.put("g", Integer.toString(remindersOnly));
        postDataParams.put("e", selectedTeams);
        postDataParams.put("tz", Integer.toString(timeZone));
        postDataParams.put("tf", Integer.toString(showOtherDays));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getGameGuides.php", true);
    }

    /**
     * Posts nine caller values plus the app id; the users string goes in "d" and homePKG in "e".
     */
    public JSONArray getGroupGameGuides(int POID, int box, int reminder, int timestamp, int launcher, int type, String users, String homePKG, int timeZone) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("a", Integer.toString(ActIntro.serverAppID));
        postDataParams.put("e", homePKG);
        postDataParams.put("t", Integer.toString(POID));
        postDataParams.put("g", Integer.toString(box));
        postDataParams.put("l", Integer.toString(reminder));
        postDataParams.put("m", Integer.toString(timestamp));
        postDataParams.put("c", Integer.toString(launcher));
        postDataParams.put("tp", Integer.toString(type));
        postDataParams.put("d", users);
        postDataParams.put("tz", Integer.toString(timeZone));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getGameGuidesGroupedV2.php", true);
    }

    public JSONArray getGameData(int showAllData, String allTeams, int remindersOnly, int order) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("a", Integer.toString(ActIntro.serverAppID));
        postDataParams.put("g", Integer.toString(showAllData));
        postDataParams.put("t", Integer.toString(remindersOnly));
        postDataParams.put("e", allTeams);
        postDataParams.put("tz", Integer.toString(order));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getGameDataV2.php", true);
    }

    /**
     * Shares getLeagueData.php with getLeagueTeams but sends a different key set, without "g".
     */
    public JSONArray getLeagueNoTeams(int rowCount, String selectedTeams, int timeZone) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("l", Integer.toString(rowCount));
        postDataParams.put("d", selectedTeams);
        postDataParams.put("tz", Integer.toString(timeZone));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getLeagueData.php", true);
    }

    public JSONArray getNextLeagueGames(int rowCount, String selectedTeams, int timeZone, int secondsBefore) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("l", Integer.toString(rowCount));
        postDataParams.put("d", selectedTeams);
        postDataParams.put("tz", Integer.toString(timeZone));
        postDataParams.put("tf", Integer.toString(secondsBefore));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getLeagueNextGames.php", true);
    }

    public JSONArray getTennisRanking(int season, int rankingID, int leagueID) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("t", Integer.toString(season));
        postDataParams.put("s", Integer.toString(rankingID));
        postDataParams.put("l", Integer.toString(leagueID));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getTennisRankings.php", true);
    }

    public JSONArray getTennisInfo(int leagueID) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("t", Integer.toString(leagueID));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getTennisInfo.php", true);
    }

    public JSONArray getTeamsH2H(int leagueID, int lastGames) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("t1", Integer.toString(leagueID));
        postDataParams.put("t2", Integer.toString(lastGames));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getTeamsH2H.php", true);
    }

    public JSONArray getTeamCountry(int myRound) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("t", Integer.toString(myRound));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getTeamCountry.php", true);
    }

    /**
     * doType picks the key for teams: "fl" when true, "fg" when false, so exactly one of them is
     * sent. "sg" is always present as "1" or "0", and "lt" is fixed at 0.
     */
    public JSONArray getFollowGames(int POID, String teams, boolean doType, boolean playoff, String extraOne, String list, int timeZone, int cycleHourExtra, int stations, int showTeams) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("a", Integer.toString(ActIntro.serverAppID));
        postDataParams.put("t", Integer.toString(POID));
        if (doType) postDataParams.put("fl", teams);
        else postDataParams.put("fg", teams);
        if (playoff) postDataParams.put("sg", "1");
        else postDataParams.put("sg", "0");
        postDataParams.put("e", extraOne);
        postDataParams.put("ft", list);
        postDataParams.put("tz", Integer.toString(timeZone));
        postDataParams.put("tf", Integer.toString(cycleHourExtra));
        postDataParams.put("s", Integer.toString(stations));
        postDataParams.put("l", Integer.toString(showTeams));
        postDataParams.put("lt", "0");
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getFollowGamesV2.php", true);
    }

    /**
     * Same script and team-key rule as getFollowGames, but "lt" is 1 and neither "sg" nor "e" is
     * sent.
     */
    public JSONArray getFollowGamesPast(int POID, String teams, boolean doType, String list, int timeZone, int cycleHourExtra, int stations, int showTeams) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("a", Integer.toString(ActIntro.serverAppID));
        postDataParams.put("t", Integer.toString(POID));
        if (doType) postDataParams.put("fl", teams);
        else postDataParams.put("fg", teams);
        postDataParams.put("ft", list);
        postDataParams.put("tz", Integer.toString(timeZone));
        postDataParams.put("tf", Integer.toString(cycleHourExtra));
        postDataParams.put("s", Integer.toString(stations));
        postDataParams.put("l", Integer.toString(showTeams));
        postDataParams.put("lt", "1");
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getFollowGamesV2.php", true);
    }

    /**
     * getMotoData and getCyclingData send identical key sets and differ only in the script they
     * call.
     */
    public JSONArray getMotoData(int myRound, String country, int timeZone, int type) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("a", Integer.toString(ActIntro.serverAppID));
        postDataParams.put("r", Integer.toString(myRound));
        postDataParams.put("e", country);
        postDataParams.put("tz", Integer.toString(timeZone));
        postDataParams.put("tf", Integer.toString(type));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getMotoData.php", true);
    }

    public JSONArray getCyclingData(int myRound, String country, int timeZone, int type) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("a", Integer.toString(ActIntro.serverAppID));
        postDataParams.put("r", Integer.toString(myRound));
        postDataParams.put("e", country);
        postDataParams.put("tz", Integer.toString(timeZone));
        postDataParams.put("tf", Integer.toString(type));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getCyclingData.php", true);
    }

    public JSONArray getDartsRanking(int myRound, int leagueID) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("s", Integer.toString(myRound));
        postDataParams.put("l", Integer.toString(leagueID));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getDartsRankings.php", true);
    }

    /**
     * Both fighter ids are sent as decimal strings via Integer.toString.
     */
    public JSONArray getFightData(int fighter1, int fighter2) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("f1", Integer.toString(fighter1));
        postDataParams.put("f2", Integer.toString(fighter2));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getFightersInfo2.php", true);
    }

    public JSONArray getMotoRanking(int myRound, int extraOne, int rankID, int leagueID) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("m", Integer.toString(myRound));
        postDataParams.put("t", Integer.toString(extraOne));
        postDataParams.put("s", Integer.toString(rankID));
        postDataParams.put("l", Integer.toString(leagueID));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getMotoRankings.php", true);
    }

    public JSONArray getMotoEvents(int myRound) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("m", Integer.toString(myRound));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getMotoEvents.php", true);
    }

    public JSONArray getCyclingEvents(int myRound) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("m", Integer.toString(myRound));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getCyclingEvents.php", true);
    }

    public JSONArray getCyclingRanking(int myRound) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("r", Integer.toString(myRound));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getCyclingRankings.php", true);
    }

    /**
     * Fills "d" and "av" from android.os.Build, the device model and OS release string, and posts
     * to the phpMapCommon base.
     */
    public JSONArray reportError(String myRound, String extraOne) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("n", myRound);
        postDataParams.put("e", extraOne);
        postDataParams.put("t", Integer.toString(ActIntro.serverAppID));
        postDataParams.put("v", "2.36");
        postDataParams.put("d", Build.MODEL);
        postDataParams.put("av", Build.VERSION.RELEASE);
        return readDataFromServer(postDataParams, ActIntro.phpMapCommon + "/reportError.php", true);
    }

    /**
     * Fetches a plain file through readDataNormalFromServer with an empty body, so it works with
     * an http or https base path; the file must contain a JSON array.
     */
    public JSONArray getLeagueOnlineVersion() {
        HashMap<String, String> postDataParams = new HashMap<>();
        return readDataNormalFromServer(postDataParams, ActIntro.dropBoxPath + "/sport_league.txt", true);
    }

    /**
     * Same text-file path as getLeagueOnlineVersion, reading another file from the same base path.
     */
    public JSONArray getOnlineLeagues() {
        HashMap<String, String> postDataParams = new HashMap<>();
        return readDataNormalFromServer(postDataParams, ActIntro.dropBoxPath + "/sport_leaguesdata.txt", true);
    }

    /**
     * Same text-file fetch; a missing file gives a non-200 status and so an empty array.
     */
    public JSONArray getOnlineTeams() {
        HashMap<String, String> postDataParams = new HashMap<>();
        return readDataNormalFromServer(postDataParams, ActIntro.dropBoxPath + "/sport_teamdata.txt", true);
    }

    public JSONArray getGameLineup(int extraOne) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("g", Integer.toString(extraOne));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getGameLineup.php", true);
    }

    /**
     * Two network steps in order: readGameData fetches the feed page, then its trimmed text is
     * posted under "d" to gameData.php with gameData under "g". If the page comes back empty,
     * nothing is posted and null is returned, so callers must handle null both here and from a
     * JSON parse failure.
     */
    public JSONArray getGameDetails(String gameID, String gameData) {
        String data = readGameData(gameID);
        if (!data.isEmpty()) {
            HashMap<String, String> postDataParams = new HashMap<>();
            // The scraped HTML is sent whole as a form value; getPostDataString percent-encodes
            // it, so markup characters arrive unchanged.
            postDataParams.put("d", data);
            postDataParams.put("g", gameData);
            return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/gameData.php", true);
        }
        return null;
    }

    public JSONArray getOtherLeagueInfo(int extraOne) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("l", Integer.toString(extraOne));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getOtherLeagueInfo.php", true);
    }

    /**
     * All five caller values are ints converted to decimal strings; "a" carries the app id.
     */
    public JSONArray getWinterLeagueEvents(int extraOne, int myTeams, int showContent, int timeZone, int cycleHours) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("a", Integer.toString(ActIntro.serverAppID));
        postDataParams.put("l", Integer.toString(extraOne));
        postDataParams.put("i", Integer.toString(myTeams));
        postDataParams.put("t", Integer.toString(showContent));
        postDataParams.put("tz", Integer.toString(timeZone));
        postDataParams.put("tf", Integer.toString(cycleHours));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getWinterLeagueEvents.php", true);
    }

    /**
     * country goes in "q" as a string; the two ints are sent as decimal text.
     */
    public JSONArray getGolfData(int extraOne, int myTeams, String country) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("r", Integer.toString(extraOne));
        postDataParams.put("tz", Integer.toString(myTeams));
        postDataParams.put("q", country);
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getGolfData.php", true);
    }

    public JSONArray getGolfRanking(int extraOne, int myTeams, int leagueID) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("t", Integer.toString(extraOne));
        postDataParams.put("s", Integer.toString(myTeams));
        postDataParams.put("l", Integer.toString(leagueID));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getGolfRankings.php", true);
    }

    public JSONArray getGolfStandings(int extraOne, int myTeams, int leagueID) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("i", Integer.toString(extraOne));
        postDataParams.put("s", Integer.toString(myTeams));
        postDataParams.put("l", Integer.toString(leagueID));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getGolfStandings.php", true);
    }

    public JSONArray getLeaguesUpcomingEvents(int leagueID, int timeZone) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("a", Integer.toString(ActIntro.serverAppID));
        postDataParams.put("l", Integer.toString(leagueID));
        postDataParams.put("tz", Integer.toString(timeZone));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getLeaguesUpcomingEvents.php", true);
    }

    /**
     * extraOne becomes "w" as "1" or "0", so the key is always present, unlike the optional flags
     * in the guide calls.
     */
    public JSONArray getWinterRanking(int rankID, boolean extraOne, int myTeams, int leagueID) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("a", Integer.toString(ActIntro.serverAppID));
        postDataParams.put("t", Integer.toString(rankID));
        if (extraOne) postDataParams.put("w", "1");
        else postDataParams.put("w", "0");
        postDataParams.put("s", Integer.toString(myTeams));
        postDataParams.put("l", Integer.toString(leagueID));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getWinterRankings.php", true);
    }

    /**
     * Same "a", "t", "s" and "l" layout as getWinterRanking, minus the "w" flag, posted to the
     * results script.
     */
    public JSONArray getWinterResults(int extraOne, int myTeams, int leagueID) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("a", Integer.toString(ActIntro.serverAppID));
        postDataParams.put("t", Integer.toString(extraOne));
        postDataParams.put("s", Integer.toString(myTeams));
        postDataParams.put("l", Integer.toString(leagueID));
        return readDataFromServer(postDataParams, ActIntro.phpMapAll + "/getWinterResultsV2.php", true);
    }

}
