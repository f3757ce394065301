/*
 * Serializable bean for one row of the T_REPAIR_REC table, holding the repair record of a single
 * work order. It covers links to the secondary work order, the report and the equipment; site
 * conditions such as weather, road and soil type; pipe and leak details; who did the repair and
 * when; and the workload. WORDERID is the only field marked as id and non-null, and every other
 * field is optional. Most values are free strings, including yes-or-no answers and counts, so no
 * range or format is enforced here; only ROAD_AREA and LAY_DEPTH are numbers.
 */
package com.jalleto.android.frame.phone.order.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

/**
 * The class declares no serialVersionUID, so the JVM computes one from the class shape, and any
 * change to the fields stops earlier serialized copies from being read back.
 */
@ATable(tableName = "T_REPAIR_REC")
public class RecordRepair implements Serializable{
	/**
	 * Optional link to the secondary work order; it carries no id flag, so it is not part of the
	 * key and may be null.
	 */
	@AField(fieldName = "WORDERID_REL")
    private String WORDERID_REL;//二次工单ID

	/**
	 * The one key column is declared canBeNull = false in the mapping, yet the Java field starts
	 * as null, so callers need to set it before the row is written.
	 */
	@AField(fieldName = "WORDERID", id = true, canBeNull = false)
    private String WORDERID;//工单ID

	@AField(fieldName = "REPORTID")
    private String REPORTID;//报修ID

	/**
	 * Report and equipment IDs are plain strings with no key flag, so nothing here checks them
	 * against other tables.
	 */
	@AField(fieldName = "FEATID")
    private String FEATID;//设备ID

	@AField(fieldName = "DIRECTOR")
    private String DIRECTOR;//报修原因

	@AField(fieldName = "WEATER")
    private String WEATER;//天气

	@AField(fieldName = "ADDRESS")
    private String ADDRESS;//地址

	@AField(fieldName = "SOURCE")
    private String SOURCE;//信息来源

	@AField(fieldName = "GW_TYPE")
    private String GW_TYPE;//管网类型

	@AField(fieldName = "JK_MATERIAL")
    private String JK_MATERIAL;//检修井井盖材质

	@AField(fieldName = "FF_MATERIAL")
    private String FF_MATERIAL;//阀门材质

	@AField(fieldName = "ROAD_TYPE")
    private String ROAD_TYPE;//道路类型

	@AField(fieldName = "SOIL_TYPE")
    private String SOIL_TYPE;//土壤类型

	@AField(fieldName = "LEAKAGE_PART")
    private String LEAKAGE_PART;//漏水部位

	@AField(fieldName = "PIPE_PART")
    private String PIPE_PART;//管道部位

	@AField(fieldName = "JK_PART")
    private String JK_PART;//检修井部位

	@AField(fieldName = "FITTING_PART")
    private String FITTING_PART;//管件部位

	/**
	 * Flags such as this one, IS_GUSTY and IS_RANGE are strings, so whatever encoding the caller
	 * uses for yes and no is stored as is.
	 */
	@AField(fieldName = "ISLIGORSH")
    private String ISLIGORSH;//是否穿越河流排污沟渠

	@AField(fieldName = "INFO_SOURCE")
    private String INFO_SOURCE;//附属设备信息来源

	/**
	 * Stored as text in yyyy-MM-dd HH:mm:ss form, which keeps the time of day to the second.
	 */
	@AField(fieldName = "REPAIR_TIME",dataType = DataType.DATE_STRING, form="yyyy-MM-dd HH:mm:ss")
    private Date REPAIR_TIME;//抢修时间

	@AField(fieldName = "REPAIR_PEOPLE")
    private String REPAIR_PEOPLE;//抢修人员

	@AField(fieldName = "MATERIAL")
    private String MATERIAL;//管材

	/**
	 * Pipe diameter is text, so any unit or size notation travels with the value and is not
	 * checked as a number.
	 */
	@AField(fieldName = "DIAMETER")
    private String DIAMETER;//管径

	@AField(fieldName = "LEAKAGE_TYPE")
    private String LEAKAGE_TYPE;//破损类型

	@AField(fieldName = "IS_GUSTY")
    private String IS_GUSTY;//管道是否串味

	/**
	 * Primitive doubles default to 0.0, so an unset area or depth cannot be told apart from a
	 * measured zero, and the setters take any value, negatives and NaN included.
	 */
	@AField(fieldName = "ROAD_AREA")
    private double ROAD_AREA;//占道面积

	@AField(fieldName = "LAY_DEPTH")
    private double LAY_DEPTH;//埋深

	/**
	 * Unlike REPAIR_TIME, this column uses the date-only pattern yyyy-MM-dd, so any time of day
	 * held in the Date has no place in the stored text.
	 */
	@AField(fieldName = "BUILD_YEAR",dataType = DataType.DATE_STRING, form="yyyy-MM-dd")
    private Date BUILD_YEAR;//建设年代

	@AField(fieldName = "IS_RANGE")
    private String IS_RANGE;//是否动土范围

	/**
	 * Workload and head count are strings as well, so the caller must parse them before summing,
	 * for example turning "3" into 3 before adding.
	 */
	@AField(fieldName = "WORKLOAD")
    private String WORKLOAD;//工作量

	@AField(fieldName = "PEOPLE_NUM")
    private String PEOPLE_NUM;//人数

	/**获取二次工单ID*/
	public String getWORDERID_REL() {
		return this.WORDERID_REL;
	}

	/**
	 * 设置二次工单ID
	 */
	public void setWORDERID_REL(String value) {
		this.WORDERID_REL = value;
	}
	/**获取工单ID*/
	public String getWORDERID() {
		return this.WORDERID;
	}

	/**
	 * 设置工单ID
	 * @param value
	 */
	public void setWORDERID(String value) {
		// The setter does no check of its own; the non-null rule for this key lives only in the
		// mapping annotation.
		this.WORDERID = value;
	}

	/**
	 * 获取报修ID
	 */
	public String getREPORTID() {
		return this.REPORTID;
	}

	/**
	 *设置报修ID
	 */
	public void setREPORTID(String value) {
		this.REPORTID = value;
	}

	/**
	 * 获取设备ID
	 */
	public String getFEATID() {
		return this.FEATID;
	}

	/**
	 * 设置设备ID
	 */
	public void setFEATID(String value) {
		this.FEATID = value;
	}

	/**
	 *获取报修原因
	 */
	public String getDIRECTOR() {
		return this.DIRECTOR;
	}

	/**
	 *设置报修原因
	 */
	public void setDIRECTOR(String value) {
		this.DIRECTOR = value;
	}

	/**
	 * 获取天气
	 */
	public String getWEATER() {
		return this.WEATER;
	}

	/**
	 *设置天气
	 */
	public void setWEATER(String value) {
		this.WEATER = value;
	}

	/**
	 * 获取地址
	 */
	public String getADDRESS() {
		return this.ADDRESS;
	}

	/**
	 *设置地址
	 */
	public void setADDRESS(String value) {
		this.ADDRESS = value;
	}

	/**
	 * 获取信息来源
	 */
	public String getSOURCE() {
		return this.SOURCE;
	}

	/**
	 *设置信息来源
	 */
	public void setSOURCE(String value) {
		this.SOURCE = value;
	}

	/**
	 * 获取管网类型
	 */
	public String getGW_TYPE() {
		return this.GW_TYPE;
	}

	/**
	 *设置管网类型
	 */
	public void setGW_TYPE(String value) {
		this.GW_TYPE = value;
	}

	/**
	 * 获取检修井井盖材质
	 */
	public String getJK_MATERIAL() {
		return this.JK_MATERIAL;
	}

	/**
	 *设置检修井井盖材质
	 */
	public void setJK_MATERIAL(String value) {
		this.JK_MATERIAL = value;
	}

	/**
	 * 获取阀门材质
	 */
	public String getFF_MATERIAL() {
		return this.FF_MATERIAL;
	}

	/**
	 *设置阀门材质
	 */
	public void setFF_MATERIAL(String value) {
		this.FF_MATERIAL = value;
	}

	/**
	 * 获取道路类型
	 */
	public String getROAD_TYPE() {
		return this.ROAD_TYPE;
	}

	/**
	 *设置道路类型
	 */
	public void setROAD_TYPE(String value) {
		this.ROAD_TYPE = value;
	}

	/**
	 * 获取土壤类型
	 */
	public String getSOIL_TYPE() {
		return this.SOIL_TYPE;
	}

	/**
	 *设置土壤类型
	 */
	public void setSOIL_TYPE(String value) {
		this.SOIL_TYPE = value;
	}

	/**
	 * 获取漏水部位
	 */
	public String getLEAKAGE_PART() {
		return this.LEAKAGE_PART;
	}

	/**
	 *设置漏水部位
	 */
	public void setLEAKAGE_PART(String value) {
		this.LEAKAGE_PART = value;
	}

	/**
	 * 获取管道部位
	 */
	public String getPIPE_PART() {
		return this.PIPE_PART;
	}

	/**
	 *设置管道部位
	 */
	public void setPIPE_PART(String value) {
		this.PIPE_PART = value;
	}

	/**
	 * 获取检修井部位
	 */
	public String getJK_PART() {
		return this.JK_PART;
	}

	/**
	 *设置检修井部位
	 */
	public void setJK_PART(String value) {
		this.JK_PART = value;
	}

	/**
	 * 获取管件部位
	 */
	public String getFITTING_PART() {
		return this.FITTING_PART;
	}

	/**
	 *设置管件部位
	 */
	public void setFITTING_PART(String value) {
		this.FITTING_PART = value;
	}

	/**
	 * 获取是否穿越河流排污沟渠
	 */
	public String getISLIGORSH() {
		return this.ISLIGORSH;
	}

	/**
	 *设置是否穿越河流排污沟渠
	 */
	public void setISLIGORSH(String value) {
		this.ISLIGORSH = value;
	}

	/**
	 * 获取附属设备信息来源
	 */
	public String getINFO_SOURCE() {
		return this.INFO_SOURCE;
	}

	/**
	 *设置附属设备信息来源
	 */
	public void setINFO_SOURCE(String value) {
		this.INFO_SOURCE = value;
	}

	/**
	 * 获取抢修时间
	 */
	public Date getREPAIR_TIME() {
		return this.REPAIR_TIME;
	}

	/**
	 *设置抢修时间
	 */
	public void setREPAIR_TIME(Date value) {
		this.REPAIR_TIME = value;
	}

	/**
	 * 获取抢修人员
	 */
	public String getREPAIR_PEOPLE() {
		return this.REPAIR_PEOPLE;
	}

	/**
	 *设置抢修人员
	 */
	public void setREPAIR_PEOPLE(String value) {
		this.REPAIR_PEOPLE = value;
	}

	/**
	 * 获取管材
	 */
	public String getMATERIAL() {
		return this.MATERIAL;
	}

	/**
	 *设置管材
	 */
	public void setMATERIAL(String value) {
		this.MATERIAL = value;
	}

	/**
	 * 获取管径
	 */
	public String getDIAMETER() {
		return this.DIAMETER;
	}

	/**
	 *设置管径
	 */
	public void setDIAMETER(String value) {
		this.DIAMETER = value;
	}

	/**
	 * 获取破损类型
	 */
	public String getLEAKAGE_TYPE() {
		return this.LEAKAGE_TYPE;
	}

	/**
	 *设置破损类型
	 */
	public void setLEAKAGE_TYPE(String value) {
		this.LEAKAGE_TYPE = value;
	}

	/**
	 * 获取管道是否串味
	 */
	public String getIS_GUSTY() {
		return this.IS_GUSTY;
	}

	/**
	 *设置管道是否串味
	 */
	public void setIS_GUSTY(String value) {
		this.IS_GUSTY = value;
	}

	/**
	 * 获取占道面积
	 */
	public double getROAD_AREA() {
		return this.ROAD_AREA;
	}

	/**
	 *设置占道面积
	 */
	public void setROAD_AREA(double value) {
		this.ROAD_AREA = value;
	}

	/**
	 * 获取埋深
	 */
	public double getLAY_DEPTH() {
		return this.LAY_DEPTH;
	}

	/**
	 *设置埋深
	 */
	public void setLAY_DEPTH(double value) {
		this.LAY_DEPTH = value;
	}

	/**
	 * 获取建设年代
	 */
	public Date getBUILD_YEAR() {
		return this.BUILD_YEAR;
	}

	/**
	 *设置建设年代
	 */
	public void setBUILD_YEAR(Date value) {
		this.BUILD_YEAR = value;
	}

	/**
	 * 获取是否动土范围
	 */
	public String getIS_RANGE() {
		return this.IS_RANGE;
	}

	/**
	 *设置是否动土范围
	 */
	public void setIS_RANGE(String value) {
		this.IS_RANGE = value;
	}

	/**
	 * 获取工作量
	 */
	public String getWORKLOAD() {
		return this.WORKLOAD;
	}

	/**
	 *设置工作量
	 */
	public void setWORKLOAD(String value) {
		this.WORKLOAD = value;
	}

	/**
	 * 获取人数
	 */
	public String getPEOPLE_NUM() {
		return this.PEOPLE_NUM;
	}

	/**
	 *设置人数
	 */
	public void setPEOPLE_NUM(String value) {
		this.PEOPLE_NUM = value;
	}

}
