// Stand-in for the Kext host kernel (not the real host): only the members that the extension calls.
package com.soldanor.kext.monitor;

/** A monitor bean; the host calls onSample at each sampling period. */
public abstract class KextMonitorInternalBean {
    public void onSample() {
    }
}
