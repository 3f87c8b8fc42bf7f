/*
 * Implements AmexNotificationSnackbarManagerFactory, whose create method takes an
 * AppCompatActivity and is declared to return an AmexNotificationSnackbarManager.
 */
package com.jalvator.feature.amex.notificationBanner;

import androidx.appcompat.app.AppCompatActivity;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class AmexNotificationSnackbarManagerFactory_Impl implements AmexNotificationSnackbarManagerFactory {
  @Override
  public final AmexNotificationSnackbarManager create(AppCompatActivity theActivity) {
    throw null;
  }
}
