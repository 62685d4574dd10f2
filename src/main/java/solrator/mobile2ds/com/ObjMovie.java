/*
 * Copies one database row into a movie object. The Cursor must already be positioned on a row, and
 * each column is looked up by name on every read. The w and f columns are only tested for NULL,
 * and toString returns the title.
 */
package solrator.mobile2ds.com;

import android.database.Cursor;

public class ObjMovie
{
    public Integer videoID;
    public Integer movieID;
    public String title;
    public String videoCode;
    public String videoTrailer;
    public String videoLength;
    public String opt_writers;
    public String opt_directors;
    public String opt_actors_5;
    public String country;
    public String imdbUrl;
    public String globalReleaseDate;
    public String videoDate;
    public Integer productionYear;
    public Integer genreID;
    public boolean isWatched;
    public boolean isFavorite;
    /**
     * Kept as the raw integer column value rather than converted to a boolean.
     */
    public Integer hasImage;
    public float imdbGrade;
    public String blockedCountries;

    public ObjMovie(Cursor cursor)
    {
        videoID = cursor.getInt(cursor.getColumnIndex("videoID"));
        movieID = cursor.getInt(cursor.getColumnIndex("movieID"));
        title = cursor.getString(cursor.getColumnIndex("title"));

        videoCode = cursor.getString(cursor.getColumnIndex("videoCode"));
        videoLength = cursor.getString(cursor.getColumnIndex("videoLength"));
        opt_writers = cursor.getString(cursor.getColumnIndex("opt_writers"));

        opt_directors = cursor.getString(cursor.getColumnIndex("opt_directors"));
        opt_actors_5 = cursor.getString(cursor.getColumnIndex("opt_actors_5"));
        imdbUrl = cursor.getString(cursor.getColumnIndex("imdbUrl"));
        globalReleaseDate = cursor.getString(cursor.getColumnIndex("globalReleaseDate"));
        country = cursor.getString(cursor.getColumnIndex("country"));
        videoDate = cursor.getString(cursor.getColumnIndex("videoDate"));
        productionYear = cursor.getInt(cursor.getColumnIndex("productionYear"));
        genreID = cursor.getInt(cursor.getColumnIndex("genreID"));
        hasImage = cursor.getInt(cursor.getColumnIndex("hasImage"));
        videoTrailer = cursor.getString(cursor.getColumnIndex("videoTrailer"));
        imdbGrade = cursor.getFloat(cursor.getColumnIndex("imdbGrade"));
        blockedCountries = cursor.getString(cursor.getColumnIndex("blockedCountries"));
        isWatched = false;
        isFavorite = false;
        // Any non-null w, 0 and 1 alike, sets isWatched; the same rule applies to f and
        // isFavorite.
        if (!cursor.isNull(cursor.getColumnIndex("w")))
            isWatched = true;
        if (!cursor.isNull(cursor.getColumnIndex("f")))
            isFavorite = true;
    }

    @Override
    public String toString()
    {
        return title;
    }
}
