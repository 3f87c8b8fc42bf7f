package com.valvilio.core.auth.constants
