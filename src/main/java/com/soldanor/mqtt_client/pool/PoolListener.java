/*
 * Declares pool callbacks for becoming ready and for failing with a Failure.
 */
package com.soldanor.mqtt_client.pool;

import com.soldanor.mqtt_client.api.Failure;

public interface PoolListener {
    void onReady();

    void onFailure(Failure failure);
}
