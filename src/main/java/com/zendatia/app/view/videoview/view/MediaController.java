/*
 * A control bar, inflated from super_video_media_controller, that shows the play state, the played
 * and total time and a seek bar, and passes user actions up through MediaControlImpl. The owner
 * pushes all state in from outside with setPlayState, setPageType, setProgressBar and
 * setPlayProgressTxt. The bar itself reports only taps on the play and page buttons, and the seek
 * bar position once the user lets go. Progress values use a 0 to PROGRESS_MAX scale, not
 * milliseconds.
 */
package com.zendatia.app.view.videoview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendatia.app.R;

import java.util.Locale;

/**
 * Bottom control bar of a SuperVideoPlayer: play/pause, played / total time, a seek bar (0 to
 * 1000) and the switch between the small (SHRINK) and the full-screen (EXPAND) page.
 */
public class MediaController extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Seek bar scale; callers convert positions to this range. Example: 30 s into a 120 s video is
     * 250.
     */
    public static final int PROGRESS_MAX = 1000;

    public enum PageType {
        EXPAND, SHRINK
    }

    /**
     * What the bar's controls ask the player to do.
     */
    public interface MediaControlImpl {
        void onPlayTurn();

        void onPageTurn();

        /**
         * The seek bar was let go at progress (0 to PROGRESS_MAX).
         */
        void onProgressTurn(int progress);
    }

    private View mRootLayout;
    private ImageView mPlayButton;
    private SeekBar mProgressSeekBar;
    private TextView mTimeText;
    private TextView mPageButton;
    /**
     * Only records what setPageType was given; the bar does not change its own layout by it.
     */
    private PageType mPageType = PageType.SHRINK;
    private MediaControlImpl mMediaControl;

    public MediaController(Context context) {
        super(context);
        init(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.super_video_media_controller, this);
        mRootLayout = findViewById(R.id.media_controller_root);
        mPlayButton = (ImageView) findViewById(R.id.media_controller_play);
        mProgressSeekBar = (SeekBar) findViewById(R.id.media_controller_progress);
        mTimeText = (TextView) findViewById(R.id.media_controller_time);
        mPageButton = (TextView) findViewById(R.id.media_controller_page);
        mProgressSeekBar.setMax(PROGRESS_MAX);
        mProgressSeekBar.setOnSeekBarChangeListener(this);
        mPlayButton.setOnClickListener(this);
        mPageButton.setOnClickListener(this);
        // Starts the time text at 00:00/00:00 before any video is known.
        setPlayProgressTxt(0, 0);
    }

    /**
     * The bar itself; touches on it belong to the controls.
     */
    public View getRootLayout() {
        return mRootLayout;
    }

    public void setMediaControl(MediaControlImpl mediaControl) {
        mMediaControl = mediaControl;
    }

    public void setPlayState(boolean playing) {
        mPlayButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public void setPageType(PageType pageType) {
        mPageType = pageType;
        // The button text names the action: exit full screen when expanded, full screen otherwise.
        mPageButton.setText(pageType == PageType.EXPAND ? "退出全屏" : "全屏");
    }

    public PageType getPageType() {
        return mPageType;
    }

    public void setProgressBar(int progress, int secondaryProgress) {
        mProgressSeekBar.setProgress(progress);
        mProgressSeekBar.setSecondaryProgress(secondaryProgress);
    }

    public void setPlayProgressTxt(int nowMs, int allMs) {
        mTimeText.setText(formatTime(nowMs) + "/" + formatTime(allMs));
    }

    private static String formatTime(int timeMs) {
        // Negative times show as zero, and minutes are not folded into hours. Example: 125400 ms
        // gives 125 s and the text 02:05.
        int totalSeconds = Math.max(0, timeMs) / 1000;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks do nothing.
        if (mMediaControl == null) {
            return;
        }
        if (v == mPlayButton) {
            mMediaControl.onPlayTurn();
        } else if (v == mPageButton) {
            mMediaControl.onPageTurn();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking is reported only when the touch ends, not while the thumb moves, so the player
        // seeks once per drag.
        if (mMediaControl != null) {
            mMediaControl.onProgressTurn(seekBar.getProgress());
        }
    }
}
