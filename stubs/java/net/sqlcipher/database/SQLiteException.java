// Replacement for SQLCipher's SQLiteException: an android SQLiteException.
package net.sqlcipher.database;

public class SQLiteException extends android.database.sqlite.SQLiteException {

    public SQLiteException(String message) {
        super(message);
    }
}
