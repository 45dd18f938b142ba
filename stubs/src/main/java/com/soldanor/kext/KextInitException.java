// Stand-in for the Kext host kernel (not the real host): only the members that the extension calls.
package com.soldanor.kext;

/** Thrown by an extension that refuses its configuration. */
public class KextInitException extends Exception {
    public KextInitException(String message) {
        super(message);
    }
}
