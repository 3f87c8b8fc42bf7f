// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) TextViewPlus: the SDK's text view (a TextView with the SDK's font, here the default one).
package net.oneformapp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewPlus extends AppCompatTextView {

    public TextViewPlus(Context context) {
        super(context);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
