/*
 * Holds a single time string with a getter and a setter; no parsing is done here.
 */
package cn.com.belrovel.classroom.bean;

import java.io.Serializable;

/**
 * 答题计时信息
 */
public class DtInfoBean implements Serializable {
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
