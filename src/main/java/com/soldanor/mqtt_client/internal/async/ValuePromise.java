/*
 * Promise that completes with the value given to its constructor. The two-argument form is the
 * chain's seed: resolve dispatches synchronously, so the seed is done before its constructor
 * returns.
 */
package com.soldanor.mqtt_client.internal.async;

final class ValuePromise<V> extends AbstractPromise<V,V>
{

	private V value;
	final Pipeline pipeline;

    public ValuePromise(Pipeline pipeline, AbstractPromise parent, V value)
    {
        super(pipeline, parent);
        this.pipeline = pipeline;
        this.value = value;
        parent.chain(this);
    }

	public ValuePromise(Pipeline pipeline, V value)
    {
		super(pipeline, null);
		this.pipeline = pipeline;
		this.value = value;
		resolve(null);
	}

	@Override
	void dispatch()
    {
		// Completes with this class's own field, which hides the inherited one, so a parent's
		// result only triggers completion.
		complete(value);
	}
}
