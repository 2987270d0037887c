/*
 * Shows Videoitem thumbnails in card rows. A tap first shows an AppNextADs interstitial and then
 * opens ActivityLoveTikShortPlayer. The player receives the tapped position and the whole list as
 * Intent extras, so it can start from the chosen item. The list is held by reference, so the
 * caller adds items to it and calls notifyDataSetChanged itself.
 */
package com.pribelio.videomaker.lovevideovideomaker.Love_Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pribelio.videomaker.lovevideovideomaker.AD.AppNextADs;
import com.pribelio.videomaker.lovevideovideomaker.Love_Activity.ActivityLoveTikShortPlayer;
import com.pribelio.videomaker.lovevideovideomaker.R;
import com.pribelio.videomaker.lovevideovideomaker.model.Videoitem;

import java.util.ArrayList;

public class VideoLoveTikShortAdapter extends RecyclerView.Adapter<VideoLoveTikShortAdapter.SingleItemRowHolder> {

    /**
     * Held by reference and never copied; a null list counts as zero items in getItemCount.
     */
    private ArrayList<Videoitem> itemsList;
    private Activity mContext;

    public VideoLoveTikShortAdapter(Activity context, ArrayList<Videoitem> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with a null parent, so the inflater applies no layout params from the row
        // root's layout attributes.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_tik_short, null);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int position) {


        final Videoitem singleItem = itemsList.get(position);
        // Only the thumbnail is bound here, with a placeholder shown until Glide finishes loading
        // the image.
        Glide.with(mContext).load(singleItem.getImage()).apply(new RequestOptions()
                .placeholder(R.drawable.ic_place_holder)).into(holder.itemImage);


        holder.cvMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The player is started only from the ad callback, so opening it waits until the
                // interstitial step calls back.
                AppNextADs.getInstance().displayInterstitial(mContext, new AppNextADs.MyCallback1() {
                    @Override
                    public void callbackCall1() {

                        // The ArrayList goes through the Serializable overload of putExtra, so
                        // every Videoitem in it has to be serializable for the start to succeed.
                        mContext.startActivity(new Intent(mContext, ActivityLoveTikShortPlayer.class)
                                .putExtra("position", position)
                                .putExtra("itemsList", itemsList));
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != itemsList ? itemsList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected ImageView ivUser;
        protected ImageView itemImage;
        TextView tvName;
        private CardView cvMain;

        public SingleItemRowHolder(View view) {
            super(view);
            itemImage = view.findViewById(R.id.ivSingerName);
            cvMain = view.findViewById(R.id.cvMain);
            tvName = view.findViewById(R.id.tvName);

        }

    }


}
