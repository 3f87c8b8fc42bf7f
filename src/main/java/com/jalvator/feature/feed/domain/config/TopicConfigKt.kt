package com.jalvator.feature.feed.domain.config
