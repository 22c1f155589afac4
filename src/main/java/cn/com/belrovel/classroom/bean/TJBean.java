package cn.com.belrovel.classroom.bean;

import java.io.Serializable;

/**
 * 答题统计中每个学生的答案
 */
public class TJBean implements Serializable {
    private String name;
    private String answered;
    private String sxda;
    private String is_true;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAnswered() {
        return answered;
    }

    public void setAnswered(String answered) {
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
}
