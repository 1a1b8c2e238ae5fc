/*
 * Bitmap helpers. One downloads an image over HTTP, one scales a bitmap so it covers a target
 * size, and cropAndRound chains cropSquare and roundCorners to make a square, round-cornered
 * bitmap. Sizes passed to cropping and rounding are in dp and are converted with dpToPx using the
 * display density.
 */
package com.drarivik.news.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {
	private static String TAG = "BitmapUtil";
	/**
	 * Returns null when the URL is malformed, the connection fails or the stream cannot be
	 * decoded. Only the connect timeout is set to 6000 ms, so the read itself has no limit set
	 * here.
	 */
	public static Bitmap downloadBitmap(String url){
		InputStream in = null;
		Bitmap bmp = null;
		try{
			URL imgUrl = new URL(url);
			HttpURLConnection httpConn = (HttpURLConnection)imgUrl.openConnection();
			
			httpConn.setConnectTimeout(6000);



			httpConn.setDoInput(true);

			httpConn.setUseCaches(false);

			in = httpConn.getInputStream();
			
			bmp = BitmapFactory.decodeStream(in);
			in.close();
		}catch (Exception e){
			e.printStackTrace();
		}
		return bmp;
	}
	
	/**
	 * Uses the larger of the two scale factors so that both sides reach at least the target size,
	 * keeping the aspect ratio. For example, 100x50 into 200x200 gives scaleW 2 and scaleH 4;
	 * scale 4 gives 400x200, which covers the target. Any excess is left in place for the caller
	 * to crop.
	 */
	public static Bitmap scaleToCover(Bitmap bitmap,int targetWidth,int targetHeight){
		if(bitmap == null)
			return null;
		float scaleW = (float)targetWidth/(float)bitmap.getWidth();
		float scaleH = (float)targetHeight/(float)bitmap.getHeight();
		int scaledWidth = 0;
		int scaledHeight = 0;
		if(scaleW > scaleH){
			scaledWidth = (int)(bitmap.getWidth() * scaleW);
			scaledHeight = (int)(bitmap.getHeight() * scaleW);
		}else if(scaleW <= scaleH){
			scaledWidth = (int)(bitmap.getWidth() * scaleH);
			scaledHeight = (int)(bitmap.getHeight() * scaleH);
		}
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
		return scaledBitmap;
	}
	
	/**
	 * Each step runs only for a positive argument, so passing 0 skips cropping or rounding and
	 * returns the input unchanged.
	 */
	public static  Bitmap cropAndRound(Context context,Bitmap source, float squaredSize, float cornersRadius) {
		if (source == null)
			return null;
		if (squaredSize > 0){
			source = cropSquare(context,source, squaredSize);
		}
		
		if (cornersRadius > 0) {
			source = roundCorners(context,source, cornersRadius);
		}
		return source;
	}
	/**
	 * Takes the top-left square of side min(width, height) and scales it to the requested dp size.
	 * For example, a 300x200 source with 100 dp at density 2 gives 200 px, l = 200 and scale 1.0.
	 * A size of 0 dp converts to 0 px, so scale falls back to 1 and the square keeps its source
	 * size.
	 */
	public static  Bitmap cropSquare(Context context,Bitmap source, float squaredSize) {
		if (source == null)
			return null;
		
		float width = (float) dpToPx(context, squaredSize);
		int l = Math.min(source.getWidth(), source.getHeight());
		float scale = width / l;
		if (scale <= 0)
			scale = 1;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		source = Bitmap.createBitmap(source, 0, 0, l, l, matrix, true);
		return source;
	}

	/**
	 * Paints an opaque rounded rectangle as a mask on a transparent ARGB_8888 canvas. It then
	 * draws the source with SRC_IN, so source pixels survive only where the mask was painted. The
	 * mask must be drawn before the xfermode is set. If drawing throws, the error is logged and
	 * the unrounded source is returned.
	 */
	public static Bitmap roundCorners(Context context,Bitmap source, float radius) {
		if (source != null) {
			try {
				Bitmap roundedBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(roundedBitmap);
				Paint paint = new Paint();
				Rect sourceRect = new Rect (0, 0, source.getWidth(), source.getHeight());
				RectF rectF = new RectF(new Rect(0, 0, source.getWidth(), source.getHeight()));
		
				float roundPx = (float) dpToPx(context, radius);
				paint.setAntiAlias(true);
				canvas.drawARGB(0, 0, 0, 0);
				paint.setColor(Color.BLACK);
				canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(source, new Rect(0, 0, source.getWidth(), source.getHeight()), sourceRect, paint);
				return roundedBitmap;
			} catch (Exception e) {
				AppLogger.logException(TAG,"Exception",e);
			}
		}
		return source;
	}
	
	
	/**
	 * Adds 0.5 before truncating, so the result is rounded to the nearest pixel. For example, 10
	 * dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
	 */
	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		int px = (int) (dp * scale + 0.5f);
		return px;
	}
	
}
