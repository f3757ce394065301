/*
 * Serializable holder for one pipe's FEATID value, bound through AField; it carries no other state
 * and does no validation.
 */
package com.jalleto.android.frame.phone.base.map.burst;

import com.jalleto.android.core.sqlite.annotation.AField;

import java.io.Serializable;

/**
 * 爆管分析  上游管线
 */
public class Pipes implements Serializable {
    @AField(fieldName = "FEATID")
    private String featId;

    public String getFeatId() {
        return featId;
    }

    public void setFeatId(String featId) {
        this.featId = featId;
    }
}
