/*
 * Full-screen promo screen. A background task decodes a banner image from assets, and the UI
 * thread then scales it to the screen less a 50 px margin and shows it with a close button. A
 * finger lifted anywhere on the main layout opens a store listing and closes the screen, and the
 * close button just closes it. If the image can't be loaded the screen closes at once. The bitmap
 * is recycled when the activity stops while finishing.
 */
package com.Syrarex.Football;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

public class BookieSplashActivity extends Activity {

	Bitmap bm;
    /**
     * Static, but rebuilt on every task run before it is used.
     */
    static BitmapFactory.Options bitmapOptions;
    DisplayMetrics	metrics;
    ImageView		imageToShow;
    
    RelativeLayout main;
    RelativeLayout close;
    RelativeLayout adHolder;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.cms_splash_type);

		imageToShow = (ImageView) findViewById(R.id.imageView1);
		close = (RelativeLayout) findViewById(R.id.close);
		adHolder = (RelativeLayout) findViewById(R.id.adHolder);
		main = (RelativeLayout) findViewById(R.id.main);

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				BookieSplashActivity.this.finish();
			}
		});

		// Decoding runs off the UI thread; the views are only touched in onPostExecute.
		new WorkTask().execute();
		
		main.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {

				// Only ACTION_UP acts. Returning true for every event consumes the initial down,
				// which is what lets the later up reach this listener.
				switch (arg1.getAction()) {

				case MotionEvent.ACTION_UP:
					
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(
							"https://play.google.com/store/apps/details?id=com.bookie.game&referrer=utm_source%3Dchampions%26utm_medium%3Dreferral%26utm_campaign%3Dbookie"
							));

					BookieSplashActivity.this.startActivity(browserIntent);
					BookieSplashActivity.this.finish();
					break;
				}
				return true;
			}
		});
	}

    
    class WorkTask extends AsyncTask<String, Integer, Integer> {
	    @Override
	    protected Integer doInBackground(String... params) {
	      	  bitmapOptions =  new BitmapFactory.Options();
	    	    // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving the bitmap's
	    	    // memory.
	    	    bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
	    	    bitmapOptions.inPurgeable = true;
	    	    bitmapOptions.inInputShareable = true;

	    	    bm = getBitmapFromAsset(BookieSplashActivity.this,"bookie_baner.jpg",bitmapOptions);
	    	    return 1;
	    }

	    @Override
	    protected void onPostExecute(Integer result) {

	    	if(bm != null){
	    		metrics = new DisplayMetrics();
	    		getWindowManager().getDefaultDisplay().getMetrics(metrics);

	    		// Fits the image into the display size less 50 px on each axis, which leaves room
	    		// around it.
	    		float scale = calculate(bm.getWidth(),bm.getHeight(), metrics.widthPixels - 50, metrics.heightPixels - 50);
	    		// calculate gives image side over available side, so its inverse is the scale
	    		// factor. For example, a 500x800 portrait image against a 1030-wide area gives
	    		// 500/1030 ≈ 0.485, so the scale is about 2.06 and the image becomes about 1030
	    		// wide.
	    		scale = 1f / scale;
	    		Matrix matrix = new Matrix();
	    		matrix.postScale(scale, scale);
	    		// Filtering is on (true) for smooth scaling; bm now holds the scaled copy.
	    		bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix,true);

	    		imageToShow.setImageBitmap(bm);
	    		// The close button's X only appears once the image is in place.
	    		close.setBackgroundResource(R.drawable.cms_x);
	    	}else{
	    		// With no image there is nothing to show, so the screen closes.
	    		BookieSplashActivity.this.finish();
	    	}
	    }
	}

    /**
     * Returns the ratio of image side to available side. Height is used for a landscape image and
     * width otherwise, so the result is 1 when that side matches the available one.
     */
    public static float calculate(int width, int height, int screenWidth,int screenHeight) {

		float ratio = 1;
		
		if (height > screenHeight || width > screenWidth) {
			
			if (width > height) {

				ratio = (float) height / (float) screenHeight;
			} else {

				ratio = (float) width / (float) screenWidth;
			}
		}
		// Both checks use the same formula: landscape images are measured by height and others by
		// width. Any size other than an exact match gets that side's ratio; for example, a
		// 400-wide portrait image against a 1000-wide area gives 0.4.
		if (height < screenHeight || width < screenWidth) {

			if (width > height) {

				ratio = (float) height / (float) screenHeight;
			} else {

				ratio = (float) width / (float) screenWidth;
			}
		}
		return ratio;

	}
    
	@Override
	protected void onStop() {
		super.onStop();

		// Recycled only when finishing, since a stopped screen that is not finishing may be shown
		// again with the same bitmap.
		if(this.isFinishing()){
    		if(bm != null){
        		bm.recycle();
        		bm = null;
        	}
    	        	
    		System.gc();
    	}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
	}

	@Override
	protected void onStart() {
		super.onStart();

	}   

    
    // transform asset to bitmap
    public static Bitmap getBitmapFromAsset(Context context, String strName, BitmapFactory.Options bitmapOptions) {

		AssetManager assetManager = context.getAssets();
		InputStream istr;
		Bitmap bitmap = null;
		try {

			istr = assetManager.open(strName);
			bitmap = BitmapFactory.decodeStream(istr,null,bitmapOptions);
			istr.close();
		} catch (IOException e) {

			// A missing or unreadable asset yields null, which onPostExecute turns into closing
			// the screen.
			return null;
		}

		return bitmap;
	}
}
