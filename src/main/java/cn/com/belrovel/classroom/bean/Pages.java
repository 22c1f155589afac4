/*
 * Data holder with four string fields, of which only title has a setter; tx, zyqf and filetype
 * have getters only in this class.
 */
package cn.com.belrovel.classroom.bean;

import java.io.Serializable;

/**
 * 当前打开的页面
 */
public class Pages implements Serializable {
    private String tx;
    private String title;
    private String zyqf;
    private String filetype;

    public String getTx() {
        return tx;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getZyqf() {
        return zyqf;
    }

    public String getFiletype() {
        return filetype;
    }
}
