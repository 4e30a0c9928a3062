/*
 * Holds the current user and product list under this object's lock and turns them into a
 * SubscribeRequest of parallel topic and QoS arrays. hasTopics tells whether a request would name
 * any topic, updateIfChanged reports whether the stored set actually changed, and isUserChanged
 * compares a user against the one held.
 */
package com.iot.cloud.sdk.mqtt;

import java.util.ArrayList;
import java.util.List;

/**
 * The topics the client subscribes: phone/s/&lt;userId&gt;/&lt;productId&gt; for each product, QoS 1,
 * the counterpart of the phone/p/&lt;userId&gt;/&lt;productId&gt; topics it publishes to.
 */
public class SubscribeInfo {
    private static final int QOS = 1;

    /**
     * Order is kept, and updateIfChanged compares lists in order, so the same ids in a new order
     * count as a change.
     */
    private final List<Integer> productIds = new ArrayList<>();
    private int userId;

    public static class SubscribeRequest {
        public final String[] topics;
        public final int[] qos;

        SubscribeRequest(String[] topics, int[] qos) {
            this.topics = topics;
            this.qos = qos;
        }
    }

    public synchronized boolean hasTopics() {
        return userId != 0 && !productIds.isEmpty();
    }

    public synchronized SubscribeRequest getRequest() {
        // With no products both arrays are empty, which is why hasTopics exists.
        String[] topics = new String[productIds.size()];
        int[] qos = new int[productIds.size()];
        for (int i = 0; i < topics.length; i++) {
            // Example: user 12 with product 7 gives "phone/s/12/7".
            topics[i] = "phone/s/" + userId + "/" + productIds.get(i);
            qos[i] = QOS;
        }
        return new SubscribeRequest(topics, qos);
    }

    public synchronized void update(List<Integer> products, int userId) {
        productIds.clear();
        if (products != null) {
            // The ids are copied, so later changes to the caller's list do not reach the stored
            // one.
            productIds.addAll(products);
        }
        this.userId = userId;
    }

    /**
     * False while no user is held, so the first user after a clear is simply taken.
     */
    public synchronized boolean isUserChanged(int userId) {
        return this.userId != 0 && this.userId != userId;
    }

    public synchronized boolean updateIfChanged(List<Integer> products, int userId) {
        // null is taken as an empty list, so clearing the products twice reports no change the
        // second time.
        List<Integer> given = products == null ? new ArrayList<Integer>() : products;
        if (this.userId == userId && productIds.equals(given)) {
            return false;
        }
        update(given, userId);
        return true;
    }

    public synchronized void clear() {
        productIds.clear();
        userId = 0;
    }

    public synchronized List<Integer> getProductIds() {
        // A copy, so callers can neither change the stored list nor race with update while
        // iterating it.
        return new ArrayList<>(productIds);
    }
}
