/*
 * Turns a list of ObjTeam entries into schedule rows, and shows banner entries as ad rows. getView
 * picks one of three row layouts by listType, then fills in the date, name, logo and an optional
 * link. It shades the row for past entries and for the entry whose teamID matches activeEvent.
 * listType is set through setListType and is 0 until then; it is read on every getView call, so a
 * change affects only rows drawn afterwards. Any exception while a row is being built returns the
 * view built so far instead of failing the list.
 */
package solrator.mobile2ds.com;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdpSchedule extends PagingBaseAdapter<ObjTeam> {

	// ***********************************************************************************************************
	// ********************************** VARIABLES **************************************************************
	// ***********************************************************************************************************
    private Activity activity;
	private LayoutInflater inflater;	
	/**
	 * teamID of the entry to highlight; getView compares it against each row's teamID.
	 */
	private int activeEvent;
	/**
	 * Chooses layout and formatting. 14 and -1 are special cases, and any other value gets the
	 * default layout.
	 */
	private int listType;

	// ***********************************************************************************************************
	// ********************************** POSTINITIALIZATION *****************************************************
	// ***********************************************************************************************************
    public AdpSchedule(Activity activity, int activeEvent) {
    	this.activity = activity;
    	this.activeEvent = activeEvent;
        inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	// ***********************************************************************************************************
	// ********************************** OVERWRITE **************************************************************
	// ***********************************************************************************************************    
	public void setListType(int listType) {
		this.listType = listType;
	}

    @Override 
    public int getCount() {
        // The inherited item list may be null before data arrives; reporting zero keeps the list
        // empty instead of throwing.
        if (items != null)
        	return items.size();
        
        return 0;
    }

    @Override 
    public Object getItem(int position) {
		return items.get(position);
	}

    @Override 
    public boolean isEnabled(int position) {
        return true;
    }

    @Override 
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when items are inserted or removed.
        return position;
    }
    
    @Override 
    public View getView(int position, View convertView, ViewGroup parent) {
    	View vi=convertView;
    	try{
	    	final ObjTeam currTeam = items.get(position);
	    	if (currTeam.isBanner){
				// A recycled view is reused for a banner only if it already holds an ad view.
				// Otherwise a fresh banner row is inflated and a new ad is requested, so an
				// existing ad row is not reloaded each time it scrolls back.
				if(convertView == null || convertView.findViewById(R.id.adView)==null) {
					try{
							vi = inflater.inflate(R.layout.table_item_banner, parent, false);
					}catch(Exception e1){
						// If inflation fails, the recycled view, which may be null, is handed back
						// unchanged.
						return vi;
					}
					try{
						AdView adView = (AdView)vi.findViewById(R.id.adView);
						adView.setAdUnitId(ActIntro.bannerID);
						adView.loadAd(new AdRequest.Builder().build());
					}catch(Exception e2){}
				}
			}else{
				// Non-banner rows are inflated fresh on every call and convertView is ignored,
				// because the layout depends on listType.
				boolean isPast = false;
				// 14 uses the cycling layout, -1 the league layout
		        switch (listType) {
		        	case 14:
		        			vi = inflater.inflate(R.layout.table_item_event_cycle, parent, false);
		        			break;
		        	case -1:
		        			vi = inflater.inflate(R.layout.table_item_event_league, parent, false);
			    			break;
		        	default:
	        			vi = inflater.inflate(R.layout.table_item_event, parent, false);
	        			break;
		        }
		        TableRow rankRow = (TableRow)vi.findViewById(R.id.rankRow);
		        // Past entries get a gray row. Layouts without a rankRow skip this shading.
		        if (rankRow!=null && currTeam.isPast){
		        	isPast = true;
		        	rankRow.setBackgroundColor(activity.getResources().getColor(R.color.white_gray));
		        }
				TextView tm;
				tm = (TextView)vi.findViewById(R.id.date);
				final View infoLayout = vi.findViewById(R.id.info);
				// For every list except the league one, the date is plain text. The active entry's
				// light gray is applied last, so it wins over the past-entry gray.
				if (listType!=-1){
					tm.setText(currTeam.tmp1);
					if (!isPast)	rankRow.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
					if (activeEvent==currTeam.teamID)	rankRow.setBackgroundColor(activity.getResources().getColor(R.color.white_light_gray));
				}else{
					// League rows carry markup in tmp1, so the date is rendered as HTML.
					tm.setText(Html.fromHtml(currTeam.tmp1));
				}
				tm = (TextView) vi.findViewById(R.id.name);
				tm.setText(currTeam.name);
				// The logo name is looked up as a drawable resource and only a positive id is
				// used. The image is drawn left of the name inside 50x50 bounds.
				if (currTeam.logo.length()>0){
					int logoID = Utils.getProjectResourceID(activity, currTeam.logo, "drawable");
					if (logoID > 0 ){
				        final Drawable list_image = ContextCompat.getDrawable(activity, logoID);
				        list_image.setBounds(0, 0, 50, 50);
				        tm.setCompoundDrawables(list_image, null, null, null);
					}
				}
				// tmp3 is treated as a link only when it is longer than ten characters; then both
				// the info area and the name open it.
				if (currTeam.tmp3.length()>10){
					infoLayout.setVisibility(View.VISIBLE);
			        infoLayout.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
						    intent.setData(Uri.parse(currTeam.tmp3));
						    // If no app handles the view intent, the link falls back to
						    // Utils.viewInBrowser.
						    try {
						        activity.startActivity(intent);
						    } catch (ActivityNotFoundException e) {
								Utils.viewInBrowser(activity, currTeam.tmp3);
						    }
						}
			        });
			        tm.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
						    intent.setData(Uri.parse(currTeam.tmp3));
						    try {
						        activity.startActivity(intent);
						    } catch (ActivityNotFoundException e) {
								Utils.viewInBrowser(activity, currTeam.tmp3);
						    }
						}
			        });					
				}
				// Cycling rows replace the name text with the name plus tmp2 in bold italics on a
				// second line. The logo set earlier stays, because only the text changes.
				if (listType==14){
					tm.setText(Html.fromHtml(currTeam.name+"<br><b><i>"+currTeam.tmp2+"</i></b>"));
				}
			}
    	 }catch(Exception e){
    		 return vi;
    	 }
        return vi;
    }
}
