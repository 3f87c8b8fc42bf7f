package com.jalvator.usc.util;

import com.jalvator.usc.api.response.ValidateCreditCardResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Processes the validateCard response. Detects the case of the WS returning plain (i.e., not JSON
 * ) 'true' or 'false' and returns properly formatted response.
 */
public class ValidateCardResponseDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT,
                              JsonDeserializationContext context) throws JsonParseException {

        // Delegates so that parseResponse can also be called directly with a JsonElement.
        return parseResponse(json, typeOfT, context);
    }

    /**
     * Processes the data returned by the deserializer. If the data is JSON then it is processed
     * as usual. Plain 'true' or 'false' values are turned into a formatted
     * ValidateCreditCardResponse object.
     *
     * @param json JSON data
     * @param typeOfT the type class, ValidateCreditCardResponse
     * @param context Deserializer context
     * @return properly formatted ValidateCreditCardResponse object
     * @throws JsonParseException
     */
    public ValidateCreditCardResponse parseResponse(JsonElement json, Type typeOfT,
                                                    JsonDeserializationContext context)
                                                    throws JsonParseException {

        ValidateCreditCardResponse vccResponse = new ValidateCreditCardResponse();

        if (json != null) {

            // A primitive is success only when its JSON text is exactly true. A quoted "true"
            // renders with its quotes and counts as false, as do numbers.
            if (json.isJsonPrimitive()) {
                // read String as boolean
                vccResponse.setSuccess(Boolean.TRUE.toString().equals(json.toString()));
            } else {
                // handled as JSON
                Gson gson = createGson();
                // A separate Gson with no custom adapters parses the object, so this deserializer
                // is not applied again.
                ValidateCreditCardResponse parsed = gson.fromJson(json, ValidateCreditCardResponse.class);
                // fromJson gives null for a JSON null. The default object is then returned
                // instead.
                if (parsed != null) {
                    vccResponse = parsed;
                }
            }

        } else {
            // A missing body becomes a failed validation rather than a null result.
            vccResponse.setSuccess(false);
        }

        return vccResponse;
    }

    /**
     * Overridable so a differently configured Gson can be supplied.
     */
    public Gson createGson() {

        return new GsonBuilder().create();
    }


}
