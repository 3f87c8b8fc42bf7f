package com.data.ext

import io.reactivex.Single

import retrofit2.Response

/**
 * Unwraps a successful response body, or fails with the error body's text.
 */
fun <T: Any> Single<Response<T>>.mapResponse(): Single<T> =
    flatMap { retrofitResponse ->
        val response = retrofitResponse.body()

        // A 2xx with no body also fails, since a Single cannot emit null.
        if (!retrofitResponse.isSuccessful || response == null) {
            // The message is null when there is no error body; string() consumes it.
            Single.error(Throwable(retrofitResponse.errorBody()?.string()))
        } else {
            Single.just(response)
        }
    }
