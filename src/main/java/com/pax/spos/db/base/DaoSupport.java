/*
 * Gives concrete DAOs generic SQLite reads and writes for one table whose rows map onto an entity
 * type T on Android. The constructor resolves T from the subclass and caches its declared fields.
 * Writes turn those fields into ContentValues through putValue and ORMUtil's column names, and
 * reads turn cursor rows back into T through TableMap2Entity and setter calls. Each public
 * operation stores a fresh handle from getWritableDatabase in the shared db field and closes it
 * before returning. The primary-key field from ORMUtil.getPKField drives update, both deletes,
 * find and findLast.
 */
package com.pax.spos.db.base;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pax.spos.db.exception.DbException;
import com.pax.spos.db.model.SelectArgsEntity;
import com.pax.spos.db.utils.GenericsUtil;
import com.pax.spos.db.utils.ORMUtil;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class DaoSupport<T> extends SQLiteOpenHelper implements Dao<T> {
    private static final String TAG = "DaoSupport";
    /**
     * Holds the handle of the call in progress; every public method reassigns it, so calls on one
     * instance running at the same time share this one field.
     */
    private SQLiteDatabase db;
    /**
     * Resolved once in the constructor; it creates entities and is used to look up their getters
     * and setters by name.
     */
    private Class<T> entityClass = null;
    /**
     * Cached in the constructor; this single array is the property set both written to columns and
     * matched against columns on read.
     */
    private Field[] fields = null;

    // 表名
    private String strTableName = null;

    /**
     * strTableName is concatenated verbatim into every SQL string built in this class.
     */
    public DaoSupport(Context context, int database_version,
                      String database_name, String strTableName) {
        // The name passed here is an absolute path, so the database file lives in the app's files
        // directory rather than the default databases directory.
        super(context, context.getFilesDir() + File.separator + database_name,
                null, database_version);
        // Must run before the next line, because the field list is read from the class resolved
        // here.
        this.entityClass = GenericsUtil.getSuperClassGenricType(getClass());
        this.fields = GenericsUtil.getDeclaredField(entityClass);
        this.strTableName = strTableName;
    }

    /**
     * Creates no tables, so every operation here expects strTableName to exist in the file
     * already.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * A version change leaves the schema as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Builds one T per row through its no-argument constructor. A column fills the field of the
     * same name through "set" plus the capitalized name, e.g. column amount calls setAmount with
     * the field's type. Columns with no matching field are ignored. The cursor is closed once read.
     */
    @SuppressLint("NewApi")
    private List<T> TableMap2Entity(Class<T> clz, Cursor cursor) {
        List<T> list = new ArrayList<T>();
        try {
            // moveToFirst is false for an empty result, so the method returns an empty list, never
            // null.
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // If clz has no accessible no-argument constructor, newInstance throws and the
                    // whole read ends with #E002.
                    T entity = clz.newInstance();

                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        String columnName = cursor.getColumnName(i);
                        // A column matches a field only by exact, case-sensitive name; the first
                        // letter is raised only afterwards, to build the setter name.
                        for (Field field : fields) {
                            if (field.getName().equals(columnName)) {
                                columnName = toUpperCaseFirstOne(columnName);
                                // A NULL column calls no setter, so the field keeps whatever the
                                // constructor gave it.
                                if (cursor.getType(i) == Cursor.FIELD_TYPE_NULL) {

                                } else if (cursor.getType(i) == Cursor.FIELD_TYPE_FLOAT) {
                                    // REAL values are read as float for a float field and as
                                    // double otherwise.
                                    Class<?> type = field.getType();
                                    entityClass.getMethod("set" + columnName,
                                            type).invoke(entity, type == float.class || type == Float.class
                                            ? (Object) cursor.getFloat(i) : (Object) cursor.getDouble(i));
                                } else if (cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
                                    // INTEGER values are read in the field's type: a boolean (1 is
                                    // true), a long, a short, a byte, or else an int.
                                    Class<?> type = field.getType();
                                    entityClass.getMethod("set" + columnName,
                                            type).invoke(entity, type == boolean.class || type == Boolean.class
                                            ? (Object) (cursor.getInt(i) != 0) : type == long.class || type == Long.class
                                            ? (Object) cursor.getLong(i) : type == short.class || type == Short.class
                                            ? (Object) cursor.getShort(i) : type == byte.class || type == Byte.class
                                            ? (Object) (byte) cursor.getInt(i) : (Object) cursor.getInt(i));
                                } else if (cursor.getType(i) == Cursor.FIELD_TYPE_STRING) {
                                    // The text is passed unconverted, so the setter must take a
                                    // String.
                                    entityClass.getMethod("set" + columnName,
                                            field.getType()).invoke(entity,
                                            cursor.getString(i));
                                } else if (cursor.getType(i) == Cursor.FIELD_TYPE_BLOB) {
                                    // The raw bytes go to a setter that must accept byte[].
                                    entityClass.getMethod("set" + columnName,
                                            field.getType()).invoke(entity,
                                            cursor.getBlob(i));

                                } else {
                                    new DbException("#E001");
                                }

                            }
                        }
                    }
                    list.add(entity);
                    // Advancing after each row makes isAfterLast true once the last row has been
                    // added.
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing setter or a parameter type that does not match,
            // surfaces as #E002, and rows built so far are dropped.
            throw new DbException("#E002");
        } finally {
            // Closes the cursor on failure too, so callers must not read it afterwards.
            cursor.close();
        }
        return list;

    }

    /**
     * 获取实体对象的某个属性值
     */
    private Object getPropVal(T entity, Field field) {
        Object val = null;
        String propertyname = toUpperCaseFirstOne(field.getName());
        try {
            // Only the get prefix is tried, e.g. field amount is read by getAmount; a getter named
            // isX is not found.
            val = entityClass.getMethod("get" + propertyname).invoke(entity);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } finally {
            // Returning from finally yields null whenever a reflection step failed, after its
            // stack trace was printed.
            return val;
        }
    }

    /**
     * Reads each field directly, after making it accessible, and puts it under its ORMUtil column
     * name, choosing the put overload from the type text, e.g. int or class java.lang.Integer.
     */
    private ContentValues putValue(Field[] fields, T entity) throws DbException {
        ContentValues cv = new ContentValues();
        for (Field field : fields) {
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            // A null column name skips the field, leaving it out of both inserts and updates.
            String columnName = ORMUtil.getColumnName(field);
            try {
                if (columnName != null) {

                    if (field.getGenericType().toString()
                            .equals("class java.lang.String")) {
                        cv.put(columnName, (String) field.get(entity));
                    } else if (field.getGenericType().toString()
                            .equals("class java.lang.Boolean")
                            || field.getGenericType().toString()
                            .equals("boolean")) {
                        boolean val = (Boolean) field.get(entity);
                        // Stored as 1 or 0, which TableMap2Entity turns back into true for any
                        // non-zero INTEGER.
                        cv.put(columnName, (val ? 1 : 0));
                    } else if (field.getGenericType().toString()
                            .equals("class java.lang.Byte")
                            || field.getGenericType().toString()
                            .equals("byte")) {
                        cv.put(columnName, (Byte) field.get(entity));
                    } else if (field.getGenericType().toString()
                            .equals("class [B")) {
                        // class [B is the type text of byte[], stored as a blob.
                        cv.put(columnName, (byte[]) field.get(entity));
                    } else if (field.getGenericType().toString()
                            .equals("class java.lang.Double")
                            || field.getGenericType().toString()
                            .equals("double")) {
                        cv.put(columnName, (Double) field.get(entity));
                    } else if (field.getGenericType().toString()
                            .equals("class java.lang.Float")
                            || field.getGenericType().toString()
                            .equals("float")) {
                        cv.put(columnName, (Float) field.get(entity));
                    } else if (field.getGenericType().toString()
                            .equals("class java.lang.Integer")
                            || field.getGenericType().toString()
                            .equals("int")) {
                        cv.put(columnName, (Integer) field.get(entity));
                    } else if (field.getGenericType().toString()
                            .equals("class java.lang.Long")
                            || field.getGenericType().toString()
                            .equals("long")) {
                        cv.put(columnName, (Long) field.get(entity));
                    } else if (field.getGenericType().toString()
                            .equals("class java.lang.Short")
                            || field.getGenericType().toString()
                            .equals("short")) {
                        cv.put(columnName, (Short) field.get(entity));
                    } else {
                        // Any other type, such as char or an enum, stops the whole conversion with
                        // #F001.
                        throw new DbException("#F001");
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                // Reflection failures map to distinct codes: #F002 for a bad argument and #F003
                // for denied access.
                throw new DbException("#F002");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                throw new DbException("#F003");
            }
        }

        return cv;
    }

    /**
     * 把一个字符串的第一个字母大写
     */
    private String toUpperCaseFirstOne(String s) {
        // Example: amount becomes Amount; an empty string throws StringIndexOutOfBoundsException
        // from substring.
        StringBuffer sb = new StringBuffer(s);
        sb.replace(0, 1, s.substring(0, 1).toUpperCase());
        return sb.toString();
    }

    @Override
    public boolean save(T entity) {
        ContentValues cv = new ContentValues();
        try {
            db = getWritableDatabase();
            cv = putValue(fields, entity);
            // An entity with no mapped fields gives no values and is refused with #0101 before the
            // insert.
            if (cv.size() <= 0) {
                throw new DbException("#0101");
            }
            // insert returns the new row id, or -1 on failure, so true means a positive row id was
            // assigned.
            return db.insert(strTableName, null, cv) > 0;
        } catch (DbException e) {
            throw rethrow(e);
        } finally {
            db.close();
        }

    }

    @Override
    public boolean update(T entity) {
        if (entity == null) {
            throw rethrow(new DbException("#0401"));
        }
        // The key value is read through its getter, while the values being written are read from
        // the fields directly.
        Field pkfield = ORMUtil.getPKField(fields);
        Object pkobj = getPropVal(entity, pkfield);

        ContentValues cv = new ContentValues();
        try {
            db = getWritableDatabase();
            cv = putValue(fields, entity);
            if (cv.size() <= 0) {
                throw new DbException("#0402");
            }
            // Rows are matched on the key field's Java name, e.g. field id holding 7 gives WHERE
            // id=? bound to "7"; true means at least one row changed.
            return db.update(strTableName, cv,
                    pkfield.getName() + "=?", new String[]{String.valueOf(pkobj)}) > 0;
        } catch (DbException e) {
            throw rethrow(e);
        } finally {
            db.close();
        }
    }

    @Override
    public boolean delete(Serializable idobj) throws DbException {
        Field pkfield = ORMUtil.getPKField(fields);

        // Without a key field nothing is run and #0201 is thrown.
        if (pkfield == null) {
            throw new DbException("#0201");
        }
        String pkname = ORMUtil.getColumnName(pkfield); // 主键列名
        StringBuilder sql = new StringBuilder("DELETE FROM " + strTableName
                + " WHERE ");

        sql.append(pkname).append(" = ?");

        boolean result = false;
        try {
            db = getWritableDatabase();
            Log.d(TAG, "exec delete:\n" + sql.toString());
            // execSQL reports no row count, so true only means the statement ran, whether or not a
            // row matched.
            db.execSQL(sql.toString(), new Object[]{idobj});
            result = true;
        } catch (SQLException e) {
            throw new DbException("#0202");
        } finally {
            // 出错时返回false
            db.close();
            return result;
        }

    }

    @Override
    public boolean delete(Serializable[] idobjList) throws DbException {
        // A null array counts as empty and is refused with #0301.
        int len = idobjList == null ? 0 : idobjList.length; // 删除实体数目
        if (len <= 0) {
            throw new DbException("#0301");
        }

        Field pkfield = ORMUtil.getPKField(fields);
        if (pkfield == null) {
            throw new DbException("#0302");
        }

        String pkname = ORMUtil.getColumnName(pkfield); // 主键列名
        StringBuilder sql = new StringBuilder("DELETE FROM " + strTableName
                + " WHERE ");

        sql.append(pkname);
        // One id gives "WHERE id = ?", while three give "WHERE id in (?,?,?)".
        if (len == 1) {
            sql.append(" = ");
        } else {
            sql.append(" in (");
        }

        StringBuilder idsb = new StringBuilder("");
        for (int i = 0; i < len; i++) {
            idsb.append("?").append(",");
        }

        // Drops the trailing comma; len is at least 1 here, so the builder is never empty.
        idsb.deleteCharAt(idsb.length() - 1);
        sql.append(idsb.toString());

        if (len > 1) {
            sql.append(")");
        }

        boolean result = false;
        try {
            db = getWritableDatabase();
            Log.d(TAG, "exec delete:\n" + sql.toString());
            // Each array element binds to one placeholder in order, so the count of question marks
            // always equals len.
            db.execSQL(sql.toString(), idobjList);
            result = true;
        } catch (SQLException e) {
            throw new DbException("#0203");
        } finally {
            // 出错时返回false
            db.close();
            return result;
        }

    }

    @Override
    public boolean deleteAll() {
        String sql = "DELETE FROM " + strTableName;
        // Resets the AUTOINCREMENT counter so numbering restarts from 1. sqlite_sequence exists
        // only after some table uses AUTOINCREMENT; without it this statement fails, and the
        // delete above is rolled back too.
        String sql_reset_index = "UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='"
                + strTableName + "'";
        boolean result = false;
        try {
            db = getWritableDatabase();
            // The transaction makes the delete and the counter reset take effect together or not
            // at all.
            db.beginTransaction();
            Log.d(TAG, "exec delete:\n" + sql);
            db.execSQL(sql);
            db.execSQL(sql_reset_index);
            db.setTransactionSuccessful();
            result = true;
        } catch (SQLException e) {
            throw new DbException("#0301");
        } finally {
            // 出错时返回false
            db.endTransaction();
            db.close();
            return result;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public T find(Serializable id) throws DbException {
        Field pkfield = ORMUtil.getPKField(fields);

        if (pkfield == null) {
            throw new DbException("#0501");
        }

        String pkname = ORMUtil.getColumnName(pkfield); // 主键列名
        try {
            db = getWritableDatabase();
            String sql = "SELECT * FROM " + strTableName + " WHERE " + pkname
                    + "=?";
            Log.d(TAG, "exec findById:\n" + sql);
            // The id is bound as text, and a null id fails here and surfaces as #0502.
            Cursor cursor = db.rawQuery(sql, new String[]{id.toString()});
            List<T> list = TableMap2Entity(entityClass, cursor);

            if (list == null || list.size() <= 0) {
                return null;
            } else {
                // If several rows match, only the first read is returned.
                return list.get(0);
            }
        } catch (Exception e) {
            throw new DbException("#0502");
        } finally {
            db.close();
        }
    }

    @Override
    public List<T> findAll() throws DbException {

        try {
            db = getWritableDatabase();
            String sql = "SELECT * FROM " + strTableName;
            Log.d(TAG, "exec findAll:\n" + sql);
            // An empty table yields an empty list.
            Cursor cursor = db.rawQuery(sql, new String[]{});
            return TableMap2Entity(entityClass, cursor);
        } catch (Exception e) {
            throw new DbException("#0701");
        } finally {
            db.close();
        }
    }

    @Override
    public List<T> findByPropety(Map<String, SelectArgsEntity> map)
            throws DbException {
        // map不能为空
        if (map == null || map.size() <= 0) {
            throw new DbException("#0601");
        }
        db = getWritableDatabase();
        StringBuilder builder = new StringBuilder(
                "SELECT * FROM " + strTableName + " WHERE 1=1 ");
        List<String> args = new ArrayList<String>();
        Iterator<String> iterator = map.keySet().iterator();
        for (; iterator.hasNext(); ) {
            String strKey = iterator.next();

            SelectArgsEntity selectArgs = map.get(strKey);
            // Only a lone key with a blank condition gets AND inserted; otherwise each entry's
            // condition text, e.g. AND or OR, is used as given, in the map's iteration order.
            if (map.keySet().size() == 1
                    && (selectArgs.getCondition().trim()).equals("")) {
                builder.append(" AND ");
            } else {
                builder.append(" " + selectArgs.getCondition() + " ");
            }

            // Keys go into the SQL text as column names and only values are bound, always compared
            // with equality.
            builder.append(strKey + "=");

            // A null value throws NullPointerException here, before any query runs.
            Log.d(TAG, selectArgs.getValue().getClass().toString());
            // 查询值均以参数绑定
            Object value = selectArgs.getValue();
            builder.append("?");
            if (value instanceof Boolean) {
                // Booleans bind as "1" or "0", matching how putValue stores them.
                args.add(((Boolean) value) ? "1" : "0");
            } else {
                // Any other value binds as its toString text, e.g. 5 becomes "5".
                args.add(value.toString());
            }
        }

        Log.d(TAG, "exec findByPropety:\n" + builder.toString());

        try {
            // The arguments keep the order the placeholders were appended in.
            Cursor cursor = db.rawQuery(builder.toString(), args.toArray(new String[0]));
            return TableMap2Entity(entityClass, cursor);
        } finally {
            db.close();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public T findLast() throws DbException {
        Field pkfield = ORMUtil.getPKField(fields);

        if (pkfield == null) {
            throw new DbException("#0501");
        }

        String pkname = ORMUtil.getColumnName(pkfield); // 主键列名
        try {
            db = getWritableDatabase();
            // Returns the row with the highest key, e.g. keys 1, 2 and 5 give the row with 5,
            // which is the newest only when keys grow with each insert.
            String sql = "SELECT * FROM " + strTableName + " ORDER BY " + pkname
                    + " desc LIMIT 1";
            Log.d(TAG, "exec findById:\n" + sql);
            Cursor cursor = db.rawQuery(sql, new String[]{});
            List<T> list = TableMap2Entity(entityClass, cursor);

            if (list == null || list.size() <= 0) {
                return null;
            } else {
                return list.get(0);
            }
        } catch (Exception e) {
            throw new DbException("#0502");
        } finally {
            db.close();
        }
    }

    @Override
    public long getCount() {
        db = getWritableDatabase();
        String sql = "SELECT COUNT(*) FROM " + strTableName;
        Log.d(TAG, "exec getCount:\n" + sql);
        try {
            // COUNT(*) always returns exactly one row, so an empty table gives 0 rather than an
            // empty cursor.
            Cursor cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();

            long count = cursor.getLong(0);
            cursor.close();
            return count;
        } finally {
            db.close();
        }
    }

    protected boolean isTableExist(String tableName) {
        // Stays false when the query fails, returns no row or counts zero.
        boolean result = false;
        try {
            db = getWritableDatabase();
            String sql = "SELECT "
                    + "COUNT(*) "
                    + " FROM Sqlite_master WHERE TYPE ='table' AND NAME =? ";
            // The name is trimmed and bound, then matched against sqlite_master entries of type
            // table.
            Cursor cursor = db.rawQuery(sql, new String[]{tableName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            cursor.close();
        } catch (Exception e) {

        } finally {
            db.close();
            return result;
        }
    }

    /**
     * 以非受检方式重新抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        // Generic erasure turns the cast into a no-op, so the original exception is thrown
        // unchanged with no throws clause needed; the RuntimeException return type lets callers
        // write throw rethrow(e).
        throw (E) thrown;
    }

}
