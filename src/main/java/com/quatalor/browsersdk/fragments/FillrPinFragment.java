/*
 * Runs a four-digit PIN keypad that checks an existing PIN, creates and confirms a new one, or
 * changes it, then passes control to the host form activity for sign-up or the fill view. onCreate
 * reads the mode flags, onCreateView builds the stores and views, and onViewCreated starts the
 * schema check. Each tap fills a shared buffer; the fourth digit sends it to validation, creation
 * or change handling, which move between steps through slide animations whose listener sets the
 * subtitle. A timed background schema download sets the flags that pick the next screen.
 */
package com.quatalor.browsersdk.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.quatalor.browsersdk.activities.FillrBaseFormApproveActivity;
import com.quatalor.core.ErrorReportHandler;
import com.quatalor.core.FillrSchemaConfig;
import com.quatalor.core.R;
import com.quatalor.core.analytics.sdk.FillrPinScreenAnalytics;
import com.quatalor.core.utilities.AppPreferenceStore;
import com.quatalor.core.utilities.GeneralUtilities;
import com.quatalor.embedded.browsersdk.activity.FESDKMainActivity;
import com.quatalor.service.DownloadSchemaService;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import net.oneformapp.ProfileStore;
import net.oneformapp.ProfileStore_;
import net.oneformapp.helper.DialogUtil;
import net.oneformapp.helper.HelperFunctions;
import net.oneformapp.helper.SchemaDownloader;
import net.oneformapp.preferences.AuthenticationStore_;
import net.oneformapp.schema.BaseSchema;
import net.oneformapp.schema.Schema_;
import net.oneformapp.view.TextViewPlus;

/**
 * The flags declared below are written by one path (keypad, download task, timer) and read by
 * another, so changing when one is set changes which screen follows.
 */
public class FillrPinFragment extends FillrBSDKBaseFragment implements View.OnClickListener {

    public static final String TAG = "FillrPinFragment";

    /**
     * Argument keys read in onCreate; the toggle key holds an int and the subtitle key a string,
     * and the rest hold booleans.
     */
    public static final String FE_SDK_PIN_ENTRY = "FE_SDK_PIN_ENTRY";
    public static final String FE_SDK_PIN_CHANGE = "FE_SDK_PIN_CHANGE";
    public static final String FE_SDK_PIN_CREATE = "FE_SDK_PIN_CREATE";
    public static final String FE_SDK_PIN_TOGGLE = "FE_SDK_TOGGLE_PASSWORD";
    public static final String FE_SDK_SUB_TITLE_TEXT = "FE_SDK_SUB_TITLE_TEXT";
    public static final String FE_SDK_LOAD_FILL_VIEW = "FE_SDK_LOAD_FILL_VIEW";

    /**
     * States passed to PinEnterAnimation that pick the subtitle once a slide ends: RETRY follows a
     * mismatch, RECONFIRM asks for the PIN again, NEW asks for a replacement PIN.
     */
    public static final int CONTEXT_KEY_PIN_ENTRY_RETRY = 11;
    public static final int CONTEXT_KEY_PIN_ENTRY_RECONFIRM = 13;
    public static final int CONTEXT_KEY_PIN_ENTRY_NEW = 14;

    /**
     * Set from FE_SDK_PIN_CREATE; together with a default PIN in mPreferences it makes initViews
     * skip current-PIN entry and go straight to choosing a new PIN.
     */
    protected boolean createNewPIN;

    /**
     * Set from FE_SDK_PIN_CHANGE, or forced true by initViews in the default-PIN case; when a PIN
     * is set up, a full buffer then goes to handlePinChange instead of validateEnteredPin.
     */
    protected boolean pinChange;

    /**
     * Custom subtitle from the arguments; PinEnterAnimation clears it after the first slide that
     * is not a reconfirm, so it is only shown until then.
     */
    private String subTitleText;

    /**
     * Digits typed so far; a fresh array holds null characters, which updatePasscodeView treats as
     * empty because trim removes them.
     */
    protected char[] mPasscode = new char[4];

    /**
     * Set once a PIN is verified or created; showFillView only flips to the fill view when it is
     * true.
     */
    protected boolean isPasscodeValid = false;

    /**
     * From FE_SDK_PIN_ENTRY; when set, showLoading never shows the spinner and onCreate treats
     * fields as already processed.
     */
    protected boolean loadProfile;

    protected View containerView;

    /**
     * When true, a valid PIN leads straight to showFillView; otherwise the activity is asked to
     * process fields. showFillView sets it if it runs before the PIN is valid.
     */
    protected boolean isFieldsProcessed = false;

    protected ProfileStore profileStore;

    protected AuthenticationStore_ authStore;

    private ImageView mLockImage;

    protected AppPreferenceStore preferenceStore = null;

    protected int incorrectAttempts = 0;

    /**
     * Guards processValidPin so the steps after a valid PIN run once.
     */
    protected boolean startedPinView;

    protected LinearLayout rLPinCheckbox = null;

    /**
     * Once true, keypad and back taps are ignored and a finished schema download moves on to the
     * sign-up fragment.
     */
    protected boolean isPinEntered = false;

    /**
     * Cleared while a download runs; set when the stored schema already matches the language or
     * when loadSignUpFragment ends the wait.
     */
    protected boolean isSchemaLoaded = false;

    protected View progBar;

    protected boolean loadFillScreen;

    private CompoundButton checkBox;

    private View keyboard;

    /**
     * Slot the next digit goes into, 0 to 3; it stays at 3 after the fourth digit so the full
     * buffer can be handled.
     */
    private int mPasscodeIndex = 0;

    private LinearLayout mPasscode_container_view;

    private TextView txtHeader = null;

    private TextView txtSubHeader = null;

    private TextView passcodeKey1 = null;

    private TextView passcodeKey2 = null;

    private TextView passcodeKey3 = null;

    private TextView passcodeKey4 = null;

    /**
     * First entry of a new PIN, kept to compare with the confirmation; any length other than 4,
     * such as the starting empty value, means no first entry is held.
     */
    private String mFirstPasscode = "";

    private LangSchemaDownloader mSchemaDownloader;

    /**
     * Set in onPreExecute and cleared in loadSignUpFragment; blocks a second download from
     * starting while one is pending.
     */
    protected boolean hasSchemaDownloadStarted = false;

    private FillrPinScreenAnalytics mTrackEvent = null;

    /**
     * Retry button of the no-network dialog; it repeats the network check and download attempt.
     */
    DialogInterface.OnClickListener onRetrySchema = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            checkIfNetworkAvailableDownload();
        }
    };

    /**
     * Run by the timer that onPreExecute schedules. If the download is still running, it is
     * cancelled; a cancelled AsyncTask skips onPostExecute, so loadSignUpFragment is called here
     * instead.
     */
    TimerTask schemaDownloaderTimerTask = new TimerTask() {

        @Override
        public void run() {

            // Stops both this task and the timer before acting on the download.
            cancelTimer();
            if (mSchemaDownloader != null && mSchemaDownloader.getStatus() == AsyncTask.Status.RUNNING) {
                boolean isCancelled = mSchemaDownloader.cancel(true);
                if (isCancelled) {
                    loadSignUpFragment();
                }
            }
        }

    };

    private Timer mTimer;

    /**
     * The PIN the store accepted in the first phase of a change, after any offset; it stays the
     * stored passcode, and the new PIN is saved only as an offset from it.
     */
    private String mOldPin = null;

    /**
     * False while the current PIN is being checked; true once it is accepted and the user is
     * entering and confirming the new one.
     */
    private boolean mChangePinModeConfirmed = false;

    /**
     * -1 when the argument is absent, which leaves the switch as authStore reports; REQUEST_PIN or
     * DO_NOT_REQUEST_PIN override it at the end of initViews.
     */
    private int togglePin = -1;

    /**
     * Moves to the next entry step: the finished buffer is saved as mFirstPasscode and a fresh one
     * is started. A NEW state reached with completedConfirm changes the subtitle at once with no
     * slide; any other state slides the digits out left, and PinEnterAnimation slides them back in
     * and sets the subtitle. Analytics gets event 4 for RECONFIRM and 3 otherwise.
     */
    private void resetView(int contextState, boolean completedConfirm) {
        mFirstPasscode = new String(mPasscode);
        mPasscode = new char[4];
        mPasscodeIndex = 0;
        if (contextState == CONTEXT_KEY_PIN_ENTRY_NEW && completedConfirm) {
            setSubTitle(containerView, getString(R.string.fillr_create_your_new_pin));
        } else {
            Animation difficultyAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.out_to_left);
            difficultyAnimation.setAnimationListener(new PinEnterAnimation(R.anim.in_from_right, contextState));

            // Cancels any slide still attached to the container before starting the new one.
            mPasscode_container_view.clearAnimation();
            mPasscode_container_view.setAnimation(null);
            mPasscode_container_view.startAnimation(difficultyAnimation);
        }

        if (contextState == CONTEXT_KEY_PIN_ENTRY_RECONFIRM) {
            mTrackEvent.sendEvent(4);
        } else {
            mTrackEvent.sendEvent(3);
        }

    }

    /**
     * Shorthand for the confirm step, which always animates.
     */
    private void resetView() {
        resetView(CONTEXT_KEY_PIN_ENTRY_RECONFIRM, false);
    }

    /**
     * Called from both the timer task and onPostExecute, so whichever finishes first stops the
     * other; the null checks cover a call before any timer exists.
     */
    private void cancelTimer() {

        if (schemaDownloaderTimerTask != null) {
            schemaDownloaderTimerTask.cancel();
        }

        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Starts one LangSchemaDownloader if none is pending and the activity is attached. Without a
     * network it shows an error dialog, but only while the fragment is visible, and the dialog's
     * retry comes back here.
     */
    private void checkIfNetworkAvailableDownload() {

        if (!hasSchemaDownloadStarted) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                boolean isNetworkAvailable = GeneralUtilities.isNetworkAvailable(activity);
                if (isNetworkAvailable) {
                    // Cleared so the next screens wait for this download; loadSignUpFragment sets
                    // it again when the download ends or times out.
                    isSchemaLoaded = false;
                    mSchemaDownloader = new LangSchemaDownloader();
                    mSchemaDownloader.execute();
                } else {

                    if(getActivity() != null && isVisible()) {
                        DialogUtil.showConfirmationDialog(getActivity(), getString(R.string.f_error),
                                getString(R.string.f_active_internet_connection), onRetrySchema);
                    }

                }
            }

        }
    }

    /*
     * Create a new PIN
     */
    private void createNewPin() {
        // Two-pass creation. With no first entry held, resetPinEntryView moves the buffer into
        // mFirstPasscode and asks for confirmation. On the second pass a match stores the PIN and
        // launches the next screen. A mismatch shakes and clears the buffer but keeps
        // mFirstPasscode, so the next four digits are checked against the same first entry.
        char[] passcodeConfirm = mPasscode;
        if (mFirstPasscode.length() == 4) {
            String confirmPass = new String(passcodeConfirm);
            if (mFirstPasscode.equals(confirmPass)) {
                // Set before launching so further taps are ignored and a later end of the download
                // leads to sign-up.
                isPinEntered = true;

                profileStore.passcode = mFirstPasscode;

                FillrBaseFormApproveActivity activity = getSDKProfileActivity();
                sendCreatePINAnalytics(activity);
                storeNewPinInFile();
                // Lets the next screen resize around the soft keyboard.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                launchFragment(activity);

            } else {
                wrongPasscodeTryAgain(true);
            }
        } else {
            resetPinEntryView();
        }
    }

    /*
     * This method will be used for downloading schema based upon currently
     * selected language
     */
    private void downloadLanguageSpecificSchema() {
        // Compares the language the resources ask for with the language of the last downloaded
        // schema. On a match the schema is marked loaded right away and refreshed by the service;
        // otherwise a download for the new language must finish before the schema counts as
        // loaded.
        String currentLanguage = getResources().getString(R.string.schema_language);
        String lang = preferenceStore.getSchemaLanguage();
        if (lang != null && lang.equals(currentLanguage)) {
            // Schema for this language is already stored; refresh it through the service
            updateSchema();
            isSchemaLoaded = true;
        } else {
            checkIfNetworkAvailableDownload();
        }
    }

    /*
     * Method to handle the PIN changing and setting New PIN, Confirm PIN New
     * PIN
     */
    private void handlePinChange(boolean completedConfirm) {

        // Two phases. Before confirmation the buffer is shifted by any saved offset and checked
        // against the store; on success it is kept as mOldPin. The next four digits meet an empty
        // mFirstPasscode, so resetView saves them and asks for a confirm. The confirmation is
        // compared with that entry; on a match the stored passcode stays mOldPin and only the
        // difference is saved.
        if (mChangePinModeConfirmed) {
            char[] passcodeConfirm = mPasscode;
            if (mFirstPasscode.length() == 4) {
                String confirmPass = new String(passcodeConfirm);
                if (mFirstPasscode.equals(confirmPass)) {
                    profileStore.passcode = mOldPin;
                    // Worked example: old 5678 and new 1234 give offset 4444, and later typing
                    // 1234 adds it back to 5678. Old 1234 and new 5678 give -4444, and 5678 - 4444
                    // = 1234.
                    int storePinOffSet = Integer.parseInt(profileStore.passcode) - Integer.parseInt(confirmPass);
                    authStore.setStorePinOffSet(storePinOffSet);
                    profileStore.load();
                    preferenceStore.setSDKCreatedDefaultPIN(false);
                    preferenceStore.setUseGeneratedPin(true);
                    // Saves the old PIN, the one the store accepts, as decided by the request-PIN
                    // switch.
                    storePasscodeIfNecessary(new String(mOldPin));
                    if (profileStore.isValidPasscode) {
                        // Goes to the fill view only when FE_SDK_LOAD_FILL_VIEW asked for it and
                        // the host is not a settings-origin FESDKMainActivity; otherwise the
                        // activity finishes with RESULT_OK.
                        if (loadFillScreen && !showFillscreen()) {
                            // Load fill view
                            FillrBaseFormApproveActivity activity = getSDKProfileActivity();
                            activity.loadFillView(true);
                        } else {
                            if (getActivity() != null) {
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                        }
                    }
                } else {
                    wrongPasscodeTryAgain(true);
                }
            } else {
                // First entry of the new PIN: resetView keeps it in mFirstPasscode and slides to
                // the confirm prompt.
                resetView(CONTEXT_KEY_PIN_ENTRY_RECONFIRM, false);
            }

        } else {
            // The typed digits are shifted by the saved offset and padded back to four digits, so
            // typing 0012 with offset 100 gives 0112.
            if (authStore != null && authStore.getPinOffSet() != 0) {
                int pin = Integer.parseInt(new String(mPasscode));
                mPasscode = String.format("%04d", (pin + authStore.getPinOffSet())).toCharArray();

            }
            profileStore.passcode = new String(mPasscode);

            profileStore.load();

            if (profileStore.isValidPasscode) {

                mOldPin = profileStore.passcode;
                // The condition is true exactly when pinChange is set; the default-PIN path passes
                // completedConfirm so the new-PIN subtitle appears without a slide.
                if ((createNewPIN && pinChange) || pinChange) {
                    resetView(CONTEXT_KEY_PIN_ENTRY_NEW, completedConfirm);
                } else {
                    resetView();
                }
                // Wipes what resetView saved, so the next full buffer is treated as the first
                // new-PIN entry rather than compared.
                mChangePinModeConfirmed = true;
                mFirstPasscode = "";
                mPasscode = new char[4];
                mPasscodeIndex = 0;
            } else {
                incorrectAttempts++;

                wrongPasscodeTryAgain(true);
            }
        }
    }

    private void initCheckBoxView() {

        // Builds the request-PIN switch in code, with margins of 10, 2.5 and 5 dp turned into
        // pixels; its starting state mirrors authStore.requestPin(), and initViews may override it
        // from the toggle argument.
        int leftMarginPx = (int) HelperFunctions.dp2px(getResources(), 10f);
        int topMarginDp = (int) HelperFunctions.dp2px(getResources(), 2.5f);
        int bottomMarginDp = (int) HelperFunctions.dp2px(getResources(), 5f);
        checkBox = new SwitchCompat(getActivity(), null);
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        params.setMargins(leftMarginPx, topMarginDp, 0, bottomMarginDp);
        checkBox.setLayoutParams(params);
        rLPinCheckbox.addView(checkBox);
        checkBox.setChecked(authStore.requestPin());
    }

    private void initPinHolderView() {
        // Each of the four glyph holders has a text view for the dot and a placeholder view; both
        // get the same placeholder colour.
        View passcodeHolder1 = containerView.findViewById(R.id.pin_glyph1);
        View passcodeHolder2 = containerView.findViewById(R.id.pin_glyph2);
        View passcodeHolder3 = containerView.findViewById(R.id.pin_glyph3);
        View passcodeHolder4 = containerView.findViewById(R.id.pin_glyph4);

        passcodeKey1 = (TextView) passcodeHolder1.findViewById(R.id.txtPinEntry);
        passcodeKey2 = (TextView) passcodeHolder2.findViewById(R.id.txtPinEntry);
        passcodeKey3 = (TextView) passcodeHolder3.findViewById(R.id.txtPinEntry);
        passcodeKey4 = (TextView) passcodeHolder4.findViewById(R.id.txtPinEntry);

        View passcodeKeyPH1 = passcodeHolder1.findViewById(R.id.txtPinEntryPlaceHolder);
        View passcodeKeyPH2 = passcodeHolder2.findViewById(R.id.txtPinEntryPlaceHolder);
        View passcodeKeyPH3 = passcodeHolder3.findViewById(R.id.txtPinEntryPlaceHolder);
        View passcodeKeyPH4 = passcodeHolder4.findViewById(R.id.txtPinEntryPlaceHolder);

        setPinPlaceHolderColor(passcodeKey1, passcodeKeyPH1);
        setPinPlaceHolderColor(passcodeKey2, passcodeKeyPH2);
        setPinPlaceHolderColor(passcodeKey3, passcodeKeyPH3);
        setPinPlaceHolderColor(passcodeKey4, passcodeKeyPH4);

    }

    /**
     * Picks the screen after a valid existing PIN. With the schema loaded and sign-up unfinished,
     * an empty profile goes to sign-up when the activity wants it; otherwise sign-up is marked
     * complete and the fill view is shown or loaded. In every other case the fill view is shown if
     * fields are processed, or the activity is asked to process them.
     */
    private void loadNextView(FillrBaseFormApproveActivity activity) {

        if (isSchemaLoaded && !preferenceStore.isSignUpCompleted()) {
            if (profileStore.isEmpty() && activity.shouldShowSignUp()) {
                getSDKProfileActivity().replaceFragment(new FillrSignUpFragment(),
                        FillrSignUpFragment.TAG, R.id.frontViewFrame, true);
            } else {
                preferenceStore.markSignUpCompleted(true);
                if (isFieldsProcessed) {
                    showFillView();
                } else {
                    if (activity != null) {
                        getSDKProfileActivity().loadFillView(false);
                    }
                }
            }
        } else {
            if (isFieldsProcessed) {
                showFillView();
            } else {
                if (activity != null) {
                    getSDKProfileActivity().sendRequestProcessFields();
                }
            }
        }
    }

    /**
     * Confirm hand-off during creation, like resetView: the first entry is kept in mFirstPasscode,
     * the buffer is cleared, and the digits slide to the confirm prompt. Event 3 is sent only for
     * first-time users.
     */
    private void resetPinEntryView() {
        FillrBaseFormApproveActivity activity = getSDKProfileActivity();
        if (activity != null && activity.isFirstTimeUser()) {
            getSDKProfileActivity();

            mTrackEvent.sendEvent(3);
        }
        mFirstPasscode = new String(mPasscode);
        mPasscode = new char[4];
        mPasscodeIndex = 0;
        Animation difficultyAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.out_to_left);
        difficultyAnimation.setAnimationListener(new PinEnterAnimation(R.anim.in_from_right,
                CONTEXT_KEY_PIN_ENTRY_RECONFIRM));

        mPasscode_container_view.clearAnimation();
        mPasscode_container_view.setAnimation(null);
        mPasscode_container_view.startAnimation(difficultyAnimation);

    }

    /**
     * Event 4 is reported only for first-time users.
     */
    private void sendCreatePINAnalytics(FillrBaseFormApproveActivity activity) {
        if (activity != null && activity.isFirstTimeUser()) {
            mTrackEvent.sendEvent(4);
        }
    }

    /**
     * All ten digit buttons share onClick, which reads the digit from the button's first child;
     * back uses its own listener.
     */
    private void setPinClickListeners() {
        containerView.findViewById(R.id.keypadButton1).setOnClickListener(this);
        containerView.findViewById(R.id.keypadButton2).setOnClickListener(this);
        containerView.findViewById(R.id.keypadButton3).setOnClickListener(this);
        containerView.findViewById(R.id.keypadButton4).setOnClickListener(this);
        containerView.findViewById(R.id.keypadButton5).setOnClickListener(this);
        containerView.findViewById(R.id.keypadButton6).setOnClickListener(this);
        containerView.findViewById(R.id.keypadButton7).setOnClickListener(this);
        containerView.findViewById(R.id.keypadButton8).setOnClickListener(this);
        containerView.findViewById(R.id.keypadButton9).setOnClickListener(this);
        containerView.findViewById(R.id.keypadButton0).setOnClickListener(this);
        containerView.findViewById(R.id.keypadButtonBack).setOnClickListener(onKeypadBackButton);
    }

    private void setPinPlaceHolderColor(TextView passcodeKey_temp, View passcodeKeyPH_temp) {
        passcodeKey_temp.setTextColor(getResources().getColor(R.color.com_quatalor_pin_placeholder));
        passcodeKeyPH_temp.setBackgroundResource(R.color.com_quatalor_pin_placeholder);
    }

    /**
     * Three cases. A default PIN being replaced shows the new-PIN prompt with the sub-header. An
     * existing PIN shows the custom subtitle, the current-PIN prompt for a change, or the plain
     * prompt, and hides the sub-header. No PIN yet marks a first-time user, hides the request-PIN
     * switch and asks for a new PIN.
     */
    private void setSubTitleText(FillrBaseFormApproveActivity activity) {
        if (createNewPIN && mPreferences.isDefaultPin()) {
            setSubTitle(containerView, getString(R.string.fillr_create_your_new_pin));
            txtSubHeader.setVisibility(View.VISIBLE);
        } else {
            if (preferenceStore != null && preferenceStore.hasPinSetup()) {
                if (subTitleText != null) {
                    setSubTitle(containerView, subTitleText);
                } else if (pinChange) {
                    setSubTitle(containerView, getString(R.string.fillr_enter_current_pin));
                } else {
                    setSubTitle(containerView, getString(R.string.f_enter_pin));
                }
                txtSubHeader.setVisibility(View.GONE);
            } else {
                if (activity != null) {
                    activity.setFirstTimeUser(true);
                }
                rLPinCheckbox.setVisibility(View.GONE);
                if (subTitleText != null) {
                    setSubTitle(containerView, subTitleText);
                } else {
                    setSubTitle(containerView, getString(R.string.f_sdk_signup_create_pin_1));
                }
            }
        }
    }

    /**
     * True only when the host is an FESDKMainActivity that reports it was opened from its settings
     * fragment; any other activity gives false.
     */
    private boolean showFillscreen() {
        boolean isFromSettingsView = false;
        FillrBaseFormApproveActivity sdkProfileActivity = getSDKProfileActivity();
        if ((sdkProfileActivity instanceof FESDKMainActivity)) {
            isFromSettingsView = ((FESDKMainActivity) sdkProfileActivity).isOriginatingViewSettingsFrag();
        }
        return isFromSettingsView;
    }

    /**
     * Persists a newly created PIN: the preference flags are updated, then the profile is stored
     * and reloaded before the passcode is marked valid.
     */
    private void storeNewPinInFile() {
        mPreferences.setSDKCreatedDefaultPIN(false);
        preferenceStore.storePasscodePrefs(true);
        profileStore.store();
        profileStore.load();
        isPasscodeValid = true;
    }

    /**
     * With the switch off, the PIN is stored and the pin preference set to false; with it on, the
     * stored PIN is set to null and the preference to true. Failures are logged and reported, not
     * thrown.
     */
    private void storePasscodeIfNecessary(String passcode) {

        try {
            if (!checkBox.isChecked()) {
                authStore.storePin(passcode);
                authStore.setPinPreference(false);
            } else {
                authStore.storePin(null);
                authStore.setPinPreference(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReportHandler.reportException(e);
        }
    }

    /**
     * Must run before any resetView or resetPinEntryView call, since those use mTrackEvent; it
     * sends event 0 when a PIN exists and 2 for a new setup with an attached host.
     */
    private void trackEvents(FillrBaseFormApproveActivity activity) {
        mTrackEvent = new FillrPinScreenAnalytics(getActivity(), authStore);

        if (preferenceStore != null && preferenceStore.hasPinSetup()) {
            mTrackEvent.sendEvent(0);
        } else if (activity != null) {
            mTrackEvent.sendEvent(2);
        }
    }

    /**
     * Starts DownloadSchemaService when attached; nothing here waits for it.
     */
    private void updateSchema() {
        Context context = getActivity();
        if (context != null) {
            Intent downloadSchema = new Intent(context, DownloadSchemaService.class);
            context.startService(downloadSchema);
        }

    }

    public void hideProgressBar() {
        if (progBar != null) {
            progBar.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: views are looked up and the profile store soft-cleared first, then the
     * keypad, switch, subtitle and analytics are set up. Only then can the default-PIN path run,
     * because it calls handlePinChange, which uses mTrackEvent. The toggle argument is applied
     * last so it overrides the switch.
     */
    public void initViews() {
        mLockImage = (ImageView) containerView.findViewById(R.id.sign_up_lock_img);
        keyboard = containerView.findViewById(R.id.txt_keyboard);
        progBar = containerView.findViewById(R.id.device_check_spinner);
        rLPinCheckbox = (LinearLayout) containerView.findViewById(R.id.rl_store_pin_checkbox);
        txtSubHeader = (TextView) containerView.findViewById(R.id.txtSubheader);
        txtHeader = (TextView) containerView.findViewById(R.id.txtHeader);
        mPasscode_container_view = (LinearLayout) containerView.findViewById(R.id.passcode_container_view);

        profileStore = ProfileStore_.getInstance_(getActivity());
        profileStore.softClear();

        initPinHolderView();

        setPinClickListeners();

        initCheckBoxView();

        setSubTitleText(getSDKProfileActivity());

        trackEvents(getSDKProfileActivity());

        // Default PIN being replaced: the stored PIN is loaded into the buffer and run through the
        // first phase of handlePinChange, so on success the user lands on new-PIN entry without
        // typing the current one.
        if (createNewPIN && mPreferences.isDefaultPin()) {
            pinChange = true;
            profileStore.loadStoredPin();
            mPasscode = profileStore.passcode.toCharArray();
            if (authStore != null && authStore.getPinOffSet() != 0) {
                int pin = Integer.parseInt(new String(mPasscode));
                mPasscode = String.format("%04d", (pin + authStore.getPinOffSet())).toCharArray();

            }
            handlePinChange(true);
        }
        if (togglePin == FESDKMainActivity.REQUEST_PIN) {
            checkBox.setChecked(true);
        } else if (togglePin == FESDKMainActivity.DO_NOT_REQUEST_PIN) {
            checkBox.setChecked(false);
        }
    }

    /**
     * After a new PIN: with the schema loaded, sign-up or the fill view follows. Otherwise the
     * spinner shows, and loadSignUpFragment, reached when the download ends or times out, moves on
     * because isPinEntered is already set.
     */
    public void launchFragment(FillrBaseFormApproveActivity activity) {
        if (isSchemaLoaded) {
            if (activity.shouldShowSignUp()) {
                getSDKProfileActivity().replaceFragment(new FillrSignUpFragment(),
                        FillrSignUpFragment.TAG, R.id.frontViewFrame, true);
            } else if (!activity.shouldShowSignUp()) {
                if (isFieldsProcessed) {
                    showFillView();
                } else {
                    activity.sendRequestProcessFields();
                }
            }
        } else {
            showLoading();
        }
    }

    /**
     * Ends the download wait on the UI thread, since it is reached from the AsyncTask and from the
     * Timer thread. It does nothing while the fragment is detached or hidden. It marks the schema
     * loaded whatever the download result, and if the PIN is done it replaces this fragment with
     * sign-up.
     */
    public void loadSignUpFragment() {
        if (isAdded() && isVisible()) {

            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hasSchemaDownloadStarted = false;
                        isSchemaLoaded = true;
                        hideProgressBar();
                        if (isPinEntered) {
                            FillrBaseFormApproveActivity activity = getSDKProfileActivity();
                            if (activity != null) {
                                activity.replaceFragment(new FillrSignUpFragment(), FillrSignUpFragment.TAG,
                                        R.id.frontViewFrame, true);
                            }
                        }
                    }
                });
            }

        }
    }

    @Override
    public void onClick(View view) {
        // Ignored once a PIN has been accepted; taps on anything other than a LinearLayout whose
        // first child is a TextViewPlus are dropped.
        if (!isPinEntered) {
            LinearLayout keypadButton1 = null;

            if (view instanceof LinearLayout) {
                keypadButton1 = (LinearLayout) view;
            }
            if (keypadButton1 != null) {
                TextViewPlus keypadButtonText = (TextViewPlus) keypadButton1.getChildAt(0);
                if (keypadButtonText != null) {

                    if (mPasscodeIndex >= 0 && mPasscodeIndex < mPasscode.length) {
                        String pinEntryText1 = keypadButtonText.getText().toString();
                        // Only the first character of the button label is taken as the digit.
                        char pinNum1 = pinEntryText1.toCharArray()[0];
                        mPasscode[mPasscodeIndex] = pinNum1;
                        // update passcode view
                        updatePasscodeView();
                        // Fourth digit stored: an existing PIN is changed or checked, depending on
                        // the change flags; without a PIN setup the buffer feeds creation.
                        if (mPasscodeIndex >= 3) {
                            boolean hasPinSetup = preferenceStore.hasPinSetup();
                            if (hasPinSetup) {
                                if (mChangePinModeConfirmed || pinChange) {
                                    handlePinChange(false);
                                } else {
                                    validateEnteredPin();
                                }
                            } else {
                                createNewPin();
                            }
                        } else {
                            mPasscodeIndex += 1;
                        }
                    }
                }
            }
        }

    }

    /**
     * Steps back one slot and blanks it; at slot 0 the index stays and slot 0 is blanked. Example:
     * after two digits the index is 2, so back moves to 1 and clears the second digit.
     */
    private View.OnClickListener onKeypadBackButton = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (!isPinEntered) {
                if (mPasscodeIndex >= 0 && mPasscodeIndex <= mPasscode.length) {
                    if (mPasscodeIndex > 0) {
                        mPasscodeIndex--;
                    }
                    mPasscode[mPasscodeIndex] = ' ';
                }
                updatePasscodeView();
            }
        }
    };

    /**
     * Reads the mode from the arguments; without arguments every flag keeps its default. Entry and
     * creation modes start with fields treated as processed, so the fill view can follow a valid
     * PIN without waiting.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            loadProfile = bundle.getBoolean(FE_SDK_PIN_ENTRY);
            pinChange = bundle.getBoolean(FE_SDK_PIN_CHANGE);
            createNewPIN = bundle.getBoolean(FE_SDK_PIN_CREATE);
            togglePin = bundle.getInt(FE_SDK_PIN_TOGGLE, -1);
            subTitleText = bundle.getString(FE_SDK_SUB_TITLE_TEXT);

            // loadFillScreen changes only if the key is present; otherwise it keeps its false
            // default.
            if (bundle.containsKey(FE_SDK_LOAD_FILL_VIEW)) {
                loadFillScreen = bundle.getBoolean(FE_SDK_LOAD_FILL_VIEW);
            }
            if (loadProfile || createNewPIN) {
                isFieldsProcessed = true;
            }
        }
    }

    /**
     * Both stores are created before initViews, which reads authStore for the switch state and
     * preferenceStore for the subtitle and analytics.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(false);

        authStore = AuthenticationStore_.getInstance_(getActivity());
        preferenceStore = new AppPreferenceStore(getActivity());

        containerView = inflater.inflate(R.layout.com_quatalor_activity_passcode, container, false);
        initViews();
        return containerView;
    }

    /**
     * The keypad slides up over 600 ms; the schema check starts once the view exists, since its
     * no-network dialog is shown only while the fragment is visible.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Animation slideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        slideUp.setDuration(600);
        if (keyboard != null) {
            keyboard.startAnimation(slideUp);
        }
        downloadLanguageSpecificSchema();
    }

    /**
     * Saves the entered PIN, already shifted by any offset, as the switch decides; then, once
     * only, sends event 1, locks the keypad, shows the spinner and picks the next screen.
     */
    public void processValidPin() {
        isPasscodeValid = true;

        storePasscodeIfNecessary(new String(mPasscode));
        if (!startedPinView) {
            FillrBaseFormApproveActivity activity = getSDKProfileActivity();
            mTrackEvent.sendEvent(1);
            isPinEntered = true;
            startedPinView = true;
            showLoading();
            loadNextView(activity);
        }
    }

    /**
     * Flips to the fill view only after a valid PIN; if called earlier it only records that fields
     * are ready, so loadNextView or launchFragment can flip later.
     */
    public void showFillView() {
        if (isPasscodeValid) {
            startedPinView = true;
            getSDKProfileActivity().flip();
        } else {
            isFieldsProcessed = true;
        }
    }

    /**
     * Skipped in entry mode.
     */
    public void showLoading() {
        if (!loadProfile) {
            progBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws a dot for each slot holding a digit and a space for a blank, space or null slot, since
     * trim removes all of those.
     */
    public void updatePasscodeView() {

        String passcodeKey1_temp = String.valueOf(mPasscode[0]);
        String passcodeKey2_temp = String.valueOf(mPasscode[1]);
        String passcodeKey3_temp = String.valueOf(mPasscode[2]);
        String passcodeKey4_temp = String.valueOf(mPasscode[3]);
        passcodeKey1.setText(passcodeKey1_temp.trim().length() == 0 ? " " : "•");
        passcodeKey2.setText(passcodeKey2_temp.trim().length() == 0 ? " " : "•");
        passcodeKey3.setText(passcodeKey3_temp.trim().length() == 0 ? " " : "•");
        passcodeKey4.setText(passcodeKey4_temp.trim().length() == 0 ? " " : "•");

    }

    /**
     * When an offset is saved, the typed PIN is first mapped through getPinWithOffset; the store
     * then loads with that passcode and reports whether it matches.
     */
    public void validateEnteredPin() {

        if (authStore != null && authStore.getPinOffSet() != 0) {
            String enteredPin = new String(mPasscode);
            String pin = profileStore.getPinWithOffset(enteredPin);
            mPasscode = pin.toCharArray();
        }
        profileStore.passcode = new String(mPasscode);
        profileStore.load(); // check passcode is correct
        if (profileStore.isValidPasscode) {
            processValidPin();
        } else {
            incorrectAttempts++;
            wrongPasscodeTryAgain(true);
        }
    }

    /**
     * Shows a failure: with animate the digits slide out right and back in from the left with the
     * retry subtitle; without it the header text changes. Either way the buffer is wiped and
     * redrawn after one second, so the typed dots stay visible during the slide.
     */
    public void wrongPasscodeTryAgain(final boolean animate) {
        Runnable clearPin = new Runnable() {
            @Override
            public void run() {
                // Reset view
                mPasscode = new char[4];
                mPasscodeIndex = 0;
                updatePasscodeView();
            }
        };

        if (animate) {
            Animation difficultyAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.com_quatalor_out_to_right);
            difficultyAnimation.setAnimationListener(new PinEnterAnimation(R.anim.com_quatalor_in_from_left,
                    CONTEXT_KEY_PIN_ENTRY_RETRY));

            mPasscode_container_view.clearAnimation();
            mPasscode_container_view.setAnimation(null);
            mPasscode_container_view.startAnimation(difficultyAnimation);
        } else {
            txtHeader.setText(getString(R.string.login_info_pin_not_set));
        }

        new Handler().postDelayed(clearPin, 1000);

    }

    /**
     * Listener for an outgoing slide: when it ends, it redraws the dots, attaches the incoming
     * animation given by mAnimationID and sets the subtitle for its state.
     */
    public class PinEnterAnimation implements Animation.AnimationListener {

        private int mContextState;

        private int mAnimationID;

        public PinEnterAnimation(int animationId, int contextState) {
            mAnimationID = animationId;
            mContextState = contextState;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Detached so this listener acts once per slide.
            animation.setAnimationListener(null);
            updatePasscodeView();
            Animation difficultyAnimationin = AnimationUtils.loadAnimation(getActivity(), mAnimationID);
            mPasscode_container_view.clearAnimation();
            mPasscode_container_view.setAnimation(null);
            mPasscode_container_view.setAnimation(difficultyAnimationin);

            // A custom subtitle is dropped once, except when asking to confirm the PIN
            if (subTitleText != null && (mContextState != CONTEXT_KEY_PIN_ENTRY_RECONFIRM)) {
                // Example: with a custom subtitle, the first mismatch clears it but leaves it on
                // screen, and a second mismatch then shows the did-not-match text.
                subTitleText = null;
            } else {
                if (mContextState == CONTEXT_KEY_PIN_ENTRY_RECONFIRM) {
                    // The confirm step hides the lock image and reminds the user not to forget the
                    // PIN.
                    mLockImage.setVisibility(View.GONE);
                    txtSubHeader.setText(getString(R.string.do_not_forget_pin));
                    setSubTitle(containerView, getString(R.string.f_pin_title_confirm));
                } else if (mContextState == CONTEXT_KEY_PIN_ENTRY_RETRY) {
                    setSubTitle(containerView, getString(R.string.login_info_pin_did_not_match));
                } else if (mContextState == CONTEXT_KEY_PIN_ENTRY_NEW) {
                    setSubTitle(containerView, getString(R.string.fillr_create_your_new_pin));
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * Downloads the schema for the current language off the UI thread while a timer bounds the
     * wait; onPostExecute and the timeout path both end in loadSignUpFragment.
     */
    public class LangSchemaDownloader extends AsyncTask<Void, Void, Boolean> {

        /**
         * Starts true and takes performDownload's result; only a false value reloads the schema
         * and stores the language.
         */
        boolean errorHappend = true;
        long start;

        private LangSchemaDownloader() {
        }

        @Override
        public Boolean doInBackground(Void... voids) {

            try {

                // Runs only while the host is active. It returns TRUE whenever that holds, even if
                // the download failed, and FALSE on an exception or an inactive host;
                // onPostExecute does not look at the value.
                FillrBaseFormApproveActivity activity = getSDKProfileActivity();
                if (activity != null && activity.isActive()) {
                    FragmentActivity context = getActivity();
                    if (context != null) {

                        String language = SchemaDownloader.getLanguage(context);
                        this.errorHappend = SchemaDownloader.performDownload(context, authStore,
                                FillrSchemaConfig.schema.getEndPoint(language),
                                FillrSchemaConfig.schema.getFileName(), 10000);
                        // Reload the downloaded schema and remember its language
                        if (!errorHappend) {
                            // Reloads the schema singleton and records the language, so
                            // downloadLanguageSpecificSchema finds a match next time.
                            FragmentActivity contextNew = getActivity();
                            BaseSchema baseSchema = Schema_.getInstance_(contextNew);
                            if (baseSchema != null) {
                                baseSchema.loadSchema(contextNew);
                            }
                            if (preferenceStore != null) {
                                preferenceStore.storeSchemaLanguage(language);
                            }
                        }
                    }

                    return Boolean.TRUE;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReportHandler.reportException(e);
            }
            return Boolean.FALSE;
        }

        @Override
        public void onPostExecute(Boolean status) {
            super.onPostExecute(status);
            long end = Calendar.getInstance().getTimeInMillis();
            // Stops the pending timeout now that the task finished.
            cancelTimer();

            loadSignUpFragment();

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Set on the UI thread before the work starts, so checkIfNetworkAvailableDownload
            // cannot start a second task.
            hasSchemaDownloadStarted = true;
            start = Calendar.getInstance().getTimeInMillis();
            // Cancel the download if it takes longer than 10 seconds
            mTimer = new Timer();
            // The timer thread calls the shared task's run directly, so the cancel logic runs on
            // that thread, not the UI thread.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    schemaDownloaderTimerTask.run();
                }
            }, 10000);
        }
    }
}
