/*
 * Holds a date in display, value, SQL and original forms plus a second label; toString returns the
 * display text.
 */
package solrator.mobile2ds.com;

public class MyDate {
	public String name,name2 = "";
	public String date = "";
	public String dateSql = "";
	public String dateTmp = "";
	public MyDate(String displayText, String sVal, String sSqlDate, String sOrigDate, String sName2) {
		name=displayText;
		date=sVal;
		dateSql=sSqlDate;
		dateTmp=sOrigDate;
		name2=sName2;
	}
	
	@Override
	public String toString() {
		return name;
	}
}
