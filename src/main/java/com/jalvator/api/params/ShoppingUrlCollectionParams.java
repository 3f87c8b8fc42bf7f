package com.jalvator.api.params;

/**
 * Body of the visited shopping URLs report.
 */
public class ShoppingUrlCollectionParams {
}
