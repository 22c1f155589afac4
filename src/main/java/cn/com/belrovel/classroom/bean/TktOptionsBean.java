package cn.com.belrovel.classroom.bean;

import java.io.Serializable;

/**
 * 填空题每个空的答案及答对人数
 */
public class TktOptionsBean implements Serializable {
    private String xh;
    private String da;
    private int count;

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getDa() {
        return da;
    }

    public void setDa(String da) {
        this.da = da;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
