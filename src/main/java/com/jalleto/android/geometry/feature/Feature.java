package com.jalleto.android.geometry.feature;

import com.jalleto.android.geometry.Envelope;
import com.jalleto.android.geometry.Geometry;

import org.garret.perst.Persistent;

/**
 * A feature is an item in a layer that contains a list of field values. Each
 * feature has its underlying geometry. In addition, each feature has a unique
 * id, which is stored in the first field.
 */
public class Feature extends Persistent {

    private Field[]  fields;

    public Feature() {
    }

    public Feature(int count) {
        this.fields = new Field[count];
    }

    public Field getField(int col) {
        return this.fields[col];
    }

    public Field getField(String fldName) throws NoSuchFieldException {
        Field fld = null;
        for (int i = 0; i < this.fields.length; i++) {
            fld = this.fields[i];
            if (fld.getName().equalsIgnoreCase(fldName)) {
                break;
            }
            fld = null;
        }
        if (fld == null)
            throw new NoSuchFieldException("No such field: " + fldName);
        return fld;
    }

    public Field[] getFields() {
        return fields;
    }

    public void setFields(Field[] fields) {
        this.fields = fields;
    }

    public int getFieldsCount() {
        return this.fields.length;
    }

    public int getFeatureID() {
        Integer id = (Integer) this.fields[0].getValue();
        return id.intValue();
    }

    public Geometry getGeometry() {
        return (Geometry) this.fields[1].getValue();
    }

    public Envelope getEnvelope() {
        return this.getGeometry().getEnvelope();
    }

}
