/*
 * Shows the latest five products and four videos in fixed slots, each of which opens its detail
 * screen when tapped, plus links to the full lists. onViewCreated binds the views, then starts two
 * one-shot Firebase queries whose listeners fill the slots when data arrives. A slot set is filled
 * only when exactly the requested count comes back. Each tap on an item logs a select_content
 * analytics event before starting an activity. onDestroyView unbinds, which nulls the bound
 * fields.
 */
package com.velvador.android.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.common.collect.Lists;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.velvador.android.R;
import com.velvador.android.activity.MoreProductsActivity;
import com.velvador.android.activity.MoreVideosActivity;
import com.velvador.android.activity.ProductDetailActivity;
import com.velvador.android.activity.VideoDetailActivity;
import com.velvador.android.common.BlogXmlParser;
import com.velvador.android.common.Callbacks;
import com.velvador.android.dao.ProductDao;
import com.velvador.android.dao.VideoDao;
import com.velvador.android.model.FireProduct;
import com.velvador.android.model.FireVideo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LatestTrendFragment extends Fragment implements Callbacks.VideoClickedCallBack, Callbacks.ProductClickedCallback {
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Because the instance is retained across configuration changes, only the view is rebuilt, and
     * onViewCreated runs again and repeats both queries.
     */
    public static LatestTrendFragment newInstance() {
        LatestTrendFragment fragment = new LatestTrendFragment();
        fragment.setRetainInstance(true);
        return fragment;
    }

    /**
     * These fields are set by ButterKnife.bind in onViewCreated and nulled in onDestroyView, so
     * they are null outside that span.
     */
    @Bind(R.id.moreProducts)
    TextView moreProducts;
    @Bind(R.id.moreVideos)
    TextView moreVideos;

    @Bind(R.id.p1)
    ImageView p1;
    @Bind(R.id.p2)
    ImageView p2;
    @Bind(R.id.p3)
    ImageView p3;
    @Bind(R.id.p4)
    ImageView p4;
    @Bind(R.id.p5)
    ImageView p5;

    /**
     * v1 to v4 are item containers that BlogXmlParser.staticBuildVideoView fills with a video's
     * title, images and author.
     */
    @Bind(R.id.v1)
    View v1;
    @Bind(R.id.v2)
    View v2;
    @Bind(R.id.v3)
    View v3;
    @Bind(R.id.v4)
    View v4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_latest_trend, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first, because both setup methods copy the bound fields into lists;
        // called earlier, those lists would hold nulls.
        ButterKnife.bind(this, view);

        setProductsView();
        // The fragment passes itself as the callback, so taps on video items reach onVideoClicked.
        setVideosView(this);
    }

    private void setProductsView() {
        // The list order maps the i-th child of the query result to p1 through p5 in turn.
        final List<ImageView> buttons = Lists.newArrayList(p1, p2, p3, p4, p5);
        // A single-value listener fires once, so later database changes do not refresh the slots.
        Query queryRef = ProductDao.getLatestProduct(5);
        queryRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {
                // The slots are filled only if exactly five products come back; with three, for
                // example, no image is loaded and no product click listener is set. The check also
                // keeps i within 0 to 4 for the five-entry list.
                if (dataSnapshot.getChildrenCount() == 5) {
                    int i = 0;
                    for (DataSnapshot dsp : dataSnapshot.getChildren()) {
                        // product is final so that each slot's click listener captures its own
                        // product and opens that id.
                        final FireProduct product = dsp.getValue(FireProduct.class);

                        // The button's own context, as the fragment may be detached by now.
                        Picasso.with(buttons.get(i).getContext())
                                .load(product.getImage())
                                .placeholder(R.drawable.ic_foundation)
                                .fit()
                                .centerInside()
                                .noFade()
                                .into(buttons.get(i));

                        buttons.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.d("Click Product", "id: " + product.getParseId());
                                onProductClicked(product.getParseId());
                            }
                        });
                        i++;
                    }
                }
            }

            // Query errors are ignored, leaving the slots as the layout defines them.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        // This listener is set at once, independent of whether the query succeeds.
        moreProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MoreProductsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * callBack is handed to each built video view and receives the tapped video's YouTube id.
     */
    private void setVideosView(final Callbacks.VideoClickedCallBack callBack) {
        final List<View> views = Lists.newArrayList(v1, v2, v3, v4);
        Query queryRef = VideoDao.getLatestVideo(4);
        queryRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {
                // The same exact-count rule applies here: the videos are shown only when four
                // arrive, matching the four containers.
                if (dataSnapshot.getChildrenCount() == 4) {
                    int i = 0;
                    for (DataSnapshot dsp : dataSnapshot.getChildren()) {
                        final FireVideo video = dsp.getValue(FireVideo.class);

                        BlogXmlParser.staticBuildVideoView(views.get(i), video.getTitle(),
                                video.getYoutubeImage(), video.getAuthorImage(), video.getAuthorName(),
                                video.getYoutubeId(), views.get(i).getContext(), callBack);
                        i++;
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        moreVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MoreVideosActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Logs the tap with the product id, then opens ProductDetailActivity with the id under the
     * "product_id" extra.
     */
    @Override
    public void onProductClicked(String id) {
        // The analytics instance is fetched again on every tap, so the field only holds the most
        // recent one.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString("product_id", id);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Open Product From Latest Trend");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        intent.putExtra("product_id", id);
        startActivity(intent);
    }

    /**
     * Logs the tap with the YouTube id, then opens VideoDetailActivity with the id and a fixed
     * title of "Video".
     */
    @Override
    public void onVideoClicked(String id) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString("youtube_id", id);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Open Video From Latest Trend");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
        intent.putExtra("videoId", id);
        intent.putExtra("videoTitle", "Video");
        getActivity().startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the fields, but the lists already captured by pending query listeners
        // still refer to the old views.
        ButterKnife.unbind(this);
    }
}
