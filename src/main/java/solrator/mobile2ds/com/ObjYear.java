/*
 * Wraps a year for display; toString shows the number, or Unknown when the year is 0.
 */
package solrator.mobile2ds.com;

public class ObjYear
{
    public Integer year = 0;

    public ObjYear(int _year)
    {
        year = _year;
    }

    @Override
    public String toString()
    {
        String name = Integer.toString(year);
        if (year == 0)
            name = "Unknown";

        return name;
    }
}
