/*
 * Shows channel cards in a RecyclerView, each with the channel's name and profile image and a
 * cover tinted with the image's muted palette colour. Tapping a card opens VideoListActivity with
 * the channel's name and id. The holder stores itself as the card view's tag when bound to a
 * channel, and its click handler reads that tag to find the channel. setData and addItem change
 * the list and redraw all cards.
 */
package com.velvador.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velvador.android.R;
import com.velvador.android.activity.VideoListActivity;
import com.velvador.android.common.PaletteTransformation;
import com.velvador.android.model.FireChannel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GuruSelectionCardListAdapter extends RecyclerView.Adapter<GuruSelectionCardListAdapter.FireChannelHolder> {

    /**
     * setData replaces this with the caller's list itself, so addItem then inserts into that list.
     */
    private ArrayList<FireChannel> guruDataSet;
    private Context mContext;

    /**
     * The click listener is registered once per holder, on the card view, in the constructor.
     * Binding only changes the tag.
     */
    protected static class FireChannelHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.guruName) TextView guruName;
        @Bind(R.id.profile_image) ImageView thumbnail;
        @Bind(R.id.card_view) CardView cardView;
        @Bind(R.id.coverImageView) ImageView coverImage;
        FireChannel guru;

        public FireChannelHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.findViewById(R.id.card_view).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            FireChannelHolder holder = (FireChannelHolder)view.getTag();
            // A card bound to a null entry has no tag and opens nothing.
            if (holder == null) { return; }
            Intent intent = new Intent(view.getContext(), VideoListActivity.class);
            // The channel's name and id travel as the "guruName" and "channelId" extras.
            intent.putExtra("guruName", holder.guru.getName());
            intent.putExtra("channelId", holder.guru.getChannelId());
            view.getContext().startActivity(intent);
        }
    }

    public GuruSelectionCardListAdapter(Context context) {
        super();
        guruDataSet = new ArrayList<FireChannel>();
        mContext = context;
    }

    @Override
    public GuruSelectionCardListAdapter.FireChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.guru_channel_card, parent, false);
        return new GuruSelectionCardListAdapter.FireChannelHolder(view);
    }

    /**
     * pos must lie between 0 and the current size, since ArrayList.add inserts at that index.
     */
    public void addItem(int pos, FireChannel fChannel) {
        guruDataSet.add(pos, fChannel);
        notifyDataSetChanged();
    }

    public void setData(ArrayList<FireChannel> guruChannels) {
        guruDataSet = guruChannels;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final GuruSelectionCardListAdapter.FireChannelHolder viewHolder, final int listPosition) {
        // With no channels nothing is bound.
        if (!guruDataSet.isEmpty()) {
            FireChannel guru = guruDataSet.get(listPosition);

            // A null entry is logged and shows an empty card, with no tag, so a tap opens nothing.
            if (guru == null) {
                Log.d("GURU SELECT", "is NULL");
                viewHolder.guruName.setText(null);
                viewHolder.thumbnail.setImageResource(R.drawable.ic_user);
                viewHolder.cardView.setTag(null);
            }
            else {
                viewHolder.guruName.setText(guru.getName());

                // PaletteTransformation runs as part of Picasso's loading, and noFade shows the
                // result without a fade-in. onSuccess then reads a palette for the loaded bitmap
                // to tint the cover.
                Picasso.with(mContext).load(guru.getProfileImage()).placeholder(R.drawable.ic_user).fit().centerInside()
                        .transform(PaletteTransformation.instance())
                        .noFade()
                        .into(viewHolder.thumbnail, new Callback.EmptyCallback() {
                            @Override
                            public void onSuccess() {
                                Bitmap bitmap = ((BitmapDrawable) viewHolder.thumbnail.getDrawable()).getBitmap();
                                if (bitmap != null) {
                                    Palette palette = PaletteTransformation.getPalette(bitmap);
                                    // getMutedColor returns the divider colour when the palette
                                    // has no muted swatch.
                                    int defaultColor = mContext.getResources().getColor(R.color.divider);
                                    viewHolder.coverImage.setBackgroundColor(palette.getMutedColor(defaultColor));
                                }
                            }

                            @Override
                            public void onError() { Log.e("GuruChannelCardList", "Palette Error"); }
                        });

                viewHolder.guru = guru;
                // The tag is set only for a non-null channel, so a tap on this card opens this
                // channel.
                viewHolder.cardView.setTag(viewHolder);
            }
        }
    }

    @Override
    public int getItemCount() { return guruDataSet.size(); }
}
