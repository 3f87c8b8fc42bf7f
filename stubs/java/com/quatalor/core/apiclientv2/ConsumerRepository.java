// Stand-in for the autofill SDK's (com.quatalor, not served) API repository. The SDK's field-mapping server can't be
// had and is not rebuilt: every mapping request is answered, on the main thread, with a "service unavailable" error
// (HTTP 503), which the SDK's screens show as a failed fill.
package com.quatalor.core.apiclientv2;

import android.os.Handler;
import android.os.Looper;

import com.quatalor.core.model.ModelBase;

import org.json.JSONObject;

public class ConsumerRepository {

    public interface Listener {
        void onConsumerAPIData(int requestCode, APIEndpoint endpoint, ModelBase response);

        void onConsumerAPIError(int requestCode, APIEndpoint endpoint, ConsumerClientException error);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void getMappingFields(String progressMessage, final int requestCode, JSONObject payload,
                                 final Listener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumerAPIError(requestCode, APIEndpoint.MAPPINGS,
                        new ConsumerClientException(503, "The field-mapping service is not available"));
            }
        });
    }
}
