/*
 * Pairs a country ID with its name; toString returns the name for list display.
 */
package solrator.mobile2ds.com;

public class ObjCountry {
	public Integer countryID=0;
	public String name;
	public String cCode;
	public ObjCountry(int nCountryID, String sName) {
		countryID=nCountryID;
		name=sName;
	}
	@Override
	public String toString() {
		return name;
	}
}
