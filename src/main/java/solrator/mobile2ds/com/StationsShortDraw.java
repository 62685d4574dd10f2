/*
 * Fills one station row view from an ObjNews item and wires its touch and click handling.
 * prepareView sets the name and the logo, and it shows a check mark when myVideo.isWatched is
 * true, recording that state in the ImageView tag as 0 or 1. A touch on the select icon raises the
 * static ActIntro.isSelectedMenuStation flag. A row click then either opens MainActivity for that
 * station or toggles the station in the app's selected list, saves the list to shared preferences
 * and sets ActIntro.reloadGuide. The click handler clears the flag when it finishes.
 */
package solrator.mobile2ds.com;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class StationsShortDraw {


    /**
     * Copied from prepareView's argument; when true the select icon is hidden, so no touch on it
     * can raise the menu flag.
     */
    private boolean isSearchActive = false;
    /**
     * When true, check marks are never shown and every row click opens MainActivity instead of
     * toggling selection.
     */
    private boolean selectAllStations;
    private Activity activity;
    private View myView;
    private ObjNews myVideo;

    public StationsShortDraw(Activity activity, View myView, ObjNews myVideo, boolean selectAllStations){

        this.activity=activity;
        this.myView=myView;
        this.myVideo=myVideo;
        this.selectAllStations=selectAllStations;
    }

    public View prepareView(boolean isSearchActive){

       try {
           this.isSearchActive=isSearchActive;
           final String title = myVideo.title;

           TextView stationName = (TextView) myView.findViewById(R.id.stationName);
           stationName.setTypeface(((App)activity.getApplicationContext()).getTypeFaceTF());
           stationName.setText(title);

           ((ImageView) myView.findViewById(R.id.imgStation)).setImageResource(
                   ((App)activity.getApplicationContext()).getStationLogo(myVideo.newsID));

           final ImageView selected = ((ImageView) myView.findViewById(R.id.imgSel));

           // The tag is reset to 0 first, so the mark state starts fresh each time the row is
           // bound; 1 means the mark is visible.
           selected.setTag(0);
           if (selectAllStations==false && myVideo.isWatched == true) {
               selected.setVisibility(View.VISIBLE);
               selected.setTag(1);
           } else {
               selected.setVisibility(View.INVISIBLE);
           }

           ImageView imageSelectStation=(ImageView)myView.findViewById(R.id.imageSelectStation);

           if(this.isSearchActive==false) {
               imageSelectStation.setVisibility(View.VISIBLE);
               // Returning false leaves the touch unconsumed, so normal click handling still
               // proceeds; the flag set here is read and cleared by the row's click handler.
               imageSelectStation.setOnTouchListener(new View.OnTouchListener() {
                   @Override
                   public boolean onTouch(View view, MotionEvent motionEvent) {
                       ActIntro.isSelectedMenuStation = true;
                       return false;
                   }
               });
           }
           else
           {
               imageSelectStation.setVisibility(View.GONE);
           }

           RelativeLayout stationRow=(RelativeLayout)myView.findViewById(R.id.stationRow);
           stationRow.setOnClickListener(new View.OnClickListener() {
               public void onClick(View v) {
                   // With the flag raised by the select icon, the row click opens the
                   // single-station screen whatever selectAllStations is.
                   if (!ActIntro.isSelectedMenuStation) {
                       if (selectAllStations==false) {

                           boolean status = false;
                           // getTag returns an Integer, so equals(1) compares against the boxed
                           // value; each branch changes the tag, the visibility and isWatched
                           // together so they stay in step.
                           if (selected.getTag().equals(1)) {
                               selected.setTag(0);
                               selected.setVisibility(View.INVISIBLE);
                               status = false;
                               myVideo.isWatched = false;
                           } else {
                               myVideo.isWatched = true;
                               selected.setTag(1);
                               selected.setVisibility(View.VISIBLE);
                               status = true;
                           }

                           boolean isFavorite=false;

                           if (status == true)
                               isFavorite=true;
                            else
                               isFavorite=false;



                           try {
                               String tvStation=myVideo.title;

                               // Stations are kept in the selected list by title, not by newsID.
                               if (isFavorite)
                                   ((App)StationsShortDraw.this.activity.getApplicationContext()).getArraySelectedStations().add(tvStation);
                               else
                                   ((App)StationsShortDraw.this.activity.getApplicationContext()).getArraySelectedStations().remove(tvStation);


                               // Rewrites the whole list: with three selected stations it stores
                               // guide_size=3 and guide_tv_0 to guide_tv_2, and keys left from an
                               // earlier, longer list are not touched by this loop.
                               SharedPreferences.Editor ed=((App)StationsShortDraw.this.activity.getApplicationContext()).getCookieCommon().edit();
                               ed.putInt("guide_size",((App)StationsShortDraw.this.activity.getApplicationContext()).getArraySelectedStations().size());
                               for (int i1=0;i1<((App)StationsShortDraw.this.activity.getApplicationContext()).getArraySelectedStations().size();i1++)
                               {
                                   ed.remove("guide_tv_"+i1);
                                   ed.putString("guide_tv_"+i1,((App)StationsShortDraw.this.activity.getApplicationContext()).getArraySelectedStations().get(i1).toString());
                               }

                               // commit writes synchronously; if saving fails the error is only
                               // logged, and the toggle on screen and in the list stays applied.
                               ed.commit();
                           } catch (Exception ee) {
                               Log.e("log_tag", "ShortDraw prepareVideoView: " + ee.toString());
                           }


                           ActIntro.reloadGuide = true;
                       } else {
                           Intent went = new Intent(activity, MainActivity.class);
                           went.putExtra("isSelectedMenuStationSingle", myVideo.newsID);
                           activity.startActivity(went);

                       }



                   } else {

                       Intent went = new Intent(activity, MainActivity.class);
                       went.putExtra("isSelectedMenuStationSingle", myVideo.newsID);
                       activity.startActivity(went);

                   }
                   // Cleared on every click, so the next row click takes the normal path unless
                   // the icon is touched again.
                   ActIntro.isSelectedMenuStation = false;

               }
           });
       }
       catch (Exception ee)
       {
           // Any exception while binding is logged and the view is still returned, possibly only
           // partly filled.
           Log.e("log_tag", "ShortDraw prepareVideoView: " + ee.toString());
       }

        return myView;
    }

}
