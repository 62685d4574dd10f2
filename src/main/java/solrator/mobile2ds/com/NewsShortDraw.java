/*
 * Fills one news row view from an ObjNews: the title, an optional category tag and the source
 * name, with padding converted from dp to pixels. Callers set padding with setLeftPadding and
 * setChildPadding before calling prepareView, which reads those fields once when it runs. The draw
 * type decides what a tap does. Type 1 stores the item as the app's selected news, and any other
 * value opens a YouTube watch page built from the item's url. A failure while binding is logged,
 * and the view is still returned.
 */
package solrator.mobile2ds.com;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NewsShortDraw {
	private Activity activity;
	private View myView;
	private ObjNews myVideo;
	/**
	 * -1 means no left padding was requested, so prepareView leaves the parent layout's own
	 * padding alone; a value of 0 would clear that padding instead.
	 */
	private int paddingLeft = -1;
	private int paddingChildLeft = 0;
	private int paddingChildTop = 0;
	private int paddingChildRight= 0;
	private int paddingChildBottom = 0;
	private int drawType=0;
	
	public NewsShortDraw(Activity act, View myView, int nDrawType, ObjNews myVid){
		this.activity = act;
		this.myView = myView;
		this.myVideo = myVid;
		drawType=nDrawType;
	}
	
	public void setLeftPadding(int px) {
		// Converts dp to pixels, rounding to the nearest pixel: 10 dp at density 2.625 gives 26.25
		// + 0.5 = 26.75, which truncates to 26.
		paddingLeft = (int)(px * activity.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Uses the same rounding for all four sides. Unlike the left padding, these default to 0 and
	 * are always applied to the child layout.
	 */
	public void setChildPadding(int l, int t, int r, int b) {
		float scale = activity.getResources().getDisplayMetrics().density;
		paddingChildLeft = (int)(l * scale + 0.5f);
		paddingChildTop = (int)(t * scale + 0.5f);
		paddingChildRight = (int)(r * scale + 0.5f);
		paddingChildBottom = (int)(b * scale + 0.5f);
	}
	
	public View prepareView() {
		try {
			((RelativeLayout)myView.findViewById(R.id.masterLay)).setBackgroundColor(activity.getResources().getColor(R.color.white));
			LinearLayout parentLay = (LinearLayout)myView.findViewById(R.id.parentLay);
			if(paddingLeft>-1) parentLay.setPadding(paddingLeft, 0, 0, 0);
			
			LinearLayout subLayMain = (LinearLayout)myView.findViewById(R.id.subLay);
			subLayMain.setPadding(paddingChildLeft, paddingChildTop, paddingChildRight, paddingChildBottom);
				String tmpStrTitle = myVideo.title;
				TextView tvNewsName = (TextView)myView.findViewById(R.id.movieName);
				tvNewsName.setTypeface(((App)activity.getApplicationContext()).getTypeFaceTF());
				tvNewsName.setText(tmpStrTitle);
				// The category label is filled in and shown only for a positive category ID;
				// otherwise the view keeps the visibility set in the layout.
				if(myVideo.categoryID>0){
					tvNewsName = (TextView)myView.findViewById(R.id.movieCat);
					tvNewsName.setTypeface(((App)activity.getApplicationContext()).getTypeFaceTF2());
					tvNewsName.setVisibility(View.VISIBLE);
					tvNewsName.setText("#"+myVideo.catName);
				}
				TextView tvChannelName = (TextView)myView.findViewById(R.id.stationName);
				tvChannelName.setTypeface(((App)activity.getApplicationContext()).getTypeFaceTF2());
				tvChannelName.setVisibility(View.VISIBLE);
				tvChannelName.setText(myVideo.webName);
				
				ImageView imgView = (ImageView)myView.findViewById(R.id.image);
				// Only type 1 rows put the image value on the view as its tag; other rows keep
				// whatever tag the view already had.
				if(drawType==1){
					imgView.setTag(myVideo.image);
				}
				// The image and the whole row react to a tap in the same way; this listener also
				// logs any exception the tap raises.
				imgView.setOnClickListener (new View.OnClickListener() {
			        @Override
			        public void onClick(View view) {
			        	try {
				            if(drawType==1){
				        		((App)activity.getApplicationContext()).setSelectedNews(myVideo);
				        	} else {
				        		activity.startActivity(new Intent(Intent.ACTION_VIEW,  
				        				Uri.parse("http://www.youtube.com/watch?v="+myVideo.url)));
				        	}
			        	 } catch (Exception e) {
			        		 	Log.e("log_tag", "VideoListImg onClick "+e.toString());
			    			}
			        }
			    });
			    parentLay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(drawType==1){
			        		((App)activity.getApplicationContext()).setSelectedNews(myVideo);
			        	} else {
			        		activity.startActivity(new Intent(Intent.ACTION_VIEW,  
			        				Uri.parse("http://www.youtube.com/watch?v="+myVideo.url)));
			        	}					
					}
				});					
		} catch (Exception e) {
			// A failure here leaves the row partly filled, and the view is still returned so the
			// caller can display it.
			Log.e("log_tag", "ShortDraw prepareVideoView: "+e.toString());
		}		
		return myView;
	}
}
