// Stand-in for the Kext host kernel (not the real host): only the members that the extension calls.
package com.soldanor.kext.monitor;

import com.soldanor.interfaces.data.ItemEventListener;

/** Creates the extension's monitor bean and collectors for the host. */
public abstract class KextMonitorFactory {
    public abstract KextMonitorInternalBean createMonitorInternalBean();

    public abstract KextExtensibleEventsCollector createEventsCollector(String name, ItemEventListener eventListener, Object dataProvider);

    public abstract KextExtensibleTextCollector createTextCollector(boolean hierarchical);

    public abstract KextExtensibleTabCollector createTabCollector(boolean hierarchical);
}
