/*
 * Immutable holder for one playlist entry: the video id used in the watch URL, its title and
 * thumbnail URL.
 */
package com.mivorio.dev661623.app1023279;

/** One video of a feed. */
public class YouTubeVideo {

    public final String id;
    public final String title;
    public final String thumbnailUrl;

    public YouTubeVideo(String id, String title, String thumbnailUrl) {
        this.id = id;
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
    }
}
