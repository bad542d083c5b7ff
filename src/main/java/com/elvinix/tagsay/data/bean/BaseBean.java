package com.elvinix.tagsay.data.bean;

import java.io.Serializable;

/**
 * Common envelope for every server reply: retcode and retmsg report the outcome of the call and
 * total carries a count. total has no setter and stays 0 unless filled from outside the class.
 * Implementing Serializable lets the subclasses go through Java serialization.
 */
public class BaseBean implements Serializable {

    private int retcode;
    private String retmsg;
    private int total;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

    public int getTotal() {
        return total;
    }
}
