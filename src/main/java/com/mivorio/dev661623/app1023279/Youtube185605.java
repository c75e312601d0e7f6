/*
 * Lists the entries of one video feed, whose address is a string resource, as 16:9 cards in a grid
 * built by an inherited list activity, and sets that activity up through overrides returning
 * constants. Two pull gestures start loads: the top one calls refresh() and the bottom one calls
 * loadItems(true, true). onLoadStarted shows only the top indicator. onLoadFinished hides it and,
 * when a check on the bottom container passes, stops the bottom indicator and scrolls 64 dp after
 * a delay. The binding helper and the reachability checker are static fields shared by every
 * instance.
 */
package com.mivorio.dev661623.app1023279;

import android.os.Bundle;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Youtube185605 extends YouTubeActivityBase {
    /**
     * Stays null until getItemBindingUtils first runs, then holds one helper for all instances of
     * this class.
     */
    private static ItemBindingUtilsImpl itemBindingUtils;
    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Youtube185605_youtube_feed_url);
    }

    /**
     * Assigned in onCreate; either field stays null when the layout has no such view, so every use
     * is guarded.
     */
    private BottomSwipeRefreshLayout bottomSwipeContainer;
    private SwipeRefreshLayout swipeContainer;

    @Override
    protected final void onLoadFinished() {
        // The top indicator is cleared after any finished load, top or bottom.
        if (swipeContainer != null) swipeContainer.setRefreshing(false);
        // If the bottom container is missing, b is false or recyclerView (a field not declared in
        // this class) is null, nothing beyond the top reset happens.
        if (bottomSwipeContainer != null && bottomSwipeContainer.b && recyclerView != null) {
            // After a bottom refresh, stop the indicator and scroll the new items into view
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Posted with a 350 ms delay onto the view's thread, so the bottom indicator
                    // lingers briefly before the list moves.
                    bottomSwipeContainer.setRefreshing(false);
                    recyclerView.smoothScrollBy(0, DisplayUtils.dpToPx(Youtube185605.this, 64f));
                }
            }, 350);
        }
    }
    @Override
    protected final void onLoadStarted() {
        // Only the top indicator turns on here; the bottom one keeps whatever state its gesture
        // gave it.
        if (swipeContainer != null) swipeContainer.setRefreshing(true);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // A new adapter is built on each call, with the ratio string "16:9".
        return new CardAdapter(this, "16:9");
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Youtube185605_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "YouTube";
    }

    @Override
    protected float getDecorationSize() {
        return 4f;
    }

    /**
     * One checker for the whole class, made at class load time and used by isParentReachable with
     * the key "material".
     */
    private static MivorioActivity.ReachabilityChecker reachabilityChecker = new MivorioActivity.ReachabilityChecker();
    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public ItemBindingUtils getItemBindingUtils() {
        // The first call from any instance creates the helper; later calls reuse it.
        if (itemBindingUtils == null) itemBindingUtils = new ItemBindingUtilsImpl();
        return itemBindingUtils;
    }

    @Override
    protected int getLayoutColumns() {
        return 4;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return 0f;
    }

    @Override
    protected int getLayoutMaxSpansLandscape() {
        return 5;
    }

    @Override
    protected int getLayoutMaxSpansPortrait() {
        // Minimum spans and portrait maximum are both 4; landscape may reach 5, and span sizes run
        // from 180 minimum to 0 maximum.
        return 4;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180f;
    }

    @Override
    protected int getLayoutMinSpans() {
        return 4;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Reads the string array from resources anew each time it is called.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Passes this activity and the fixed key "material" to the shared static checker.
        return reachabilityChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are searched for after super.onCreate returns, and both lookups are null-checked.
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Youtube185605_activity_title);
        swipeContainer = findViewById(R.id.swipe_container);
        // The top pull calls refresh(), and onLoadFinished switches this indicator off later.
        if(swipeContainer != null)swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // When this view is missing, no bottom gesture exists and onLoadFinished never takes its
        // bottom branch.
        bottomSwipeContainer = findViewById(R.id.bottom_swipe_container);
        // The bottom pull calls loadItems(true, true) rather than refresh(), so the two gestures
        // take different load paths.
        if(bottomSwipeContainer != null) bottomSwipeContainer.setOnBottomRefreshListener(new BottomSwipeRefreshLayout.a() {
            @Override
            public void a() {
                loadItems(true, true);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.youtube_list_options_menu, menu);
        // The menu is inflated first so the super call sees its items; the returned value decides
        // whether it is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setContentView() {
        // The swipe_container and bottom_swipe_container lookups in onCreate search the content
        // view set here, so this layout decides which gestures are wired.
        setContentView(R.layout.youtube_main);
    }
}
