/*
 * Runs raw SQL and returns each row as a map from column name to value.
 */
package com.jalleto.android.core.sqlite.core;

import java.util.List;
import java.util.Map;

/**
 * SQLite查询
 */
public interface ISqliteDao {
    List<Map<String, Object>> executeQuery(String sql, String... args);
}
