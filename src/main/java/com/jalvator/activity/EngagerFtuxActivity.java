/*
 * Shows the engager first-run screen. On creation it tracks an onboarding visit from the screen
 * named by the "source" extra to a fixed target label, and it adds EngagerFtuxFragment only on a
 * fresh start. Back from a task root starts the presenter's intent, or DrawerActivity in a cleared
 * task when there is no presenter, and then finishes.
 */
package com.jalvator.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jalvator.enums.ScreenName;
import com.jalvator.fragment.EngagerFtuxFragment;
import com.jalvator.model.EngagerFtuxActivityModel;
import com.jalvator.presenter.EngagerFtuxActivityPresenter;
import com.jalvator.R;
import com.jalvator.util.TrackingHelper;
import com.jalvator.view.EngagerFtuxActivityView;

public class EngagerFtuxActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        String source = null;
        // With no intent or no extras, source stays null and the visit is tracked with a null
        // source. A missing "source" key is looked up as 0.
        Bundle extras = intent !=null? intent.getExtras():null;
        if(extras !=null) {
            source = ScreenName.Companion.getLabelForResourceId(extras.getInt("source", 0));
        }
        String target = ScreenName.Companion.getLabelForResourceId(2131756470);
        TrackingHelper.getInstance().trackVisitOnboarding(source, target);
        showEngagerFragment(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        if(isTaskRoot()){
            Intent intent;
            if (presenter != null) {
                // The presenter's intent is used when one exists. Only a null presenter falls back
                // to launching DrawerActivity directly.
                intent = ((EngagerFtuxActivityPresenter) presenter).createIntent(this);
            } else {
                //Launch to Home Activity
                intent = new Intent(this, DrawerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            startActivity(intent);
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void initPresenter() {
        presenter = new EngagerFtuxActivityPresenter(new EngagerFtuxActivityModel(), new EngagerFtuxActivityView(this));
    }

    private void showEngagerFragment(Bundle savedInstanceState) {
        // After recreation the fragment manager restores the existing fragment under the same tag,
        // so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            EngagerFtuxFragment fragment = EngagerFtuxFragment.Companion.newInstance();
            getSupportFragmentManager().a().b(R.id.fragment_container, fragment, EngagerFtuxFragment.class.getCanonicalName()).c();
        }
    }
}
