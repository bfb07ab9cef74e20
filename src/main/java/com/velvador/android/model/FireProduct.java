/*
 * Filled by the Firebase mapper from a snapshot; validate must then be called to set parseId and
 * decide whether the product can be shown. isTypeOf answers the product type filter by climbing
 * ProductUtil's category parent map, from the product's category up to a root taken from
 * TYPE_ROOTS. Views read the price text, color and liked flag.
 */
package com.velvador.android.model;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * A product as stored under parse_product. The database key is the product id. Color and liked
 * state are local, as in Product, and never saved.
 */
public class FireProduct {

    /**
     * Maps each FilterTag query string to the category ID that roots that type in ProductUtil.
     */
    private static final Map<String, String> TYPE_ROOTS = new HashMap<>();
    static {
        TYPE_ROOTS.put("eyes", "eye-makeup");
        TYPE_ROOTS.put("face", "face-makeup");
        TYPE_ROOTS.put("lip", "lip-products");
        TYPE_ROOTS.put("skin care", "skin-care");
        TYPE_ROOTS.put("tool", "beauty-tools");
    }

    private String name;
    private String brand;
    private String image;
    private String link;
    /**
     * Starts as an empty string rather than null.
     */
    private String retailerName = "";
    private String category;
    private double price;
    /**
     * Starts as an empty map rather than null.
     */
    private Map<String, String> channels = new HashMap<>();
    private String parseId;
    private String color = "";
    private boolean isLiked = false;

    /**
     * Required by Firebase to build the object from a snapshot.
     */
    public FireProduct() {
    }

    /**
     * Keeps the key as the product id. A product without a name, an image or a link with a host
     * cannot be shown.
     */
    public boolean validate(String key) {
        parseId = key;
        // For example, a link with no scheme parses with no host, so the product is rejected.
        return name != null && image != null && !image.isEmpty()
                && link != null && Uri.parse(link).getHost() != null;
    }

    /**
     * True when the category or one of its ancestors is the root of the given type.
     */
    public boolean isTypeOf(String queryString) {
        // An unknown query string gives a null root, which no id equals, so the result is false.
        String root = TYPE_ROOTS.get(queryString);
        // Moves up one parent per step until the map has no parent. For a category whose
        // grandparent is eye-makeup, "eyes" matches on the third id.
        for (String id = category; id != null; id = ProductUtil.CAT_PARENT_MAP.get(id)) {
            if (id.equals(root)) {
                return true;
            }
        }
        return false;
    }

    public String getPriceText() {
        // Uses Double.toString, so 12.5 gives "$12.5" and 12 gives "$12.0".
        return "$" + Double.toString(price);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getRetailerName() {
        return retailerName;
    }

    public void setRetailerName(String retailerName) {
        this.retailerName = retailerName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public Map<String, String> getChannels() {
        return channels;
    }

    public void setChannels(Map<String, String> channels) {
        this.channels = channels;
    }

    public String getParseId() {
        return parseId;
    }

    public void setParseId(String parseId) {
        this.parseId = parseId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isLikedByUser() {
        return isLiked;
    }

    public void setLikedByUser(boolean liked) {
        isLiked = liked;
    }
}
