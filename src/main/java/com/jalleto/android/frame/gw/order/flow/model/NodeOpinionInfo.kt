/*
 * Carries one opinion recorded on a workflow node: who acted, in which status, with what text and
 * when. The JsonNode constructor parses a server reply and converts timestamp strings to Date
 * through DateUtils. The no-argument constructor sets every text field to an empty string and both
 * dates to null. recordTime exposes endTime.
 */
package com.jalleto.android.frame.gw.order.flow.model

import com.fasterxml.jackson.databind.JsonNode
import com.jalleto.android.core.base.util.DateUtils

import java.io.Serializable
import java.util.Date

/**
 * 流程执行意见请求信息的回执类
 */
class NodeOpinionInfo : Serializable {
    /**
     * 意见流程节点id
     */
    var taskId: String? = null
    /**
     * 意见流程节点name
     */
    var taskName: String? = null
    /**
     * 意见执行人id
     */
    var userId: String? = null
    /**
     * 意见执行人name
     */
    var userName: String? = null
    /**
     * 意见执行人手机号
     */
    var executorPhone: String? = null
    /**
     * 意见状态code
     */
    var status: String? = null
    /**
     * 意见状态name
     */
    var statusVal: String? = null
    /**
     * 意见内容
     */
    var opinion: String? = null
    /**
     * 意见起草时间
     */
    var startTime: Date? = null
    /**
     * 意见执行时间
     */
    var endTime: Date? = null
    /**
     * 意见执行人角色auth
     */
    var identityLinks: String? = null

    /**
     * Takes every field positionally; the no-argument constructor delegates here.
     */
    constructor(
            taskId: String?
            , taskName: String?
            , userId: String?
            , userName: String?
            , executorPhone: String?
            , status: String?
            , statusVal: String?
            , opinion: String?
            , startTime: Date?
            , endTime: Date?, identityLinks: String?) {
        this.taskId = taskId
        this.taskName = taskName
        this.userId = userId
        this.userName = userName
        this.executorPhone = executorPhone
        this.status = status
        this.statusVal = statusVal
        this.opinion = opinion
        this.startTime = startTime
        this.endTime = endTime
        this.identityLinks = identityLinks
    }

    constructor (node: JsonNode) {
        // Missing or non-text fields leave these properties null.
        this.taskId = node.get("taskId")?.textValue()//意见流程节点id
        this.taskName = node.get("taskName")?.textValue()//意见流程节点name
        this.userId = node.get("userId")?.textValue()//意见执行人id
        this.userName = node.get("userName")?.textValue()//意见执行人name
        this.executorPhone = node.get("executorPhone")?.textValue()//意见执行人phone
        this.status = node.get("status")?.textValue()//意见状态code
        this.statusVal = node.get("statusVal")?.textValue()//意见状态name
        this.opinion = node.get("opinion")?.textValue()//意见内容
        // The drafting time comes from the createTime key, not startTime; both timestamps are
        // parsed with the pattern yyyy-MM-dd HH:mm:ss.
        val startTime = node.get("createTime")?.textValue()//意见起草时间
        this.startTime = DateUtils.getDateByFormat(startTime, "yyyy-MM-dd HH:mm:ss")
        val endTime = node.get("endTime")?.textValue()//意见执行时间
        this.endTime = DateUtils.getDateByFormat(endTime, "yyyy-MM-dd HH:mm:ss")
        this.identityLinks = node.get("identityLinks")?.textValue()//角色auth
    }

    /**
     * Uses empty strings rather than nulls for text fields, and null for both dates.
     */
    constructor() : this("", "", "", "", "", "", "", "", null, null, "")

    /**
     * Mirrors endTime on each read, so it is null whenever endTime is.
     */
    val recordTime: Date? get() {
        return endTime
    }
}
