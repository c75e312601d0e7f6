/*
 * Shows a YouTube feed as a grid of cards on YouTubeActivityBase. It supplies the feed URL and
 * titles from string resources, a CardAdapter with a "16:9" ratio, and fixed grid and decoration
 * values for the base class to read. Load progress arrives through onLoadStarted and
 * onLoadFinished, which drive the top swipe spinner and, when a condition holds, a delayed stop of
 * the bottom spinner plus a short scroll. A pull on the top container calls the inherited
 * refresh(), and a pull on the bottom container calls loadItems(true, true). The reachability
 * checker and the item binding helper are static, so all instances of the class share them.
 */
package com.mivorio.dev661623.app1023279;

import android.os.Bundle;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Youtube185839 extends YouTubeActivityBase {
    private SwipeRefreshLayout swipeContainer;
    private BottomSwipeRefreshLayout bottomSwipeContainer;
    /**
     * Static, so one checker serves every instance of this class; isParentReachable hands it this
     * activity and the fixed key "material".
     */
    private static MivorioActivity.ReachabilityChecker parentChecker = new MivorioActivity.ReachabilityChecker();
    private static ItemBindingUtilsImpl itemBindingUtils;

    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Youtube185839_youtube_feed_url);
    }

    @Override
    protected final void onLoadFinished() {
        if (swipeContainer != null)
            swipeContainer.setRefreshing(false);
        // Nothing is posted unless the bottom container was found, its b flag is set and the
        // inherited recyclerView exists; the top spinner above is stopped either way.
        if (bottomSwipeContainer != null && bottomSwipeContainer.b && recyclerView != null) {
            // Hide the bottom spinner after a short delay and scroll the newly loaded items into view
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fields are read when the runnable runs 350 ms later, not when it is
                    // posted.
                    bottomSwipeContainer.setRefreshing(false);
                    // The scroll distance is 64 dp passed through DisplayUtils.dpToPx for this
                    // activity: a fixed step, not a jump to a given item.
                    recyclerView.smoothScrollBy(0, DisplayUtils.dpToPx(Youtube185839.this, 64));
                }
            }, 350);
        }

    }

    @Override
    protected final void onLoadStarted() {
        if (swipeContainer != null)
            swipeContainer.setRefreshing(true);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new CardAdapter( this, "16:9" );
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Youtube185839_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "YouTube";
    }

    @Override
    protected float getDecorationSize() {
        return 4;
    }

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
        // Built on the first call from any instance and then returned to every later caller, since
        // the field is static.
        if (itemBindingUtils == null)
            itemBindingUtils = new ItemBindingUtilsImpl();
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
        return 0;
    }

    @Override
    protected int getLayoutMaxSpansLandscape() {
        return 5;
    }

    @Override
    protected int getLayoutMaxSpansPortrait() {
        return 4;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180;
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
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setToolbarTitle( R.string.Youtube185839_activity_title );

        // Either container may be absent from the layout, so each listener is attached only when
        // its view is found, and onLoadStarted and onLoadFinished repeat the null checks.
        swipeContainer = findViewById(R.id.swipe_container);
        if (swipeContainer != null) {
            swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });
        }
        bottomSwipeContainer = findViewById(R.id.bottom_swipe_container);
        if (bottomSwipeContainer != null) {
            bottomSwipeContainer.setOnBottomRefreshListener(new BottomSwipeRefreshLayout.a() {
                @Override
                public void a() {
                    // Hands the bottom pull gesture to the inherited loadItems with both flags
                    // fixed at true.
                    loadItems(true, true);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This screen's menu is inflated before super runs, so the base class sees these items,
        // and its return value decides whether the menu is shown.
        getMenuInflater().inflate(R.menu.youtube_list_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState( savedInstanceState );
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState( savedInstanceState );
    }

    @Override
    protected void setContentView() {
        // This is the layout in which onCreate looks for swipe_container and
        // bottom_swipe_container; either one may be missing.
        setContentView(R.layout.youtube_main);
    }
}
