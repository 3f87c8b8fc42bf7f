package com.domain.interactor

import io.reactivex.Single

/**
 * Reactive base interactor that returns a [Single] to ensure
 * a single response, either a result or an error.
 */
interface ReactiveInteractor {
    /**
     * Execute request.
     */
    interface RequestInteractor<in Params : Any?, Result : Any> : ReactiveInteractor {
        /**
         * params defaults to null, so callers may invoke execute() with no argument.
         */
        fun execute(params: Params? = null): Single<Result>
    }
}
