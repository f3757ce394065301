/*
 * Reads code lists from the SYS_MAPPINGCODE table: the alias for a code and subcode, whole lists
 * ordered by DISPLAYORDER, children of a parent, and the parent id of an entry.
 */
package com.jalleto.android.frame.phone.order.dao;

import android.content.Context;

import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.core.sqlite.builder.impl.BuilderMaker;
import com.jalleto.android.core.sqlite.core.impl.BaseSqliteDao;
import com.jalleto.android.frame.phone.order.bean.MappingCodeInfo;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * 系统常用字典操作SQLite数据库操作
 *
 */
public class SysDictionaryDao extends BaseSqliteDao implements ISysDictionaryDao {

	public SysDictionaryDao(Context context) {
		super(new SysDictionarySqliteHelper(context));
	}

	@Override
	public String getMappingAlias(String code, String value) throws SQLException {
		// An empty value returns "" without any query. A value with no matching row returns null
		// instead, so callers may see either result for a missing alias.
		if (StringUtils.isEmpty(value))
			return "";
		List<Map<String, Object>> list = executeQueryBuilder(BuilderMaker.createSqlQueryBuilder("select ALIAS from SYS_MAPPINGCODE where code = ? and SUBCODE = ?", code, value));
		String alias = null;
		if (list.size() != 0) {
			Map<String, Object> map = list.get(0);
			// Only the first matching row counts; the cast assumes the ALIAS column comes back as
			// a String.
			alias = (String) map.get("ALIAS");
		}
		return alias;
	}

	@Override
	public List<MappingCodeInfo> getChildMappingCodeList(String code, String parentid) throws SQLException {
		// Children are matched on code plus parentid and sorted by DISPLAYORDER for display.
		return executeQueryBuilder(MappingCodeInfo.class, BuilderMaker.createSqlQueryBuilder("select * from SYS_MAPPINGCODE where code = ? and parentid  = ? order by DISPLAYORDER", code, parentid));
	}

	@Override
	public List<MappingCodeInfo> getMappingCodeList(String code) throws SQLException {
		return executeQueryBuilder(MappingCodeInfo.class, BuilderMaker.createSqlQueryBuilder("select * from SYS_MAPPINGCODE where code = ? order by DISPLAYORDER", code));
	}

	@Override
	public String getParentId(String code, String subcode) throws SQLException {
		List<MappingCodeInfo> objectList = executeQueryBuilder(MappingCodeInfo.class, BuilderMaker.createSqlQueryBuilder("select * from SYS_MAPPINGCODE where code = ? and subcode = ? order by DISPLAYORDER", code, subcode));
		// Takes the parentid of the first row, sorted by DISPLAYORDER, when the code and subcode
		// pair matches several rows; it returns null when nothing matches.
		if(null != objectList && objectList.size()>0){
			return objectList.get(0).getParentid();
		}
		return null;
	}

}
