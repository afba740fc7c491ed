/* Stand-in for the ad SDK's mediation manager: destroy() releases the ad it belongs to. */
package com.bytedance.sdk.openadsdk;

public class MediationManager {
    private final Runnable release;

    MediationManager(Runnable release) {
        this.release = release;
    }

    public void destroy() {
        release.run();
    }
}
