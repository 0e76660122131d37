/*
 * Maps a Container subclass onto a table with plain SQL through the Spring bean jdbcTemplate. The
 * table name and the columns are derived by reflection in the constructor. The four identity
 * columns held in Container are read and written alongside the subclass's public fields. Writes
 * use optimistic locking: update and delete match objectid and version, and a count other than one
 * row raises an application exception.
 */
package com.dravodor.base.persistency;

import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.persistency.criterion.Criterion;
import com.dravodor.base.persistency.criterion.Order;
import com.dravodor.serverbase.mapper.ExceptionMapper;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

/**
 * The dao of every table: the container's public fields are its columns, the table is named after
 * the container ("PaymentsessionContainer" gives PAYMENTSESSION_T).
 */
public class JdbcDao<C extends Container> implements IDao<C>
{
    private final Class<C> mType;
    private final String mTable;
    private final List<Field> mFields = new ArrayList<>();

    public JdbcDao(Class<C> type)
    {
        mType = type;
        // Strips only a trailing "Container" and adds "_T"; FixedassetContainer gives
        // FIXEDASSET_T.
        mTable = type.getSimpleName().replaceFirst("Container$", "").toUpperCase() + "_T";
        // getFields yields public fields only, so Container's private identity fields are not
        // columns here. Columns are bound by name, so the order of the fields does not matter.
        for (Field field : type.getFields())
        {
            if (!Modifier.isStatic(field.getModifiers()))
                mFields.add(field);
        }
    }

    protected JdbcTemplate getJdbcTemplate()
    {
        return UtilitiesManager.getBean("jdbcTemplate", JdbcTemplate.class);
    }

    public C[] getRows(Order[] order, Criterion criterion)
    {
        List<Object> params = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(mTable);
        // toSql appends its bind values to params in placeholder order. A null criterion reads the
        // whole table.
        if (criterion != null)
            sql.append(" WHERE ").append(criterion.toSql(params));
        if (order != null && order.length > 0)
        {
            sql.append(" ORDER BY ");
            for (int i = 0; i < order.length; i++)
                sql.append(i > 0 ? ", " : "").append(order[i].toSql());
        }
        List<C> rows = getJdbcTemplate().query(sql.toString(), rowMapper(), params.toArray());
        // The array is created with the real element type so callers get a C[]; no rows give an
        // empty array.
        @SuppressWarnings("unchecked")
        C[] result = (C[]) Array.newInstance(mType, rows.size());
        return rows.toArray(result);
    }

    public C getRowByObjectID(String objectid)
    {
        List<C> rows = getJdbcTemplate().query("SELECT * FROM " + mTable + " WHERE OBJECTID = ?", rowMapper(), objectid);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long getRowCount(Criterion criterion)
    {
        List<Object> params = new ArrayList<>();
        String where = criterion == null ? "" : " WHERE " + criterion.toSql(params);
        Long count = getJdbcTemplate().queryForObject("SELECT COUNT(*) FROM " + mTable + where, Long.class, params.toArray());
        // COUNT(*) yields a value, and a null is still treated as 0.
        return count == null ? 0 : count;
    }

    public C getInitializedInstance()
    {
        try
        {
            // The container class needs a no-argument constructor; a failure surfaces as an
            // application exception.
            return mType.getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw ExceptionMapper.makeApplicationException(e);
        }
    }

    public C insert(String user, C container)
    {
        // A kept objectid is stored as given; otherwise a random UUID without dashes, 32 hex
        // characters, is used.
        if (container.getObjectid() == null)
            container.setObjectid(UUID.randomUUID().toString().replace("-", ""));
        container.setVersion(0);
        container.setObjectTS(new Timestamp(System.currentTimeMillis()));
        container.setLastUserid(user);
        StringBuilder columns = new StringBuilder("OBJECTID, VERSION, OBJECTTS, LASTUSERID");
        StringBuilder marks = new StringBuilder("?, ?, ?, ?");
        // The four identity values line up with the first four columns named above.
        List<Object> params = identity(container);
        for (Field field : mFields)
        {
            columns.append(", ").append(field.getName().toUpperCase());
            marks.append(", ?");
            params.add(toColumn(read(field, container)));
        }
        getJdbcTemplate().update("INSERT INTO " + mTable + " (" + columns + ") VALUES (" + marks + ")", params.toArray());
        return container;
    }

    public C update(String user, C container)
    {
        // Optimistic lock. A container read at version 3 writes VERSION = 4 WHERE VERSION = 3, so
        // if another writer already moved the row to 4, no row matches.
        int oldVersion = container.getVersion();
        container.setVersion(oldVersion + 1);
        container.setObjectTS(new Timestamp(System.currentTimeMillis()));
        container.setLastUserid(user);
        StringBuilder sql = new StringBuilder("UPDATE ").append(mTable).append(" SET VERSION = ?, OBJECTTS = ?, LASTUSERID = ?");
        List<Object> params = identity(container);
        // Dropping objectid leaves version, timestamp and user in the SET order; objectid and the
        // old version are added last for the WHERE.
        params.remove(0);
        for (Field field : mFields)
        {
            sql.append(", ").append(field.getName().toUpperCase()).append(" = ?");
            params.add(toColumn(read(field, container)));
        }
        sql.append(" WHERE OBJECTID = ? AND VERSION = ?");
        params.add(container.getObjectid());
        params.add(oldVersion);
        if (getJdbcTemplate().update(sql.toString(), params.toArray()) != 1)
        {
            // The version goes back to the value read, so the container again matches its stored
            // row.
            container.setVersion(oldVersion);
            throw ExceptionMapper.makeApplicationException("row changed or deleted meanwhile: " + mTable + " " + container.getObjectid());
        }
        return container;
    }

    public void delete(String user, String objectid, int version)
    {
        if (getJdbcTemplate().update("DELETE FROM " + mTable + " WHERE OBJECTID = ? AND VERSION = ?", objectid, version) != 1)
            throw ExceptionMapper.makeApplicationException("row changed or deleted meanwhile: " + mTable + " " + objectid);
    }

    private List<Object> identity(C container)
    {
        List<Object> params = new ArrayList<>();
        params.add(container.getObjectid());
        params.add(container.getVersion());
        params.add(container.getObjectTS());
        params.add(container.getLastUserid());
        return params;
    }

    private RowMapper<C> rowMapper()
    {
        return (ResultSet rs, int rowNum) -> {
            C container = getInitializedInstance();
            container.setObjectid(rs.getString("OBJECTID"));
            container.setVersion(rs.getInt("VERSION"));
            Timestamp ts = rs.getTimestamp("OBJECTTS");
            // The Timestamp is turned into a plain Date so containers hold java.util.Date values.
            container.setObjectTS(ts == null ? null : new Date(ts.getTime()));
            container.setLastUserid(rs.getString("LASTUSERID"));
            for (Field field : mFields)
            {
                try
                {
                    Object value = fromColumn(field.getType(), rs, field.getName().toUpperCase());
                    // A null value, such as one from getObject, is never set on a primitive field,
                    // since reflection rejects that; the field keeps its default.
                    if (value != null || !field.getType().isPrimitive())
                        field.set(container, value);
                }
                catch (IllegalAccessException e)
                {
                    // RowMapper may only throw SQLException, which JdbcTemplate turns into a
                    // Spring data access exception.
                    throw new SQLException(e);
                }
            }
            return container;
        };
    }

    private static Object read(Field field, Object container)
    {
        try
        {
            return field.get(container);
        }
        catch (IllegalAccessException e)
        {
            throw ExceptionMapper.makeApplicationException(e);
        }
    }

    private static Object toColumn(Object value)
    {
        // A plain Date is bound as a Timestamp so the time of day is kept; a Timestamp passes as
        // it is.
        if (value instanceof Date && !(value instanceof Timestamp))
            return new Timestamp(((Date) value).getTime());
        return value;
    }

    private static Object fromColumn(Class<?> type, ResultSet rs, String column) throws SQLException
    {
        Object value;
        // These getters return 0 or false for SQL NULL, and wasNull at the end sorts that out.
        if (type == int.class || type == Integer.class)
            value = rs.getInt(column);
        else if (type == long.class || type == Long.class)
            value = rs.getLong(column);
        else if (type == boolean.class || type == Boolean.class)
            value = rs.getBoolean(column);
        else if (type == double.class || type == Double.class)
            value = rs.getDouble(column);
        else if (type == BigDecimal.class)
            return rs.getBigDecimal(column);
        else if (Date.class.isAssignableFrom(type))
        {
            Timestamp ts = rs.getTimestamp(column);
            return ts == null ? null : new Date(ts.getTime());
        }
        else
            return rs.getObject(column, type);
        // An Integer column holding NULL reads 0, wasNull is true and the type is boxed, so null
        // is returned. For an int field the 0 stays.
        return rs.wasNull() && !type.isPrimitive() ? null : value;
    }
}
