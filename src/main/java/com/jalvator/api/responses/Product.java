/*
 * Gson fills the private fields from their JSON keys and the getters only read them back, so a
 * parsed product does not change. Being Serializable, it goes through Java serialization with
 * every field.
 */
package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A product of the product search: what it is, its picture, its prices and the store that sells it.
 */
public class Product implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("upc")
    private String upc;
    @SerializedName("imageUrl")
    private String imageUrl;
    /**
     * Both prices stay the text the answer sends; nothing here parses or formats them, and a
     * missing key leaves null.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("salePrice")
    private String salePrice;
    /**
     * A primitive long, so an answer without the key leaves 0 rather than null.
     */
    @SerializedName("storeId")
    private long storeId;
    @SerializedName("url")
    private String url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUpc() {
        return upc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public long getStoreId() {
        return storeId;
    }

    public String getUrl() {
        return url;
    }
}
