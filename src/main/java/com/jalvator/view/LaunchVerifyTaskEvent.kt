package com.jalvator.view

/**
 * Event holds user email and password to login
 */
class LaunchVerifyTaskEvent(val decodedEmail: String, val decodedPassword: String)
