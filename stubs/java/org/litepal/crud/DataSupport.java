// Stand-in for LitePal 1.x (org.litepal): not served by Maven Central; implements only the members this app calls.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.litepal.LitePalApplication;
import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Base class of persisted models. Each subclass gets a table named after its simple class name,
 * with an auto-increment primary key column "id" and one column per non-static field of a
 * supported type (numbers, boolean, char, String, java.util.Date, byte[]) that is not marked
 * {@code @Column(ignore = true)}. A field named "id" or "_id" of type int/long (boxed or not)
 * mirrors the primary key instead of getting a column. Tables are created on first use, and
 * fields added to a model later become new columns of the existing table.
 * <p>
 * Conditions have the form {@code {"uid = ? and state = ?", uid, "1"}}: the first element is
 * the WHERE clause, the others are its bind arguments.
 */
public abstract class DataSupport {

    private static final String TAG = "LitePal";
    private static final String DB_NAME = "litepal.db";
    private static final String ID = "id";
    /** column names separated by commas, each optionally followed by asc/desc */
    private static final Pattern ORDER = Pattern.compile(
            "\\s*[A-Za-z_][A-Za-z0-9_]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][A-Za-z0-9_]*(\\s+(?i:asc|desc))?)*\\s*");

    private static Helper helper;
    private static Context helperContext;
    private static final Map<Class<?>, Model> MODELS = new HashMap<>();

    private long baseObjId;

    protected DataSupport() {
    }

    private boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts this object, or updates its row when it is already saved. */
    public synchronized boolean save() {
        try {
            Model model = Model.of(getClass());
            SQLiteDatabase db = database(model);
            if (isSaved()) {
                int rows = db.update(model.quotedTable, model.values(this), ID + " = ?",
                        new String[]{String.valueOf(baseObjId)});
                if (rows > 0) {
                    return true;
                }
            }
            assignId(model, db.insertOrThrow(model.quotedTable, ID, model.values(this)));
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "save failed", e);
            return false;
        }
    }

    /** Deletes this object's row; returns the number of rows deleted (0 when not saved). */
    public synchronized int delete() {
        if (!isSaved()) {
            return 0;
        }
        Model model = Model.of(getClass());
        int rows = database(model).delete(model.quotedTable, ID + " = ?",
                new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    /** All rows of the model's table, in insertion (id) order. */
    public static <T extends DataSupport> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null);
    }

    /** Starts a query restricted by the conditions; finish it with {@link ClusterQuery#find}. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /** Deletes the rows matching the conditions (all rows without conditions); returns the count. */
    public static int deleteAll(Class<? extends DataSupport> modelClass, String... conditions) {
        Model model = Model.of(modelClass);
        boolean all = conditions == null || conditions.length == 0 || conditions[0] == null;
        return database(model).delete(model.quotedTable, all ? null : conditions[0],
                all ? null : arguments(conditions));
    }

    // ---- internals ----

    static <T extends DataSupport> List<T> query(Class<T> modelClass, String[] conditions, String order) {
        // This stub accepts only column names, each optionally followed by asc or desc, and throws
        // on any other order text. LitePal instead passes the order string into the ORDER BY
        // clause as given.
        if (order != null && !ORDER.matcher(order).matches()) {
            throw new IllegalArgumentException("Unsupported order clause: " + order);
        }
        Model model = Model.of(modelClass);
        boolean all = conditions == null || conditions.length == 0 || conditions[0] == null;
        Cursor cursor = database(model).query(model.quotedTable, null, all ? null : conditions[0],
                all ? null : arguments(conditions), null, null, order == null ? ID : order);
        List<T> result = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                result.add(modelClass.cast(model.read(cursor)));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private static String[] arguments(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    private void assignId(Model model, long id) {
        baseObjId = id;
        model.setId(this, id);
    }

    private static SQLiteDatabase database(Model model) {
        Helper h;
        synchronized (DataSupport.class) {
            Context context = LitePalApplication.getContext();
            if (helper == null || helperContext != context) {
                // A new Application is a new process: its database is opened anew.
                helperContext = context;
                Context app = context.getApplicationContext();
                helper = new Helper(app != null ? app : context);
                synchronized (MODELS) {
                    for (Model m : MODELS.values()) {
                        m.tableReady = false;
                    }
                }
            }
            h = helper;
        }
        SQLiteDatabase db = h.getWritableDatabase();
        model.ensureTable(db);
        return db;
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // This stub fixes the database name and version 1. LitePal reads both from litepal.xml
            // in the app's assets.
            super(context, DB_NAME, null, 1);
        }

        /**
         * This stub creates no tables here and instead builds each model's table on its first use,
         * so no list of classes is needed. LitePal creates the tables of the classes in the
         * mapping list of litepal.xml when the database is made.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // tables are created per model on first use
        }

        /**
         * This body is empty, whereas LitePal updates its tables when the version in litepal.xml
         * is raised. In this stub, the only schema change is the adding of missing columns in
         * ensureTable, which never removes or retypes a column.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private enum Kind {
        INT("INTEGER"), LONG("INTEGER"), SHORT("INTEGER"), BYTE("INTEGER"), BOOLEAN("INTEGER"),
        FLOAT("REAL"), DOUBLE("REAL"), CHAR("TEXT"), STRING("TEXT"), DATE("INTEGER"), BLOB("BLOB");

        final String sqlType;

        Kind(String sqlType) {
            this.sqlType = sqlType;
        }

        static Kind of(Class<?> type) {
            if (type == int.class || type == Integer.class) return INT;
            if (type == long.class || type == Long.class) return LONG;
            if (type == short.class || type == Short.class) return SHORT;
            if (type == byte.class || type == Byte.class) return BYTE;
            if (type == boolean.class || type == Boolean.class) return BOOLEAN;
            if (type == float.class || type == Float.class) return FLOAT;
            if (type == double.class || type == Double.class) return DOUBLE;
            if (type == char.class || type == Character.class) return CHAR;
            if (type == String.class) return STRING;
            if (type == Date.class) return DATE;
            if (type == byte[].class) return BLOB;
            return null;
        }
    }

    /** One persisted field. */
    private static final class Property {
        final Field field;
        final String column;
        final Kind kind;
        final boolean nullable;

        Property(Field field, Kind kind, Column annotation) {
            this.field = field;
            this.column = field.getName();
            this.kind = kind;
            this.nullable = annotation == null || annotation.nullable();
        }

        String quoted() {
            return '"' + column + '"';
        }

        void put(ContentValues values, Object value) {
            if (value == null) {
                values.putNull(column);
                return;
            }
            switch (kind) {
                case INT:
                case SHORT:
                case BYTE:
                case LONG:
                    values.put(column, ((Number) value).longValue());
                    break;
                case BOOLEAN:
                    values.put(column, (Boolean) value ? 1 : 0);
                    break;
                case FLOAT:
                case DOUBLE:
                    values.put(column, ((Number) value).doubleValue());
                    break;
                case DATE:
                    values.put(column, ((Date) value).getTime());
                    break;
                case BLOB:
                    values.put(column, (byte[]) value);
                    break;
                default: // STRING, CHAR
                    values.put(column, String.valueOf(value));
                    break;
            }
        }

        Object read(Cursor cursor, int index) {
            if (cursor.isNull(index)) {
                return null;
            }
            switch (kind) {
                case INT:
                    return cursor.getInt(index);
                case LONG:
                    return cursor.getLong(index);
                case SHORT:
                    return cursor.getShort(index);
                case BYTE:
                    return (byte) cursor.getInt(index);
                case BOOLEAN:
                    return cursor.getInt(index) != 0;
                case FLOAT:
                    return cursor.getFloat(index);
                case DOUBLE:
                    return cursor.getDouble(index);
                case DATE:
                    return new Date(cursor.getLong(index));
                case BLOB:
                    return cursor.getBlob(index);
                case CHAR: {
                    String s = cursor.getString(index);
                    return s.isEmpty() ? null : s.charAt(0);
                }
                default:
                    return cursor.getString(index);
            }
        }
    }

    /** Table mapping of one model class. */
    private static final class Model {
        final String quotedTable;
        final List<Property> properties = new ArrayList<>();
        final Constructor<?> constructor;
        Field idField;
        private boolean tableReady;

        static Model of(Class<?> type) {
            synchronized (MODELS) {
                Model model = MODELS.get(type);
                if (model == null) {
                    model = new Model(type);
                    MODELS.put(type, model);
                }
                return model;
            }
        }

        private Model(Class<?> type) {
            if (!DataSupport.class.isAssignableFrom(type) || type == DataSupport.class) {
                throw new IllegalArgumentException(type + " does not extend DataSupport");
            }
            quotedTable = '"' + type.getSimpleName() + '"';
            Set<String> names = new HashSet<>();
            for (Class<?> c = type; c != DataSupport.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                        continue;
                    }
                    Column annotation = field.getAnnotation(Column.class);
                    if (annotation != null && annotation.ignore()) {
                        continue;
                    }
                    String lower = field.getName().toLowerCase(Locale.US);
                    if (!names.add(lower)) {
                        continue; // shadowed by a subclass field
                    }
                    Kind kind = Kind.of(field.getType());
                    if (lower.equals(ID) || lower.equals("_id")) {
                        if ((kind == Kind.INT || kind == Kind.LONG) && idField == null) {
                            field.setAccessible(true);
                            idField = field;
                        }
                        continue;
                    }
                    if (kind == null) {
                        continue; // unsupported type: not persisted
                    }
                    field.setAccessible(true);
                    properties.add(new Property(field, kind, annotation));
                }
            }
            try {
                constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
            } catch (NoSuchMethodException e) {
                throw new IllegalArgumentException(type + " needs a no-argument constructor", e);
            }
        }

        synchronized void ensureTable(SQLiteDatabase db) {
            if (tableReady) {
                return;
            }
            // identifiers come from Java class/field names and are quoted; no values go into DDL
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quotedTable)
                    .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Property p : properties) {
                sql.append(", ").append(p.quoted()).append(' ').append(p.kind.sqlType);
                if (!p.nullable) sql.append(" NOT NULL");
            }
            db.execSQL(sql.append(')').toString());

            Set<String> existing = new HashSet<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + quotedTable + ")", null);
            try {
                int nameIndex = cursor.getColumnIndexOrThrow("name");
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(nameIndex).toLowerCase(Locale.US));
                }
            } finally {
                cursor.close();
            }
            for (Property p : properties) {
                if (!existing.contains(p.column.toLowerCase(Locale.US))) {
                    // SQLite cannot add a NOT NULL column without a default to a table
                    db.execSQL("ALTER TABLE " + quotedTable + " ADD COLUMN " + p.quoted() + ' ' + p.kind.sqlType);
                }
            }
            tableReady = true;
        }

        ContentValues values(Object object) {
            ContentValues values = new ContentValues();
            try {
                for (Property p : properties) {
                    p.put(values, p.field.get(object));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return values;
        }

        DataSupport read(Cursor cursor) {
            try {
                DataSupport object = (DataSupport) constructor.newInstance();
                for (Property p : properties) {
                    int index = cursor.getColumnIndex(p.column);
                    if (index < 0) {
                        continue;
                    }
                    Object value = p.read(cursor, index);
                    if (value != null || !p.field.getType().isPrimitive()) {
                        p.field.set(object, value);
                    }
                }
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
                object.baseObjId = id;
                setId(object, id);
                return object;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        void setId(Object object, long id) {
            if (idField == null) {
                return;
            }
            try {
                Class<?> t = idField.getType();
                if (t == long.class || t == Long.class) {
                    idField.set(object, id);
                } else {
                    idField.set(object, (int) id);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
