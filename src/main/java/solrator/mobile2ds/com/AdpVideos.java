/*
 * Backs a list of ObjNews entries drawn as small movie rows by NewsShortDraw, using the drawType
 * passed at construction. setVideos has to be called first because the list starts null, and only
 * addVideos triggers a redraw.
 */
package solrator.mobile2ds.com;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class AdpVideos extends BaseAdapter {
	
	private Activity activity;
	private ArrayList<ObjNews> videos;
	private int drawType;
	
	public AdpVideos(Activity activity, int drawType) {
		this.activity = activity;
		this.drawType = drawType;
	}
	
	public void clear(){
		videos.clear();
	}
	
	/**
	 * Clears the previous list object itself before replacing the reference, so other holders of
	 * that list see it emptied.
	 */
	public void setVideos(ArrayList<ObjNews> videos) {
		if (this.videos!=null)	this.videos.clear();
		this.videos = videos;
	}
	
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
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ObjNews obj = videos.get(position);
    	LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// A fresh row is inflated on every call, and the recycled view is discarded.
    	convertView = vi.inflate(R.layout.lv_row_movies_small, null);
        NewsShortDraw draw = new NewsShortDraw(activity, convertView, drawType, obj);
        // Left padding 0 and child padding of 2, 2, 0, 2 are applied before prepareView builds the
        // row.
        draw.setLeftPadding(0);
        draw.setChildPadding(2, 2, 0, 2);
        return draw.prepareView();
	}

	public void onGroupCollapsed(int groupPosition) {}

	public void onGroupExpanded(int groupPosition) {}

	public Object getGroup(int groupPosition) {
		return null;
	}
}
