/*
 * Feeds a RecyclerView with channel cards showing a name, a description, a profile image and a
 * cover tinted from that image's palette. The State given at construction decides what each card's
 * button does. In ADD_CHANNEL it saves the channel as liked through UserDao; in REMOVE_CHANNEL it
 * opens a popup to view the channel on YouTube or unfollow it. Tapping the card opens
 * VideoListActivity for that channel. Each bind stores the channel in its holder and tags the
 * clickable views with that holder, which is how listeners created once per holder find the
 * current channel.
 */
package com.velvador.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velvador.android.R;
import com.velvador.android.activity.VideoListActivity;
import com.velvador.android.common.PaletteTransformation;
import com.velvador.android.dao.UserDao;
import com.velvador.android.model.FireChannel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Guru Array Adapter !!
 */
public class AddChannelCardAdapter extends RecyclerView.Adapter<AddChannelCardAdapter.ViewHolder> {

    /**
     * Backing list for the rows; setData replaces it with the caller's own list rather than a
     * copy.
     */
    private ArrayList<FireChannel> guruDataSet = new ArrayList<>();
    private Context mContext;
    /**
     * Fixed at construction; holders and click handlers read it to choose the button icon and
     * action.
     */
    private State mState;


    public enum State {ADD_CHANNEL, REMOVE_CHANNEL}


    public AddChannelCardAdapter(State state, Context context) {
        mState = state;
        mContext = context;
    }


    /**
     * The listener receives the button rather than the channel, and reads the channel through the
     * button's holder tag when an item is picked.
     */
    private void showPopupMenu(View view) {

        // inflate menu
        PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_channel_overflow, popup.getMenu());
        popup.setOnMenuItemClickListener(new ChannelOverflowClickListener(view));
        popup.show();
    }


    @Override
    public AddChannelCardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.guru_channel_card, parent, false);
        return new AddChannelCardAdapter.ViewHolder(view);
    }


    /**
     * Stores the given list by reference and redraws all rows; later changes the caller makes to
     * that list only show after another notify.
     */
    public void setData(ArrayList<FireChannel> data) {
        guruDataSet = data;
        notifyDataSetChanged();
    }


    /**
     * Inserts before the item at position. For example, addItem(0, c) on three items puts c first
     * and shifts the rest to indexes 1 to 3. A position outside 0 to size throws from
     * ArrayList.add.
     */
    public void addItem(int position, FireChannel channel) {
        guruDataSet.add(position, channel);
        notifyDataSetChanged();
    }


    /**
     * Compares by channel id, not by object, and keeps scanning after a match. Every entry with
     * that id is removed, with a full redraw per removal. The iterator's remove keeps the loop
     * valid while the list shrinks.
     */
    public void removeItem(FireChannel channel) {

        for (Iterator<FireChannel> iter = guruDataSet.iterator(); iter.hasNext(); ) {
            FireChannel guru = iter.next();

            if (guru.getChannelId().equals(channel.getChannelId())) {

                iter.remove();
                notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onBindViewHolder(final AddChannelCardAdapter.ViewHolder holder, int listPosition) {

        // Leaves the holder untouched when there is no data to show.
        if (guruDataSet.isEmpty()) return;

        final FireChannel guru = guruDataSet.get(listPosition);
        holder.guruName.setText(guru.getName());

        // Loads the profile image into the thumbnail with a placeholder, scaled to fit inside the
        // view; the callback then tints the cover from the loaded image's colours.
        Picasso.with(mContext)
                .load(guru.getProfileImage())
                .placeholder(R.drawable.ic_user)
                .fit()
                .centerInside()
                .transform(PaletteTransformation.instance())
                .noFade()
                .into(holder.thumbnail, new Callback.EmptyCallback() {

                    @Override
                    public void onSuccess() {
                        // Assumes the thumbnail now holds a BitmapDrawable; the cast is what gives
                        // access to the bitmap the palette is read from.
                        Bitmap bitmap = ((BitmapDrawable) holder.thumbnail.getDrawable()).getBitmap();

                        if (bitmap != null) {
                            Palette palette = PaletteTransformation.getPalette(bitmap);
                            // getMutedColor returns this divider colour when the palette has no
                            // muted swatch.
                            int defaultColor = mContext.getResources().getColor(R.color.divider);
                            holder.coverImage.setBackgroundColor(palette.getMutedColor(defaultColor));
                        }

                    }


                    @Override
                    public void onError() {
                        Log.e("GuruChannelCardList", "Palette Error");
                    }
                });


        holder.description.setText(guru.getDescription());
        // The holder remembers its current channel, and both clickable views carry the holder as
        // their tag. Listeners built once in the constructor therefore act on whichever channel is
        // bound now.
        holder.guru = guru;
        holder.cardView.setTag(holder);
        holder.overflowBtn.setTag(holder);
    }


    @Override
    public int getItemCount() {
        return guruDataSet.size();
    }




    @SuppressWarnings("WeakerAccess")
    protected class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.profile_image) ImageView thumbnail;
        @Bind(R.id.guruName) TextView guruName;
        @Bind(R.id.coverImageView) ImageView coverImage;
        @Bind(R.id.card_view) CardView cardView;
        @Bind(R.id.description) TextView description;
        @Bind(R.id.overflowBtn) ImageButton overflowBtn;
        FireChannel guru;


        public ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The icon matches the button's action: an add icon when following, an overflow icon
            // when a menu will open.
            if(mState == State.ADD_CHANNEL) {
                overflowBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_add_user));
            }

            if(mState == State.REMOVE_CHANNEL) {
                overflowBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_menu_overflow));
            }


            overflowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag set in onBindViewHolder yields the channel currently shown, not the
                    // one shown when this listener was created.
                    ViewHolder holder = (ViewHolder) view.getTag();
                    FireChannel channel = holder.guru;

                    if (mState == State.ADD_CHANNEL) {
                        UserDao.saveLikedChannel(channel, view, "Now following " + channel.getName());
                    }

                    if (mState == State.REMOVE_CHANNEL) {
                        AddChannelCardAdapter.this.showPopupMenu(view);
                    }
                }
            });


            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewHolder holder = (ViewHolder) view.getTag();

                    // Passes the channel's name and id as extras under the keys guruName and
                    // channelId.
                    Intent intent = new Intent(view.getContext(), VideoListActivity.class);

                    intent.putExtra("guruName", holder.guru.getName());
                    intent.putExtra("channelId", holder.guru.getChannelId());
                    view.getContext().startActivity(intent);
                }
            });

         }
    }


    /**
     * Handles the REMOVE_CHANNEL popup for one button; mView is that button, and its tag leads to
     * the channel.
     */
    class ChannelOverflowClickListener implements PopupMenu.OnMenuItemClickListener
    {
        private View mView;

        public ChannelOverflowClickListener(View view) {
            mView = view;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {

            ViewHolder holder = (ViewHolder) mView.getTag();
            FireChannel channel = holder.guru;

            switch (menuItem.getItemId()) {

                case R.id.action_youtube:
                    // Builds the public channel page URL from the channel id.
                    Uri uriUrl = Uri.parse("https://www.youtube.com/channel/" + channel.getChannelId());
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, uriUrl);
                    // Needed because mContext may not be an Activity, and starting an activity
                    // from a non-Activity context requires a new task.
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(browserIntent);

                    return true;


                case R.id.action_unfollow:
                    UserDao.deleteLikedChannel(channel, mView, "Unfollowed " + channel.getName());
                    return true;
            }

            // Any other menu item is reported as not handled.
            return false;
        }
    }
}
