package com.soldanor.mqtt_extender.monitor;

import com.soldanor.kext.monitor.KextExtensibleTextCollector;

import java.util.Map;

/** The extender's figures as text: one "name = value" per line when hierarchical, else all on one line. */
class TextCollector extends KextExtensibleTextCollector {

    private final boolean hierarchical;

    TextCollector(MqttMonitorFactory factory, boolean hierarchical) {
        this.hierarchical = hierarchical;
    }

    @Override
    public String collect() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> figure : MqttMonitorFactory.getStatistics().figures(MqttMonitorFactory.getLocale()).entrySet()) {
            if (text.length() > 0) {
                text.append(hierarchical ? "\n" : ", ");
            }
            text.append(figure.getKey()).append(" = ").append(figure.getValue());
        }
        return text.toString();
    }
}
