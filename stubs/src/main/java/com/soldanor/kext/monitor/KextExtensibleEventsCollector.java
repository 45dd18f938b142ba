// Stand-in for the Kext host kernel (not the real host): only the members that the extension calls.
package com.soldanor.kext.monitor;

/** Sends the monitored figures as an item event to the listener it was created with. */
public abstract class KextExtensibleEventsCollector {
    public abstract void collect();
}
