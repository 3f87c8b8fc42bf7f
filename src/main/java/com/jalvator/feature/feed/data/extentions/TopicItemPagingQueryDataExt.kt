package com.jalvator.feature.feed.data.extentions
