package com.soldanor.mqtt_extender.json.packet;

/**
 * SUBACK in JSON form: the packet id and the return code of each subscription.
 */
public class JSubAck extends JPacket {

    private final int[] returnCodes;

    public JSubAck(int packetId, int[] returnCodes) {
        super(packetId);
        this.returnCodes = returnCodes;
    }
}
