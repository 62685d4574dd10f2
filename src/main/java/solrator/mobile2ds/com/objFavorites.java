/*
 * Holds a favorites string, a names string and an integer list. The constructor keeps the given
 * list reference and the two given strings.
 */
package solrator.mobile2ds.com;

import java.util.ArrayList;

public class objFavorites {

    public String favorites;
    public String favoriteNames;
    public ArrayList<Integer> listFavorites;

    public objFavorites(String strFavorites, String strFavoriteNames,ArrayList<Integer> arrayTmp){
    	favorites = "";
        favoriteNames = "";
    	favorites = strFavorites;
    	favoriteNames = strFavoriteNames;
        listFavorites = arrayTmp;
    }
}
