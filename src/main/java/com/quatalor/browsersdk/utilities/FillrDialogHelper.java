/*
 * Builds and shows two SDK prompts: an anchored tooltip inviting the user to try autofill, and a
 * plain save-password alert. showToolbarToolTip reads the embedded browser from the Fillr
 * singleton and uses the private helpers to pick RAKUTEN-specific or generic drawables. It takes
 * its text from the browser properties, wires the close and try buttons, then shows the tooltip.
 * Dismissal is routed to EmbeddedBrowser.markTooltipAsCompleted, and neither public method keeps
 * state between calls.
 */
package com.quatalor.browsersdk.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.quatalor.browsersdk.EmbeddedBrowser;
import com.quatalor.browsersdk.Fillr;
import com.quatalor.browsersdk.R;
import com.quatalor.browsersdk.model.FillrBrowserProperties;
import com.quatalor.browsersdk.tooltip.SimpleTooltip;

public class FillrDialogHelper {

    /**
     * Falls back to the fixed "Try Autofill" text when the context or properties are null, or when
     * the toolbar name is null or empty. Otherwise the toolbar name is substituted into the
     * com_quatalor_try_new_tooltip string resource, so a name of "Foo" yields that resource
     * formatted with "Foo".
     */
    private static String getToolTipText(Context context, FillrBrowserProperties browserProps) {
        if (context == null || browserProps == null)
            return "Try Autofill";

        String toolbarName = browserProps.getToolbarName();

        if (toolbarName == null || toolbarName.isEmpty()) {
            return "Try Autofill";
        }

        return context.getString(R.string.com_quatalor_try_new_tooltip,
                toolbarName
        );
    }

    /**
     * Returns a drawable resource id, not a color value. Only RAKUTEN gets its own background;
     * every other browser value, and null, gets the generic one.
     */
    private static int getTooltipBgColor(EmbeddedBrowser embeddedBrowser) {
        if (embeddedBrowser == EmbeddedBrowser.RAKUTEN)
            return R.drawable.com_quatalor_rakuten_helper_tutorial_bg;
        return R.drawable.com_quatalor_generic_helper_tutorial_bg;
    }

    /**
     * Makes the same RAKUTEN-or-generic choice as getTooltipBgColor, so the arrow image always
     * matches the button background.
     */
    private static int getArrowDownBg(EmbeddedBrowser embeddedBrowser) {
        if (embeddedBrowser == EmbeddedBrowser.RAKUTEN)
            return R.drawable.icn_arrow_down;
        return R.drawable.icn_arrow_down_generic;
    }

    public static SimpleTooltip showToolbarToolTip(final Context context,
                                                   View anchor,
                                                   View.OnClickListener onClickListener,
                                                   FillrBrowserProperties fillrBrowserProperties) {
        EmbeddedBrowser embeddedBrowser = Fillr.getInstance().getEmbeddedBrowser();
        String toolTipText = getToolTipText(context, fillrBrowserProperties);
        int toolTipBgColor = getTooltipBgColor(embeddedBrowser);
        int arrowDownBg = getArrowDownBg(embeddedBrowser);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with a null root means the layout's own root layout parameters are not
        // applied; the bare view is then handed to the tooltip builder as its content.
        View simpleTooltipView = layoutInflater.inflate(R.layout.com_quatalor_autofill_rakuten_helper_bubble, null);
        View closeBtn = simpleTooltipView.findViewById(R.id.com_quatalor_rakuten_btn_close);
        View tryItBtn = simpleTooltipView.findViewById(R.id.com_quatalor_rakuten_button);
        ImageView arrowDown = (ImageView) simpleTooltipView.findViewById(R.id.btnArrowDown);

        tryItBtn.setBackgroundResource(toolTipBgColor);
        arrowDown.setImageResource(arrowDownBg);

        // The drawable id from getTooltipBgColor is used twice: as the try button's background
        // above, and as the builder's backgroundColor here.
        SimpleTooltip simpleTooltip = new SimpleTooltip.Builder(context)
                .contentView(simpleTooltipView, R.id.txt_try_rakuten)
                .anchorView(anchor)
                .text(toolTipText)
                .gravity(Gravity.TOP)
                .animated(false)
                .showArrow(false)
                .backgroundColor(toolTipBgColor)
                .margin(0.0F)
                .transparentOverlay(true)
                .dismissOnInsideTouch(false)
                .dismissOnOutsideTouch(true)
                .onDismissListener(new SimpleTooltip.OnDismissListener() {
                    @Override
                    public void onDismiss(SimpleTooltip tooltip) {
                        EmbeddedBrowser.markTooltipAsCompleted(context);
                    }
                })
                .build();

        // The listeners are attached after build() because the close handler needs the built
        // tooltip. Both are set before show(), so the first tap is already handled.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleTooltip.dismiss();
            }
        });
        tryItBtn.setOnClickListener(onClickListener);
        simpleTooltip.show();
        return simpleTooltip;
    }

    /**
     * Builds and shows a fresh alert on each call, with fixed text. Both buttons get null
     * listeners, so either tap only closes the dialog and nothing is stored here.
     */
    public static void showSaveToProfilePrompt(Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        String title = "Save Password?";
        String message = "Do you want Fillr Secure Autofill to remember this password";
        String yesButtonText = "Save";
        String noButtonText = "No thanks";
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setIcon(R.drawable.com_quatalor_icon_toolbar_sdk);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(yesButtonText, null);
        alertDialogBuilder.setNegativeButton(noButtonText, null);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
