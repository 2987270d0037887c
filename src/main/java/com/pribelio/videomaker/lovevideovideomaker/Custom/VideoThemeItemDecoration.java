/*
 * Item decoration that pads every RecyclerView item by the same pixel amount on all four sides, so
 * neighbouring items end up two spaces apart.
 */
package com.pribelio.videomaker.lovevideovideomaker.Custom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VideoThemeItemDecoration extends RecyclerView.ItemDecoration {
    private Context context;
    private int mSpace;

    public VideoThemeItemDecoration(Context context, int space) {
        this.context = context;
        this.mSpace = space;
    }

    /**
     * With a space of 8, each item gets 8 px around it and adjacent items sit 16 px apart.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;
        outRect.top = mSpace;
    }
}
