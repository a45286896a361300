/* Stands in for xUtils 2 (com.lidroid.xutils), which no registry serves: written from the app's callers. */
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;

import java.util.Arrays;
import java.util.List;

/** A query on one bean's table: a column compared with a value that is bound as a parameter. */
public class Selector {

    private static final List<String> OPERATORS = Arrays.asList("=", "!=", "<>", "<", ">", "<=", ">=", "LIKE");

    private final Class<?> entityType;
    private String where;
    private String[] whereArgs = new String[0];

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    @SuppressWarnings("unchecked")
    public Selector where(String columnName, String op, Object value) {
        String operator = op.trim().toUpperCase();
        if (!OPERATORS.contains(operator)) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        String column = "\"" + columnName + "\"";
        if (value == null) {
            where = column + ("=".equals(operator) ? " IS NULL" : " IS NOT NULL");
            whereArgs = new String[0];
        } else {
            ColumnConverter converter = ColumnConverterFactory.getColumnConverter(value.getClass());
            Object columnValue = converter == null ? value : converter.fieldValue2ColumnValue(value);
            where = column + " " + operator + " ?";
            whereArgs = new String[]{String.valueOf(columnValue)};
        }
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The WHERE clause without the keyword, or null for every row. */
    public String getWhere() {
        return where;
    }

    public String[] getWhereArgs() {
        return whereArgs;
    }
}
