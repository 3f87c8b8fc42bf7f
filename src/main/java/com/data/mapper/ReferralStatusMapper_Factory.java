/*
 * Supplies ReferralStatusMapper instances for dependency injection: create() always returns the
 * same stateless factory object, and each get() or newInstance() call constructs a separate mapper
 * with no arguments.
 */
package com.data.mapper;

import dagger.internal.Factory;

public final class ReferralStatusMapper_Factory implements Factory<ReferralStatusMapper> {
  private static final ReferralStatusMapper_Factory INSTANCE = new ReferralStatusMapper_Factory();

  @Override
  public ReferralStatusMapper get() {
    return createInstance();
  }

  public ReferralStatusMapper createInstance() {
    return newInstance();
  }

  public static ReferralStatusMapper newInstance() {
    return new ReferralStatusMapper();
  }

  public static ReferralStatusMapper_Factory create() {
    return INSTANCE;
  }
}
