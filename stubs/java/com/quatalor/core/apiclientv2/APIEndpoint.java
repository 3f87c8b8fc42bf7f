// Stand-in for the autofill SDK's (com.quatalor, not served) APIEndpoint: the SDK server endpoints that the
// repository answers for.
package com.quatalor.core.apiclientv2;

public enum APIEndpoint {
    MAPPINGS
}
