/*
 * Feeds scanner results straight into a ScanningModel, with no screen, and checks the events the
 * model leads to by awaiting each one through the job support's API helper. The @Before starts the
 * social SDK ahead of every test, since both tests hand results to the model.
 */
package com.jalvator.store;

import static com.jalvator.start.JobTestSupport.startSocialSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.fragment.WebViewFragment;
import com.jalvator.model.ScanningModel;
import com.jalvator.start.JobTestSupport;
import com.jalvator.task.SearchByBarcodeTask;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the scanner makes of a code: a UPC-E code is searched in its UPC-A form, a QR link of the app opens in-app. */
@RunWith(RobolectricTestRunner.class)
public class ScanningRulesTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().withStandIn();

    @Before
    public void theSocialSdkStarted() {
        startSocialSdk();
    }

    @Test
    public void upcECodeIsSearchedAsItsUpcAForm() throws Exception {
        // 04252614 is the compressed form of 042100005264, the seed's third product
        new ScanningModel(0).handleResult(new Result("04252614", null, null, BarcodeFormat.UPC_E));
        // The started event is awaited before the success event, so the check shows that the
        // expanded UPC-A form is the barcode sent to the search.
        SearchByBarcodeTask.SearchByBarcodeStartedEvent started =
                job.api().await(SearchByBarcodeTask.SearchByBarcodeStartedEvent.class);
        assertEquals("042100005264", started.getBarcode());
        SearchByBarcodeTask.SearchByBarcodeSuccessEvent found =
                job.api().await(SearchByBarcodeTask.SearchByBarcodeSuccessEvent.class);
        assertEquals("P-3", found.getProducts().get(0).getId());
    }

    @Test
    public void qrLinkOfTheAppsOwnSiteOpensInTheAppsWebView() throws Exception {
        // The QR result carries a full https link; its host is what makes it the app's own site.
        new ScanningModel(0).handleResult(new Result("https://m.store.example/deals", null, null, BarcodeFormat.QR_CODE));
        LaunchFragmentEvent launch = job.api().await(LaunchFragmentEvent.class);
        assertEquals(WebViewFragment.class, launch.getFragmentClass());
        String url = launch.getArgs().getString("url");
        // startsWith rather than equals lets the launched URL carry anything after the scanned
        // link.
        assertTrue(url, url.startsWith("https://m.store.example/deals"));
    }
}
