/*
 * Stand-in for xUtils 2 (com.lidroid.xutils.db.sqlite.WhereBuilder): a "column op value" condition
 * whose value is bound as a parameter.
 */
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {
    private final String sql;
    private final Object value;

    private WhereBuilder(String sql, Object value) {
        this.sql = sql;
        this.value = value;
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder("\"" + columnName + "\" " + op + " ?", value);
    }

    /** The value to bind to the condition's parameter. */
    public Object getValue() {
        return value;
    }

    /** The condition with a "?" in place of the value. */
    @Override
    public String toString() {
        return sql;
    }
}
