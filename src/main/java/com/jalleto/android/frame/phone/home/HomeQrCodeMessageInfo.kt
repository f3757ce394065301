/*
 * Carries the equipment details read for a QR code as nullable strings. It is Serializable so it
 * can be passed as a whole. The fields are filled either directly through the primary constructor
 * or from a Jackson JsonNode.
 */
package com.jalleto.android.frame.phone.home

import com.fasterxml.jackson.databind.JsonNode

import java.io.Serializable

class HomeQrCodeMessageInfo :Serializable{
    var eqpCode: String? = null
    var easCode: String? = null
    var department: String? = null
    var name: String? = null
    var category: String? = null
    var model: String? = null
    var manufacturer: String? = null
    var status: String? = null
    var startServiceDate: String? = null
    var processSection: String? = null
    var accumulatedRuntime: String? = null
    var effectiveRuntime: String? = null
    var perfectness: String? = null
    var remark: String? = null
    var pointCode: String? = null
    var type: String? = null
    var cycleAccumulatedRuntime: String? = null
    var location: String? = null
    var onTop: String? = null

    /**
     * Assigns every argument to the field of the same name, in the same order, with no checks. A
     * null argument leaves that field null.
     */
    constructor(eqpCode:String?,easCode:String?,department:String?,name:String?,category:String?,model:String?,manufacturer:String?,status:String?,startServiceDate:String?,processSection:String?,accumulatedRuntime:String?,effectiveRuntime:String?,perfectness:String?,remark:String?,pointCode:String?,type:String?,cycleAccumulatedRuntime:String?,location:String?,onTop:String?){
        this.eqpCode = eqpCode
        this.easCode = easCode
        this.department = department
        this.name = name
        this.category = category
        this.model = model
        this.manufacturer = manufacturer
        this.status = status
        this.startServiceDate = startServiceDate
        this.processSection = processSection
        this.accumulatedRuntime = accumulatedRuntime
        this.effectiveRuntime = effectiveRuntime
        this.perfectness = perfectness
        this.remark = remark
        this.pointCode = pointCode
        this.type = type
        this.cycleAccumulatedRuntime = cycleAccumulatedRuntime
        this.location = location
        this.onTop = onTop
    }
    /**
     * A missing key makes jsonNode[...] null, so that field stays null. For text fields, Jackson's
     * textValue() returns null on any non-text node, so "model": 5 gives null. The four runtime
     * and perfectness fields go through intValue(), which truncates numbers and returns 0 for
     * non-numeric nodes. For example, 12.7 becomes "12", the string "12" becomes "0", and an
     * explicit JSON null also becomes "0" instead of null.
     */
    constructor(jsonNode: JsonNode) : this(
        jsonNode["eqpCode"]?.textValue(),
        jsonNode["easCode"]?.textValue(),
        jsonNode["department"]?.textValue(),
        jsonNode["name"]?.textValue(),
        jsonNode["category"]?.textValue(),
        jsonNode["model"]?.textValue(),
        jsonNode["manufacturer"]?.textValue(),
        jsonNode["status"]?.textValue(),
        jsonNode["startServiceDate"]?.textValue(),
        jsonNode["processSection"]?.textValue(),
        jsonNode["accumulatedRuntime"]?.intValue()?.toString(),
        jsonNode["effectiveRuntime"]?.intValue()?.toString(),
        jsonNode["perfectness"]?.intValue()?.toString(),
        jsonNode["remark"]?.textValue(),
        jsonNode["pointCode"]?.textValue(),
        jsonNode["type"]?.textValue(),
        jsonNode["cycleAccumulatedRuntime"]?.intValue()?.toString(),
        jsonNode["location"]?.textValue(),
        jsonNode["onTop"]?.textValue()
    )
}
