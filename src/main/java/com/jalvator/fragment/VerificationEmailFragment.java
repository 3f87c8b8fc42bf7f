/*
 * Fragment that shows the email verification layout and lazily builds a presenter wired to a new
 * model and view.
 */
package com.jalvator.fragment;

import com.jalvator.R;
import com.jalvator.model.VerificationEmailModel;
import com.jalvator.presenter.BasePresenter;
import com.jalvator.presenter.VerificationEmailPresenter;
import com.jalvator.view.VerificationEmailView;

public class VerificationEmailFragment extends BaseFragment {
    @Override
    public final int getLayoutResourceId() {
        return R.layout.fragment_email_verification;
    }

    @Override
    public final BasePresenter createPresenter() {
        // Builds the presenter only once, and later calls return the cached instance. The model
        // and view are also assigned to the presenter's fields after being passed to its
        // constructor.
        if (this.presenter == null) {
            VerificationEmailModel model = new VerificationEmailModel();
            VerificationEmailView view = new VerificationEmailView(this, null);
            VerificationEmailPresenter emailPresenter = new VerificationEmailPresenter(model, view);
            emailPresenter.emailModel = model;
            emailPresenter.emailView = view;
            this.presenter = emailPresenter;
        }
        return this.presenter;
    }
}
