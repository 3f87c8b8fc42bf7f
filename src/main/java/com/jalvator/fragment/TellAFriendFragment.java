/*
 * Shows the tell-a-friend screen with an options menu. onCreate enables the menu and tracks the
 * visit, and createPresenter pairs a TellAFriendModel with a ReferAFriendFecView under a
 * ReferAFriendFecPresenter. A tap on the OK menu item is passed on to the presenter.
 */
package com.jalvator.fragment;

import android.os.Bundle;
import android.view.MenuItem;

import com.jalvator.R;
import com.jalvator.model.TellAFriendModel;
import com.jalvator.presenter.BasePresenter;
import com.jalvator.presenter.ReferAFriendFecPresenter;
import com.jalvator.presenter.TellAFriendPresenter;
import com.jalvator.util.TrackingHelper;
import com.jalvator.view.ReferAFriendFecView;

public class TellAFriendFragment extends BaseFragment
{
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setHasOptionsMenu(true);
      // The visit is tracked on every onCreate, including when the fragment is re-created, with
      // null as the detail.
      TrackingHelper.getInstance().trackVisitReferAFriend(null);
   }

   @Override
   protected BasePresenter createPresenter()
   {
      if (presenter == null)
      {
         presenter = new ReferAFriendFecPresenter(new TellAFriendModel(), new ReferAFriendFecView(this));
      }
      return presenter;
   }

   @Override
   protected int getTitleResId()
   {
      return R.string.tell_a_friend_title;
   }

   @Override
   protected int getLayoutResId()
   {
      return R.layout.fragment_tell_a_friend;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item)
   {
      // The null check skips the OK action while no presenter exists yet; every item still reaches
      // the superclass handler.
      if (item.getItemId() == R.id.menu_option_ok && presenter != null)
      {
         //for any user interaction use the presenter
         ((TellAFriendPresenter) presenter).showOkMessage();
      }

      return super.onOptionsItemSelected(item);
   }

}
