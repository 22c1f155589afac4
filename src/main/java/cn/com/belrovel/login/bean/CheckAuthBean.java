/*
 * Read-only holder filled from the data node of a successful reply in NewLoginDao. It has getters
 * only, no setters.
 */
package cn.com.belrovel.login.bean;

/**
 * 教师认证信息：学校、手机号、身份类型、教师证状态（0 未提交，1 审核中，2 已通过，-1 未通过）、是否开通
 */
public class CheckAuthBean {
    private String schoolid;
    private String telephone;
    private String type;
    /**
     * This is read as a number. A missing key leaves the int at 0, which the class comment maps to
     * "not submitted".
     */
    private int certificate;
    private int open;

    public String getSchoolid() {
        return schoolid;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getType() {
        return type;
    }

    public int getCertificate() {
        return certificate;
    }

    public int getOpen() {
        return open;
    }
}
