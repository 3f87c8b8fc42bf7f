/*
 * Supplies ReferAFriendMapper instances for dependency injection: create() always returns one
 * shared stateless factory, while each get() or newInstance() call builds a new mapper with no
 * arguments.
 */
package com.data.mapper;

import dagger.internal.Factory;

public final class ReferAFriendMapper_Factory implements Factory<ReferAFriendMapper> {
  private static final ReferAFriendMapper_Factory INSTANCE = new ReferAFriendMapper_Factory();

  @Override
  public ReferAFriendMapper get() {
    return createInstance();
  }

  public ReferAFriendMapper createInstance() {
    return newInstance();
  }

  public static ReferAFriendMapper newInstance() {
    return new ReferAFriendMapper();
  }

  public static ReferAFriendMapper_Factory create() {
    return INSTANCE;
  }
}
