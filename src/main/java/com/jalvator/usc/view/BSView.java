/*
 * Concrete UscView bound to an activity that adds nothing beyond the base constructor.
 */
package com.jalvator.usc.view;

import androidx.appcompat.app.AppCompatActivity;

public class BSView extends UscView {

    /**
     * Constructor
     * @param activity activity
     */
	public BSView(AppCompatActivity activity) {
		super(activity);
	}
}
