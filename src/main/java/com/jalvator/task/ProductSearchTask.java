/*
 * Runs one page of a catalogue search: tells the subclass the search began, sends the query with
 * fixed paging and client values, then hands over the products or reports failure. onSearchStarted
 * runs first, and onProductsFound or onSearchFailed follows from the call's callback.
 */
package com.jalvator.task;

import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.responses.Product;
import com.jalvator.api.responses.ProductResultsResponse;
import com.jalvator.network.api.BaseCallBack;
import com.jalvator.network.api.BaseService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Searches the product catalogue for params[0] (a term or a barcode), page params[1] (first page:
 * 1). Subclasses post the outcome: the search started, the products found (maybe none), or the
 * search failed.
 */
public abstract class ProductSearchTask extends BaseService<ProductResultsResponse> {

    /**
     * Fixed values sent with every search; all but PARTNER_ID go as text.
     */
    static final String PAGE_SIZE = "20";
    static final String API_VERSION = "1";
    static final String CLIENT = "android";
    static final int PARTNER_ID = 1;
    static final String AB_SEGMENT = "default";

    protected abstract void onSearchStarted(String searchQuery);

    protected abstract void onProductsFound(List<Product> products);

    protected abstract void onSearchFailed();

    @Override
    public void beginServiceTask(Object... params) {
        String searchQuery = (String) params[0];
        // The page defaults to 1 when only the query is given; a second param must be an Integer,
        // and it is sent as text, so page 3 goes as "3".
        int page = params.length > 1 ? (Integer) params[1] : 1;
        // Called before the request is built, so a subclass can show progress even when the call
        // then fails.
        onSearchStarted(searchQuery);
        call = JalvatorUpdatedApis.getSearchApi().productSearch(searchQuery, String.valueOf(page), PAGE_SIZE,
                API_VERSION, CLIENT, PARTNER_ID, AB_SEGMENT, null, null, null, null);
        call.enqueue(new BaseCallBack<ProductResultsResponse>() {
            @Override
            public void onCallBackSuccess(Call<ProductResultsResponse> call, Response<ProductResultsResponse> response) {
                ProductResultsResponse body = response.body();
                // A missing body or product list becomes an empty list, so onProductsFound never
                // receives null and an empty result is not reported as a failure.
                onProductsFound(body != null && body.getProducts() != null ? body.getProducts() : new ArrayList<Product>());
            }

            @Override
            public void onCallBackFailure(Call<ProductResultsResponse> call, Response<ProductResultsResponse> response, Throwable t) {
                onSearchFailed();
            }
        });
    }
}
