package cn.com.belrovel.classroom.bean;

import java.io.Serializable;

/**
 * 习题组实时答题中每个学生的情况
 */
public class XtzRelaTimeBean implements Serializable {
    private String xsid;
    private String name;
    private int answered;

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
}
