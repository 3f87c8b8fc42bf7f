package com.jalvator.store;

import static com.jalvator.start.JobTestSupport.settle;
import static com.jalvator.start.JobTestSupport.startSocialSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jalvator.activity.ScanningActivity;
import com.jalvator.api.model.ProductModel;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.fragment.ProductDetailFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.task.SearchByBarcodeTask;
import com.jalvator.util.ScannerManager;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The scanning screen, started as the scanner manager starts it: a scanned barcode is searched at the server and
 * its product comes back as the screen's result; an unknown code finds none and the screen stays.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanningJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().withStandIn();

    @Test
    public void scannedBarcodeOpensItsProductAndAnUnknownCodeFindsNone() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ScanningActivity.class)
                .putExtra("source", 7);
        startSocialSdk();
        try (ActivityScenario<ScanningActivity> scenario = ActivityScenario.launchActivityForResult(intent)) {
            // an unknown code: the search finds nothing, the screen stays for another scan
            scan(scenario, "999999999999", BarcodeFormat.UPC_A);
            job.api().await(SearchByBarcodeTask.SearchByBarcodeNotFoundEvent.class);
            scenario.onActivity(activity -> assertFalse(activity.isFinishing()));

            // a known code: its product is the screen's result, for the main screen to open
            scan(scenario, "012345678905", BarcodeFormat.UPC_A);
            job.api().await(SearchByBarcodeTask.SearchByBarcodeSuccessEvent.class);
            settle(500);

            Instrumentation.ActivityResult result = scenario.getResult();
            assertEquals(Activity.RESULT_OK, result.getResultCode());
            assertEquals(true, ScannerManager.isScanResultOk(220, result.getResultCode(), result.getResultData()));
            LaunchFragmentEvent launch = (LaunchFragmentEvent) result.getResultData().getSerializableExtra("event_to_post");
            assertNotNull(launch);
            assertEquals(ProductDetailFragment.class, launch.getFragmentClass());
            ProductModel product = (ProductModel) launch.getArgs().getSerializable("productModel");
            assertEquals("P-1", product.getId());
            assertEquals(7, launch.getArgs().getInt("precedingSource"));
        }
    }

    /** Hands the code to the scanner view's result handler, as the camera's decoder does. */
    private static void scan(ActivityScenario<ScanningActivity> scenario, String code, BarcodeFormat format) {
        scenario.onActivity(activity -> {
            ZXingScannerView scanner = activity.findViewById(com.jalvator.R.id.scan_view);
            try {
                Field handler = ZXingScannerView.class.getDeclaredField("mResultHandler");
                handler.setAccessible(true);
                ((ZXingScannerView.ResultHandler) handler.get(scanner)).handleResult(new Result(code, null, null, format));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }
}
