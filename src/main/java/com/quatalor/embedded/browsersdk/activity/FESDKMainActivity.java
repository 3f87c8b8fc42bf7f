/*
 * Decides from launch intent extras which PIN screen to show before the embedded form fill.
 * onCreate copies the extras into fields before calling the base onCreate, and sends a chip-tapped
 * analytics event when the action matches and a dev key is present. showStartingView then routes
 * to change, create or enter-PIN screens or the standard flow. Several branches fall back to a
 * skip-or-create dialog whose buttons rewrite the same fields and then finish, load the fill view,
 * or open a PIN fragment. Each PIN fragment learns its mode and extras through string Bundle keys.
 */
package com.quatalor.embedded.browsersdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quatalor.analytics.AnalyticsEvent;
import com.quatalor.browsersdk.activities.FillrBaseFormApproveActivity;
import com.quatalor.browsersdk.analytics.FillrAnalyticsEvents;
import com.quatalor.browsersdk.fragments.FillrFormApproveFragment;
import com.quatalor.core.FEDefaultFlow;
import com.quatalor.core.FEFlow;
import com.quatalor.core.R;
import com.quatalor.core.analytics.FillrAnalyticsServiceBuilder;
import com.quatalor.core.customviews.LinkClickableSpan;
import com.quatalor.core.utilities.GeneralUtilities;
import com.quatalor.core.utilities.RichTextUtils;
import com.quatalor.embedded.browsersdk.fragment.FESDKPinFragment;
import com.quatalor.embedded.core.analytics.sdk.MainScreenAnalytics;
import com.quatalor.embedded.settings.FEPinSettingsFragment;
import com.quatalor.embedded.settings.FESettingsFragment;
import com.quatalor.service.DownloadSchemaService;

import net.oneformapp.ProfileStore_;
import net.oneformapp.helper.HelperFunctions;

public class FESDKMainActivity extends FillrBaseFormApproveActivity implements RichTextUtils.SpanConverter<URLSpan, LinkClickableSpan> {

    public static final String EXTRA_CHANGE_PASSWORD = "FESDKMainActivity_EXTRA_CHANGE_PASSWORD";
    public static final String EXTRA_LOAD_PROFILE = "FESDKMainActivity_EXTRA_LOAD_PROFILE";
    public static final String EXTRA_CREATE_PASSWORD = "FESDKMainActivity_EXTRA_CREATE_PASSWORD";
    public static final String EXTRA_LOAD_PROFILE_TOGGLE_PIN = "FESDKMainActivity_EXTRA_TOGGLE_PASSWORD";
    public static final String EXTRA_ORIGINATING_VIEW = "FESDKMainActivity_EXTRA_ORIGINATING_VIEW";
    public static final String EXTRA_ORIGINATING_CODE = "FESDKMainActivity_EXTRA_ORIGINATING_CODE";
    public static final String AUTOFILL_CHIP_TAPPED_ACTION = "com.quatalor.action.chip.tapped";
    /**
     * Written into togglePassoword by the dialog's create button, and from there passed to each
     * PIN fragment.
     */
    public static final int REQUEST_PIN = 1;
    public static final int DO_NOT_REQUEST_PIN = 0;

    /**
     * Set when the skip dialog opens. The dialog's dismiss listener finishes the activity only
     * while this is still true.
     */
    private boolean shouldFinish = false;
    private boolean isChangePIN = false;
    private boolean isLoadPin = false;
    private boolean shouldLoadFillScreen;
    private boolean isCreatePassword = false;
    /**
     * Stays -1 when the intent carries no toggle extra. It is forwarded unchanged to every PIN
     * fragment as FE_SDK_TOGGLE_PASSWORD.
     */
    private int togglePassoword = -1;
    /**
     * Compared against the plain strings "FEPinSettingsFragment" and "FESettingsFragment", and
     * null when the extra is absent.
     */
    private String originatingView = null;
    private int originatingCode = -1;

    /**
     * Used by RichTextUtils.replaceAll in the skip dialog. A tap on a terms link then hides the
     * keyboard and opens the download dialog with that link's URL.
     */
    @Override
    public LinkClickableSpan convert(URLSpan object) {
        return new LinkClickableSpan(object.getURL(), new LinkClickableSpan.OnClickListener() {
            @Override
            public void onClick(String url) {
                HelperFunctions.hideKeyboard(FESDKMainActivity.this);
                GeneralUtilities.showDownloadDialog(FESDKMainActivity.this, url);
            }
        });
    }

    private void createPinFlow() {
        // Only a launch from PIN settings opens the create screen directly; every other origin
        // sees the skip-or-create dialog first.
        if (isOriginatingViewPin()) {
            showCreatePinFragment();
        } else {
            showSkipSignUpDialog();
        }
    }

    private String getSubTitleText() {
        // Only PIN settings with the toggle code get a subtitle; otherwise the fragment receives null.
        if (originatingView != null && originatingView.equals("FEPinSettingsFragment") && originatingCode == FEPinSettingsFragment.REQUEST_CODE_TOGGLE_PIN) {
            return getString(R.string.enter_pin_settings);
        } else
            return null;
    }

    private void showChangePinFragment() {

        // Changing is offered only when a non-default PIN has been set up; otherwise the dialog is
        // shown.
        if (!preferenceStore.isDefaultPin() && preferenceStore.hasPinSetup()) {
            FESDKPinFragment fragment = new FESDKPinFragment();

            Bundle bundle = new Bundle();
            bundle.putBoolean("FE_SDK_PIN_CHANGE", true);
            bundle.putInt("FE_SDK_TOGGLE_PASSWORD", togglePassoword);
            fragment.setArguments(bundle);
            replaceFragment(fragment, "FillrPinFragment", R.id.frontViewFrame);
            setGlobalListener();
        } else {
            showSkipSignUpDialog();
        }
    }

    private void showCreatePinFragment() {
        FESDKPinFragment fragment = new FESDKPinFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("FE_SDK_PIN_CREATE", true);
        bundle.putString("FE_SDK_SUB_TITLE_TEXT", getSubTitleText());
        bundle.putInt("FE_SDK_TOGGLE_PASSWORD", togglePassoword);
        // This flag is true only after the dialog's create button was pressed while no generated
        // PIN was in use.
        bundle.putBoolean("FE_SDK_LOAD_FILL_VIEW", shouldLoadFillScreen);

        fragment.setArguments(bundle);
        replaceFragment(fragment, "FillrPinFragment", R.id.frontViewFrame);
        setGlobalListener();
    }

    private void showEnterPinFragment() {
        FESDKPinFragment fragment = new FESDKPinFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("FE_SDK_PIN_ENTRY", true);
        bundle.putInt("FE_SDK_TOGGLE_PASSWORD", togglePassoword);
        bundle.putString("FE_SDK_SUB_TITLE_TEXT", getSubTitleText());
        fragment.setArguments(bundle);

        replaceFragment(fragment, "FillrPinFragment", R.id.frontViewFrame);
        setGlobalListener();
    }

    private void standardFlow() {
        // The fill proceeds directly only when a PIN exists and it is a generated one.
        if (preferenceStore.hasPinSetup() && preferenceStore.isGeneratedPin()) {
            showPinAndDoFill();
        } else {
            showSkipSignUpDialog();
        }
    }

    @Override
    public FillrFormApproveFragment getApproveFragment(boolean startFillrProcess) {
        // Stores the new fragment in the inherited approveFragment field as well as returning it.
        approveFragment = new FillrFormApproveFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("com.quatalor.startfillrprocess", startFillrProcess);
        bundle.putBoolean("com.quatalor.fillrembedded", true);
        approveFragment.setArguments(bundle);
        return approveFragment;
    }

    public boolean isOriginatingViewPin() {
        if (originatingView != null && originatingView.equals("FEPinSettingsFragment")) {
            return true;
        } else
            return false;
    }

    public boolean isOriginatingViewSettingsFrag() {
        if (originatingView != null && originatingView.equals("FESettingsFragment")) {
            return true;
        } else
            return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate so the fields already hold the intent values
        // when the base class runs its creation logic.
        mbIsActive = true;
        fragmentManager = getSupportFragmentManager();

        Intent intent = getIntent();
        if (intent != null) {
            isChangePIN = intent.getBooleanExtra(EXTRA_CHANGE_PASSWORD, false);
            isLoadPin = intent.getBooleanExtra(EXTRA_LOAD_PROFILE, false);
            isCreatePassword = intent.getBooleanExtra(EXTRA_CREATE_PASSWORD, false);
            // Absent int extras default to -1, matching the fields' initial values.
            togglePassoword = intent.getIntExtra(EXTRA_LOAD_PROFILE_TOGGLE_PIN, -1);
            originatingView = intent.getStringExtra(EXTRA_ORIGINATING_VIEW);
            originatingCode = intent.getIntExtra(EXTRA_ORIGINATING_CODE, -1);

            //Check if user clicked on the chip from sdk
            String action = intent.getAction();
            if (AUTOFILL_CHIP_TAPPED_ACTION.equals(action)) {
                String devKey = intent.getStringExtra("com.quatalor.devkey");
                // A missing or empty dev key sends no event.
                if (devKey != null && !"".equals(devKey)) {
                    AnalyticsEvent event = new AnalyticsEvent(FillrAnalyticsEvents.FillrChipTapped.getScreen(),
                            FillrAnalyticsEvents.FillrChipTapped.getCategory(),
                            FillrAnalyticsEvents.FillrChipTapped.getAction());
                    event.setEmbeddedSdkVersion("10.5.0");
                    FillrAnalyticsServiceBuilder.build(devKey,
                            intent.getStringExtra("com.quatalor.integratorpackage")).sendEvent(getApplicationContext(),
                            event);
                }
            }
        }

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void setMenuProfileImage() {

    }

    @Override
    public boolean shouldShowSignUp() {
        return false;
    }

    @Override
    public void showPinAndDoFill() {
        // Replaces the handler on every call with one bound to the main looper.
        handler = new Handler(getMainLooper());

        // If a stored PIN loads, the fill view opens at once and schema download starts. Otherwise
        // the approve fragment is placed in the main container with a PIN fragment in the front
        // frame over it.
        if (profileStore != null && profileStore.loadStoredPin()) {
            loadFillView(true);
            // Start the schema download service
            Intent intent = new Intent(this, DownloadSchemaService.class);
            startService(intent);
        } else {
            replaceFragment(getApproveFragment(), "fillrApproveTag", R.id.fragment_container);
            replaceFragment(new FESDKPinFragment(), "FillrPinFragment", R.id.frontViewFrame);
        }
        setGlobalListener();
    }

    public Dialog showSkipSignUpDialog() {
        // Any dismissal that a button does not handle, such as back, finishes the activity.
        shouldFinish = true;
        final Dialog skipSignUpDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        skipSignUpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = skipSignUpDialog.getWindow();
        //Transparent background behind the dialog content
        if (window !=null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        skipSignUpDialog.setContentView(R.layout.skip_pin_dialog);
        skipSignUpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (shouldFinish) {
                    finish();
                }
            }
        });
        Button skipButton = (Button) skipSignUpDialog.findViewById(R.id.btn_sign_up_dialog_skip);
        final Button createPinButton = (Button) skipSignUpDialog.findViewById(R.id.btn_sign_up_dialog_create_pin);
        TextView terms = (TextView) skipSignUpDialog.findViewById(R.id.fe_terms_conditions);
        createPinButton.setText(getString(R.string.fillr_create_pin).toUpperCase());
        terms.setText(Html.fromHtml(getString(R.string.fe_terms_conditions).replace("fillrweb", "http")));
        terms.setLinkTextColor(getResources().getColor(android.R.color.white));
        terms.setMovementMethod(LinkMovementMethod.getInstance());
        // This runs after the HTML text is set so that each parsed URLSpan is swapped through
        // convert.
        terms.setText(RichTextUtils.replaceAll((Spanned) terms.getText(), URLSpan.class, FESDKMainActivity.this));

        skipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FESettingsFragment.isPinModelShown(FESDKMainActivity.this, true);
                preferenceStore.setUseGeneratedPin(true);
                // Create mode loads the stored PIN, returns RESULT_OK and finishes. Otherwise,
                // outside change mode, the fill continues with the dialog no longer finishing. In
                // change mode shouldFinish stays true, so the dismiss below finishes the activity.
                if (isCreatePassword) {
                    ProfileStore_.getInstance_(FESDKMainActivity.this).loadStoredPin();
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (!isChangePIN) {
                    shouldFinish = false;
                    showPinAndDoFill();
                }
                // The skip analytics event is sent in every branch before the dialog closes.
                MainScreenAnalytics event = new MainScreenAnalytics(FESDKMainActivity.this, originatingView);
                event.sendEvent(MainScreenAnalytics.PinModalSkip);
                skipSignUpDialog.dismiss();
            }
        });

        createPinButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a generated PIN, the button switches into create mode with fill loading
                // and the REQUEST_PIN toggle, so the create fragment is chosen below.
                if (!preferenceStore.isGeneratedPin()) {
                    togglePassoword = REQUEST_PIN;
                    isCreatePassword = true;
                    shouldLoadFillScreen = true;
                }
                FESettingsFragment.isPinModelShown(FESDKMainActivity.this, true);
                shouldFinish = false;
                MainScreenAnalytics event = new MainScreenAnalytics(FESDKMainActivity.this, originatingView);
                event.sendEvent(MainScreenAnalytics.PinModalCreatePin);
                // Priority is create, then change, then fill; a change-mode launch lacking a
                // non-default PIN lands back in this dialog.
                if (isCreatePassword) showCreatePinFragment();
                else if (isChangePIN) showChangePinFragment();
                else showPinAndDoFill();
                // The listener is cleared before dismissing so closing the dialog cannot finish
                // the activity now showing the chosen screen.
                skipSignUpDialog.setOnDismissListener(null);
                skipSignUpDialog.dismiss();
            }
        });

        skipSignUpDialog.show();
        return skipSignUpDialog;
    }

    @Override
    public void showStartingView() {
        // Sign-up is marked complete on every entry. The checks run in priority order, so an
        // intent with both change and create extras opens the change screen.
        preferenceStore.markSignUpCompleted(true);
        if (isChangePIN) {
            showChangePinFragment();
        } else if (isCreatePassword) {
            createPinFlow();
        } else if (isLoadPin) {
            showEnterPinFragment();
        } else {
            standardFlow();
        }

    }

    @Override
    public void showTourDialog(DialogInterface.OnDismissListener dismissListener) {
        // The tour appears only while hasTourShown is false and sets it after showing, so repeat
        // calls do nothing.
        if (!hasTourShown) {
            FEDefaultFlow defaultFlow = new FEDefaultFlow();
            FEFlow flow = new FEFlow(defaultFlow);
            flow.showTour(this, dismissListener);
            hasTourShown = true;
        }
    }

    @Override
    public void cancelAndCloseProcess() {
        // In change mode the caller receives RESULT_CANCELED and the activity closes; all other
        // modes defer to the base behaviour.
        if (isChangePIN) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else
            super.cancelAndCloseProcess();

    }

}
