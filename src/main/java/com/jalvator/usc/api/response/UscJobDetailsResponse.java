/*
 * Status of a background job: a top-level success flag and error string wrap a job that has its
 * own success flag, completion flag and optional error. Success requires every level to be clean,
 * while hasError is true if either level reports an error.
 */
package com.jalvator.usc.api.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class UscJobDetailsResponse {

    protected UscJob job;

    @SerializedName("error")
    private String errorCodeString;

    private boolean success;

    /**
     * Example: success true, no top-level error, and a job with id 5, success true and no error
     * gives true; the same job with id 0 gives false.
     */
    public boolean isSuccess() {
        return success && !hasError() && job != null && job.isSuccess();
    }

    public boolean hasError() {
        return !TextUtils.isEmpty(errorCodeString) || (job != null && job.hasError());
    }

    /**
     * Prefers the job error's code when it is non-empty, otherwise the top-level error string,
     * which may be null.
     */
    public String getErrorCodeString() {
        return (job != null && job.error != null && !TextUtils.isEmpty(job.error.codeString)) ? job.error.codeString : errorCodeString;
    }

    /**
     * Only the job-level message; the top-level error string is never returned here.
     */
    public String getErrorMessage() {
        return (job != null && job.error != null) ? job.error.message : null;
    }

    /**
     * Completion is independent of success, so a completed job can still have failed.
     */
    public boolean isCompleted() {
        return job != null && job.completed;
    }

    public static class UscJob {

        public long id;
        public boolean success;
        public long statusId;
        public boolean completed;
        public String phantomJobId;
        public long sentOn;
        public long completedOn;
        public UscJobError error;

        public boolean isSuccess() {
            return success && !hasError() && id > 0;
        }

        /**
         * An error object whose message and code are both empty does not count as an error.
         */
        public boolean hasError() {
            return error != null && (!TextUtils.isEmpty(error.message) || !TextUtils.isEmpty(error.codeString));
        }
    }

    /**
     * Inside the job error, the JSON key error maps to message, while at top level the same key
     * maps to errorCodeString.
     */
    public static class UscJobError {

        @SerializedName("code")
        public String codeString;

        @SerializedName("error")
        public String message;
    }
}
