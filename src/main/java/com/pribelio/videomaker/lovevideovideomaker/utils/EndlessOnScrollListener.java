package com.pribelio.videomaker.lovevideovideomaker.utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onScrolledToEnd when a downward scroll reaches the end of the list.
 */
public abstract class EndlessOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            onScrolledToEnd();
        }
    }

    public abstract void onScrolledToEnd();
}
