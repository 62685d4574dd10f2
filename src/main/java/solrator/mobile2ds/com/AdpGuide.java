/*
 * Renders guide entries from the inherited items list, choosing a row layout for each item and
 * handing the filling to GuideShortDraw. Items whose typeID equals ActIntro.EMPTY_CELL_ID get an
 * empty-cell layout tagged 1, and other rows are tagged 0. isEnabled blocks taps on disabled or
 * in-progress entries.
 */
package solrator.mobile2ds.com;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AdpGuide extends PagingBaseAdapter {
	
	private Activity activity;

	private LayoutInflater inflater;
	private boolean searchActive;
	private int drawType;
	private int timeFormat;

	public AdpGuide(Activity activity, int drawType, int timeFormat) {
		this.activity = activity;
		this.drawType = drawType;
		this.timeFormat = timeFormat;
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void clear() {
		items.clear();
	}
	
	public int getCount() {
		if (items != null )
			return items.size();
		return 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}
	
	public Object getGroup(int groupPosition) {
		return null;
	}
	
	@Override
	public boolean isEnabled(int position){
	    // Disable clicking on disabled or in-progress items
	    boolean res = true;
	    // Any failure, such as a position past the end of the list, falls back to enabled.
	    try {
			if (items!=null && items.size()>0) {
				ObjGuide currGuide = (ObjGuide) items.get(position);
				if (currGuide.isDisabled || currGuide.progress > 0)
					res = false;
			}
	    } catch (Exception ex) {
	    	res = true;
	    }
	    return res; 
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		
	    // convertView is passed back only when items is null or empty; every other row is inflated
	    // anew.
	    try {
	    	if (items == null)
	    		return vi;
	    	else {
	    		if (items.size() > 0) {
					final ObjGuide listItem = (ObjGuide) items.get(position);

					// drawType 2 always uses the reminder row. Otherwise timeFormat 2 selects the
					// 12h pair and any other value the 24h pair, and a groupCounter of 2 or more
					// selects the grouped variant; for example drawType 1, timeFormat 2 and
					// groupCounter 3 give lv_row_guide_grouped_12h.
					if (listItem.typeID != ActIntro.EMPTY_CELL_ID) {
						if (drawType == 2) {
							vi = inflater.inflate(R.layout.lv_row_guide_remind, parent, false);
						} else {
							if (timeFormat == 2) {
								if (listItem.groupCounter < 2)
									vi = inflater.inflate(R.layout.lv_row_guide_12h, parent, false);
								else
									vi = inflater.inflate(R.layout.lv_row_guide_grouped_12h, parent, false);
							}
							else {
								if (listItem.groupCounter < 2)
									vi = inflater.inflate(R.layout.lv_row_guide_24h, parent, false);
								else
									vi = inflater.inflate(R.layout.lv_row_guide_grouped_24h, parent, false);
							}
						}
						// If drawing fails, the freshly inflated but unfilled layout is returned
						// without a type tag.
						try {
							GuideShortDraw draw = new GuideShortDraw(activity, vi, drawType, listItem, position);
							draw.setSearchState(searchActive);
							vi = draw.prepareView();
						} catch (Exception e) {
							return vi;
						}

						try {
							// assign type to view
							vi.setTag(Integer.valueOf(0));
						} catch (Exception ex) {}

					} else { // is empty checker
						vi = inflater.inflate(R.layout.list_item_empty, parent, false);
						// set tag to prevent recycled view
						try {
							vi.setTag(Integer.valueOf(1));
						} catch (Exception exc) {}
					}
	    		}
	    	}

	    } catch (Exception e) {
	    }
	    return vi;
	}

}
