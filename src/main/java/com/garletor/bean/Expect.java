/*
 * Writable row: setId and setName fill it before it is stored. Only the name can be read back
 * through a getter.
 */
package com.garletor.bean;

/**
 * A trailer the user marked as expected (xUtils DbUtils table); id is the trailer id.
 */
public class Expect {
    private int id;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
