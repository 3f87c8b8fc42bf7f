/*
 * Debug screen for simulating scheduled campaigns: setupWidgets restores the time-offset, status
 * and stress-test radio choices from shared preferences, shows the real current time and lists
 * every stored scheduled campaign. onCampaignClicked takes a ScheduledCampaignClickedEvent,
 * computes a simulated start time from the checked buttons and shows it in red. After a six-second
 * wait on the shared handler, it stores a debug override and posts a sync event.
 * ResetCampaignRunnable clears that override and posts the same event.
 */
package com.jalvator.fragment

import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.activity.ScheduledCampaignEventCallback
import com.jalvator.adapter.DebugViewCampaignAdapter
import com.jalvator.database.RewardsDatabase
import com.jalvator.feature.vertical.inStore.hub.list.filterSortModal.ResetButtonClickListener
import com.jalvator.service.ScheduledCampaignJobIntentService
import com.jalvator.util.DateFormatterFeatureConfig
import com.jalvator.util.ScheduledCampaignHelper
import com.jalvator.util.SharedPreferencesHelper
import com.jalvator.util.StringHelper
import com.valvilio.corebase.utils.RxEventBus

open class DebugScheduledCampaignFragment : BaseDebugFragment() {
  /**
   * Kept as nullable fields rather than locals so the static onCampaignClicked can read them; each
   * stays null until setupWidgets runs, and the companion code checks for null before every use.
   */
  var currentTimeView: TextView? = null
  var resetButton: Button? = null

  /**
   * Time offset choices of eight or three hours before the chosen campaign boundary; the default
   * button, held only as a local, means no offset.
   */
  var eightHoursButton: RadioButton? = null
  var threeHoursButton: RadioButton? = null
  /**
   * When checked, the simulated time is counted back from the campaign start date; otherwise the
   * end date is used.
   */
  var beforeStartButton: RadioButton? = null

  /**
   * Stress-test choices, read only when the delayed apply runs, not at click time.
   */
  var thousandButton: RadioButton? = null
  var fiveHundredButton: RadioButton? = null
  var twoHundredButton: RadioButton? = null
  var oneHundredButton: RadioButton? = null

  /**
   * Shared by all clicks so that a new click can cancel an apply still waiting from an earlier
   * one.
   */
  val handler = Handler()

  override fun getActionBarTitleResId(): Int = R.string.debug_scheduled_campaigns

  override fun getLayoutResourceId(): Int = R.layout.fragment_debug_scheduled_campaigns

  override fun setupWidgets(view: View) {
    currentTimeView = view.findViewById<TextView>(R.id.currentTimeTextView)!!

    val campaignListView = view.findViewById<ListView>(R.id.campaignListView)!!

    resetButton = view.findViewById<Button>(R.id.resetButton)!!
    resetButton!!.setOnClickListener(ResetButtonClickListener(this, 6))

    // Initialize Time And Campaign Status RadioGroup
    val timeRadioGroup: RadioGroup = view.findViewById<RadioGroup>(R.id.campaignTimeRadioGroup)!!
    eightHoursButton = view.findViewById<RadioButton>(R.id.campaignTimeEightHoursButton)!!
    threeHoursButton = view.findViewById<RadioButton>(R.id.campaignTimeThreeHoursButton)!!

    val defaultButton: RadioButton = view.findViewById<RadioButton>(R.id.campaignTimeDefaultButton)!!

    val campaignStatusRadioGroup: RadioGroup = view.findViewById<RadioGroup>(R.id.campaignStatusRadioGroup)!!
    beforeStartButton = view.findViewById<RadioButton>(R.id.campaignStatusBeforeStartButton)!!

    val beforeEndButton = view.findViewById<RadioButton>(R.id.campaignStatusBeforeEndButton)!!

    // Initialize Stress Test RadioGroup
    val stressTestRadioGroup: RadioGroup = view.findViewById<RadioGroup>(R.id.campaignStressRadioGroup)!!
    thousandButton = view.findViewById<RadioButton>(R.id.campaignStressThousandButton)!!
    fiveHundredButton = view.findViewById<RadioButton>(R.id.campaignStressFiveHundredButton)!!
    twoHundredButton = view.findViewById<RadioButton>(R.id.campaignStressTwoHundredButton)!!
    oneHundredButton = view.findViewById<RadioButton>(R.id.campaignStressOneHundredButton)!!

    val stressDefaultButton = view.findViewById<RadioButton>(R.id.campaignStressDefaultButton)!!

    // Initialize Views to default state
    val currentTime = System.currentTimeMillis()
    // Shows the real time in the normal text colour; onCampaignClicked later replaces it with the
    // simulated time in red.
    currentTimeView!!.text = DateFormatterFeatureConfig.formatDate(currentTime, "MM/dd/yyyy h:mm a")
    currentTimeView!!.setTextColor(ContextCompat.getColor(JalvatorApp.context, com.jalvator.R.color.eba_text_color))

    eightHoursButton!!.setBackgroundResource(R.drawable.selector_radio_button)
    threeHoursButton!!.setBackgroundResource(R.drawable.selector_radio_button)
    defaultButton.setBackgroundResource(R.drawable.selector_radio_button)
    beforeStartButton!!.setBackgroundResource(R.drawable.selector_radio_button)
    beforeEndButton.setBackgroundResource(R.drawable.selector_radio_button)
    thousandButton!!.setBackgroundResource(R.drawable.selector_radio_button)
    fiveHundredButton!!.setBackgroundResource(R.drawable.selector_radio_button)
    twoHundredButton!!.setBackgroundResource(R.drawable.selector_radio_button)
    oneHundredButton!!.setBackgroundResource(R.drawable.selector_radio_button)
    stressDefaultButton.setBackgroundResource(R.drawable.selector_radio_button)

    // Restores the last choices: 8 and 3 check the hour buttons, while 0 or a missing key checks
    // the default button; any other stored value leaves all three unchecked.
    val timeOption = SharedPreferencesHelper.getPreferences().getInt(ScheduledCampaignHelper.debugOverrideTimeTypeKey, Companion.defaultValue)
    eightHoursButton!!.isChecked = timeOption == 8
    threeHoursButton!!.isChecked = timeOption == 3
    defaultButton.isChecked = timeOption == Companion.defaultValue

    val statusOption = SharedPreferencesHelper.getPreferences().getInt(ScheduledCampaignHelper.debugOverrideStatusKey, Companion.defaultValue)
    // Status codes are 1 for before start and 0 for before end, so a missing key, read as 0,
    // checks the before-end button.
    beforeStartButton!!.isChecked = statusOption == 1
    beforeEndButton.isChecked = statusOption == 0

    val stressOption = SharedPreferencesHelper.getPreferences().getInt(ScheduledCampaignHelper.debugOverrideStressTypeKey, Companion.defaultValue)
    // Stress codes 1000, 500, 200 and 100 select their buttons, and 0 selects the default one.
    thousandButton!!.isChecked = stressOption == 1000
    fiveHundredButton!!.isChecked = stressOption == 500
    twoHundredButton!!.isChecked = stressOption == 200
    oneHundredButton!!.isChecked = stressOption == 100
    stressDefaultButton.isChecked = stressOption == Companion.defaultValue

    // Query all scheduled campaigns and set the Campaign ListView
    val rewardsDatabase = RewardsDatabase.rewardsDatabase
    // Loads every stored scheduled campaign synchronously during view setup and hands the list to
    // the adapter.
    val campaigns = rewardsDatabase.scheduledCampaignDao().getAll()
    val adapter = DebugViewCampaignAdapter(campaigns)
    campaignListView.setAdapter(adapter)
  }

  override fun startSubscriptions() {
    super.startSubscriptions()
    // Adds the bus subscription to compositeSubscription after the base class has started its own
    // subscriptions.
    compositeSubscription.add(RxEventBus.observable().subscribe(ScheduledCampaignEventCallback(this, 23)))
  }

  /**
   * Undoes what onCampaignClicked applies: after a toast, it turns the override off with all
   * values zero and then triggers a new sync.
   */
  internal class ResetCampaignRunnable : Runnable {
    override fun run() {
      Toast.makeText(JalvatorApp.context, StringHelper.format(R.string.debug_scheduled_campaigns_reset_message_2), Toast.LENGTH_SHORT).show()
      // Clear Debug Settings
      ScheduledCampaignHelper.setDebugOverride(false, 0, 0, 0, 0)

      // Start the Schedule Campaign Job now that the setting is cleared
      RxEventBus.post(ScheduledCampaignJobIntentService.StartScheduledCampaignSyncEvent())
    }
  }


  companion object {
    /**
     * Shared code for no option chosen in all three preference reads; for status it coincides with
     * the before-end code.
     */
    private val defaultValue = 0

    @JvmStatic
    fun onCampaignClicked(fragment: DebugScheduledCampaignFragment, eventBusData: Any) {
      // Event data of any other type is ignored.
      if (eventBusData is DebugViewCampaignAdapter.ScheduledCampaignClickedEvent) {
        val campaign = eventBusData.campaign

        // In seconds, for example 8 hours gives 28800; with the default button
        // it stays 0 and the start equals the campaign boundary.
        var secondsToGo: Long = 0
        // Stays 0 when neither hour button is checked, the same code setupWidgets treats as the
        // default button.
        var timeOption = Companion.defaultValue

        // Offsets are in seconds (3600 per hour)
        if (fragment.eightHoursButton != null && fragment.eightHoursButton!!.isChecked()) {
          timeOption = 8
          secondsToGo = 3600L * timeOption
        } else if (fragment.threeHoursButton != null && fragment.threeHoursButton!!.isChecked()) {
          timeOption = 3
          secondsToGo = 3600L * timeOption
        }

        val startTime: Long
        var statusOption = 0
        // Example with three hours and before start unchecked: an endDate of 1,000,000 gives a
        // startTime of 1,000,000 minus 10,800, which is 989,200. Dates are treated as seconds,
        // hence the multiplication by 1000 for display, and a null date counts as 0.
        if (fragment.beforeStartButton != null && fragment.beforeStartButton!!.isChecked()) {
          statusOption = 1
          startTime = (campaign.startDate ?: 0L) - secondsToGo
        } else {
          startTime = (campaign.endDate ?: 0L) - secondsToGo
        }

        // Display the new current time to the user
        if (fragment.currentTimeView != null) {
          fragment.currentTimeView!!.setText(
            DateFormatterFeatureConfig.formatDate(
              startTime * 1000L,
              "MM/dd/yyyy h:mm a"
            )
          )
          // Red marks the displayed time as simulated; setupWidgets sets the normal colour again
          // when the view is built.
          fragment.currentTimeView!!.setTextColor(ContextCompat.getColor(JalvatorApp.context, com.jalvator.R.color.eba_red))
        }


        // The 6 passed here matches the 6000 ms delay below.
        Toast.makeText(JalvatorApp.context, StringHelper.format(R.string.debug_scheduled_campaigns_start_campaign_message_1, campaign.title, 6L), Toast.LENGTH_SHORT).show()

        val handler = fragment.handler
        // Drops any apply still pending from an earlier click, and anything else queued on this
        // handler, so only the latest click takes effect.
        handler.removeCallbacksAndMessages(null)

        // Wait 6 seconds before applying the campaign.
        handler.postDelayed(object : Runnable {
          // Captures startTime, timeOption and statusOption from click time but checks the stress
          // buttons now, so changes made during the wait count only for the stress level.
          override fun run() {
            Toast.makeText(JalvatorApp.context, StringHelper.format(R.string.debug_scheduled_campaigns_start_campaign_message_2, campaign.title), Toast.LENGTH_SHORT).show()

            var stressTest = 0
            if (fragment.thousandButton != null && fragment.thousandButton!!.isChecked()) {
              stressTest = 1000
            } else if (fragment.fiveHundredButton != null && fragment.fiveHundredButton!!.isChecked()) {
              stressTest = 500
            } else if (fragment.twoHundredButton != null && fragment.twoHundredButton!!.isChecked()) {
              stressTest = 200
            } else if (fragment.oneHundredButton != null && fragment.oneHundredButton!!.isChecked()) {
              stressTest = 100
            }

            // Passes the same codes setupWidgets compares against preferences: hours 8, 3 or 0,
            // status 1 or 0, and stress 1000, 500, 200, 100 or 0.
            ScheduledCampaignHelper.setDebugOverride(true, startTime, timeOption, statusOption, stressTest)

            // The sync event follows setting the override, the same order ResetCampaignRunnable
            // uses when clearing it.
            RxEventBus.post(ScheduledCampaignJobIntentService.StartScheduledCampaignSyncEvent())

            if (fragment.resetButton != null) {
              // The reset button is shown here only after an override has been applied.
              fragment.resetButton!!.setVisibility(View.VISIBLE)
            }
          }
        }, 6000)
      }
    }
  }
}
