/* Stand-in for xUtils 2's WHERE clause (see DbUtils): "col op ?" terms joined by AND, values bound. */
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        sql.append('"').append(column).append("\" ").append(op);
        if ("in".equalsIgnoreCase(op)) {
            List<Object> values = new ArrayList<>();
            if (value != null && value.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(value); i++) {
                    values.add(Array.get(value, i));
                }
            } else if (value instanceof Iterable) {
                for (Object v : (Iterable<?>) value) {
                    values.add(v);
                }
            }
            sql.append(" (");
            for (int i = 0; i < values.size(); i++) {
                sql.append(i == 0 ? "?" : ",?");
                args.add(String.valueOf(values.get(i)));
            }
            sql.append(')');
        } else {
            // A null value is bound as the text "null" in this stub, whereas xUtils 2 writes "="
            // and "<>" with null as IS NULL and IS NOT NULL.
            sql.append(" ?");
            args.add(String.valueOf(value));
        }
        return this;
    }

    public String getSql() {
        return sql.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}
