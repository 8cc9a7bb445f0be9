/*
 * Holds two Stat records, lifeTimeStat and currentStat, as a single Serializable value.
 */
package com.peltatix.fortnite.masterfortnite.Model;

import java.io.Serializable;

public class CompleteStat implements Serializable {
    public Stat lifeTimeStat;
    public Stat currentStat;

}
