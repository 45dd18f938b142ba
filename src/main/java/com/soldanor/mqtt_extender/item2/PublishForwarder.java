/*
 * For each Publish received, republishes the context's topic item as JSON through SessionHub.
 */
package com.soldanor.mqtt_extender.item2;

import com.soldanor.mqtt_client.packet.Publish;
import com.soldanor.mqtt_extender.core.MessageListener;
import com.soldanor.mqtt_extender.core.PublishContext;
import com.soldanor.mqtt_extender.json.convert.JsonConverter;

class PublishForwarder implements MessageListener<Publish>{
    
    final SessionHub owner;
    final PublishContext context;
    
    PublishForwarder(final SessionHub owner, final PublishContext context){
        this.owner = owner;
        this.context = context;
    }
    
    public void accept(Publish msg) {
        // The JSON is built from context.getTopicItem() rather than from msg, and the false flag
        // goes to SessionHub.publish unchanged.
        SessionHub.publish(owner, JsonConverter.toJson(context.getTopicItem()), false);
    }
    
}
