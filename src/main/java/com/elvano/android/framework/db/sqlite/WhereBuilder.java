/*
 * Accumulates a WHERE clause as text plus a parallel list of bound values. Each condition appends
 * a quoted column, an operator and a '?', and its value goes to args in the same order. Operators
 * outside a fixed list are rejected before anything is written.
 */
package com.elvano.android.framework.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A WHERE clause of column conditions joined with AND / OR; the values are kept apart as
 * SQL parameters.
 */
public class WhereBuilder {

    private static final List<String> OPERATORS = Arrays.asList("=", "!=", "<>", "<", "<=", ">", ">=", "like", "LIKE");

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().append(null, columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        return append("AND", columnName, op, value);
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        return append("OR", columnName, op, value);
    }

    public int getWhereItemSize() {
        return args.size();
    }

    /**
     * The clause with "?" for each value.
     */
    public String toSql() {
        return sql.toString();
    }

    public List<Object> getArgs() {
        return args;
    }

    private WhereBuilder append(String conj, String columnName, String op, Object value) {
        // Throws IllegalArgumentException for an unknown operator and leaves the builder
        // unchanged.
        if (!OPERATORS.contains(op)) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        if (sql.length() > 0) {
            // The first condition gets no conjunction; a null conjunction on a later one defaults
            // to AND.
            sql.append(' ').append(conj != null ? conj : "AND").append(' ');
        }
        sql.append('"').append(columnName).append('"');
        if (value == null) {
            // A null value writes no '?' and adds no argument: '=' becomes IS NULL, and any other
            // operator, such as '!=', becomes IS NOT NULL.
            sql.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
        } else {
            sql.append(' ').append(op).append(" ?");
            args.add(value);
        }
        return this;
    }
}
