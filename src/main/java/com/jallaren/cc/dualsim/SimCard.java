/*
 * Describes one SIM line for the call managers: display name, slot index, line type, subscriber
 * and device ids, and whether it is ready to use. The values are not changed after construction.
 * Type is 1 or 2 on the XT800 and -1 on single-SIM devices. Only name, type, device id and
 * availability have getters.
 */
package com.jallaren.cc.dualsim;

public class SimCard {
    
    private String name;
    
    private int index;
    
    private int type;
    
    private String imsi;
    
    private String deviceId;
    
    private boolean available;
    
    public SimCard(String name, int index, int type, String imsi, String deviceId, boolean available) {
        this.name = name;
        
        this.index = index;
        
        this.type = type;
        
        this.imsi = imsi;
        
        this.deviceId = deviceId;
        
        this.available = available;
    }
    
    public String getName() {
        return name;
    }
    
    public int getType() {
        return type;
    }
    
    public String getDeviceId() {
        return deviceId;
    }
    
    public boolean isAvailable() {
        return available;
    }
    
    @Override
    public String toString() {
        // Builds a debug string of the form "name = GSM index = 1 type = 1 imsi = … isAvailable =
        // true", leaving out the device id.
        StringBuilder str = new StringBuilder();
        
        str.append(("name = " + name));
        
        str.append((" index = " + index));
        
        str.append((" type = " + type));
        
        str.append((" imsi = " + imsi));
        
        str.append((" isAvailable = " + available));
        
        return str.toString();
    }
}
