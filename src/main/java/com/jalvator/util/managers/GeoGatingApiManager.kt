/*
 * Configures its inherited ApiManager with API type 0 at first use; marked deprecated.
 */
package com.jalvator.util.managers

import com.jalvator.network.helper.ApiManager

@Deprecated("")
object GeoGatingApiManager : ApiManager() {

    init {
        setApiType(0)
    }
}
