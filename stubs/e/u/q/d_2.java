package e.u.q;

import androidx.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Adapter: the obfuscated name of androidx.room.util.TableInfo (final in Room, so wrapped): the static a = read,
 * nested a = Column, d_3 = Index; equals and toString are the real TableInfo's.
 */
public final class d_2 {
    public final TableInfo info;

    private d_2(TableInfo info) { this.info = info; }

    public d_2(String name, Map<String, a> columns, Set<?> foreignKeys, Set<d_3> indices) {
        Map<String, TableInfo.Column> realColumns = new HashMap<>();
        for (Map.Entry<String, a> column : columns.entrySet())
            realColumns.put(column.getKey(), column.getValue().column);
        Set<TableInfo.Index> realIndices = new HashSet<>();
        for (d_3 index : indices)
            realIndices.add(index.index);
        // The foreignKeys argument is ignored: the wrapped TableInfo always gets an empty
        // foreign-key set, where Room's TableInfo keeps the set it is given and compares it in
        // equals.
        this.info = new TableInfo(name, realColumns, new HashSet<TableInfo.ForeignKey>(), realIndices);
    }

    public static d_2 a(e.v.a.b database, String tableName) {
        return new d_2(TableInfo.read(((e.v.a.f.a) database).b, tableName));
    }

    @Override
    public boolean equals(Object other) { return other instanceof d_2 && info.equals(((d_2) other).info); }

    @Override
    public int hashCode() { return info.hashCode(); }

    @Override
    public String toString() { return info.toString(); }

    /** TableInfo.Column */
    public static final class a {
        public final TableInfo.Column column;

        public a(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue, int createdFrom) {
            column = new TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, createdFrom);
        }
    }

    /** TableInfo.Index */
    public static final class d_3 {
        public final TableInfo.Index index;

        public d_3(String name, boolean unique, java.util.List<String> columns) { index = new TableInfo.Index(name, unique, columns); }
    }
}
