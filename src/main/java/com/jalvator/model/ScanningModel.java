package com.jalvator.model;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.model.ProductModel;
import com.jalvator.api.responses.Product;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.exception.EmptyApiResponseException;
import com.jalvator.fragment.ProductDetailFragment;
import com.jalvator.fragment.WebViewFragment;
import com.jalvator.presenter.ScanningPresenter;
import com.jalvator.task.SearchByBarcodeTask;
import com.jalvator.util.BarcodeHelper;
import com.jalvator.util.MobileWebHelper;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.util.SystemServices;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.twotoasters.servos.util.otto.BusProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Model for scanning barcodes and QR codes.
 */
public class ScanningModel extends JalvatorModel implements ZXingScannerView.ResultHandler {

  /**
   * One static list, filled once when the class loads. getSupportedFormats returns it directly, so
   * a caller that changes it changes it for every instance.
   */
  private static final List<BarcodeFormat> supportedFormats = new ArrayList<>();
  private int precedingSource;
  private UrlThread urlThread;

  static {
    supportedFormats.add(BarcodeFormat.UPC_A);
    supportedFormats.add(BarcodeFormat.UPC_E);
    supportedFormats.add(BarcodeFormat.UPC_EAN_EXTENSION);
    supportedFormats.add(BarcodeFormat.EAN_13);
    supportedFormats.add(BarcodeFormat.EAN_8);
    supportedFormats.add(BarcodeFormat.QR_CODE);
  }

  public ScanningModel(int precedingSource) {
    this.precedingSource = precedingSource;
  }
  public List<BarcodeFormat> getSupportedFormats() {
    return supportedFormats;
  }

  //Receives the result from the scanner.
  //QR codes are handled as urls, other barcodes are searched for.
  @Override
  public void handleResult(Result scanResult) {
    // A short vibration confirms the scan before it is handled.
    SystemServices.getInstance().vibrate(30);
    BarcodeFormat format = scanResult.getBarcodeFormat();
    String text = scanResult.getText();
    Timber.i("%s: %s", format.toString(), text);
    if (format == BarcodeFormat.QR_CODE) {
      handleQrCode(text);
    }
    else {
      // The search gets the expanded UPC-A form, not the compressed UPC-E text.
      if (format == BarcodeFormat.UPC_E) {
        // Convert UPC-E to UPC-A
        text = BarcodeHelper.toUpcA(text);
        Timber.i("Converted to -> %s: %s", BarcodeFormat.UPC_A.toString(), text);
      }

      // Limits the search term to 14 characters, the longest GTIN length.
      String barcode = StringHelper.truncate(text, 14);

      new SearchByBarcodeTask().execute(barcode, 1);
    }
  }

  /**
   * Posts the given event as the result of the scan.
   *
   * @param event LaunchFragmentEvent
   */
  private void postLaunchFragment(LaunchFragmentEvent event) {
    Intent intent = new Intent();
    intent.putExtra("event_to_post", event);
    // The launch event travels as an extra under "event_to_post", so LaunchFragmentEvent must be
    // serializable or parcelable.
    postEvent(new ScansReceivedEvent(Activity.RESULT_OK, intent));
  }

  /**
   * Handles the code that was scanned from the QR scanner
   *
   * @param qrCode the code as represented by the QR code
   */
  private void handleQrCode(String qrCode) {
    // Known hosts open directly. Other URLs are resolved on a background thread, since Android
    // forbids network calls on the main thread.
    if (isOwnUrl(qrCode)) {
      launchWebView(qrCode);
    }
    else {
      urlThread = new UrlThread(qrCode);
      urlThread.start();
    }
  }

  /**
   * Safe to call when no check is running. After this, a result that arrives later posts nothing.
   */
  public void stopUrlCheck() {
    if (urlThread != null) {
      urlThread.interrupt();
      urlThread = null;
    }
  }

  /**
   * Checks the host of the given url against the app's own hosts.
   *
   * @param url the scanned url
   * @return true if the url is one of the app's own urls.
   */
  private boolean isOwnUrl(String url) {
    Uri uri = Uri.parse(url);
    // Text that parses without a host, such as a plain number, is not treated as a URL.
    if (uri == null || uri.getHost() == null) {
      return false;
    }
    // Lowercases with Locale.US so the comparison does not depend on the device locale.
    String host = uri.getHost().toLowerCase(Locale.US);
    return matchesDomain(host, "store.example") || matchesDomain(host, "short.example");
  }

  private static boolean matchesDomain(String host, String domain) {
    // Matches the domain itself or any subdomain of it. The leading dot stops suffix matches:
    // "m.store.example" matches but "otherstore.example" does not.
    return host.equals(domain) || host.endsWith("." + domain);
  }

  /**
   * Unlike a live scan, text from an unknown host is not resolved; the non-own event is posted at
   * once.
   */
  public void handleScannedText(String qrText) {
    if (isOwnUrl(qrText)) {
      launchWebView(qrText);
    }
    else {
      postEvent(new ScanningPresenter.NonJalvatorQREvent());
    }
  }

  /**
   * Launch our {@link WebViewFragment} with the passed in url converted to its mobile version
   *
   * @param qrCode the code as represented by the QR code
   */
  private void launchWebView(String qrCode) {
    Bundle args = new Bundle();
    args.putString("title", StringHelper.format(R.string.scanned_page_title));
    args.putString("url", MobileWebHelper.toMobileUrl(qrCode));
    postEvent(new LaunchFragmentEvent(WebViewFragment.class, args, R.string.tracking_event_source_value_scanner));
  }

  /**
   * Converts the given products to {@link ProductModel}s
   */
  public List<ProductModel> toProductModels(List<Product> products) {
    return StoreModelManager.convertProducts(products);
  }

  /**
   * Launches the {@link ProductDetailFragment} with the given {@link ProductModel}
   *
   * @param productModel the {@link ProductModel product} we want to see detailed information about
   */
  public void launchProductDetail(ProductModel productModel) {
    Bundle args = new Bundle();
    args.putBoolean("showOptionsMenu", true);
    args.putSerializable("productModel", productModel);
    args.putInt("precedingSource", precedingSource);
    args.putInt("source", R.string.tracking_event_source_value_scanner);
    LaunchFragmentEvent launchEvent = new LaunchFragmentEvent(ProductDetailFragment.class, args, R.string.tracking_event_source_value_scanner);
    launchEvent.setFlags(LaunchFragmentEvent.LAUNCH_MODE_REPLACE_CURRENT);
    postLaunchFragment(launchEvent);
  }

  /**
   * Checks if flash is available and has not crashed in the past
   *
   * @return true if available
   * @see ScanningModel#markFlashCrashed()
   */
  public boolean isFlashAvailable() {
    // Flash is offered only if the camera reports it and no earlier crash is recorded. Nothing
    // here clears that flag once it is set.
    boolean supportsFlash = JalvatorApp.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    boolean hasFlashCrashed = SharedPreferencesHelper.getInstance().getBoolean("hasFlashCrashed", false);
    return supportsFlash && !hasFlashCrashed;
  }

  /**
   * If the flash crashes, we indicate it so we can stop using it.
   *
   * @return true if the preference was able to be saved successfully
   */
  public boolean markFlashCrashed() {
    // commit writes synchronously and reports success, so the flag is stored even if the app
    // crashes right after.
    return SharedPreferencesHelper.getInstance().edit().putBoolean("hasFlashCrashed", true).commit();
  }

  /**
   * Resolves a scanned url in the background and posts the final url it leads to.
   */
  private static class UrlThread extends Thread {

    private final String url;
    /**
     * Set by interrupt so that the outcome of a cancelled check is not posted.
     */
    private volatile boolean interrupted;

    UrlThread(String qrCodeUrl) {
      url = qrCodeUrl;
    }

    @Override
    public void run() {
      try {
        //Let listeners know that the url is being checked
        BusProvider.post(new ScanningPresenter.CheckingQRCodeEvent());
        String host = pingUrl(url);
        if (!interrupted) {
          BusProvider.post(new ScanningPresenter.QRCodeHostSuccessEvent(host));
        }
      }
      catch (Exception ignore) {
        if (!interrupted) {
          BusProvider.post(new ScanningPresenter.NonJalvatorQREvent());
        }
      }
    }

    @Override
    public void interrupt() {
      interrupted = true;
      super.interrupt();
    }

    private String pingUrl(String qrCodeUrl) throws IllegalArgumentException, IOException {
      Response response = JalvatorUpdatedApis.pingUrl(qrCodeUrl);
      if (response != null && response.code() == 200) {
        // The URL of the final request is returned, so after redirects this is the destination,
        // not the scanned URL.
        return response.raw().request().url().toString();
      }
      else {
        throw new EmptyApiResponseException(this.getClass());
      }
    }
  }

  /**
   * Event containing data parsed from barcode or QR code.
   */
  public static class ScansReceivedEvent {
    private final Intent data;
    private final int requestCode;

    /**
     * postLaunchFragment passes Activity.RESULT_OK as requestCode.
     */
    ScansReceivedEvent(int requestCode, Intent data) {
      this.requestCode = requestCode;
      this.data = data;
    }

    public int getRequestCode() {
      return requestCode;
    }

    public Intent getData() {
      return data;
    }
  }
}
