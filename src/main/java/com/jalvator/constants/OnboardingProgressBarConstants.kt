package com.jalvator.constants
