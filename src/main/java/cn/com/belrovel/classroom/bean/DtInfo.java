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

    public void setXsid(String xsid) {
        this.xsid = xsid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAnswered() {
        return answered;
    }

    public void setAnswered(int answered) {
        this.answered = answered;
    }

    public String getSxda() {
        return sxda;
    }

    public void setSxda(String sxda) {
        this.sxda = sxda;
    }

    public String getIs_true() {
        return is_true;
    }

    public void setIs_true(String is_true) {
        this.is_true = is_true;
    }

    public int getIs_text() {
        return is_text;
    }

    public void setIs_text(int is_text) {
        this.is_text = is_text;
    }
}
