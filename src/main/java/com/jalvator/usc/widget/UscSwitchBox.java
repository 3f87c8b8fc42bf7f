package com.jalvator.usc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvator.usc.R;

/**
 * Labelled switch that toggles when the view is clicked.
 */
public class UscSwitchBox extends LinearLayout implements View.OnClickListener, Checkable {

    SwitchCompat switchView;
    TextView label;
    private OnClickListener clickListener;

    /**
     * Public constructor for when UscSwitch class is instantiated programmatically.
     *
     * @see #UscSwitchBox(Context, AttributeSet, int)
     */
    public UscSwitchBox(Context context) {
        // Passing null attributes means every attribute keeps its default.
        super(context, null);
        init(context, null, 0);
    }

    /**
     * Public constructor for when UscSwitch class is instantiated by inflation framework.
     *
     * @see #UscSwitchBox(Context, AttributeSet, int)
     */
    public UscSwitchBox(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context, attrs, 0);
    }

    /**
     * Public constructor for when UscSwitch class is instantiated by inflation framework.
     *
     * @see #UscSwitchBox(Context, AttributeSet, int)
     */
    public UscSwitchBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Initialize this UscSwitch class view by setting up the layout
     * and set its corresponding attributes.
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Children are inflated into this layout before the lookups below, which rely on them.
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.usc_widget_usc_switch, this, true);
        label = (TextView) findViewById(R.id.txtSwitch);
        switchView = (SwitchCompat) findViewById(R.id.uscSwitch);
        // Sets the orientation of the UscSwitch view
        setOrientation(LinearLayout.HORIZONTAL);
        // Sets custom attributes from xml
        applyAttributes(attrs, defStyleAttr);

        // Clicks on this view are handled by onClick, which calls the custom listener and toggles.
        super.setOnClickListener(this);
    }

    /**
     * Initializes this UscSwitch class from the attributes set by the developer through XML tags.
     *
     * @param attrs
     * @param defStyleAttr
     */
    private void applyAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.UscSwitch, defStyleAttr, 0);
        String labelText = array.getString(R.styleable.UscSwitch_uscSwitchText);
        // Attribute values are not applied in the layout editor's preview.
        if (!isInEditMode() && labelText != null) {
            setText(labelText);
        }
        boolean isOn = array.getBoolean(R.styleable.UscSwitch_uscSwitchOn, false);
        if (!isInEditMode()) {
            setChecked(isOn);
        }
        String textOn = array.getString(R.styleable.UscSwitch_uscSwitchTextOn);
        if (textOn != null && !isInEditMode()) {
            setSwitchTextOn(textOn);
        }
        String textOff = array.getString(R.styleable.UscSwitch_uscSwitchTextOff);
        if (textOff != null && !isInEditMode()) {
            setSwitchTextOff(textOff);
        }
        array.recycle();
    }

    private void setSwitchTextOn(String text) {
        switchView.setTextOn(text);
    }

    private void setSwitchTextOff(String text) {
        switchView.setTextOff(text);
    }

    /**
     * Sets the label text associated with this switch box view.
     *
     * @param text the string text value.
     */
    public void setText(String text) {
        label.setText(text);
    }

    /**
     * Sets the label text associated with this switch box view.
     *
     * @param text the string resource id of the text.
     */
    public void setText(@StringRes int text) {
        label.setText(text);
    }

    /**
     * Registers a callback to be invoked when the checked state of this box
     * changes.
     *
     * @param listener the callback to call on checked state change
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }

    /**
     * The listener is stored rather than registered. This view is registered with itself in init,
     * so onClick can run it.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Keep the listener locally; onClick calls it before toggling the switch.
        this.clickListener = listener;
    }

    /**
     * The custom listener runs before toggle, so it sees the checked state from before the click.
     */
    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            // This is the custom click handler
            clickListener.onClick(view);
        }
        toggle();
    }

    @Override
    public boolean isChecked() {
        return switchView.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    @Override
    public void toggle() {
        switchView.toggle();
    }

    public void setSwitchVisibility(final boolean visibility) {
        switchView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the inner switch's own state saving in step with this view's.
     */
    @Override
    public void setSaveEnabled(boolean enabled) {
        switchView.setSaveEnabled(enabled);
        super.setSaveEnabled(enabled);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // A SavedState is always returned. When saving is disabled, checked stays false and is
        // ignored on restore.
        SavedState ss = new SavedState(super.onSaveInstanceState());
        if (isSaveEnabled()) {
            ss.checked = isChecked();
        }
        return ss;
    }

    /**
     * Children restore after their parent, so the switch would otherwise restore its own state
     * afterwards. Posting lets this saved value be applied last.
     */
    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        super.onRestoreInstanceState(((SavedState) state).getSuperState());
        if (isSaveEnabled()) {
            post(new Runnable() {
                @Override
                public void run() {
                    setChecked(((SavedState) state).checked);
                }
            });
        }
    }

    private static class SavedState extends BaseSavedState {

        boolean checked;
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        SavedState(Parcelable state) {
            super(state);
        }

        /**
         * Read in the same order as writeToParcel writes. 1 means checked, anything else
         * unchecked.
         */
        public SavedState(Parcel in) {
            super(in);
            this.checked = in.readByte() == 1;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeByte((byte) (this.checked ? 1 : 0));
        }
    }

}
