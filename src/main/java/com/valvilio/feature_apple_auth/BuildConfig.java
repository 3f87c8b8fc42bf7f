package com.valvilio.feature_apple_auth;

public final class BuildConfig {
}
