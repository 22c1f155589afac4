/*
 * Read-only id, name and int answered state for one student, with the same shape as those fields
 * in DtInfo.
 */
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

    public String getName() {
        return name;
    }

    public int getAnswered() {
        return answered;
    }
}
