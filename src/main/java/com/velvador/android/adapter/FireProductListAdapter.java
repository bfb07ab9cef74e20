/*
 * Shows products in a RecyclerView, each row with a like button, an optional colour row and an
 * optional bar of channel icons, and filters the list by channel and type. Two lists are kept:
 * fullDataSet holds every product and dataSet holds the ones shown. addItem appends to both,
 * setData replaces both, and the filter rebuilds dataSet from fullDataSet. Each clickable row view
 * carries its holder as a tag, so the shared onClick can find the product. A like click calls
 * UserDao, flips the product's flag and animates the heart. likeAnimations lets only one heart
 * animation run per row and is cleared when a row is rebound.
 */
package com.velvador.android.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.velvador.android.R;
import com.velvador.android.common.Callbacks;
import com.velvador.android.common.HanaUtil;
import com.velvador.android.dao.UserDao;
import com.velvador.android.model.FireProduct;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FireProductListAdapter extends RecyclerView.Adapter<FireProductListAdapter.ViewHolder> implements View.OnClickListener, Filterable {

    /**
     * Every product given to the adapter. The filter always starts from this list, never from
     * dataSet, so clearing a filter brings every product back.
     */
    private List<FireProduct> fullDataSet = new ArrayList<>();
    /**
     * Products currently displayed. getItemCount and the positions passed to onBindViewHolder
     * refer to this list.
     */
    private List<FireProduct> dataSet = new ArrayList<>();
    Callbacks.ProductClickedCallback callbackListener;
    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    /**
     * A tension of 4 makes the heart's bounce overshoot past full size before it settles back.
     */
    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4);
    /**
     * Maps each row to its running heart animation. An entry lives from the start of the animation
     * until the set ends or the row is rebound, and while it exists a second like animation on
     * that row is not started.
     */
    private final Map<RecyclerView.ViewHolder, AnimatorSet> likeAnimations = new HashMap<RecyclerView.ViewHolder, AnimatorSet>();
    private boolean showGuruIconBar = false;
    private boolean showColor = false;
    private Context mContext;

    /**
     * The view fields are filled by ButterKnife.bind from the row view. product is set on each
     * bind and read by the click handling.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.productName) TextView name;
        @Bind(R.id.productBrand) TextView brand;
        @Bind(R.id.productImage) ImageView thumbnail;
        @Bind(R.id.btnLike) ImageButton btnLike;
        @Bind(R.id.productColor) TextView color;
        @Bind(R.id.productColorContainer) LinearLayout colorContainer;
        @Bind(R.id.guruIconBar) LinearLayout iconBar;
        FireProduct product;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The two flags stay fixed for the adapter's lifetime and decide whether every row shows the
     * icon bar and the colour row.
     */
    public FireProductListAdapter (Context context, boolean showGuruIconBar, boolean showColor, Callbacks.ProductClickedCallback callbackListener) {
        super();
        mContext = context;
        this.showGuruIconBar = showGuruIconBar;
        this.showColor = showColor;
        this.callbackListener = callbackListener;
    }

    /**
     * Adds the item to both lists so it shows even while a filter is applied, then redraws the
     * whole list.
     */
    public void addItem(FireProduct item) {
        this.dataSet.add(item);
        this.fullDataSet.add(item);
        notifyDataSetChanged();
    }

    public void setData(List<FireProduct> data) {
        // The shown list is a separate copy so filtering never alters the full list
        this.dataSet = data != null ? new ArrayList<>(data) : null;
        // fullDataSet keeps the caller's list itself, so a later addItem also appends to that
        // list.
        this.fullDataSet = data;
        notifyDataSetChanged();
    }

    @Override
    public FireProductListAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_item, parent, false);
        return new FireProductListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FireProductListAdapter.ViewHolder holder, final int listPosition) {
        // With an empty dataSet no content is filled in, but the listeners and tags below are
        // still set.
        if (!dataSet.isEmpty()) {
            FireProduct p = dataSet.get(listPosition);

            holder.brand.setText(p.getBrand());
            holder.name.setText(p.getName());

            // An empty colour string makes the row INVISIBLE, so it keeps its height. When colour
            // is turned off the row is GONE and takes no space at all.
            if (showColor) {
                holder.color.setText(p.getColor());
                holder.colorContainer.setVisibility(View.VISIBLE);
                if (p.getColor().equals("")) {
                    holder.colorContainer.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.colorContainer.setVisibility(View.GONE);
            }

            // The placeholder shows until the image loads. fit waits for the ImageView's measured
            // size, and centerInside then scales the image to fit without cropping.
            Picasso.with(mContext).load(p.getImage()).placeholder(R.drawable.ic_foundation)
                    .fit().centerInside().into(holder.thumbnail);

            holder.product = p;

            // Holders are recycled, so the previous product's icons must be removed before new
            // ones are added.
            holder.iconBar.removeAllViews();

            // The width is read once, before any icon is added, and serves as the space budget for
            // the loop below.
            final int iconBarWidth = holder.iconBar.getWidth();
            int addedWidth = 0;

            if (showGuruIconBar) {
                // A new row's bar has no width until its first layout, so the row is bound again then.
                if (iconBarWidth == 0) {
                    holder.iconBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Without the width check, a bar that still had no width would post
                            // another rebind on every run. NO_POSITION means the holder no longer
                            // shows any item.
                            if (holder.iconBar.getWidth() > 0 && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                onBindViewHolder(holder, holder.getAdapterPosition());
                            }
                        }
                    });
                }

                // Each icon is 6×px wide and has a px left margin. For example, with px = 10 each
                // icon uses 70 pixels, so a 300-pixel bar takes four icons (280); the fifth would
                // reach 350 and ends the loop.
                final int px = HanaUtil.getFiveDp(mContext);

                for (String channelId : p.getChannels().keySet()) {

                    CircleImageView imageView = new CircleImageView(mContext);
                    // The icon is 6×px wide, its height wraps its content, and it gets px margins
                    // on the left and bottom.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(px * 6, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(px, 0, 0, px);
                    imageView.setLayoutParams(lp);
                    // Loads the image stored under this channel id, resized to a 6×px square.
                    Picasso.with(mContext).load(p.getChannels().get(channelId))
                            .resize(px * 6, px * 6)
                            .into(imageView);

                    // The icon is not laid out yet, so its width comes from its layout params.
                    addedWidth += lp.leftMargin + lp.width;
                    // The icon that would overflow the bar is not added. On a first bind the width
                    // is 0, so no icons are added until the posted rebind runs.
                    if (addedWidth > iconBarWidth) { break; }

                    holder.iconBar.addView(imageView);
                }
            }

            // The heart is set straight to the product's current state, with no animation.
            updateHeartButtonStyle(holder.btnLike, p.isLikedByUser());
        }

        // Every clickable view carries the holder as its tag, so onClick can reach the bound
        // product. These are set even when no content was filled in.
        holder.brand.setOnClickListener(this);
        holder.brand.setTag(holder);
        holder.name.setOnClickListener(this);
        holder.name.setTag(holder);
        holder.colorContainer.setOnClickListener(this);
        holder.colorContainer.setTag(holder);
        holder.thumbnail.setOnClickListener(this);
        holder.thumbnail.setTag(holder);
        holder.btnLike.setOnClickListener(this);
        holder.btnLike.setTag(holder);

        // A heart animation still running on a recycled holder belongs to the previous product, so
        // it is stopped.
        if (likeAnimations.containsKey(holder)) {
            likeAnimations.get(holder).cancel();
            // Cancelling leaves the button turned and shrunk where the animation stopped.
            holder.btnLike.setRotation(0f);
            holder.btnLike.setScaleX(1f);
            holder.btnLike.setScaleY(1f);
        }

        // Removing the entry lets a later like on this row start a new animation. Removing an
        // absent key does nothing.
        resetLikeAnimationState(holder);
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @Override
    public void onClick(View view) {
        // The tag is the holder set in onBindViewHolder. Only the like button toggles the like; a
        // click on the brand, name, colour row or thumbnail passes the product's parse id to the
        // callback.
        int id = view.getId();
        ViewHolder holder = (ViewHolder)view.getTag();

        if (id == R.id.btnLike) {
            // The local flag is flipped right after the UserDao call returns, and the icon follows
            // it.
            if (holder.product.isLikedByUser() == false) {
                UserDao.saveLikedProduct(holder.product.getParseId(), view, mContext.getString(R.string.product_liked));
                holder.product.setLikedByUser(true);
            }
            else {
                UserDao.deleteLikedProduct(holder.product.getParseId(), view, mContext.getString(R.string.product_disliked));
                holder.product.setLikedByUser(false);
            }

            // The new liked state is passed as the animated flag, so only a like animates. An
            // unlike swaps straight to the grey heart.
            updateHeartButton(holder, holder.product.isLikedByUser());
        }
        else { callbackListener.onProductClicked(holder.product.getParseId()); }
    }

    private void resetLikeAnimationState(ViewHolder holder) { likeAnimations.remove(holder); }

    /**
     * If this row already has an animation running, a like does nothing here. The running bounce
     * listener will still show the current state when it starts.
     */
    private void updateHeartButton(final ViewHolder holder, boolean animated) {

        if (animated) {

            if (!likeAnimations.containsKey(holder)) {
                AnimatorSet animatorSet = new AnimatorSet();
                likeAnimations.put(holder, animatorSet);

                // The heart spins from 0 to 360 degrees over 300 ms, speeding up. Then it scales
                // from 0.2 to full size on both axes over 300 ms with overshoot, so the whole
                // sequence takes 600 ms.
                ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(holder.btnLike, "rotation", 0f, 360f);
                rotationAnim.setDuration(300);
                rotationAnim.setInterpolator(ACCELERATE_INTERPOLATOR);

                ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(holder.btnLike, "scaleX", 0.2f, 1f);
                bounceAnimX.setDuration(300);
                bounceAnimX.setInterpolator(OVERSHOOT_INTERPOLATOR);

                ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(holder.btnLike, "scaleY", 0.2f, 1f);
                bounceAnimY.setDuration(300);
                bounceAnimY.setInterpolator(OVERSHOOT_INTERPOLATOR);
                // The heart turns red only when the bounce starts, so it keeps its old icon while
                // spinning. An unlike during the spin keeps it grey.
                bounceAnimY.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        updateHeartButtonStyle(holder.btnLike, holder.product.isLikedByUser());
                    }
                });

                animatorSet.play(rotationAnim);
                // after(rotationAnim) makes both scale animations wait until the spin ends.
                animatorSet.play(bounceAnimX).with(bounceAnimY).after(rotationAnim);

                // onAnimationEnd also fires when the set is cancelled, so a rebind clears the
                // entry this way too, as well as through its own reset call.
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        resetLikeAnimationState(holder);
                    }
                });

                animatorSet.start();
            }
        } else {
            updateHeartButtonStyle(holder.btnLike, holder.product.isLikedByUser());
        }
    }

    /**
     * A liked product gets the red heart and any other gets the grey outline.
     */
    private void updateHeartButtonStyle(ImageButton button, boolean liked) {
        if (liked) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_heart_red);
            button.setImageDrawable(drawable);
        } else { button.setImageResource(R.drawable.ic_heart_outline_grey); }
    }

    @Override
    public Filter getFilter() {
        return new ProductFilter();
    }

    private class ProductFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            final String[] guruIds=charSequence.toString().split(";")[0].split(",");
            final String typeFilter = charSequence.toString().split(";")[1];
            final boolean useGuruFilter;
            final boolean useTypeFilter;

            if (guruIds.length > 0 && !guruIds[0].equals("")) { useGuruFilter = true; }
            else { useGuruFilter = false; }

            if (!typeFilter.equals("all")) { useTypeFilter = true; }
            else { useTypeFilter = false; }

            List<FireProduct> filteredList = new ArrayList<>();

            if(useGuruFilter || useTypeFilter) {
                List<FireProduct> fluentFilter = FluentIterable.from(fullDataSet).filter(new Predicate<FireProduct>() {
                    @Override
                    public boolean apply(FireProduct post) {
                        // If both guru and type filters being used...
                        boolean keep = false;

                        if (useGuruFilter && useTypeFilter) {
                            // disjoint being false means the product has at least one of the
                            // requested channel ids.
                            keep = !Collections.disjoint(post.getChannels().keySet(), Arrays.asList(guruIds));
                            keep = keep && post.isTypeOf(typeFilter);
                        }

                        // ...or if only the guru filter being used...
                        else if (useGuruFilter) {
                            keep = !Collections.disjoint(post.getChannels().keySet(), Arrays.asList(guruIds));
                        }

                        // ...or if only the type filter being used
                        else {
                            keep = post.isTypeOf(typeFilter);
                        }

                        return keep;
                    }
                }).toList();

                // The filtered view is copied into an ArrayList so results.values holds a plain
                // list.
                filteredList.addAll(fluentFilter);

            }
            else {
                filteredList.addAll(fullDataSet);
            }

            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // dataSet is cleared and refilled in place. It is a separate list from fullDataSet, so
            // the full set survives the filter.
            dataSet.clear();
            dataSet.addAll((List<FireProduct>)filterResults.values);
            notifyDataSetChanged();
        }
    }
}
