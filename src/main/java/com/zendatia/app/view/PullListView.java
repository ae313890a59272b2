/*
 * Makes the header view of a ListView stretch when the user drags down at the top of the list,
 * then spring back on release, calling an OnPullListener if the stretch was large enough.
 * onTouchEvent resizes the header's layout params while the finger moves. On up or cancel, a
 * Scroller animates the height back to rest, and computeScroll applies each frame and fires the
 * listener once the animation ends. Without addHeaderView, touches go straight to ListView.
 */
package com.zendatia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Scroller;

public class PullListView extends ListView {
   private View headerView;
   private ViewGroup.LayoutParams headerParams;
   private int headerViewHeight;
   private Scroller scroller;
   private OnPullListener onPullListener;

   /**
    * Set when a release has more than startPullDy pixels to spring back, and cleared only when the
    * listener is called.
    */
   private boolean startPull;
   private int preTouchY;
   private boolean isActionDown;
   private boolean isPulling;
   /**
    * Finger movement is divided by this to get header growth, so 40px of drag adds 10px.
    */
   private static final int pullY = 4;
   /**
    * Stretch in pixels above the rest height that a release must exceed to trigger onPull.
    */
   private static final int startPullDy = 100;

   public PullListView(Context context, AttributeSet attrs) {
      super(context, attrs);
      scroller = new Scroller(context);
   }

   @Override
   public boolean onTouchEvent(MotionEvent ev) {
      if (null != headerView) {
         int eventY = (int) ev.getY();
         switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
               preTouchY = (int) ev.getY();
               scroller.abortAnimation();
               isActionDown = true;
               // A new gesture starts unstretched, so the list gets its DOWN again after a pull.
               isPulling = false;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
               // If the gesture began on a child and was taken over by onInterceptTouchEvent, this
               // view never saw DOWN. Any running spring-back is stopped here, and preTouchY was
               // set during interception.
               if (!isActionDown) {
                  scroller.abortAnimation();
               }

               // dy is incremental, because preTouchY is reset at the end of every move.
               int dy = eventY - preTouchY;
               if (isTop()) {
                  // A header added without layout params, or with a wrap or match height, rests at
                  // its laid-out height.
                  if (null == headerParams || headerViewHeight < 0) {
                     headerParams = headerView.getLayoutParams();
                     headerViewHeight = headerView.getHeight();
                     headerParams.height = headerViewHeight;
                  }
                  // For example, with height 200, rest 200 and dy 40, the new height is 210.
                  // Upward moves shrink the header, but only down to the rest height.
                  int height = headerParams.height + dy / pullY;
                  // Dragging back to rest clears isPulling, so the list resumes normal scrolling
                  // within the same gesture.
                  if (height <= headerViewHeight) {
                     height = headerViewHeight;
                     isPulling = false;
                  } else {
                     isPulling = true;
                  }
                  headerParams.height = height;
                  headerView.setLayoutParams(headerParams);
                  invalidate();
               }
               preTouchY = eventY;
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
               isActionDown = false;
               if (isPulling) {
                  int startY = headerParams.height;
                  int scrollDy = headerViewHeight - headerParams.height;
                  // Animates the height from its current value back to rest over 100 ms. For
                  // example, 350 with rest 200 gives scrollDy -150; its magnitude exceeds 100, so
                  // startPull is set.
                  scroller.startScroll(0, startY, 0, scrollDy, 100);
                  if (Math.abs(scrollDy) > startPullDy) {
                     startPull = true;
                  }
                  invalidate();
               }
            }
            break;
         }
      }
      // While the header is stretched, events are consumed here and not passed to ListView, so the
      // list does not scroll during a pull.
      return isPulling || super.onTouchEvent(ev);
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      int action = ev.getAction();
      switch (action) {
         case MotionEvent.ACTION_DOWN: {
            preTouchY = (int) ev.getY();
         }
            break;
         case MotionEvent.ACTION_MOVE: {
            float moveY = ev.getY();
            // Movement of more than 5px from the DOWN point takes the gesture away from children
            // so that onTouchEvent can stretch the header.
            if (Math.abs(moveY - preTouchY) > 5) {
               return true;
            }
         }
            break;
      }

      return super.onInterceptTouchEvent(ev);
   }

   @Override
   public void addHeaderView(View v) {
      super.addHeaderView(v);
      headerView = v;
      // The rest height is taken from the layout params present when the header is added, or
      // from its laid-out height on the first drag when they give none.
      headerParams = headerView.getLayoutParams();
      if (null != headerParams) {
         headerViewHeight = headerParams.height;
      }
   }

   private boolean isTop() {
      // The list counts as at the top only when the header is the first visible child and its top
      // edge is at 0.
      return headerView == getChildAt(0) && getChildAt(0).getTop() == 0;
   }

   @Override
   public void computeScroll() {
      super.computeScroll();
      // Each frame sets the header height to the Scroller's current value until the animation
      // finishes.
      if (scroller.computeScrollOffset()) {
         headerParams.height = scroller.getCurrY();
         headerView.setLayoutParams(headerParams);
         invalidate();
      } else if (startPull) {
         // With no listener set, startPull stays true, and onPull fires once a listener exists and
         // computeScroll runs again.
         if (null != onPullListener) {
            onPullListener.onPull();
            startPull = false;
         }
      }
   }

   public void setOnPullListener(OnPullListener onPullListener) {
      this.onPullListener = onPullListener;
   }

   public interface OnPullListener {
      void onPull();
   }
}
