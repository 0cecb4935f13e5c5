/*
 * Builds the parts of a SELECT for one entity class step by step: where, and, or, orderBy and
 * limit each change this object and return it for chaining, and toSqlTail renders them in WHERE,
 * ORDER BY, LIMIT order. All conditions live in one WhereBuilder, whose argument list must be
 * bound in the same order as its '?' marks.
 */
package com.elvano.android.framework.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A query on one entity class: conditions, order and limit.
 */
public class Selector {

    private final Class<?> entityType;
    private WhereBuilder whereBuilder;
    private final List<String> orderBy = new ArrayList<String>();
    private int limit = 0;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /**
     * Starts a fresh condition list and drops any conditions set before, so call it before and /
     * or.
     */
    public Selector where(String columnName, String op, Object value) {
        whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    /**
     * Creates an empty builder first if none exists, so the first condition gets no leading
     * conjunction.
     */
    public Selector and(String columnName, String op, Object value) {
        where().and(columnName, op, value);
        return this;
    }

    public Selector or(String columnName, String op, Object value) {
        where().or(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName) {
        return orderBy(columnName, false);
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy.add('"' + columnName + '"' + (desc ? " DESC" : " ASC"));
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }

    /**
     * The query after "FROM table", with "?" for each value of {@link #getWhereBuilder()}.
     */
    public String toSqlTail() {
        StringBuilder sql = new StringBuilder();
        // Checks both counts because an IS NULL condition adds text but no argument; either being
        // non-zero means a clause exists.
        if (whereBuilder != null && whereBuilder.getWhereItemSize() + whereBuilder.toSql().length() > 0) {
            sql.append(" WHERE ").append(whereBuilder.toSql());
        }
        if (!orderBy.isEmpty()) {
            sql.append(" ORDER BY ");
            for (int i = 0; i < orderBy.size(); i++) {
                sql.append(i > 0 ? ", " : "").append(orderBy.get(i));
            }
        }
        // Zero or a negative value leaves the result unlimited.
        if (limit > 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }

    private WhereBuilder where() {
        if (whereBuilder == null) {
            whereBuilder = WhereBuilder.b();
        }
        return whereBuilder;
    }
}
