// Stand-in for Play services' common API: an exception carrying a failed status.
package com.google.android.gms.common.api;

/**
 * Lacks the SDK's getStatus.
 */
public final class ApiException extends Exception {
    private final Status status;

    public ApiException(Status status) {
        super("Status code " + status.getStatusCode());
        this.status = status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}
