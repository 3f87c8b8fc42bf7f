/*
 * Binds ScanningView's barcode scanner view and flash button by id and clears both references in
 * reset. A missing id fails with the quoted description.
 */
package com.jalvator.view;

import butterknife.ButterKnife;

import com.jalvator.usc.R;

public class ScanningView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jalvator.view.ScanningView target, Object source) {
    target.scanner = (me.dm7.barcodescanner.zxing.ZXingScannerView) finder.findRequiredView(source, R.id.scan_view, "field 'scanner'");
    target.flashButton = (android.widget.ImageButton) finder.findRequiredView(source, R.id.btn_flash, "field 'btnFlash'");
  }

  public static void reset(com.jalvator.view.ScanningView target) {
    target.scanner = null;
    target.flashButton = null;
  }
}
