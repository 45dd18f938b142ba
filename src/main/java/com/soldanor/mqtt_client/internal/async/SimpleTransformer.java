/*
 * Squares its input: 3 becomes 9, and 12 becomes 144.
 */
package com.soldanor.mqtt_client.internal.async;

final class SimpleTransformer implements Transformer<Integer, Integer>
{

    public Integer apply(Integer v)
    {
        return v * v;
    }
}
