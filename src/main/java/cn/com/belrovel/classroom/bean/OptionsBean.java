/*
 * One answer option: its label, its optional content and a count.
 */
package cn.com.belrovel.classroom.bean;

import java.io.Serializable;

/**
 * 选择题选项及选择人数
 */
public class OptionsBean implements Serializable {
    /**
     * Matched by substring against answer strings in Tch_Answer_Adapter's judge and answerText.
     */
    private String option;
    private String content;
    /**
     * Has no setter; AnswerRecordFragment uses it as the numerator of the bar length.
     */
    private int count;

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCount() {
        return count;
    }
}
