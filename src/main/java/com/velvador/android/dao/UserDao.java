/*
 * Reads and writes the signed-in user's data under users/<uid>. Liked product ids and followed
 * channel ids are stored as keys mapped to true, and a config child records one-time jobs already
 * done. Save and delete methods write or null out a single key, then show a Snackbar message when
 * the write completes. The two one-time jobs read config once, run only when their flag is absent,
 * and set the flag after issuing their writes. Following a channel also copies its details under
 * GuruDao's user_channels so that the id can be resolved later.
 */
package com.velvador.android.dao;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.velvador.android.model.FireChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDao {

    private static final String PRODUCT = "products";
    private static final String CHANNEL = "channels";
    /**
     * Root of all per-user data; each method appends the current user's uid.
     */
    private static DatabaseReference USER_NODE = FirebaseDatabase.getInstance().getReference().child("users");

    /**
     * Marks a product as liked by writing true at users/<uid>/products/<productId>. When nobody is
     * signed in nothing is written and no message appears.
     */
    public static void saveLikedProduct(String productId,
                                        final View view,
                                        final String message) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            String uid = user.getUid();
            USER_NODE
                    .child(uid)
                    .child(PRODUCT)
                    .child(productId)
                    .setValue(true, new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                            // Runs whether or not databaseError is set, so the same message shows
                            // on success and on failure.
                            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Copies the given products into the user's liked products, once per user.
     * @param ids parse product ids
     */
    public static void migratedLikedProducts(final List<String> ids) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            USER_NODE.child(user.getUid())
                    .child("config")
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // startMigrationProduct writes this flag, so its absence means the ids
                            // were never copied for this user.
                            if (!dataSnapshot.hasChild("migratedParseProducts")) {
                                startMigrationProduct(ids);
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
        }
    }

    /**
     * Sends all ids in one updateChildren call, which merges keys into the existing products node
     * instead of replacing it, so earlier likes stay; for example ids [a, b] add products/a=true
     * and products/b=true. Duplicate ids collapse into one map key. The flag is set right after
     * without waiting for the first write to finish.
     */
    private static void startMigrationProduct(List<String> ids) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        String uid = user.getUid();
        Map<String,Object> childUpdates = new HashMap<>();
        for (String id: ids) {
            childUpdates.put(id, true);
        }
        USER_NODE
                .child(uid)
                .child(PRODUCT)
                .updateChildren(childUpdates);
        USER_NODE
                .child(uid)
                .child("config")
                .child("migratedParseProducts")
                .setValue(true);
    }

    /**
     * Writing null removes the key, so the product drops out of the liked ids; the message shows
     * once the removal completes.
     */
    public static void deleteLikedProduct(String productId,
                                          final View view,
                                          final String message) {

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            String uid = user.getUid();
            USER_NODE
                    .child(uid)
                    .child(PRODUCT)
                    .child(productId)
                    .setValue(null, new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Requires a signed-in user, because the uid is read without a null check. A listener on this
     * reference sees each liked product id as a child key.
     */
    public static DatabaseReference getAllProductIdsLiked() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return USER_NODE
                .child(user.getUid())
                .child(PRODUCT);
    }

    /**
     * Has the same precondition as getAllProductIdsLiked; GuruSelectionFragment listens here for
     * followed channel ids.
     */
    public static DatabaseReference getAllChannelIdsLiked() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return USER_NODE
                .child(user.getUid())
                .child(CHANNEL);
    }

    public static void saveLikedChannel(FireChannel channel,
                                        final View view,
                                        final String message) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            String uid = user.getUid();
            // Details are saved first so that readers resolving the id through GuruDao.getGuruRef
            // find them. This write has no completion callback.
            GuruDao.getUserChannels().child(channel.getChannelId()).setValue(channel.toMap());
            USER_NODE
                    .child(uid)
                    .child(CHANNEL)
                    .child(channel.getChannelId())
                    .setValue(true, new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Removes only the followed flag; the channel's details under user_channels stay in place.
     */
    public static void deleteLikedChannel(FireChannel channel,
                                           final View view,
                                          final String message) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            String uid = user.getUid();
            USER_NODE
                    .child(uid)
                    .child(CHANNEL)
                    .child(channel.getChannelId())
                    .setValue(null, new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Follows every channel in the shared channels list, once per user. The addedSuggestedChannel
     * flag is checked first and set after the loop, so later calls stop after the config read.
     */
    public static void saveAllSuggestedChannels() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            final String uid = user.getUid();
            USER_NODE.child(uid)
                    .child("config")
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (!dataSnapshot.hasChild("addedSuggestedChannel")) {
                                GuruDao.getCommonGuru().addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        // Each child is deserialized as a FireChannel, and its
                                        // channelId rather than the snapshot key names the follow
                                        // entry.
                                        for (DataSnapshot s : dataSnapshot.getChildren()) {
                                            FireChannel channel = s.getValue(FireChannel.class);
                                            // Details go under user_channels too, as in
                                            // saveLikedChannel, so the followed ids resolve.
                                            GuruDao.getUserChannels().child(channel.getChannelId()).setValue(channel.toMap());
                                            USER_NODE
                                                    .child(uid)
                                                    .child(CHANNEL)
                                                    .child(channel.getChannelId()).setValue(true);
                                        }
                                        // Set after all writes have been issued, including when
                                        // channels has no children.
                                        USER_NODE
                                                .child(uid)
                                                .child("config")
                                                .child("addedSuggestedChannel")
                                                .setValue(true);
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                        }
                    });
        }
    }


}
