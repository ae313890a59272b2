/*
 * A media controller view that adds no behaviour of its own: each of its three constructors and
 * six overrides forwards its arguments straight to the superclass, so the class only re-exposes
 * that type under this package.
 */
package cn.com.oblenex.venvy.param;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

public class JjMediaContoller extends cn.com.oblenex.venvy.h.a {
    public JjMediaContoller(Context context) {
        super(context);
    }

    public JjMediaContoller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JjMediaContoller(Context context, AttributeSet attrs, int attributeSetId) {
        super(context, attrs, attributeSetId);
    }

    /**
     * Hands the list to the superclass as is, so the superclass decides how an empty or null list
     * is handled.
     */
    @Override
    public void getVideoQuality(List<String> videoQualityList) {
        super.getVideoQuality(videoQualityList);
    }

    @Override
    public void onVideoCompletion() {
        super.onVideoCompletion();
    }

    @Override
    public void setFileName(String name) {
        super.setFileName(name);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        super.setMediaPlayer(player);
    }

    @Override
    public void setVideoCofLand() {
        super.setVideoCofLand();
    }

    @Override
    public void setVideoCofPort() {
        super.setVideoCofPort();
    }
}
