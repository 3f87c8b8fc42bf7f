/*
 * Dagger component that gives the Apple auth JS bridge its auth implementation: create() supplies
 * a default module, and inject() then sets the bridge's appleAuth field.
 */
package com.valvilio.feature_apple_auth.di.components;

import com.valvilio.feature_apple_auth.AppleAuthImpl;
import com.valvilio.feature_apple_auth.AppleAuthJSInterface;
import com.valvilio.feature_apple_auth.di.modules.AppleAuthModule;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class DaggerAppleAuthComponent {

    public static AppleAuthComponent create() {
        Builder builder = new Builder();
        // A fresh Builder never has a module set, so this branch always runs and create() always
        // gets a new default module.
        if (builder.appleAuthModule == null) {
            builder.appleAuthModule = new AppleAuthModule();
        }
        return new AppleAuthComponentImpl(builder.appleAuthModule);
    }

    public static final class Builder {
        public AppleAuthModule appleAuthModule;
    }

    public static final class AppleAuthComponentImpl implements AppleAuthComponent {

        public final AppleAuthModule appleAuthModule;

        public AppleAuthComponentImpl(AppleAuthModule appleAuthModule) {
            this.appleAuthModule = appleAuthModule;
        }

        /**
         * Builds a new AppleAuthImpl on each call without using the stored module, so injecting
         * twice gives two separate instances.
         */
        @Override
        public final void inject(AppleAuthJSInterface appleAuthJSInterface) {
            // field injection
            appleAuthJSInterface.appleAuth = new AppleAuthImpl();
        }
    }
}
