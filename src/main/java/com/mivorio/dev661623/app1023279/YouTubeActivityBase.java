package com.mivorio.dev661623.app1023279;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A screen that lists the videos of one YouTube playlist feed as cards in a grid, a page at a
 * time. The screens give the feed, the adapter and the layout numbers through the hooks below.
 */
public abstract class YouTubeActivityBase extends MivorioActivity {

    /** One thread, so pages arrive in the order they were asked for. */
    private static final ExecutorService FEED_LOADER = Executors.newSingleThreadExecutor();

    protected RecyclerView recyclerView;

    private CardAdapter adapter;

    /** The token of the feed's next page, or null when the last page is shown. */
    private String nextPageToken;

    /** The playlistItems URL of the YouTube Data API, without a page token. */
    protected abstract String getFeedUrl();

    protected abstract RecyclerView.Adapter createAdapter();

    public abstract ItemBindingUtils getItemBindingUtils();

    /** The space between the cards, in dp. */
    protected abstract float getDecorationSize();

    /** 1 on every screen: the same space on each side of a card. */
    protected abstract int getDecorationType();

    protected abstract int getLayoutColumns();

    protected abstract boolean getLayoutMatchNaturalSpanSize();

    protected abstract float getLayoutMaxSpanSize();

    protected abstract int getLayoutMaxSpansLandscape();

    protected abstract int getLayoutMaxSpansPortrait();

    /** The width of one span, in dp. */
    protected abstract float getLayoutMinSpanSize();

    protected abstract int getLayoutMinSpans();

    protected abstract int getLayoutStyle();

    /** Called when a load starts, except a load from the bottom pull, which has its own indicator. */
    protected void onLoadStarted() {
    }

    /** Called when a load ends, whether it failed or not. */
    protected void onLoadFinished() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = findViewById(R.id.list);
        Configuration config = getResources().getConfiguration();
        int maxSpans = config.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? getLayoutMaxSpansLandscape() : getLayoutMaxSpansPortrait();
        int spans = Math.max(getLayoutMinSpans(), Math.min(maxSpans, (int) (config.screenWidthDp / getLayoutMinSpanSize())));
        recyclerView.setLayoutManager(new GridLayoutManager(this, spans));
        // Half the space around each card and around the list puts the whole space between cards
        final int half = DisplayUtils.dpToPx(this, getDecorationSize()) / 2;
        recyclerView.setPadding(half, half, half, half);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(half, half, half, half);
            }
        });
        adapter = (CardAdapter) createAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // After the screen's own onCreate, so that its load hooks find its views
        loadItems(false, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            refresh();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Loads the feed's first page again, to replace the list. */
    protected void refresh() {
        loadItems(false, false);
    }

    /**
     * Loads the feed's next page to append to the list, or its first page to replace the list.
     * A load from the bottom pull shows only the bottom indicator, so onLoadStarted() is not
     * called for it.
     */
    protected void loadItems(final boolean nextPage, boolean fromBottomPull) {
        if (nextPage && nextPageToken == null) {
            // The last page is shown: nothing is requested
            onLoadFinished();
            return;
        }
        if (!fromBottomPull) onLoadStarted();
        final String url = nextPage ? getFeedUrl() + "&pageToken=" + Uri.encode(nextPageToken) : getFeedUrl();
        FEED_LOADER.execute(new Runnable() {
            @Override
            public void run() {
                List<YouTubeVideo> videos = new ArrayList<>();
                String token;
                try {
                    token = parsePage(download(url), videos);
                } catch (IOException | JSONException e) {
                    videos = null;
                    token = null;
                }
                final List<YouTubeVideo> page = videos;
                final String next = token;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPage(page, next, nextPage);
                    }
                });
            }
        });
    }

    /** Shows a loaded page, or a message when it could not be loaded (videos null). */
    private void showPage(List<YouTubeVideo> videos, String token, boolean append) {
        if (videos == null) {
            Toast.makeText(this, R.string.youtube_load_failed, Toast.LENGTH_SHORT).show();
        } else {
            nextPageToken = token;
            adapter.setVideos(videos, append);
        }
        onLoadFinished();
    }

    /** Adds the videos of a playlistItems page to the list, and returns its nextPageToken or null. */
    private static String parsePage(String body, List<YouTubeVideo> videos) throws JSONException {
        JSONObject page = new JSONObject(body);
        JSONArray items = page.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject snippet = items.getJSONObject(i).getJSONObject("snippet");
            videos.add(new YouTubeVideo(snippet.getJSONObject("resourceId").getString("videoId"),
                    snippet.getString("title"),
                    snippet.getJSONObject("thumbnails").getJSONObject("high").getString("url")));
        }
        return page.has("nextPageToken") ? page.getString("nextPageToken") : null;
    }

    private static String download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }
}
