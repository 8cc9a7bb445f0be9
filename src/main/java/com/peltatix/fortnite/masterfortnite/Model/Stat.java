/*
 * A Serializable record of integer and decimal player statistics plus the String field amt, with
 * no behaviour of its own.
 */
package com.peltatix.fortnite.masterfortnite.Model;

import java.io.Serializable;

public class Stat implements Serializable {
    public int score;
    public int top_1;
    public int top_2;
    public double kd;
    public double winp;
    public double spm;
    public int wins;
    public int matches;
    public int kills;
    public double kpm;
    public String amt;
}
