/*
 * Shows channels as rows with a name, a profile image and a checkbox. Selection is tracked by
 * writing each checkbox change into the channel's own checked flag. Rebinding reads that flag
 * back, so selections survive row recycling, and getSelectedGurus collects the checked channels
 * from the current list.
 */
package com.velvador.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.velvador.android.R;
import com.velvador.android.model.FireChannel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ChannelMultiSelectionAdapter extends RecyclerView.Adapter<ChannelMultiSelectionAdapter.ViewHolder> {

    /**
     * setData replaces this by reference; the checked flags live on these channel objects, not in
     * the adapter.
     */
    private List<FireChannel> guruDataSet = new ArrayList<>();
    private Context mContext;

    /**
     * ViewHolder class
     */

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.profile_image) ImageView thumbnail;
        @Bind(R.id.guruName) TextView guruName;
        @Bind(R.id.guruCheckBox) CheckBox checkBox;

        /**
         * The channel this row currently shows, set on each bind.
         */
        FireChannel guru;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Adapter class
     */


    public ChannelMultiSelectionAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.guru_list_checkbox, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Keeps the caller's list itself and redraws all rows, so checking a row changes objects the
     * caller also holds.
     */
    public void setData(List<FireChannel> data) {
        guruDataSet = data;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int listPosition) {

        if (guruDataSet.isEmpty()) return;


        final FireChannel guru = guruDataSet.get(listPosition);
        holder.guruName.setText(guru.getName());

        Picasso.with(mContext)
                .load(guru.getProfileImage())
                .placeholder(R.drawable.ic_user)
                .fit().centerInside()
                .noFade()
                .into(holder.thumbnail);

        holder.guru = guru;
        // detach the recycled holder's listener so it doesn't update the previously bound channel
        holder.checkBox.setOnCheckedChangeListener(null);
        // Restores the box from the model so a recycled row does not show the previous channel's
        // state.
        holder.checkBox.setChecked(guru.isChecked());

        // A new listener per bind captures this row's channel, so toggling writes to the channel
        // now shown.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                guru.setChecked(isChecked);
            }
        });
    }


    /**
     * Filters the current list, in order, by checked flag. For example, flags true, false, true
     * return the first and third channels. Guava's toList returns an immutable list, so callers
     * cannot add to it.
     */
    public List<FireChannel> getSelectedGurus() {

        return FluentIterable.from(guruDataSet)
                .filter(new Predicate<FireChannel>() {

                    @Override
                    public boolean apply(FireChannel input) {
                        return input.isChecked();
                    }
                })
                .toList();
    }


    @Override
    public int getItemCount() {
        // The row count follows the list set last, or is zero before setData is called.
        return guruDataSet.size();
    }
}
