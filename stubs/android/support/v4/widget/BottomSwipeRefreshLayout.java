/*
 * Stand-in for the maker's bottom pull-to-refresh widget, which can't be had. It keeps only the
 * members the screens use: a drag upward at the end of its list shows an indicator at the bottom,
 * sets b and calls the listener's a().
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class BottomSwipeRefreshLayout extends FrameLayout {

    /** Told when a drag at the bottom asks for more. */
    public interface a {
        void a();
    }

    /** True while the bottom indicator shows. */
    public boolean b;

    private a listener;
    private final ProgressBar indicator;
    private final int touchSlop;
    /** How far the list must be dragged up, past its end, to ask for more. */
    private final int triggerDistance;
    private float downY;

    public BottomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator = new ProgressBar(context);
        indicator.setVisibility(GONE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = Math.round(64 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the list, so that it is drawn over it
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnBottomRefreshListener(a listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        b = refreshing;
        indicator.setVisibility(refreshing ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downY = event.getY();
        return !b && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && downY - event.getY() > touchSlop && !getChildAt(0).canScrollVertically(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !b && downY - event.getY() > triggerDistance) {
            setRefreshing(true);
            if (listener != null) listener.a();
        }
        return true;
    }
}
