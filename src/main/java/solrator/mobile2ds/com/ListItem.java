package solrator.mobile2ds.com;

/**
 * Plain data holder for one list row: title, date, channel and news id.
 */
public class ListItem {

    public String title;
    public String date;
    public String channel;

    public int newsID;
}
