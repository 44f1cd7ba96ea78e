/*
 * Stand-in for LitePal's LitePalSupport (LitePal is not served by any registry here): the base of
 * the app's database entities, which saves and updates an entity's row in its SQLite table.
 */
package org.litepal.crud;

import android.content.ContentValues;

public class LitePalSupport {

    /** The entity's row id; 0 until it is saved or read from the table. */
    long baseObjId;

    /** Writes the entity as a new row, or over its own row once it has been saved; false on failure. */
    public boolean save() {
        try {
            ContentValues values = DataHandler.values(this);
            if (baseObjId > 0 && DataHandler.database(getClass()).update(DataHandler.table(getClass()), values,
                    "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            long id = DataHandler.database(getClass()).insert(DataHandler.table(getClass()), null, values);
            if (id == -1) {
                return false;
            }
            DataHandler.setId(this, id);
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    /** Deletes the entity's own row; returns the number of rows deleted (0 when it was never saved). */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int deleted = DataHandler.database(getClass()).delete(DataHandler.table(getClass()), "id = ?",
                new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return deleted;
    }

    /** Writes the entity's fields over the row with the given id; returns the number of rows changed. */
    public int update(long id) {
        try {
            // Every column is written, where LitePal's update leaves out fields at their type's
            // default value unless setToDefault names them.
            return DataHandler.database(getClass()).update(DataHandler.table(getClass()), DataHandler.values(this),
                    "id = ?", new String[]{String.valueOf(id)});
        } catch (IllegalAccessException e) {
            return 0;
        }
    }
}
