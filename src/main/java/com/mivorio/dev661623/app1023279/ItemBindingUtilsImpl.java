/*
 * Binds a card: the title is set at once, the thumbnail is cleared and tagged with its URL, then
 * fetched and decoded on a shared pool and set from the view's own thread only if the tag still
 * matches.
 */
package com.mivorio.dev661623.app1023279;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sets a card's title, and loads its thumbnail off the main thread. */
public class ItemBindingUtilsImpl implements ItemBindingUtils {

    /**
     * Shared by every card and screen, so at most two thumbnails download at the same time.
     */
    private static final ExecutorService THUMBNAIL_LOADER = Executors.newFixedThreadPool(2);

    @Override
    public void bindItem(final ImageView thumbnail, TextView title, YouTubeVideo video) {
        title.setText(video.title);
        final String url = video.thumbnailUrl;
        // Clearing first stops a recycled card from showing the previous video's image while the
        // new one loads.
        thumbnail.setImageDrawable(null);
        thumbnail.setTag(url);
        THUMBNAIL_LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    // The card keeps its empty thumbnail
                    return;
                }
                thumbnail.post(new Runnable() {
                    @Override
                    public void run() {
                        // A reused card may show another video by now
                        if (url.equals(thumbnail.getTag())) thumbnail.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
