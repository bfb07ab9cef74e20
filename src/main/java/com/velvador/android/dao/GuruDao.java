/*
 * Builds Firebase Realtime Database references for channel data: per-channel details stored under
 * user_channels keyed by channel id, and a shared list stored under channels.
 */
package com.velvador.android.dao;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

public class GuruDao {
    public static final String USER_CHANNEL = "user_channels";
    private static final String COMMON_CHANNEL = "channels";
    private static final DatabaseReference REF = FirebaseDatabase.getInstance().getReference();

    public static DatabaseReference getUserChannels() {
        return REF.child(USER_CHANNEL);
    }

    public static Query getCommonGuru() {
        return REF.child(COMMON_CHANNEL);
    }

    /**
     * Points at the stored details of one channel; UserDao writes them here before it marks a
     * channel as followed.
     */
    public static Query getGuruRef(String channelId) {
        return REF.child(USER_CHANNEL).child(channelId);
    }
}
