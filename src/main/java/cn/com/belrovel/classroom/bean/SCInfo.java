/*
 * Data for one lesson item, plus three UI flags that LessonListAdapter reads and writes.
 */
package cn.com.belrovel.classroom.bean;

import java.io.Serializable;

/**
 * 课程内容
 */
public class SCInfo implements Serializable {
    private String id;
    private String kcid;
    private String order;
    private String title;
    private String type;
    private String sksylx;
    /**
     * LessonListAdapter treats the value "2" as marking an exercise.
     */
    private String zyqf;
    /**
     * Compared with "wendt" and "tkt" to pick a row's kind label.
     */
    private String tx;
    private String filetype;
    private String is_auto;
    /**
     * Shown with total_answers as the tally 答对correct/total人 for exercises while the panel is
     * open.
     */
    private int correct_answers;
    private int total_answers;
    /**
     * Whether this row may show a checkbox while the panel is open.
     */
    private boolean showBox;
    /**
     * Checkbox state, written by the adapter when the user clicks the box.
     */
    private boolean check;
    /**
     * LessonListAdapter reads this only on the list's first item, as the panel-open flag for every
     * row.
     */
    private boolean show;

    public String getId() {
        return id;
    }

    public String getKcid() {
        return kcid;
    }

    public String getOrder() {
        return order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public String getSksylx() {
        return sksylx;
    }

    public String getZyqf() {
        return zyqf;
    }

    public String getTx() {
        return tx;
    }

    public String getFiletype() {
        return filetype;
    }

    public String getIs_auto() {
        return is_auto;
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

    public boolean isShowBox() {
        return showBox;
    }

    public void setShowBox(boolean showBox) {
        this.showBox = showBox;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
