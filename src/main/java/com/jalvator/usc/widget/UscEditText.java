/*
 * A labelled text field: it inflates a layout holding an autocomplete text box, a hint label and a
 * progress spinner, and forwards listeners, text, input settings and adapters to the inner text
 * box. Text watchers are attached only while the view is in a window. After each edit, the
 * internal watcher resets the hint when the text is empty, or fades the hint out once the typed
 * text reaches the hint's x position. Hint colour and size change through a ValueAnimator, and the
 * typed text survives state saving through the nested SavedState.
 */
package com.jalvator.usc.widget;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.StringRes;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jalvator.usc.R;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

public class UscEditText extends FrameLayout {

    /**
     * Shared by all instances; it blends ARGB colour ints and is what lets ValueAnimator.ofObject
     * animate the hint colour.
     */
    private static final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    private UscDoNotAutoCompleteTextView editText;
    private TextView hintView;
    private View progressSpinner;

    /**
     * Resting hint colour and size; resetHintPosition animates back to these.
     */
    private int hintColor;
    private int hintColorTyping;
    private int hintSize;
    private int hintTextSizeTyping;

    /**
     * Cleared after the first onLayout, so the check for text that was already set runs only once.
     */
    private boolean firstLayout = true;

    private ValueAnimator hintAnimator;
    /**
     * Kept in a field so that onAttachedToWindow can re-add it and onDetachedFromWindow can remove
     * it.
     */
    TextWatcher externalTextWatcher;
    TextWatcher internalTextWatcher;
    /**
     * Stored here rather than on the View, so onTouchEvent can ask it first before passing the
     * event on.
     */
    OnTouchListener touchListener;

    private int counter;
    private int hintLeft;
    private int hintTop;

    public UscEditText(Context context) {
        super(context);
        init(context, null, 0);
        counter = 0;
    }

    public UscEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
        counter = 0;
    }

    public UscEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
        counter = 0;
    }

    /**
     * Order matters: the views must be found before applyAttributes uses them. The watcher is only
     * created here and added on attach, so the text set from XML does not trigger it.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setupLayout(context);
        findViews();
        applyAttributes(attrs, defStyleAttr);
        createInternalTextWatcher();
    }

    private void setupLayout(Context context) {
        inflate(getContext(), R.layout.usc_widget_usc_edit_text, this);
        setClipToPadding(false);
        // The container's drawable state (focused, pressed) follows its children, while focus
        // itself always goes to the inner text box.
        setAddStatesFromChildren(true);
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    private void findViews() {
        editText = (UscDoNotAutoCompleteTextView) findViewById(R.id.uscETEditText);
        hintView = (TextView) findViewById(R.id.uscETHintView);
        progressSpinner = findViewById(R.id.uscETProgressSpinner);

        // Clearing the ids means children do not save their own state, which View does only for
        // ids other than NO_ID. The text is saved through SavedState instead, and several
        // instances on one screen cannot collide.
        editText.setId(View.NO_ID);
        hintView.setId(View.NO_ID);
        progressSpinner.setId(View.NO_ID);

        hintLeft = hintView.getLeft();
        hintTop = hintView.getTop();
    }

    private void applyAttributes(AttributeSet attrs, int defStyleAttr) {
        // Reads attributes with R.style.EditTextUsc as the default style. Each value that is not
        // given falls back to the inner text box's current value.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.UscEditText, defStyleAttr, R.style.EditTextUsc);
        String editTextPref = array.getString(R.styleable.UscEditText_editText);
        setText(editTextPref != null ? editTextPref : "");

        String hintTextPref = array.getString(R.styleable.UscEditText_hintText);
        setHint(hintTextPref != null ? hintTextPref : "");

        int textColor = array.getColor(R.styleable.UscEditText_textColor, editText.getCurrentTextColor());
        editText.setTextColor(textColor);

        this.hintColor = array.getColor(R.styleable.UscEditText_hintColor, editText.getCurrentHintTextColor());
        hintColorTyping = array.getColor(R.styleable.UscEditText_hintTextColorTyping, hintColor);
        hintView.setTextColor(hintColor);

        int normalTextSize = array.getDimensionPixelSize(R.styleable.UscEditText_textSize, (int) editText.getTextSize());
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        // The hint size falls back to the normal text size, so with no hintSize the hint matches
        // the typed text.
        hintSize = array.getDimensionPixelSize(R.styleable.UscEditText_hintSize, normalTextSize);
        hintTextSizeTyping = array.getDimensionPixelSize(R.styleable.UscEditText_hintTextSizeTyping, normalTextSize);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintSize);

        // Integer.MAX_VALUE as the default gives a length filter that never cuts input.
        int maxLength = array.getInteger(R.styleable.UscEditText_uscMaxLength, Integer.MAX_VALUE);
        setMaxLength(maxLength);

        boolean singleLine = array.getBoolean(R.styleable.UscEditText_uscSingleLine, false);
        setSingleLine(singleLine);

        String fontPath = array.getString(R.styleable.UscEditText_uscFontPath);
        if (!TextUtils.isEmpty(fontPath)) {
            CalligraphyUtils.applyFontToTextView(getContext(), editText, fontPath);
        }

        String fontPathHint = array.getString(R.styleable.UscEditText_hintFontPath);
        if (!TextUtils.isEmpty(fontPathHint)) {
            CalligraphyUtils.applyFontToTextView(getContext(), hintView, fontPathHint);
        }

        setInputType(array.getInt(R.styleable.UscEditText_uscInputType, editText.getInputType()));
        setImeOptions(array.getInt(R.styleable.UscEditText_uscImeOptions, editText.getImeOptions()));

        // Must come after every read; the TypedArray cannot be used once it is recycled.
        array.recycle();
    }

    private void createInternalTextWatcher() {
        internalTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // If the field is empty, we reset the hint to its original state
                if (TextUtils.isEmpty(s.toString())) {
                    resetHintPosition();
                }
                // Does nothing when the text is empty, so on that path only resetHintPosition
                // changes the hint.
                updateHintVisibility();
            }
        };
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        editText.setOnClickListener(listener);
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        editText.setOnLongClickListener(listener);
    }

    public void setTextWatcher(TextWatcher watcher) {
        // Removes the previous watcher first, so replacing a watcher never leaves two attached.
        if (externalTextWatcher != null) {
            editText.removeTextChangedListener(externalTextWatcher);
        }
        externalTextWatcher = watcher;
        // Before attach, only the field is set, and onAttachedToWindow adds the watcher later;
        // this avoids adding it twice.
        if (getWindowToken() != null) {
            editText.addTextChangedListener(externalTextWatcher);
        }
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener focusChangeListener) {
        editText.setOnFocusChangeListener(focusChangeListener);
    }

    @Override
    public View.OnFocusChangeListener getOnFocusChangeListener() {
        return editText.getOnFocusChangeListener();
    }

    @Override
    public void setOnTouchListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            // A listener that returns true consumes the event; otherwise the event goes to the
            // inner text box, as if it had been touched directly.
            if (touchListener.onTouch(this, event)) {
                return true;
            }
        }
        return editText.dispatchTouchEvent(event);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        editText.setOnItemClickListener(itemClickListener);
    }

    public void setHint(@StringRes int resId) {
        setHint(getContext().getString(resId));
    }

    public void setHint(CharSequence text) {
        // Non-empty hints get a trailing space appended
        if (TextUtils.isEmpty(text)) {
            hintView.setText("");
        } else {
            // For example, "Name" is shown as "Name ". An empty or null hint is shown as an empty
            // string.
            hintView.setText(text + " ");
        }
    }

    public void setText(@StringRes int resId) {
        editText.setText(resId);
        moveCursorToEnd();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
        moveCursorToEnd();
    }

    public void moveCursorToEnd() {
        // The cursor moves only when the field has focus; for "abc" the selection becomes 3.
        if (editText.hasFocus()) {
            Editable text = editText.getText();
            editText.setSelection(text.length());
        }
    }

    public CharSequence getHint() {
        return hintView.getText();
    }

    public CharSequence getText() {
        return editText.getText();
    }

    public void setInputType(int inputTypeValue) {
        editText.setInputType(inputTypeValue);
    }

    public void setImeOptions(int imeOptions) {
        editText.setImeOptions(imeOptions);
    }

    private void setMaxLength(int maxLength) {
        // Replaces all existing input filters with this single length filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setSingleLine(boolean singleLine) {
        editText.setSingleLine(singleLine);
    }

    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        editText.setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return editText.getAdapter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The internal watcher is added before the external one, so the hint updates first on each
        // change.
        editText.addTextChangedListener(internalTextWatcher);

        if (externalTextWatcher != null) {
            editText.addTextChangedListener(externalTextWatcher);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Remove text watchers
        if (externalTextWatcher != null) {
            editText.removeTextChangedListener(externalTextWatcher);
        }
        editText.removeTextChangedListener(internalTextWatcher);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // On the first layout, update the hint for text that is already present
        if (!TextUtils.isEmpty(editText.getText()) && firstLayout) {
            updateHintVisibility();
        }
        firstLayout = false;
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // When saving is off, only the parent state is returned.
        if (isSaveEnabled()) {
            SavedState ss = new SavedState(superState);
            ss.text = editText.getText();
            return ss;
        }

        return superState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Restore the saved text
        if (!TextUtils.isEmpty(ss.text)) {
            editText.setText(ss.text);
        }
    }

    protected void resetHintPosition() {
        // Cancels any running hint animation so the new one starts from the current values.
        hintView.animate().cancel();
        hintView.setVisibility(View.VISIBLE);
        hintView.animate()
                .translationX(hintLeft)
                .translationY(hintTop)
                .alpha(1.0f)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(null)
                .start();
        animateHint(hintSize, hintColor);
    }

    protected void animateHint(final float targetSize, final int targetColor) {
        if (hintAnimator != null && hintAnimator.isRunning()) {
            // Ending the previous animation jumps it to its final colour and size, so the new
            // animation starts from settled values.
            hintAnimator.end();
        }

        // Despite its name, this holds the gap between the target size and the current size,
        // truncated to an int. With target 40 and current 30 it is 10.
        final int startSize = (int) (targetSize - hintView.getTextSize());
        final int startColor = hintView.getCurrentTextColor();
        hintAnimator = ValueAnimator.ofObject(argbEvaluator, startColor, targetColor);
        hintAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                hintView.setTextColor(val);
                // The gap shrinks as the animation runs: at fraction 0 the size is the current
                // size, at 0.5 it is 35 in the example above, and at 1 it reaches the target.
                float f = startSize * (1 - animation.getAnimatedFraction());
                float size = targetSize - f;
                hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        });
        hintAnimator.start();
    }

    private void updateHintVisibility() {
        boolean isEmpty = TextUtils.isEmpty(editText.getText());
        // Skipped while a colour/size animation is running, and when the text is empty.
        if (hintAnimator == null || !hintAnimator.isRunning()) {
            if (!isEmpty) {
                float measureTextEnd = editText.getX() + measureText(editText).width();
                float labelStart = hintView.getX();
                // With the text box at x 0, text 120 px wide and the hint at x 100, 120 > 100, so
                // the hint fades out.
                if (measureTextEnd > labelStart) {
                    setHintVisibility(false);
                } else {
                    setHintVisibility(true);
                }
            }
        }
    }

    public Rect measureText(TextView textView) {
        return measureTextBounds(textView, textView.getTextSize());
    }

    public Rect measureTextBounds(TextView textView, float textSize) {
        CharSequence text = textView.getText();
        Rect rect = new Rect();
        if (!TextUtils.isEmpty(text)) {
            // A copy of the paint is changed, so the TextView's own paint keeps its size. Empty
            // text gives an all-zero Rect.
            Paint paint = new Paint(textView.getPaint());
            paint.setTextSize(textSize);
            paint.getTextBounds(text.toString(), 0, text.length(), rect);
        }
        return rect;
    }

    public void setProgressSpinnerVisibility(boolean progressSpinnerVisibility) {
        // GONE instead of INVISIBLE, so a hidden spinner takes no room in the layout.
        progressSpinner.setVisibility(progressSpinnerVisibility ? VISIBLE : GONE);
    }

    protected void setHintVisibility(boolean visible) {
        if (visible) {
            // The view is made visible before a fade-in, so the alpha change can be seen. Hiding
            // only fades alpha to 0 and leaves the view VISIBLE.
            hintView.setVisibility(View.VISIBLE);
        }

        hintView.animate().alpha(visible ? 1.0f : 0.0f).start();
    }

    public static class SavedState extends BaseSavedState {
        CharSequence text;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads fields in the order writeToParcel wrote them: first the parent's state, then the
         * text.
         */
        private SavedState(Parcel in) {
            super(in);
            text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            TextUtils.writeToParcel(text, dest, flags);
        }
    }

}
