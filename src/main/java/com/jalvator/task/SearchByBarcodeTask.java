package com.jalvator.task;

import com.jalvator.api.responses.Product;
import com.jalvator.util.ArrayHelper;
import com.twotoasters.servos.util.otto.BusProvider;

import java.util.List;

/**
 * Task to search for a product using a barcode.
 */
public class SearchByBarcodeTask extends ProductSearchTask
{

    /**
     * Event class containing the list of products that match the barcode string used to make this
     * request.
     */
    public static class SearchByBarcodeSuccessEvent
    {
        /**
         * Only posted with a non-empty list.
         */
        private final List<Product> products;

        public SearchByBarcodeSuccessEvent(List<Product> products)
        {
            this.products = products;
        }

        public List<Product> getProducts()
        {
            return this.products;
        }
    }

    /**
     * Event posted when a barcode search starts; carries the searched barcode.
     */
    public static class SearchByBarcodeStartedEvent
    {
        private String barcode;

        public SearchByBarcodeStartedEvent(String barcode)
        {
            this.barcode = barcode;
        }

        public String getBarcode()
        {
            return this.barcode;
        }
    }

    /**
     * Carries no data. It is posted both for an empty result and for a failed search.
     */
    public static class SearchByBarcodeNotFoundEvent
    {
    }

    /**
     * For this task the search query is the barcode.
     */
    @Override
    protected void onSearchStarted(String searchQuery)
    {
        BusProvider.post(new SearchByBarcodeStartedEvent(searchQuery));
    }

    @Override
    protected void onProductsFound(List<Product> products)
    {
        // An empty result is reported with the same event as a failed search, so listeners cannot
        // tell them apart.
        if (!ArrayHelper.isEmpty(products))
        {
            BusProvider.post(new SearchByBarcodeSuccessEvent(products));
        }
        else
        {
            BusProvider.post(new SearchByBarcodeNotFoundEvent());
        }
    }

    @Override
    protected void onSearchFailed()
    {
        BusProvider.post(new SearchByBarcodeNotFoundEvent());
    }

}
