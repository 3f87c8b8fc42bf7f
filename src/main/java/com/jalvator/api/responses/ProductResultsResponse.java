/*
 * Gson fills both fields. A missing "products" key leaves getProducts() null, and a missing
 * "totalCount" leaves 0.
 */
package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Products matching a search.
 */
public class ProductResultsResponse {

    @SerializedName("products")
    private List<Product> products;
    @SerializedName("totalCount")
    private int totalCount;

    public List<Product> getProducts() {
        return products;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
