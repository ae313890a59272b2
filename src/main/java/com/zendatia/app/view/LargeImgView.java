/*
 * Shows a tall bitmap scaled to a target width by cutting it into horizontal strips of height sh
 * on a worker thread and drawing them stacked in onDraw. setImageBitmap computes the scale and the
 * view height, then starts the split. When the strips are ready, the worker messages a Handler,
 * which sets hasInit and redraws. Until then onDraw draws nothing.
 */
package com.zendatia.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zendatia.app.view.videoview.dlna.util.LogUtil;

/**
 * 将大图切分成小块后按比例缩放绘制的View
 */
public class LargeImgView extends View {
	public static final String TAG = LargeImgView.class.getName();

	private boolean hasInit;// 初始化是否完成
	private BitmapRegionDecoder mDecoder;// 大图加载对象
	private final Rect mRect = new Rect();
	private float minScale;// 缩放比例
	/**
	 * Strip width and height. Only sh is read by the split, and init gives it a default of 1000
	 * px.
	 */
	int sw,sh;	//图片平分小块的宽高
	Bitmap[] bs;
	Context cxt;

	int screenW,screenH;	//屏幕宽高
	private int bitmapHeight;	//图片的高度
	private int viewHeight;		//控件的高度

	public LargeImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public LargeImgView(Context context) {
		this(context,null);
		init(context);
	}

	// 初始信息
	private void init(Context context) {
		this.cxt = context;
		// Only an Activity context fills in screen size, scale and strip size; otherwise they stay
		// 0 until the setters or setImageBitmap assign them.
		if (context instanceof Activity) {
			DisplayMetrics outMetrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			screenW = wm.getDefaultDisplay().getWidth();
			screenH = wm.getDefaultDisplay().getHeight();

			minScale = screenW / 460f;
			sw = screenW;		//图片宽
			sh = 1000;
		}
		// A plain View skips onDraw unless this flag is cleared.
		setWillNotDraw(false);
	}

	public void setMinScale(float s){
		this.minScale = s;
	}
	
	public void setWH(int reqW, int reqH){
		this.sw = reqW;
		this.sh = reqH;
	}
	
	/**
	 * Built with the default constructor, so it handles messages on the thread that constructed
	 * the view; the worker posts here so invalidate runs on that thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			hasInit = true;
			invalidate();
		}
	};
	
	public void setImageBitmap(Bitmap source){
		setImageBitmap(source, screenW);
	}
	
	public void setImageBitmap(final Bitmap source,final int bitmapWidth){
		// A non-positive width keeps the current target width, which is what the one-argument
		// overload relies on.
		if(bitmapWidth > 0){
			this.screenW = bitmapWidth;
		}
		
		Animation fadeIn = AnimationUtils.loadAnimation(cxt, android.R.anim.fade_in);
		this.startAnimation(fadeIn);
		
		final Bitmap bm = Bitmap.createBitmap(source);
		
		final int w = bm.getWidth();
		final int h = bm.getHeight();
		
		bitmapHeight = bm.getHeight();
		
		// The scale fits the bitmap width to the target width: a 540px-wide bitmap on a 1080
		// target gives 2.0.
		minScale = screenW / (w * 1.0f);
		LogUtil.i("test", "原始图片的宽："+w +"---"+"控件宽："+screenW+"---缩放："+minScale);
		
		onMeasure(0, 0);
		// Continuing the example, a 2500px-high bitmap gives a 5000px-high view. If the result is
		// 0, the screen height is used instead.
		viewHeight =  (int) (bitmapHeight * minScale);
		if(viewHeight == 0){
			viewHeight = screenH;
		}
		
		// 在子线程中把图片按sh的高度切分成多块
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Ceiling division: h=2500 and sh=1000 give c=2 with remainder 500, so there
					// are 3 strips of 1000, 1000 and 500 px, and the last strip takes whatever
					// remains.
					int c = h / sh;
					int count = h % sh == 0 ? c : c + 1;
					if (Build.VERSION.SDK_INT <= 1000) {
						bs = new Bitmap[count];
						for (int i = 0; i < count; i++) {
							int height = (i == (count - 1)) ? (h - sh * i) : sh;
							bs[i] = Bitmap.createBitmap(bm, 0, sh * i, w, height);
							if(bs[i] == null) throw new IllegalArgumentException("bitmap is null,pos at " + i);
						}
					}
					// An immutable source is not copied, and a single full-height strip is the copy
					// itself, so only a copy that no strip uses is recycled.
					if(bm != null && bm != source && bm != bs[0]) bm.recycle();
					LogUtil.i("test", "初始化的图片数组大小："+bs.length);
					// Sent only after the array is filled. Any exception skips it, which leaves
					// hasInit false and nothing drawn.
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		super.onDraw(canvas);

		try{
			LogUtil.i("test", "onDraw执行了" + "hasInit：" + hasInit);
			if(hasInit){
				// top advances in bitmap pixels because each strip is drawn inside the scaled
				// canvas. Strips of 1000, 1000 and 500 at scale 2 land at 0, 2000 and 4000 on
				// screen.
				int top = 0;
				int count = bs == null ? 0 : bs.length;
				LogUtil.i("test", "开始一次绘制，图片数组大小："+bs.length+"控件大小："+getWidth()+" -- "+getHeight());
				for (int i = 0; bs != null && i < bs.length; i++) {
					LogUtil.i("test", "i =" + i + ",bs.length="+bs.length+",top="+top+",scale="+minScale+"--图片的宽高："+bs[i].getWidth()+"---"+bs[i].getHeight());
					canvas.save();
					
					// With a scale of 0 the strips are drawn at their own pixel size.
					if(minScale != 0) canvas.scale(minScale, minScale);

					// Drawing stops at the first null strip, so the strips after it are not drawn.
					if(bs[i] == null){
						LogUtil.i("test", "当前" + i + "位置图片为空");
						return;
					}
					canvas.drawBitmap(bs[i], 0, top, mPaint);
					canvas.restore();
					top += bs[i].getHeight();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	};

	private Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		LogUtil.i("test", "draw方法被调用了");
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		LogUtil.i("test", "控件的高度：" + viewHeight);
		
		// The parent's measure specs are ignored entirely.
		setMeasuredDimension(screenW, viewHeight);
	}
}
