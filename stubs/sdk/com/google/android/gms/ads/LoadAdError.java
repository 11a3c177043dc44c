// Stand-in for the ad SDK's load error: its code, domain and message.
package com.google.android.gms.ads;

/**
 * Has no getResponseInfo, unlike the SDK's LoadAdError.
 */
public class LoadAdError extends AdError {
    private final int code;
    private final String domain;
    private final String message;

    public LoadAdError(int code, String domain, String message) {
        this.code = code;
        this.domain = domain;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getDomain() {
        return domain;
    }

    public String getMessage() {
        return message;
    }
}
