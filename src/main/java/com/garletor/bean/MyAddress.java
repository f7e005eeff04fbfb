/*
 * A read-only address record of five strings and a used flag. The fixed serialVersionUID of 1L
 * keeps serialized instances readable as long as the fields stay compatible.
 */
package com.garletor.bean;

import java.io.Serializable;

public class MyAddress implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String mobile;
    private String city;
    private String address;
    private boolean used;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public boolean isUsed() {
        return used;
    }
}
