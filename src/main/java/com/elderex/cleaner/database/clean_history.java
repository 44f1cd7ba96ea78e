/*
 * LitePal-persisted record of one clean run: an auto flag, a size and a time, with plain getters
 * and setters. It is Serializable, so a record can be put into an Intent or Bundle.
 */
package com.elderex.cleaner.database;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class clean_history extends LitePalSupport implements Serializable {
    public int id;
    public int isAuto = -1;
    public long size;
    public long time;

    public int getId() {
        return id;
    }

    public int getIsAuto() {
        return isAuto;
    }

    public long getSize() {
        return size;
    }

    public long getTime() {
        return time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsAuto(int isAuto) {
        this.isAuto = isAuto;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
