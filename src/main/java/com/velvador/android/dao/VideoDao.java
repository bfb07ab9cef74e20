/*
 * Builds Firebase queries over the parse_video node: the newest videos, a single video by id, and
 * the videos of one author channel.
 */
package com.velvador.android.dao;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

public class VideoDao {

    private static final String VIDEO_NODE = "parse_video";
    private static final DatabaseReference VIDEO_REF = FirebaseDatabase.getInstance().getReference().child(VIDEO_NODE);

    /**
     * limitToLast on createdAt ordering keeps the newest limit videos, in ascending createdAt
     * order.
     */
    public static Query getLatestVideo(int limit) {
        return VIDEO_REF
                .orderByChild("createdAt")
                .limitToLast(limit);
    }

    public static DatabaseReference getVideoRef(String id) {
        return VIDEO_REF.child(id);
    }

    /**
     * Matches only videos whose authorChannelId equals channelId exactly; with no match the query
     * yields no children.
     */
    public static Query getVideoByChannel(String channelId) {
        return VIDEO_REF
                .orderByChild("authorChannelId")
                .equalTo(channelId);
    }
}
