/*
 * Shows a celebratory dialog after a referral succeeds. show posts a launch event carrying the
 * friend name, referee count and bonus amount, and onCreate rejects arguments without the bonus
 * amount. onCreateView binds the views, fills the congratulation and message texts, and arms the
 * entrance animation. When the first Lottie animation ends, the second takes its place while the
 * image, congrats text and message animate in. Either button posts a dismissed event and closes
 * the dialog; the positive one first asks for the share dialog.
 */
package com.jalvator.fragment;

import android.animation.Animator;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvator.R;
import com.jalvator.data.ReferModel;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.event.ShowShareDialogEvent;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StringHelper;

public class ReferAFriendSuccessDialogFragment extends JalvatorDialogFragment
{
   /**
    * These six fields are bound by ButterKnife.inject in onCreateView and are package-visible so
    * the injector in this package can set them.
    */
   ViewGroup imageLayout;

   ViewGroup messageLayout;

   TextView congratsTextView;

   TextView messageTextView;

   LottieAnimationView animationStart;

   LottieAnimationView animationEnd;

   private String referFriendName;
   private String referNumReferees;
   private String referBonusAmount;

   /**
    * Nothing is displayed here directly; only a LaunchFragmentEvent with these arguments and the
    * title is posted on RxEventBus.
    */
   public static void show(String referFriendName, String numReferees, String referBonusAmount)
   {
      final Bundle args = new Bundle();
      args.putString("referFriendName", referFriendName);
      args.putString("referNumReferees", numReferees);
      args.putString("referBonusAmount", referBonusAmount);
      RxEventBus.post(new LaunchFragmentEvent(ReferAFriendSuccessDialogFragment.class, args, R.string.refer_a_friend_success_title));
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      Bundle args = getArguments();
      // The bonus amount is the one required value; the friend name and referee count may be
      // absent and are handled when the message is built.
      if (args == null || !args.containsKey("referBonusAmount"))
      {
         throw new AssertionError("Referral Bonus Amount is required to display this dialog fragment!");
      }
   }

   @Override
   protected boolean isCancelableOnTouchOutside()
   {
      return true;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      View view = inflater.inflate(R.layout.fragment_dialog_refer_a_friend_success, container, false);
      // Injection must come before any use of the view fields below, which stay null until then.
      ButterKnife.inject(this, view);

      Bundle args = getArguments();
      if (args != null)
      {
         referFriendName = args.getString("referFriendName");
         referNumReferees = args.getString("referNumReferees");
         referBonusAmount = args.getString("referBonusAmount");
      }

      // Let a tap outside the popup dismiss it
      getDialog().setCanceledOnTouchOutside(true);

      // Display the Referral Bonus Message
      congratsTextView.setText(StringHelper.getString(R.string.refer_a_friend_success_congrats, referBonusAmount));

      String referMessage;
      // More than two referees switches the subject to a count, so "3" becomes "3 " followed by
      // the friends string. Two or fewer uses the friend's name, or the generic friend string when
      // the name is empty or null.
      if (StringHelper.toInt(referNumReferees) > 2)
      {
         referMessage = StringHelper.getString(R.string.refer_a_friend_success_message, referNumReferees+" "+StringHelper.getString(R.string.refer_a_friend_success_friends),
                 StringHelper.getCashBackTerm(),
                 StringHelper.getString(R.string.refer_a_friend_success_invite_more));
      }
      else
      {
         if (!TextUtils.isEmpty(referFriendName))
         {
            referMessage = StringHelper.getString(R.string.refer_a_friend_success_message, referFriendName,
                    StringHelper.getCashBackTerm(),
                    StringHelper.getString(R.string.refer_a_friend_success_invite_more));
         }
         else
         {
            referMessage = StringHelper.getString(R.string.refer_a_friend_success_message, StringHelper.getString(R.string.refer_a_friend_success_a_friend),
                    StringHelper.getCashBackTerm(),
                    StringHelper.getString(R.string.refer_a_friend_success_invite_more));
         }
      }

      //Display the dynamic Refer Message
      messageTextView.setText(Html.fromHtml(referMessage));

      //Start the Animation for this Dialog
      playEntranceAnimation();
      return view;
   }

   /**
    * Posts the share request before the dismissed event, then closes the dialog; the ReferModel is
    * created empty here.
    */
   void onPositiveButtonClicked()
   {
      RxEventBus.post(new ShowShareDialogEvent(new ReferModel(), 0));
      RxEventBus.post(new ReferAFriendSuccessDialogFragmentDismissedEvent());
      getDialog().dismiss();
   }

   /**
    * Posts the same dismissed event as the positive button, but without the share request.
    */
   void onNegativeButtonClicked()
   {
      RxEventBus.post(new ReferAFriendSuccessDialogFragmentDismissedEvent());
      getDialog().dismiss();
   }

   /**
    * To play the entrance animation; third party library {@link LottieAnimationView} used here to play animations.
    */
   private void playEntranceAnimation()
   {
      // Only a listener is registered here; the transition runs when animationStart finishes
      // playing.
      animationStart.addAnimatorListener(new Animator.AnimatorListener()
      {
         @Override
         public void onAnimationStart(Animator animation)
         {
         }

         @Override
         public void onAnimationEnd(Animator animation)
         {
            animationStart.setVisibility(View.GONE);
            animationEnd.setVisibility(View.VISIBLE);

            // Four animations are loaded each time the start animation ends. Three keep their
            // final state through setFillAfter, but linearOut does not, so messageLayout returns
            // to its laid-out position once that animation finishes.
            Animation linearOut = AnimationUtils.loadAnimation(getActivity(), com.jalvator.R.anim.raf_success_linear_out);
            Animation linearIn = AnimationUtils.loadAnimation(getActivity(), com.jalvator.R.anim.raf_success_linear_in);
            Animation fastOutLinearIn = AnimationUtils.loadAnimation(getActivity(), com.jalvator.R.anim.raf_success_fast_out_linear_in);
            Animation fastOutSlowIn = AnimationUtils.loadAnimation(getActivity(), com.jalvator.R.anim.raf_success_fast_out_slow_in);

            linearIn.setFillAfter(true);
            fastOutSlowIn.setFillAfter(true);
            fastOutLinearIn.setFillAfter(true);

            imageLayout.startAnimation(fastOutSlowIn);
            congratsTextView.startAnimation(fastOutLinearIn);
            messageLayout.startAnimation(linearOut);
            // messageLayout becomes visible in the same step its animation starts, so it first
            // appears already moving.
            messageLayout.setVisibility(View.VISIBLE);
            animationEnd.playAnimation();
         }

         @Override
         public void onAnimationCancel(Animator animation)
         {
         }

         @Override
         public void onAnimationRepeat(Animator animation)
         {
         }
      });
   }

   /** Event fired when the Dialog gets dismissed */
   public class ReferAFriendSuccessDialogFragmentDismissedEvent
   {
   }
}
