/*
 * Shows a list of products loaded from Firebase, choosing its layout, empty-state text and data
 * query from the ProductSource passed to newInstance. onCreate reads the arguments, onViewCreated
 * builds the RecyclerView and adapter and calls refreshViewFire. That method first reads the
 * user's liked product ids, then hands them to the loader chosen by refreshViewForEachState, which
 * adds each valid product to the adapter and marks whether it is liked. Only the SUGGESTED source
 * gets a refine button, which opens FilterActivity, and a row of category radio buttons; both feed
 * filterState into the adapter's Filter. Listeners the video loader keeps attached are stored in
 * productListeners and removed in onDestroyView.
 */
package com.velvador.android.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.velvador.android.R;
import com.velvador.android.activity.FilterActivity;
import com.velvador.android.activity.ProductDetailActivity;
import com.velvador.android.adapter.FireProductListAdapter;
import com.velvador.android.common.Callbacks;
import com.velvador.android.common.FilterState;
import com.velvador.android.common.FilterTag;
import com.velvador.android.common.HanaUtil;
import com.velvador.android.common.SpacesItemDecoration;
import com.velvador.android.dao.ProductDao;
import com.velvador.android.dao.UserDao;
import com.velvador.android.dao.VideoDao;
import com.velvador.android.model.FireProduct;
import com.velvador.android.model.FireVideo;
import com.velvador.android.model.ProductSource;
import com.velvador.android.util.CustomRadioButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductListFragment extends Fragment implements Callbacks.ProductClickedCallback {
    private static final int FILTER_ICON_SIZE = 100;
    private static final int FILTER_ACTIVITY_CODE = 1;
    private static final int PRODUCT_DETAIL_ACTIVITY_CODE = 2;
    /**
     * These six fields are filled by the generated view binder during ButterKnife.bind in
     * onViewCreated, so they are only usable after that call.
     */
    @Bind(R.id.productList) RecyclerView recycleList;
    @Bind(R.id.progressBar) ProgressBar spinner;
    @Bind(R.id.empty_view) LinearLayout emptyMessage;
    @Bind(R.id.empty_message) TextView emptyMessageText;
    @Bind(R.id.refineButton) Button refineButton;
    @Bind(R.id.radio_group) RadioGroup radioGroup;
    /**
     * Read from the "key" argument in onCreate; it picks the layout manager, empty message,
     * adapter flags and which loader runs.
     */
    private ProductSource source;
    /**
     * Only the VIDEO and VIDEO_HORIZONTAL loaders use it, as the key for VideoDao.getVideoRef.
     */
    private String youtubeId;
    /**
     * Holds both the guru filter string set from FilterActivity and the type filter set by the
     * radio buttons; it outlives view recreation because it lives on the fragment, not the view.
     */
    private FilterState filterState = new FilterState();
    private FireProductListAdapter mFireAdapter;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * The video's product listeners stay attached until onDestroyView removes them.
     */
    private final Map<DatabaseReference, ValueEventListener> productListeners = new HashMap<>();

    /**
     * The arguments go into a Bundle rather than fields so that onCreate can read them back when
     * the system recreates the fragment.
     */
    public static ProductListFragment newInstance(ProductSource arg, String youtubeId) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putSerializable("key", arg);
        args.putString("youtubeId", youtubeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onProductClicked(String productId) {
        // Logs a select-content event tagged with the product id and this list's source before
        // opening the detail screen for a result, so onActivityResult can refresh the rows
        // afterwards.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString("product_id", productId);
        bundle.putString("click_source", source.toString());
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Open Product Detail");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        intent.putExtra("product_id", productId);
        startActivityForResult(intent, PRODUCT_DETAIL_ACTIVITY_CODE);
    }

    public ProductListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, source stays null and youtubeId stays null.
        if (getArguments() != null) {
            source = (ProductSource) getArguments().getSerializable("key");
            youtubeId = getArguments().getString("youtubeId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        spinner.setVisibility(View.VISIBLE);
        // Spacing of 18 between items is applied through SpacesItemDecoration for every source.
        recycleList.addItemDecoration(new SpacesItemDecoration(18));
        recycleList.setHasFixedSize(true);
        recycleList.setItemAnimator(new DefaultItemAnimator());
        if (source == ProductSource.VIDEO_HORIZONTAL) {
            // With wrap-content width, the strip only takes the space its items need.
            recycleList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recycleList.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else {
            // Every source other than VIDEO_HORIZONTAL uses a two-column grid.
            recycleList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        }
        switch (source) {
            case LIKED:
                emptyMessageText.setText(getString(R.string.empty_message_favorite));
                break;
            case VIDEO:
            case VIDEO_HORIZONTAL:
                emptyMessageText.setText(getString(R.string.empty_message_video));
                break;
            default:
                emptyMessageText.setText(getString(R.string.empty_message_general));
                break;
        }
        // The second flag is true only for SUGGESTED and the third only for VIDEO, so
        // VIDEO_HORIZONTAL passes false for both.
        mFireAdapter = new FireProductListAdapter(getActivity().getApplicationContext(),
                source == ProductSource.SUGGESTED, source == ProductSource.VIDEO, this);
        recycleList.setAdapter(mFireAdapter);
        refreshViewFire();
        // Only the whole-data onChanged event toggles the empty view; the item-range callbacks of
        // AdapterDataObserver keep their empty defaults.
        recycleList.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (recycleList.getAdapter().getItemCount() == 0) {
                    emptyMessage.setVisibility(View.VISIBLE);
                } else {
                    emptyMessage.setVisibility(View.GONE);
                }
            }
        });

        // The refine button and the category radio row are set up only for the suggested list.
        if (source == ProductSource.SUGGESTED) {
            refineButton.setVisibility(View.VISIBLE);
            refineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), FilterActivity.class);
                    // The current guru id string is sent so FilterActivity can start from the
                    // active selection.
                    intent.putExtra("FilterState", filterState.getGuruIds());
                    startActivityForResult(intent, FILTER_ACTIVITY_CODE);
                }
            });
            updateRefineButtonStyle();
            // The map from each FilterTag to its button id lets the stored type filter be shown as
            // checked; a tag missing from the map leaves the group as createRadioButtons set it.
            Map<FilterTag, Integer> idMap = createRadioButtons(view);
            if (idMap.containsKey(filterState.getTypeFilter())) {
                radioGroup.check(idMap.get(filterState.getTypeFilter()));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == FILTER_ACTIVITY_CODE) && (resultCode == Activity.RESULT_OK)) {
            String filters = data.getStringExtra("filters");
            // The list is re-filtered only when the returned guru string differs from the stored
            // one, so confirming an unchanged selection does no work.
            if (!filters.equals(filterState.getGuruIds())) {
                filterState.updateGuruFilter(filters);
                updateRefineButtonStyle();
                updateFilters();
            }
        }
        if ((requestCode == PRODUCT_DETAIL_ACTIVITY_CODE) && (resultCode == Activity.RESULT_OK)) {
            // This only redraws the rows from the adapter's current items; nothing is reloaded
            // from the database.
            updateItem();
        }
    }

    private void updateRefineButtonStyle() {
        // Any non-empty guru id string selects the accent colors and the coloured mixer icon;
        // otherwise the light background, divider-colored text and grey icon are used.
        if (!filterState.getGuruIds().equals("")) {
            refineButton.setBackgroundColor(getResources().getColor(R.color.accent));
            refineButton.setTextColor(getResources().getColor(R.color.background_light));
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_setting_mixer);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to a 100
            // by 100 pixel square first.
            drawable.setBounds(0, 0, FILTER_ICON_SIZE, FILTER_ICON_SIZE);
            refineButton.setCompoundDrawables(null, drawable, null, null);
        } else {
            refineButton.setBackgroundColor(getResources().getColor(R.color.background_light));
            refineButton.setTextColor(getResources().getColor(R.color.divider));
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_setting_mixer_grey);
            drawable.setBounds(0, 0, FILTER_ICON_SIZE, FILTER_ICON_SIZE);
            refineButton.setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * The FilterTag comes from the tag set on the button in createRadioButtons; the click is
     * logged, stored in filterState and then applied to the adapter.
     */
    private void filterByType(View v) {
        Button button = (Button) v;
        FilterTag tag = (FilterTag) button.getTag();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString("filter_type", tag.getName());
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Click on Product Category Filter");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        filterState.updateTypeFilter(tag);
        updateFilters();
    }

    /**
     * Does nothing until onViewCreated has created the adapter; otherwise it passes the constraint
     * string built from both filters to the adapter's Filter.
     */
    private void updateFilters() {
        if (mFireAdapter != null)
            mFireAdapter.getFilter().filter(filterState.formatToConstrains());
    }

    private void updateItem(){
        if(recycleList.getAdapter() != null){
            recycleList.getAdapter().notifyDataSetChanged();
        }
    }
    /**
     * Handles one product read: it decodes the snapshot, optionally overrides its color and sets
     * its liked flag before adding it to the adapter.
     */
    class ProductValueEventListener implements ValueEventListener {
        boolean mUserInfoNeeded;
        boolean mColorNeeded;
        String mColor;
        List<String> mIds;

        /**
         * The id list is stored as the same list object that refreshViewFire filled, and is only
         * read here when userInfoNeeded is true.
         */
        public ProductValueEventListener(boolean userInfoNeeded, List<String> idsOfLikedProduct, boolean colorNeeded, String color) {
            mUserInfoNeeded = userInfoNeeded;
            mColorNeeded = colorNeeded;
            mColor = color;
            mIds = idsOfLikedProduct;
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            FireProduct product = dataSnapshot.getValue(FireProduct.class);
            // A snapshot that decodes to null or fails validate against its key is skipped, so the
            // spinner stays until a valid product arrives or a read is cancelled.
            if(product != null && product.validate(dataSnapshot.getKey())) {
                if (mColorNeeded) {
                    product.setColor(mColor);
                }
                if (mUserInfoNeeded) {
                    // For example, with liked ids [a, b], a product whose parse id is b is marked
                    // liked and one with c is not.
                    product.setLikedByUser(mIds.contains(product.getParseId()));
                } else {
                    // Loaded from the user's liked list, so it is liked by definition
                    product.setLikedByUser(true);
                }
                mFireAdapter.addItem(product);
                // The spinner is hidden as soon as the first valid product is added, while other
                // reads may still be pending.
                spinner.setVisibility(View.GONE);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            spinner.setVisibility(View.GONE);
            // Redraws the rows, which shows the empty state when no product arrived.
            updateItem();
        }
    }

    /**
     * Dispatches to the loader for the current source; a source that matches no case loads
     * nothing.
     */
    private void refreshViewForEachState(List<String> idsOfLikedProducts) {
        switch (source) {
            case LIKED:
                // With no liked ids, an empty list is set right away, since no product read would
                // ever arrive to hide the spinner.
                if (idsOfLikedProducts.size() == 0) {
                    spinner.setVisibility(View.GONE);
                    mFireAdapter.setData(new ArrayList<FireProduct>());
                } else {
                    for (String id : idsOfLikedProducts) {
                        // One single-value read per liked id; the false userInfoNeeded flag marks
                        // every product from this list as liked.
                        ProductDao.getProductRef(id).addListenerForSingleValueEvent(new ProductValueEventListener(false, idsOfLikedProducts,false,""));
                    }
                }
                break;
            case VIDEO:
            case VIDEO_HORIZONTAL:
                videoProducts(idsOfLikedProducts);
                break;
            case LATEST_PRODUCT:
                latestProducts(idsOfLikedProducts);
                break;
            case SUGGESTED:
                suggestedProducts(idsOfLikedProducts);
                break;
        }
    }

    /**
     * The liked ids are the child keys under the user's liked node, gathered before any product is
     * loaded so each loader can mark liked items.
     */
    private void refreshViewFire() {
        final List<String> idsOfLikedProducts = new ArrayList<>();
        UserDao.getAllProductIdsLiked().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot idsSnap) {
                for (DataSnapshot id : idsSnap.getChildren()) {
                    idsOfLikedProducts.add(id.getKey());
                }
                refreshViewForEachState(idsOfLikedProducts);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a cancelled read the loaders still run with whatever ids were gathered, so
                // products still load, just without liked marks, and LIKED shows its empty state.
                refreshViewForEachState(idsOfLikedProducts);
            }
        });
    }

    private void videoProducts(final List<String> idsOfLikedProducts) {
        VideoDao.getVideoRef(youtubeId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                FireVideo video = dataSnapshot.getValue(FireVideo.class);
                // A missing video, a null product map or an empty one all end in an empty list
                // with the spinner hidden.
                if (video == null || video.getProducts() == null || video.getProducts().keySet().size() == 0) {
                    spinner.setVisibility(View.GONE);
                    mFireAdapter.setData(new ArrayList<FireProduct>());
                    return;
                }
                for (String productId : video.getProducts().keySet()) {
                    // addValueEventListener stays attached until onDestroyView, so every later
                    // change to a product runs onDataChange again and calls addItem again.
                    DatabaseReference productRef = ProductDao.getProductRef(productId);
                    // The value stored under each product id in the video's product map is passed
                    // on as the color that overrides the product's own.
                    productListeners.put(productRef, productRef.addValueEventListener(new ProductValueEventListener(true, idsOfLikedProducts,true,video.getProducts().get(productId))));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                spinner.setVisibility(View.GONE);
                mFireAdapter.setData(new ArrayList<FireProduct>());
            }
        });
    }

    private void latestProducts(final List<String> idsOfLikedProducts) {
        // Reads up to 50 of the latest products once and adds each valid one, marking it liked
        // when its parse id is in the user's list.
        ProductDao.getLatestProduct(50).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    FireProduct product = snapshot.getValue(FireProduct.class);
                    if(product != null && product.validate(snapshot.getKey())) {
                        product.setLikedByUser(idsOfLikedProducts.contains(product.getParseId()));
                        mFireAdapter.addItem(product);
                        spinner.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                spinner.setVisibility(View.GONE);
                mFireAdapter.setData(new ArrayList<FireProduct>());
            }
        });
    }

    private void suggestedProducts(final List<String> idsOfLikedProducts) {
        ProductDao.getSuggestedProduct().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    FireProduct product = snapshot.getValue(FireProduct.class);
                    if(product != null && product.validate(snapshot.getKey())) {
                        product.setLikedByUser(idsOfLikedProducts.contains(product.getParseId()));
                        mFireAdapter.addItem(product);
                        spinner.setVisibility(View.GONE);
                    }
                }
                // Runs after all suggested products are added, so a filter already held in
                // filterState applies to the fresh list.
                updateFilters();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                spinner.setVisibility(View.GONE);
                mFireAdapter.setData(new ArrayList<FireProduct>());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the persistent video listeners need removing; single-value listeners detach
        // themselves after their one callback. Clearing the map lets a later view start empty.
        for (Map.Entry<DatabaseReference, ValueEventListener> entry : productListeners.entrySet()) {
            entry.getKey().removeEventListener(entry.getValue());
        }
        productListeners.clear();
    }

    /**
     * Builds one radio button and a one-pixel divider per FilterTag, in enum order, inside the
     * bound radio group, and returns each tag mapped to its button's id.
     */
    private Map<FilterTag, Integer> createRadioButtons(View v) {
        Map<FilterTag, Integer> idMap = new HashMap<>();
        RadioGroup group = ButterKnife.findById(v, R.id.radio_group);
        FilterTag[] filterList = FilterTag.values();
        int allBtnId = 0;
        for (int i = 0; i < filterList.length; i++) {
            FilterTag t = filterList[i];
            Drawable logoDrawable = ContextCompat.getDrawable(getActivity(), t.getDrawableId());
            Drawable tintableDrawable = DrawableCompat.wrap(logoDrawable);
            // The same color selector tints the icon and, below, the text, so both change together
            // with the button's checked state.
            DrawableCompat.setTintList(tintableDrawable, getResources().getColorStateList(R.color.color_selector));
            DrawableCompat.setTintMode(tintableDrawable, PorterDuff.Mode.SRC_IN);
            tintableDrawable.setBounds(0, 0, FILTER_ICON_SIZE, FILTER_ICON_SIZE);
            CustomRadioButton btn = new CustomRadioButton(getActivity());
            btn.setText(t.getName());
            btn.setTextColor(getResources().getColorStateList(R.color.color_selector));
            btn.setCompoundDrawables(null, tintableDrawable, null, null);
            btn.setBackgroundColor(Color.TRANSPARENT);
            // An empty StateListDrawable draws nothing, which hides the default radio circle and
            // leaves only the icon and label.
            btn.setButtonDrawable(new StateListDrawable());
            int px = HanaUtil.getFiveDp(getActivity());
            // Horizontal padding is five times the vertical: if getFiveDp returns 10, the button
            // gets 50 left and right and 10 top and bottom.
            btn.setPadding(px * 5, px, px * 5, px);
            btn.setGravity(Gravity.CENTER);
            btn.setTag(t);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterByType(v);
                }
            });
            group.addView(btn);
            // The id is read only after addView, so the map records whatever id the button holds
            // once it is in the group.
            idMap.put(t, btn.getId());

            View divider = new View(getActivity());
            divider.setLayoutParams(new RadioGroup.LayoutParams(1, RadioGroup.LayoutParams.MATCH_PARENT));
            divider.setBackgroundColor(getResources().getColor(R.color.divider));
            group.addView(divider);
        }
        group.check(allBtnId);
        return idMap;
    }
}
