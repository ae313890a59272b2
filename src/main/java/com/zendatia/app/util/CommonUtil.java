package com.zendatia.app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.util.feed.FeedOperationHelper;
import com.zendatia.app.view.NoContentView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Small helpers shared by many screens: sizes, soft keyboard, popups, clipboard, QR codes.
 */
public class CommonUtil {

    /**
     * A nickname has 2 to 16 characters, each a Chinese character, a letter, a digit, '_' or '-'
     * (no '@' or spaces, which would break @mentions).
     */
    private static final Pattern NICKNAME_PATTERN = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_-]{2,16}$");

    /**
     * Taps closer together than this count as one (see fastClick()).
     */
    private static final long FAST_CLICK_INTERVAL = 500;

    private static long lastClickTime;

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * The top padding a title bar needs: the status bar height when the activity's window draws
     * below a translucent status bar, otherwise 0.
     */
    public static int getTitleBarPadding(Context context) {
        Activity activity = getActivity(context);
        if (activity == null) {
            return 0;
        }
        int flags = activity.getWindow().getAttributes().flags;
        if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            return getStatusBarHeight(context);
        }
        return 0;
    }

    /**
     * True when the previous call was less than FAST_CLICK_INTERVAL ms ago, so the tap is
     * dropped.
     */
    public static boolean fastClick() {
        return fastClick(FAST_CLICK_INTERVAL);
    }

    /**
     * True when the previous call was less than interval ms ago, so the tap is dropped.
     */
    public static synchronized boolean fastClick(long interval) {
        long now = System.currentTimeMillis();
        boolean isFast = now - lastClickTime < interval;
        lastClickTime = now;
        return isFast;
    }

    public static boolean checkNickname(String nickname) {
        return nickname != null && NICKNAME_PATTERN.matcher(nickname).matches();
    }

    /**
     * Puts the text on the clipboard.
     */
    public static void copy(String content, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, content));
        }
    }

    /**
     * A black-on-white QR code of the text, size x size pixels.
     */
    public static Bitmap createQRCode(String content, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Dims the screen behind a popup window; call it right after the popup is shown.
     */
    public static void dimBehind(PopupWindow popupWindow) {
        View container = popupWindow.getContentView().getRootView();
        Context context = popupWindow.getContentView().getContext();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null || !(container.getLayoutParams() instanceof WindowManager.LayoutParams)) {
            return;
        }
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) container.getLayoutParams();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        windowManager.updateViewLayout(container, params);
    }

    public static void showSoftKeyboard(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the soft keyboard of the activity behind the context, whichever view has the focus.
     */
    public static void KeyBoardCancel(Context context) {
        Activity activity = getActivity(context);
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideSoftKeyboard(activity, view);
    }

    /**
     * Whether a service with this class name runs in the device.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives a list inside a scrolling parent the full height of all its rows, so it shows them
     * all instead of scrolling itself.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }

    /**
     * The server no longer serves this app version: the page's content is replaced by the
     * "version too low" notice with its upgrade button.
     */
    public static void setNeedUpdateView(Context context, ViewGroup contentView) {
        if (contentView == null) {
            return;
        }
        NoContentView noContentView = new NoContentView(context);
        noContentView.setData(context.getString(R.string.no_content_text_version_low), 2, 3);
        noContentView.setCustomButton("去升级");
        contentView.removeAllViews();
        contentView.addView(noContentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Opens the share panel for a video feed of a list row.
     */
    public static void shareFeedVideo(FeedBean feedBean, Context context) {
        Activity activity = getActivity(context);
        if (feedBean == null || activity == null) {
            return;
        }
        if (TextUtils.isEmpty(feedBean.getFeed_id())) {
            PikApplication.getInstance().toast(context.getString(R.string.no_content_text_feed_delete));
            return;
        }
        FeedBean.UserInfoBean author = feedBean.getUser_info();
        FeedOperationHelper.shareFeed(feedBean, activity,
                author != null ? author.getGid() : "",
                feedBean.getFeed_id(),
                feedBean.getContent_cover(),
                TextUtils.isEmpty(feedBean.getImage_strip()) ? feedBean.getContent_cover() : feedBean.getImage_strip(),
                author != null ? author.getNickname() : "",
                feedBean.getSubject(),
                feedBean.getContent(),
                feedBean.getVideo());
    }

    private static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
