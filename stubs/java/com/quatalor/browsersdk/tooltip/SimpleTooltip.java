// Stand-in for the autofill SDK's (com.quatalor, not served) repackaged tooltip: a pop-up window with the given content
// above its anchor view, dismissed from outside when asked, telling its listener when it goes.
package com.quatalor.browsersdk.tooltip;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip {

    public interface OnDismissListener {
        void onDismiss(SimpleTooltip tooltip);
    }

    private final PopupWindow window;
    private final View anchor;

    private SimpleTooltip(final Builder builder) {
        anchor = builder.anchor;
        if (builder.textId != 0 && builder.text != null) {
            View label = builder.content.findViewById(builder.textId);
            if (label instanceof TextView) {
                ((TextView) label).setText(builder.text);
            }
        }
        window = new PopupWindow(builder.content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(builder.dismissOnOutsideTouch);
        window.setFocusable(false);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (builder.onDismissListener != null) {
                    builder.onDismissListener.onDismiss(SimpleTooltip.this);
                }
            }
        });
    }

    public void show() {
        if (anchor != null && anchor.getWindowToken() != null) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            window.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], Math.max(0, location[1] - anchor.getHeight()));
        }
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }

    public static class Builder {
        private final Context context;
        private View content;
        private int textId;
        private View anchor;
        private CharSequence text;
        private boolean dismissOnOutsideTouch = true;
        private OnDismissListener onDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder contentView(View content, int textId) {
            this.content = content;
            this.textId = textId;
            return this;
        }

        public Builder anchorView(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        /**
         * In this stub the gravity is ignored, and show always puts the window one anchor height
         * above the anchor's top (never above the window's top), whereas the tooltip it imitates
         * places itself by the gravity given.
         */
        public Builder gravity(int gravity) {
            return this;
        }

        /**
         * This stub ignores the animation, arrow, background colour, margin, overlay and
         * inside-touch dismissal settings, which the tooltip it imitates applies.
         */
        public Builder animated(boolean animated) {
            return this;
        }

        public Builder showArrow(boolean showArrow) {
            return this;
        }

        public Builder backgroundColor(int color) {
            return this;
        }

        public Builder margin(float margin) {
            return this;
        }

        public Builder transparentOverlay(boolean transparent) {
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismiss) {
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismiss) {
            this.dismissOnOutsideTouch = dismiss;
            return this;
        }

        public Builder onDismissListener(OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public SimpleTooltip build() {
            if (content == null) {
                content = new TextView(context);
            }
            return new SimpleTooltip(this);
        }
    }
}
