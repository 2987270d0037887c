/*
 * Binds MoreAppModel entries to row_more_app rows. Glide loads the icon address into the image
 * view and the name fills the text. Tapping a row sends an ACTION_VIEW intent for the entry's
 * link, and the system picks the app that handles it. The list passed to the constructor is stored
 * as given, and getItemCount reads its current size.
 */
package com.pribelio.videomaker.lovevideovideomaker.Love_Adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pribelio.videomaker.lovevideovideomaker.Pojo.MoreAppModel;
import com.pribelio.videomaker.lovevideovideomaker.R;

import java.util.ArrayList;

/**
 * The home screen's more-apps rows: icon and name; a tap opens the app's link.
 */
public class Adapter_MoreApp extends RecyclerView.Adapter<Adapter_MoreApp.MyViewHolder> {

    private Activity activity;
    private ArrayList<MoreAppModel> arrayList;

    public Adapter_MoreApp(Activity activity, ArrayList<MoreAppModel> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false; RecyclerView attaches the row itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_more_app, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final MoreAppModel model = arrayList.get(position);
        // Glide.with(activity) ties the load to the activity's lifecycle.
        Glide.with(activity).load(model.getIcon()).into(holder.ivIcon);
        holder.tvName.setText(model.getName());
        // A new listener at each bind captures this position's model, so a recycled row opens the
        // link of the entry it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no installed app handles the link, startActivity throws
                // ActivityNotFoundException.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getLink())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Finds the two views once per holder, so binding does not search the row again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;

        MyViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.ivIcon);
            tvName = view.findViewById(R.id.tvName);
        }
    }
}
