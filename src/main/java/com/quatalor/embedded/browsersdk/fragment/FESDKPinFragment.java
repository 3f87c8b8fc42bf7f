/*
 * Adapts the inherited PIN entry screen for the embedded SDK. It hides the PIN checkbox row, picks
 * the next step from flags inherited from the superclass, and checks the entered PIN against the
 * profile store. launchFragment either asks the activity to process fields, shows the fill view,
 * or shows a loading state. Once the passcode is accepted, showFillView either returns the PIN to
 * the caller, flips the activity to the fill screen, or finishes with a bare OK result.
 */
package com.quatalor.embedded.browsersdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.quatalor.browsersdk.activities.FillrBaseFormApproveActivity;
import com.quatalor.browsersdk.fragments.FillrPinFragment;
import com.quatalor.core.R;
import com.quatalor.embedded.browsersdk.FEAnimations;

public class FESDKPinFragment extends FillrPinFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after super.onViewCreated so the inherited checkbox row is already bound before it
        // is hidden.
        rLPinCheckbox.setVisibility(View.GONE);
    }

    @Override
    public void launchFragment(FillrBaseFormApproveActivity activity) {
        // Loaded and unprocessed schema sends a field processing request, loaded and processed
        // shows the fill view, and an unloaded schema still shows the fill view when a profile
        // load or new PIN is requested; otherwise it shows a loading state.
        if (isSchemaLoaded) {
            if (!isFieldsProcessed) {
                activity.sendRequestProcessFields();
            } else {
                showFillView();
            }
        } else {
            if (loadProfile || createNewPIN) {
                showFillView();
            } else {
                showLoading();
            }
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // Only a LinearLayout progress view gets the custom animation and hides the PIN view; any
        // other progress view keeps just the superclass loading state.
        if (progBar instanceof LinearLayout) {
            FEAnimations feAnimations = new FEAnimations(progBar);
            feAnimations.initProgressbars();

            // hide the pin view when loading fields
            View pinView = containerView.findViewById(R.id.pinViewController);
            if (pinView != null) {
                pinView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Supplies the device check spinner's view id as the progress indicator.
     */
    public int getProgressbarIndicator() {
        return R.id.device_check_spinner;
    }

    @Override
    public void showFillView() {
        final FillrBaseFormApproveActivity activity = getSDKProfileActivity();
        // In a profile load the typed PIN goes back to the caller under the "pin" extra, and no
        // flip happens.
        if (loadProfile) {
            Bundle resultData = new Bundle();
            String pin = new String(mPasscode);
            resultData.putString("pin", pin);

            activity.setResult(Activity.RESULT_OK, new Intent().putExtras(resultData));
            activity.finish();
        } else if (loadFillScreen || !createNewPIN) {
            if (isPasscodeValid) {
                startedPinView = true;

                activity.flip();
            } else {
                // An invalid passcode here only sets isFieldsProcessed; it neither flips nor
                // finishes the activity.
                isFieldsProcessed = true;

            }
        } else {
            // The create PIN path finishes with RESULT_OK and no extras.
            activity.setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void validateEnteredPin() {
        // An offset of 0 or no auth store leaves the typed digits as they are; a non-zero offset
        // maps them through getPinWithOffset first.
        if (authStore != null && authStore.getPinOffSet() != 0) {
            mPasscode = profileStore.getPinWithOffset(new String(mPasscode)).toCharArray();
        }

        // The passcode has to be set before load(), because isValidPasscode is read right after
        // load() runs.
        profileStore.passcode = new String(mPasscode);
        profileStore.load();
        if (profileStore.isValidPasscode) {
            processValidPin();
        } else {
            // Each failure increments incorrectAttempts before the retry prompt is shown.
            incorrectAttempts++;
            wrongPasscodeTryAgain(true);
        }

    }
}
