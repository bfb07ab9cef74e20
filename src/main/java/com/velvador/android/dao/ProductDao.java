/*
 * Builds read-only Firebase queries and references over the parse_product node, for the newest
 * products, the priority-ordered products and a single product by id.
 */
package com.velvador.android.dao;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

public class ProductDao {

    private static final String PRODUCT_NODE = "parse_product";
    private static final DatabaseReference PRODUCT_REF = FirebaseDatabase.getInstance().getReference().child(PRODUCT_NODE);

    /**
     * With createdAt ordering, limitToLast keeps the highest values, so limit 10 yields the ten
     * most recent products, delivered in ascending createdAt order.
     */
    public static Query getLatestProduct(int limit) {
        return PRODUCT_REF
                .orderByChild("createdAt")
                .limitToLast(limit);
    }

    /**
     * Sorts every product by its Firebase priority, with no limit applied.
     */
    public static Query getSuggestedProduct() {
        return PRODUCT_REF
                .orderByPriority();
    }

    public static DatabaseReference getProductRef(String id) {
        return PRODUCT_REF.child(id);
    }

}
