/*
 * Feeds a RecyclerView with one product header row followed by video cards. Position 0 is always
 * the header, and position n shows videosDataSet entry n-1, so the item count is the number of
 * videos plus one. The header shows the product image, name, price, a save toggle, a retailer link
 * button and three review search buttons, and it is filled once per holder. setProduct must be
 * called before the header binds, because header binding and every click handler read mProduct.
 * Each click first logs a Firebase SELECT_CONTENT event with the product id and then starts an
 * activity or a browser intent.
 */
package com.velvador.android.adapter;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velvador.android.R;
import com.velvador.android.activity.VideoDetailActivity;
import com.velvador.android.common.HanaUtil;
import com.velvador.android.dao.UserDao;
import com.velvador.android.model.FireProduct;
import com.velvador.android.model.FireVideo;
import com.velvador.android.util.CustomTextViewThin;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ProductDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Entry i appears at adapter position i + 1, because position 0 is taken by the header.
     */
    private ArrayList<FireVideo> videosDataSet = new ArrayList<>();
    private Context mContext;
    /**
     * Null until setProduct is called. Header binding, setProductLiked and all click handlers
     * dereference it.
     */
    private FireProduct mProduct;
    /**
     * Twice the value HanaUtil.getFiveDp returns, used as the base unit for retailer button
     * padding and size. If that call returns 15, ten is 30, and a logo button is 360 by 210 px
     * with 30 px padding.
     */
    private int ten;
    private FirebaseAnalytics mFirebaseAnalytics;

    public ProductDetailAdapter(Context context) {
        mContext = context;
        ten = HanaUtil.getFiveDp(mContext) * 2;
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }


    /**
     * Static, so it holds no adapter reference. All header filling and listener wiring happens in
     * adapter methods that receive it.
     */
    public static class VHHeader extends RecyclerView.ViewHolder {

        @Bind(R.id.slider)
        SliderLayout imageSlider;
        @Bind(R.id.custom_indicator)
        PagerIndicator imageIndicator;
        @Bind(R.id.availableContainer)
        LinearLayout availableContainer;
        @Bind(R.id.buttonLikeContainer)
        LinearLayout buttonLikeContainer;
        @Bind(R.id.saveIcon)
        ImageView saveIcon;
        @Bind(R.id.saveText)
        TextView saveText;
        @Bind(R.id.productName)
        TextView productNameTextView;
        @Bind(R.id.productPrice)
        TextView priceTextView;
        @Bind(R.id.searchGoogle)
        ImageButton searchGoogleBtn;
        @Bind(R.id.mua)
        ImageButton muaBtn;
        @Bind(R.id.subReddit)
        ImageButton redditBtn;

        /**
         * Set on this holder's first bind. The slider and the retailer container only append, so
         * binding again would add duplicate slides and buttons. A later setProduct therefore does
         * not refresh a header that is already set.
         */
        boolean isSet = false;

        public VHHeader(View headView) {
            super(headView);
            ButterKnife.bind(this, headView);
        }
    }

    /**
     * Inner, not static, because onClick reads the adapter's mProduct and mFirebaseAnalytics.
     */
    public class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.card_view)
        CardView cardView;
        @Bind(R.id.videoTitle)
        TextView videoTitle;
        @Bind(R.id.imageView)
        ImageView thumbnail;
        @Bind(R.id.profile_image)
        ImageView guruThumbnail;
        @Bind(R.id.guruName)
        TextView guruName;

        /**
         * Assigned in onBindViewHolder and read in onClick to get the YouTube id and the title.
         */
        FireVideo video;

        public VHItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        @OnClick(R.id.card_view)
        public void onClick(View view) {
            // onBindViewHolder stores the holder as the card view's tag, so the holder is read
            // back from the clicked view.
            VHItem holder = (VHItem) view.getTag();
            Bundle bundle = new Bundle();
            bundle.putString("youtube_id", holder.video.getYoutubeId());
            bundle.putString("product_id", mProduct.getParseId());
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Open Video From Product");

            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            // VideoDetailActivity receives the video id and title as extras and is started from
            // the clicked view's context.
            Intent intent = new Intent(view.getContext(), VideoDetailActivity.class);
            intent.putExtra("videoId", holder.video.getYoutubeId());
            intent.putExtra("videoTitle", holder.video.getTitle());
            view.getContext().startActivity(intent);
        }
    }

    /**
     * Tests substrings in a fixed order and returns the first match, or -1 when none matches. For
     * example "amazon.co.uk" contains "amazon" and gives logo_amazon. The argument must be
     * non-null.
     */
    private static int findLogoByDomain(String domain) {
        if (domain.contains("sephora")) {
            return R.drawable.logo_sephora;
        } else if (domain.contains("ulta")) {
            return R.drawable.logo_ulta;
        } else if (domain.contains("nordstrom")) {
            return R.drawable.logo_nordstrom;
        } else if (domain.contains("drugstore")) {
            return R.drawable.logo_drugstore;
        } else if (domain.contains("amazon")) {
            return R.drawable.logo_amazon;
        } else {
            return -1;
        }
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Appends one slide scaled CenterInside, so the whole product image stays visible without
     * cropping.
     */
    private void setImageSlider(SliderLayout imageSlider, String url) {
        DefaultSliderView sliderView = new DefaultSliderView(mContext);
        sliderView.image(url).setScaleType(BaseSliderView.ScaleType.CenterInside);
        imageSlider.addSlider(sliderView);
    }

    /**
     * Inserting at index 0 puts the newest video directly under the header. notifyDataSetChanged
     * rebinds every visible row.
     */
    public void addVideo(FireVideo video) {
        videosDataSet.add(0, video);
        this.notifyDataSetChanged();
    }

    /**
     * The notification lets a header that has not yet been filled bind with this product.
     */
    public void setProduct(FireProduct product) {
        mProduct = product;
        this.notifyDataSetChanged();
    }

    /**
     * Only flips the model flag. It neither notifies nor restyles the heart, so a header that is
     * already shown keeps its current icon.
     */
    public void setProductLiked(){
        mProduct.setLikedByUser(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.video_card_large, parent, false);
            holder = new VHItem(view);
        } else if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.product_detail_header, parent, false);
            holder = new VHHeader(view);
        } else {
            // getItemViewType returns only TYPE_HEADER or TYPE_ITEM, so this branch fires only for
            // any other type value.
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    /**
     * Wires the three review search buttons. redditBtn opens a Temptalia search and muaBtn opens a
     * MakeupAlley search, each with the URL-encoded product name. searchGoogleBtn sends the name
     * plus " reviews" to a web search app.
     */
    void setUpClickListeners(VHHeader headerHolder) {

        headerHolder.redditBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("product_id", mProduct.getParseId());
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Open Temptalia");

                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    // UTF-8 form encoding keeps spaces and symbols from breaking the query, so
                    // "Naked Palette" becomes "Naked+Palette".
                    String params = URLEncoder.encode(mProduct.getName(), "utf-8");
                    Uri uriUrl = Uri.parse("http://www.temptalia.com/?s=" + params);
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, uriUrl);
                    // NEW_TASK lets the intent start even when the view's context is not an
                    // activity.
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(browserIntent);
                } catch (UnsupportedEncodingException e) {
                }
            }

        });

        headerHolder.muaBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("product_id", mProduct.getParseId());
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Open MakeupAlley");

                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    String params = URLEncoder.encode(mProduct.getName(), "utf-8");
                    Uri uriUrl = Uri.parse("http://www.makeupalley.com/search.asp?q=" + params);
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, uriUrl);
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(browserIntent);
                } catch (UnsupportedEncodingException e) {
                }

            }
        });
        headerHolder.searchGoogleBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("product_id", mProduct.getParseId());
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Open Google Search");

                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                // ACTION_WEB_SEARCH passes the query to whichever app handles web search. For a
                // product named "Naked Palette" the query is "Naked Palette reviews".
                Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                String term = mProduct.getName() + " reviews";
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(SearchManager.QUERY, term);
                v.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {
        if (holder instanceof VHItem) {
            VHItem itemHolder = (VHItem) holder;

            // getItem shifts the position down by one to skip the header.
            FireVideo video = getItem(listPosition);
            itemHolder.video = video;

            itemHolder.videoTitle.setText(video.getTitle());

            Picasso.with(mContext).load(video.getYoutubeImage())
                    .placeholder(R.drawable.mqdefault)
                    .fit().centerInside().into(itemHolder.thumbnail);

            itemHolder.guruName.setText(video.getAuthorName());

            Picasso.with(mContext).load(video.getAuthorImage()).placeholder(R.drawable.ic_user)
                    .fit().centerInside().into(itemHolder.guruThumbnail);

            // Lets the card view's shared click handler recover this holder and its video.
            itemHolder.cardView.setTag(itemHolder);

        } else if (holder instanceof VHHeader) {
            final VHHeader headerHolder = (VHHeader) holder;
            // Filling happens only on this holder's first bind, guarded by isSet. Later binds
            // leave the header untouched.
            if (listPosition == 0 && !headerHolder.isSet) {
                headerHolder.isSet = true;

                setImageSlider(headerHolder.imageSlider, mProduct.getImage());
                // The indicator is attached after the slide is added, so it reflects the slider's
                // contents.
                headerHolder.imageSlider.setCustomIndicator(headerHolder.imageIndicator);

                // Draws the heart in the product's current state before the toggle listener is
                // wired.
                updateHeartButtonStyle(headerHolder.saveIcon, headerHolder.saveText, mProduct.isLikedByUser());
                initializeHeartButton(headerHolder);

                addRetailersButtons(headerHolder.availableContainer);

                headerHolder.priceTextView.setText(mProduct.getPriceText());
                headerHolder.productNameTextView.setText(mProduct.getName());

                setUpClickListeners(headerHolder);
            }
        }
    }

    /**
     * Liked shows the accent colour, the "saved" text and a red heart. Not liked shows the divider
     * colour, the "save" text and a grey outline. Each drawable gets 60 by 60 px bounds.
     */
    private void updateHeartButtonStyle(ImageView saveIcon, TextView saveText, boolean liked) {
        final int HEART_SIZE = 60;

        if (liked) {
            saveText.setTextColor(mContext.getResources().getColor(R.color.accent));
            saveText.setText(mContext.getResources().getText(R.string.saved));
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_heart_red);
            drawable.setBounds(0, 0, HEART_SIZE, HEART_SIZE);
            saveIcon.setImageDrawable(drawable);
        } else {
            saveText.setTextColor(mContext.getResources().getColor(R.color.divider));
            saveText.setText(mContext.getResources().getText(R.string.save));
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_heart_outline_grey);
            drawable.setBounds(0, 0, HEART_SIZE, HEART_SIZE);
            saveIcon.setImageDrawable(drawable);
        }
    }

    private void initializeHeartButton(final VHHeader holder) {
        holder.buttonLikeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves or deletes the like through UserDao, passing the clicked view and a
                // message string. The local flag flips right after that call returns, and the
                // heart is restyled from the new flag.
                if (!mProduct.isLikedByUser()) {
                    UserDao.saveLikedProduct(mProduct.getParseId(), v, mContext.getString(R.string.product_liked));
                    mProduct.setLikedByUser(true);
                } else {
                    UserDao.deleteLikedProduct(mProduct.getParseId(), v, mContext.getString(R.string.product_disliked));
                    mProduct.setLikedByUser(false);
                }

                updateHeartButtonStyle(holder.saveIcon, holder.saveText, mProduct.isLikedByUser());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty video list still yields one row.
        return videosDataSet.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    private void addRetailersButtons(LinearLayout parent) {

        String url = mProduct.getLink();
        final Uri uriUrl = Uri.parse(url);
        String domain = uriUrl.getHost();

        if (domain.startsWith("www.")) {
            domain = domain.substring(4);
        }

        if (domain.endsWith(".com")) {
            domain = domain.substring(0, domain.length() - 4);
        }

        // Prefer a logo matched by the link's host, fall back to the retailer name
        int resourceIdForDomain = findLogoByDomain(domain);
        int resourceIdForRetailer = findLogoByDomain(mProduct.getRetailerName().toLowerCase());
        // A domain match wins; otherwise the lowercased retailer name is tried. A host of
        // shop.example.com with the retailer "Ulta Beauty" gives "ulta beauty", which contains
        // "ulta" and yields logo_ulta.
        int resourceId = resourceIdForDomain == -1 ? resourceIdForRetailer : resourceIdForDomain;

        // With no logo, a text button shows the retailer name, or the trimmed domain when the name
        // is empty. Its width wraps the text and its height is ten * 7.
        if (resourceId == -1) {
            CustomTextViewThin textButton = new CustomTextViewThin(mContext);
            textButton.setText(mProduct.getRetailerName().isEmpty() ? domain : mProduct.getRetailerName());
            textButton.setTextColor(mContext.getResources().getColor(R.color.accent));
            textButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ten * 7));
            textButton.setPadding(ten,ten,ten,ten);

            addViewToParent(textButton, parent, uriUrl);
        } else {
            ImageButton button = new ImageButton(mContext);
            button.setImageDrawable(ContextCompat.getDrawable(mContext, resourceId));
            button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // A logo button has a fixed size of ten * 12 by ten * 7 px.
            button.setLayoutParams(new LinearLayout.LayoutParams(ten * 12, ten * 7));
            button.setPadding(ten,ten,ten,ten);

            addViewToParent(button, parent, uriUrl);
        }
    }

    /**
     * Gives the button a light background and a click that logs the product id and the link host,
     * then opens the full product link in a browser. NEW_TASK is added because the intent starts
     * from the adapter's context, which need not be an activity.
     */
    private void addViewToParent(View button, LinearLayout parent, final Uri uriUrl) {
        button.setBackgroundColor(mContext.getResources().getColor(R.color.background_light));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("product_id", mProduct.getParseId());
                bundle.putString("product_retailer_host", uriUrl.getHost());
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Go to Retailer");

                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uriUrl);
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(browserIntent);
            }
        });

        button.setPadding(ten,ten,ten,ten);
        button.setClickable(true);

        // Appends rather than replaces, so each call adds another button. The isSet guard keeps it
        // to one call per header holder.
        parent.addView(button);
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Valid only for item positions 1 and up. Position 0 would ask for index -1 and throw.
     */
    private FireVideo getItem(int position) {
        return videosDataSet.get(position - 1);
    }
}
