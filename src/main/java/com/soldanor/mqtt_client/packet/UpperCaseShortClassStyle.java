package com.soldanor.mqtt_client.packet;

import org.apache.commons.lang.builder.ToStringStyle;

/**
 * A ToStringBuilder style that prints the simple class name in upper case,
 * without the identity hash code.
 */
class UpperCaseShortClassStyle extends ToStringStyle {
    private static final long serialVersionUID = 3552133961854786087L;
    
    public UpperCaseShortClassStyle() {
        super();
        setUseShortClassName(true);
        setUseIdentityHashCode(false);
    }
    
    @Override
    protected String getShortClassName(@SuppressWarnings("rawtypes") Class cls) {
        return cls.getSimpleName().toUpperCase();
    }
}
