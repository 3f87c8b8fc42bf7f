/*
 * Shows a small info dialog about a pending referral bonus. show posts a launch event, and
 * onCreateView hides the section header and wires the OK button to dismiss. It also fills the text
 * with a message built from the bonus string, the cash back term and the current account's
 * formatted date. A tap outside or a cancel dismisses the dialog as well.
 */
package com.jalvator.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalvator.R;
import com.jalvator.data.UserAccount;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StringHelper;

public class ReferralStatusInfoDialogFragment extends JalvatorDialogFragment
{
   public static void show()
   {
      RxEventBus.post(new LaunchFragmentEvent(ReferralStatusInfoDialogFragment.class, R.string.referral_status_info_title));
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      View view = inflater.inflate(R.layout.dialog_referral_status_info, container, false);

      view.findViewById(R.id.section).setVisibility(View.GONE);

      TextView pendingSection = (TextView) view.findViewById(R.id.section_text_view);
      final UserAccount currentUser = UserAccount.getInstance().getCurrentAccount();
      // The date stays null without a current account; the text view then keeps whatever the
      // layout gives it.
      String referDate = null;
      if (currentUser != null)
      {
         // The pattern gives an abbreviated month name, an unpadded day and a four-digit year.
         referDate = currentUser.getFormattedDate("MMM d, yyyy");
      }

      if (!TextUtils.isEmpty(referDate))
      {
         pendingSection.setText(StringHelper.getString(R.string.referral_status_info_message,
                 StringHelper.getString(R.string.referral_status_info_bonus),
                 StringHelper.getCashBackTerm(),
                 referDate));
      }

      Button btnOk = (Button) view.findViewById(R.id.dialog_ok_button);
      btnOk.setText(R.string.referral_status_info_ok);
      btnOk.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            dismiss();
         }
      });

      getDialog().setCanceledOnTouchOutside(true);
      return view;
   }

   @Override
   public void onCancel(DialogInterface dialog)
   {
      dismiss();
   }

}
