/*
 * Holds one named attribute value of a feature; the name is fixed at construction, while the value
 * can be replaced through setValue.
 */
package com.jalleto.android.geometry.feature;

/**
 * 要素的一个字段：名称与值
 */
public class Field {
    private String name;
    private Object value;

    public Field() {
    }

    public Field(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
