package com.mivorio.dev661623.app1023279;

import android.widget.ImageView;
import android.widget.TextView;

/** Shows one video in the views of a card. */
public interface ItemBindingUtils {

    void bindItem(ImageView thumbnail, TextView title, YouTubeVideo video);
}
