/*
 * Turns a list of YouTubeVideo objects into grid cards: each is inflated from youtube_card, gets a
 * thumbnail view built in code inserted above its title, and is bound through the hosting
 * activity's ItemBindingUtils. setVideos replaces or extends the adapter's own list and rebinds
 * everything; a tap reads the card's current position and opens that video's watch URL.
 */
package com.mivorio.dev661623.app1023279;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each video as a card: its thumbnail at the given aspect ratio ("16:9") above its title,
 * bound by the activity's ItemBindingUtils. Tapping a card opens the video.
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardHolder> {

    static class CardHolder extends RecyclerView.ViewHolder {

        final ImageView thumbnail;
        final TextView title;

        CardHolder(View card, ImageView thumbnail) {
            super(card);
            this.thumbnail = thumbnail;
            this.title = card.findViewById(R.id.title);
        }
    }

    private final YouTubeActivityBase activity;
    private final int ratioWidth;
    private final int ratioHeight;
    private final List<YouTubeVideo> videos = new ArrayList<>();

    public CardAdapter(Context context, String aspectRatio) {
        // The context must be a YouTubeActivityBase, or this cast throws ClassCastException.
        this.activity = (YouTubeActivityBase) context;
        // "16:9" gives ratioWidth 16 and ratioHeight 9; a string without a colon throws
        // ArrayIndexOutOfBoundsException, a non-number part NumberFormatException.
        String[] ratio = aspectRatio.split(":");
        this.ratioWidth = Integer.parseInt(ratio[0]);
        this.ratioHeight = Integer.parseInt(ratio[1]);
    }

    /** Appends a page of videos, or replaces the list with it. */
    public void setVideos(List<YouTubeVideo> page, boolean append) {
        // Without append the old page is dropped, so a refresh shows only the new page.
        if (!append) videos.clear();
        videos.addAll(page);
        notifyDataSetChanged();
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout card = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.youtube_card, parent, false);
        ImageView thumbnail = new ImageView(activity) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // As high as the aspect ratio makes the card's width
                int width = MeasureSpec.getSize(widthMeasureSpec);
                // A card 320 px wide gets a 320 * 9 / 16 = 180 px thumbnail; the height spec is
                // ignored.
                setMeasuredDimension(width, width * ratioHeight / ratioWidth);
            }
        };
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnail.setBackgroundColor(Color.LTGRAY);
        // Index 0 puts the thumbnail above the inflated title.
        card.addView(thumbnail, 0);
        final CardHolder holder = new CardHolder(card, thumbnail);
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, not captured here, because the holder is later bound to
                // other positions.
                YouTubeVideo video = videos.get(holder.getAdapterPosition());
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/watch?v=" + video.id)));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        activity.getItemBindingUtils().bindItem(holder.thumbnail, holder.title, videos.get(position));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
