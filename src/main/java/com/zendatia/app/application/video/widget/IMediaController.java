/*
 * Controller contract like Android's MediaController: bind a MediaPlayerControl and an anchor
 * view, show with or without a timeout, hide, enable, or show once over a view.
 */
package com.zendatia.app.application.video.widget;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {

    public void setMediaPlayer(MediaController.MediaPlayerControl player);

    public void setAnchorView(View view);

    public void show(int timeout);

    public void hide();

    public boolean isShowing();

    public void setEnabled(boolean enabled);

    public void show();

    public void showOnce(View view);
}
