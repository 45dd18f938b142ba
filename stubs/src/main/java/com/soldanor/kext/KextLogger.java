// Stand-in for the Kext host kernel (not the real host): only the members that the extension calls.
package com.soldanor.kext;

/** The host's logger, handed to the extension. */
public interface KextLogger {
}
