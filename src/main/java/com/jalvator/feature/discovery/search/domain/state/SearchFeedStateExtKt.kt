package com.jalvator.feature.discovery.search.domain.state
