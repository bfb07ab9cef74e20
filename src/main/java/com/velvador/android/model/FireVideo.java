/*
 * Filled by the Firebase mapper, and adds two values for display: a thumbnail URL built from the
 * YouTube id and a relative date built from createdAt. The products map links the video to the
 * products it tags and is read when videos are filtered by product.
 */
package com.velvador.android.model;

import com.velvador.android.common.HanaUtil;

import java.util.Map;

/**
 * A video as stored under parse_video, keyed by its YouTube id. The tagged flag is local.
 */
public class FireVideo {
    private String youtubeId;
    private String title;
    private String authorName;
    private String authorImage;
    private String createdAt;
    /**
     * Stays null when the stored video has no products, so readers check it for null.
     */
    private Map<String, String> products;
    private boolean tagged = false;

    /**
     * Required by Firebase to build the object from a snapshot.
     */
    public FireVideo() {
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public void setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The thumbnail URL, made from the YouTube id as FakeData.imgUrls are.
     */
    public String getYoutubeImage() {
        return "https://img.youtube.com/vi/" + youtubeId + "/mqdefault.jpg";
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorImage() {
        return authorImage;
    }

    public void setAuthorImage(String authorImage) {
        this.authorImage = authorImage;
    }

    /**
     * In HanaUtil's date format.
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAtText() {
        // For example, 0 days gives "Today", 1 gives "1 day ago" and 5 gives "5 days ago".
        long days = HanaUtil.daysFromToday(createdAt);
        if (days == 0) {
            return "Today";
        }
        return days == 1 ? "1 day ago" : days + " days ago";
    }

    /**
     * Product id mapped to the color used in the video, "" for none.
     */
    public Map<String, String> getProducts() {
        return products;
    }

    public void setProducts(Map<String, String> products) {
        this.products = products;
    }

    public boolean isTagged() {
        return tagged;
    }

    public void setTagged(boolean tagged) {
        this.tagged = tagged;
    }
}
