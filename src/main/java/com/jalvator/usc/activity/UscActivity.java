/*
 * Base activity for the library's screens. It sets the background, the default font and the
 * toolbar layout, owns an event bus adapter tied to the resume/pause cycle, and keeps the activity
 * result across recreation. showFragment places fragments into R.id.content and uses the
 * fragment's canonical class name as both its tag and its back-stack entry name, which lets
 * clearFragmentStack find each fragment again from its entry. Back and the toolbar's up button
 * follow one rule: pop while more than one entry remains, otherwise finish.
 */
package com.jalvator.usc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import com.jalvator.usc.R;
import com.jalvator.usc.event.EventBusAdapter;
import com.jalvator.usc.event.ShowCroutonEvent;
import com.jalvator.usc.util.UscLog;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class UscActivity extends AppCompatActivity {

    private static final String logTag = UscActivity.class.getSimpleName();

    /**
     * Saved-state keys for the result. They are written only when a result intent was set.
     */
    private static final String UNIQUE_INTENT_KEY = "intentData";
    private static final String UNIQUE_RESULT_KEY = "resultCode";

    private int resultCode;
    private Intent resultIntent;

    /**
     * Created in onCreate, attached in onResume and detached in onPause, so subclasses can use it
     * only between those calls.
     */
    EventBusAdapter eventBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the background applies from the first frame.
        getWindow().setBackgroundDrawableResource(R.color.usc_bg_color);
        super.onCreate(savedInstanceState);
        // Resets the process-wide Calligraphy defaults each time any subclass is created.
        // attachBaseContext wraps the context so inflated views pick up the font.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath(getString(R.string.usc_font_roboto_regular)).setFontAttrId(R.attr.fontFamilyPath).build());
        setContentView(R.layout.usc_view_toolbar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Layouts without a toolbar view skip action bar setup.
        if(toolbar != null){
            setSupportActionBar(toolbar);
            configureActionBar();
        }

        eventBus = new EventBusAdapter();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A result set with a null intent is not saved, so a recreated activity falls back to the
        // default RESULT_CANCELED.
        if(resultIntent != null) {
            outState.putInt(UNIQUE_RESULT_KEY, resultCode);
            outState.putParcelable(UNIQUE_INTENT_KEY, resultIntent);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Checks only the intent key because onSaveInstanceState always writes both keys together.
        if (savedInstanceState.containsKey(UNIQUE_INTENT_KEY)) {
            resultCode = savedInstanceState.getInt(UNIQUE_RESULT_KEY);
            resultIntent = savedInstanceState.getParcelable(UNIQUE_INTENT_KEY);
            // Reapplies the result, because a recreated activity starts with none.
            setResult(resultCode, resultIntent);
        }
    }

    /**
     * Allows for overriding the global action bar configurations in subclasses
     */
    protected void configureActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventBus.attach(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventBus.detach();
        // Drops croutons queued for this activity so they do not appear after it leaves the
        // foreground.
        Crouton.clearCroutonsForActivity(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void finish() {
        super.finish();
        // Reverse slide, matching the push-left transition that UscLauncher uses when it starts an
        // activity.
        overridePendingTransition(R.anim.usc_push_right_in, R.anim.usc_push_right_out);
    }

    public void setActivityResult(int resultCode, Intent resultIntent){
        this.resultCode = resultCode;
        // Kept in fields as well as set, so onSaveInstanceState can persist it.
        this.resultIntent = resultIntent;
        setResult(resultCode, resultIntent);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Popping the last entry would leave the container empty, so the activity finishes
        // instead. Example: 3 entries pop down to 2, while 1 or 0 entries finish.
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showCrouton(ShowCroutonEvent croutonEvent) {
        // Clears the current crouton so only the newest message shows.
        Crouton.clearCroutonsForActivity(this);
        Crouton.makeText(this, croutonEvent.getText(), croutonEvent.getStyle()).show();
    }

    protected void showFragment(Fragment fragment, Bundle arguments, boolean clearBackStack) {
        // Null fragments, such as those from a failed instantiation, are ignored.
        if (fragment == null)
            return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Serves as both the back-stack name and the fragment tag; clearFragmentStack relies on
        // the two matching.
        String backStackId = fragment.getClass().getCanonicalName();
        if (fragmentManager != null) {
            fragment.setArguments(arguments);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The first fragment appears without animation. Later ones slide in, and slide back
            // out when popped.
            if (fragmentManager.getBackStackEntryCount() > 0)
                transaction.setCustomAnimations(R.anim.usc_push_left_in, R.anim.usc_push_left_out, R.anim.usc_push_right_in, R.anim.usc_push_right_out);
            if (clearBackStack) {
                // Existing entries are popped in a separate transaction, and this fragment
                // replaces without adding its own entry, so it becomes the base over an empty back
                // stack.
                clearFragmentStack();
            } else {
                transaction.addToBackStack(backStackId);
            }
            transaction.replace(R.id.content, fragment, backStackId);
            transaction.commit();
        }
    }

    /**
     * Pops every entry off the FragmentManager back stack and drops its fragment.
     */
    private void clearFragmentStack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            int backStackEntryCount = fragmentManager.getBackStackEntryCount();
            if (backStackEntryCount > 0) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                while (backStackEntryCount > 0) {
                    FragmentManager.BackStackEntry entry;
                    try {
                        // Walks from the top down: with 3 entries it reads indexes 2, 1 and 0 and
                        // enqueues one pop for each.
                        entry = fragmentManager.getBackStackEntryAt(backStackEntryCount - 1);
                        // popBackStack is asynchronous, so the entry stays readable and the count
                        // is tracked locally instead of re-read.
                        fragmentManager.popBackStack();
                        backStackEntryCount--;//There is now one less
                        Fragment fragment = fragmentManager.findFragmentByTag(entry.getName());
                        if (fragment != null) {
                            // Removals are gathered into one transaction that is committed once,
                            // after the loop.
                            fragmentTransaction.detach(fragment);
                            fragmentTransaction.remove(fragment);
                        }
                    } catch (IllegalStateException e) {
                        UscLog.debug(false, logTag, "Bail on commit state loss");
                        return;
                    }
                }
                fragmentTransaction.commit();
            }
        }
    }

}
