/*
 * Lists ObjCategory titles and paints the category whose catID matches the selected ID in the
 * sporter_light color, and the rest in white.
 */
package solrator.mobile2ds.com;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdpGenresCombo extends BaseAdapter {
	
	private Activity activity;
	private ArrayList<ObjCategory> aList;
	private int selectedID = 0;
	private int layout = R.layout.list_item_cat;
	
	/**
	 * The list is kept by reference, so clear() and outside changes act on the same list that
	 * getCount reads.
	 */
	public AdpGenresCombo(Activity activity, ArrayList<ObjCategory> aList) {
		this.activity = activity;
		this.aList = aList;
	}
	
	public void setLayout(int layout) {
		this.layout = layout;
	}
	
	public void clear() {
		aList.clear();
	}
	
	public void setSelected(int id) {
		this.selectedID = id;
	}
	
	@Override
	public int getCount() {
		return aList.size();
	}
	
	public Object getGroup(int groupPosition) {
		return null;
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position,
			View convertView, ViewGroup parent) {

		// A fresh view is inflated on every call and convertView is not reused, so a layout set
		// through setLayout applies to every later row.
		convertView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layout, null);

		ObjCategory currItem = aList.get(position);

		TextView val = ((TextView) convertView.findViewById(R.id.itemTxt));
		if (currItem != null) {
			val.setText(currItem.title);
			if (currItem.catID == this.selectedID)
				val.setTextColor(activity.getResources().getColor(R.color.sporter_light));
			else
				val.setTextColor(Color.WHITE);
		}
		// The category is stored as the view's tag, so a caller can read the chosen item back from
		// the view.
		convertView.setTag(currItem);
		
		return convertView;
	}
	
	/**
	 * Linear search by catID; an unknown ID returns 0, the same result as the first item.
	 */
	public int getPosition(int id) {
		int currItem = 0;
		for (ObjCategory it : aList) {
			if (it.catID == id)
				return currItem;
			currItem++;
		}
		return 0;
	}

	public void onGroupCollapsed(int groupPosition) {}

	public void onGroupExpanded(int groupPosition) {}

}
