// Stand-in for the autofill SDK's (com.quatalor, not served) UIFlow: the screens' flow hooks that the SDK's
// approve screen and main activity call; FEDefaultFlow and FEFlow implement it.
package com.quatalor.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;

public interface UIFlow {

    int getFormApproveFooter();

    void markTutorialAsComplete(Context context);

    void onFormApproveFooterTapped(Activity activity, View footer);

    boolean shouldShowTutorial(Context context);

    void showMissingFieldsDialog(Activity activity, String title, String message, String positiveText,
                                 String negativeText, DialogInterface.OnClickListener positiveListener,
                                 DialogInterface.OnClickListener negativeListener,
                                 CompoundButton.OnCheckedChangeListener checkedChangeListener);

    void showTour(BaseActionbarActivity hostingActivity, DialogInterface.OnDismissListener onDismissListener);
}
