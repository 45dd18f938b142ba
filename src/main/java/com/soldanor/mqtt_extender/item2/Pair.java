package com.soldanor.mqtt_extender.item2;

class Pair {
    final Owner owner; 
    private Object first,second;
    
    public Pair(Owner owner, Object obj1, Object obj2) {
        this.owner = owner;
        this.first = obj1;
        this.second = obj2;
    }
    
    public Object getFirst() {
        return first;
    }
    
    public Object getSecond() {
        return second;
    }
}
