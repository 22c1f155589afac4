/*
 * One student's row in the answer statistics.
 */
package cn.com.belrovel.classroom.bean;

import java.io.Serializable;

/**
 * 答题统计中每个学生的答案
 */
public class TJBean implements Serializable {
    private String name;
    /**
     * Kept as a string; both answer fragments count a student as answered whenever it is not "0".
     */
    private String answered;
    /**
     * Tch_Answer_Adapter treats null here the same as an empty answer, that is, not answered.
     */
    private String sxda;
    private String is_true;

    public String getName() {
        return name;
    }

    public String getAnswered() {
        return answered;
    }

    public String getSxda() {
        return sxda;
    }

    public String getIs_true() {
        return is_true;
    }
}
