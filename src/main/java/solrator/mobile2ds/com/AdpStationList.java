/*
 * Lists ObjGuide entries as station rows, each showing the game title, station name, play time and
 * station logo. Both the name and the logo are resolved through the App object from the entry's
 * stationID.
 */
package solrator.mobile2ds.com;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class AdpStationList extends ArrayAdapter<ObjGuide> {
	
	private final Activity context;
	private final List<ObjGuide> items;
	
	public AdpStationList(Activity context, List<ObjGuide> items) {
		super(context, R.layout.table_item_event, items);
		this.context = context;
		this.items = items;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ObjGuide guideItem = items.get(position);
		LayoutInflater inflater = context.getLayoutInflater();
		// A new row is inflated from select_station on every call, ignoring both convertView and
		// the layout passed to super.
		View rowView = inflater.inflate(R.layout.select_station, null);
		TextView txtEvent = (TextView) rowView.findViewById(R.id.txtEvent);
		txtEvent.setText(guideItem.gameTitle);
		TextView txtStation = (TextView) rowView.findViewById(R.id.txtStation);
		txtStation.setText((((App) context.getApplicationContext()).getDSObj()).getStationName(guideItem.stationID.intValue()));
		TextView txtPlaytime = (TextView) rowView.findViewById(R.id.txtPlaytime);
		txtPlaytime.setText(guideItem.gameTime);
		ImageView s1 = (ImageView) rowView.findViewById(R.id.stationImage);
		// A missing or failing logo is only logged; the row is still returned with its texts set.
		try{
			s1.setImageResource(((App) context.getApplicationContext()).getStationLogo(guideItem.stationID));	
		}catch(Exception e1){
			Log.e("log_tag", "AdpStationList img: "+ e1.toString());
		}					
		return rowView;
	}
}
