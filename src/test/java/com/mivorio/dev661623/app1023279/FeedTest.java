/*
 * Runs the YouTube screens under Robolectric against a local server from YouTubeApiStub, started
 * before and stopped after each test. Loads run on the app's background executors, so the tests
 * poll with await, which sleeps and idles the main looper until posted results are applied.
 * Expected content comes from the server's playlists.tsv through playlist(), and stub.requests
 * shows which feed URLs were asked for, in order. drag feeds a touch sequence to the refresh
 * layouts to trigger pulls.
 */
package com.mivorio.dev661623.app1023279;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import youtubeapi.YouTubeApiStub;

/**
 * The screens against the YouTube stand-in: loading, paging, refreshing and failing. Views are
 * drawn and animated for real, so that the refresh widgets' animations end as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedTest {

    private YouTubeApiStub stub;

    @Before
    public void startStub() throws Exception {
        ShadowView.setUseRealDrawTraversals(true);
        ShadowView.setUseRealViewAnimations(true);
        // Each test gets a server on port 8089; stopStub shuts it down again.
        stub = YouTubeApiStub.start(8089);
    }

    @After
    public void stopStub() {
        stub.stop();
        // These view settings are static, so they are reset here for whatever runs next.
        ShadowView.setUseRealDrawTraversals(false);
        ShadowView.setUseRealViewAnimations(false);
    }

    /** Idles the main thread until the condition holds, while loads run on their own threads. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep plus an idle, about five seconds; idling runs the
        // runOnUiThread and post callbacks queued by the loader threads.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the screen and waits for its first load to end. */
    private static YouTubeActivityBase open(Class<? extends YouTubeActivityBase> screenClass) throws InterruptedException {
        // setup() runs create, start, post-create and resume, and post-create starts the first
        // load.
        YouTubeActivityBase screen = Robolectric.buildActivity(screenClass).setup().get();
        SwipeRefreshLayout top = screen.findViewById(R.id.swipe_container);
        // Both parts are needed: items show the page arrived, and the top indicator being off
        // shows the load has ended.
        await(() -> screen.recyclerView.getAdapter().getItemCount() > 0 && !top.isRefreshing());
        return screen;
    }

    /** The {videoId, title} of each video of a playlist in the stand-in's data file. */
    private static List<String[]> playlist(String id) throws Exception {
        List<String[]> videos = new ArrayList<>();
        for (String line : Files.readAllLines(YouTubeApiStub.DATA.resolve("playlists.tsv"))) {
            // Columns are playlist id, video id and title; lines of other playlists are skipped,
            // and file order is kept.
            String[] video = line.split("\t");
            if (video[0].equals(id)) videos.add(new String[] {video[1], video[2]});
        }
        return videos;
    }

    private static void drag(View view, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // Four moves in equal steps, 10 ms apart; 20 to 400 passes 115, 210 and 305 before 400,
        // all at x 100.
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * step / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void screenShowsItsPlaylistAsCardsAndOpensTheTappedVideo() throws Exception {
        YouTubeActivityBase screen = open(Youtube185605.class);
        RecyclerView list = screen.recyclerView;
        List<String[]> videos = playlist("PL185605");
        assertEquals(videos.size(), list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(videos.get(i)[1], ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        // Four spans on a phone in portrait, 4 dp between the cards, 16:9 thumbnails
        assertEquals(4, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Each card has half the decoration on every side, so two neighbours are separated by two
        // halves.
        assertEquals(4, list.getChildAt(1).getLeft() - list.getChildAt(0).getRight());
        ImageView thumbnail = (ImageView) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        // Same integer formula as the thumbnail's onMeasure: a width of 160 gives 90.
        assertEquals(thumbnail.getWidth() * 9 / 16, thumbnail.getHeight());
        // The thumbnail downloads on the binder's pool, so it appears later than the card.
        await(() -> thumbnail.getDrawable() != null);

        list.getChildAt(1).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.youtube.com/watch?v=" + videos.get(1)[0], view.getDataString());
    }

    @Test
    @Config(qualifiers = "w1000dp-h600dp-land")
    public void wideLandscapeScreenHasFiveSpans() throws Exception {
        YouTubeActivityBase screen = open(Youtube185843.class);
        assertEquals(5, ((GridLayoutManager) screen.recyclerView.getLayoutManager()).getSpanCount());
    }

    @Test
    public void failedLoadShowsMessageAndKeepsTheList() throws Exception {
        YouTubeActivityBase screen = open(Youtube185604.class);
        // With the server gone, download throws IOException, so showPage gets null videos: it
        // shows the toast and leaves the adapter untouched.
        stub.stop();
        screen.refresh();
        SwipeRefreshLayout top = screen.findViewById(R.id.swipe_container);
        await(() -> !top.isRefreshing());
        assertEquals(screen.getString(R.string.youtube_load_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(20, screen.recyclerView.getAdapter().getItemCount());
    }

    /** Waits for the reload to end: the first page asked for again, and shown alone. */
    private void awaitFirstPageAgain(YouTubeActivityBase screen, String playlistId) throws Exception {
        SwipeRefreshLayout top = screen.findViewById(R.id.swipe_container);
        await(() -> stub.requests.size() == 2 && !top.isRefreshing());
        // A reload uses getFeedUrl() with no page token, so both URLs are equal.
        assertEquals(stub.requests.get(0), stub.requests.get(1));
        // Replacing rather than appending leaves exactly one copy of the playlist.
        assertEquals(playlist(playlistId).size(), screen.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void pullDownAtTheTopReloadsTheFirstPage() throws Exception {
        YouTubeActivityBase screen = open(Youtube185838.class);
        // A downward drag starting near the top of the list pulls the top refresh layout.
        drag(screen.findViewById(R.id.swipe_container), 20, 400);
        awaitFirstPageAgain(screen, "PL185838");
    }

    @Test
    public void menuRefreshReloadsTheFirstPage() throws Exception {
        YouTubeActivityBase screen = open(Youtube185756.class);
        assertTrue(shadowOf(screen).getOptionsMenu().performIdentifierAction(R.id.refresh, 0));
        // Checked right after the menu action, before the loader thread's result can be applied.
        assertTrue(((SwipeRefreshLayout) screen.findViewById(R.id.swipe_container)).isRefreshing());
        awaitFirstPageAgain(screen, "PL185756");
    }

    @Test
    public void pullUpAtTheEndAppendsTheNextPage() throws Exception {
        YouTubeActivityBase screen = open(Youtube185604.class);
        RecyclerView list = screen.recyclerView;
        // Brings the last of the first page's 20 cards into view before the upward drag.
        list.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idle();
        BottomSwipeRefreshLayout bottom = screen.findViewById(R.id.bottom_swipe_container);
        SwipeRefreshLayout top = screen.findViewById(R.id.swipe_container);
        drag(bottom, 300, 100);
        assertTrue(bottom.b);
        // A load from the bottom pull skips onLoadStarted, so the top indicator stays off.
        assertFalse(top.isRefreshing());
        // 20 from the first page plus the appended second page.
        await(() -> list.getAdapter().getItemCount() == 26);
        // The second request carries the first page's next-page token, appended by loadItems as
        // &pageToken=.
        assertTrue(stub.requests.get(1).endsWith("&pageToken=20"));
        assertTrue(bottom.b);
        int[] scrolled = {0};
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrolled[0] += dy;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        assertFalse(bottom.b);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(64, scrolled[0]);
    }

    @Test
    public void pullUpOnTheLastPageRequestsNothing() throws Exception {
        YouTubeActivityBase screen = open(Youtube185605.class);
        BottomSwipeRefreshLayout bottom = screen.findViewById(R.id.bottom_swipe_container);
        drag(bottom, 300, 100);
        assertTrue(bottom.b);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        assertFalse(bottom.b);
        // Only the opening load was requested: with no next-page token stored, loadItems calls
        // onLoadFinished and returns before any download.
        assertEquals(1, stub.requests.size());
    }
}
