package com.velvador.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.velvador.android.R;
import com.velvador.android.activity.VideoDetailActivity;
import com.velvador.android.model.FireVideo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Rows are bound from videosDataSet in list order, and the item count is its size, so the list is
 * empty until setData or addItem is called.
 */
public class VideoCardListAdapter extends RecyclerView.Adapter<VideoCardListAdapter.ViewHolder> {

    /**
     * setData keeps the caller's list itself rather than a copy, so later addItem calls append to
     * that same list.
     */
    private ArrayList<FireVideo> videosDataSet = new ArrayList<>();

    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;
    private boolean mShowDate;

    public VideoCardListAdapter(Context context, boolean showDate) {
        mContext = context;
        // When showDate is false, videoDate is never written, so it keeps the layout's own text.
        mShowDate = showDate;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
    }

    public void setData(ArrayList<FireVideo> data) {
        videosDataSet = data;
        notifyDataSetChanged();
    }

    public void addItem(FireVideo video) {
        videosDataSet.add(video);
        // The whole list is rebound, not just the appended row.
        notifyDataSetChanged();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_card, parent, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int listPosition) {
        // get element from your dataset at this position
        // replace the contents of the view with that element
        holder.video = videosDataSet.get(listPosition);
        holder.videoTitle.setText(videosDataSet.get(listPosition).getTitle());
        if (mShowDate) {
            holder.videoDate.setText(videosDataSet.get(listPosition).getCreatedAtText());
        }
        // The placeholder shows until the image loads. fit() waits for the thumbnail to be
        // measured before loading.
        Picasso.with(mContext).load(videosDataSet.get(listPosition).getYoutubeImage())
                .placeholder(R.drawable.mqdefault)
                .fit().centerInside()
                .into(holder.thumbnail);
        // onClick gets the bound video back from this tag, so it must be set on every bind.
        holder.card.setTag(holder);
        // Both branches are needed because holders are recycled. Without the else, a tagged row's
        // icon would stay visible on a reused row. INVISIBLE keeps the icon's space, so the layout
        // does not shift.
        if (holder.video.isTagged()) {
            holder.taggedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.taggedIcon.setVisibility(View.INVISIBLE);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return videosDataSet.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FireVideo video;
        @Bind(R.id.videoTitle)
        TextView videoTitle;
        @Bind(R.id.videoDate)
        TextView videoDate;
        @Bind(R.id.imageView)
        ImageView thumbnail;
        @Bind(R.id.card_view)
        CardView card;
        @Bind(R.id.tagged_icon)
        ImageView taggedIcon;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // A click anywhere on the card opens the video, not just a click on the title or
            // thumbnail.
            card.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // track opening a video
            Bundle b = new Bundle();
            b.putString("youtube_id", video.getYoutubeId());
            b.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Open Video From Channel List");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, b);

            // go to video page
            ViewHolder holder = (ViewHolder) view.getTag();
            // The card's tag is this holder, so holder.video is the same video that was logged
            // above.
            Intent intent = new Intent(view.getContext(), VideoDetailActivity.class);
            // The detail screen receives these two extras under the keys videoId and videoTitle.
            intent.putExtra("videoId", holder.video.getYoutubeId());
            intent.putExtra("videoTitle", holder.video.getTitle());
            view.getContext().startActivity(intent);
        }
    }
}
