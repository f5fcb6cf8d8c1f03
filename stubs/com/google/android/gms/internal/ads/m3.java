/*
 * Stand-in for an ads SDK internal (play-services-ads is not on Maven Central): a cached ad
 * response, of which the app reads only its time in seconds, I().
 */
package com.google.android.gms.internal.ads;

public final class m3 {
    private final long timeSeconds;

    public m3(long timeSeconds) {
        this.timeSeconds = timeSeconds;
    }

    public long I() {
        return timeSeconds;
    }
}
