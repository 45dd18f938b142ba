// Stand-in for the Kext host kernel (not the real host): only the members that the extension calls.
package com.soldanor.kext.monitor;

/** Gives the monitored figures as tab-separated rows. */
public abstract class KextExtensibleTabCollector {
    public abstract String collect();
}
