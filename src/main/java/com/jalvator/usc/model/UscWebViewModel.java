/*
 * Holds the URL and title of a web page shown in a fragment, together with the mediator; both
 * strings are set once at construction and only read afterwards.
 */
package com.jalvator.usc.model;

import com.jalvator.usc.util.UscMediator;

public class UscWebViewModel extends UscFragmentModel {

    private String url;
    private String title;

    public UscWebViewModel(String url, String title, UscMediator mediator) {
        super(mediator);
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
