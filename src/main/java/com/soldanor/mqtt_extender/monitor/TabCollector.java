package com.soldanor.mqtt_extender.monitor;

import com.soldanor.kext.monitor.KextExtensibleTabCollector;

import java.util.Map;

/** The extender's figures as tab-separated rows: a name and a value per row when hierarchical, else a row of names and a row of values. */
class TabCollector extends KextExtensibleTabCollector {

    private final boolean hierarchical;

    TabCollector(MqttMonitorFactory factory, boolean hierarchical) {
        this.hierarchical = hierarchical;
    }

    @Override
    public String collect() {
        Map<String, String> figures = MqttMonitorFactory.getStatistics().figures(MqttMonitorFactory.getLocale());
        if (!hierarchical) {
            return String.join("\t", figures.keySet()) + "\n" + String.join("\t", figures.values());
        }
        StringBuilder rows = new StringBuilder();
        for (Map.Entry<String, String> figure : figures.entrySet()) {
            rows.append(figure.getKey()).append('\t').append(figure.getValue()).append('\n');
        }
        return rows.toString().trim();
    }
}
