/*
 * Holds a tweet's URL, ID and sport type; the constructor replaces the empty-string initializers
 * with its arguments.
 */
package solrator.mobile2ds.com;

public class ObjTweet {
    public String twitterUrl = "";
    public String twitterID = "";
    public String sportType = "";

    public ObjTweet(String twitterUrl, String twitterID, String sportType) {
        this.twitterUrl = twitterUrl;
        this.twitterID = twitterID;
        this.sportType = sportType;
    }
}
