/*
 * Holds a title, an answer string and an is_true string; only title has a setter, and is_true is
 * kept as a string, not a boolean.
 */
package cn.com.belrovel.classroom.bean;

import java.io.Serializable;

/**
 * 某学生在习题组中的答题情况
 */
public class RtStAnswers implements Serializable {
    private String title;
    private String sxda;
    private String is_true;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSxda() {
        return sxda;
    }

    public String getIs_true() {
        return is_true;
    }
}
