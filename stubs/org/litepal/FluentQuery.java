/*
 * Stand-in for LitePal's FluentQuery (LitePal is not served by any registry here): a query built by
 * LitePal.where, run by find against the entity's SQLite table.
 */
package org.litepal;

import java.util.List;

import org.litepal.crud.DataHandler;

public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** The entities of the given class whose rows match the conditions. */
    public <T> List<T> find(Class<T> modelClass) {
        return DataHandler.query(modelClass, conditions);
    }
}
