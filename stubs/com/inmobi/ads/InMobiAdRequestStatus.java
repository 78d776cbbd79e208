// Stand-in for InMobi's load result: why a banner got no ad.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    private final String message;

    public InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
