// Stand-in for the Kext host kernel (not the real host): only the members that the extension calls.
package com.soldanor.kext.monitor;

/** Gives the monitored figures as text for the host's log. */
public abstract class KextExtensibleTextCollector {
    public abstract String collect();
}
