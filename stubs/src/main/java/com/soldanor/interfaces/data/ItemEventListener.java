// Stand-in for the Kext host kernel (not the real host): only the members that the extension calls.
package com.soldanor.interfaces.data;

import java.util.Map;

/** The host's data-adapter side: receives the fields of an item. */
public interface ItemEventListener {
    void onItemUpdate(String itemName, Map<String, String> fields);
}
