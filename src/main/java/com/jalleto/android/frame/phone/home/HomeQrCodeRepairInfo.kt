/*
 * Carries one repair record for a piece of equipment as nullable strings, and is Serializable. The
 * fields are filled directly or from a Jackson JsonNode.
 */
package com.jalleto.android.frame.phone.home

import com.fasterxml.jackson.databind.JsonNode

import java.io.Serializable

class HomeQrCodeRepairInfo :Serializable{
    /**
     * 报修ID	C
     * */
    var repairId: String? = null
    /**
     * 设备编码	C
     * */
    var eqpCode: String? = null
    /**
     * 设备名称	C
     * */
    var eqpName: String? = null
    /**
     * 故障原因	C
     * */
    var happenReason: String? = null
    var repairWay: String? = null
    var description: String? = null
    var evaluation: String? = null
    /**
     * 维修人员	C
     * */
    var repairPerson: String? = null
    /**
     * 维修时间	C
     * */
    var repairTime: String? = null

    /**
     * Copies each argument into the field of the same name. Argument order must match the field
     * order, because every parameter has the same type and a swap would compile silently.
     */
    constructor(repairId:String?,eqpCode:String?,eqpName:String?,happenReason:String?,repairWay:String?,description:String?,evaluation:String?,repairPerson:String?,repairTime:String?){
        this.repairId = repairId
        this.eqpCode = eqpCode
        this.eqpName = eqpName
        this.happenReason = happenReason
        this.repairWay = repairWay
        this.description = description
        this.evaluation = evaluation
        this.repairPerson = repairPerson
        this.repairTime = repairTime
    }

    /**
     * Every field is read with textValue(). A missing key or a non-text node, such as a numeric
     * repairId, leaves that field null.
     */
    constructor(jsonNode: JsonNode) : this(
        jsonNode["repairId"]?.textValue(),
        jsonNode["eqpCode"]?.textValue(),
        jsonNode["eqpName"]?.textValue(),
        jsonNode["happenReason"]?.textValue(),
        jsonNode["repairWay"]?.textValue(),
        jsonNode["description"]?.textValue(),
        jsonNode["evaluation"]?.textValue(),
        jsonNode["repairPerson"]?.textValue(),
        jsonNode["repairTime"]?.textValue()
    )
}
