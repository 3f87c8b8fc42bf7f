/*
 * Shows terms and conditions text passed in the arguments: onCreateView only inflates the layout,
 * and onActivityCreated normalizes the text with StringHelper and puts it into the text view.
 */
package com.jalvator.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvator.R;
import com.jalvator.util.StringHelper;

public class TermsAndConditionsFragment extends JalvatorFragment
{
   @Override
   protected int getTitleResId()
   {
      return R.string.terms_and_conditions_title;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      final View view = inflater.inflate(R.layout.fragment_terms_and_conditions, container, false);
      return view;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState)
   {
      super.onActivityCreated(savedInstanceState);
      Bundle args = getArguments();
      String termsAndConditions = StringHelper.normalize(args.getString("termsAndConditions"));
      // This step needs the inflated layout, so it must run after onCreateView; getView returns
      // that view.
      TextView textViewTermsAndConditions = (TextView) getView().findViewById(R.id.text_view_terms_and_conditions);

      // Text that is empty or null after normalizing leaves the text view as the layout defines
      // it.
      if (!TextUtils.isEmpty(termsAndConditions))
      {
         textViewTermsAndConditions.setText(termsAndConditions);
      }
   }

}
