/*
 * Keeps process-wide state for the app and hands out shared helpers that are built on first
 * request. The helpers are the server data object, the opened database helper, two typefaces, a
 * preferences file, the image loader and the analytics tracker. Screens share state through the
 * static fields: site and station lists with their selections, cached news and guide pages with
 * parallel id and date lists, the chosen news or guide item, events and the current match-detail
 * JSON tables. Most getters create an empty value when the field is null, so they never return
 * null. The detail-table getters, except the games list, return null until a setter runs and again
 * after clearFragSingleData.
 */
package solrator.mobile2ds.com;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Android creates one Application object per process, and most fields are static, so every
 * component reaches the same data through this object or the public statics.
 */
public class App extends Application {

    //news - guide - video array
    public static ArrayList<String> arrayStations = new ArrayList<>();
    /**
     * Pairs with arrayStations but holds CharSequence, not String. Both start as empty lists and
     * are re-created only if something assigns null to them.
     */
    public static ArrayList<CharSequence> arraySelectedStations = new ArrayList<>();
    /**
     * Stays null until getUSATypes fills it from defineUsaTypes. Code that reads the public field
     * directly before that sees null.
     */
    public static int[] arrayUSATypes = null;
    /**
     * Filled lazily by getAllTypesToUSA from defineNormalTypesForUSA. It is null before the first
     * call.
     */
    public static int[] allTypesToUSA = null;
    public static ArrayList<String> arrayNews = new ArrayList<>();
    public static ArrayList<CharSequence> arraySelectedNews = new ArrayList<>();
    public static ArrayList<String> arrayVideos = new ArrayList<>();
    public static ArrayList<CharSequence> arraySelectedVideos = new ArrayList<>();
    //showing what is active
    private static ArrayList<ObjGuide> listActiveMainGrid;
    /**
     * Starts at -1, which is never a valid list index, and keeps it until setActiveGuideListIndex
     * stores another value.
     */
    private static int selectedGuideItemIndex = -1;
    //Dedicated items
    public static ObjNews selectedNews;
    public static ObjGuide selectedGuide;
    //store all news in memory
    public static ArrayList<ArrayList<ListItem>> listItemList;
    /**
     * Strings kept next to listItemList and filled by callers, who are expected to keep them
     * aligned with the pages.
     */
    public static ArrayList<String> listUpdates;
    /**
     * Integer ids kept next to listItemList. Nothing in this class checks that the three lists
     * have equal sizes.
     */
    public static ArrayList<Integer> listItemsIDs;
    //store all guide in memory
    public static ArrayList<ArrayList<ObjGuide>> listItemListG;
    public static ArrayList<String> listUpdatesG;
    public static ArrayList<Integer> listItemsGIDs;
    //GA
    private Tracker mTracker;
    /**
     * Holds the library singleton only after getImgLoader has configured it, which keeps the init
     * call to one time.
     */
    private ImageLoader imageLoader;
    /**
     * Created in onCreate through getExternalServerObj, so it already exists when any activity
     * asks for it.
     */
    private mysqlData myData;
    private Typeface tf;
    private Typeface tf2;
    private SharedPreferences cookieCommon;
    /**
     * Constructed with this context and opened once, on the first getDSObj call.
     */
    private DatabaseHelper ds;
    /**
     * Starts empty and receives ActIntro.sDBZone when onCreate runs. Later changes to
     * ActIntro.sDBZone are not copied here.
     */
    private String sDBZone = "";
    private JSONArray tableInfo = null;
    private JSONArray tableData = null;
    /**
     * getTableGamesList replaces a null value here with an empty JSONArray, unlike the other
     * tables.
     */
    private JSONArray tableGames = null;
    //round list
    private JSONArray tableRounds = null;
    /**
     * Typed as a list of plain Object, so callers cast the elements themselves.
     * clearFragSingleData does not reset it.
     */
    private List<Object> roundGamesList = null;
    private JSONArray tableTeam1 = null;
    private JSONArray tableTeam2 = null;
    //h2h tab
    private JSONArray tableH2H = null;
    //lineup
    private JSONArray tableLineup = null;
    //stats
    private JSONArray tableStats = null;
    //top scorers
    private JSONArray tableScores = null;
    //details
    private int team1 = 0, team2 = 0, nLeagueID = 0;
    /**
     * clearFragSingleData does not reset either team name, so a name from an earlier match stays
     * until setTeam1Name or setTeam2Name runs.
     */
    private String sTeam2Name;
    private String sTeam1Name;
    /**
     * Only setLeagueData writes this field, always together with nLeagueID.
     */
    private int nExtraTypeID;
    //Events
    public static JSONArray activeEvents = null;
    /**
     * Reached through getActiveHotList, which turns null into an empty list, and setActiveHotList,
     * which may store null again.
     */
    private static ArrayList<ObjLeague> hotLeagues = null;

    /**
     * getActiveWinterEvent replaces null here with a blank ObjWinterEvent.
     */
    public static ObjWinterEvent activeWinterEvent = null;

    @Override
    public void onCreate() {
        // The platform runs this before it creates any activity or service, so the steps below
        // finish before any screen code runs.
        super.onCreate();
        // initiate the External Server Object
        sDBZone = ActIntro.sDBZone;
        // The return value is ignored. The call is here only to create myData early.
        getExternalServerObj();
    }

    public ArrayList<ObjGuide> getActiveGuideList() {
        // Returns the stored list itself, not a copy, so changes made by a caller change the
        // shared state.
        if (listActiveMainGrid == null) {
            listActiveMainGrid = new ArrayList<ObjGuide>();
        }
        return listActiveMainGrid;
    }

    public void setActiveGuideList(ArrayList<ObjGuide> listActiveMainGrid) {
        // The field is static, so the assignment replaces the list for every caller. Storing null
        // is allowed, because the getter then creates an empty list.
        this.listActiveMainGrid = listActiveMainGrid;
    }

    public int getActiveGuideListIndex() {
        // Gives -1 until a setter call has stored an index.
        return selectedGuideItemIndex;
    }

    public void setActiveGuideListIndex(int selectedGuideItemIndex) {
        this.selectedGuideItemIndex = selectedGuideItemIndex;
    }

    public ArrayList<String> getArrayStations() {
        // Callers may add to the returned list directly, because it is the shared static list.
        if (arrayStations == null) {
            arrayStations = new ArrayList<>();
        }
        return arrayStations;
    }

    public int[] defineNormalTypesForUSA() {
        // Length 23, so the valid indexes are 0 to 22. Indexes not assigned below stay 0, and
        // indexes 1, 4, 5, 6, 8, 18, 19 and 22 get values. For example, element 6 is 20 and
        // element 2 is 0. A new array is built on each call.
        final int[] types = new int[23];
        types[1] = 5;
        types[4] = 4;
        types[5] = 3;
        types[6] = 20;
        types[8] = 6;
        types[18] = 15;
        types[19] = 2;
        types[22] = 1;
        return types;
    }

    public int[] defineUsaTypes() {
        // Also length 23. Indexes 1 to 21 are set, and indexes 0 and 22 stay 0. For example,
        // element 3 is 5 and element 21 is 33. Any index at or above 23 throws
        // ArrayIndexOutOfBoundsException.
        final int[] types = new int[23];
        types[1] = 22;
        types[2] = 19;
        types[3] = 5;
        types[4] = 4;
        types[5] = 1;
        types[6] = 8;
        types[7] = 10;
        types[8] = 12;
        types[9] = 7;
        types[10] = 20;
        types[11] = 24;
        types[12] = 9;
        types[13] = 11;
        types[14] = 14;
        types[15] = 17;
        types[16] = 25;
        types[17] = 26;
        types[18] = 15;
        types[19] = 27;
        types[20] = 6;
        types[21] = 33;
        return types;
    }

    public int[] getAllTypesToUSA() {
        // The array is built once and then shared, so changes a caller makes to its elements are
        // seen by all later callers.
        if (allTypesToUSA == null) {
            allTypesToUSA = defineNormalTypesForUSA();
        }
        return allTypesToUSA;
    }

    public int[] getUSATypes() {
        // Same lazy caching as getAllTypesToUSA, but the source is the fuller table from
        // defineUsaTypes.
        if (arrayUSATypes == null) {
            arrayUSATypes = defineUsaTypes();
        }
        return arrayUSATypes;
    }

    public ArrayList<CharSequence> getArraySelectedStations() {
        // Each selection getter below turns a null field into an empty list and returns the shared
        // instance, not a copy.
        if (arraySelectedStations == null) {
            arraySelectedStations = new ArrayList<>();
        }
        return arraySelectedStations;
    }

    //news and video
    public ArrayList<String> getArrayNewsSites() {
        if (arrayNews == null) {
            arrayNews = new ArrayList<>();
        }
        return arrayNews;
    }

    public ArrayList<CharSequence> getArraySelectedNewsSites() {
        if (arraySelectedNews == null) {
            arraySelectedNews = new ArrayList<>();
        }
        return arraySelectedNews;
    }

    public ArrayList<String> getArrayVideoSites() {
        if (arrayVideos == null) {
            arrayVideos = new ArrayList<>();
        }
        return arrayVideos;
    }

    public ArrayList<CharSequence> getArraySelectedVideoSites() {
        if (arraySelectedVideos == null) {
            arraySelectedVideos = new ArrayList<>();
        }
        return arraySelectedVideos;
    }

    public ObjNews getSelectedNews() {
        // A blank object is stored and returned when nothing was selected, so getters on the
        // result work but carry default values.
        if (selectedNews == null) {
            selectedNews = new ObjNews();
        }
        return selectedNews;
    }

    public void setSelectedNews(ObjNews selectedItem) {
        // The field is static. Passing null only makes the next getSelectedNews create a blank
        // object.
        this.selectedNews = selectedItem;
    }

    public ObjGuide getSelectedGuide() {
        // Same fallback as getSelectedNews: a missing selection becomes a stored blank ObjGuide.
        if (selectedGuide == null) {
            selectedGuide = new ObjGuide();
        }
        return selectedGuide;
    }

    //zone is taken from ActIntro
    public String getDBZone() {
        // Returns the value copied in onCreate, and the empty string if onCreate has not yet run.
        return sDBZone;
    }

    public void setSelectedGuide(ObjGuide selectedGuide) {
        // The value is shared statically, like selectedNews.
        this.selectedGuide = selectedGuide;
    }

    //google analytics
    public Tracker getDefaultTracker() {
        if (mTracker == null) {
            // The tracker settings come from the analytics_tracker XML resource. Creating the
            // tracker once keeps a single tracker for the whole process.
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.analytics_tracker);
        }
        return mTracker;
    }

    public ArrayList<ArrayList<ListItem>> getNewsList() {
        // Creates all three news lists at once, so a first call through any of the three getters
        // also prepares the other two.
        if (listItemList == null) {
            listItemList = new ArrayList<>();
            listItemsIDs = new ArrayList<>();
            listUpdates = new ArrayList<>();
        }
        return listItemList;
    }

    public ArrayList<Integer> getNewsListIDs() {
        // Checks only the id list. If it alone is null, all three lists are replaced, which
        // discards any pages and dates held in the other two.
        if (listItemsIDs == null) {
            listItemList = new ArrayList<>();
            listItemsIDs = new ArrayList<>();
            listUpdates = new ArrayList<>();
        }
        return listItemsIDs;
    }

    public ArrayList<String> getNewsListDate() {
        // Same rule keyed on the date list: a null listUpdates resets the page and id lists too.
        if (listUpdates == null) {
            listItemList = new ArrayList<>();
            listItemsIDs = new ArrayList<>();
            listUpdates = new ArrayList<>();
        }
        return listUpdates;
    }

    public ArrayList<ArrayList<ObjGuide>> getGuideList() {
        // Guide version of getNewsList. It creates listItemListG, listItemsGIDs and listUpdatesG
        // together.
        if (listItemListG == null) {
            listItemListG = new ArrayList<>();
            listItemsGIDs = new ArrayList<>();
            listUpdatesG = new ArrayList<>();
        }
        return listItemListG;
    }

    public ArrayList<Integer> getGuideListIDs() {
        // A null guide id list resets the guide page and date lists too.
        if (listItemsGIDs == null) {
            listItemListG = new ArrayList<>();
            listItemsGIDs = new ArrayList<>();
            listUpdatesG = new ArrayList<>();
        }
        return listItemsGIDs;
    }

    public ArrayList<String> getGuideListDate() {
        // A null guide date list resets the guide page and id lists too.
        if (listUpdatesG == null) {
            listItemListG = new ArrayList<>();
            listItemsGIDs = new ArrayList<>();
            listUpdatesG = new ArrayList<>();
        }
        return listUpdatesG;
    }

    public mysqlData getExternalServerObj() {
        // onCreate already made this object, so later calls return the same one unless the field
        // was cleared.
        if (myData == null) {
            myData = new mysqlData();
        }
        return myData;
    }

    public DatabaseHelper getDSObj() {
        if (ds == null) {
            // open() is called once, here. Every later caller gets the helper that is already open
            // and must not expect a fresh connection.
            ds = new DatabaseHelper(this);
            ds.open();
        }
        return ds;
    }

    public Typeface getTypeFaceTF() {
        // The regular condensed face is loaded from the app assets once and reused.
        if (tf == null) {
            tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Condensed.ttf");
        }
        return tf;
    }

    public Typeface getTypeFaceTF2() {
        // The italic face is loaded the same way, into its own field.
        if (tf2 == null) {
            tf2 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-CondensedItalic.ttf");
        }
        return tf2;
    }

    public SharedPreferences getCookieCommon() {
        if (cookieCommon == null) {
            // Mode 0 equals Context.MODE_PRIVATE. The preferences object is cached once it has
            // been fetched.
            cookieCommon = getSharedPreferences("kinocommon", 0);
        }
        return cookieCommon;
    }

    public ImageLoader getImgLoader() {
        if (imageLoader == null) {
            // Each image is cached on disk and in memory, scaled to the exact target size, and
            // faded in over 150 ms.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true)
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .displayer(new FadeInBitmapDisplayer(150))
                    .build();

            // A weak-reference memory cache lets the garbage collector reclaim bitmaps. The disk
            // cache size is 100 * 1024 * 1024 = 104,857,600 bytes.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                    .defaultDisplayImageOptions(options)
                    .memoryCache(new WeakMemoryCache())
                    .discCacheSize(100 * 1024 * 1024).build();
            // init must run before the library singleton is used. Keeping the instance in
            // imageLoader afterwards stops this block from running a second time.
            ImageLoader.getInstance().init(config);
            imageLoader = ImageLoader.getInstance();
        }
        return imageLoader;
    }

    //logo resource by server app type and station id
    public int getStationLogo(final int nSubCat) {
        // def is returned only for a few specific ids in apps 2 and 4, and def2 is the fallback
        // for every unmatched id or app.
        final int def = R.drawable.a931;
        final int def2 = R.drawable.a0;
        // Picks the table by the app id held in ActIntro, then by the station id. The same station
        // id gives different logos in different apps.
        switch (ActIntro.serverAppID) {
            case 1:
                // Ids run from 2 to 158 with gaps, for example 7, 14, 17 and 18, and gaps fall to
                // def2. Resource suffixes do not follow the ids: id 76 gives a75, and id 122 gives
                // a818.
                switch (nSubCat) {
                    case 2: return R.drawable.a2;
                    case 3: return R.drawable.a3;
                    case 4: return R.drawable.a4;
                    case 5: return R.drawable.a5;
                    case 6: return R.drawable.a6;
                    case 8: return R.drawable.a8;
                    case 9: return R.drawable.a9;
                    case 10: return R.drawable.a10;
                    case 11: return R.drawable.a11;
                    case 12: return R.drawable.a12;
                    case 13: return R.drawable.a13;
                    case 15: return R.drawable.a15;
                    case 16: return R.drawable.a16;
                    case 19: return R.drawable.a19;
                    case 20: return R.drawable.a20;
                    case 21: return R.drawable.a21;
                    case 22: return R.drawable.a22;
                    case 24: return R.drawable.a24;
                    case 25: return R.drawable.a25;
                    case 26: return R.drawable.a26;
                    case 28: return R.drawable.a28;
                    case 29: return R.drawable.a29;
                    case 30: return R.drawable.a30;
                    case 32: return R.drawable.a32;
                    case 33: return R.drawable.a33;
                    case 35: return R.drawable.a35;
                    case 36: return R.drawable.a36;
                    case 37: return R.drawable.a37;
                    case 38: return R.drawable.a38;
                    case 39: return R.drawable.a39;
                    case 40: return R.drawable.a40;
                    case 45: return R.drawable.a45;
                    case 46: return R.drawable.a46;
                    case 47: return R.drawable.a47;
                    case 49: return R.drawable.a49;
                    case 50: return R.drawable.a50;
                    case 51: return R.drawable.a51;
                    case 52: return R.drawable.a52;
                    case 53: return R.drawable.a53;
                    case 55: return R.drawable.a55;
                    case 56: return R.drawable.a56;
                    case 57: return R.drawable.a57;
                    case 58: return R.drawable.a58;
                    case 59: return R.drawable.a59;
                    case 60: return R.drawable.a60;
                    case 61: return R.drawable.a61;
                    case 62: return R.drawable.a62;
                    case 63: return R.drawable.a63;
                    case 64: return R.drawable.a64;
                    case 65: return R.drawable.a65;
                    case 67: return R.drawable.a67;
                    case 68: return R.drawable.a68;
                    case 69: return R.drawable.a69;
                    case 70: return R.drawable.a70;
                    case 71: return R.drawable.a71;
                    case 72: return R.drawable.a72;
                    case 73: return R.drawable.a73;
                    case 74: return R.drawable.a74;
                    case 76: return R.drawable.a75;
                    case 78: return R.drawable.a76;
                    case 79: return R.drawable.a77;
                    case 80: return R.drawable.a78;
                    case 81: return R.drawable.a79;
                    case 82: return R.drawable.a80;
                    case 83: return R.drawable.a81;
                    case 84: return R.drawable.a84;
                    // Ids 84 and 87 share the same drawable.
                    case 87: return R.drawable.a84;

                    // The order of case labels has no effect in a switch, so id 85 listed after 87
                    // behaves the same.
                    case 85: return R.drawable.a83;
                    case 88: return R.drawable.a85;
                    case 89: return R.drawable.a86;
                    case 90: return R.drawable.a87;
                    case 91: return R.drawable.a204;
                    case 92: return R.drawable.a205;
                    case 93: return R.drawable.a206;
                    case 94: return R.drawable.a207;
                    case 95: return R.drawable.a208;
                    case 96: return R.drawable.a209;
                    case 97: return R.drawable.a210;
                    case 98: return R.drawable.a211;
                    case 99: return R.drawable.a212;
                    case 100: return R.drawable.a215;
                    case 101: return R.drawable.a308;
                    case 102: return R.drawable.a309;
                    case 103: return R.drawable.a701;
                    case 104: return R.drawable.a702;
                    case 105: return R.drawable.a700;
                    case 106: return R.drawable.a715;
                    case 107: return R.drawable.a718;
                    case 108: return R.drawable.a719;
                    case 109: return R.drawable.a720;
                    case 110: return R.drawable.a721;
                    case 111: return R.drawable.a722;
                    case 112: return R.drawable.a723;
                    case 113: return R.drawable.a724;
                    case 114: return R.drawable.a804;
                    case 115: return R.drawable.a805;
                    case 117: return R.drawable.a807;
                    case 118: return R.drawable.a808;
                    case 119: return R.drawable.a809;
                    case 120: return R.drawable.a810;
                    case 121: return R.drawable.a811;
                    case 122: return R.drawable.a818;
                    case 123: return R.drawable.a819;
                    case 124: return R.drawable.a820;
                    case 125: return R.drawable.a821;
                    case 126: return R.drawable.a822;
                    case 127: return R.drawable.a823;
                    case 128: return R.drawable.a840;
                    case 129: return R.drawable.a841;
                    case 130: return R.drawable.a842;
                    case 131: return R.drawable.a843;
                    case 132: return R.drawable.a844;
                    case 133: return R.drawable.a845;
                    case 134: return R.drawable.a846;
                    case 135: return R.drawable.a936;
                    case 136: return R.drawable.a935;
                    case 137: return R.drawable.a934;
                    case 138: return R.drawable.a933;
                    case 139: return R.drawable.a932;
                    case 140: return R.drawable.a976;
                    case 143: return R.drawable.a979;
                    case 144: return R.drawable.a980;
                    case 145: return R.drawable.a981;
                    case 146: return R.drawable.a982;
                    case 147: return R.drawable.a987;
                    case 148: return R.drawable.a988;
                    case 149: return R.drawable.a1087;
                    case 150: return R.drawable.a1088;
                    case 151: return R.drawable.a1225;
                    case 152: return R.drawable.a1309;
                    case 153: return R.drawable.a1353;
                    case 154: return R.drawable.a1399;
                    case 155: return R.drawable.a1452;
                    case 156: return R.drawable.a1524;
                    case 157: return R.drawable.a1525;
                    case 158: return R.drawable.a1529;
                    // Any app-1 id without a case, including 0 and negative values, gets def2.
                    default:  {
                        return def2;
                    }
                }

            case 2:
                // Ids 1 to 13 and 63 to 124 are mapped. Ids 14 to 62 have no case and fall to
                // def2.
                switch (nSubCat) {
                    case 1: return R.drawable.a88;
                    case 2: return R.drawable.a89;
                    case 3: return R.drawable.a90;
                    case 4: return R.drawable.a91;
                    case 5: return R.drawable.a92;
                    case 6: return R.drawable.a93;
                    case 7: return R.drawable.a94;
                    case 8: return R.drawable.a95;
                    case 9: return R.drawable.a96;
                    case 10: return R.drawable.a97;
                    case 11: return R.drawable.a98;
                    case 12: return R.drawable.a99;
                    case 13: return R.drawable.a100;
                    case 63: return R.drawable.a101;
                    case 64: return R.drawable.a102;
                    case 65: return R.drawable.a103;
                    case 66: return R.drawable.a104;
                    case 67: return R.drawable.a105;
                    case 68: return R.drawable.a106;
                    case 69: return R.drawable.a107;
                    case 70: return R.drawable.a108;
                    case 71: return R.drawable.a109;
                    case 72: return R.drawable.a110;
                    case 73: return R.drawable.a111;
                    case 74: return R.drawable.a112;
                    case 75: return R.drawable.a113;
                    case 76: return R.drawable.a114;
                    case 77: return R.drawable.a115;
                    case 78: return R.drawable.a116;
                    case 79: return R.drawable.a117;
                    case 80: return R.drawable.a118;
                    case 81: return R.drawable.a119;
                    case 82: return R.drawable.a120;
                    case 84: return R.drawable.a121;
                    case 85: return R.drawable.a122;
                    case 87: return R.drawable.a123;
                    case 88: return R.drawable.a124;
                    case 89: return R.drawable.a125;
                    case 90: return R.drawable.a126;
                    case 91: return R.drawable.a127;
                    case 92: return R.drawable.a128;
                    case 93: return R.drawable.a213;
                    case 94: return R.drawable.a214;
                    case 95: return R.drawable.a306;
                    case 96: return R.drawable.a307;
                    case 97: return R.drawable.a310;
                    case 98: return R.drawable.a311;
                    case 99: return R.drawable.a373;
                    case 100: return R.drawable.a447;
                    case 101: return R.drawable.a448;
                    case 102: return R.drawable.a449;
                    case 103: return R.drawable.a608;
                    case 104: return R.drawable.a609;
                    case 105: return R.drawable.a663;
                    case 106: return R.drawable.a664;
                    case 107: return R.drawable.a699;
                    case 108: return R.drawable.a711;
                    case 109: return R.drawable.a817;
                    case 110: return R.drawable.a921;
                    case 111: return R.drawable.a920;
                    case 112: return R.drawable.a922;
                    // Id 113 is the one app-2 case that returns def instead of a specific
                    // drawable.
                    case 113: return def;
                    case 114: return R.drawable.a1018;
                    case 115: return R.drawable.a1241;
                    case 116: return R.drawable.a1398;
                    case 117: return R.drawable.a1442;
                    case 118: return R.drawable.a1469;
                    case 119: return R.drawable.a1470;
                    case 120: return R.drawable.a1538;
                    case 121: return R.drawable.a1539;
                    case 122: return R.drawable.a1540;
                    case 123: return R.drawable.a1455;
                    // Id 124 here and id 98 in app 4 give the same drawable as app-1 id 126.
                    case 124: return R.drawable.a822;
                    default:  {
                        return def2;
                    }
                }

            case 3:
                // Ids 1 to 64 form one unbroken run. There is no case returning def, so anything
                // outside the run gives def2.
                switch (nSubCat) {
                    case 1: return R.drawable.a129;
                    case 2: return R.drawable.a130;
                    case 3: return R.drawable.a131;
                    case 4: return R.drawable.a132;
                    case 5: return R.drawable.a133;
                    case 6: return R.drawable.a134;
                    case 7: return R.drawable.a135;
                    case 8: return R.drawable.a136;
                    case 9: return R.drawable.a137;
                    case 10:return R.drawable.a138;
                    case 11:return R.drawable.a139;
                    case 12:return R.drawable.a140;
                    case 13:return R.drawable.a141;
                    case 14:return R.drawable.a142;
                    case 15:return R.drawable.a143;
                    case 16:return R.drawable.a144;
                    case 17:return R.drawable.a145;
                    case 18:return R.drawable.a146;
                    case 19:return R.drawable.a534;
                    case 20:return R.drawable.a535;
                    case 21:return R.drawable.a536;
                    case 22:return R.drawable.a537;
                    case 23:return R.drawable.a538;
                    case 24:return R.drawable.a539;
                    case 25:return R.drawable.a540;
                    case 26:return R.drawable.a541;
                    case 27:return R.drawable.a542;
                    case 28:return R.drawable.a543;
                    case 29:return R.drawable.a544;
                    case 30:return R.drawable.a545;
                    case 31:return R.drawable.a546;
                    case 32:return R.drawable.a547;
                    case 33:return R.drawable.a1127;
                    case 34:return R.drawable.a1126;
                    case 35:return R.drawable.a1125;
                    case 36:return R.drawable.a1124;
                    case 37:return R.drawable.a1123;
                    case 38:return R.drawable.a1132;
                    case 39:return R.drawable.a1131;
                    case 40:return R.drawable.a1130;
                    case 41:return R.drawable.a1129;
                    case 42:return R.drawable.a1128;
                    case 43:return R.drawable.a1104;
                    case 44:return R.drawable.a1105;
                    case 45:return R.drawable.a1106;
                    case 46:return R.drawable.a1107;
                    case 47:return R.drawable.a1108;
                    case 48:return R.drawable.a1109;
                    case 49:return R.drawable.a1110;
                    case 50:return R.drawable.a1111;
                    case 51:return R.drawable.a1112;
                    case 52:return R.drawable.a1113;
                    case 53:return R.drawable.a1114;
                    case 54:return R.drawable.a1115;
                    case 55:return R.drawable.a1116;
                    case 56:return R.drawable.a1117;
                    case 57:return R.drawable.a1118;
                    case 58:return R.drawable.a1119;
                    case 59:return R.drawable.a1120;
                    case 60:return R.drawable.a1121;
                    case 61:return R.drawable.a1122;
                    case 62:return R.drawable.a1226;
                    case 63:return R.drawable.a1313;
                    case 64:return R.drawable.a1533;
                    default:  {
                        return def2;
                    }
                }

            case 4:
                // Ids 25 to 98 are mapped except 41 and 42. Anything below 25, those two ids or
                // anything above 98 gives def2.
                switch (nSubCat) {
                    case 25: return R.drawable.a147;
                    case 26: return R.drawable.a148;
                    case 27: return R.drawable.a149;
                    case 28: return R.drawable.a150;
                    case 29: return R.drawable.a151;
                    case 30: return R.drawable.a152;
                    case 31: return R.drawable.a153;
                    case 32: return R.drawable.a154;
                    case 33: return R.drawable.a155;
                    case 34: return R.drawable.a156;
                    case 35: return R.drawable.a157;
                    case 36: return R.drawable.a158;
                    case 37: return R.drawable.a159;
                    case 38: return R.drawable.a160;
                    case 39: return R.drawable.a161;
                    case 40: return R.drawable.a162;
                    case 43: return R.drawable.a163;
                    case 44: return R.drawable.a164;
                    case 45: return R.drawable.a165;
                    case 46: return R.drawable.a166;
                    case 47: return R.drawable.a167;
                    case 48: return R.drawable.a168;
                    case 49: return R.drawable.a169;
                    case 50: return R.drawable.a170;
                    case 51: return R.drawable.a171;
                    case 52: return R.drawable.a172;
                    case 53: return R.drawable.a173;
                    case 54: return R.drawable.a174;
                    case 55: return R.drawable.a175;
                    case 56: return R.drawable.a176;
                    case 57: return R.drawable.a177;
                    case 58: return R.drawable.a178;
                    case 59: return R.drawable.a179;
                    case 60: return R.drawable.a180;
                    case 61: return R.drawable.a181;
                    case 62: return R.drawable.a182;
                    case 63: return R.drawable.a183;
                    case 64: return R.drawable.a184;
                    case 65: return R.drawable.a185;
                    case 66: return R.drawable.a186;
                    case 67: return R.drawable.a187;
                    case 68: return R.drawable.a250;
                    case 69: return R.drawable.a251;
                    case 70: return R.drawable.a312;
                    case 71: return R.drawable.a313;
                    case 72: return R.drawable.a610;
                    case 73: return R.drawable.a611;
                    case 74: return R.drawable.a785;
                    case 75: return R.drawable.a793;
                    case 76: return R.drawable.a847;
                    case 77: return R.drawable.a848;
                    case 78: return R.drawable.a849;
                    case 79: return R.drawable.a850;
                    case 80: return R.drawable.a851;
                    case 81: return R.drawable.a852;
                    case 82: return R.drawable.a867;
                    // Shares a drawable with app-2 id 108, and the next case shares one with app-2
                    // id 112.
                    case 83: return R.drawable.a711;
                    case 84: return R.drawable.a922;
                    case 85: return R.drawable.a923;
                    // Id 86 is the one app-4 case that returns def.
                    case 86: return def;
                    case 87: return R.drawable.a1416;
                    case 88: return R.drawable.a1438;
                    case 89: return R.drawable.a1530;
                    case 90: return R.drawable.a1450;
                    case 91: return R.drawable.a1454;
                    case 92: return R.drawable.a1368;
                    case 93: return R.drawable.a1369;
                    case 94: return R.drawable.a415;
                    case 95: return R.drawable.a1403;
                    case 96: return R.drawable.a1439;
                    case 97: return R.drawable.a1511;
                    case 98: return R.drawable.a822;
                    default:  {
                        return def2;
                    }
                }

            // Any app id other than 1 to 4 returns def2 for every station.
            default:  {
                return def2;
            }
        }
    }




    //   *********************       Functions To get/set SportsEvent Details Data   **********************/
    //first clear all data
    public void clearFragSingleData() {
        // The setters run in no required order, since each writes only its own field. After this
        // call the table getters return null, except getTableGamesList, which builds a new empty
        // array. Team ids, league id and extra type become 0. Team names, roundGamesList, events
        // and the hot list keep their values.
        setTableInfoList(null);
        setTableLeagueList(null);
        setTableGamesList(null);
        setTableLeagueRounds(null);
        setTableTeam1(null);
        setTableTeam2(null);
        setTableTeamH2H(null);
        setTableLineup(null);
        setTableStats(null);
        setTableScorers(null);
        setTeam1(0);
        setTeam2(0);
        setLeagueData(0, 0);

    }

    public JSONArray getTableInfoData() {
        // Returns null before any setTableInfoList call and after clearFragSingleData.
        return tableInfo;
    }

    public JSONArray getTableLeagueData() {
        // Same null rules as getTableInfoData. This table's setter is named setTableLeagueList.
        return tableData;
    }

    public JSONArray getTableGamesList() {
        // Never returns null. An empty array is created and stored if none was set or the table
        // was cleared.
        if (tableGames == null) {
            tableGames = new JSONArray();
        }
        return tableGames;
    }

    public JSONArray getTableLeagueRounds() {
        // Null unless setTableLeagueRounds stored an array.
        return tableRounds;
    }

    public List<Object> getGameRoundsList() {
        // Returns whatever setGameRoundsList stored, possibly null. clearFragSingleData leaves it
        // untouched.
        return roundGamesList;
    }

    public JSONArray getTableTeam1() {
        // Null until set, and reset to null by clearFragSingleData.
        return tableTeam1;
    }

    public JSONArray getTableTeam2() {
        return tableTeam2;
    }

    public JSONArray getTableTeamH2H() {
        // Null until set, and reset to null by clearFragSingleData.
        return tableH2H;
    }

    public int getTeam1ID() {
        // Returns 0 after clearFragSingleData and before any setTeam1 call.
        return team1;
    }

    public int getTeam2ID() {
        return team2;
    }

    public String getTeam1Name() {
        // Keeps its value through clearFragSingleData, unlike the numeric team id.
        return sTeam1Name;
    }

    public String getTeam2Name() {
        return sTeam2Name;
    }

    public int getLeagueID() {
        // Returns 0 after clearFragSingleData, which calls setLeagueData(0, 0).
        return nLeagueID;
    }

    public int getExtraTypeID() {
        return nExtraTypeID;
    }

    public JSONArray getTableLineup() {
        // The lineup, stats and scorer getters all return null until set or after a clear.
        return tableLineup;
    }

    public JSONArray getTableStats() {
        return tableStats;
    }

    public JSONArray getTableScorers() {
        return tableScores;
    }

    public void setTableInfoList(final JSONArray vect) {
        // Stores the caller's array reference, so later changes the caller makes to that array
        // show through the getter.
        this.tableInfo = vect;
    }

    public void setTableLeagueList(final JSONArray vect) {
        this.tableData = vect;
    }

    public void setTableGamesList(final JSONArray vect) {
        // Storing null here makes the next getTableGamesList create an empty array instead of
        // returning null.
        this.tableGames = vect;
    }

    public void setTableLeagueRounds(final JSONArray vect) {
        this.tableRounds = vect;
    }

    public void setGameRoundsList(final List<Object> vect) {
        // Stores the list reference as given. Nothing in this class resets it.
        this.roundGamesList = vect;
    }

    public void setTableTeam1(final JSONArray vect) {
        this.tableTeam1 = vect;
    }

    public void setTableTeam2(final JSONArray vect) {
        this.tableTeam2 = vect;
    }

    public void setTableTeamH2H(final JSONArray vect) {
        this.tableH2H = vect;
    }

    public void setTeam1(final int team1) {
        // Takes a plain int id. 0 is the value clearFragSingleData writes.
        this.team1 = team1;
    }

    public void setTeam2(final int team2) {
        this.team2 = team2;
    }

    public void setTeam1Name(final String sName) {
        // Only these name setters change the names, because clearFragSingleData leaves them
        // untouched.
        this.sTeam1Name = sName;
    }

    public void setTeam2Name(final String sName) {
        this.sTeam2Name = sName;
    }

    public void setLeagueData(final int nLeague, final int nExtra) {
        // The league id and the extra type are always written together here. No setter changes
        // only one of them.
        this.nLeagueID = nLeague;
        this.nExtraTypeID = nExtra;
    }

    public void setTableLineup(final JSONArray vect) {
        this.tableLineup = vect;
    }

    public void setTableStats(final JSONArray vect) {
        this.tableStats = vect;
    }

    public void setTableScorers(final JSONArray vect) {
        this.tableScores = vect;
    }

    //events
    public void setActiveEvents(JSONArray vect) {
        // Writes the public static field, so code that reads App.activeEvents directly sees the
        // change too.
        activeEvents = vect;
    }

    public JSONArray getActiveEvents() {
        // May return null, since no empty default is created.
        return activeEvents;
    }

    public ArrayList<ObjLeague> getActiveHotList() {
        // Turns null into an empty list and stores it, so callers may add entries to the result.
        if (hotLeagues == null) {
            hotLeagues = new ArrayList<>();
        }
        return hotLeagues;
    }

    //winterGames
    public ObjWinterEvent getActiveWinterEvent() {
        if (activeWinterEvent == null) {
            // A blank winter event is stored and returned when none was set, so the getter never
            // returns null.
            activeWinterEvent = new ObjWinterEvent();
        }
        return activeWinterEvent;
    }

    public void setActiveWinterEvent(ObjWinterEvent objEvent) {
        // Storing null is allowed, because the next getActiveWinterEvent replaces it with a blank
        // object.
        activeWinterEvent = objEvent;
    }

    public void setActiveHotList(ArrayList<ObjLeague> hotList) {
        // Null may be stored, and getActiveHotList then replaces it with an empty list.
        hotLeagues = hotList;
    }

    @Override
    public void onTerminate() {
        // Only passes the call to the platform. Android does not call onTerminate on production
        // devices, so nothing that must run on shutdown can depend on this method.
        super.onTerminate();
    }
}
