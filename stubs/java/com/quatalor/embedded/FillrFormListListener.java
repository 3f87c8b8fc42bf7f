// Stand-in for the autofill SDK's (com.quatalor, not served) FillrFormListListener.
package com.quatalor.embedded;

public interface FillrFormListListener {
}
