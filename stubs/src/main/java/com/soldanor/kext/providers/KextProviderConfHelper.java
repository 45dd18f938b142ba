// Stand-in for the Kext host kernel (not the real host): only the members that the extension calls.
package com.soldanor.kext.providers;

/** The extension's helper for the configuration of the host's providers. */
public interface KextProviderConfHelper {
}
