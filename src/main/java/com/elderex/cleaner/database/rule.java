package com.elderex.cleaner.database;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * LitePal entity for one rule: a path with its kind and marks. Rules come from the cloud
 * (JunkRulesCallback type 1, ImportantRulesCallback type 0) or from the user's own marks
 * (FileOperator, author "mine"). Serializable so a list of rules can be put in an Intent.
 * The text fields default to "" so that SQL such as "mark&lt;&gt;'重要文件'" also matches rows
 * without a mark; a title of "NULL" means no title was given (CustomRuleScanTask).
 */
public class rule extends LitePalSupport implements Serializable {
    public int id;
    public String path = "";        //路径
    /**
     * The text "NULL", not null. hasDes treats it like an empty title.
     */
    public String title = "NULL";   //描述
    public String author = "";      //作者
    public String application = ""; //所属应用包名
    /**
     * -1 is neither of the two kinds, so a new rule is in neither group until it is set.
     */
    public int type = -1;           //类型 0重要文件 1垃圾文件
    public String mark = "";        //标记
    public String mark_diy = "";    //自定义标记

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** True when the rule has a description of its own. */
    public boolean hasDes() {
        // Null, empty and the text "NULL" all count as having no description.
        return title != null && !title.isEmpty() && !title.equals("NULL");
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    /** The package of the app the rule belongs to (the same value as getApplication). */
    public String getPackageName() {
        return application;
    }

    public boolean hasPackageName() {
        // Same rule as hasDes: null, empty and "NULL" all mean no package.
        return application != null && !application.isEmpty() && !application.equals("NULL");
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMark_diy() {
        return mark_diy;
    }

    public void setMark_diy(String mark_diy) {
        this.mark_diy = mark_diy;
    }
}
