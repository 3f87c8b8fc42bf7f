package com.valvilio.corebase.region.environment.us

import com.valvilio.corebase.region.environment.Environment

/**
 * The environments the feature registries know. Any region's registry keys its URLs by these.
 */
enum class USEnvironments(override val key: String) : Environment {
    Production("production"),
    Preview("preview"),
    Staging("staging"),
    QA("qa"),
    QA1("qa1"),
    QA2("qa2"),
    LT1("lt1"),
    RC1("rc1"),
    RC3("rc3");

    companion object {
        /**
         * The environment stored under [key], or null for an unknown key.
         */
        @JvmStatic
        fun fromKey(key: String?): USEnvironments? = values().firstOrNull { it.key.equals(key, ignoreCase = true) }
    }
}
