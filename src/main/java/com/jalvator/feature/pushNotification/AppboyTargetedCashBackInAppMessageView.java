/*
 * In-app message view variant with two extra text lines: a targeted reward and a previous reward.
 * Each setter shows its line with the given text or hides it when the value is null or empty. If
 * the layout lacks that view, the setter does nothing.
 */
package com.jalvator.feature.pushNotification;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalvator.R;

public class AppboyTargetedCashBackInAppMessageView extends AppboyInAppMessageView {

    public AppboyTargetedCashBackInAppMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Example: "10%" shows the targeted line with that text, and a later call with null hides it
     * again.
     */
    public void setTargetRewards(String rewards) {
        TextView textView = (TextView) findViewById(R.id.targetedRewardTextView);
        if (textView != null) {
            if(!TextUtils.isEmpty(rewards)) {
                textView.setText(rewards);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    public void setPreviousRewards(CharSequence rewards) {
        TextView textView = (TextView) findViewById(R.id.previousRewardTextView);
        if (textView != null) {
            // Because the value is a CharSequence, any spans it carries reach setText intact;
            // emptiness is checked on its string form after the null guard.
            if (rewards != null && !TextUtils.isEmpty(rewards.toString())) {
                textView.setText(rewards);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }
}
