/*
 * Wraps one online search hit as a map Feature. Its attributes come from a JSON array, and its id
 * and geometry come from functions the caller supplies. The constructor fills the attribute map
 * and builds a FeatureSet whose only member is this feature. Geometry is fetched lazily and
 * cached, while the id is fetched again on every read.
 */
package com.jalleto.android.gw.gmap.esri.search.entity

import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.BooleanNode
import com.fasterxml.jackson.databind.node.TextNode
import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.gw.base.map.query.Feature
import com.jalleto.android.gw.base.map.query.FeatureSet
import com.jalleto.android.gw.base.map.query.Field

class OnlineSearchGmap4Feature(private var searchId: String, //唯一id
                               title: String,
                               layerName: String,
                               layerAlias: String,
                               attrNode: ArrayNode,
                               var getFeatid: () -> String?,
                               var getGeometry: () -> Geometry?
) : Feature(searchId, "", title, null, HashMap(), null)
{
    init
    {
        val fields = ArrayList<Field>()
        // Each element must hold a boolean isdetail and text fieldname and fieldvalue, or the cast
        // throws. Every pair lands in attributes, and a repeated fieldname keeps the last value.
        attrNode.forEach {
            val isdetail = (it["isdetail"] as BooleanNode).booleanValue()
            val fieldname = (it["fieldname"] as TextNode).textValue()
            val fieldvalue = (it["fieldvalue"] as TextNode).textValue()
            this.attributes[fieldname] = fieldvalue
            // Only rows flagged isdetail become Field entries in the feature set. Other values can
            // still be read through attributes but are not listed as fields.
            if (isdetail)
                fields.add(Field(fieldname, "", fieldname, null))
        }
        this.featureSet = FeatureSet(layerName, layerAlias, fields, ArrayList())
        this.featureSet?.featureList?.add(this)
    }

    // 几何对象按需延迟获取
    override var geometry: Geometry?
        get()
        {
            // A null result from getGeometry is not cached, so the function runs again on the next
            // read.
            if (super.geometry == null)
            {
                super.geometry = getGeometry()
            }
            return super.geometry
        }
        set(value)
        {
            super.geometry = value
        }

    override var featid: String?
        get()
        {
            // getFeatid runs on every read and replaces any value passed to the setter.
            super.featid = getFeatid()
            return super.featid
        }
        set(value)
        {
            super.featid = value
        }
}
