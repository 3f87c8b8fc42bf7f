/*
 * Shows a web page. createPresenter builds a UscWebViewModel from the "url" and "title" fragment
 * arguments and the mediator, and pairs it with a UscWebViewView in a UscWebViewPresenter. The
 * base class then starts that presenter.
 */
package com.jalvator.usc.fragment;

import android.os.Bundle;

import com.jalvator.usc.R;
import com.jalvator.usc.model.UscWebViewModel;
import com.jalvator.usc.presenter.UscFragmentPresenter;
import com.jalvator.usc.presenter.UscWebViewPresenter;
import com.jalvator.usc.util.UscMediator;
import com.jalvator.usc.util.UscUtils;
import com.jalvator.usc.view.UscWebViewView;

public class UscWebViewFragment extends UscBaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.usc_fragment_web_view;
    }

    @Override
    protected UscFragmentPresenter createPresenter(Bundle savedInstanceState) {
        return new UscWebViewPresenter(createModel(), new UscWebViewView(this));
    }

    /**
     * Missing arguments leave url and title null; the mediator is looked up from the same
     * arguments separately.
     */
    private UscWebViewModel createModel() {
        String url = null;
        String title = null;
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("url");
            title = args.getString("title");
        }

        UscMediator mediator = UscUtils.getMediator(getArguments());
        return new UscWebViewModel(url, title, mediator);
    }

}
