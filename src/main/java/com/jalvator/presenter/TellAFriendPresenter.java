/*
 * Runs the tell-a-friend screen: it shows the referral code and banner and reacts to bus events
 * for the info fetch, share and copy clicks, and a new branch link. On an info fetch, success
 * refreshes the model and view, failure shows the error state, and both then call the
 * onDataUpdated hook that subclasses override. updateView is also overridable and is reached from
 * setUp and after a successful fetch.
 */
package com.jalvator.presenter;

import android.view.Menu;

import com.jalvator.R;
import com.jalvator.api.TenantManager;
import com.jalvator.event.ShowCroutonEvent;
import com.jalvator.event.ShowShareDialogEvent;
import com.jalvator.fragment.OkMessageDialogFragment;
import com.jalvator.model.TellAFriendModel;
import com.jalvator.task.FetchReferAFriendInfoTask;
import com.jalvator.util.BranchHelper;
import com.jalvator.util.ClipboardHelper;
import com.jalvator.util.CroutonHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.TrackingHelper;
import com.jalvator.view.TellAFriendView;
import com.jalvator.widget.EmptyView;

import rx.functions.Action1;

public class TellAFriendPresenter extends BasePresenter
{
		/**
		 * Same objects as BasePresenter's base model and view, kept here with their narrower
		 * types.
		 */
		protected TellAFriendModel model;
		protected TellAFriendView view;

		/**
		 * setUp() runs once the fragment's layout exists and the view is bound (BasePresenter.onViewCreated),
		 * not here: the view's widgets are still unbound while the presenter is built.
		 */
		public TellAFriendPresenter(TellAFriendModel model, TellAFriendView view)
		{
				super(model, view);
				this.model = model;
				this.view = view;
		}

		/**
		 * Fills the copy-link text first, then the title and banner.
		 */
		@Override
		public void setUp()
		{
				displayLink();
				updateView();
		}

		@Override
		public void configureMenu(Menu menu)
		{
				super.configureMenu(menu);
				// The share menu item is hidden for North American tenants and shown for all
				// others.
				view.setShareMenuItemVisible(menu, !TenantManager.getInstance().isNorthAmericanTenant());
		}

		@Override
		protected void subscribeToEvents()
		{
				super.subscribeToEvents();
				subscriptions.add(RxEventBus.observe().subscribe(new Action1<Object>()
				{
						@Override
						public void call(Object object)
						{
								if (object instanceof FetchReferAFriendInfoTask.ReferAFriendInfoSuccessEvent)
								{
										onInfoLoaded();
								}
								else if (object instanceof FetchReferAFriendInfoTask.ReferAFriendInfoFailedEvent)
								{
										onInfoFailed();
								}
								else if (object instanceof ReferAFriendShareClickEvent)
								{
										onShareClicked();
								}
								else if (object instanceof ReferAFriendCopyClickEvent)
								{
										onCopyClicked();
								}
								else if (object instanceof BranchHelper.FetchReferAFriendBranchLinkedEvent)
								{
										// A branch link event rewrites the copy text with the
										// model's current referral code.
										displayLink();
								}
						}
				}));
		}

		private void displayLink()
		{
				view.setCopyLinkText(model.getReferralCode());
		}

		private void onInfoLoaded()
		{
				// The refer model is rebuilt before updateView and the hook read from it, so both
				// see the fresh values.
				model.refreshReferModel();
				updateView();
				onDataUpdated();
		}

		/**
		 * Empty hook for subclasses. It runs after both a successful and a failed info fetch.
		 */
		protected void onDataUpdated()
		{
		}

		/** The load failed: the view shows its error state. */
		protected void showLoadError()
		{
				baseView.updateState(EmptyView.ApiRequestStatus.FAILED);
		}

		private void onInfoFailed()
		{
				showLoadError();
				onDataUpdated();
		}

		private void onShareClicked()
		{
				TrackingHelper.trackAppboyEvent(R.string.appboy_refer_friend_share);

				// The share path passes -1 to getReferralText and the copy path passes 0. The
				// share dialog event here gets the refer model without a channel value.
				TrackingHelper.trackReferAFriendStart(R.string.tracking_event_source_value_referral_status, model.getReferralText(-1));
				RxEventBus.post(new ShowShareDialogEvent(model.getReferModel()));
		}

		private void onCopyClicked()
		{
				TrackingHelper.trackAppboyEvent(R.string.appboy_refer_friend_copy);

				TrackingHelper.trackReferAFriendStart(R.string.refer_a_friend_screen_opened_copy_action, model.getReferralText(0));
				// Copies the share message and referral code, then confirms with an info crouton.
				ClipboardHelper.copyToClipboard(model.getShareMessage(), model.getReferralCode());
				RxEventBus.post(new ShowCroutonEvent(R.string.code_copied_toast, CroutonHelper.infoStyle));
		}

		protected void updateView()
		{
				// The title is set from the model's share link.
				view.setTitle(model.getShareLink());
				view.loadBanner(model.getReferralImageUrl());
		}

		public void showOkMessage()
		{
				// Does nothing when the model has no referral link.
				if (model.hasReferralLink())
				{
						OkMessageDialogFragment.show(model.getShareLink(), model.getShareTitle());
				}
		}

		public static class ReferAFriendCopyClickEvent
		{

		}

		public static class ReferAFriendShareClickEvent
		{

		}

		public static class ReferAFriendTermsAndConditionsFecClickEvent
		{

		}

}
