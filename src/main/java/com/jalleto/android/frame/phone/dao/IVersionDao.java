/*
 * Declares the version-record storage operations: write a record, and read back the latest data
 * version.
 */
package com.jalleto.android.frame.phone.dao;

import com.jalleto.android.frame.phone.home.VersionInfo;

import java.sql.SQLException;

public interface IVersionDao {

    boolean createOrUpdate(VersionInfo versionInfo) throws SQLException;

    VersionInfo queryDataVersion() throws SQLException;
}
