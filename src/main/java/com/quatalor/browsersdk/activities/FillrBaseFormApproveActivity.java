/*
 * Runs the approve step of a form fill as an abstract activity; subclasses supply the approve
 * fragment and a tour dialog. On creation it reads the SDK settings from the saved state or the
 * launching intent. It then shows either a PIN fragment with the approve fragment or a sign-up
 * flow, depending on stored preferences. Field mappings are requested through the inherited
 * repository and come back in onConsumerAPIData, which builds a mapping processor and hands it to
 * the listener that asked for them. The fill, Next and Cancel buttons drive the current fragment,
 * back-stack changes restore the default approve screen, and exits go through the overridden
 * finish.
 */
package com.quatalor.browsersdk.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quatalor.analytics.AnalyticsEvent;
import com.quatalor.analytics.FillrAnalyticsService;
import com.quatalor.analytics.eventparams.FillrAnalyticsScreen;
import com.quatalor.browsersdk.FillrSDKNavigationListener;
import com.quatalor.browsersdk.fragments.FillrBSDKBaseFragment;
import com.quatalor.browsersdk.fragments.FillrFormApproveFragment;
import com.quatalor.browsersdk.fragments.FillrPinFragment;
import com.quatalor.browsersdk.fragments.FillrSignUpFragment;
import com.quatalor.browsersdk.model.FillrMappedField;
import com.quatalor.browsersdk.model.FillrMappedFields;
import com.quatalor.browsersdk.model.FillrMappingPayloadBuilder;
import com.quatalor.browsersdk.model.FillrMappingProcessor;
import com.quatalor.browsersdk.model.FillrMappingsHelper;
import com.quatalor.core.BaseActionbarActivity;
import com.quatalor.core.BaseFragment;
import com.quatalor.core.ErrorReportHandler;
import com.quatalor.core.R;
import com.quatalor.core.analytics.FillrAnalyticsServiceBuilder;
import com.quatalor.core.apiclientv2.APIEndpoint;
import com.quatalor.core.apiclientv2.ConsumerClientException;
import com.quatalor.core.model.ModelBase;
import com.quatalor.core.utilities.AppPreferenceStore;
import com.quatalor.core.utilities.PrivacyPolicyDialog;
import com.quatalor.service.DownloadSchemaService;
import com.quatalor.service.PerformanceStatsService;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Map;

import net.oneformapp.ProfileStore;
import net.oneformapp.ProfileStore_;
import net.oneformapp.helper.DialogUtil;
import net.oneformapp.helper.HelperFunctions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own fragment back stack, registered in initActivity, so the header buttons follow
 * whichever fragment is on top.
 */
public abstract class FillrBaseFormApproveActivity extends BaseActionbarActivity implements FragmentManager.OnBackStackChangedListener {

    @Override
    public void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.com_quatalor_form_approve_activity);
        // Marks the activity active before any fragment is placed, since replaceFragment does
        // nothing while mIsActive is false.
        mIsActive = true;
        preferenceStore = new AppPreferenceStore(this);
        privacyPolicyDialog = new PrivacyPolicyDialog();
        mNavBar = findViewById(R.id.nav_bar);
        mSecondaryRootView = (RelativeLayout) findViewById(R.id.secondaryRootView);
        mProgressIndicator = findViewById(R.id.device_check_spinner);
        titleViewFlipper = findViewById(R.id.fillview_view_flipper);
        fillViewTitle = findViewById(R.id.fill_title);
        frontView = findViewById(R.id.frontView);
        backView = findViewById(R.id.backView);
        View topContainer = findViewById(R.id.topContainer);
        cancelButton = findViewById(R.id.f_cancel_button);
        nextButton = findViewById(R.id.f_next_button);
        // Tapping the outer container closes the activity through the overridden finish, so the
        // native-autofill result rules still apply.
        topContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // profileStore must be set before extractSDKData, which calls softClear on it when there
        // is no saved state.
        profileStore = ProfileStore_.getInstance_(this);
        // When the GDPR flag resource is on, analytics tracking stays disabled until the privacy
        // policy has been marked as read.
        if (getResources().getBoolean(R.bool.gdpr_dialog)){
            FillrAnalyticsService mFillrAnalyticsService = FillrAnalyticsServiceBuilder.build(mDevKey);
            mFillrAnalyticsService.setTrackingDisabled(!PrivacyPolicyDialog.isPrivacyPolicyAsRead(this));
        }

        // Order matters: extractSDKData fills the keys used for analytics, initActivity sets
        // fragmentManager, and setupActionButtons wires the buttons, all of which showStartingView
        // relies on.
        extractSDKData(savedInstanceState);
        initActivity();
        setupActionButtons();
        showStartingView();
        // The handler is only created after the starting view is shown, so flip must not run
        // before onInitView returns.
        handler = new Handler(getMainLooper());
        clearClipBoardData();
    }

    /**
     * If the first clip item's text is exactly "com.quatalor.load.yes", the clipboard is replaced
     * with an empty clip labelled "com.quatalor.triggerautofill". A null item text becomes "null"
     * through String.valueOf and so does not match.
     */
    private void clearClipBoardData() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        String clipText = null;
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0) {
                ClipData.Item item = clipData.getItemAt(0);
                clipText = String.valueOf(item.getText());
            }
        }
        if("com.quatalor.load.yes".equals(clipText)) {
            setClipboardData("com.quatalor.triggerautofill", "");
        }
    }

    /**
     * Replaces the primary clip with a one-item plain-text clip; nothing happens when the
     * clipboard service is unavailable.
     */
    @SuppressLint("NewApi")
    private void setClipboardData(String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(label, text);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clipData);
        }
    }

    /**
     * Request code that ties the mapping request in sendRequesToGetFields to its answer in
     * onConsumerAPIData and onConsumerAPIError.
     */
    private static final int REQUEST_MAPPINGS_CODE = 1;
    /**
     * Stored as the elapsed time for a cached mapping response; because it is not above zero,
     * sendPerformance leaves the elapsed time out of the report.
     */
    public static final int CACHED_MAPPING_REQUEST = -1;

    /**
     * Keys shared by the launching intent and the saved instance state, so extractSDKData reads
     * both with the same names.
     */
    private static final String EXTRA_KEY_DEV_KEY = "com.quatalor.devkey";
    private static final String EXTRA_KEY_SECRET_KEY = "com.quatalor.secretkey";
    private static final String EXTRA_KEY_SDK_PACKAGE = "com.quatalor.sdkpackage";
    private static final String EXTRA_KEY_VERSION = "com.quatalor.sdkversion";
    private static final String EXTRA_KEY_FIELDS = "com.quatalor.jsonfields";
    private static final String EXTRA_KEY_NATIVE_AUTOFILL = "com.quatalor.native.autofill";
    private static final String EXTRA_KEY_ADDITONAL_INFO = "com.quatalor.additionalinfo";

    protected boolean hasTourShown = false;
    protected boolean nativeAutofill =  false;
    /**
     * True from onInitView or onResume until onPause; replaceFragment and animateFragments commit
     * nothing while it is false.
     */
    private boolean mIsActive = false;
    protected Handler handler = null;
    /**
     * When native autofill is on, finish returns this intent with RESULT_OK if it is set,
     * otherwise RESULT_CANCELED.
     */
    private Intent mReplyIntent;
    protected ProfileStore profileStore;
    private RelativeLayout mNavBar;
    private RelativeLayout mSecondaryRootView;
    private FillrPinFragment pinFragment;
    private Button nextButton;
    private Button cancelButton;
    private ImageButton fillButton;
    private LinearLayout frontView, backView;
    private TextView fillViewTitle;
    private ViewFlipper titleViewFlipper;
    private PrivacyPolicyDialog privacyPolicyDialog;
    private ProgressBar mProgressIndicator;
    private String mFields;
    private String mSDKVersion;
    private String mAdditionalInfo;
    protected boolean mbFirstTimeUser = false;
    private FillrMappingProcessor mappingProcessor;
    private String mDevKey;
    private String mSecretKey;
    private String mPackageName;
    /**
     * Listener from the latest mapping request; only the most recent caller receives the mapping
     * result.
     */
    private FieldsRequestedListener mFieldDownloadListner;
    /**
     * Fragment most recently passed to replaceFragment or animateFragments; the Next button
     * forwards to it.
     */
    private FillrBSDKBaseFragment currentFragment = null;
    /**
     * System.nanoTime value taken just before the mapping request is sent.
     */
    private long startTime;
    /**
     * Mapping round-trip time in milliseconds, or CACHED_MAPPING_REQUEST for a cached response;
     * zero until a mapping response arrives.
     */
    private double mMappingRequestElapsedTime;
    /**
     * Set once the first slide-up animation ends.
     */
    private boolean initiated = false;

    private View.OnClickListener onNext = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Forwards Next only when the current fragment implements the navigation listener;
            // otherwise the click is ignored.
            if (currentFragment instanceof FillrSDKNavigationListener)
                ((FillrSDKNavigationListener) currentFragment).onNextPressed();
        }
    };

    private View.OnClickListener onFillClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Acts only once the subclass has set approveFragment: it logs a submit event for the
            // fill button, then asks the fragment to show its fill prompt.
            if (approveFragment != null) {
                final AnalyticsEvent clickEvent = new AnalyticsEvent();
                clickEvent.setScreen("Approve Screen");
                clickEvent.setCategory("Populate");
                clickEvent.setAction("Submit");
                clickEvent.setLabel("Fill Button");
                clickEvent.setEmbeddedSdkVersion("10.5.0");
                FillrAnalyticsServiceBuilder.build(mDevKey).sendEvent(FillrBaseFormApproveActivity.this, clickEvent);
                approveFragment.showFillPrompt();
            }
        }
    };

    private View.OnClickListener onCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancel steps back rather than always closing; selectAndShowFillView decides which.
            selectAndShowFillView();
        }
    };

    /**
     * Chooses among three cases. If the array-selection fragment is visible and the approve-tagged
     * fragment is the approve type, it resets that fragment to its default approve screen and
     * shows the fill button. Otherwise, if approveFragment is set, it asks that fragment to move
     * to its previous step. With neither, it cancels and closes.
     */
    public void selectAndShowFillView() {
        Fragment[] fragment = new Fragment[] {
                fragmentManager.findFragmentByTag("ArraySelection2FragmentTag")
        };

        Fragment baseApprove = fragmentManager.findFragmentByTag("fillrApproveTag");
        if (checkFragmentVisibility(fragment) && baseApprove instanceof FillrFormApproveFragment) {
            final FillrFormApproveFragment parent = (FillrFormApproveFragment) baseApprove;
            parent.userSelectedArray(null);
            parent.showProcessedElements();
            parent.setDefaultApproveScreen();
            showFillButton();
        } else if (approveFragment != null) {
            approveFragment.movePrevious();
        } else {
            cancelAndCloseProcess();
        }
    }

    protected FillrFormApproveFragment approveFragment;

    /**
     * Passes false for isShowFilView; loadFillView passes true instead.
     */
    public FillrFormApproveFragment getApproveFragment() {
        return getApproveFragment(false);
    }

    public abstract FillrFormApproveFragment getApproveFragment(boolean isShowFilView);

    /**
     * Each button is null-checked because fillButton is only looked up in setupActionButtons.
     */
    public void enableActionButtons(boolean enabled) {
        if (null != cancelButton)
            cancelButton.setEnabled(enabled);

        if (null != fillButton)
            fillButton.setEnabled(enabled);

        if (null != nextButton)
            nextButton.setEnabled(enabled);
    }

    /**
     * Creates the fragment manager on demand, then starts processing only if the approve-tagged
     * fragment exists and is the approve type; otherwise nothing happens.
     */
    public void sendRequestProcessFields() {
        if (null == fragmentManager)
            fragmentManager = getSupportFragmentManager();

        Fragment fragment = fragmentManager.findFragmentByTag("fillrApproveTag");
        if (fragment instanceof FillrFormApproveFragment) {
            ((FillrFormApproveFragment) fragment).startProcess();
        }
    }

    /**
     * Next starts hidden and disabled, and fill starts disabled; showNextButton and
     * enableActionButtons turn them on later. A null transformation method shows label text
     * exactly as set.
     */
    private void setupActionButtons() {
        cancelButton.setOnClickListener(onCancel);
        cancelButton.setTransformationMethod(null);
        nextButton.setOnClickListener(onNext);
        nextButton.setEnabled(false);
        nextButton.setTransformationMethod(null);
        nextButton.setVisibility(View.INVISIBLE);
        fillButton = findViewById(R.id.fill_view_fill_button);
        fillButton.setOnClickListener(onFillClicked);
        fillButton.setEnabled(false);
    }

    public String getSDKPackageReferrerName() {
        return mPackageName;
    }

    /**
     * Puts the text in the title view and flips to it if another child is showing; showFillButton
     * flips away again.
     */
    public void setHeaderTitle(String s) {
        fillViewTitle.setText(s);
        if(titleViewFlipper.getCurrentView() != fillViewTitle) {
            titleViewFlipper.showNext();
        }
    }

    public void hideFillButton() {
        fillButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Adds a new layout listener on each call. In both branches the secondary root keeps a size of
     * 512 by 780 dp, and only its position changes.
     */
    public void setGlobalListener() {
        View topContainer = findViewById(R.id.act_layout_container);
        if (topContainer != null) {
            final View activityRootView = topContainer;
            ViewTreeObserver vto = activityRootView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        Rect r = new Rect();
                        activityRootView.getWindowVisibleDisplayFrame(r);

                        if (activityRootView.getRootView() != null) {
                            // Height the visible frame loses against the root view. For example, a
                            // 2000 px root with a visible frame from 0 to 1400 px gives 600.
                            int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
                            // When more than a quarter of the root height is hidden, as when a
                            // soft keyboard covers the bottom (600 > 500 in the example), the
                            // panel is centred; otherwise it stays bottom-aligned and horizontally
                            // centred.
                            if (heightDiff > activityRootView.getRootView().getHeight() / 4) {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        (int) HelperFunctions.dp2px(getResources(), 512), (int) HelperFunctions.dp2px(getResources(), 780));
                                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                if (mSecondaryRootView != null)
                                    mSecondaryRootView.setLayoutParams(layoutParams);
                            } else {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        (int) HelperFunctions.dp2px(getResources(), 512), (int) HelperFunctions.dp2px(getResources(), 780));
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                layoutParams.setMargins(0, 0, 0, 0);
                                if (mSecondaryRootView != null)
                                    mSecondaryRootView.setLayoutParams(layoutParams);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure during layout is reported instead of thrown, so one bad pass
                        // does not end the listener's work with an exception.
                        ErrorReportHandler.reportException(e);
                    }
                }

            });
        }
    }

    /**
     * Swaps the fill button for an enabled Next button; GONE also frees the fill button's space.
     */
    public void showNextButton() {
        fillButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setEnabled(true);
    }

    /**
     * Reverse of showNextButton; if the title view is showing, the flipper moves to its next child
     * so the header leaves the title.
     */
    public void showFillButton() {
        fillButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
        if (titleViewFlipper.getCurrentView() == fillViewTitle) {
            titleViewFlipper.showNext();
            titleViewFlipper.clearDisappearingChildren();
        }
    }

    /**
     * Returns true as soon as any given fragment is visible; a null array, null entries or no
     * visible fragment give false.
     */
    private boolean checkFragmentVisibility(Fragment... fragments) {
        boolean result = false;
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                result = isFragmentVisible(fragment);
                if (result)
                    break;
            }
        }
        return result;
    }

    @Override
    public void setActionbarColor(BaseFragment baseFragment) {
    }

    /**
     * A returning user needs both a PIN and a completed sign-up; anything less is logged and
     * routed to the sign-up flow.
     */
    public void showStartingView() {
        if (preferenceStore.hasPinSetup() && preferenceStore.isSignUpCompleted()) {
            showPinAndDoFill();
        } else {
            logSignUpAnalytics();
            startSignUpFlow();
        }
    }

    private void logSignUpAnalytics() {
        final AnalyticsEvent signUpEvent = new AnalyticsEvent();
        signUpEvent.setScreen("SDK SignUp Screen");
        signUpEvent.setCategory("SIGN_UP");
        signUpEvent.setAction("LOGIN");
        signUpEvent.setLabel("SDK SignUp Screen");
        signUpEvent.setEmbeddedSdkVersion("10.5.0");
        FillrAnalyticsServiceBuilder.build(mDevKey).sendEvent(this, signUpEvent);
    }

    /**
     * Shared by the no-fields error dialog: its button cancels and closes.
     */
    DialogInterface.OnClickListener onNoFieldsDetectedClicked = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            cancelAndCloseProcess();
        }
    };

    /**
     * Shows the supplied message under the field-detection error title, with the no-form button
     * text; that button cancels the whole process.
     */
    public void errorDialog(String errorMesssage) {
        DialogUtil.showGenericDialog(FillrBaseFormApproveActivity.this, getString(R.string.field_detection_error_title),
                                     errorMesssage,
                                     getString(R.string.no_form_detected_btn_text), onNoFieldsDetectedClicked, false);
    }

    /**
     * Marks the user as first-time and hides the spinner and Cancel while the sign-up PIN screen
     * is shown.
     */
    private void startSignUpFlow() {
        mProgressIndicator.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        mbFirstTimeUser = true;
        signUpAndFillFlow();
    }

    private void signUpAndFillFlow() {
        // frontView is hidden first; replaceFragment makes it visible again when it queues the PIN
        // fragment into frontViewFrame, and leaves it hidden if the activity is inactive.
        frontView.setVisibility(View.GONE);
        replaceFragment(new FillrPinFragment(), "FillrPinFragment", R.id.frontViewFrame);
    }


    private void showFailedRequestDialog() {
        // Non-cancellable, so the only way out is the button, which cancels and closes.
        DialogUtil.showGenericDialogNonCancellable(FillrBaseFormApproveActivity.this,
                                                   getString(R.string.failed_fill_dialog_title),
                                                   getString(R.string.failed_fill_dialog_body),
                                                   getString(R.string.failed_fill_dialog_pos), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelAndCloseProcess();
                    }
                });
    }

    private void showUnauthorisedError() {
        // Shown for a 401 on the mapping request; its listener cancels and closes.
        DialogUtil.showFillDialog(FillrBaseFormApproveActivity.this, getString(R.string.unauth_dialog_title),
                                  getString(R.string.unauth_dialog_body),
                                  getString(R.string.unauth_dialog_pos), null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelAndCloseProcess();
                    }
                }, null, null);
    }

    /**
     * Registers this activity for back-stack changes; changes made before this call would not
     * reach onBackStackChanged.
     */
    public void initActivity() {
        fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null)
            fragmentManager.addOnBackStackChangedListener(this);
    }

    public void replaceFragment(FillrBSDKBaseFragment fragment, String tag, int containerId) {
        replaceFragment(fragment, tag, containerId, false);
    }

    /**
     * Only logs when the activity is inactive or when the fragment, tag or manager is null. PIN
     * transitions are the only ones that get enter and exit animations, and their pop animations
     * are zero.
     */
    public void replaceFragment(FillrBSDKBaseFragment fragment, String tag, int containerId, boolean isPinFrag) {
        if (isActive() && fragment != null && tag != null && fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (isPinFrag) {
                fragmentTransaction.setCustomAnimations(R.anim.com_quatalor_in_from_left_frag,
                        R.anim.com_quatalor_out_to_right_frag, 0, 0);
            }
            fragmentTransaction.replace(containerId, fragment, tag);
            // currentFragment is updated as the transaction is queued, so the Next button targets
            // the new fragment even though the commit runs later.
            currentFragment = fragment;

            // Any fragment placed in frontViewFrame makes frontView visible again, undoing an
            // earlier GONE.
            if (containerId == R.id.frontViewFrame) {
                frontView.setVisibility(View.VISIBLE);
            }
            fragmentTransaction.commit();
        } else {
            Log.e(FillrBaseFormApproveActivity.class.getName(), "Could not load fragment");

        }
    }

    /**
     * Reads saved values first, then overwrites them from the launching intent whenever one
     * exists, so an extra missing from the intent leaves its field null. On a fresh launch, with
     * no saved state, the profile store is soft-cleared.
     */
    private void extractSDKData(Bundle savedInstanceState) {
        Intent i = getIntent();
        if (savedInstanceState != null) {
            mFields = savedInstanceState.getString(EXTRA_KEY_FIELDS);
            mDevKey = savedInstanceState.getString(EXTRA_KEY_DEV_KEY);
            mSecretKey = savedInstanceState.getString(EXTRA_KEY_SECRET_KEY);
            mPackageName = savedInstanceState.getString(EXTRA_KEY_SDK_PACKAGE);
            mSDKVersion = savedInstanceState.getString(EXTRA_KEY_VERSION);
            mAdditionalInfo = savedInstanceState.getString(EXTRA_KEY_ADDITONAL_INFO);
            // The boolean is read only when the key exists; otherwise the field keeps its current
            // value.
            String key = EXTRA_KEY_NATIVE_AUTOFILL;
            if (savedInstanceState.containsKey(key)) {
                nativeAutofill = savedInstanceState.getBoolean(key, false);
            }
        } else {
            profileStore.softClear();
        }
        if (null != i) {
            mFields = i.getStringExtra(EXTRA_KEY_FIELDS);
            mDevKey = i.getStringExtra(EXTRA_KEY_DEV_KEY);
            mSecretKey = i.getStringExtra(EXTRA_KEY_SECRET_KEY);
            mPackageName = i.getStringExtra(EXTRA_KEY_SDK_PACKAGE);
            mSDKVersion = i.getStringExtra(EXTRA_KEY_VERSION);
            mAdditionalInfo = i.getStringExtra(EXTRA_KEY_ADDITONAL_INFO);
            if(i.hasExtra(EXTRA_KEY_NATIVE_AUTOFILL)) {
                nativeAutofill = i.getBooleanExtra(EXTRA_KEY_NATIVE_AUTOFILL, false);
            }
        }

        // Analytics is set up only when there is a dev key. The additional info must be a JSON
        // object holding the analytics user id key; a parse error or a missing key is reported and
        // skipped, and an empty id leaves the client ID unchanged.
        if (null != mDevKey) {
            FillrAnalyticsService mFillrAnalyticsService = FillrAnalyticsServiceBuilder.build(mDevKey, mPackageName);
            mFillrAnalyticsService.setPackageName(mPackageName);
            if (null != mAdditionalInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(mAdditionalInfo);
                    String janrainDeviceId = jsonObject.getString("sdk_analytics_user_id");
                    if (!janrainDeviceId.equals("")) {
                        mFillrAnalyticsService.setClientID(janrainDeviceId);
                    }
                } catch (JSONException e) {
                    ErrorReportHandler.reportException(e);
                }
            }
        }
    }

    /**
     * Logs a cancelled fill, sets RESULT_CANCELED, reports the cancel to the performance service
     * and finishes; in native autofill mode, finish then sets the result again.
     */
    public void cancelAndCloseProcess() {
        final AnalyticsEvent cancelFillEvent = new AnalyticsEvent();
        cancelFillEvent.setScreen(FillrAnalyticsScreen.FILL_SCREEN);
        cancelFillEvent.setCategory("Populate");
        cancelFillEvent.setAction("Fill Cancelled");
        cancelFillEvent.setEmbeddedSdkVersion("10.5.0");
        FillrAnalyticsServiceBuilder.build(mDevKey).sendEvent(this, cancelFillEvent);
        setResult(Activity.RESULT_CANCELED);
        sendCancelPerformance();
        finish();
    }

    /**
     * In native autofill mode the result is chosen here and replaces any earlier one: RESULT_OK
     * with the reply intent when one is held, else RESULT_CANCELED. Otherwise the earlier result
     * stands.
     */
    @Override
    public void finish() {
        if (nativeAutofill) {
            if (mReplyIntent != null) {
                setResult(Activity.RESULT_OK, mReplyIntent);
            } else {
                setResult(Activity.RESULT_CANCELED);
            }
        }
        super.finish();
    }

	/**
	 * Changes the Cancel button's label; it is ignored before the button is found.
	 */
	public void setLeftButtonText(String s) {
		if (null != cancelButton)
			cancelButton.setText(s);
	}

    /**
     * Reports a failed fill with no payload.
     */
    public void sendCancelPerformance() {
        sendPerformance(false, null);
    }

    /**
     * Reports a successful fill with its field details as the payload.
     */
    public void sendFillPerformance(Map<String, String> fillInfo) {
        sendPerformance(true, fillInfo);
    }

    /**
     * Sends nothing until a mapping response has produced a processor with a fill id, so a cancel
     * before mappings arrive is not reported. The elapsed time is added only when positive, which
     * leaves out cached responses (-1) and the zero default. The map is cast to Serializable for
     * the intent extra, and null is passed through for cancels.
     */
    private void sendPerformance(boolean isSuccess, Map<String, String> fillInfo) {
        if (mappingProcessor != null && mappingProcessor.getFillId() != null) {
            Intent intent = new Intent(FillrBaseFormApproveActivity.this, PerformanceStatsService.class);

            // Send mapping performance if applicable
            if (mMappingRequestElapsedTime > 0)
                intent.putExtra("PerformanceStatsServiceElapsedTime", mMappingRequestElapsedTime);

            intent.putExtra("PerformanceStatsServiceFillID", mappingProcessor.getFillId());
            intent.putExtra("PerformanceStatsServiceFilled", isSuccess);
            intent.putExtra("PerformanceStatsServicePayload", (Serializable) fillInfo);
            startService(intent);
        }
    }

    private boolean isFragmentVisible(Fragment fragment){
        return fragment != null && fragment.isVisible();
    }

    /**
     * Plays the bottom_down animation on frontView; when it ends, it hides frontView and switches
     * the window's soft input mode to resize.
     */
    private Runnable slideUpAnimation = new Runnable() {

        @Override
        public void run() {
            Animation slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
            frontView.startAnimation(slideUpAnimation);
            slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Latches to true after the first completed animation and is not reset here.
                    if (!initiated) {
                       initiated = true;
                    }
                    frontView.setVisibility(View.GONE);
                    final Window window = getWindow();
                    if (window != null) {
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    };

    /**
     * Shows the back view at once and restarts the 300 ms delay before the front view slides away,
     * so rapid repeated calls run the animation only once.
     */
    public void flip() {
        backView.setVisibility(View.VISIBLE);
        handler.removeCallbacks(slideUpAnimation);
        handler.postDelayed(slideUpAnimation, 300);
    }

    /**
     * With a stored PIN loaded, goes straight to the fill view and starts a schema download, whose
     * SchemaDownloaded event runs loadFillView again through onMessage. Otherwise the approve
     * fragment goes into the main container and a new PIN fragment into the front frame. Either
     * way, the layout listener is added.
     */
    public void showPinAndDoFill() {
        if (null != profileStore && profileStore.loadStoredPin()) {
            loadFillView(true);
            Intent schemaDownload = new Intent(FillrBaseFormApproveActivity.this, DownloadSchemaService.class);
            startService(schemaDownload);
        } else {
            //Replace the fragment
            replaceFragment(getApproveFragment(), "fillrApproveTag", R.id.fragment_container);
            pinFragment = new FillrPinFragment();
            replaceFragment(pinFragment, "FillrPinFragment", R.id.frontViewFrame);
        }
        setGlobalListener();
    }

    /**
     * Loads the profile, shows Cancel, hides frontView when a fill is in progress, and replaces
     * the approve fragment with the fill-view variant. It then asks that fragment to start
     * processing fields. Nothing happens without a profile store.
     */
    public void loadFillView(boolean isFillProgress) {
        if (null != profileStore) {
            //Load profile
            profileStore.load();
            cancelButton.setVisibility(View.VISIBLE);
            if (isFillProgress) {
                frontView.setVisibility(View.GONE);
            }
            replaceFragment(getApproveFragment(true), "fillrApproveTag", R.id.fragment_container);
            sendRequestProcessFields();
        }
    }

    public void popBackStack() {
            getSupportFragmentManager().popBackStack();
    }

    /**
     * Adds rather than replaces, so the fragment slides in on top of the main container's content
     * and pops back with the same animations. With addtobackStack the entry is named by the tag,
     * which onBackStackChanged uses to find the fragment again. It is skipped when inactive, when
     * there is no manager or when the fragment is null.
     */
    public void animateFragments(FillrBSDKBaseFragment fragment, boolean addtobackStack, String tag) {
        if (mIsActive) {
            FragmentTransaction fragmentTransaction;
            if (fragmentManager != null) {
                fragmentTransaction = fragmentManager.beginTransaction();
                if (fragment != null) {
                    currentFragment = fragment;
                    fragmentTransaction.setCustomAnimations(R.anim.com_quatalor_in_from_right_frag, R.anim.com_quatalor_out_to_right,
                            R.anim.com_quatalor_in_from_right_frag, R.anim.com_quatalor_out_to_right);
                    fragmentTransaction.add(R.id.fragment_container, fragment, tag);
                    if (addtobackStack)
                        fragmentTransaction.addToBackStack(tag);

                    fragmentTransaction.commit();
                }
            }
        }
    }

    /**
     * With the approve fragment visible, it redraws that fragment's processed elements and, once
     * the back stack is empty, restores the fill button and default screen. Otherwise, if the top
     * entry's tag names a sign-up fragment, it shows the nav bar and Next button. Other cases
     * change nothing.
     */
    @Override
    public void onBackStackChanged() {
        Fragment parent = fragmentManager.findFragmentByTag("fillrApproveTag");
        int backStackCount = fragmentManager.getBackStackEntryCount();

        if (null != parent && parent.isVisible()) {
            if (parent instanceof FillrFormApproveFragment) {
                final FillrFormApproveFragment fg = (FillrFormApproveFragment) parent;
                fg.showProcessedElements();
                if (fragmentManager.getBackStackEntryCount() == 0) {
                    showFillButton();
                    fg.setDefaultApproveScreen();
                }
            }
        } else {
            if (backStackCount > 0) {
                // The last index is the most recent entry; its name is the tag given to
                // addToBackStack in animateFragments.
                FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(backStackCount - 1);
                if (entry != null) {
                    String tag = entry.getName();
                    Fragment fragment = fragmentManager.findFragmentByTag(tag);
                    if (fragment instanceof FillrSignUpFragment) {
                        showNavBar();
                        showNextButton();
                    }
                }
            }
        }
    }

    /**
     * Performs the same refresh as the visible-approve branch of onBackStackChanged, without the
     * sign-up case.
     */
    private void refreshViewOnActivityResult() {
        Fragment parent = fragmentManager.findFragmentByTag("fillrApproveTag");
        if (parent instanceof FillrFormApproveFragment && parent.isVisible()) {
            final FillrFormApproveFragment fg = (FillrFormApproveFragment) parent;
            fg.showProcessedElements();
            if (fragmentManager.getBackStackEntryCount() == 0) {
                showFillButton();
                fg.setDefaultApproveScreen();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(String event) {
        // The event bus delivers this on the main thread only between onStart and onStop; any
        // string other than SchemaDownloaded is ignored.
        if (event.equals("SchemaDownloaded")) {
            loadFillView(true);
        }
    }

    @Override
    public void onMenuToggled() {
    }

    public void showNavBar() {
        mNavBar.setVisibility(View.VISIBLE);
    }

    public void setFirstTimeUser(boolean isFirstTimeUser) {
        mbFirstTimeUser = isFirstTimeUser;
    }

    public boolean isFirstTimeUser() {
        return mbFirstTimeUser;
    }

    public boolean isNativeAutofill() {
        return nativeAutofill;
    }

    /**
     * replaceFragment checks this so it skips commits while the activity is paused.
     */
    @Override
    public boolean isActive() {
        return mIsActive;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsActive = false;
    }

    @Override
    public void onResume() {
        // Each resume marks the activity active again, applies the slide animations and may queue
        // the privacy dialog again.
        super.onResume();
        mIsActive = true;
        overridePendingTransition(R.anim.bottom_up, R.anim.bottom_down);
        showGDPRDialog();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored under the same keys that extractSDKData reads on re-creation.
        outState.putString(EXTRA_KEY_FIELDS, mFields);
        outState.putString(EXTRA_KEY_DEV_KEY, mDevKey);
        outState.putString(EXTRA_KEY_SDK_PACKAGE, mPackageName);
        outState.putString(EXTRA_KEY_VERSION, mSDKVersion);
        outState.putString(EXTRA_KEY_ADDITONAL_INFO, mAdditionalInfo);
        outState.putBoolean(EXTRA_KEY_NATIVE_AUTOFILL, nativeAutofill);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers only if not already registered, because the event bus rejects a second
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override public void onStop() {
        super.onStop();
        // Unregisters on every stop, so onMessage does not receive events posted while the
        // activity is stopped.
        EventBus.getDefault().unregister(this);
    }

    private void showGDPRDialog() {
        // Runs only while the policy is unread and the GDPR flag is set; the dialog is posted 600
        // ms later on a new handler.
        if (!PrivacyPolicyDialog.isPrivacyPolicyAsRead(this) && getResources().getBoolean(R.bool.gdpr_dialog)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    privacyPolicyDialog.showDialogForPrivacyPolicy(FillrBaseFormApproveActivity.this, dialogClickListener);
                }
            }, 600);
        }
    }

    final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener(){
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Accepting enables analytics tracking and marks the policy as read so the dialog is
            // not queued again; declining finishes the activity; other buttons do nothing.
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    FillrAnalyticsServiceBuilder.build(mDevKey).setTrackingDisabled(false);
                    PrivacyPolicyDialog.markedPrivacyPolicyAsRead(FillrBaseFormApproveActivity.this);
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    finish();
                    break;
            }
        }
    };

    /**
     * Does nothing when the listener or the field JSON is null, and the listener is then never
     * called. Otherwise it builds a mapping payload with the schema version, keys and fill flow,
     * records the start time, and sends it under REQUEST_MAPPINGS_CODE. Any exception while
     * building or sending is reported and shows the failed-request dialog.
     */
    private void sendRequesToGetFields(String jsonFields, FieldsRequestedListener fieldDownloadCallback) {
        if (null != fieldDownloadCallback && null != jsonFields) {
            try {
                mFieldDownloadListner = fieldDownloadCallback;
                FillrMappingPayloadBuilder payloadBuilder = new FillrMappingPayloadBuilder(this, jsonFields);
                JSONObject json = payloadBuilder.setSchemaVersion(HelperFunctions.getSchemaVersion(this))
                       .setDevKey(mDevKey)
                       .setSecretKey(mSecretKey)
                       .setWhitelistDisabled(false)
                       .setMappingFlow(FillrMappedFields.MappingsFlow.FILL)
                       .buildJson();

                //Get the time and send to repository
                startTime = System.nanoTime();
                repository.getMappingFields("getting mapping data", REQUEST_MAPPINGS_CODE, json, this);
            } catch (Exception e) {
                ErrorReportHandler.reportException(e);
                e.printStackTrace();
                showFailedRequestDialog();
            }
        }
    }

    /**
     * Called once per successful mapping response, and only when the processor has fields with
     * data.
     */
    public interface FieldsRequestedListener {
        void onFieldsReceived(FillrMappingProcessor mappingProcessor);
    }

    public abstract void showTourDialog(DialogInterface.OnDismissListener onDismissListener);

    @Override
    public boolean shouldShowSignUp() {
        return true;
    }

    /**
     * Asks the fragment tagged as the PIN fragment, if it is one, to show the fill view, then
     * shows Cancel.
     */
    public void showFillrFormApproveFragment() {
        if (null == fragmentManager)
            fragmentManager  = getSupportFragmentManager();

        Fragment fillrPinFragment = fragmentManager.findFragmentByTag("FillrPinFragment");
        if (fillrPinFragment instanceof FillrPinFragment)
            ((FillrPinFragment)fillrPinFragment).showFillView();

        if (null != cancelButton)
            cancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * Handles only REQUEST_MAPPINGS_CODE with a mapped-fields model. The processor is kept for the
     * later getters even when the listener is not called.
     */
    @Override
    public void onConsumerAPIData(final int requestCode, final APIEndpoint endpoint, final ModelBase response) {
        super.onConsumerAPIData(requestCode, endpoint, response);
        switch (requestCode) {
            case REQUEST_MAPPINGS_CODE:
                if (response instanceof FillrMappedFields) {
                    FillrMappedFields fillrMappedFields = (FillrMappedFields) response;
                    mappingProcessor = new FillrMappingProcessor(FillrBaseFormApproveActivity.this, fillrMappedFields);
                    long endtime = System.nanoTime() - startTime;
                    // Converts nanoseconds to milliseconds; for example, 250,000,000 ns gives
                    // 250.0 ms.
                    mMappingRequestElapsedTime = endtime / (1000.0 * 1000.0);

                    // No need to send mapping performance for cached result
                    if (fillrMappedFields.isCachedResponse())
                        mMappingRequestElapsedTime = CACHED_MAPPING_REQUEST;

                    if (null != mFieldDownloadListner && null != mappingProcessor.getFieldsWithData()) {
                        mFieldDownloadListner.onFieldsReceived(mappingProcessor);
                    }
                }
                break;
        }
    }

    @Override
    public void onConsumerAPIError(final int requestCode, final APIEndpoint endpoint, final ConsumerClientException error) {
        super.onConsumerAPIError(requestCode, endpoint, error);

        // A 450 on the mapping request shows the helper's message for that error, and a 401 shows
        // the unauthorised dialog. Every other error, including other request codes and a null
        // error, shows the generic failure dialog.
        if (requestCode == REQUEST_MAPPINGS_CODE && error != null && error.getResponseCode() == 450) {
            String errorMessage = FillrMappingsHelper.getErrorMessage(Arrays.asList(error.getMessage()), this);
            errorDialog(errorMessage);
        } else if(requestCode == REQUEST_MAPPINGS_CODE && error != null && error.getResponseCode() == 401) {
            showUnauthorisedError();
        } else {
            showFailedRequestDialog();
        }
    }

    /**
     * Getter methods
     */

    public String getFields(){
        return mFields;
    }

    public String getDevKey(){return mDevKey;}

    public void getMappedFieds(FieldsRequestedListener fieldsRequestedListener){
        // Starts a mapping request for the fields received at launch; the result arrives later
        // through the listener.
        sendRequesToGetFields(getFields(), fieldsRequestedListener);
    }

    public JSONObject getMappingInfo() {
        // Valid only after a mapping response has arrived; before one, mappingProcessor is null.
        return mappingProcessor.getMappingInfo();
    }

    public String getDomain() {
        // Returns an empty string until a mapping response has arrived.
        return (mappingProcessor != null) ? mappingProcessor.getDomain() : "";
    }

    public Map<String, FillrMappedField> getMappedFields() {
        // Like getMappingInfo, valid only after a mapping response.
        return mappingProcessor.getFieldNamespaces();
    }
}
