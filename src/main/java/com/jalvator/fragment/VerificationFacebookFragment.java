/*
 * Runs the Facebook verification screen, where a VerificationFacebookPresenter with its model and
 * a FacebookAuthView does the work. The fragment wires the Facebook SDK into the lifecycle.
 * onCreate stops any store sync, initialises the SDK and registers a FacebookStatusCallback with
 * LoginManager through a CallbackManager. onActivityResult forwards results to that manager, and
 * onDestroy unregisters both the presenter and the callback.
 */
package com.jalvator.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvator.R;
import com.jalvator.callback.FacebookStatusCallback;
import com.jalvator.model.VerificationFacebookModel;
import com.jalvator.presenter.VerificationFacebookPresenter;
import com.jalvator.util.FacebookHelper;
import com.jalvator.util.StoreSyncServiceHelper;
import com.jalvator.view.FacebookAuthView;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

public class VerificationFacebookFragment extends JalvatorFragment {


    private CallbackManager callbackManager;
    private VerificationFacebookPresenter presenter;

    public static VerificationFacebookFragment newInstance(){
        return new VerificationFacebookFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps callbackManager and presenter across configuration changes,
        // while onActivityCreated runs again for each new activity.
        setRetainInstance(true);
        StoreSyncServiceHelper.cancelStoreSync();
        FacebookHelper.initSdk();
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookStatusCallback());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_verification_facebook,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A retained instance may already hold a presenter, so the old one is unregistered before
        // it is replaced, keeping only one registered at a time.
        if(presenter != null){
            presenter.unregister();
        }
        presenter = new VerificationFacebookPresenter(new VerificationFacebookModel(),new FacebookAuthView(this));
        presenter.register();
        presenter.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(callbackManager != null){
            // Without this forwarding, the Facebook login result would never reach the registered
            // FacebookStatusCallback.
            callbackManager.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onDestroy() {
        if(presenter != null){
            presenter.unregister();
        }
        if(callbackManager != null) {
            // LoginManager is a shared singleton, so the callback is removed here or it would
            // outlive this fragment.
            LoginManager.getInstance().unregisterCallback(callbackManager);
        }
        super.onDestroy();
    }
}
