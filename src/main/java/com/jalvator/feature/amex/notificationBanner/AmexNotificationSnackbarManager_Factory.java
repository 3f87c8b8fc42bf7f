/*
 * Member-less class for AmexNotificationSnackbarManager that carries only Dagger scope and
 * qualifier metadata.
 */
package com.jalvator.feature.amex.notificationBanner;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AmexNotificationSnackbarManager_Factory {
}
