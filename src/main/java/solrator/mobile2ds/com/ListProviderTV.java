/*
 * Builds the rows of an app widget's list from guide entries held by the App object, with one
 * factory for each widget instance. The constructor reads the widget id from the launching intent.
 * It asks WidgetTV.arrayPosition for that widget's slot in the App guide list and copies that
 * slot's entries. onDataSetChanged copies the same slot again when the host reports new data.
 * getViewAt turns one ObjGuide into a widget_tv_list_row row: an optional separator, time and
 * text, a progress bar, a station logo chosen by ActIntro.serverAppID and stationID, and a fill-in
 * intent holding the entry's fields. These calls share three pieces of state: the copied list, the
 * resolved slot index and the scratch logo field.
 */
package solrator.mobile2ds.com;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;

/**
 * Implements the factory calls the widget host makes: getCount and getViewAt build rows, getItemId
 * and hasStableIds name them, and onDataSetChanged refreshes the list behind them. Data is loaded
 * in the constructor rather than in onCreate, so the list is already filled when the host first
 * asks for the count.
 */
public class ListProviderTV implements RemoteViewsService.RemoteViewsFactory{

    /**
     * Rows behind the list, taken from one slot of the App guide list. This class replaces the
     * reference as a whole and never adds to or removes from it, so getCount and getViewAt always
     * read whichever list was assigned last. Starting with an empty list lets size() return 0 if
     * it is read before population.
     */
    private ArrayList<ObjGuide> listItemList = new ArrayList<>();
    /**
     * The context passed in with the intent. It supplies the package name for each RemoteViews and
     * reaches the App instance through getApplicationContext, and it is also handed to
     * WidgetTV.arrayPosition.
     */
    private Context context = null;
    /**
     * Id of the widget instance this factory serves, taken from the intent extra. When the extra
     * is absent it holds AppWidgetManager.INVALID_APPWIDGET_ID, and that value is still passed on
     * to arrayPosition.
     */
    private int appWidgetId;
    /**
     * Slot in the App guide list resolved for this widget; -1 means no slot. Both populateListItem
     * and onDataSetChanged read the guide list only when the index is above -1. It is resolved
     * once, in populateListItem, and onDataSetChanged reuses that value rather than asking again.
     */
    private int arrayIndex=-1;
    /**
     * Scratch holder for the logo resource of the row being built. It is a field, yet each lookup
     * first resets it to the default, so a logo chosen for an earlier row never carries over into
     * the next one.
     */
    private int drawableLogo;

    /**
     * Runs with the intent the service received for this widget and fills the list at once. For
     * example, an intent whose EXTRA_APPWIDGET_ID is 42 makes the factory read whatever slot
     * arrayPosition returns for 42.
     */
    public ListProviderTV(Context context, Intent intent) {
        // Stored as given. Each access to the guide list fetches the application context from it
        // again instead of saving the App reference.
        this.context = context;
        // A missing extra yields INVALID_APPWIDGET_ID rather than an exception, and population
        // still goes ahead with that value.
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        // Loading here instead of in the empty onCreate means a host that calls getCount right
        // after construction already sees the guide entries.
        populateListItem();
    }

    /**
     * Resolves the slot, then replaces listItemList with a copy of that slot's entries. If the
     * index is negative or the slot holds null, it uses a fresh empty list instead, so the widget
     * shows zero rows rather than failing. For example, an index of -1 leaves getCount at 0, while
     * an index of 2 with a non-null entry gives as many rows as that entry holds.
     */
    private void populateListItem() {
        // The only place arrayIndex changes after its initial -1; onDataSetChanged relies on the
        // value stored here.
        arrayIndex = WidgetTV.arrayPosition(context, appWidgetId);

        // the guide list may no longer hold an entry for this index
        if (arrayIndex > -1 && ((App) context.getApplicationContext()).getGuideList().get(arrayIndex) != null) {
            // Keeps the result of clone() rather than the shared entry itself, so this factory
            // works on its own list object instead of the one held by App. The cast turns that
            // result into the row list type.
            listItemList = (ArrayList<ObjGuide>) ((App) context.getApplicationContext()).getGuideList().get(arrayIndex).clone();
        } else {
            // A new empty list rather than null, so getCount can call size() and getViewAt's size
            // check simply fails for every position.
            listItemList = new ArrayList<>(); //empty array
        }
    }

    /**
     * Left empty because the constructor has already loaded the data; any setup added here would
     * run after populateListItem.
     */
    @Override
    public void onCreate() {
    }

    /**
     * Nothing is held that needs releasing; the copied list is dropped along with the factory.
     */
    @Override
    public void onDestroy() {
    }

    /**
     * Row count reported to the host, equal to the copied list's size. It is 0 when no slot was
     * found, and the host then shows no rows.
     */
    @Override
    public int getCount() {
        // Reads the current list reference, so a call made after onDataSetChanged reflects the
        // newly copied entries.
        return listItemList.size();
    }

    /**
     * Builds one row from widget_tv_list_row for the entry at position. A new RemoteViews is
     * created on every call, so every property the row needs must be set here. The steps run in
     * order: separator, time and text, progress bar, logo, then the click extras. If the list is
     * null or too short, the row comes back with only the layout's own content and no click
     * intent.
     */
    @Override
    public RemoteViews getViewAt(int position) {
        //  position will always range from 0 to getCount()-1.
        final RemoteViews remoteView = new RemoteViews(context.getPackageName(),
                R.layout.widget_tv_list_row);

        // The size check keeps get() within bounds. For example, with 3 entries, position 3 fails
        // size() > position and yields an unfilled row instead of an exception.
        if (listItemList != null && listItemList.size() > position) {
            // The entry is read here for its fields only; nothing in this method changes it.
            ObjGuide objGuide = listItemList.get(position);

            // A non-empty sSeparatorLine makes this entry start a group: its text goes into
            // dateSeparator and the separator row is shown. An empty string hides that row. Both
            // branches set visibility explicitly, so the result never depends on the layout's
            // default. The length() call requires sSeparatorLine to be non-null.
            if (objGuide.sSeparatorLine.length() > 0) {
                remoteView.setTextViewText(R.id.dateSeparator, objGuide.sSeparatorLine);
                remoteView.setViewVisibility(R.id.tableRowSeparator, View.VISIBLE);
            } else
                remoteView.setViewVisibility(R.id.tableRowSeparator, View.GONE);

            // Time and main text are set on every filled row, exactly as gameTime and cellText
            // hold them.
            remoteView.setTextViewText(R.id.wTvTime, objGuide.gameTime);
            remoteView.setTextViewText(R.id.wTvText, objGuide.cellText);

            // The bar appears only for values above 0 and up to 100 inclusive; 0, negative values
            // and anything over 100 hide it. For example, 37.9 shows a bar at 37 because the int
            // cast truncates, 100.0 shows a full bar, and 100.5 hides the bar.
            if (objGuide.progress > 0.0 && objGuide.progress <= 100.0) {
                remoteView.setViewVisibility(R.id.pbTogoW, View.VISIBLE);
                // Fixing the maximum at 100 lets the truncated value map straight onto the fill.
                // The final false keeps the bar determinate.
                remoteView.setProgressBar(R.id.pbTogoW, 100, (int) objGuide.progress, false);
            }
            else
                remoteView.setViewVisibility(R.id.pbTogoW, View.GONE);

            // Only whether stationLogo equals the empty string matters; its content is never read,
            // because the image comes from drawables bundled with the app. A null stationLogo also
            // passes, since "".equals(null) is false. When the test fails, no compound drawable is
            // set on wTvText for this row.
            if (!"".equals(objGuide.stationLogo)) {
                // This assignment runs before every lookup, so any serverAppID or stationID
                // without a matching case below ends with this resource.
                drawableLogo = R.drawable.a0; //default
                // The outer switch picks one of four tables by the static ActIntro.serverAppID,
                // which is read again for each row. Values other than 1 to 4 skip every table and
                // keep the default. The same stationID maps differently per table: stationID 2
                // gives a2 under 1, a89 under 2 and a130 under 3, and under 4 it has no case and
                // keeps the default.
                switch (ActIntro.serverAppID) {
                    case 1:
                        // Table for serverAppID 1. Up to stationID 74 the resource suffix equals
                        // the id itself (2 gives a2, 74 gives a74). Gaps such as 7, 14 or 17 have
                        // no case and keep the default.
                        switch (objGuide.stationID) {
                            case 2:
                                drawableLogo = R.drawable.a2;
                                break;
                            case 3:
                                drawableLogo = R.drawable.a3;
                                break;
                            case 4:
                                drawableLogo = R.drawable.a4;
                                break;
                            case 5:
                                drawableLogo = R.drawable.a5;
                                break;
                            case 6:
                                drawableLogo = R.drawable.a6;
                                break;
                            case 8:
                                drawableLogo = R.drawable.a8;
                                break;
                            case 9:
                                drawableLogo = R.drawable.a9;
                                break;
                            case 10:
                                drawableLogo = R.drawable.a10;
                                break;
                            case 11:
                                drawableLogo = R.drawable.a11;
                                break;
                            case 12:
                                drawableLogo = R.drawable.a12;
                                break;
                            case 13:
                                drawableLogo = R.drawable.a13;
                                break;
                            case 15:
                                drawableLogo = R.drawable.a15;
                                break;
                            case 16:
                                drawableLogo = R.drawable.a16;
                                break;
                            case 19:
                                drawableLogo = R.drawable.a19;
                                break;
                            case 20:
                                drawableLogo = R.drawable.a20;
                                break;
                            case 21:
                                drawableLogo = R.drawable.a21;
                                break;
                            case 22:
                                drawableLogo = R.drawable.a22;
                                break;
                            case 24:
                                drawableLogo = R.drawable.a24;
                                break;
                            case 25:
                                drawableLogo = R.drawable.a25;
                                break;
                            case 26:
                                drawableLogo = R.drawable.a26;
                                break;
                            case 28:
                                drawableLogo = R.drawable.a28;
                                break;
                            case 29:
                                drawableLogo = R.drawable.a29;
                                break;
                            case 30:
                                drawableLogo = R.drawable.a30;
                                break;
                            case 32:
                                drawableLogo = R.drawable.a32;
                                break;
                            case 33:
                                drawableLogo = R.drawable.a33;
                                break;
                            case 35:
                                drawableLogo = R.drawable.a35;
                                break;
                            case 36:
                                drawableLogo = R.drawable.a36;
                                break;
                            case 37:
                                drawableLogo = R.drawable.a37;
                                break;
                            case 38:
                                drawableLogo = R.drawable.a38;
                                break;
                            case 39:
                                drawableLogo = R.drawable.a39;
                                break;
                            case 40:
                                drawableLogo = R.drawable.a40;
                                break;
                            case 45:
                                drawableLogo = R.drawable.a45;
                                break;
                            case 46:
                                drawableLogo = R.drawable.a46;
                                break;
                            case 47:
                                drawableLogo = R.drawable.a47;
                                break;
                            case 49:
                                drawableLogo = R.drawable.a49;
                                break;
                            case 50:
                                drawableLogo = R.drawable.a50;
                                break;
                            case 51:
                                drawableLogo = R.drawable.a51;
                                break;
                            case 52:
                                drawableLogo = R.drawable.a52;
                                break;
                            case 53:
                                drawableLogo = R.drawable.a53;
                                break;
                            case 55:
                                drawableLogo = R.drawable.a55;
                                break;
                            case 56:
                                drawableLogo = R.drawable.a56;
                                break;
                            case 57:
                                drawableLogo = R.drawable.a57;
                                break;
                            case 58:
                                drawableLogo = R.drawable.a58;
                                break;
                            case 59:
                                drawableLogo = R.drawable.a59;
                                break;
                            case 60:
                                drawableLogo = R.drawable.a60;
                                break;
                            case 61:
                                drawableLogo = R.drawable.a61;
                                break;
                            case 62:
                                drawableLogo = R.drawable.a62;
                                break;
                            case 63:
                                drawableLogo = R.drawable.a63;
                                break;
                            case 64:
                                drawableLogo = R.drawable.a64;
                                break;
                            case 65:
                                drawableLogo = R.drawable.a65;
                                break;
                            case 67:
                                drawableLogo = R.drawable.a67;
                                break;
                            case 68:
                                drawableLogo = R.drawable.a68;
                                break;
                            case 69:
                                drawableLogo = R.drawable.a69;
                                break;
                            case 70:
                                drawableLogo = R.drawable.a70;
                                break;
                            case 71:
                                drawableLogo = R.drawable.a71;
                                break;
                            case 72:
                                drawableLogo = R.drawable.a72;
                                break;
                            case 73:
                                drawableLogo = R.drawable.a73;
                                break;
                            case 74:
                                drawableLogo = R.drawable.a74;
                                break;
                            // From stationID 76 on, the suffix no longer matches the id: 76 gives
                            // a75 and 83 gives a81. A resource for a new id therefore cannot be
                            // derived from its neighbours here.
                            case 76:
                                drawableLogo = R.drawable.a75;
                                break;
                            case 78:
                                drawableLogo = R.drawable.a76;
                                break;
                            case 79:
                                drawableLogo = R.drawable.a77;
                                break;
                            case 80:
                                drawableLogo = R.drawable.a78;
                                break;
                            case 81:
                                drawableLogo = R.drawable.a79;
                                break;
                            case 82:
                                drawableLogo = R.drawable.a80;
                                break;
                            case 83:
                                drawableLogo = R.drawable.a81;
                                break;
                            // Ids 84 and 87 fall through to the same resource, so both show a84.
                            // Id 86 has no case and keeps the default.
                            case 84:
                            case 87:
                                drawableLogo = R.drawable.a84;
                                break;
                            // Id 85 maps to a83 and 88 to a85, so in this stretch the suffix
                            // trails the id by two or three.
                            case 85:
                                drawableLogo = R.drawable.a83;
                                break;
                            case 88:
                                drawableLogo = R.drawable.a85;
                                break;
                            case 89:
                                drawableLogo = R.drawable.a86;
                                break;
                            case 90:
                                drawableLogo = R.drawable.a87;
                                break;
                            // From 91 upward the ids stay consecutive, but the resources come from
                            // scattered number ranges, so each line has to be checked on its own.
                            case 91:
                                drawableLogo = R.drawable.a204;
                                break;
                            case 92:
                                drawableLogo = R.drawable.a205;
                                break;
                            case 93:
                                drawableLogo = R.drawable.a206;
                                break;
                            case 94:
                                drawableLogo = R.drawable.a207;
                                break;
                            case 95:
                                drawableLogo = R.drawable.a208;
                                break;
                            case 96:
                                drawableLogo = R.drawable.a209;
                                break;
                            case 97:
                                drawableLogo = R.drawable.a210;
                                break;
                            case 98:
                                drawableLogo = R.drawable.a211;
                                break;
                            case 99:
                                drawableLogo = R.drawable.a212;
                                break;
                            // Id 100 takes a215, skipping a213 and a214, which the serverAppID 2
                            // table assigns to its ids 93 and 94.
                            case 100:
                                drawableLogo = R.drawable.a215;
                                break;
                            case 101:
                                drawableLogo = R.drawable.a308;
                                break;
                            case 102:
                                drawableLogo = R.drawable.a309;
                                break;
                            case 103:
                                drawableLogo = R.drawable.a701;
                                break;
                            case 104:
                                drawableLogo = R.drawable.a702;
                                break;
                            case 105:
                                drawableLogo = R.drawable.a700;
                                break;
                            case 106:
                                drawableLogo = R.drawable.a715;
                                break;
                            case 107:
                                drawableLogo = R.drawable.a718;
                                break;
                            case 108:
                                drawableLogo = R.drawable.a719;
                                break;
                            case 109:
                                drawableLogo = R.drawable.a720;
                                break;
                            case 110:
                                drawableLogo = R.drawable.a721;
                                break;
                            case 111:
                                drawableLogo = R.drawable.a722;
                                break;
                            case 112:
                                drawableLogo = R.drawable.a723;
                                break;
                            case 113:
                                drawableLogo = R.drawable.a724;
                                break;
                            case 114:
                                drawableLogo = R.drawable.a804;
                                break;
                            case 115:
                                drawableLogo = R.drawable.a805;
                                break;
                            case 117:
                                drawableLogo = R.drawable.a807;
                                break;
                            case 118:
                                drawableLogo = R.drawable.a808;
                                break;
                            case 119:
                                drawableLogo = R.drawable.a809;
                                break;
                            case 120:
                                drawableLogo = R.drawable.a810;
                                break;
                            case 121:
                                drawableLogo = R.drawable.a811;
                                break;
                            case 122:
                                drawableLogo = R.drawable.a818;
                                break;
                            case 123:
                                drawableLogo = R.drawable.a819;
                                break;
                            case 124:
                                drawableLogo = R.drawable.a820;
                                break;
                            case 125:
                                drawableLogo = R.drawable.a821;
                                break;
                            case 126:
                                drawableLogo = R.drawable.a822;
                                break;
                            case 127:
                                drawableLogo = R.drawable.a823;
                                break;
                            case 128:
                                drawableLogo = R.drawable.a840;
                                break;
                            case 129:
                                drawableLogo = R.drawable.a841;
                                break;
                            case 130:
                                drawableLogo = R.drawable.a842;
                                break;
                            case 131:
                                drawableLogo = R.drawable.a843;
                                break;
                            case 132:
                                drawableLogo = R.drawable.a844;
                                break;
                            case 133:
                                drawableLogo = R.drawable.a845;
                                break;
                            case 134:
                                drawableLogo = R.drawable.a846;
                                break;
                            // Ids 135 to 139 run their resources downward, from a936 to a932.
                            case 135:
                                drawableLogo = R.drawable.a936;
                                break;
                            case 136:
                                drawableLogo = R.drawable.a935;
                                break;
                            case 137:
                                drawableLogo = R.drawable.a934;
                                break;
                            case 138:
                                drawableLogo = R.drawable.a933;
                                break;
                            case 139:
                                drawableLogo = R.drawable.a932;
                                break;
                            case 140:
                                drawableLogo = R.drawable.a976;
                                break;
                            case 143:
                                drawableLogo = R.drawable.a979;
                                break;
                            case 144:
                                drawableLogo = R.drawable.a980;
                                break;
                            case 145:
                                drawableLogo = R.drawable.a981;
                                break;
                            case 146:
                                drawableLogo = R.drawable.a982;
                                break;
                            case 147:
                                drawableLogo = R.drawable.a987;
                                break;
                            case 148:
                                drawableLogo = R.drawable.a988;
                                break;
                            case 149:
                                drawableLogo = R.drawable.a1087;
                                break;
                            case 150:
                                drawableLogo = R.drawable.a1088;
                                break;
                            case 151:
                                drawableLogo = R.drawable.a1225;
                                break;
                            case 152:
                                drawableLogo = R.drawable.a1309;
                                break;
                            case 153:
                                drawableLogo = R.drawable.a1353;
                                break;
                            case 154:
                                drawableLogo = R.drawable.a1399;
                                break;
                            case 155:
                                drawableLogo = R.drawable.a1452;
                                break;
                            case 156:
                                drawableLogo = R.drawable.a1524;
                                break;
                            case 157:
                                drawableLogo = R.drawable.a1525;
                                break;
                            case 158:
                                drawableLogo = R.drawable.a1529;
                                break;
                        }
                        // Each outer case ends with break. Without it, serverAppID 1 would fall
                        // into the table for 2, and ids present in both would be overwritten:
                        // station 2 would end as a89 instead of a2.
                        break;
                    case 2:
                        // Table for serverAppID 2. Ids 1 to 13 map to a88 through a100, an offset
                        // of 87 between id and suffix.
                        switch (objGuide.stationID) {
                            case 1:
                                drawableLogo = R.drawable.a88;
                                break;
                            case 2:
                                drawableLogo = R.drawable.a89;
                                break;
                            case 3:
                                drawableLogo = R.drawable.a90;
                                break;
                            case 4:
                                drawableLogo = R.drawable.a91;
                                break;
                            case 5:
                                drawableLogo = R.drawable.a92;
                                break;
                            case 6:
                                drawableLogo = R.drawable.a93;
                                break;
                            case 7:
                                drawableLogo = R.drawable.a94;
                                break;
                            case 8:
                                drawableLogo = R.drawable.a95;
                                break;
                            case 9:
                                drawableLogo = R.drawable.a96;
                                break;
                            case 10:
                                drawableLogo = R.drawable.a97;
                                break;
                            case 11:
                                drawableLogo = R.drawable.a98;
                                break;
                            case 12:
                                drawableLogo = R.drawable.a99;
                                break;
                            case 13:
                                drawableLogo = R.drawable.a100;
                                break;
                            // After 13 the ids jump to 63, so 14 to 62 have no case and keep the
                            // default. Ids 63 to 82 continue the resource run with a101 through
                            // a120.
                            case 63:
                                drawableLogo = R.drawable.a101;
                                break;
                            case 64:
                                drawableLogo = R.drawable.a102;
                                break;
                            case 65:
                                drawableLogo = R.drawable.a103;
                                break;
                            case 66:
                                drawableLogo = R.drawable.a104;
                                break;
                            case 67:
                                drawableLogo = R.drawable.a105;
                                break;
                            case 68:
                                drawableLogo = R.drawable.a106;
                                break;
                            case 69:
                                drawableLogo = R.drawable.a107;
                                break;
                            case 70:
                                drawableLogo = R.drawable.a108;
                                break;
                            case 71:
                                drawableLogo = R.drawable.a109;
                                break;
                            case 72:
                                drawableLogo = R.drawable.a110;
                                break;
                            case 73:
                                drawableLogo = R.drawable.a111;
                                break;
                            case 74:
                                drawableLogo = R.drawable.a112;
                                break;
                            case 75:
                                drawableLogo = R.drawable.a113;
                                break;
                            case 76:
                                drawableLogo = R.drawable.a114;
                                break;
                            case 77:
                                drawableLogo = R.drawable.a115;
                                break;
                            case 78:
                                drawableLogo = R.drawable.a116;
                                break;
                            case 79:
                                drawableLogo = R.drawable.a117;
                                break;
                            case 80:
                                drawableLogo = R.drawable.a118;
                                break;
                            case 81:
                                drawableLogo = R.drawable.a119;
                                break;
                            case 82:
                                drawableLogo = R.drawable.a120;
                                break;
                            case 84:
                                drawableLogo = R.drawable.a121;
                                break;
                            case 85:
                                drawableLogo = R.drawable.a122;
                                break;
                            // Id 86 has no case in this table, so 87 takes a123 right after 85's
                            // a122.
                            case 87:
                                drawableLogo = R.drawable.a123;
                                break;
                            case 88:
                                drawableLogo = R.drawable.a124;
                                break;
                            case 89:
                                drawableLogo = R.drawable.a125;
                                break;
                            case 90:
                                drawableLogo = R.drawable.a126;
                                break;
                            case 91:
                                drawableLogo = R.drawable.a127;
                                break;
                            case 92:
                                drawableLogo = R.drawable.a128;
                                break;
                            case 93:
                                drawableLogo = R.drawable.a213;
                                break;
                            case 94:
                                drawableLogo = R.drawable.a214;
                                break;
                            case 95:
                                drawableLogo = R.drawable.a306;
                                break;
                            case 96:
                                drawableLogo = R.drawable.a307;
                                break;
                            case 97:
                                drawableLogo = R.drawable.a310;
                                break;
                            case 98:
                                drawableLogo = R.drawable.a311;
                                break;
                            case 99:
                                drawableLogo = R.drawable.a373;
                                break;
                            case 100:
                                drawableLogo = R.drawable.a447;
                                break;
                            case 101:
                                drawableLogo = R.drawable.a448;
                                break;
                            case 102:
                                drawableLogo = R.drawable.a449;
                                break;
                            case 103:
                                drawableLogo = R.drawable.a608;
                                break;
                            case 104:
                                drawableLogo = R.drawable.a609;
                                break;
                            case 105:
                                drawableLogo = R.drawable.a663;
                                break;
                            case 106:
                                drawableLogo = R.drawable.a664;
                                break;
                            case 107:
                                drawableLogo = R.drawable.a699;
                                break;
                            // Id 108 uses a711, the same resource the serverAppID 4 table gives to
                            // id 83, so one image serves different ids in different tables.
                            case 108:
                                drawableLogo = R.drawable.a711;
                                break;
                            case 109:
                                drawableLogo = R.drawable.a817;
                                break;
                            case 110:
                                drawableLogo = R.drawable.a921;
                                break;
                            case 111:
                                drawableLogo = R.drawable.a920;
                                break;
                            case 112:
                                drawableLogo = R.drawable.a922;
                                break;
                            case 113:
                                drawableLogo = R.drawable.a931;
                                break;
                            case 114:
                                drawableLogo = R.drawable.a1018;
                                break;
                            case 115:
                                drawableLogo = R.drawable.a1241;
                                break;
                            case 116:
                                drawableLogo = R.drawable.a1398;
                                break;
                            case 117:
                                drawableLogo = R.drawable.a1442;
                                break;
                            case 118:
                                drawableLogo = R.drawable.a1469;
                                break;
                            case 119:
                                drawableLogo = R.drawable.a1470;
                                break;
                            case 120:
                                drawableLogo = R.drawable.a1538;
                                break;
                            case 121:
                                drawableLogo = R.drawable.a1539;
                                break;
                            case 122:
                                drawableLogo = R.drawable.a1540;
                                break;
                            case 123:
                                drawableLogo = R.drawable.a1455;
                                break;
                            // Id 124 reuses a822, which the serverAppID 1 table also uses for 126
                            // and the serverAppID 4 table for 98.
                            case 124:
                                drawableLogo = R.drawable.a822;
                                break;
                        }
                        break;
                    case 3:
                        // Table for serverAppID 3. Ids 1 to 18 map to a129 through a146 (offset
                        // 128), and 19 to 32 map to a534 through a547 (offset 515).
                        switch (objGuide.stationID) {
                            case 1:
                                drawableLogo = R.drawable.a129;
                                break;
                            case 2:
                                drawableLogo = R.drawable.a130;
                                break;
                            case 3:
                                drawableLogo = R.drawable.a131;
                                break;
                            case 4:
                                drawableLogo = R.drawable.a132;
                                break;
                            case 5:
                                drawableLogo = R.drawable.a133;
                                break;
                            case 6:
                                drawableLogo = R.drawable.a134;
                                break;
                            case 7:
                                drawableLogo = R.drawable.a135;
                                break;
                            case 8:
                                drawableLogo = R.drawable.a136;
                                break;
                            case 9:
                                drawableLogo = R.drawable.a137;
                                break;
                            case 10:
                                drawableLogo = R.drawable.a138;
                                break;
                            case 11:
                                drawableLogo = R.drawable.a139;
                                break;
                            case 12:
                                drawableLogo = R.drawable.a140;
                                break;
                            case 13:
                                drawableLogo = R.drawable.a141;
                                break;
                            case 14:
                                drawableLogo = R.drawable.a142;
                                break;
                            case 15:
                                drawableLogo = R.drawable.a143;
                                break;
                            case 16:
                                drawableLogo = R.drawable.a144;
                                break;
                            case 17:
                                drawableLogo = R.drawable.a145;
                                break;
                            case 18:
                                drawableLogo = R.drawable.a146;
                                break;
                            case 19:
                                drawableLogo = R.drawable.a534;
                                break;
                            case 20:
                                drawableLogo = R.drawable.a535;
                                break;
                            case 21:
                                drawableLogo = R.drawable.a536;
                                break;
                            case 22:
                                drawableLogo = R.drawable.a537;
                                break;
                            case 23:
                                drawableLogo = R.drawable.a538;
                                break;
                            case 24:
                                drawableLogo = R.drawable.a539;
                                break;
                            case 25:
                                drawableLogo = R.drawable.a540;
                                break;
                            case 26:
                                drawableLogo = R.drawable.a541;
                                break;
                            case 27:
                                drawableLogo = R.drawable.a542;
                                break;
                            case 28:
                                drawableLogo = R.drawable.a543;
                                break;
                            case 29:
                                drawableLogo = R.drawable.a544;
                                break;
                            case 30:
                                drawableLogo = R.drawable.a545;
                                break;
                            case 31:
                                drawableLogo = R.drawable.a546;
                                break;
                            case 32:
                                drawableLogo = R.drawable.a547;
                                break;
                            // Ids 33 to 37 run downward from a1127 to a1123. Ids 38 to 42 run
                            // downward again from a1132 to a1128. Ids 43 to 61 then climb from
                            // a1104 to a1122, so the neighbouring case gives no hint of the next
                            // resource.
                            case 33:
                                drawableLogo = R.drawable.a1127;
                                break;
                            case 34:
                                drawableLogo = R.drawable.a1126;
                                break;
                            case 35:
                                drawableLogo = R.drawable.a1125;
                                break;
                            case 36:
                                drawableLogo = R.drawable.a1124;
                                break;
                            case 37:
                                drawableLogo = R.drawable.a1123;
                                break;
                            case 38:
                                drawableLogo = R.drawable.a1132;
                                break;
                            case 39:
                                drawableLogo = R.drawable.a1131;
                                break;
                            case 40:
                                drawableLogo = R.drawable.a1130;
                                break;
                            case 41:
                                drawableLogo = R.drawable.a1129;
                                break;
                            case 42:
                                drawableLogo = R.drawable.a1128;
                                break;
                            case 43:
                                drawableLogo = R.drawable.a1104;
                                break;
                            case 44:
                                drawableLogo = R.drawable.a1105;
                                break;
                            case 45:
                                drawableLogo = R.drawable.a1106;
                                break;
                            case 46:
                                drawableLogo = R.drawable.a1107;
                                break;
                            case 47:
                                drawableLogo = R.drawable.a1108;
                                break;
                            case 48:
                                drawableLogo = R.drawable.a1109;
                                break;
                            case 49:
                                drawableLogo = R.drawable.a1110;
                                break;
                            case 50:
                                drawableLogo = R.drawable.a1111;
                                break;
                            case 51:
                                drawableLogo = R.drawable.a1112;
                                break;
                            case 52:
                                drawableLogo = R.drawable.a1113;
                                break;
                            case 53:
                                drawableLogo = R.drawable.a1114;
                                break;
                            case 54:
                                drawableLogo = R.drawable.a1115;
                                break;
                            case 55:
                                drawableLogo = R.drawable.a1116;
                                break;
                            case 56:
                                drawableLogo = R.drawable.a1117;
                                break;
                            case 57:
                                drawableLogo = R.drawable.a1118;
                                break;
                            case 58:
                                drawableLogo = R.drawable.a1119;
                                break;
                            case 59:
                                drawableLogo = R.drawable.a1120;
                                break;
                            case 60:
                                drawableLogo = R.drawable.a1121;
                                break;
                            case 61:
                                drawableLogo = R.drawable.a1122;
                                break;
                            case 62:
                                // The last three ids of this table, 62 to 64, take a1226, a1313
                                // and a1533, outside every earlier run.
                                drawableLogo = R.drawable.a1226;
                                break;
                            case 63:
                                drawableLogo = R.drawable.a1313;
                                break;
                            case 64:
                                drawableLogo = R.drawable.a1533;
                                break;
                        }
                        break;
                    case 4:
                        // Table for serverAppID 4, starting at stationID 25; ids below 25, and 41
                        // and 42, have no case and keep the default. Ids 25 to 40 map to a147
                        // through a162, and 43 to 67 map to a163 through a187, so the resources
                        // stay contiguous across the gap in ids.
                        switch (objGuide.stationID) {
                            case 25:
                                drawableLogo = R.drawable.a147;
                                break;
                            case 26:
                                drawableLogo = R.drawable.a148;
                                break;
                            case 27:
                                drawableLogo = R.drawable.a149;
                                break;
                            case 28:
                                drawableLogo = R.drawable.a150;
                                break;
                            case 29:
                                drawableLogo = R.drawable.a151;
                                break;
                            case 30:
                                drawableLogo = R.drawable.a152;
                                break;
                            case 31:
                                drawableLogo = R.drawable.a153;
                                break;
                            case 32:
                                drawableLogo = R.drawable.a154;
                                break;
                            case 33:
                                drawableLogo = R.drawable.a155;
                                break;
                            case 34:
                                drawableLogo = R.drawable.a156;
                                break;
                            case 35:
                                drawableLogo = R.drawable.a157;
                                break;
                            case 36:
                                drawableLogo = R.drawable.a158;
                                break;
                            case 37:
                                drawableLogo = R.drawable.a159;
                                break;
                            case 38:
                                drawableLogo = R.drawable.a160;
                                break;
                            case 39:
                                drawableLogo = R.drawable.a161;
                                break;
                            case 40:
                                drawableLogo = R.drawable.a162;
                                break;
                            case 43:
                                drawableLogo = R.drawable.a163;
                                break;
                            case 44:
                                drawableLogo = R.drawable.a164;
                                break;
                            case 45:
                                drawableLogo = R.drawable.a165;
                                break;
                            case 46:
                                drawableLogo = R.drawable.a166;
                                break;
                            case 47:
                                drawableLogo = R.drawable.a167;
                                break;
                            case 48:
                                drawableLogo = R.drawable.a168;
                                break;
                            case 49:
                                drawableLogo = R.drawable.a169;
                                break;
                            case 50:
                                drawableLogo = R.drawable.a170;
                                break;
                            case 51:
                                drawableLogo = R.drawable.a171;
                                break;
                            case 52:
                                drawableLogo = R.drawable.a172;
                                break;
                            case 53:
                                drawableLogo = R.drawable.a173;
                                break;
                            case 54:
                                drawableLogo = R.drawable.a174;
                                break;
                            case 55:
                                drawableLogo = R.drawable.a175;
                                break;
                            case 56:
                                drawableLogo = R.drawable.a176;
                                break;
                            case 57:
                                drawableLogo = R.drawable.a177;
                                break;
                            case 58:
                                drawableLogo = R.drawable.a178;
                                break;
                            case 59:
                                drawableLogo = R.drawable.a179;
                                break;
                            case 60:
                                drawableLogo = R.drawable.a180;
                                break;
                            case 61:
                                drawableLogo = R.drawable.a181;
                                break;
                            case 62:
                                drawableLogo = R.drawable.a182;
                                break;
                            case 63:
                                drawableLogo = R.drawable.a183;
                                break;
                            case 64:
                                drawableLogo = R.drawable.a184;
                                break;
                            case 65:
                                drawableLogo = R.drawable.a185;
                                break;
                            case 66:
                                drawableLogo = R.drawable.a186;
                                break;
                            case 67:
                                drawableLogo = R.drawable.a187;
                                break;
                            case 68:
                                drawableLogo = R.drawable.a250;
                                break;
                            case 69:
                                drawableLogo = R.drawable.a251;
                                break;
                            case 70:
                                drawableLogo = R.drawable.a312;
                                break;
                            case 71:
                                drawableLogo = R.drawable.a313;
                                break;
                            case 72:
                                drawableLogo = R.drawable.a610;
                                break;
                            case 73:
                                drawableLogo = R.drawable.a611;
                                break;
                            case 74:
                                drawableLogo = R.drawable.a785;
                                break;
                            case 75:
                                drawableLogo = R.drawable.a793;
                                break;
                            case 76:
                                drawableLogo = R.drawable.a847;
                                break;
                            case 77:
                                drawableLogo = R.drawable.a848;
                                break;
                            case 78:
                                drawableLogo = R.drawable.a849;
                                break;
                            case 79:
                                drawableLogo = R.drawable.a850;
                                break;
                            case 80:
                                drawableLogo = R.drawable.a851;
                                break;
                            case 81:
                                drawableLogo = R.drawable.a852;
                                break;
                            case 82:
                                drawableLogo = R.drawable.a867;
                                break;
                            // Ids 83, 84 and 86 reuse a711, a922 and a931, the same images the
                            // serverAppID 2 table gives to its ids 108, 112 and 113.
                            case 83:
                                drawableLogo = R.drawable.a711;
                                break;
                            case 84:
                                drawableLogo = R.drawable.a922;
                                break;
                            case 85:
                                drawableLogo = R.drawable.a923;
                                break;
                            case 86:
                                drawableLogo = R.drawable.a931;
                                break;
                            case 87:
                                drawableLogo = R.drawable.a1416;
                                break;
                            case 88:
                                drawableLogo = R.drawable.a1438;
                                break;
                            case 89:
                                drawableLogo = R.drawable.a1530;
                                break;
                            case 90:
                                drawableLogo = R.drawable.a1450;
                                break;
                            case 91:
                                drawableLogo = R.drawable.a1454;
                                break;
                            case 92:
                                drawableLogo = R.drawable.a1368;
                                break;
                            case 93:
                                drawableLogo = R.drawable.a1369;
                                break;
                            // Id 94 takes a415, far below the other resources near it, so this run
                            // does not follow id order either.
                            case 94:
                                drawableLogo = R.drawable.a415;
                                break;
                            case 95:
                                drawableLogo = R.drawable.a1403;
                                break;
                            case 96:
                                drawableLogo = R.drawable.a1439;
                                break;
                            case 97:
                                drawableLogo = R.drawable.a1511;
                                break;
                            // Id 98 reuses a822, shared with the serverAppID 1 and 2 tables.
                            case 98:
                                drawableLogo = R.drawable.a822;
                                break;
                        }
                        break;
                }

                // Places the chosen logo as the right-hand compound drawable of wTvText; the
                // arguments are left, top, right and bottom, and 0 means no drawable on that side.
                // This runs only inside the stationLogo check, so rows with an empty stationLogo
                // never reach it.
                remoteView.setTextViewCompoundDrawables(R.id.wTvText, 0, 0,
                        drawableLogo, 0);
            }

            // Holds extras that the host merges into the click template of the collection when
            // this row is tapped. setOnClickFillInIntent works only together with a pending-intent
            // template set on the list view. The keys are plain strings, and the receiver must
            // read them back with the same names and types.
            final Intent fillInIntent = new Intent();
            fillInIntent.putExtra("stationID", objGuide.stationID);
            fillInIntent.putExtra("typeID", objGuide.typeID);
            fillInIntent.putExtra("gameDateTime", objGuide.gameDateTime);
            fillInIntent.putExtra("gameDate", objGuide.gameDate);
            fillInIntent.putExtra("gameTime", objGuide.gameTime);
            fillInIntent.putExtra("gameTitle", objGuide.gameTitle);
            fillInIntent.putExtra("gameText", objGuide.gameText);
            fillInIntent.putExtra("uniqueID", objGuide.uniqueID);
            fillInIntent.putExtra("gameLength", objGuide.gameLength);
            fillInIntent.putExtra("gameID", objGuide.gameID);
            fillInIntent.putExtra("leagueID", objGuide.leagueID);
            // The boolean is stored as int 1 or 0, so the receiver must read hasLeagueLadder with
            // an int getter. getBooleanExtra on this key would return its default value instead.
            fillInIntent.putExtra("hasLeagueLadder", objGuide.hasLeagueLadder ? 1 : 0);
            // Attaches the extras to widget_guide_item, so a tap on that view carries this entry's
            // data. Rows that fail the size check get no fill-in intent and carry nothing.
            remoteView.setOnClickFillInIntent(R.id.widget_guide_item, fillInIntent);
        }

        // Returned on both paths. A row built for an out-of-range position still has the layout,
        // only without data or a click intent.
        return remoteView;
    }

    /**
     * Returning null lets the host use its default loading view while rows are being built.
     */
    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    /**
     * Every row comes from widget_tv_list_row, so one type is enough; adding a second row layout
     * would require raising this count.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * The id is the row index itself, so id 5 always means the sixth row of the current list,
     * whatever entry sits there after a refresh.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reports ids as stable. Because ids are indexes, this tells the host that an id keeps naming
     * the same slot across refreshes.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Called by the host when a refresh is requested. It reuses the arrayIndex resolved at
     * construction and does not call arrayPosition again. Unlike populateListItem it has no else
     * branch, so when the index is -1 or the slot holds null, the previous rows stay in place
     * instead of being cleared.
     */
    @Override
    public void onDataSetChanged() {
        // Uses the same guard as populateListItem: the slot is read only for a non-negative index
        // and a non-null entry.
        if (arrayIndex > -1 && ((App) context.getApplicationContext()).getGuideList().get(arrayIndex) != null) {
            // Replaces the whole list reference with a new clone, so getCount and getViewAt pick
            // up the new entries on their next calls.
            listItemList = (ArrayList<ObjGuide>) ((App) context.getApplicationContext()).getGuideList().get(arrayIndex).clone();
        }
    }
}
