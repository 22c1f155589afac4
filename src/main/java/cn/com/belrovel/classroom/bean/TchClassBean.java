/*
 * Serializable holder for a class entry's identifiers and display names, all stored as strings.
 * id, lx, commit, jiename, date, xkname and bjid have only getters. title and the five name fields
 * bbname, sxcname, ksname, dyname and njname also have setters, so code elsewhere can rewrite
 * displayed names without touching identifiers.
 */
package cn.com.belrovel.classroom.bean;

import java.io.Serializable;

/**
 * 课程
 */
public class TchClassBean implements Serializable {
    private String id;
    private String title;
    private String lx;
    private String commit;
    private String jiename;
    /**
     * A plain string; no date parsing or validation happens in this class.
     */
    private String date;
    private String xkname;
    private String bbname;
    private String sxcname;
    private String ksname;
    private String dyname;
    private String njname;
    private String bjid;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLx() {
        return lx;
    }

    public String getCommit() {
        return commit;
    }

    public String getJiename() {
        return jiename;
    }

    public String getDate() {
        return date;
    }

    public String getXkname() {
        return xkname;
    }

    public String getBbname() {
        return bbname;
    }

    public void setBbname(String bbname) {
        this.bbname = bbname;
    }

    public String getSxcname() {
        return sxcname;
    }

    public void setSxcname(String sxcname) {
        this.sxcname = sxcname;
    }

    public String getKsname() {
        return ksname;
    }

    public void setKsname(String ksname) {
        this.ksname = ksname;
    }

    public String getDyname() {
        return dyname;
    }

    public void setDyname(String dyname) {
        this.dyname = dyname;
    }

    public String getNjname() {
        return njname;
    }

    public void setNjname(String njname) {
        this.njname = njname;
    }

    public String getBjid() {
        return bjid;
    }
}
