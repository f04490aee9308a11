/*
 * Plain holder for an id, type, phone number, date, hot weight and name, set by the constructor
 * and exposed as public mutable fields.
 */
package com.jallaren.cc.db;

public class HotCallRecord implements RecordMarker {
    public int id;
    public int type;
    public String phoneNumber;
    public long date;
    public int hot;
    public String name;

    public HotCallRecord(int id, int type, String phoneNumber, long date, int hot, String name) {
        this.id = id;
        this.type = type;
        this.phoneNumber = phoneNumber;
        this.date = date;
        this.hot = hot;
        this.name = name;
    }
}
