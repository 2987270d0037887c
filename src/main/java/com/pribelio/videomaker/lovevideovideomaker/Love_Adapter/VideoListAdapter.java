/*
 * Shows video tiles sized so two fit across the screen, in one of two modes fixed at construction:
 * saved videos given as path strings, or online effects given as EffectClass objects.
 * onBindViewHolder sets each tile's image width to half the screen width minus 16 dp, gets its
 * height from the source width through getVideoHeight, and loads the picture with Glide. The
 * replace and add methods swap or extend the backing list and then redraw every row. getItemCount
 * reads whichever list matches the mode. Taps call back into the hosting activity, so the context
 * must be a SavedVideoActivity in saved mode and an ActivityListofVideo otherwise.
 */
package com.pribelio.videomaker.lovevideovideomaker.Love_Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pribelio.videomaker.lovevideovideomaker.Custom.CustomTextView;
import com.pribelio.videomaker.lovevideovideomaker.Love_Activity.ActivityListofVideo;
import com.pribelio.videomaker.lovevideovideomaker.Love_Activity.SavedVideoActivity;
import com.pribelio.videomaker.lovevideovideomaker.Pojo.EffectClass;
import com.pribelio.videomaker.lovevideovideomaker.R;
import com.pribelio.videomaker.lovevideovideomaker.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyViewHolder> {

    /**
     * Cast to Activity for display metrics and to the host activity type on taps, so it must
     * always be an Activity.
     */
    Context context;
    /**
     * Backing list when isDownloadedActivity is false.
     */
    public List<EffectClass> effectList = new ArrayList<>();
    /**
     * Backing list of video path strings, read only in saved mode.
     */
    public List<String> videosList = new ArrayList<>();
    /**
     * Set once in the constructor; decides which list getItemCount, binding and click handling
     * read.
     */
    boolean isDownloadedActivity = false;

    public VideoListAdapter(Context context, boolean isDownloadedActivity) {
        this.context = context;
        this.isDownloadedActivity = isDownloadedActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Recomputed on every bind: a 1080 px wide screen gives 540 px minus 16 dp converted to
        // pixels as the tile width.
        final DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = (displaymetrics.widthPixels / 2) - Utils.dpToPx((Activity) context, 16.0F);

        ViewGroup.LayoutParams params = holder.effectImageView.getLayoutParams();

        if (isDownloadedActivity) {

            // Reads the saved file's own width, so a 540-wide video gets a tall tile and any other
            // width gets a wide one.
            final int currWidth = Utils.getVideoWidth(videosList.get(position));

            params.height = getVideoHeight(currWidth, width);
            holder.effectImageView.setLayoutParams(params);

            // Glide is given the path string and draws the picture from the local file; centerCrop
            // fills the resized view.
            Glide.with(context)
                    .load(videosList.get(position))
                    .centerCrop()
                    .into(holder.effectImageView);

            // Saved videos carry no name, so the title and its gradient overlay are hidden.
            holder.effectNameTextView.setVisibility(View.GONE);
            holder.effectGradientView.setVisibility(View.GONE);

        } else {
            EffectClass effectObject = effectList.get(position);

            params.height = getVideoHeight(effectObject.getWidth(), width);
            holder.effectImageView.setLayoutParams(params);

            // A 540-wide effect gets the vertical placeholder and any other width gets the
            // landscape one, so the placeholder matches the tile shape from getVideoHeight.
            if (effectObject.getWidth() != 540) {
                Glide.with(context)
                        .load(effectObject.getImage_url())
                        .placeholder(R.drawable.h_place)
                        .into(holder.effectImageView);
            } else {
                Glide.with(context)
                        .load(effectObject.getImage_url())
                        .placeholder(R.drawable.verticle_placeholder)
                        .into(holder.effectImageView);
            }

            holder.effectNameTextView.setText(effectObject.getName());
        }

        // The listener uses the position captured at bind time. In saved mode it passes the path
        // with a null effect, otherwise the effect with an empty path.
        holder.effectImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isDownloadedActivity) {
                    ((SavedVideoActivity) context).checkAndOpenVideoPlayerActivity(null, videosList.get(position));
                } else {
                    ((ActivityListofVideo) context).checkAndOpenVideoPlayerActivity(effectList.get(position), "");
                }
            }
        });
    }

    /**
     * Keeps the given list object itself rather than a copy, so later addToVideoList calls append
     * into the caller's list.
     */
    public void replaceVideoList(List<EffectClass> list_videos) {
        effectList = list_videos;
        notifyDataSetChanged();
    }

    /**
     * Appends into whatever list effectList currently refers to, then redraws all rows.
     */
    public void addToVideoList(List<EffectClass> listVideoData) {
        effectList.addAll(listVideoData);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list object and redraws. The list only counts when the adapter was built
     * in saved mode.
     */
    public void replaceDownloadedVideoList(List<String> list_videos) {
        videosList = list_videos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (isDownloadedActivity) {
            return videosList.size();
        } else {
            return effectList.size();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView effectImageView;
        CustomTextView effectNameTextView;
        View effectGradientView;

        MyViewHolder(View view) {
            super(view);
            effectImageView = view.findViewById(R.id.iv_theme_image);
            effectNameTextView = view.findViewById(R.id.tv_theme_name);
            effectGradientView = view.findViewById(R.id.gradient_view);
        }
    }

    // Width 540 means a portrait (9:16) video, anything else is treated as landscape (16:9)
    private int getVideoHeight(int currWidth, int width) {
        int height = 0;

        if (currWidth == 540) {
            // Integer arithmetic truncates: a 524 px wide tile gets 524*16/9 = 931 px in portrait
            // and 524*9/16 = 294 px in landscape.
            height = width * 16 / 9;
        } else {
            height = width * 9 / 16;
        }
        return height;
    }
}
