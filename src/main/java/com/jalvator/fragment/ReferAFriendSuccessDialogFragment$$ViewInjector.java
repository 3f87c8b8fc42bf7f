/*
 * Binds the views and click handlers of ReferAFriendSuccessDialogFragment. inject looks up six
 * views by id in the given source and assigns them to the fragment's package-visible fields, then
 * routes clicks on two more views to the fragment's positive and negative handlers. reset clears
 * the six fields again. findRequiredView fails with an error naming the quoted field or method
 * when a view is missing, so every id must exist in the inflated layout.
 */
package com.jalvator.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;

public class ReferAFriendSuccessDialogFragment$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final com.jalvator.fragment.ReferAFriendSuccessDialogFragment target, Object source)
	{
		target.imageLayout = (ViewGroup) finder.findRequiredView(source, 2131297286, "field 'rafSuccessImageLayout'");
		target.messageLayout = (ViewGroup) finder.findRequiredView(source, 2131297287, "field 'rafSuccessMessageLayout'");
		target.congratsTextView = (TextView) finder.findRequiredView(source, 2131296593, "field 'congratsTextView'");
		target.messageTextView = (TextView) finder.findRequiredView(source, 2131297283, "field 'rafMessageTextView'");
		target.animationStart = (LottieAnimationView) finder.findRequiredView(source, 2131297285, "field 'rafSuccessAnimationStart'");
		target.animationEnd = (LottieAnimationView) finder.findRequiredView(source, 2131297284, "field 'rafSuccessAnimationEnd'");
		// One local holds each clickable view in turn; each listener captures the final target,
		// not the view.
		View view;
		view = finder.findRequiredView(source, 2131297204, "method 'onPositiveButtonClicked'");
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override
				public void onClick(
					android.view.View clickedView)
				{
					target.onPositiveButtonClicked();
				}
			});
		view = finder.findRequiredView(source, 2131297102, "method 'onNegativeButtonClicked'");
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override
				public void onClick(
					android.view.View clickedView)
				{
					target.onNegativeButtonClicked();
				}
			});
	}

	/**
	 * Only the field references are cleared; the click listeners set by inject stay on their
	 * views.
	 */
	public static void reset(com.jalvator.fragment.ReferAFriendSuccessDialogFragment target)
	{
		target.imageLayout = null;
		target.messageLayout = null;
		target.congratsTextView = null;
		target.messageTextView = null;
		target.animationStart = null;
		target.animationEnd = null;
	}
}
