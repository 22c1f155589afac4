/*
 * Read-only holder for one student's answer record; RealTimeAdapter reads only name and answered,
 * and treats an answered value of 1 as submitted.
 */
package cn.com.belrovel.classroom.bean;

import java.io.Serializable;

/**
 * 学生答题信息（实时、问答题）
 */
public class DtInfo implements Serializable {
    private String xsid;
    private String name;
    private int answered;
    private String sxda;
    private String is_true;
    private int is_text;

    public String getXsid() {
        return xsid;
    }

    public String getName() {
        return name;
    }

    public int getAnswered() {
        return answered;
    }

    public String getSxda() {
        return sxda;
    }

    public String getIs_true() {
        return is_true;
    }

    public int getIs_text() {
        return is_text;
    }
}
