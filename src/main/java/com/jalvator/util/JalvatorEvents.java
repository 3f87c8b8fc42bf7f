package com.jalvator.util;

/**
 * Each constant carries the text that getDescription returns. Editing that text changes the name
 * everywhere it is used, even though the constant itself stays the same.
 */
public final class JalvatorEvents {
    // ANALYTICS

    public enum JalvatorEvent {

        /** The time we open the app */
        OPEN_APPLICATION ("Open Application"),

        /** The time we start shopping session */
        BROWSER_SHOP_START ("Start Shopping Trip"),

        /** The time we end shopping session */
        BROWSER_SHOP_END ("Close Browser Shopping Session"),

        /** The time we discover an error in the Button network */
        BUTTON_SHOP_ERROR ("Error with Button Network"),

        /** The time we see order confirmation page */
        BROWSER_ORDER_CONFIRMATION ("Complete Commerce Capture Order"),

        /** Copying coupon code in the browser */
        BROWSER_DEAL_DIRECTORY_COPY_COUPON_CODE ("Copy Coupon Browser"),

        /** The time we begin the sign up form flow */
        START_SIGN_UP ("Start Sign Up"),

        /** When the user starts to log in */
        START_LOG_IN ("Start Log In"),

        /** On success of login */
        LOG_IN ("Complete Log In"),

        /** On failure of login */
        LOG_IN_FAILED ("Fail Log In"),

        /** On success of sign up */
        SIGN_UP ("Complete Sign Up"),

        /** On failure of sign up */
        SIGN_UP_FAILED ("Fail Sign Up"),

        /**  The time when a user skips the onboarding */
        SKIP_ONBOARDING ("Skip Onboarding"),

        /** When someone opens a deep link */
        OPEN_DEEP_LINK ("Open Deep link"),

        /** When a push notification is opened */
        OPEN_PUSH ("Open Push Notification"),

        /** When an in app message is shown to the user */
        INAPP_SHOWN ("Show In App Message"),

        /** When an in app message is converted by the user */
        INAPP_CONVERSION ("Convert In App Message"),

        /** When a user taps a card on the newsfeed */
        TAP_NEWSFEED ("Tap News Feed Card"),

        /** When a user starts referring a friend */
        START_REFER_A_FRIEND ("Start Refer A Friend"),

        /** When a user visits the Refer a Friend screen */
        VISIT_REFER_A_FRIEND ("Visit Refer A Friend"),

        /** The time we add a favorite store */
        ADD_FAVORITE_STORE ("Add Favorite Store"),

        /** The time we register a card */
        CLO_REGISTER_CARD ("Activate ISCB Card"),

        /** The time we link an offer */
        CLO_LINK_OFFER ("Activate Card Link Offer"),

        /** Completion of the Add Credit Card Page */
        COMPLETE_ADD_CREDIT_CARD ("Complete Add Credit Card"),

        /** User visits the Add Credit Card page */
        START_ADD_CREDIT_CARD ("Start Add Credit Card"),

        /** When a user visits In Store Cash Back */
        VISIT_IN_STORE_CASH_BACK ("Visit In Store Cash Back"),

        /** When a user acts on an in-store offer (opens its store card) */
        IN_STORE_OFFER_ACTION ("In Store Offer Action"),

        /** When a user arrives at the merchant page */
        VIEWED_MERCHANT_PAGE ("Visit Merchant"),

        /** When a user visits the My Account screen */
        VISIT_MY_ACCOUNT ("Visit My Account"),

        /** When a user visits the Notification Center Screen */
        VISIT_NOTIFICATION_CENTER ("Visit Notification Center"),

        /** When a user visits all stores */
        VISIT_ALL_STORES ("Visit All Stores"),

        /** When a user visits categories */
        VISIT_CATEGORIES ("Visit Categories"),

        /** When a user visits onboarding */
        VISIT_ONBOARDING ("Visit Onboarding"),

        /** Search result is tapped */
        SEARCH_RESULTS_TAPPED ("Tap Search Result"),

        /** User visits search */
        VISIT_SEARCH ("Visit Search"),

        /** When a user visits search results */
        VISIT_SEARCH_RESULTS ("Visit Search Results"),

        /** When a user updates payment settings */
        UPDATE_PAYMENT_SETTINGS ("Update Payment Settings"),

        /** When a user gets error on update payment settings */
        PAYMENT_SETTINGS_FAILED ("Error in Payment Settings"),

        /** When a user taps on the see all button from a topic */
        VISIT_SEE_ALL_FROM_TOPIC ("Visit See All From Topic"),

        /** When a user clicks on a tile */
        CLICK_TILE ("Click Tile"),

        /** When a user views a tile */
        VIEW_TILE ("View Tile"),

        /** When a user views a topic */
        VIEW_TOPIC ("View Topic"),

        /** When a user scrolls to view additional items in a topic horizontally */
        SCROLL_TOPIC ("Scroll Topic"),

        /** When a user views the search tray */
        VISIT_SEARCH_TRAY ("Visit Search Tray"),

        /** When a user closes the search tray */
        CLOSE_SEARCH_TRAY ("Close Search Tray"),

        /** When a user views the home feed */
        VISIT_HOME_FEED ("Visit Home Feed"),

        /** When a user views a category feed */
        VISIT_CATEGORY_FEED ("Visit Category Feed"),

        /** When a user views a feed other than the home or a category feed */
        VISIT_OTHER_FEED ("Visit Other Feed"),

        /** When a user is shown the Rakuten Transition Messaging */
        SHOW_RAKUTEN_TRANSITION_MESSAGE ("Show Rakuten Transition Message"),

        /** When the experiment is viewed */
        VIEW_EXPERIMENT ("View Experiment"),

        /** When a user accepts app permissions */
        APP_PERMISSIONS_PROMPT_ACCEPTED ("Accept App Permissions"),

        /** When the user views the TCPP screen */
        VIEW_TCPP ("View Terms of Service"),

        /** When the user starts the survey */
        NPS_SURVEY_START ("Start Survey"),

        /** Emitted when modal is presented to the user */
        PRESENT_MODAL ("Present Modal"),

        /** Emitted when user converts on the modal */
        CONVERT_ON_MODAL ("Convert on Modal");

        /**
         * Set only in the constructor, once per constant, and never null for the constants
         * declared above.
         */
        private String description;
        JalvatorEvent(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }
}
