package com.valvilio.core_auth;

public final class BuildConfig {
}
