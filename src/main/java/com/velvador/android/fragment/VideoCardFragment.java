/*
 * Shows a vertical list of video cards in one of two modes held in state. In GURU_VIDEOS mode, set
 * when arguments are present, a background YoutubeTask fetches the channel's videos, then a
 * Firebase read marks those already stored for that channel as tagged before the whole list is
 * handed to the adapter. In MORE_VIDEOS mode the latest 15 videos are read once from Firebase and
 * added one by one. Both factories set setRetainInstance(true), so the instance and its state
 * survive configuration changes.
 */
package com.velvador.android.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.velvador.android.R;
import com.velvador.android.adapter.VideoCardListAdapter;
import com.velvador.android.dao.VideoDao;
import com.velvador.android.dao.YoutubeDao;
import com.velvador.android.model.FireVideo;

import java.util.ArrayList;

public class VideoCardFragment extends Fragment {
    private RecyclerView recycleList;
    private static final String GURU_ID = "id";
    private static final String GURU_NAME = "name";
    private static final int LATEST_VIDEO_COUNT = 15;


    private String guruId;
    private String guruName;
    /**
     * Only the factories set it, and setRetainInstance keeps it across activity recreation. Only
     * newInstance gives arguments, so onCreate restores GURU_VIDEOS from them after the process was
     * killed.
     */
    private FragmentState state = FragmentState.MORE_VIDEOS;

    public void setState(FragmentState state) {
        this.state = state;
    }


    /**
     * No arguments are set, so onCreate leaves the MORE_VIDEOS state assigned here and guruId
     * stays null.
     */
    public static VideoCardFragment newMoreVideosInstance() {
        VideoCardFragment fragment = new VideoCardFragment();
        fragment.setRetainInstance(true);
        fragment.setState(FragmentState.MORE_VIDEOS);
        return fragment;
    }

    public static VideoCardFragment newInstance(String id, String name) {
        VideoCardFragment fragment = new VideoCardFragment();
        Bundle args = new Bundle();
        args.putString(GURU_NAME, name);
        args.putString(GURU_ID, id);
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        fragment.setState(FragmentState.GURU_VIDEOS);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guru arguments mean GURU_VIDEOS mode. In MORE_VIDEOS mode, guruId and guruName stay null.
        if (getArguments() != null) {
            state = FragmentState.GURU_VIDEOS;
            guruName = getArguments().getString(GURU_NAME);
            guruId = getArguments().getString(GURU_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recycleList = (RecyclerView) view.findViewById(R.id.cardList);
        recycleList.setHasFixedSize(true);
        recycleList.setItemAnimator(new DefaultItemAnimator());
        recycleList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter's flag is true only in GURU_VIDEOS mode, matching which loader runs below.
        final VideoCardListAdapter adapter = new VideoCardListAdapter(getActivity(), state == FragmentState.GURU_VIDEOS);
        recycleList.setAdapter(adapter);
        if (state == FragmentState.GURU_VIDEOS) {
            // The id stored under GURU_ID is used as the YouTube channel id for both the search
            // and the tagged-video lookup.
            new YoutubeTask(adapter, view.getContext(), guruId).execute();
        } else {
            VideoDao.getLatestVideo(LATEST_VIDEO_COUNT).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Each child of the latest-videos query is added in the order the snapshot
                    // returns it.
                    for (DataSnapshot data : dataSnapshot.getChildren()) {
                        FireVideo video = data.getValue(FireVideo.class);
                        adapter.addItem(video);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        }

    }

    /**
     * Runs searchVideoInChannel off the main thread; onPreExecute and onPostExecute run on the
     * main thread, so the dao is built there and the adapter is updated there.
     */
    private class YoutubeTask extends AsyncTask<Void, Void, ArrayList<FireVideo>> {
        YoutubeDao youtubeDao;
        Context mContext;
        VideoCardListAdapter mAdapter;
        String mChannelId;

        public YoutubeTask(VideoCardListAdapter adapter, Context context, String channelId) {
            mContext = context;
            mAdapter = adapter;
            mChannelId = channelId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            youtubeDao = new YoutubeDao(mContext);
        }

        @Override
        protected ArrayList<FireVideo> doInBackground(Void... args) {
            return youtubeDao.searchVideoInChannel(mChannelId);
        }

        @Override
        protected void onPostExecute(final ArrayList<FireVideo> result) {
            super.onPostExecute(result);
            // Mark channel videos that already have products tagged
            VideoDao.getVideoByChannel(mChannelId).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    for (FireVideo v : result) {
                        // A video counts as tagged when the channel's node has a child keyed by
                        // its YouTube id; for example, with children x and y, only videos x and y
                        // get setTagged(true).
                        if (dataSnapshot.hasChild(v.getYoutubeId()))
                            v.setTagged(true);
                    }
                    mAdapter.setData(result);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // If the lookup is cancelled, the search results are still shown, just without
                    // any tagged marks.
                    mAdapter.setData(result);
                }
            });
        }
    }

}
