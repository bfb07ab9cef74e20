/*
 * Shows the channels the signed-in user follows as cards and offers a button that opens a channel
 * search. onViewCreated builds the list, then attaches a child listener to the user's followed
 * channel ids from UserDao. Each added or removed id is resolved to its details with a one-time
 * read through GuruDao.getGuruRef, and the adapter gains or loses that channel. The listener and
 * the reference it was added to are kept in fields, so cleanup can detach it before attaching a
 * new one and when the fragment is destroyed.
 */
package com.velvador.android.fragment;

import android.app.Fragment;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.velvador.android.R;
import com.velvador.android.activity.SearchChannelActivity;
import com.velvador.android.adapter.AddChannelCardAdapter;
import com.velvador.android.dao.GuruDao;
import com.velvador.android.dao.UserDao;
import com.velvador.android.model.FireChannel;

public class GuruSelectionFragment extends Fragment {
    private AddChannelCardAdapter mAdapter;
    /**
     * Preset query passed to SearchChannelActivity as the search intent's QUERY extra.
     */
    private static final String YOUTUBE_SEARCH_TERM = "makeup tutorial";
    /**
     * Handle returned by addChildEventListener; it stays null until the first onViewCreated.
     */
    private ChildEventListener mlistener;
    private DatabaseReference mChannelIdsRef;


    /**
     * setRetainInstance(true) keeps this instance across configuration changes, so onViewCreated
     * can run again on the same object while the earlier listener is still attached.
     */
    public static GuruSelectionFragment newInstance() {
        GuruSelectionFragment fragment = new GuruSelectionFragment();
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // The listener is detached from the path it was added to, even after a sign-out.
        super.onDestroy();
        cleanup();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.guru_list_with_search, container, false);
    }

    /**
     * removeEventListener targets the same user path the listener was added to in onViewCreated.
     */
    public void cleanup() {
        // The guard covers a destroy that happens before any view was created, when both fields
        // are still null.
        if (mlistener != null) {
            mChannelIdsRef.removeEventListener(mlistener);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.searchChannel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchIntent = new Intent(getActivity(), SearchChannelActivity.class);
                searchIntent.setAction(Intent.ACTION_SEARCH);
                searchIntent.putExtra(SearchManager.QUERY, YOUTUBE_SEARCH_TERM);
                startActivity(searchIntent);
            }
        });
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.cardList);
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter is made for each view, so the list starts empty and is refilled by the
        // listener's initial onChildAdded calls.
        mAdapter = new AddChannelCardAdapter(AddChannelCardAdapter.State.REMOVE_CHANNEL, getActivity());
        recycler.setAdapter(mAdapter);
        // Detaches the listener left by an earlier view of this retained fragment; otherwise both
        // listeners would add each id to the new mAdapter, which would show it twice.
        cleanup();
        // Needs a signed-in user. The reference is stored so that cleanup removes the listener
        // from this same path.
        mChannelIdsRef = UserDao.getAllChannelIdsLiked();
        mlistener = mChannelIdsRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                GuruDao.getGuruRef(dataSnapshot.getKey())
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot channelSnap) {
                                FireChannel channel = channelSnap.getValue(FireChannel.class);
                                if (channel != null) {
                                    mAdapter.addItem(0, channel);
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                // On unfollow the details are read again to build a FireChannel for removeItem;
                // they are still stored because deleteLikedChannel removes only the followed flag.
                GuruDao.getGuruRef(dataSnapshot.getKey())
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot channelSnap) {
                                FireChannel channel = channelSnap.getValue(FireChannel.class);
                                if (channel != null) {
                                    mAdapter.removeItem(channel);
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }
}
