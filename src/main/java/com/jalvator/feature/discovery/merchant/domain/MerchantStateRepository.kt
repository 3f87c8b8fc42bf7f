package com.jalvator.feature.discovery.merchant.domain

// Marker interface for sources of merchant state.
interface MerchantStateRepository
