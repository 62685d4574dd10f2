/*
 * Backs a list of ObjNews entries, each drawn as a station row by StationsShortDraw. The search
 * and select-all flags are fixed at construction. setVideos must run before clear, addVideos,
 * getCount or getView, because the list field starts out null.
 */
package solrator.mobile2ds.com;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class AdpStations extends BaseAdapter {
	
	private Activity activity;
	private ArrayList<ObjNews> videos;
	private boolean isSearchActive;
	private boolean selectAllStations;
	
	public AdpStations(Activity activity, boolean isSearchActive, boolean selectAllStations) {
		this.activity = activity;
		this.isSearchActive = isSearchActive;
		this.selectAllStations = selectAllStations;
	}
	
	public void clear(){
		videos.clear();
	}
	
	/**
	 * Empties the old list object before swapping in the new one, so any other holder of the old
	 * list sees it emptied. No redraw is requested here.
	 */
	public void setVideos(ArrayList<ObjNews> videos) {
		if (this.videos!=null)	this.videos.clear();
		this.videos = videos;
	}
	
	/**
	 * Appends to the current list, then tells the view to redraw.
	 */
	public void addVideos(ArrayList<ObjNews> videos) {
		for (ObjNews x:videos){
			this.videos.add(x);
		}
		notifyDataSetChanged(); 
	}
	
	public int getCount(){
		return videos.size();
	}

	public Object getItem(int position) {
		// Items are not exposed through getItem; callers always get null.
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ObjNews obj = videos.get(position);
		// A recycled row is reused, and a new one is inflated only when none is given.
		// StationsShortDraw fills whichever view it receives.
		if(convertView == null) {
			LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.lv_row_stations, parent, false);
		}
        return new StationsShortDraw(activity, convertView, obj, selectAllStations).prepareView(isSearchActive);
	}

	public void onGroupCollapsed(int groupPosition) {}

	public void onGroupExpanded(int groupPosition) {}

	public Object getGroup(int groupPosition) {
		return null;
	}
}
