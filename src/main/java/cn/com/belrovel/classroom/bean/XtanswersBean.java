/*
 * Carries two string flags and correct/total answer counts for one exercise; canadd2grp and both
 * counts have setters, but ingroup does not.
 */
package cn.com.belrovel.classroom.bean;

import java.io.Serializable;

/**
 * 课程中习题的组题状态及答题情况
 */
public class XtanswersBean implements Serializable {
    /**
     * The flags are strings, not booleans, so callers must compare their text values.
     */
    private String canadd2grp;
    private String ingroup;
    /**
     * Nothing in this class ties this value to total_answers.
     */
    private int correct_answers;
    private int total_answers;

    public String getCanadd2grp() {
        return canadd2grp;
    }

    public void setCanadd2grp(String canadd2grp) {
        this.canadd2grp = canadd2grp;
    }

    public String getIngroup() {
        return ingroup;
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
