/*
 * Builds the toolbar as a RelativeLayout holding a horizontal row with an icon and a label,
 * registers itself with the Fillr singleton, and starts out invisible. The icon, label text and
 * text colour come from Fillr's browser properties when they are available, with built-in
 * fallbacks otherwise. These are refreshed each time visibility actually changes. show, hide and
 * setVisibility(boolean) all go through setFillrToolbarVisible, and onVisibilityChanged reports
 * the result back to Fillr. In landscape, the height switches between two fixed sizes based on the
 * visible viewport.
 */
package com.quatalor.browsersdk;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatalor.browsersdk.model.FillrBrowserProperties;
import com.quatalor.browsersdk.utilities.FillrUtils;

/**
 * This class is used to display the Fillr toolbar.
 */
public class FillrToolbarView extends RelativeLayout implements FillrActionView {

    /**
     * Default label, used when no toolbar name is configured.
     */
    private static final String TOOLBAR_TEXT = "Use Autofill";

    /**
     * In landscape the bar is 50 dp tall, or 35 dp when the visible viewport bottom is under 175
     * dp.
     */
    private static final int MAX_LANDSCAPE_TOOL_BAR_HEIGHT_DP = 50;
    private static final int MIN_LANDSCAPE_TOOL_BAR_HEIGHT_DP = 35;
    private static final int MIN_TOOLBAR_SPACE_DP = 175;

    /**
     * Stops the child views from being built twice on one instance.
     */
    private boolean alreadyInitialized = false;

    private Context mContext;
    private TextView autofillTextView;
    private ImageView autofillIcon;

    // default is colored
    private int mToolbarBackgroundColor = Color.parseColor("#F7E4E7E8");

    public FillrToolbarView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initViews(context);
    }

    /**
     * Passes defStyle 0 into the three-argument constructor, which calls initViews.
     */
    public FillrToolbarView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FillrToolbarView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * The SDK drawable is used only when Fillr or its properties are null; a non-null properties
     * object supplies the id, whatever it is.
     */
    private int getFillrBarDrawable() {
        int resourceId = R.drawable.com_quatalor_icon_toolbar_sdk;


        Fillr fillr = Fillr.getInstance();
        if (fillr != null) {
            FillrBrowserProperties properties = fillr.getBrowserProps();
            if (properties != null) {
                resourceId = properties.getToolbarDrawable();
            }
        }


        return resourceId;
    }

    /**
     * Holds a resolved colour value, not a resource id, and the property value replaces it in the
     * same way.
     */
    private int getFillrTextColor() {
        int textColorId = mContext.getResources().getColor(R.color.com_quatalor_toolbar_autofill_text_color);

        Fillr fillr = Fillr.getInstance();
        if (fillr != null) {
            FillrBrowserProperties properties = fillr.getBrowserProps();
            if (properties != null) {
                textColorId = properties.getToolbarResourceTextColor();
            }
        }

        return textColorId;
    }

    private String getFillrToolbarText() {
        // The  default
        String fillrToolbarText = TOOLBAR_TEXT;

        Fillr fillr = Fillr.getInstance();
        if (fillr != null) {
            FillrBrowserProperties properties = fillr.getBrowserProps();
            if (properties != null) {
                String toolbarName = properties.getToolbarName();
                // A null or empty name keeps the default; otherwise the name is formatted into the
                // fillr_fill_tool_bar_text string.
                if (!TextUtils.isEmpty(toolbarName)) {
                    fillrToolbarText = mContext.getString(R.string.fillr_fill_tool_bar_text, toolbarName);
                }
            }
        }

        return fillrToolbarText;
    }

    private void initViews(Context context) {
        Fillr instance = Fillr.getInstance();
        if (instance != null) {
            // Registration happens before the API and already-initialized checks, so the view is
            // registered even when those checks return early.
            instance.setToolbarView(this);
        }

        // supported?
        if (!FillrUtils.androidApiIceCreamSandwichOrHigher()) {
            setVisibility(View.INVISIBLE);
            return;
        }

        if (alreadyInitialized) {
            return;
        }

        alreadyInitialized = true;
        mContext = context;
        final String styleName = "fillr_toolbar";

        // does the app have the fillr style?
        int styleId = mContext.getResources().getIdentifier(styleName, "style", mContext.getPackageName());
        // getIdentifier returns 0 when the host app defines no 'fillr_toolbar' style.
        if (styleId != 0) {
            BrowserSDKLogger.Companion.d("Style exists!");
            // has the style, let us see what we can get
            // Get all the things from the theme.
            final int[] toolbarAttrs = new int[]{
                    R.attr.fillrToolbarTextColor,
                    R.attr.fillrToolbarBG
            };

            //Read the styles now
            TypedArray styleAttributes = mContext.obtainStyledAttributes(styleId, toolbarAttrs);

            // Only the background attribute is read, with the current colour as its default; the
            // array is recycled inside this branch.
            if (styleAttributes != null && styleAttributes.length() > 0) {
                // retrieve the background color
                mToolbarBackgroundColor = styleAttributes.getColor(R.styleable.fillr_toolbar_attributes_fillrToolbarBG, mToolbarBackgroundColor);

                // recycle the styles
                styleAttributes.recycle();
            }

        } else {
            // no style, continue as usual
            BrowserSDKLogger.Companion.d("Style does not exist");
        }

        setBackgroundColor(mContext.getResources().getColor(R.color.com_quatalor_toobar_color_transparent));

        LinearLayout fillrTextandIcon = new LinearLayout(mContext);
        fillrTextandIcon.setOrientation(LinearLayout.HORIZONTAL);

        /*AutoFill Icon*/
        autofillIcon = new ImageView(mContext);
        LinearLayout.LayoutParams autofillIconParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Margins go through dpToPixel so spacing scales with screen density.
        autofillIconParams.setMargins(dpToPixel(mContext, 15), dpToPixel(mContext, 3), 0, 0);
        fillrTextandIcon.addView(autofillIcon, autofillIconParams);
        // Children start invisible and are only made visible together with the parent in
        // setFillrToolbarVisible.
        autofillIcon.setVisibility(View.INVISIBLE);

        /*AutoFill TextView*/
        autofillTextView = new TextView(mContext);
        autofillTextView.setTextColor(getFillrTextColor());
        autofillTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        autofillTextView.setMaxLines(1);
        autofillTextView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        // Keeps the current extra spacing and sets the line-height multiplier to 1.14.
        autofillTextView.setLineSpacing(autofillTextView.getLineSpacingExtra(), 1.14f);
        autofillTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        autofillTextView.setVisibility(View.INVISIBLE);

        LinearLayout.LayoutParams autofillTextViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        autofillTextViewParams.setMargins(dpToPixel(mContext, 7), 1 * dpToPixel(mContext, 1), 1 * dpToPixel(mContext, 15), 0);
        autofillTextViewParams.gravity = Gravity.CENTER_VERTICAL;
        fillrTextandIcon.addView(autofillTextView, autofillTextViewParams);

        /*Param for setting the left side icon and autofill textView*/
        RelativeLayout.LayoutParams fillrTextandIconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        fillrTextandIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        fillrTextandIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        fillrTextandIconParams.setMargins(0, 0, dpToPixel(mContext, 15), 0);
        this.addView(fillrTextandIcon, fillrTextandIconParams);

        autofillIcon.setImageResource(getFillrBarDrawable());
        autofillTextView.setText(getFillrToolbarText());

        BrowserSDKLogger.Companion.d("setting invisible");
        // The bar starts hidden; a manager or caller must call show or setVisibility to reveal it.
        this.setVisibility(View.INVISIBLE);
    }

    public int getFillrToolbarVisibility() {
        return this.getVisibility();
    }


    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        Fillr fillr = Fillr.getInstance();
        if (fillr == null) {
            return;
        }

        // This also fires for ancestor changes, so the view's own visibility is checked; unless
        // both are VISIBLE, INVISIBLE is reported.
        if (visibility == View.VISIBLE && getVisibility() == View.VISIBLE) {
            fillr.notifyToolbarVisibilityChanged(Fillr.ToolbarViewVisibility.VISIBLE);
        } else {
            fillr.notifyToolbarVisibilityChanged(Fillr.ToolbarViewVisibility.INVISIBLE);
        }
    }

    /**
     * Only landscape triggers a resize; going back to portrait leaves the last layout params in
     * place.
     */
    public void orientationChange(boolean isLandscape) {
        BrowserSDKLogger.Companion.d("showToolbar:!animationInProgess");

        // opportunity to resize the toolbar when the screen rotates
        if (isLandscape) {
            Rect viewportSize = new Rect();
            getWindowVisibleDisplayFrame(viewportSize);

            this.adjustHeight(viewportSize);
        }
    }

    @Override
    public void show() {
        setFillrToolbarVisible(View.VISIBLE);
    }

    @Override
    public void hide() {
        setFillrToolbarVisible(View.INVISIBLE);
    }

    @Override
    public void remind() {
        BrowserSDKLogger.Companion.d("remind user");
    }

    /**
     * Fillr Bar visibility
     *
     * @param visibility the View visibility to apply
     */
    public void setFillrToolbarVisible(int visibility) {

        // Work happens only on an actual change, so repeated show calls do not reset content; on
        // each change, text, icon and colour are re-read from Fillr.
        if (visibility != this.getVisibility()) {
            // set the properties
            autofillTextView.setText(getFillrToolbarText());

            autofillIcon.setImageResource(getFillrBarDrawable());
            autofillTextView.setTextColor(getFillrTextColor());

            // update visibility for child views.
            autofillTextView.setVisibility(visibility);
            autofillIcon.setVisibility(visibility);

            //Finally set the fillr tool bar visiblity
            this.setVisibility(visibility);

            this.invalidate();
        }
    }

    public TextView getAutofillTextView() {
        return autofillTextView;
    }

    public ImageView getAutofillIcon() {
        return autofillIcon;
    }  // utility functions

    /**
     * For example, 15 dp at density 2.0 gives 30 px; any fraction is dropped by the int cast.
     */
    private int dpToPixel(Context context, int dp) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Boolean overload of View.setVisibility; true maps to VISIBLE and false to INVISIBLE, never
     * GONE.
     */
    @Override
    public void setVisibility(boolean isVisible) {
        setFillrToolbarVisible(isVisible ? VISIBLE : INVISIBLE);
    }

    private void adjustHeight(Rect viewportRect) {
        // nothing to adjust without a viewport
        if (viewportRect == null) {
            return;
        }

        // For example, a visible bottom of 300 dp is at least 175, giving a 50 dp bar; a bottom of
        // 150 dp gives 35 dp.
        int heightDp = (int) FillrUtils.convertPixelsToDp(viewportRect.bottom);
        int toolbarHeightDp = (heightDp < MIN_TOOLBAR_SPACE_DP) ? MIN_LANDSCAPE_TOOL_BAR_HEIGHT_DP : MAX_LANDSCAPE_TOOL_BAR_HEIGHT_DP;
        int height = FillrUtils.convertDpToPixels(toolbarHeightDp);

        // Replaces whatever layout params the parent had set with full-width RelativeLayout params
        // pinned to the parent's bottom.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.setMargins(0, 0, 0, 0);

        setLayoutParams(lp);
    }
}
