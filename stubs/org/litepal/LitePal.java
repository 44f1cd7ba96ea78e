/*
 * Stand-in for LitePal's LitePal entry point (LitePal is not served by any registry here): queries
 * the app's entities, kept in SQLite by the org.litepal.crud stand-ins.
 */
package org.litepal;

import java.util.List;

import org.litepal.crud.DataHandler;

public class LitePal {

    /**
     * A query for the rows matching conditions: a where clause with ? placeholders (e.g.
     * "path=?"), then the values bound to them in order.
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /** Every entity of the given class, in id order. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return DataHandler.query(modelClass);
    }

    /** The entity of the given class with the given id, or null. */
    public static <T> T find(Class<T> modelClass, long id) {
        List<T> found = DataHandler.query(modelClass, "id = ?", String.valueOf(id));
        return found.isEmpty() ? null : found.get(0);
    }
}
