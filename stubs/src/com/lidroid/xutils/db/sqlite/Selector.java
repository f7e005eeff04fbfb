/*
 * Stand-in for xUtils 2 (com.lidroid.xutils.db.sqlite.Selector): a query on one entity table.
 */
package com.lidroid.xutils.db.sqlite;

public class Selector {
    private final Class<?> entityType;
    private WhereBuilder where;
    private String orderBy;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        where = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName) {
        orderBy = columnName;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The condition, or null for all rows. */
    public WhereBuilder getWhere() {
        return where;
    }

    /** The ordering column, or null. */
    public String getOrderBy() {
        return orderBy;
    }
}
