/*
 * Hosts the PayPal authorization screen. onCreate keeps the OAuth URL from the arguments, and
 * getPersistentArgs repackages it into a fresh bundle that the PaypalAuthView receives when the
 * presenter is first created. The view teardown wipes WebView cookies so the login session does
 * not carry over, and the keyboard is hidden whenever the fragment pauses.
 */
package com.jalvator.fragment;

import android.os.Bundle;
import android.webkit.CookieManager;

import com.jalvator.R;
import com.jalvator.presenter.BasePresenter;
import com.jalvator.presenter.PaypalAuthPresenter;
import com.jalvator.util.KeyboardHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.view.PaypalAuthView;

public class PaypalAuthFragment extends BaseFragment
{
   private String oauthUrl;

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      final Bundle args = getArguments();
      if (args != null)
      {
         // Null when the key is absent; that null is passed unchanged into the view bundle.
         oauthUrl = args.getString("paypal_oauth_url");
      }
   }

   @Override
   public void onPause()
   {
      super.onPause();
      KeyboardHelper.hideKeyboard(getActivity());
   }

   @Override
   protected int getLayoutResId()
   {
      return R.layout.fragment_paypal_auth;
   }

   @Override
   protected BasePresenter createPresenter()
   {
      if (presenter == null)
      {
         presenter = new PaypalAuthPresenter(new PaypalAuthView(this, getPersistentArgs()));
      }
      return presenter;
   }

   @Override
   protected Bundle getPersistentArgs()
   {
      // Builds a new bundle holding only the URL instead of extending the bundle from the base
      // class.
      Bundle viewArgs = new Bundle();
      viewArgs.putString("paypal_oauth_url", oauthUrl);
      return viewArgs;
   }

   @Override
   public String getTitle()
   {
      return StringHelper.getString(R.string.paypal_auth_title);
   }

   /**
    * Clears the cookies left by the PayPal login before the view goes away.
    */
   @Override
   public void onDestroyView()
   {
      CookieManager.getInstance().removeAllCookie();
      super.onDestroyView();
   }
}
