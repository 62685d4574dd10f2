/*
 * Holds a category ID, title and optional subtitle, with a count; toString returns the title for
 * list display.
 */
package solrator.mobile2ds.com;

public class ObjCategory {
	public Integer catID=0;
	public Integer count=0;
	public String title;
	public String sub;
	public ObjCategory(int nCatID, String sVal) {
		catID=nCatID;
		title=sVal;
	}
	public ObjCategory(int nNewsID, String sChannel, String sTitle) {
		catID=nNewsID;
		title=sChannel;
		sub=sTitle;
	}
	@Override
	public String toString() {
		return title;
	}
}
