package com.calletia.Bt.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * SwipeRefreshLayout (pull down to refresh) that also loads more: when the driver pulls its
 * ListView child up and the list shows its last item, and no load is running, it calls
 * setLoading(true) (a small "加载中..." footer under the list) and then OnLoadListener.onLoad().
 * The caller ends the load with setLoading(false).
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    private final int touchSlop;
    private ListView listView;
    private View footerView;
    private OnLoadListener onLoadListener;
    private boolean isLoading = false;
    private boolean footerShown = false;
    /**
     * Y of the finger at ACTION_DOWN and its latest Y; a pull-up is (downY - lastY) beyond the
     * touch slop. Both are reset when a load starts, so one gesture loads at most once.
     */
    private float downY;
    private float lastY;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * true shows the footer under the list, false removes it.
     */
    public void setLoading(boolean loading) {
        findListView();
        isLoading = loading;
        if (listView == null) {
            return;
        }
        if (loading) {
            if (!footerShown) {
                listView.addFooterView(getFooterView(), null, false);
                footerShown = true;
            }
        } else {
            if (footerShown) {
                listView.removeFooterView(footerView);
                footerShown = false;
            }
            downY = 0;
            lastY = 0;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        findListView();
    }

    private void findListView() {
        if (listView != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ListView) {
                listView = (ListView) child;
                listView.setOnScrollListener(this);
                return;
            }
        }
    }

    private View getFooterView() {
        if (footerView == null) {
            Context context = getContext();
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    getResources().getDisplayMetrics());
            LinearLayout footer = new LinearLayout(context);
            footer.setOrientation(LinearLayout.HORIZONTAL);
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(padding, padding, padding, padding);
            footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            footer.addView(progressBar);
            TextView textView = new TextView(context);
            textView.setText("加载中...");
            textView.setPadding(padding, 0, 0, 0);
            footer.addView(textView);
            footerView = footer;
        }
        return footerView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                lastY = event.getRawY();
                if (canLoad()) {
                    loadData();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A fling that reaches the end after the finger has left still loads.
        if (canLoad()) {
            loadData();
        }
    }

    private boolean canLoad() {
        return listView != null && onLoadListener != null && !isLoading && !isRefreshing()
                && downY - lastY >= touchSlop && isBottom();
    }

    private boolean isBottom() {
        int count = listView.getCount();
        return count > 0 && listView.getLastVisiblePosition() == count - 1;
    }

    private void loadData() {
        downY = 0;
        lastY = 0;
        setLoading(true);
        onLoadListener.onLoad();
    }
}
