/*
 * Connects the refer-a-friend layout to a ReferAFriendViewModel by hand. The constructor looks up
 * the views. setViewModel subscribes one property callback to fifteen observable fields and one
 * list callback to the friend list, wires the clicks to view-model methods, and binds once. Every
 * change notification runs bind, which rereads all values and rebuilds the friend rows from
 * scratch, so a rebind costs more as the friend list grows. The tenant manager is only stored and
 * returned here.
 */
package com.jalvator.databinding;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.databinding.ObservableList;
import androidx.viewbinding.ViewBinding;

import com.domain.manager.TenantManager;
import com.jalvator.R;
import com.jalvator.app.model.ReferralFriendModel;
import com.jalvator.app.presentation.referafriend.ReferAFriendViewModel;
import com.jalvator.util.PicassoHelper;

/**
 * Binding of fragment_tell_a_friend_legacy (the refer-a-friend screen): shows the view model's
 * observable values and hands the screen's clicks to it. Written by hand, as data binding does not
 * run in this build; every change of a bound value binds the whole screen again.
 */
public class FragmentTellAFriendLegacyBinding implements ViewBinding {

    private final View root;
    public final ProgressBar loader;
    public final ImageView imageView;
    public final TextView titleTextView;
    public final TextView subtitleTextView;
    public final TextView linkTextView;
    public final Button copyButton;
    public final Button shareButton;
    public final Button facebookButton;
    public final Button smsButton;
    public final Button emailButton;
    public final View friendsLayout;
    public final TextView friendsCountTextView;
    public final LinearLayout friendsList;
    public final Button showMoreButton;
    public final TextView disclaimerTextView;
    public final TextView termsTextView;

    /**
     * This is null until setViewModel runs, and bind does nothing while it is null.
     */
    private ReferAFriendViewModel viewModel;
    private TenantManager tenantManager;

    /**
     * A single callback is shared by all fifteen fields. It ignores propertyId, so a change to any
     * one value redraws the whole screen.
     */
    private final Observable.OnPropertyChangedCallback propertyCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            bind();
        }
    };

    /**
     * Every kind of list change is handled the same way, whether insert, removal, move or full
     * change. bind rebuilds the rows from the current list rather than patching the changed range.
     */
    private final ObservableList.OnListChangedCallback<ObservableList<ReferralFriendModel>> listCallback =
            new ObservableList.OnListChangedCallback<ObservableList<ReferralFriendModel>>() {
                @Override
                public void onChanged(ObservableList<ReferralFriendModel> sender) {
                    bind();
                }

                @Override
                public void onItemRangeChanged(ObservableList<ReferralFriendModel> sender, int positionStart, int itemCount) {
                    bind();
                }

                @Override
                public void onItemRangeInserted(ObservableList<ReferralFriendModel> sender, int positionStart, int itemCount) {
                    bind();
                }

                @Override
                public void onItemRangeMoved(ObservableList<ReferralFriendModel> sender, int fromPosition, int toPosition, int itemCount) {
                    bind();
                }

                @Override
                public void onItemRangeRemoved(ObservableList<ReferralFriendModel> sender, int positionStart, int itemCount) {
                    bind();
                }
            };

    private FragmentTellAFriendLegacyBinding(View root) {
        this.root = root;
        loader = root.findViewById(R.id.raf_loader);
        imageView = root.findViewById(R.id.raf_image_view);
        titleTextView = root.findViewById(R.id.raf_title_text_view);
        subtitleTextView = root.findViewById(R.id.raf_subtitle_text_view);
        linkTextView = root.findViewById(R.id.raf_link_text_view);
        copyButton = root.findViewById(R.id.raf_copy_button);
        shareButton = root.findViewById(R.id.raf_share_button);
        facebookButton = root.findViewById(R.id.raf_facebook_button);
        smsButton = root.findViewById(R.id.raf_sms_button);
        emailButton = root.findViewById(R.id.raf_email_button);
        friendsLayout = root.findViewById(R.id.raf_friends_layout);
        friendsCountTextView = root.findViewById(R.id.raf_friends_count_text_view);
        friendsList = root.findViewById(R.id.raf_friends_list);
        showMoreButton = root.findViewById(R.id.raf_show_more_button);
        disclaimerTextView = root.findViewById(R.id.raf_disclaimer_text_view);
        termsTextView = root.findViewById(R.id.raf_terms_text_view);
    }

    public static FragmentTellAFriendLegacyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_tell_a_friend_legacy, parent, attachToParent);
        // With attachToParent true, inflate returns the parent rather than the new view. The
        // inflated root is therefore taken as the parent's last child, where inflate appended it.
        return new FragmentTellAFriendLegacyBinding(attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public ReferAFriendViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Nothing in this class removes the callbacks. Each call registers them again on the given
     * model, so a second call on the same model doubles every rebind. A null viewModel throws at
     * the first getter.
     */
    public void setViewModel(final ReferAFriendViewModel viewModel) {
        this.viewModel = viewModel;
        for (Observable field : new Observable[]{viewModel.getTitle(), viewModel.getSubtitle(), viewModel.getImageUrl(),
                viewModel.getReferralLink(), viewModel.getFriendsVisible(), viewModel.getShowMoreVisible(),
                viewModel.getHasMoreFriends(), viewModel.getFriendsCountText(), viewModel.getDisclaimer(),
                viewModel.getFacebookLabel(), viewModel.getFacebookBackgroundRes(), viewModel.getSmsLabel(),
                viewModel.getSmsBackgroundRes(), viewModel.getEmailLabel(), viewModel.getEmailBackgroundRes()}) {
            field.addOnPropertyChangedCallback(propertyCallback);
        }
        viewModel.getFriendModels().addOnListChangedCallback(listCallback);

        // Both the copy button and the link text copy the link.
        copyButton.setOnClickListener(v -> viewModel.onCopyLinkClick());
        linkTextView.setOnClickListener(v -> viewModel.onCopyLinkClick());
        shareButton.setOnClickListener(v -> viewModel.onShareClick());
        // The share types sent are 1 for Facebook, 2 for text message and 3 for email.
        facebookButton.setOnClickListener(v -> viewModel.onShareTypeSelected(1));
        smsButton.setOnClickListener(v -> viewModel.onShareTypeSelected(2));
        emailButton.setOnClickListener(v -> viewModel.onShareTypeSelected(3));
        showMoreButton.setOnClickListener(v -> viewModel.openReferralStatus());
        friendsCountTextView.setOnClickListener(v -> viewModel.showReferralInfo());
        termsTextView.setOnClickListener(v -> viewModel.openHelp());
        // Binding at once shows the current values without waiting for the first change
        // notification.
        bind();
    }

    public TenantManager getTenantManager() {
        return tenantManager;
    }

    public void setTenantManager(TenantManager tenantManager) {
        this.tenantManager = tenantManager;
    }

    /** Shows every bound value of the view model. */
    private void bind() {
        ReferAFriendViewModel vm = viewModel;
        if (vm == null) {
            return;
        }
        String title = vm.getTitle().get();
        // A null title counts as still loading, so the loader stays visible until a title arrives,
        // and a title of any value hides it.
        loader.setVisibility(title == null ? View.VISIBLE : View.GONE);
        titleTextView.setText(title);
        subtitleTextView.setText(vm.getSubtitle().get());
        linkTextView.setText(vm.getReferralLink().get());
        String imageUrl = vm.getImageUrl().get();
        // An empty or null URL leaves the previous image showing. Otherwise Picasso is asked to
        // load the image again on each rebind, even when the URL is unchanged.
        if (!TextUtils.isEmpty(imageUrl)) {
            PicassoHelper.getPicasso(imageView.getContext()).load(imageUrl).into(imageView);
        }
        bindButton(facebookButton, vm.getFacebookLabel().get(), vm.getFacebookBackgroundRes().get());
        bindButton(smsButton, vm.getSmsLabel().get(), vm.getSmsBackgroundRes().get());
        bindButton(emailButton, vm.getEmailLabel().get(), vm.getEmailBackgroundRes().get());

        friendsLayout.setVisibility(vm.getFriendsVisible().get() ? View.VISIBLE : View.GONE);
        friendsCountTextView.setText(vm.getFriendsCountText().get());
        // Both flags must be true. For example, showMoreVisible true with hasMoreFriends false
        // hides the button.
        showMoreButton.setVisibility(vm.getShowMoreVisible().get() && vm.getHasMoreFriends().get() ? View.VISIBLE : View.GONE);
        // Clearing first keeps each rebind from adding a second copy of every row.
        friendsList.removeAllViews();
        for (ReferralFriendModel friend : vm.getFriendModels()) {
            TextView row = new TextView(friendsList.getContext());
            // setPadding takes raw pixels, so the 8 is not scaled for screen density.
            row.setPadding(0, 8, 0, 8);
            // The parts are joined with two spaces, so parts A, B and C read "A  B  C".
            // TextUtils.join appends a null part as the text "null".
            row.setText(TextUtils.join("  ", new String[]{friend.getEmailText(), friend.getFormattedDate(), friend.getStatusText()}));
            friendsList.addView(row);
        }
        disclaimerTextView.setText(vm.getDisclaimer().get());
    }

    /**
     * A backgroundRes of 0 stands for no resource, so the button keeps its current background. The
     * label is set even when it is null, which empties the text.
     */
    private static void bindButton(Button button, String label, int backgroundRes) {
        button.setText(label);
        if (backgroundRes != 0) {
            button.setBackgroundResource(backgroundRes);
        }
    }
}
