/*
 * Renders the page in the context's WebView into an Android bitmap and copies its pixels into a
 * new AIR BitmapData of the same size, which is returned to the caller. The picture is drawn onto
 * an ARGB_8888 canvas, read back as one packed ARGB int per pixel, laid into a byte buffer, and
 * then written into the BitmapData while it is acquired.
 */
package com.zendatia.app.ane.funs.webview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.util.Log;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.zendatia.app.ane.ExtendedWebView;
import com.zendatia.app.ane.WebViewContext;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CapturePicture implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] arg1)
	{
		Log.w("PikWebView", "CapturePicture");
		
		WebViewContext webViewContext = (WebViewContext) context;
		final ExtendedWebView webView = webViewContext.getWebView();
		final Picture snapShot = webView.capturePicture();
		// Bitmap.createBitmap rejects a zero width or height, so an empty picture returns null
		// before any bitmap is made.
		if (snapShot.getWidth() <= 0 || snapShot.getHeight() <= 0)
			return null;
		Bitmap bitmap = Bitmap.createBitmap(snapShot.getWidth(),
				snapShot.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		snapShot.draw(canvas);
		FREBitmapData bitmapData = null;
     
		// Four bytes per pixel: a 300x200 page needs 240,000 bytes, matching the 60,000 ints in
		// argb.
		ByteBuffer bufferraw = ByteBuffer.allocate(snapShot.getWidth()
				* snapShot.getHeight() * 4);
		// AIR's bitmap holds ARGB words in little-endian order, whatever the bitmap's own byte order.
		int[] argb = new int[snapShot.getWidth() * snapShot.getHeight()];
		bitmap.getPixels(argb, 0, snapShot.getWidth(), 0, 0, snapShot.getWidth(), snapShot.getHeight());
		bufferraw.order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().put(argb);
              
		try
		{	
			// The last argument is the fill colour the BitmapData starts with; it is overwritten
			// by the copied pixels below.
			bitmapData = FREBitmapData.newBitmapData(snapShot.getWidth(),
					snapShot.getHeight(), true,new Byte[]{(byte)15,(byte)15,(byte)15,(byte)15});

			// The bits buffer may only be touched between acquire and release; invalidateRect
			// marks the whole area so AIR redraws it.
			bitmapData.acquire();
			ByteBuffer buffer = bitmapData.getBits();
			buffer.position(0);
			buffer.put(ByteBuffer.wrap(bufferraw.array()));
			bitmapData.invalidateRect(0, 0, snapShot.getWidth(),
					snapShot.getHeight());
			bitmapData.release();
		} catch (Exception e)
		{
			// Any failure while creating or filling the BitmapData gives the caller null.
			bitmapData = null;

		}

		return bitmapData;
	}
}
