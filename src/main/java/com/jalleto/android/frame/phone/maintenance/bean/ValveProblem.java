/*
 * Holds one valve check record as a serializable bean that the annotations map to table
 * T_VALVE_PROBLEM, with sysid as the id. It ties a valve_id to a feature and a work order. It
 * keeps the date, subunit, person, inspection content, problem found, standard and remark. Methods
 * only store and return values.
 */
package com.jalleto.android.frame.phone.maintenance.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

@ATable(tableName = "T_VALVE_PROBLEM")
public class ValveProblem implements Serializable {

  //主键id
  @AField( fieldName = "SYSID",id = true)
  private String sysid;
  //阀门的编号
  @AField( fieldName = "VALVE_ID")
  private String valve_id;
  //检查日期
  @AField( fieldName = "COMP_DATE" ,dataType = DataType.DATE_STRING, form = "yyyy-MM-dd HH:mm:ss")
  private Date compDate;
  //子单元名
  @AField( fieldName = "SUBUNIT")
  private String subunit;
  //检查记录人
  @AField( fieldName = "RECORD_PERSON")
  private String recordPerson;
  //检查内容
  @AField( fieldName = "INSP_CONTENT")
  private String insp_content;
  //发现问题
  @AField( fieldName = "FIND_PROBLEM")
  private String find_problem;

  //是否达到标准
  @AField( fieldName = "STANDARD")
  private String standard;
  //备注
  @AField( fieldName = "REMARK")
  private String remark;
  //空间数据id
  @AField( fieldName = "FEATID")
  private String featid;
  //养护单id
  @AField( fieldName = "WORDERID")
  private String worderId;

  public String getWorderId() {
    return worderId;
  }

  public void setWorderId(String worderId) {
    this.worderId = worderId;
  }

  /**
   * Unlike the other record beans, sysid is marked as the id without canBeNull = false, and no
   * field in this class declares a length.
   */
  public String getSysid() {
    return sysid;
  }

  public void setSysid(String sysid) {
    this.sysid = sysid;
  }

  public String getValve_id() {
    return valve_id;
  }

  public void setValve_id(String valve_id) {
    this.valve_id = valve_id;
  }

  /**
   * standard is a String here, while the collection and trouble records hold it as an int, so
   * values are not interchangeable without conversion.
   */
  public String getStandard() {
    return standard;
  }

  public void setStandard(String standard) {
    this.standard = standard;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public String getFeatid() {
    return featid;
  }

  public void setFeatid(String featid) {
    this.featid = featid;
  }

  /**
   * COMP_DATE uses yyyy-MM-dd HH:mm:ss, so seconds are kept, unlike the minute pattern in the
   * other records. The getter returns the stored Date itself.
   */
  public Date getCompDate() {
    return compDate;
  }

  public void setCompDate(Date compDate) {
    this.compDate = compDate;
  }

  public String getSubunit() {
    return subunit;
  }

  public void setSubunit(String subunit) {
    this.subunit = subunit;
  }

  public String getRecordPerson() {
    return recordPerson;
  }

  public void setRecordPerson(String recordPerson) {
    this.recordPerson = recordPerson;
  }

  public String getInsp_content() {
    return insp_content;
  }

  public void setInsp_content(String insp_content) {
    this.insp_content = insp_content;
  }

  public String getFind_problem() {
    return find_problem;
  }

  public void setFind_problem(String find_problem) {
    this.find_problem = find_problem;
  }

}
