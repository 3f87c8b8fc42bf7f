/*
 * Hosts the barcode scanning screen: it inflates the activity layout, passes formats and the
 * result handler to the ZXing scanner view, controls the camera and flash, and shows progress and
 * result dialogs. All dialogs share the fragment tag searchingTag, so a result dialog reuses the
 * searching dialog when one is already on screen. Progress dialogs go through showDelayed, which
 * waits 600 ms and can be cancelled. showOrUpdateDialog cancels any pending delayed show before
 * acting. The handler, pending task and pending flag are the state shared by these paths.
 */
package com.jalvator.view;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.jalvator.JalvatorApp;
import com.jalvator.activity.ScanningActivity;
import com.jalvator.fragment.ConfirmationDialogFragment;
import com.jalvator.fragment.JalvatorDialogFragment;
import com.jalvator.presenter.ScanningPresenter;
import com.jalvator.usc.R;
import com.jalvator.usc.view.ActivityView;
import com.google.zxing.BarcodeFormat;
import com.twotoasters.servos.util.otto.BusProvider;

import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScanningView extends ActivityView<ScanningActivity>
{
	public ZXingScannerView scanner;
	public ImageButton flashButton;

	/**
	 * Created in the constructor, so delayed shows run on the thread that built the view.
	 */
	private Handler handler;
	private Runnable pendingShowTask;
	private boolean pendingShow = false;

	public ScanningView(ScanningActivity activity)
	{
		super(activity);
		handler = new Handler();
		// The content view is set before ButterKnife binds, so scanner and flashButton are
		// non-null once the constructor returns.
		setUpLayout(activity);
	}

	private void setUpLayout(ScanningActivity activity)
	{
		activity.setContentView(R.layout.activity_scanning);
		ButterKnife.inject(this, activity);
	}

	public void setFormats(List<BarcodeFormat> formats)
	{
		scanner.setFormats(formats);
	}

	public void setFlashVisible(boolean visible)
	{
		if (visible)
		{
			flashButton.setVisibility(View.VISIBLE);
			flashButton.setOnClickListener(new FlashListener());
			// Devices with a hardware keyboard place the flash button at the right, centered
			// vertically. Other devices place it at the bottom centre.
			boolean hasHardwareKeyboard = JalvatorApp.getInstance().getResources().getBoolean(R.bool.has_hardware_keyboard);
			((FrameLayout.LayoutParams)flashButton.getLayoutParams()).gravity = hasHardwareKeyboard ? Gravity.RIGHT | Gravity.CENTER_VERTICAL : Gravity.CENTER | Gravity.BOTTOM;
		}
		else
		{
			flashButton.setVisibility(View.GONE);
		}
	}

	public void setResultHandler(ZXingScannerView.ResultHandler handler)
	{
		scanner.setResultHandler(handler);
	}

	public void startScanning()
	{
		scanner.startCamera();
	}


	public void stopScanning()
	{
		scanner.stopCamera();
	}

	public void toggleFlash()
	{
		try
		{
			scanner.toggleFlash();
			// The icon is chosen after toggling, from the flash state the scanner reports.
			flashButton.setImageResource(scanner.getFlash() ? R.drawable.ic_flash_on_white_24dp : R.drawable.ic_flash_off_white_24dp);
		}
		catch (RuntimeException e)
		{
			// A RuntimeException from the camera flash is turned into a CameraFlashCrashEvent
			// instead of propagating.
			BusProvider.post(new ScanningPresenter.CameraFlashCrashEvent());
		}
	}


	public void showSearchingDialog()
	{
		if (isActivityValid())
		{
			ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance(
				R.string.tracking_code_title,
				R.string.searching_message,
				0,
				104);
			// The dialog has no positive button and cannot be cancelled. It stays until
			// dismissSearchingDialog removes it or a result dialog updates it.
			dialog.setShowPositiveButton(false);
			dialog.setCancelOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.setShowProgress(true);
			showDelayed(dialog, "searchingTag");
		}
	}


	public void showErrorDialog()
	{
		if (isActivityValid())
		{
			// The error and retry dialogs reuse the tagged dialog if present, show the OK button
			// and turn the progress off.
			ConfirmationDialogFragment dialog = showOrUpdateDialog(R.string.tracking_code_title, R.string.trackingcode_error_message, 101);
			dialog.setShowNegativeButton(false);
			dialog.setShowPositiveButton(true);
			dialog.setShowProgress(false);
			dialog.setPositiveButtonText(R.string.ok);
		}
	}

	public void showBarcodeDialog(String code)
	{
		if (isActivityValid())
		{
			ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance(getActivity().getString(R.string.validpromocode_title),
				getActivity().getString(R.string.validpromocode_message, code), 0, 102);
			dialog.setShowNegativeButton(false);
			dialog.setShowPositiveButton(false);
			dialog.setShowProgress(true);
			dialog.setCancelable(false);
			dialog.setCancelOnTouchOutside(false);
			// The barcode dialog uses the same searchingTag, so showOrUpdateDialog updates it and
			// dismissSearchingDialog dismisses it.
			showDelayed(dialog, "searchingTag");
		}
	}


	public void showRetryDialog()
	{
		if (isActivityValid())
		{
			ConfirmationDialogFragment dialog = showOrUpdateDialog(R.string.expired_code_title,
				R.string.expired_code_message, 103);
			dialog.setShowNegativeButton(false);
			dialog.setShowPositiveButton(true);
			dialog.setShowProgress(false);
			dialog.setPositiveButtonText(R.string.ok);
		}
	}

	public void dismissSearchingDialog()
	{
		if (isActivityValid())
		{
			ConfirmationDialogFragment dialog = (ConfirmationDialogFragment)getFragmentManager().findFragmentByTag("searchingTag");
			if (dialog != null)
			{
				dialog.dismiss();
			}
		}
	}

	private ConfirmationDialogFragment showOrUpdateDialog(int res, int desc, int reqCode)
	{
		cancelDelayedShow();
		// If the searching dialog was only pending, cancelDelayedShow has just dropped it and no
		// fragment exists yet. In that case a new dialog is shown rather than updated.
		ConfirmationDialogFragment dialog = (ConfirmationDialogFragment)getFragmentManager().findFragmentByTag("searchingTag");
		if (dialog != null)
		{
			dialog.setTitle(res);
			dialog.setMessage(desc);
			dialog.setRequestCode(reqCode);

			// The reused dialog was non-cancelable while in progress. As a result dialog it can
			// again be dismissed by back or an outside touch.
			dialog.setCancelable(true);
			dialog.setCancelOnTouchOutside(true);
		}
		else
		{
			dialog = ConfirmationDialogFragment.newInstance(res, desc, 0, reqCode);
			dialog.show(getFragmentManager(), "searchingTag");
		}

		return dialog;
	}

	public void cancelDelayedShow()
	{
		handler.removeCallbacks(pendingShowTask);
		pendingShow = false;
	}


	public void showDelayed(final JalvatorDialogFragment dialogFragment, final String tag)
	{
		// Only the latest request stays pending, because the previous task is removed before a new
		// one replaces it.
		handler.removeCallbacks(pendingShowTask);
		pendingShow = true;
		pendingShowTask = new Runnable()
		{
			@Override
			public void run()
			{
				// Checking pendingShow means a task the handler still delivers after
				// cancelDelayedShow shows nothing.
				if (isActivityValid() && pendingShow)
				{
					dialogFragment.show(getFragmentManager(), tag);
				}
			}
		};
		// The dialog appears after 600 ms only if the activity is still valid and nothing
		// cancelled it. A result that arrives within that window therefore skips the progress
		// dialog.
		handler.postDelayed(pendingShowTask, 600);
	}


	private static class FlashListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Posts a ToggleFlashEvent on the bus instead of toggling the flash itself.
			BusProvider.post(new ToggleFlashEvent());
		}
	}

	public static class ToggleFlashEvent
	{
	}
}
