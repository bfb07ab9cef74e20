/*
 * Searches YouTube channels for the query carried by an ACTION_SEARCH intent and lists the
 * results. onCreate sets up the toolbar and an empty list with its adapter, then starts
 * SearchTask. SearchTask makes a YoutubeDao, runs the search in the background and hands the
 * channels to the adapter back on the main thread.
 */
package com.velvador.android.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.velvador.android.R;
import com.velvador.android.adapter.AddChannelCardAdapter;
import com.velvador.android.dao.YoutubeDao;
import com.velvador.android.model.FireChannel;

import java.util.ArrayList;

/**
 * Lists the YouTube channels that match the search query, each with a button to follow it.
 */
public class SearchChannelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The query extra is also the toolbar title. If it is missing, both the title and the
        // search get null.
        String query = getIntent().getStringExtra(SearchManager.QUERY);
        TextView toolBarTextView = (TextView) findViewById(R.id.toolbar_title);
        toolBarTextView.setText(query);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        RecyclerView recycleList = (RecyclerView) findViewById(R.id.cardList);
        recycleList.setLayoutManager(new LinearLayoutManager(this));
        AddChannelCardAdapter adapter = new AddChannelCardAdapter(AddChannelCardAdapter.State.ADD_CHANNEL, this);
        recycleList.setAdapter(adapter);
        // Any other intent action leaves the list empty.
        if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
            new SearchTask(adapter, this, query).execute();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up only finishes, returning to the screen that opened the search.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static, so it keeps no hidden reference to the activity. Everything it uses is passed to the
     * constructor.
     */
    private static class SearchTask extends AsyncTask<Void, Void, ArrayList<FireChannel>> {
        YoutubeDao youtubeDao;
        Context mContext;
        AddChannelCardAdapter mAdapter;
        String mQuery;

        public SearchTask(AddChannelCardAdapter adapter, Context context, String query) {
            mAdapter = adapter;
            mContext = context;
            mQuery = query;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // YoutubeDao is built on the main thread before the background work starts.
            youtubeDao = new YoutubeDao(mContext);
        }

        @Override
        protected ArrayList<FireChannel> doInBackground(Void... args) {
            // Runs off the main thread, so the network search does not block the UI.
            return youtubeDao.searchChannel(mQuery);
        }

        @Override
        protected void onPostExecute(ArrayList<FireChannel> result) {
            super.onPostExecute(result);
            // Runs back on the main thread, where the adapter may be changed.
            mAdapter.setData(result);
        }
    }
}
