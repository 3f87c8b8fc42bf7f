/*
 * Declares a class in the autofill package with no fields or methods.
 */
package com.valvilio.rewardsbrowser.autofill

class AutofillFormattedDataKeys {
}
