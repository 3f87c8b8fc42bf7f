package com.jalvator.feature.feed.view.modal
