/*
 * LitePal-persisted record for one app: its package name, its display name and a folder string.
 * appFilesBottomDialog splits that string on '|' into entries, each with a title and a path
 * wrapped in <title> and <path> tags.
 */
package com.elderex.cleaner.database;

import org.litepal.crud.LitePalSupport;

public class appFile extends LitePalSupport {
    public int id;
    public String packetName = ""; //包名
    public String name = ""; //app名
    public String folder = ""; //文件夹

    public String getFolder() {
        return folder;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPacketName() {
        return packetName;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPacketName(String packetName) {
        this.packetName = packetName;
    }
}
