package com.jalvator.util.extensions
