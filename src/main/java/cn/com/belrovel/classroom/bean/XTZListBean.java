/*
 * Holds one entry with its ids, title and order as strings, plus counts of correct and total
 * answers. Only title and the two counts have setters, so the counts can be refreshed in place
 * while the identifiers stay as loaded.
 */
package cn.com.belrovel.classroom.bean;

import java.io.Serializable;

/**
 * 习题组中的习题
 */
public class XTZListBean implements Serializable {
    private String resid;
    private String kcid;
    private String title;
    private String order;
    /**
     * Paired with total_answers for correct-out-of-total tallies; nothing in this class ties the
     * two values together.
     */
    private int correct_answers;
    private int total_answers;

    public String getResid() {
        return resid;
    }

    public String getKcid() {
        return kcid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrder() {
        return order;
    }

    public int getCorrect_answers() {
        return correct_answers;
    }

    public void setCorrect_answers(int correct_answers) {
        this.correct_answers = correct_answers;
    }

    public int getTotal_answers() {
        return total_answers;
    }

    public void setTotal_answers(int total_answers) {
        this.total_answers = total_answers;
    }
}
