/*
 * Holds one int, type, which reads 0 until setType runs.
 */
package com.obtevo.model;

public class GoosType {
    int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
