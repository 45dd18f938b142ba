package com.soldanor.mqtt_extender.item2;

/** An item name that cannot be parsed; the item, item3 and item4 names throw it too. */
public class ItemException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ItemException(String message) {
        super(message);
    }
}
