/*
 * Default UIFlow behaviour. It keeps a tutorial-seen boolean under
 * FETutorialDefault.PREF_KEY_TUTORIAL in the default SharedPreferences and reads that flag to
 * decide whether showTour builds a tour. It also shows an informational dialog when the
 * form-approve footer is tapped, and hands the missing-fields dialog to DialogUtil.
 * markTutorialAsComplete and the tour's own last slide write the flag; shouldShowTutorial reads
 * it.
 */
package com.quatalor.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quatalor.browsersdk.Fillr;
import com.quatalor.browsersdk.model.FillrBrowserProperties;

import net.oneformapp.helper.DialogUtil;

public class FEDefaultFlow implements UIFlow {

    public int getFormApproveFooter() {
        return R.layout.com_quatalor_form_approve_footer;
    }

    public void markTutorialAsComplete(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        FETutorialDefault.markTutorialAsCompleted(preferences);
    }

    /**
     * Does nothing when Fillr has no browser properties.
     */
    public void onFormApproveFooterTapped(final Activity activity, View footer) {
        FillrBrowserProperties fillrBrowserProperties = Fillr.getInstance().getBrowserProps();


        if (fillrBrowserProperties != null) {
            // The browser name fills two placeholders, one plain and one possessive, so a name of
            // "Foo" passes "Foo" and "Foo's".
            final String mMessage = activity.getString(R.string.com_quatalor_more_info_body, fillrBrowserProperties.getBrowserName(), fillrBrowserProperties.getBrowserName() + "'s");

            final Dialog dialog = new Dialog(activity);
            // requestWindowFeature has to run before setContentView; Android rejects window
            // features requested after content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.com_quatalor_more_info);

            View dialogView = dialog.findViewById(R.id.outer_frame);
            TextView tvMessage = (TextView) dialogView.findViewById(R.id.txtFooterInfoBody);
            tvMessage.setText(mMessage);

            // A transparent window background lets the layout's outer_frame define the visible
            // shape instead of the default dialog frame.
            if (dialog.getWindow() != null)
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Button btnOk = (Button) dialogView.findViewById(R.id.btn_close);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * A null context counts as never seen, so the tutorial is shown. A missing preference defaults
     * to false, which also means show.
     */
    public boolean shouldShowTutorial(Context context) {
        if (context == null)
        {
            return true;
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return !preferences.getBoolean(FETutorialDefault.PREF_KEY_TUTORIAL, false);
    }

    public void showMissingFieldsDialog(Activity activity, String title, String message, String positiveText, String negativeText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        DialogUtil.showFillDialog(activity, title, message, positiveText, negativeText, positiveListener, negativeListener, checkedChangeListener);
    }

    @Override
    public void showTour(BaseActionbarActivity hostingActivity, DialogInterface.OnDismissListener onDismissListener) {
        // If the tutorial was already seen, no dialog is created and onDismissListener is never
        // called, so callers cannot rely on it firing.
        if (this.shouldShowTutorial(hostingActivity))
        {
            FETutorialDefault tutorialDefault = new FETutorialDefault(hostingActivity);
            tutorialDefault.showTour(onDismissListener);
        }
    }

}
