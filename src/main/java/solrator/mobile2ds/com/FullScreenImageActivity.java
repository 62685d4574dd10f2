/*
 * Shows a gallery of images whose names arrive as a comma-separated "images" extra; each is
 * downloaded from ActIntro.cyclingImagesPath plus the name. The static index holds the current
 * position. The previous and next buttons, or a horizontal fling when there are fewer than two
 * images, move it with wrap-around and start a DownloadImageTask for the new position. Every
 * finished download replaces the picture and sets the caption from the "text" extra. If the images
 * extra is missing, the list stays null, nothing loads and the buttons do nothing.
 */
package solrator.mobile2ds.com;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * The suppressed deprecation warning comes from the GestureDetector constructor that is used
 * without a context.
 */
@SuppressWarnings("deprecation")
public class FullScreenImageActivity extends AppCompatActivity implements View.OnClickListener {
	
    private ImageView picView;
    private TextView textImgName;
    private ImageView goLeft;
    private ImageView goRight;
    /**
     * Static, so it is shared by every instance of this screen; onCreate resets it to 0 before
     * loading.
     */
    public static int index = 0;
    private String[] myImages = null;
    private String imgText;
	private View.OnTouchListener gestureListener;
	private GestureDetector myDetector;
	/**
	 * Minimum fling travel, in pixels, along one axis.
	 */
	private static final int SWIPE_MIN_DISTANCE = 200;
	/**
	 * Minimum fling speed, in pixels per second, for a swipe to count.
	 */
	private static final int SWIPE_THRESHOLD_VELOCITY = 50;
	

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_movie_gallery);
        // Missing extras throw here and are ignored, which leaves the default title and a null
        // caption.
        try{
        setTitle(getIntent().getExtras().getString("title"));	
        imgText = getIntent().getExtras().getString("text");
        }catch(Exception e){}
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	finish();
	        }
	    });
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
        picView = (ImageView) findViewById(R.id.picture);
        textImgName = (TextView) findViewById(R.id.txtImgName);
        goLeft= (ImageView) findViewById(R.id.btnPrev);
        goRight = (ImageView) findViewById(R.id.btnNext);
        goLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

				if (myImages == null) return;
				// Moving back from the first image wraps to the last: with 3 images, index 0
				// becomes 2.
				if (index == 0){
					index = (myImages.length - 1);
				}else if (index > 0){
					index--;
				}
                new DownloadImageTask(picView).execute(myImages[index]);
            }
        });
        
        goRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
				if (myImages == null) return;
				// Moving forward from the last image wraps to the first: with 3 images, index 2
				// becomes 0.
				if (index == (myImages.length - 1)){
					index = 0;
				}else if (index < (myImages.length - 1)){
					index++;
				}
                new DownloadImageTask(picView).execute(myImages[index]);
            }
        });
        index=0;
		try {
	        myImages = getIntent().getExtras().getString("images").split(",");
	        
	        // задание возможности пролистывания фото при одном фото слева направо
	        if (myImages.length<2){
				myDetector = new GestureDetector(new MyGestureDetector());
		        gestureListener = new View.OnTouchListener() {
		            public boolean onTouch(View v, MotionEvent event) {
		                return myDetector.onTouchEvent(event);
		            }
		        };
		        picView.setOnClickListener(this);
		        picView.setOnTouchListener(gestureListener);
		        goLeft.setVisibility(View.GONE);
		        goRight.setVisibility(View.GONE);
	        }
	        
	        // Starts the first download. The task does nothing in the background and only starts
	        // the load of image 0 on the main thread.
	        new DownloadImages().execute((Void) null);
		}catch(Exception e) {}
    }

    class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try {
                // The stream is closed in the finally block even when decoding fails, and any
                // failure leaves the bitmap null.
                InputStream in = new URL(ActIntro.cyclingImagesPath+urldisplay).openStream();
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            // A null bitmap clears the picture rather than keeping the previous one.
            bmImage.setImageBitmap(result);
            textImgName.setText(imgText);
        }
    }

    class DownloadImages extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object... arg0) {
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Guards against a null or empty list before loading the first image.
            if (myImages != null  && myImages.length > 0) {
                new DownloadImageTask(picView).execute(myImages[0]);
            }
        }
    }
    
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
	}
    
	@Override
	public void onClick(View arg0) {
		
	}
	
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {
            // right to left swipe
            if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				if (index == (myImages.length - 1)){
					index = 0;
				}else if (index < (myImages.length - 1)){
					index++;
				}
                new DownloadImageTask(picView).execute(myImages[index]);
               
            }  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				if (index == 0){
					index = (myImages.length - 1);
				}else if (index > 0){
					index--;
				}
                new DownloadImageTask(picView).execute(myImages[index]);
            }
            // Vertical flings are detected but have no effect.
            if(e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
            } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
            }
            // Returning false reports the fling as not consumed.
            return false;
        }
    }    
}
