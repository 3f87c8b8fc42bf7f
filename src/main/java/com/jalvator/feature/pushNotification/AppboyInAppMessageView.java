/*
 * Base FrameLayout for the app's custom Braze in-app message layouts, which subclasses extend with
 * extra fields. Setters find a child by id and fill it, hiding it when the value is empty. When
 * the child is missing, the call does nothing, so one class can serve layouts that omit some
 * views. The whole view is the clickable area, and the insets passed to applyWindowInsets are
 * ignored. The nested listener calls g(true) on Braze's in-app message manager for every message
 * type except BFCREFERRAL.
 */
package com.jalvator.feature.pushNotification;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.WindowInsetsCompat;

import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.braze.ui.inappmessage.views.IInAppMessageView;
import com.jalvator.R;

public class AppboyInAppMessageView extends FrameLayout implements IInAppMessageView {

    public AppboyInAppMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getMessageClickableView() {
        // Returning the view itself makes a tap anywhere on the message count as a click on it.
        return this;
    }

    public void setTitle(String title) {
        TextView textView = (TextView) findViewById(R.id.titleTextView);
        if (textView != null) {
            if (!TextUtils.isEmpty(title)) {
                textView.setText(title);
                textView.setVisibility(View.VISIBLE);
                return;
            }
            textView.setVisibility(View.GONE);
        }
    }

    public void setDescription(String description) {
        TextView textView = (TextView) findViewById(R.id.messageTextView);
        if (textView != null) {
            if (!TextUtils.isEmpty(description)) {
                // The description is parsed as HTML, so simple markup such as bold tags is
                // rendered, while the title is shown as plain text.
                textView.setText(Html.fromHtml(description));
                textView.setVisibility(View.VISIBLE);
                return;
            }
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Example: empty text hides the button and keeps whatever listener it had before; non-empty
     * text sets the label and listener, then shows the button.
     */
    public final void setPositiveButton(String buttonText, OnClickListener dismissOnClickListener) {
        Button positiveBtn = (Button) findViewById(R.id.positiveButton);
        if (positiveBtn != null) {
            if (!TextUtils.isEmpty(buttonText)) {
                positiveBtn.setText(buttonText);
                positiveBtn.setOnClickListener(dismissOnClickListener);
                positiveBtn.setVisibility(View.VISIBLE);
                return;
            }
            positiveBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike setPositiveButton, this sets no text and never hides the button, so the label from
     * the layout stays.
     */
    public void setSolidPositiveButton(@NonNull OnClickListener onClickListener) {
        Button button = (Button) findViewById(R.id.positiveButton);
        if (button != null) {
            button.setOnClickListener(onClickListener);
            button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only attaches the listener; visibility and text stay as the layout defines them.
     */
    public void setSolidNegativeButton(@NonNull OnClickListener onClickListener) {
        Button button = (Button) findViewById(R.id.negativeButton);
        if (button != null) {
            button.setOnClickListener(onClickListener);
        }
    }

    @Override
    public boolean hasAppliedWindowInsets() {
        // applyWindowInsets below does nothing with the insets it receives.
        return false;
    }

    @Override
    public void applyWindowInsets(WindowInsetsCompat windowInsetsCompat) {
    }

    /**
     * Click listener bound at construction to one message type.
     */
    static class HideMessageClickListener implements View.OnClickListener {

        public final AppboyInAppMessagingHelper.MessageType messageType;

        public HideMessageClickListener(AppboyInAppMessagingHelper.MessageType messageType) {
            this.messageType = messageType;
        }

        @Override
        public void onClick(View v) {
            // Clicks on BFCREFERRAL messages skip the manager call; every other type, including a
            // null type, reaches g(true).
            if (!AppboyInAppMessagingHelper.MessageType.BFCREFERRAL.equals(this.messageType)) {
                BrazeInAppMessageManager.getInstance().g(true);
            }
        }
    }
}
