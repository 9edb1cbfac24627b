/*
 * Keeps product ids and prices for two in-app products in static fields, and fills the lookup maps
 * and id lists lazily on first use. getPrice and getProductId return a default for a null id.
 * Otherwise they rebuild their map when it is empty and look the id up there. The maps are keyed
 * by whatever values the public id fields hold when they are filled.
 */
package com.dorratro.paintbynumber.coloringbook.purchase;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductCatalog {
    public static String weekProductId ="com.paint.ly.colorbynumber.week";
    public static String noAdsProductId ="com.paint.ly.colorbynumber.noads";
    private static String defaultProductId ="com.pixelart.purchase";
    private static double defaultPrice =5.99;
    private static HashMap<String, Double> priceMap = new HashMap<>();
    private static HashMap<String, String> productIdMap = new HashMap<>();
    private static ArrayList<String> weekProductIds = new ArrayList<>();
    private static ArrayList<String> noAdsProductIds = new ArrayList<>();

    public ProductCatalog() {
    }

    public static void initPrices() {
        // Clearing first lets a repeat call re-key the map after weekProductId or noAdsProductId
        // has been reassigned.
        priceMap.clear();
        priceMap.put(weekProductId, Double.valueOf("5.99"));
        priceMap.put(noAdsProductId, Double.valueOf("4.99"));
    }

    public static void initProductIds() {
        productIdMap.clear();
        productIdMap.put(weekProductId, "com.paint.ly.colorbynumber.week");
        productIdMap.put(noAdsProductId, "com.paint.ly.colorbynumber.noads");
    }

    public static double getPrice(String id) {
        if (id == null) {
            return defaultPrice;
        }
        if (priceMap == null || priceMap.isEmpty()) {
            initPrices();
        }
        // id must be one of the two keys. Any other id has no entry, and unboxing the null result
        // throws NullPointerException.
        return priceMap.get(id).doubleValue();
    }

    public static String getProductId(String id) {
        if (id == null) {
            return defaultProductId;
        }
        if (productIdMap == null || productIdMap.isEmpty()) {
            initProductIds();
        }
        // Unlike getPrice, an unknown id here simply yields null.
        return productIdMap.get(id);
    }

    public static ArrayList<String> getWeekProductIds() {
        if (weekProductIds == null) {
            weekProductIds = new ArrayList<>();
        }

        // The shared list is filled once with the id current at that moment. The same mutable list
        // is returned on every call.
        if (weekProductIds.size() > 0) {
            return weekProductIds;
        } else {
            weekProductIds.add(weekProductId);
            return weekProductIds;
        }
    }

    public static ArrayList<String> getNoAdsProductIds() {
        if (noAdsProductIds == null) {
            noAdsProductIds = new ArrayList<>();
        }

        if (noAdsProductIds.size() > 0) {
            return noAdsProductIds;
        } else {
            noAdsProductIds.add(noAdsProductId);
            return noAdsProductIds;
        }
    }

}
