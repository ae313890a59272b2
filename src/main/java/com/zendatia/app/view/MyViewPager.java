/*
 * Shows a looping image carousel: a ViewPager filling this layout, plus a centered row of dot
 * indicators at the bottom. With more than one image, the adapter reports Integer.MAX_VALUE pages,
 * starts in the middle and maps each page to an image by position modulo the list size. A Timer
 * fires every autoNextTime ms and posts to a Handler that moves to the next page. Touches, attach
 * and detach stop or restart the timer. Data arrives through setContent, which applies it after a
 * 10 s delay.
 */
package com.zendatia.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;
import com.zendatia.app.view.videoview.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//滚动图
public class MyViewPager<T> extends RelativeLayout implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    private MyPagerAdapter adapter;
    private List<String> list;

    private Context context;
    public static int _id = 0;
    // 轮播图切换时间
    private int autoNextTime = 5000;
    private boolean isCanClick;
    private MyOnItemClickListener onClick;
    private Timer timer;
    private TimerTask task;

    /**
     * Dot size and side margin in raw pixels, not dp.
     */
    private int size = 16;
    private LinearLayout tagImageLayout;
    private int margin = 5;
    private List<ImageView> imageList = new ArrayList<>();
    /**
     * Both constructors replace this with 10dp before init reads it for the dot row's bottom
     * margin, so it must be assigned before init runs.
     */
    private int marginButtom = 20;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        marginButtom = DensityUtil.dip2px(context, 10);
        this.context = context;
        isCanClick = true;
        init();
    }

    public MyViewPager(Context context) {
        super(context);
        this.context = context;
        isCanClick = true;
        marginButtom = DensityUtil.dip2px(context, 10);
        init();
    }

    public void cancelRunnable() {
        // The timer is cancelled but kept, so startRunnale can still see it and build a
        // replacement.
        if (timer != null) {
            LogUtil.i("定时器停止");
            timer.cancel();
        }
    }

    public void startRunnale() {
        // Does nothing until setList has created a timer, which happens only once data with more
        // than one image is set. Attaching before data is set therefore starts nothing.
        if (timer != null) {
            LogUtil.i("定时器再次启动");
            // 已取消的Timer和已调度过的TimerTask不能再次使用，需要重新创建
            timer.cancel();
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            };
            timer.schedule(task, autoNextTime, autoNextTime);
        }
    }

    /**
     * A TimerTask runs on the Timer's own thread, so the page change is sent here to run on the
     * thread that created the view. Each message advances one page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.i("test", "轮播图切换下一个item");
            int currentItem = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(currentItem);
        }
    };


    public void init() {
        tagImageLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.setMargins(0, 0, 0, marginButtom);
        tagImageLayout.setLayoutParams(params);
        // The dot row is added before the pager, so the pager covers it; initTagImage later brings
        // the row to the front.
        addView(tagImageLayout);
        tagImageLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        tagImageLayout.setBottom(marginButtom);

        viewPager = new ViewPager(context);
        // This view listens for page changes so it can move the lit dot.
        viewPager.setOnPageChangeListener(this);
        viewPager.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(viewPager);
    }

    private void setList(List<String> list) {

        LogUtil.i("test", "设置轮播图图片数据源");

        //如果滚动图已存在的话，先停止
        cancelRunnable();

        this.list = list;
        adapter = new MyPagerAdapter();
        viewPager.setAdapter(adapter);
        // With zero or one image, no timer and no dots are created, and the pager shows the single
        // page without looping.
        if (list.size() > 1) {
            tagImageLayout.setVisibility(View.VISIBLE);
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            };
            timer.schedule(task, autoNextTime, autoNextTime);
            initTagImage(list.size());
            tagImageLayout.setVisibility(View.VISIBLE);
            // For 3 images the start page is Integer.MAX_VALUE/2 = 1073741823, and 1073741823 % 3
            // = 0. The carousel therefore begins on the first image, with about a billion pages to
            // swipe in either direction.
            viewPager.setCurrentItem(adapter.getCount() / 2);
        } else {
            tagImageLayout.setVisibility(View.GONE);
        }
    }

    public void setContent(final List<String> imgList, MyOnItemClickListener listener) {
        // Hands setList to the application's postDelayed with 10 * 1000 ms. The listener below is
        // stored right away, so it is in place before any page is built.
        PikApplication.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                setList(imgList);
            }
        }, 10 * 1000);

        this.onClick = listener;
    }

    public interface MyOnItemClickListener {
        public void onItemClickListener(int position);

    }

    /**
     * Rebuilds the dots from scratch, so repeated calls don't add duplicates; dot 0 starts lit.
     */
    private void initTagImage(int count) {
        tagImageLayout.removeAllViews();
        imageList.clear();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(margin, 0, margin, 0);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(params);
            if (i == 0) {
                imageView.setImageResource(R.mipmap.img_round_light);
            } else {
                imageView.setImageResource(R.mipmap.img_round_dark);
            }

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageList.add(imageView);
            tagImageLayout.addView(imageView);
        }
        tagImageLayout.bringToFront();

        if (count == 1) tagImageLayout.setVisibility(View.GONE);
    }


    public class MyPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            // A single image gives one page and an empty list gives none. More than one image
            // gives an effectively endless count.
            return (list.size() > 1) ? Integer.MAX_VALUE : list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            RelativeLayout rl = (RelativeLayout) View.inflate(context, R.layout.item_myviewpager, null);
            ImageView iv = (ImageView) rl.findViewById(R.id.iv);
            container.addView(rl);

            // Maps the virtual position back to a real image: with 3 images, page 1073741825 maps
            // to index 2.
            final int tempPosition = position % list.size();
            final String imgUrl = list.get(tempPosition);

            LogUtil.i("test", "生成一个轮播条目，加载的url：" + imgUrl);

            MyImageLoaderHelper.Builder.create(context)
                    .load(imgUrl)
                    .placeHolder(R.mipmap.follow_loading_image)
                    .error(R.mipmap.follow_loading_image)
                    .target(iv)
                    .execute();

            if (onClick != null) {
                iv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Reports the real image index, not the virtual page position.
                        onClick.onItemClickListener(tempPosition);
                    }
                });
            }

            return rl;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The pager removes pages as they scroll away, so a returning page is inflated again
            // and its URL is passed to the loader again.
            container.removeView((View) object);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // The guard covers the single-image case, where no dots exist.
        if (!imageList.isEmpty()) setImageTagItemChoosed(position % list.size());
    }

    /**
     * Darkens every dot, then lights the one at the real index.
     */
    private void setImageTagItemChoosed(int item) {
        for (ImageView iv : imageList) {
            iv.setImageResource(R.mipmap.img_round_dark);
        }

        imageList.get(item).setImageResource(R.mipmap.img_round_light);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts auto-advance when the view returns to a window, but only if data has already
        // created a timer.
        startRunnale();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelRunnable();
        // Also drops any page change already queued, so none runs after detach.
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pressing pauses auto-advance, and lifting or cancelling restarts it. Because
                // startRunnale schedules a new timer, the next change waits a full autoNextTime.
                cancelRunnable();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                startRunnale();
                break;
            default:
                break;

        }
        return super.onTouchEvent(event);
    }
}
