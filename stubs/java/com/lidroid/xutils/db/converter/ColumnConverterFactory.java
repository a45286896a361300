/* Stands in for xUtils 2 (com.lidroid.xutils), which no registry serves: written from the app's callers. */
package com.lidroid.xutils.db.converter;

import android.database.Cursor;

import com.lidroid.xutils.db.sqlite.ColumnDbType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.function.Function;

/** The converters of the storable field types; a type without one is not stored. */
public final class ColumnConverterFactory {

    private static final Map<Class<?>, ColumnConverter> CONVERTERS = new ConcurrentHashMap<Class<?>, ColumnConverter>();

    static {
        ColumnConverter<Object> intConverter = of(ColumnDbType.INTEGER, Cursor::getInt, Integer::valueOf, v -> v);
        ColumnConverter<Object> longConverter = of(ColumnDbType.INTEGER, Cursor::getLong, Long::valueOf, v -> v);
        ColumnConverter<Object> booleanConverter = of(ColumnDbType.INTEGER, (c, i) -> c.getInt(i) == 1,
                s -> "1".equals(s) || Boolean.parseBoolean(s), v -> ((Boolean) v) ? 1 : 0);
        CONVERTERS.put(int.class, intConverter);
        CONVERTERS.put(long.class, longConverter);
        CONVERTERS.put(boolean.class, booleanConverter);
        CONVERTERS.put(String.class, of(ColumnDbType.TEXT, Cursor::getString, s -> s, v -> v));
    }

    private ColumnConverterFactory() {
    }

    public static void registerColumnConverter(Class columnType, ColumnConverter columnConverter) {
        CONVERTERS.put(columnType, columnConverter);
    }

    /** The converter of a field type, or null when that type is not stored. */
    public static ColumnConverter getColumnConverter(Class columnType) {
        return CONVERTERS.get(columnType);
    }

    private static ColumnConverter<Object> of(final ColumnDbType type, final BiFunction<Cursor, Integer, Object> read,
                                              final Function<String, Object> parse, final Function<Object, Object> toColumn) {
        return new ColumnConverter<Object>() {
            @Override
            public Object getFieldValue(Cursor cursor, int index) {
                return cursor.isNull(index) ? null : read.apply(cursor, index);
            }

            @Override
            public Object getFieldValue(String fieldStringValue) {
                return fieldStringValue == null ? null : parse.apply(fieldStringValue);
            }

            @Override
            public Object fieldValue2ColumnValue(Object fieldValue) {
                return fieldValue == null ? null : toColumn.apply(fieldValue);
            }

            @Override
            public ColumnDbType getColumnDbType() {
                return type;
            }
        };
    }
}
