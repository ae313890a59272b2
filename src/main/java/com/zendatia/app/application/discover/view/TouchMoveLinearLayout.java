/*
 * Splits one touch gesture between an outside listener and the child views. On down it records the
 * start point, tells the listener, and finds which registered child is under the finger. Once a
 * move passes the distance threshold and no registered child was hit, the listener's return value
 * decides whether the layout keeps the rest of the gesture. Up or cancel resets this state.
 */
package com.zendatia.app.application.discover.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：可控制onTouch事件分发的LinearLayout <br>
 */

public class TouchMoveLinearLayout extends LinearLayout {

	private OnTouchListener mOnTouchListener ;

	/**
	 * 判断onTouch事件的子控件集合
	 */
	private List<View> handlerTouchEventChildViews ;
	/**
	 * 本次事件按下位置所在的子控件
	 */
	private View handlerTouchEventChildView ;

	/**
	 * 本次移动事件是否由自身处理
	 */
	private boolean handleMyself ;

	/**
	 * 间距 大于该间距 则认为是滑动事件
	 */
	private int interceptDistance = 5 ;
	/**
	 * Down position in view-local pixels, compared with getX/getY of later moves. For example, a
	 * down at x 100 and a move to x 106 differ by 6, which is more than 5, so the move counts as a
	 * slide.
	 */
	int downX =0 ;
	int downY =0 ;


	public TouchMoveLinearLayout(Context context) {
		super(context);
		init();
	}

	public TouchMoveLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init(){
		handlerTouchEventChildViews = new ArrayList<>();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean consume = false ;
		switch (ev.getAction()){
			case MotionEvent.ACTION_DOWN:
				downX = (int)ev.getX() ;
				downY = (int)ev.getY() ;
				handleMyself = false ;

				// 先通知外部监听
				if(mOnTouchListener!=null){
					mOnTouchListener.onTouch(this,ev) ;
				}

				// 判断当前点击的位置点在哪个子控件判断onTouch事件的View
				for(View v : handlerTouchEventChildViews){
					// Raw screen coordinates match getLocationOnScreen. If several registered
					// children contain the point, the last one in the list wins.
					if(isTouchPointInView(v,(int)ev.getRawX(),(int)ev.getRawY())){
						handlerTouchEventChildView = v ;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:

				if(handleMyself || Math.abs(ev.getX() - downX) > interceptDistance || Math.abs(ev.getY() - downY) > interceptDistance){
					if(handlerTouchEventChildView != null){
						// 子控件消费
						LogUtil.i("test","子控件消费move事件") ;
					}else {
						//　交给外部监听处理
						if(mOnTouchListener!=null){
							boolean claimed = handleMyself ;
							handleMyself = mOnTouchListener.onTouch(this,ev) ;
							// Runs only on the move where the listener first returns true. A copy
							// marked ACTION_CANCEL goes to the children so they drop the gesture
							// they started on down.
							if(handleMyself && !claimed){
								MotionEvent cancel = MotionEvent.obtain(ev) ;
								cancel.setAction(MotionEvent.ACTION_CANCEL) ;
								super.dispatchTouchEvent(cancel) ;
								cancel.recycle() ;
							}
						}
					}

				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				handleMyself = false ;
				handlerTouchEventChildView = null ;
				if(mOnTouchListener!=null){
					mOnTouchListener.onTouch(this,ev) ;
				}
				break;
		}

		// While the gesture is claimed, events stop here and the children get nothing. Otherwise
		// normal ViewGroup dispatch runs.
		if(handleMyself){ // 外部自身onTouch事件处理了
			consume = true ;
		}else {
			consume = super.dispatchTouchEvent(ev) ;
		}
		return consume ;
	}

	public void setMyOnTouchListener(OnTouchListener onTouchListener){
		mOnTouchListener = onTouchListener ;
	}

	/**
	 * 添加响应onTouch事件的子控件
	 * @param touchChildView
     */
	public void addHandlerEventChildView(View touchChildView){
		handlerTouchEventChildViews.add(touchChildView) ;
	}


	private boolean isTouchPointInView(View view, int x, int y) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int left = location[0];
		int top = location[1];
		int right = left + view.getMeasuredWidth();
		int bottom = top + view.getMeasuredHeight();

		LogUtil.i("test","传入的坐标"+x+"---"+y+"--控件的位置："+left+"---"+top+"---"+right+"---"+bottom );

		// Edges are inclusive: a view at left 100 with width 50 spans 100 to 150, and x 150 still
		// counts as a hit.
		if (y >= top && y <= bottom && x >= left && x <= right) {
			return true;
		}else {
			return false;
		}
	}
}
