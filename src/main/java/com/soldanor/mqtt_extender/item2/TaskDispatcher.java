/*
 * TaskExecutor under a package-private name; it adds no methods of its own.
 */
package com.soldanor.mqtt_extender.item2;

import com.soldanor.mqtt_extender.dispatch.TaskExecutor;

interface TaskDispatcher extends TaskExecutor {
}
