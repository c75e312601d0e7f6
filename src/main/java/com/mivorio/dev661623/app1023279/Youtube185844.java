/*
 * Defines one YouTube feed list screen that supplies its base activity with a feed URL, titles, a
 * card adapter and grid settings, and drives the top and bottom pull-to-refresh indicators. A top
 * pull calls refresh() and a bottom pull calls loadItems(true, true). onLoadStarted shows the top
 * spinner and onLoadFinished clears it; when the bottom layout qualifies, onLoadFinished also
 * hides the bottom spinner and scrolls the list 64 dp after 350 ms. The widget fields are set in
 * onCreate and checked for null before each use, so a layout without either container simply skips
 * that part.
 */
package com.mivorio.dev661623.app1023279;

import android.os.Bundle;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Youtube185844 extends YouTubeActivityBase {

	// ----- UI widgets -----

	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Both fields stay null until onCreate finds the views, and they remain null if the layout
	 * lacks the id.
	 */
	private BottomSwipeRefreshLayout bottomSwipeRefreshLayout;

	// ----- Overridden methods -----

	@Override
	protected final String getFeedUrl() {

		return getString(R.string.Youtube185844_youtube_feed_url);
	}

	@Override
	protected final void onLoadFinished() {

		// ----- Removing loading progress indicator from refresh layouts -----

		if (this.swipeRefreshLayout != null) {
			this.swipeRefreshLayout.setRefreshing(false);
		}

		// The delayed part needs the bottom layout, its b field set, and the list view; otherwise
		// only the top indicator is cleared.
		if (this.bottomSwipeRefreshLayout != null && this.bottomSwipeRefreshLayout.b && this.recyclerView != null) {

			// ----- Hiding the bottom indicator and scrolling the list a little after a short delay -----

			this.recyclerView.postDelayed(new Runnable() {

				@Override
				public final void run() {

					bottomSwipeRefreshLayout.setRefreshing(false);

					// The 64 dp distance is converted to pixels for the screen density before
					// scrolling.
					Youtube185844.this.recyclerView.smoothScrollBy(0, DisplayUtils.dpToPx(Youtube185844.this, 64f));
				}
			}, 350L);
		}
	}

	@Override
	protected final void onLoadStarted() {

		// ----- Showing loading progress indicator -----

		if (this.swipeRefreshLayout != null) {
			this.swipeRefreshLayout.setRefreshing(true);
		}
	}

	@Override
	protected RecyclerView.Adapter createAdapter() {

		return new CardAdapter(this, "16:9");
	}

	@Override
	protected String getActivityTitleForAnalytics() {

		return this.getString(R.string.Youtube185844_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {

		return "YouTube";
	}

	@Override
	protected float getDecorationSize() {

		return 4.0f;
	}

	@Override
	protected int getDecorationType() {

		return 1;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {

		return false;
	}

	/**
	 * Static, so one instance is built on the first request and reused by later activities of this
	 * class within the process.
	 */
	private static ItemBindingUtilsImpl itemBindingUtils;

	@Override
	public ItemBindingUtils getItemBindingUtils() {

		if (itemBindingUtils == null) {

			// ----- Creating the ItemBindingUtils shared by all instances of this activity -----

			itemBindingUtils = new ItemBindingUtilsImpl();
		}

		return itemBindingUtils;
	}

	@Override
	protected int getLayoutColumns() {

		// Grid values: 4 columns, 4 minimum spans, at most 4 spans in portrait and 5 in landscape,
		// and a minimum span size of 180.
		return 4;
	}

	@Override
	protected boolean getLayoutMatchNaturalSpanSize() {

		return true;
	}

	@Override
	protected float getLayoutMaxSpanSize() {

		return 0.0f;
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

		return 180.0f;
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

	/**
	 * One checker per class, created when the class loads and shared by all of its instances.
	 */
	private static MivorioActivity.ReachabilityChecker reachabilityChecker = new MivorioActivity.ReachabilityChecker();

	@Override
	protected boolean isParentReachable() {

		return reachabilityChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {

		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// ----- Setting the toolbar title -----

		setToolbarTitle(R.string.Youtube185844_activity_title);

		// ----- Accessing SwipeRefreshLayout widgets (top and bottom) -----

		this.swipeRefreshLayout = this.findViewById(R.id.swipe_container);
		if (this.swipeRefreshLayout != null) {

			// ----- Setting top pull-to-refresh listener -----

			this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

				@Override
				public final void onRefresh() {

					// A top pull reloads through the base class refresh().
					refresh();
				}
			});
		}

		this.bottomSwipeRefreshLayout = this.findViewById(R.id.bottom_swipe_container);
		if (this.bottomSwipeRefreshLayout != null) {

			// ----- Setting bottom pull-to-refresh listener -----

			this.bottomSwipeRefreshLayout.setOnBottomRefreshListener(new BottomSwipeRefreshLayout.a() {

				@Override
				public final void a() {

					// A bottom pull calls the base loadItems with both flags true; its spinner is
					// cleared only later, by onLoadFinished.
					loadItems(true, true);
				}
			});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// ----- Inflating options menu -----

		this.getMenuInflater().inflate(R.menu.youtube_list_options_menu, menu);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * These lifecycle overrides only delegate to the superclass.
	 */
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

	/**
	 * The youtube_main layout is where onCreate looks for the two refresh containers.
	 */
	@Override
	protected void setContentView() {

		// ----- Setting activity layout -----

		this.setContentView(R.layout.youtube_main);
	}
}
