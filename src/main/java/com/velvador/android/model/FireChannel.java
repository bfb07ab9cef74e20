/*
 * Holds one channel for the Firebase database mapper, which fills it through the no-argument
 * constructor and the setters. toMap lists the fields for a write, and checked only tracks
 * selection inside the app.
 */
package com.velvador.android.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A YouTube channel of a guru, stored under channels and user_channels. The checked flag is local.
 */
public class FireChannel {
    private String channelId;
    private String name;
    private String description;
    private String profileImage;
    /**
     * Has no getter, so only toMap writes it.
     */
    private String updatedAt;
    private boolean checked = false;

    /**
     * Required by Firebase to build the object from a snapshot.
     */
    public FireChannel() {
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The stored fields, without the local checked flag.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("name", name);
        map.put("description", description);
        map.put("profileImage", profileImage);
        map.put("updatedAt", updatedAt);
        return map;
    }
}
