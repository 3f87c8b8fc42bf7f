/*
 * Hosts a scanning screen whose presenter is built in onCreate with the "source" extra, or 0 when
 * it is missing. The activity and presenter are registered on the Otto bus only while resumed, and
 * each pause also resets the scanner. When a ScansReceivedEvent arrives, its request code and data
 * become the activity result and the activity closes with a slide-down animation.
 */
package com.jalvator.activity;

import android.os.Bundle;

import com.jalvator.R;

import com.jalvator.model.ScanningModel;
import com.jalvator.presenter.ScanningPresenter;
import com.jalvator.view.ScanningView;
import com.squareup.otto.Subscribe;
import com.twotoasters.servos.util.otto.BusProvider;

public class ScanningActivity extends JalvatorActivity {

    private ScanningPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(android.R.color.black);
        super.onCreate(savedInstanceState);

        int source = 0;
        Bundle extras = getIntent().getExtras();
        // The containsKey check keeps the default of 0 when extras exist but have no "source" key.
        if (extras != null && extras.containsKey("source")) {
            source = extras.getInt("source");
        }
        presenter = new ScanningPresenter(new ScanningModel(source), new ScanningView(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        BusProvider.register(this);
        BusProvider.register(presenter);
        // The spinner is hidden on every resume, including a return after a pause that reset the
        // scanner.
        presenter.hideSpinner();
    }

    @Override
    protected void onPause() {
        BusProvider.unregister(this);
        BusProvider.unregister(presenter);
        presenter.resetScanner();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter!=null){
            presenter.bindViews();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one triggered by a scan result, uses this
        // stay-and-slide-out-to-bottom transition.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_to_bottom);
    }

    @Subscribe
    public void onResultsRecieved(ScanningModel.ScansReceivedEvent event) {
        // The event's request code is passed as the result code, and its data becomes the result
        // intent.
        setResult(event.getRequestCode(), event.getData());
        finish();
    }

}
