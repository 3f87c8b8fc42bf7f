/*
 * Debug screen that fires test in-app messages through the Braze in-app message manager.
 * setupWidgets looks up the buttons and text fields, then gives each button a listener that builds
 * a DebugAppboyInAppMessagingModel of one Type, attaches extras read from the key and value
 * fields, and passes the model to showInAppMessage. The key and value fields are kept in instance
 * fields, so the listeners, which run later, read the text present at click time rather than at
 * setup. showInAppMessage marks each model for manual dismissal, queues it with the manager and
 * then hides the soft keyboard.
 */
package com.jalvator.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.braze.enums.inappmessage.DismissType;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.jalvator.R;
import com.jalvator.model.DebugAppboyInAppMessagingModel;
import com.jalvator.util.KeyboardHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Allows users to see all available appBoy notifications
 */
public class DebugAppboyInAppMessagingFragment extends BaseDebugFragment
{

    // ---------------------------------------------------------------------------------------------
    // APPBOY PROPERTY CONSTANTS (USED FOR TESTING)
    public static final int DEFAULT_ID = 0;

    // ---------------------------------------------------------------------------------------------
    // WIDGETS

    public EditText destinationEditText;
    public EditText bfcRafEditText;
    public EditText key1EditText;
    public EditText value1EditText;
    public EditText key2EditText;
    public EditText value2EditText;
    public EditText key3EditText;
    public EditText value3EditText;
    public EditText key4EditText;
    public EditText value4EditText;
    public EditText key5EditText;
    public EditText value5EditText;
    public EditText key6EditText;
    public EditText value6EditText;
    public EditText key7EditText;
    public EditText value7EditText;

    /**
     * Returns the field's text with leading and trailing whitespace removed, so a key typed as "
     * promo " is stored as "promo" and a key of only spaces counts as empty.
     */
    public static String getTrimmedText(final EditText editText)
    {
        return editText.getText().toString().trim();
    }

    // Builds the extras from alternating key and value fields, skipping empty keys
    private static Map<String, String> buildExtras(final EditText... keyValueEditTexts)
    {
        // A new map is made on each call, so each message gets its own extras and later edits to
        // the fields don't change a map already handed to a model.
        Map<String, String> extras = new HashMap<>();
        // Steps two fields at a time, and the i + 1 bound stops before a trailing key with no
        // value: with ten fields i runs 0, 2, 4, 6, 8 and reads five pairs, while eleven fields
        // still give five pairs and the last field is ignored.
        for (int i = 0; i + 1 < keyValueEditTexts.length; i += 2)
        {
            String key = getTrimmedText(keyValueEditTexts[i]);
            if (!key.isEmpty())
            {
                // An empty value is kept as an empty string, and when two pairs share a key
                // HashMap.put lets the later pair win, so key1 "a" with value 1 and key3 "a" with
                // value 3 yield a=3.
                extras.put(key, getTrimmedText(keyValueEditTexts[i + 1]));
            }
        }
        return extras;
    }

    @Override
    public final int getActionBarTitleResId()
    {
        return R.string.debug_appboy;
    }

    @Override
    public final int getLayoutResourceId()
    {
        return R.layout.fragment_debug_appboy_inapp_messaging;
    }

    @Override
    public final void setupWidgets(final View rootView)
    {
        // Each id must exist in the layout, since findViewById returns null for a missing id and
        // the setOnClickListener call on that button would then throw a NullPointerException.
        Button instantCashbackButton     = rootView.findViewById(R.id.instantCashbackButton);
        Button cloButton                 = rootView.findViewById(R.id.cloButton);
        Button promoButton               = rootView.findViewById(R.id.promoButton);
        Button targetedCashBackButton    = rootView.findViewById(R.id.targetedCashBackButton);
        Button cashBackButton            = rootView.findViewById(R.id.cashBackButton);
        Button versionUpgradeButton      = rootView.findViewById(R.id.versionUpgradeButton);
        Button bfcReferralRafButton      = rootView.findViewById(R.id.bfcReferralRafButton);

        // PPC ID
        final EditText ppcIdEditText = rootView.findViewById(R.id. ppcIdEditText);

        // DESTINATION
        this.destinationEditText = rootView.findViewById(R.id.destinationEditText);

        // BFC RAF
        this.bfcRafEditText = rootView.findViewById(R.id.bfcRafEditText);

        // EXTRA KEY|VALUE
        this.key1EditText   = rootView.findViewById(R.id.key1EditText);
        // Each keyN field pairs with the valueN field of the same number, and buildExtras depends
        // on them being passed in that key, value order.
        this.value1EditText = rootView.findViewById(R.id.value1EditText);

        this.key2EditText   = rootView.findViewById(R.id.key2EditText);
        this.value2EditText = rootView.findViewById(R.id.value2EditText);

        this.key3EditText   = rootView.findViewById(R.id.key3EditText);
        this.value3EditText = rootView.findViewById(R.id.value3EditText);

        this.key4EditText   = rootView.findViewById(R.id.key4EditText);
        this.value4EditText = rootView.findViewById(R.id.value4EditText);

        this.key5EditText   = rootView.findViewById(R.id.key5EditText);
        this.value5EditText = rootView.findViewById(R.id.value5EditText);

        this.key6EditText   = rootView.findViewById(R.id.key6EditText);
        this.value6EditText = rootView.findViewById(R.id.value6EditText);

        this.key7EditText   = rootView.findViewById(R.id.key7EditText);
        this.value7EditText = rootView.findViewById(R.id.value7EditText);

        // A new model is built on every click, so each message carries the field contents of that
        // moment and nothing is shared between clicks.
        versionUpgradeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                DebugAppboyInAppMessagingModel appboyInAppMessagingModel = new DebugAppboyInAppMessagingModel(DebugAppboyInAppMessagingModel.Type.VERSION_UPGRADE);
                // Only the first five key and value pairs are read here, as in each of the other
                // buttons except the referral one.
                appboyInAppMessagingModel.setExtras(buildExtras(key1EditText, value1EditText, key2EditText, value2EditText, key3EditText, value3EditText,
                        key4EditText, value4EditText, key5EditText, value5EditText));
                showInAppMessage(appboyInAppMessagingModel);
            }
        });

        instantCashbackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                DebugAppboyInAppMessagingModel appboyInAppMessagingModel = new DebugAppboyInAppMessagingModel(DebugAppboyInAppMessagingModel.Type.INSTANT_CASHBACK);
                appboyInAppMessagingModel.setExtras(buildExtras(key1EditText, value1EditText, key2EditText, value2EditText, key3EditText, value3EditText,
                        key4EditText, value4EditText, key5EditText, value5EditText));
                showInAppMessage(appboyInAppMessagingModel);
            }
        });

        cloButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                DebugAppboyInAppMessagingModel appboyInAppMessagingModel = new DebugAppboyInAppMessagingModel(DebugAppboyInAppMessagingModel.Type.CLO);
                appboyInAppMessagingModel.setExtras(buildExtras(key1EditText, value1EditText, key2EditText, value2EditText, key3EditText, value3EditText,
                        key4EditText, value4EditText, key5EditText, value5EditText));
                showInAppMessage(appboyInAppMessagingModel);
            }
        });

        promoButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                DebugAppboyInAppMessagingModel appboyInAppMessagingModel = new DebugAppboyInAppMessagingModel(DebugAppboyInAppMessagingModel.Type.PROMO);
                appboyInAppMessagingModel.setExtras(buildExtras(key1EditText, value1EditText, key2EditText, value2EditText, key3EditText, value3EditText,
                        key4EditText, value4EditText, key5EditText, value5EditText));
                showInAppMessage(appboyInAppMessagingModel);
            }
        });

        targetedCashBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                DebugAppboyInAppMessagingModel appboyInAppMessagingModel = new DebugAppboyInAppMessagingModel(DebugAppboyInAppMessagingModel.Type.TARGETED_CASH_BACK);
                appboyInAppMessagingModel.setExtras(buildExtras(key1EditText, value1EditText, key2EditText, value2EditText, key3EditText, value3EditText,
                        key4EditText, value4EditText, key5EditText, value5EditText));
                showInAppMessage(appboyInAppMessagingModel);
            }
        });

        cashBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                DebugAppboyInAppMessagingModel appboyInAppMessagingModel = new DebugAppboyInAppMessagingModel(DebugAppboyInAppMessagingModel.Type.CASH_BACK);
                appboyInAppMessagingModel.setExtras(buildExtras(key1EditText, value1EditText, key2EditText, value2EditText, key3EditText, value3EditText,
                        key4EditText, value4EditText, key5EditText, value5EditText));
                showInAppMessage(appboyInAppMessagingModel);
            }
        });

        bfcReferralRafButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                DebugAppboyInAppMessagingModel appboyInAppMessagingModel = new DebugAppboyInAppMessagingModel(DebugAppboyInAppMessagingModel.Type.BFCREFERRAL);
                // The referral button is the only one that also reads pairs six and seven, giving
                // up to seven extras.
                appboyInAppMessagingModel.setExtras(buildExtras(key1EditText, value1EditText, key2EditText, value2EditText, key3EditText, value3EditText,
                        key4EditText, value4EditText, key5EditText, value5EditText, key6EditText, value6EditText, key7EditText, value7EditText));
                showInAppMessage(appboyInAppMessagingModel);
            }
        });
    }

    public final void showInAppMessage(final DebugAppboyInAppMessagingModel appboyInAppMessagingModel)
    {
        // Manual dismissal keeps the test message on screen until the user closes it, instead of
        // letting it dismiss itself after a timeout.
        appboyInAppMessagingModel.setDismissType(DismissType.MANUAL);

        // Queues the in-app message for display
        BrazeInAppMessageManager.getInstance().addInAppMessage(appboyInAppMessagingModel);

        // Helper for hiding the soft keyboard
        KeyboardHelper.hideKeyboard(getActivity());
    }
}
