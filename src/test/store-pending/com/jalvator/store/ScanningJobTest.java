package com.jalvator.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jalvator.api.model.ProductModel;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.fragment.ProductDetailFragment;
import com.jalvator.model.ScanningModel;
import com.jalvator.presenter.ScanningPresenter;
import com.jalvator.task.SearchByBarcodeTask;
import com.twotoasters.servos.util.otto.BusProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A scanned barcode is searched at the server: a known one opens its product, an unknown one finds none. */
@RunWith(RobolectricTestRunner.class)
public class ScanningJobTest {

    @Test
    public void scannedBarcodeOpensItsProductAndAnUnknownCodeFindsNone() throws Exception {
        try (StoreStandIn standIn = new StoreStandIn()) {
            ScanningModel model = new ScanningModel(0);
            model.handleResult(new Result("012345678905", null, null, BarcodeFormat.UPC_A));
            SearchByBarcodeTask.SearchByBarcodeSuccessEvent found =
                    (SearchByBarcodeTask.SearchByBarcodeSuccessEvent) standIn.await(SearchByBarcodeTask.SearchByBarcodeSuccessEvent.class);
            assertEquals("P-1", found.getProducts().get(0).getId());

            // the screen opens the product found: its result carries the product screen's launch
            ProductModel product = model.toProductModels(found.getProducts()).get(0);
            model.launchProductDetail(product);
            ScanningModel.ScansReceivedEvent result =
                    (ScanningModel.ScansReceivedEvent) standIn.await(ScanningModel.ScansReceivedEvent.class);
            assertEquals(Activity.RESULT_OK, result.getRequestCode());
            LaunchFragmentEvent launch = (LaunchFragmentEvent) result.getData().getSerializableExtra("event_to_post");
            assertEquals(ProductDetailFragment.class, launch.getFragmentClass());
            assertEquals("P-1", ((ProductModel) launch.getArgs().getSerializable("productModel")).getId());

            model.handleResult(new Result("999999999999", null, null, BarcodeFormat.UPC_A));
            standIn.await(SearchByBarcodeTask.SearchByBarcodeNotFoundEvent.class);
        }
    }
}
