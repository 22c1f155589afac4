/*
 * Read-only holder of two strings and an int count; none of its fields has a setter.
 */
package cn.com.belrovel.classroom.bean;

import java.io.Serializable;

/**
 * 填空题每个空的答案及答对人数
 */
public class TktOptionsBean implements Serializable {
    private String xh;
    private String da;
    private int count;

    public String getXh() {
        return xh;
    }

    public String getDa() {
        return da;
    }

    public int getCount() {
        return count;
    }
}
