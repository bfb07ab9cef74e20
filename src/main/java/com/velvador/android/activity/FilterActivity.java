/*
 * Shows a checklist of channels loaded once from the database and returns the user's choice to the
 * caller. onCreate splits the comma-separated "FilterState" extra into checkedIds before
 * initializeGuruFilters starts the load, so each arriving FireChannel can be pre-checked when its
 * id is in that list. The filter menu action asks the adapter for the selected channels, joins
 * their ids into a string and returns it under "filters" with RESULT_OK. The home action returns
 * RESULT_CANCELED instead. Both actions log a Firebase analytics select-content event before
 * finishing.
 */
package com.velvador.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.velvador.android.R;
import com.velvador.android.adapter.ChannelMultiSelectionAdapter;
import com.velvador.android.dao.GuruDao;
import com.velvador.android.model.FireChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

public class FilterActivity extends AppCompatActivity {

    /**
     * Replaced in onCreate by the fixed-size list from Arrays.asList, so it is only read with
     * contains and never added to.
     */
    private List<String> checkedIds = new ArrayList<>();
    private RecyclerView recycleList;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolBarTextView = (TextView) findViewById(R.id.toolbar_title);
        toolBarTextView.setText("Filter ");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_black_24dp);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The "FilterState" extra must be present, since split is called on it directly; "a,b"
        // becomes ["a","b"].
        String[] guruIds = getIntent().getStringExtra("FilterState").split(",");
        checkedIds = Arrays.asList(guruIds);
        // Must run after checkedIds is assigned, because the load callback reads checkedIds to set
        // each channel's checked flag.
        initializeGuruFilters();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Attaches an empty adapter first, then fills it once the channel snapshot arrives, so the
     * list appears blank until the read completes.
     */
    private void initializeGuruFilters(){
        final ChannelMultiSelectionAdapter adapter = new ChannelMultiSelectionAdapter(this);
        recycleList = (RecyclerView) findViewById(R.id.cardList);
        recycleList.setHasFixedSize(true);
        recycleList.setLayoutManager(new LinearLayoutManager(this));
        recycleList.setAdapter(adapter);

        // A single-value listener reads the data once and stops, so later database changes do not
        // refresh this screen.
        GuruDao.getCommonGuru().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Iterables.transform is lazy; copying it into an ArrayList runs apply exactly
                // once per child snapshot, in snapshot order.
                ArrayList<FireChannel> list = Lists.newArrayList(Iterables.transform(dataSnapshot.getChildren(), new Function<DataSnapshot, FireChannel>() {
                    @Nullable
                    @Override
                    public FireChannel apply(@Nullable DataSnapshot dataSnapshot) {
                        FireChannel c = dataSnapshot.getValue(FireChannel.class);
                        // A channel is pre-checked only when its id matches one of the ids passed
                        // in, e.g. ids ["a","b"] check channels "a" and "b" and leave the rest
                        // unchecked.
                        c.setChecked(checkedIds.contains(c.getChannelId()));
                        return c;
                    }
                }));
                // If the read is cancelled, setData is never called and the list stays empty.
                adapter.setData(list);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                /* no need to implement */
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_filter:
                // Reuses the launching intent as the result, so its original extras, including
                // "FilterState", travel back alongside "filters".
                Intent filterResult = getIntent();
                filterResult.putExtra("filters", convertSelectedGurusToFilterFormat());
                setResult(RESULT_OK, filterResult);
                finish();
                break;
            case android.R.id.home:
                Intent intent = getIntent();
                // Cancelling sends no "filters" extra, so the caller should keep its previous
                // filter state.
                setResult(RESULT_CANCELED, intent);
                Bundle bundleCancel = new Bundle();
                bundleCancel.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Cancel Guru Filter");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundleCancel);
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Appends a comma after every id, so selected ids "x" and "y" give "x,y," and no selection
     * gives an empty string. It logs one analytics event per selected channel, or a single "all
     * unchecked" event when nothing is selected.
     */
    private String convertSelectedGurusToFilterFormat(){
        StringBuilder filter = new StringBuilder();
        // Reads the list set up in initializeGuruFilters.
        ChannelMultiSelectionAdapter adapter = (ChannelMultiSelectionAdapter)recycleList.getAdapter();
        for(FireChannel g : adapter.getSelectedGurus()){
            filter.append(g.getChannelId());
            Bundle bundleComplete = new Bundle();
            bundleComplete.putString("filter_on_guru_id", g.getChannelId());
            bundleComplete.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Complete Guru Filter");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundleComplete);
            filter.append(",");
        }
        if(adapter.getSelectedGurus().isEmpty()){
            Bundle bundleComplete = new Bundle();
            bundleComplete.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Filter with all unchecked guru");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundleComplete);
        }
        return filter.toString();
    }
}
