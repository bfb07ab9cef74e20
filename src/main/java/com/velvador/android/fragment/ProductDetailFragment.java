/*
 * Loads a product page through three single reads, each started from the callback of the one
 * before. First the product is read and validated. Then the user's liked ids set the liked flag.
 * Only then is the adapter attached and the newest videos read and filtered to those that tag this
 * product, so the header is complete when it first binds. Nothing is listened to after these
 * reads, so later database changes do not appear.
 */
package com.velvador.android.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.velvador.android.R;
import com.velvador.android.adapter.ProductDetailAdapter;
import com.velvador.android.dao.ProductDao;
import com.velvador.android.dao.UserDao;
import com.velvador.android.dao.VideoDao;
import com.velvador.android.model.FireProduct;
import com.velvador.android.model.FireVideo;

/**
 * Shows one product in a header and, below it, the videos that tag it, newest first.
 */
public class ProductDetailFragment extends Fragment {
    /**
     * The argument key under which newInstance stores the product id.
     */
    private static final String PRODUCT_ID = "product_id";
    /**
     * Only the newest videos are searched for the product.
     */
    private static final int VIDEO_SEARCH_LIMIT = 100;
    /**
     * Read from the arguments in onViewCreated and used by both later callbacks.
     */
    private String productId;
    private RecyclerView recycleList;
    private ProductDetailAdapter mAdapter;

    public static ProductDetailFragment newInstance(String productId) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        Bundle args = new Bundle();
        args.putString(PRODUCT_ID, productId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        productId = getArguments().getString(PRODUCT_ID);
        recycleList = (RecyclerView) view.findViewById(R.id.cardList);
        recycleList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Not attached yet; showProduct attaches it after the product and its liked state are set.
        mAdapter = new ProductDetailAdapter(getActivity());
        ProductDao.getProductRef(productId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                FireProduct product = dataSnapshot.getValue(FireProduct.class);
                // validate also copies the snapshot key into the product id. A missing or invalid
                // product ends the chain, leaving the list without an adapter.
                if (product != null && product.validate(dataSnapshot.getKey())) {
                    mAdapter.setProduct(product);
                    loadLikedState();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * The header binds once the adapter is attached, so the liked state is set before that.
     */
    private void loadLikedState() {
        UserDao.getAllProductIdsLiked().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot idsSnap) {
                // Liked ids are stored as child keys, so only the presence of the key is checked.
                if (idsSnap.hasChild(productId)) {
                    mAdapter.setProductLiked();
                }
                showProduct();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A failed read still shows the product, just as not liked.
                showProduct();
            }
        });
    }

    /**
     * Videos arrive oldest first and addVideo puts each on top, so the newest ends first.
     */
    private void showProduct() {
        recycleList.setAdapter(mAdapter);
        // Filtering happens here in the app: of the 100 newest videos, only those whose products
        // map holds this id are added. With 3 matches the list gets 3 videos; older matching
        // videos are not found.
        VideoDao.getLatestVideo(VIDEO_SEARCH_LIMIT).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    FireVideo video = data.getValue(FireVideo.class);
                    // Videos with no products map are skipped.
                    if (video.getProducts() != null && video.getProducts().containsKey(productId)) {
                        mAdapter.addVideo(video);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }
}
