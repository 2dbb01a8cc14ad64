package com.pelranor.common;

/**
 * Holds the five command arguments while a command waits in a handler queue (SDK and speak).
 */
public class ParamInfo {
    public String P1;
    public String P2;
    public String P3;
    public String P4;
    public String P5;
    /**
     * Stores the arguments as given, with no copy or null check. P1 to P5 keep the caller's order.
     */
    public ParamInfo(String P1, String P2, String P3, String P4, String P5) {
        this.P1 = P1;
        this.P2 = P2;
        this.P3 = P3;
        this.P4 = P4;
        this.P5 = P5;
    }
}
