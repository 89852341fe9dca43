package org.xutils.db;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for xUtils3's Selector (xUtils can't be had here): a query on one entity table built
 * from where/and conditions, an order and a limit. Column names and operators go into the SQL
 * text, the values are bound as parameters.
 */
public class Selector<T> {

    private static final List<String> OPERATORS = Arrays.asList("=", "!=", "<>", "<", "<=", ">", ">=", "like");

    private final DbManager db;
    private final Class<T> type;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();
    private String orderBy;
    private String limit;

    public Selector(DbManager db, Class<T> type) {
        this.db = db;
        this.type = type;
    }

    public Selector<T> where(String column, String op, Object value) {
        return and(column, op, value);
    }

    public Selector<T> and(String column, String op, Object value) {
        if (!OPERATORS.contains(op) || !column.matches("\\w+")) {
            throw new IllegalArgumentException(column + " " + op);
        }
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('"').append(column).append("\" ").append(op).append(" ?");
        args.add(String.valueOf(value));
        return this;
    }

    public Selector<T> orderBy(String column, boolean desc) {
        if (!column.matches("\\w+")) {
            throw new IllegalArgumentException(column);
        }
        orderBy = '"' + column + (desc ? "\" DESC" : "\" ASC");
        return this;
    }

    public Selector<T> limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    public List<T> findAll() throws DbException {
        return db.findAll(type, where.length() == 0 ? null : where.toString(), args.toArray(new String[0]), orderBy, limit);
    }
}
