/*
 * Connects a barcode and QR scanning view to its model through Otto @Subscribe handlers rather
 * than the Rx bus. The constructor makes the model the view's result handler and sets flash
 * visibility and scan formats from it. The handlers then react to flash toggles and crashes, QR
 * host checks, confirmation dialogs and barcode search results. Scanning restarts after any
 * confirmation dialog, and a search result either opens the first matching product or falls back
 * to the retry dialog.
 */
package com.jalvator.presenter;

import butterknife.ButterKnife;

import com.jalvator.R;
import com.jalvator.api.model.ProductModel;
import com.jalvator.api.responses.Product;
import com.jalvator.event.ConfirmationDialogEvent;
import com.jalvator.event.ShowCroutonEvent;
import com.jalvator.model.ScanningModel;
import com.jalvator.task.SearchByBarcodeTask;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.CroutonHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StringHelper;
import com.jalvator.view.ScanningView;
import com.squareup.otto.Subscribe;

import java.util.Collection;
import java.util.List;

public class ScanningPresenter
{
		ScanningModel model;
		ScanningView view;

		public ScanningPresenter(ScanningModel model, ScanningView view)
		{
				this.model = model;
				this.view = view;

				// Scan results from the view go straight to the model, which handles them.
				this.view.setResultHandler(this.model);
				this.view.setFlashVisible(this.model.isFlashAvailable());
				this.view.setFormats(this.model.getSupportedFormats());
		}

		@Subscribe
		public void toggleFlash(ScanningView.ToggleFlashEvent event)
		{
				// Ignored when the model reports no flash.
				if(model.isFlashAvailable())
						view.toggleFlash();
		}

		@Subscribe
		public void onCameraFlashCrash(CameraFlashCrashEvent event)
		{
				// The crash is recorded in the model first, so the flash visibility read on the
				// next line reflects it. A warning crouton then informs the user.
				model.markFlashCrashed();
				view.setFlashVisible(model.isFlashAvailable());
				RxEventBus.post(new ShowCroutonEvent(StringHelper.getString(R.string.info_toast_camera_not_supported_on_device), CroutonHelper.warningStyle));
		}

		@Subscribe
		public void onNonJalvatorQRCode(NonJalvatorQREvent event)
		{
				view.showErrorDialog();
		}

		@Subscribe
		public void onQRCodeHostSuccess(QRCodeHostSuccessEvent event)
		{
				model.handleScannedText(event.host);
		}

		@Subscribe
		public void onQRCodeScanning(CheckingQRCodeEvent event)
		{
				view.showSearchingDialog();
		}

		@Subscribe
		public void onConfirmation(ConfirmationDialogEvent event)
		{
				// Only an unconfirmed dialog with request code 104 stops the model's URL check.
				// Scanning restarts for every confirmation event, whatever its code or answer.
				if(104 == event.getRequestCode() && !event.isConfirmed())
						model.stopUrlCheck();

				view.startScanning();
		}

		@Subscribe
		public void onSearchByBarcodeStartedEvent(SearchByBarcodeTask.SearchByBarcodeStartedEvent event)
		{
				view.showBarcodeDialog(event.getBarcode());
		}

		@Subscribe
		public void onSearchByBarcodeSuccessEvent(SearchByBarcodeTask.SearchByBarcodeSuccessEvent event)
		{
				List<Product> products = event.getProducts();
				List<ProductModel> productModels = model.toProductModels(products);
				// When several products match, only the first converted one is opened; an empty
				// list goes to the not-found path.
				if(!ArrayHelper.isEmpty((Collection<?>)productModels))
				{
						view.dismissSearchingDialog();
						model.launchProductDetail(productModels.get(0));
				}
				else
				{
						// Null is passed because the not-found handler never reads its event.
						onSearchByBarcodeNotFoundEvent(null);
				}
		}

		@Subscribe
		public void onSearchByBarcodeNotFoundEvent(SearchByBarcodeTask.SearchByBarcodeNotFoundEvent event)
		{
				view.showRetryDialog();
		}

		public void hideSpinner()
		{
				view.startScanning();
		}

		public void resetScanner()
		{
				view.cancelDelayedShow();
				view.stopScanning();
		}

		public void bindViews()
		{
				// ButterKnife.reset clears the views that ButterKnife injected into the view
				// object.
				ButterKnife.reset(view);
		}

		public static class CameraFlashCrashEvent
		{
		}

		public static class NonJalvatorQREvent
		{

		}

		public static class CheckingQRCodeEvent
		{

		}

		/**
		 * Carries the host read from a QR code. The outer class reads the private field directly,
		 * which Java allows between nested and enclosing classes.
		 */
		public static class QRCodeHostSuccessEvent
		{
				private String host;

				public QRCodeHostSuccessEvent(String host)
				{
						this.host = host;
				}
		}

}
