/*
 * Sets the variant the server serves for a key, waits for the experiments to load, then goes
 * through the debug menu to the A/B screen, types the key and reads the result. The wait polls
 * ABExperimentManager.experimentValues every 20 ms until it holds ApiResult.Success or ten seconds
 * pass. The wait never fails by itself, so a late load shows up as a wrong variant in the final
 * checks. The shown text is expected to start with the key and to carry the value after "Variant
 * Value = ".
 */
package com.jalvator.net

import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.jalvator.R
import com.jalvator.abExperiment.ABExperimentManager
import com.jalvator.abExperiment.debug.DebugABExperimentFragment
import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.fragment.DebugFragmentWrapper
import com.jalvator.network.model.ApiResult
import com.jalvator.region.RegionManager
import com.jalvator.util.ApptimizeHelper
import com.jalvator.start.JobTestSupport
import com.jalvator.start.JobTestSupport.idle
import com.jalvator.start.JobTestSupport.open
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The debug menu's A/B screen, opened from the main screen's debug item: the variant the stand-in
 * serves the member for the key typed in.
 */
@RunWith(RobolectricTestRunner::class)
class DebugExperimentJobTest {

    @get:Rule
    val job = JobTestSupport().withStandIn()

    @Test
    fun theExperimentScreenShowsTheVariantTheServerServesForTheKey() {
        // The US tenant code is set before the refresh fetches anything.
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US)
        // B is the variant that the screen must show at the end.
        job.api().server.setExperimentVariation(ApptimizeHelper.KEY_ONBOARDING_FAVORITES_TYPE, "B")
        ExperimentServiceManager.refreshExperiments()
        val end = System.currentTimeMillis() + 10_000
        // The loop stops on Success or at ten seconds without throwing, and the test goes on
        // either way.
        while (ABExperimentManager.experimentValues.value !is ApiResult.Success<*> && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }

        val scenario = job.mainScreen()
        open(DebugFragmentWrapper::class.java, null)
        scenario.onActivity { activity ->
            val items = activity.currentFragment!!.requireView().findViewById<LinearLayout>(R.id.debug_menu_items)!!
            // Menu rows are found by their label and every child is cast to Button, so a changed
            // string or a non-button child breaks this lookup.
            val item = (0 until items.childCount).map { items.getChildAt(it) as Button }
                .first { it.text == activity.getString(R.string.debug_ab_experiments) }
            item.performClick()
        }
        idle()
        scenario.onActivity { activity ->
            val screen = activity.currentFragment as DebugABExperimentFragment
            screen.requireView().findViewById<EditText>(R.id.editText_debug_ab_experiment_key)!!
                .setText(ApptimizeHelper.KEY_ONBOARDING_FAVORITES_TYPE)
            screen.requireView().findViewById<Button>(R.id.button_debug_get_ab_experiment_value)!!.performClick()
        }
        idle()
        scenario.onActivity { activity ->
            val shown = activity.currentFragment!!.requireView()
                .findViewById<TextView>(R.id.textView2_debug_ab_experiment)!!.text.toString()
            assertTrue(shown, shown.startsWith("Key = ${ApptimizeHelper.KEY_ONBOARDING_FAVORITES_TYPE}"))
            // substringAfter returns the whole text when the marker is missing, so a missing
            // marker also fails this comparison.
            assertEquals("B", shown.substringAfter("Variant Value = "))
        }
    }
}
