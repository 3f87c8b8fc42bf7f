/*
 * A UIFlow that forwards each of its six methods unchanged to the FEDefaultFlow given at
 * construction and returns its results as they are. It adds no behaviour or state of its own.
 */
package com.quatalor.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;

public class FEFlow implements UIFlow {

    private FEDefaultFlow flow;

    /**
     * The wrapped flow is stored without a null check, so a null argument only fails, with a
     * NullPointerException, on the first forwarded call.
     */
    public FEFlow(FEDefaultFlow flow)
    {
        this.flow = flow;
    }

    @Override
    public int getFormApproveFooter() {
        return flow.getFormApproveFooter();
    }

    @Override
    public void markTutorialAsComplete(Context context) {
        flow.markTutorialAsComplete(context);
    }

    @Override
    public void onFormApproveFooterTapped(Activity activity, View footer) {
        flow.onFormApproveFooterTapped(activity, footer);
    }

    @Override
    public boolean shouldShowTutorial(Context context) {
        return flow.shouldShowTutorial(context);
    }

    @Override
    public void showMissingFieldsDialog(Activity activity, String title, String message, String positiveText, String negativeText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        flow.showMissingFieldsDialog(activity, title, message, positiveText, negativeText, positiveListener, negativeListener, checkedChangeListener);
    }

    /**
     * Whether the tour appears still depends on the wrapped flow's tutorial-seen check.
     */
    @Override
    public void showTour(BaseActionbarActivity hostingActivity, DialogInterface.OnDismissListener onDismissListener) {flow.showTour(hostingActivity, onDismissListener);}
}
