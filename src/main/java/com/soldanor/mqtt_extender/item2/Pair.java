/*
 * Holds two untyped values with an Owner; the values are fixed by the constructor and exposed only
 * through getters.
 */
package com.soldanor.mqtt_extender.item2;

class Pair {
    final Owner owner; 
    private Object first,second;
    
    public Pair(Owner owner, Object first, Object second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }
    
    public Object getFirst() {
        return first;
    }
    
    public Object getSecond() {
        return second;
    }
}
