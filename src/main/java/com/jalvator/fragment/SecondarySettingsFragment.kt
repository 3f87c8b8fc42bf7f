/*
 * Reuses the settings screen unchanged as a separate subclass, inheriting all behavior.
 */
package com.jalvator.fragment

class SecondarySettingsFragment : SettingsFragment()
