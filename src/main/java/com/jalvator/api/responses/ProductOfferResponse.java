package com.jalvator.api.responses;

/**
 * The stores that offer a product.
 */
public class ProductOfferResponse {
}
