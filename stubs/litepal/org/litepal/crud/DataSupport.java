/*
 * Stand-in for LitePal's DataSupport (LitePal is served by no registry here), with the one member the
 * app calls. A model's rows live in the table named after its class, in the database litepal.db,
 * with an id column and a column per field; the table is made when it is missing.
 */
package org.litepal.crud;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DataSupport {

    /** The first saved row of the class's table, or null when it has none. */
    public static <T> T findFirst(Class<T> modelClass) {
        List<Field> fields = new ArrayList<>();
        StringBuilder columns = new StringBuilder("id integer primary key autoincrement");
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
                columns.append(", ").append(field.getName().toLowerCase(Locale.ROOT))
                        .append(field.getType() == String.class ? " text" : " numeric");
            }
        }
        String table = modelClass.getSimpleName().toLowerCase(Locale.ROOT);
        // The name litepal.db is fixed here, while LitePal reads it from litepal.xml.
        SQLiteDatabase db = LitePalApplication.getContext().openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("create table if not exists " + table + " (" + columns + ")");
            try (Cursor row = db.query(table, null, null, null, null, null, "id", "1")) {
                if (!row.moveToFirst()) {
                    return null;
                }
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int i = row.getColumnIndexOrThrow(field.getName().toLowerCase(Locale.ROOT));
                    Class<?> type = field.getType();
                    // Fields of any type but these five get null here, while LitePal also maps
                    // float, short, char, Date and others.
                    field.set(model, type == String.class ? row.getString(i) : type == int.class ? row.getInt(i)
                            : type == long.class ? row.getLong(i) : type == double.class ? row.getDouble(i)
                            : type == boolean.class ? (Object) (row.getInt(i) != 0) : null);
                }
                return model;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            db.close();
        }
    }
}
