/*
 * Dialog fragment offering to open a shopping URL in an external browser or to cancel. The static
 * launch method packs the store name, URL and dialog type into arguments and posts a
 * LaunchFragmentEvent. onCreateView reads them back, fills the two text views and wires the
 * buttons. Continuing closes the dialog and the host fragment and then opens the URL outside the
 * app. Cancelling or pressing back posts a dismiss event for the web view.
 */
package com.jalvator.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvator.R;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.event.RequestedCloseFragmentEvent;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StringHelper;
import com.jalvator.widget.BrowseWebView;
import com.jalvator.widget.HollowTenantButton;
import com.jalvator.widget.SolidTenantDrawableButton;
import com.twotoasters.servos.util.otto.BusProvider;

public class BrowseRedirectDialogFragment extends JalvatorDialogFragment {

    private static final String EXTRA_STORE_NAME = "storeName";
    private static final String EXTRA_SHOPPING_WEB_URL = "shoppingWebUrl";
    private static final String EXTRA_DIALOG_TYPE = "dialogType";

    /**
     * Only posts an event, passing 0 as the launch source.
     */
    public static void launch(String storeName, String shoppingWebUrl, int dialogType) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_STORE_NAME, storeName);
        extras.putString(EXTRA_SHOPPING_WEB_URL, shoppingWebUrl);
        extras.putInt(EXTRA_DIALOG_TYPE,dialogType);
        LaunchFragmentEvent launchFragmentEvent = new LaunchFragmentEvent(BrowseRedirectDialogFragment.class, extras, 0);
        RxEventBus.post(launchFragmentEvent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_redirect_dialog, container, false);
        Dialog dialog = getDialog();
        // The dialog ignores outside touches and normal cancellation, so it closes through the
        // buttons or the back-key listener set in onResume.
        if(dialog!=null){
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
        Bundle args = getArguments();
        // Expects the arguments that launch puts in.
        final String shoppingWebUrl = args.getString(EXTRA_SHOPPING_WEB_URL);
        applyDialogText(args.getInt(EXTRA_DIALOG_TYPE),v, args.getString(EXTRA_STORE_NAME));

        final SolidTenantDrawableButton continueButton = (SolidTenantDrawableButton) v.findViewById(R.id.launch_in_browser_button);
        continueButton.setButtonDrawableLeft(R.drawable.ic_browser);
        continueButton.setButtonText(R.string.browser_launch_in_browser);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once, so repeated taps during the 300 ms delay cannot start a second
                // browser launch.
                continueButton.setEnabled(false);
                // Captured before dismissing, because the delayed runnable runs after the dialog
                // is gone, when getActivity may no longer return the activity.
                final Activity activity = getActivity();
                getDialog().dismiss();
                // Asks the host fragment to close through the Otto bus before the browser opens.
                BusProvider.post(new RequestedCloseFragmentEvent());
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shoppingWebUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The intent first targets a fixed browser package. If that app is missing, the
                // catch clears the package and retries, so any app that handles the URL can open
                // it.
                intent.setPackage("com.android.chrome");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            intent.setPackage(null);
                            activity.startActivity(intent);
                        }
                    }
                }, 300);
            }
        });

        // Cancel closes only the dialog, not the host, and tells the web view through the Rx bus.
        final HollowTenantButton cancelButton = (HollowTenantButton) v.findViewById(R.id.back_button);
        cancelButton.setText(StringHelper.getText(R.string.action_cancel));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxEventBus.post(new BrowseWebView.BrowseRedirectDialogDismissEvent());
                getDialog().dismiss();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Dismiss on back key press
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Set on each resume. The back key is consumed by returning true after dismissing
                // and posting the same event as Cancel, while other keys fall through.
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    dismiss();
                    RxEventBus.post(new BrowseWebView.BrowseRedirectDialogDismissEvent());
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Chooses a string pair by dialog type: 0 gives the plain redirect texts and 1 the header
     * redirect texts. Any other type returns early and leaves the layout's own text. The main text
     * is formatted with the store name and the app name, and the subtext with the store name only.
     */
    private void applyDialogText(int dialogType, View v, String storeName) {
        if (v != null) {
            int mainTextStringId = 0;
            int subTextStringId = 0;
            switch (dialogType) {
                case 0:
                    mainTextStringId = R.string.browser_main_redirect_text;
                    subTextStringId = R.string.browser_subtext_redirect_text;
                    break;
                case 1:
                    mainTextStringId = R.string.browser_main_header_redirect_text;
                    subTextStringId = R.string.browser_subtext_header_redirect_text;
                    break;
                default:
                    return;
            }

            final TextView mainTextView = (TextView) v.findViewById(R.id.head_text_view);
            String mainText = StringHelper.getString(mainTextStringId, storeName, StringHelper.getAppName());
            mainTextView.setText(mainText);

            final TextView subTextView = (TextView) v.findViewById(R.id.subhead_text_view);
            String subText = getString(subTextStringId, storeName);
            subTextView.setText(subText);
        }
    }


    @Override
    protected boolean shouldDismissOnBackPressed() {
        return true;
    }
}
