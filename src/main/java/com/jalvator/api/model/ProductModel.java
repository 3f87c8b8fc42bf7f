/*
 * Carries product texts ready to bind, plus the store that sells it. The search constructor copies
 * them from a Product and its store, and every field then has a setter, so screens may change any
 * of them later. Being Serializable, the store model is part of its serialized state.
 */
package com.jalvator.api.model;

import android.text.TextUtils;

import com.jalvator.api.responses.Product;
import com.jalvator.data.StoreModel;

import java.io.Serializable;

/**
 * A product as the product screens and lists show it: its texts ready to bind and the store that
 * sells it.
 */
public class ProductModel implements Serializable {

    private String id;
    private String productImageUrl;
    private String productDescriptionText;
    private String productSalePriceText;
    private String martProductPriceText;
    private String martCashBackText;
    /**
     * Never filled by the search constructor; only setTagsText gives it a value.
     */
    private String tagsText;
    private StoreModel storeModel;

    /**
     * Leaves every field null, so getStoreId returns 0 until a store model is set.
     */
    public ProductModel() {
    }

    /** A product of the product search, sold by the given store (null when it is not known). */
    public ProductModel(Product product, StoreModel storeModel) {
        // The product must not be null, because its getters are called directly.
        this.id = product.getId();
        this.productImageUrl = product.getImageUrl();
        this.productDescriptionText = product.getName();
        this.martProductPriceText = product.getPrice();
        // The sale text falls back to the regular price when the sale price is null or empty, e.g.
        // price "$20" with sale "" gives "$20" for both texts.
        this.productSalePriceText = TextUtils.isEmpty(product.getSalePrice()) ? product.getPrice() : product.getSalePrice();
        this.storeModel = storeModel;
        // Without a store, the cash-back text stays null.
        if (storeModel != null) {
            this.martCashBackText = storeModel.getCashBackText();
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public String getProductDescriptionText() {
        return productDescriptionText;
    }

    public void setProductDescriptionText(String productDescriptionText) {
        this.productDescriptionText = productDescriptionText;
    }

    public String getProductSalePriceText() {
        return productSalePriceText;
    }

    public void setProductSalePriceText(String productSalePriceText) {
        this.productSalePriceText = productSalePriceText;
    }

    public String getMartProductPriceText() {
        return martProductPriceText;
    }

    public void setMartProductPriceText(String martProductPriceText) {
        this.martProductPriceText = martProductPriceText;
    }

    public String getMartCashBackText() {
        return martCashBackText;
    }

    public void setMartCashBackText(String martCashBackText) {
        this.martCashBackText = martCashBackText;
    }

    public String getTagsText() {
        return tagsText;
    }

    public void setTagsText(String tagsText) {
        this.tagsText = tagsText;
    }

    /** The id of the product's store, 0 without one. */
    public long getStoreId() {
        return storeModel != null ? storeModel.getStoreId() : 0L;
    }

    public StoreModel getStoreModel() {
        return storeModel;
    }

    /**
     * Replaces only the store: the cash-back text copied in the constructor is not refreshed, and
     * getStoreId follows the new store.
     */
    public void setStoreModel(StoreModel storeModel) {
        this.storeModel = storeModel;
    }
}
