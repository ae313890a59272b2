/*
 * Shows a user avatar from an inflated layout with an avatar image, a ring overlay and a VIP
 * badge. The size type maps to a proportion that onMeasure applies to the badge, setting it to
 * that fraction of the measure-spec width and height before the normal RelativeLayout measure
 * runs. When attributes are present, they are read before init, so the type and ring resource are
 * already stored when the views are inflated. init then falls back to the large type and applies
 * any stored ring.
 */
package com.zendatia.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zendatia.app.R;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

public class HeaderView extends RelativeLayout {

    public static final int SIZE_TYPE_LARGE = 1;
    public static final int SIZE_TYPE_MEDIUM = 2;
    public static final int SIZE_TYPE_SMALL = 3;
    //头像类型
    private int headerSizeType;
    /**
     * Fraction of the measured size given to the VIP badge. The small type uses 0, which sizes the
     * badge to 0x0.
     */
    private float currentProportion;
    /**
     * Ring resource stored so that a value set before the views exist can be applied in init; 0
     * means none.
     */
    private int coverResId;

    private ImageView iv_vip;
    private ImageView iv_header_circle;
    private ImageView iv_header;
    //是否有主页跳转
    private boolean isInHomePage;

    public HeaderView(Context context) {
        super(context);
        init();
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseStyle(context, attrs);
        init();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Passes the event on unchanged and only logs whether the view consumed it.
        boolean dispatchFlag = super.dispatchTouchEvent(ev);
        LogUtil.i("HorizontalListView","headerView是否消费了事件："+dispatchFlag);
        return dispatchFlag;
    }

    private void init() {
        // Zero means no type was set: the one-argument constructor skips parseStyle, so it gets
        // the large type here.
        if (headerSizeType == 0) {
            setHeaderSizeType(SIZE_TYPE_LARGE);
        }
        View.inflate(getContext(), R.layout.view_header, this);
        iv_vip = (ImageView) findViewById(R.id.iv_vip);
        iv_header = (ImageView) findViewById(R.id.iv_header);
        iv_header_circle = (ImageView) findViewById(R.id.iv_header_circle);
        // Applied only after findViewById, because setHeaderCover skips the image while
        // iv_header_circle is null.
        if (coverResId > 0) {
            setHeaderCover(coverResId);
        }
    }

    private void parseStyle(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeaderView);
            // A missing attribute falls back to the large type and to ring id 0.
            setHeaderSizeType(typedArray.getInt(R.styleable.HeaderView_headerSizeType, SIZE_TYPE_LARGE));
            coverResId = typedArray.getResourceId(R.styleable.HeaderView_headerCoverResId, 0);
            typedArray.recycle();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 计算(相对于控件尺寸)真实的尺寸
        int realWidth = MeasureSpec.getSize(widthMeasureSpec);
        int realHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Example: a 100x100 spec with the large type gives a 26x26 badge (100*0.2686=26.86,
        // truncated), and the medium type gives 32x32. An unspecified spec can report size 0,
        // which gives a 0x0 badge.
        LayoutParams layoutParams = (LayoutParams) iv_vip.getLayoutParams();
        layoutParams.width = (int) (realWidth * currentProportion);
        layoutParams.height = (int) (realHeight * currentProportion);
        iv_vip.setLayoutParams(layoutParams);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getHeaderSizeType() {
        return headerSizeType;
    }

    public void setHeaderSizeType(int headerSizeType) {
        this.headerSizeType = headerSizeType;
        // A value other than the three constants is still stored as the type, but the previous
        // proportion is kept.
        switch (headerSizeType) {
            case SIZE_TYPE_LARGE:
                currentProportion = 0.2686f;
                break;
            case SIZE_TYPE_MEDIUM:
                currentProportion = 0.325f;
                break;
            case SIZE_TYPE_SMALL:
                currentProportion = 0f;
                break;
            default:
                break;
        }
        invalidate();
    }


    /**
     * 设置vip图标是否显示
     *
     * @param visibility vip图标是否显示
     */
    public void setVipTagVisibility(int visibility) {
        iv_vip.setVisibility(visibility);
    }


    /**
     * 设置vip等级
     * @param vipLevel vip等级，0-9隐藏vip图标，10-19显示vip图标
     */
    public void setVipLevel(int vipLevel){
        // Levels below 0 or above 19 leave the badge visibility unchanged.
        if (vipLevel >= 0 && vipLevel <= 9) {
            iv_vip.setVisibility(View.GONE);
        } else if (vipLevel >= 10 && vipLevel <= 19) {
            iv_vip.setVisibility(View.VISIBLE);
        }
    }

    public void setVipLevel(String vipLevel){
        // Null, empty or non-numeric text all fall back to level 0, which hides the badge. Text
        // with a space, such as " 12", makes Integer.valueOf throw and so also hides it.
        if(!TextUtils.isEmpty(vipLevel)){
            try {
                setVipLevel(Integer.valueOf(vipLevel));
            } catch (Exception e) {
                e.printStackTrace();
                setVipLevel(0);
            }
        }else{
            setVipLevel(0);
        }
    }

    /**
     * 加载头像url
     *
     * @param headerUrl 展示头像的url
     */
    public void loadHeader(String headerUrl) {

        // Shows follow_loading_headimage while loading and again if loading fails.
        MyImageLoaderHelper.Builder.create(getContext())
                .load(headerUrl)
                .placeHolder(R.mipmap.follow_loading_headimage)
                .error(R.mipmap.follow_loading_headimage)
                .target(iv_header).execute();
    }


    /**
     * 设置headerview的外边框圆环
     *
     * @param coverResId 圆环图片资源id
     */
    public void setHeaderCover(int coverResId) {
        this.coverResId = coverResId;
        // Before init has run, the id is only stored; init applies it once the ring view exists.
        if (iv_header_circle != null) {
            iv_header_circle.setImageResource(coverResId);
        }
    }
}
