/*
 * Lets the user slide a screen right to dismiss it, by scrolling the parent view rather than this
 * layout. onInterceptTouchEvent claims a mostly horizontal drag from children, onTouchEvent moves
 * the parent with the finger, and on release the parent either slides away, past one third of the
 * width, or back to zero. A Scroller drives both animations through computeScroll, and an
 * OnFinishListener is told when the slide-away completes. mParentView and viewWidth are set in
 * onLayout, which must run before the first touch.
 */
package com.tools.lock.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class RightFinishLayout extends RelativeLayout {
    private Scroller mScroller;
    private int mTouchSlop;
    private int tempX;
    private int downX;
    private int downY;
    private ViewGroup mParentView;
    private boolean isSilding;
    private boolean isFinish;
    private int viewWidth;
    
    private OnFinishListener onFinishListener;

    public RightFinishLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightFinishLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Movement within the system touch slop, in pixels, counts as no movement on that axis.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The down point is kept in raw screen coordinates, unaffected by the parent's
                // scrolling; tempX tracks the last x for per-move deltas.
                tempX = downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getRawX();
                int deltaX = downX - moveX;
                int deltaY = (int) ev.getRawY() - downY;
                // Intercepts once the drag has gone beyond the slop sideways, in either direction,
                // while staying within it vertically; this view then takes the rest of the
                // gesture.
                if (Math.abs(deltaX) > mTouchSlop && Math.abs(deltaY) < mTouchSlop) {
                    return true;
                }

                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getRawX();
                int deltaX = tempX - moveX;
                tempX = moveX;
                // Only a rightward drag sets isSilding, and it stays set until the finger lifts.
                if (moveX - downX > mTouchSlop && Math.abs((int) event.getRawY() - downY) < mTouchSlop) {
                    isSilding = true;
                }
                // 如果是向左滑就不让它动
                if (downX - moveX <= 0 && isSilding) {
                    // Moving the finger right gives a negative deltaX, so the parent's scrollX
                    // goes negative and its content shifts right.
                    mParentView.scrollBy(deltaX, 0);
                }

                break;
            case MotionEvent.ACTION_UP:
                isSilding = false;
                System.out.println("vvv==========="+mParentView.getScrollX());
                System.out.println("/3============"+viewWidth/3);
                // Finishes once the content has moved at least a third of this view's width; with
                // a width of 1080 px the parent's scrollX must reach -360 or less.
                if (mParentView.getScrollX() <= -viewWidth / 3) {
                    isFinish = true;
                    scrollRight();
                } else {
                    scrollOrigin();
                    isFinish = false;
                }
                break;

        }
        // Returning true keeps every later event of the gesture coming here.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // The parent is cast to ViewGroup and cached, with this view's width, whenever the
            // bounds change.
            mParentView = (ViewGroup) getParent();
            viewWidth = this.getWidth();
        }
    }

    @Override
    public void computeScroll() {
        // Each animation frame moves the parent to the scroller's current position and asks for
        // another frame until the scroller stops.
        if (mScroller.computeScrollOffset()) {
            mParentView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            Log.e("触发", "mscroller "+mScroller.isFinished()+" isFinish "+isFinish);
            // scrollRight also posts onFinish after 500 ms; whichever comes first clears isFinish,
            // so a listener receives one call.
            if (mScroller.isFinished() && isFinish){
                if (onFinishListener != null) {
                    Log.e("触发", "触发解锁回调");
                    isFinish = false;
                    onFinishListener.onFinish();

                }else {
                    // With no listener set, a finished slide-away scrolls back to the origin.
                    scrollOrigin();
                    isFinish = false;
                }
            }

        }
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    private void scrollRight() {
        // Scrolls by one pixel less than the width plus the distance already dragged, over that
        // many milliseconds; with width 1080 and scrollX -400, delta is 1480, giving a -1479 px
        // scroll over 1480 ms.
        final int delta = (viewWidth - mParentView.getScrollX());
        // 调用startScroll方法来设置一些滚动的参数，我们在computeScroll()方法中调用scrollTo来滚动item
        Log.e("触发", "sx="+mParentView.getScrollX());
        mScroller.startScroll(mParentView.getScrollX(), 0, -delta+1, 0,
                Math.abs(delta));
        postInvalidate();
        Log.e("触发", "触发滚动出界");
        // Fires on the main thread 500 ms later, whether or not the slide has ended, unless the
        // end of the slide has already called the listener.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (onFinishListener != null && isFinish){
                    isFinish = false;
                    onFinishListener.onFinish();
                }
            }
        },500);

    }

    private void scrollOrigin() {
        // Returns the parent to scrollX 0, taking as many milliseconds as pixels to cover; at
        // offset 0 the scroll has zero length.
        int delta = mParentView.getScrollX();
        mScroller.startScroll(mParentView.getScrollX(), 0, -delta, 0, Math.abs(delta));
        postInvalidate();
        Log.e("触发", "触发滚动恢复");
    }

    public interface OnFinishListener{
        void onFinish();
    }
}
