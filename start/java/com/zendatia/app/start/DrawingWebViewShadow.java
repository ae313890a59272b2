package com.zendatia.app.start;

import android.graphics.Picture;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Host stand-in for the web engine's snapshot: Robolectric's WebView has no engine, so
 * capturePicture gives null there. This records what the view draws at its current size (at
 * least 1x1), as the engine's picture of the page would be.
 */
@Implements(WebView.class)
public class DrawingWebViewShadow extends ShadowWebView {
    @RealObject
    private WebView mWebView;

    @Implementation
    protected Picture capturePicture() {
        Picture picture = new Picture();
        mWebView.draw(picture.beginRecording(Math.max(1, mWebView.getWidth()), Math.max(1, mWebView.getHeight())));
        picture.endRecording();
        return picture;
    }
}
