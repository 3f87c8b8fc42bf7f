/*
 * Shows the signup screen in one of two forms. newInstance packs the credential, referrer activity
 * name, source and auth source into the arguments, and onCreate may send an onboarding visit
 * event. createPresenter builds either the updated onboarding model and view or the standard ones,
 * both driven by UserSignupPresenter. getPersistentArgs adds the tenant's password-strength flag
 * for whichever view is built.
 */
package com.jalvator.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.jalvator.activity.TutorialActivity;
import com.jalvator.api.TenantManager;
import com.jalvator.enums.ScreenName;
import com.jalvator.model.UpdatedOnboardingSignupModel;
import com.jalvator.model.UserSignupModel;
import com.jalvator.presenter.BasePresenter;
import com.jalvator.presenter.UserSignupPresenter;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.TrackingHelper;
import com.jalvator.view.UpdatedOnboardingPromotionSignupView;
import com.jalvator.view.UserSignupView;
import com.google.android.gms.auth.api.credentials.Credential;

public class SignupFragment extends UserAuthFragment
{
   /**
    * Short form for plain callers: authSourceId defaults to 0 and isFromTutorial to false.
    */
   public static SignupFragment newInstance(Credential credential, String referrerActivityName, int source)
   {
      return newInstance(credential, referrerActivityName, source, 0, false);
   }

   public static SignupFragment newInstance(Credential credential, String referrerActivityName, int source, int authSourceId, boolean isFromTutorial)
   {
      SignupFragment signupFragment = new SignupFragment();
      signupFragment.setArguments(createArguments(credential, referrerActivityName, source, authSourceId, isFromTutorial));
      return signupFragment;
   }


   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      Bundle args = getArguments();
      if (args != null)
      {
         int source = args.getInt("source", 0);
         // Tracking runs only when the arguments carry this flag set to true.
         if(args.getBoolean("EXTRA_SHOULD_TRACK_ONBOARDING_EVENT", false)) {

            // A nonzero source names the previous screen; with source 0, the inherited
            // authSourceId is used instead.
            String previousScreenName = source != 0 ? ScreenName.Companion.getLabelForResourceId(source) : ScreenName.Companion.getLabelForResourceId(authSourceId);
            String currentScreenName = ScreenName.Companion.getLabelForResourceId(2131756526);

            TrackingHelper.getInstance().trackVisitOnboarding(previousScreenName, currentScreenName);
         }
      }
   }


   @Override
   protected BasePresenter createPresenter()
   {
      // shouldUseUpdatedOnboarding is checked only on first creation, so the chosen view stays for
      // the presenter's lifetime.
      if (presenter == null)
      {
         // Pick the updated onboarding variant of the signup screen when it applies.
         if (shouldUseUpdatedOnboarding())
         {
            UserSignupModel signupModel = new UpdatedOnboardingSignupModel(referrerActivityName, signUpBonusText, authSourceId);
            presenter = new UserSignupPresenter(signupModel, new UpdatedOnboardingPromotionSignupView(this, getPersistentArgs()));
         }
         else
         {
            UserSignupModel signupModel = new UserSignupModel(referrerActivityName, signUpBonusText, authSourceId);
            presenter = new UserSignupPresenter(signupModel, new UserSignupView(this, getPersistentArgs()));
         }
      }

      return presenter;
   }

   /** @see BaseFragment#getPersistentArgs() */
   @Override
   protected Bundle getPersistentArgs()
   {
      // Starts from the base class bundle so its entries are kept, then adds the flag.
      Bundle bundle = super.getPersistentArgs();
      bundle.putBoolean("EXTRA_DISPLAY_PASSWORD_STRENGTH", TenantManager.getInstance().supportsPasswordStrengthDetection());
      return bundle;
   }

   /**
    * Checks whether the updated onboarding signup screen should be shown: only when coming from the
    * tutorial, for a first-time user, and when the tenant supports the updated onboarding promotion.
    *
    * @return Whether to use the updated onboarding screen, false otherwise.
    */
   private boolean shouldUseUpdatedOnboarding()
   {
      // Calling equals on the known class name means a null referrerActivityName simply gives
      // false.
      boolean isFromTutorial = TutorialActivity.class.getCanonicalName().equals(referrerActivityName);

      if (isFromTutorial && SharedPreferencesHelper.isFirstTimeUser())
      {
         if (TenantManager.getInstance().supportsUpdatedOnboardingPromotion())
         {
            // For a first-time user coming from the tutorial on a tenant with the promotion, no
            // stored referrer id gives true. A referrer id with personalized referral supported
            // gives false, so referred users keep the standard screen. A referrer id without that
            // support gives true.
            return TextUtils.isEmpty(SharedPreferencesHelper.getReferrerId()) || !TenantManager.getInstance().supportsPersonalizedRAF();
         }
         else
         {
            return false;
         }
      }

      return false;
   }
}
