package com.valvilio.corebase.region.environment

/**
 * A deployment of the backend (production, preview, a QA stack...). Feature registries map each
 * environment to the base URL of their service there.
 */
interface Environment {
    val key: String
}
