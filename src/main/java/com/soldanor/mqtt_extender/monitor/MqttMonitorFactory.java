/*
 * Supplies the monitoring components: a status bean, plus events, text and tab collectors that are
 * each created bound to this factory. One Engine, built at class load with a name produced by
 * XOR-transforming a character array, holds the statistics; createMonitorInternalBean wraps it and
 * getStatistics exposes the same instance. A fixed US locale and a public enabled flag are held
 * statically.
 */
package com.soldanor.mqtt_extender.monitor;

import com.soldanor.interfaces.data.ItemEventListener;
import com.soldanor.kext.monitor.KextExtensibleEventsCollector;
import com.soldanor.kext.monitor.KextExtensibleTabCollector;
import com.soldanor.kext.monitor.KextExtensibleTextCollector;
import com.soldanor.kext.monitor.KextMonitorFactory;
import com.soldanor.kext.monitor.KextMonitorInternalBean;

import com.soldanor.mqtt_extender.core.Engine;

import java.util.Locale;

public class MqttMonitorFactory extends KextMonitorFactory {

    private static final Locale locale = Locale.US;
    /**
     * One Engine exists per loaded class, so every status bean created below reads and samples
     * this same instance.
     */
    private static final Engine statistics = new Engine(decode("".toCharArray()));

    // XORs each character with a repeating seven-value key.
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 121;
                    break;
                case 4:
                    key = 50;
                    break;
                case 5:
                    key = 49;
                    break;
                default:
                    key = 92;
                    break;
            }
            // Position i uses key index i % 7, so for example i = 9 gives 9 % 7 = 2 and key 30.
            chars[i] = (char) (chars[i] ^ key);
        }
        // The input array has already been changed in place; only the copy made here is interned
        // and returned.
        return new String(chars).intern();
    }

    public static Engine getStatistics() {
        return statistics;
    }

    @Override
    public KextMonitorInternalBean createMonitorInternalBean() {
        // Each call builds a new bean, but all of them share the static statistics Engine.
        return new MqttStatusMonitor(statistics);
    }

    @Override
    public KextExtensibleEventsCollector createEventsCollector(String name, ItemEventListener eventListener, Object dataProvider) {
        return new EventsCollector(this, name, eventListener, dataProvider);
    }

    @Override
    public KextExtensibleTextCollector createTextCollector(boolean hierarchical) {
        return new TextCollector(this, hierarchical);
    }

    @Override
    public KextExtensibleTabCollector createTabCollector(boolean hierarchical) {
        return new TabCollector(this, hierarchical);
    }

    /**
     * The locale is fixed to Locale.US and cannot be changed through this class.
     */
    static Locale getLocale() {
        return locale;
    }

    /**
     * Defaults to false; it is public and not final, so any code can switch it.
     */
    public static boolean enabled;
}
