/*
 * Keeps classroom state that several screens share in memory, and starts the Arad library when the
 * process starts. Screens cast getApplication() to this class and read or write each value through
 * a getter and setter pair. Nothing here is saved, so every value resets to its default when the
 * process restarts.
 */
package cn.com.belrovel;

import android.app.Application;

import com.jeremy.arad.Arad;

/**
 * 应用入口：启动 Arad，并保存课堂过程中各界面共用的状态。
 */
public class GridinfoApplication extends Application {
    public boolean isTY;
    /**
     * Starts as an empty string, and setIp turns null into an empty string, so getIp never returns
     * null; before an address is set, callers get an empty address.
     */
    private String ip = "";
    private String con_date;
    /**
     * Defaults to true, unlike the other flags, which start false.
     */
    private boolean tchFrag = true;
    private boolean setXTZ;
    private int XTZnum;
    private int tjNum;

    @Override
    public void onCreate() {
        super.onCreate();
        // Arad is set up here, before any activity is created, so that activities can use
        // Arad.preferences and Arad.bus.
        Arad.init(this);
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip == null ? "" : ip;
    }

    public String getCon_date() {
        return con_date;
    }

    public void setCon_date(String con_date) {
        this.con_date = con_date;
    }

    public boolean isTchFrag() {
        return tchFrag;
    }

    public void setTchFrag(boolean tchFrag) {
        this.tchFrag = tchFrag;
    }

    public boolean isSetXTZ() {
        return setXTZ;
    }

    public void setSetXTZ(boolean setXTZ) {
        this.setXTZ = setXTZ;
    }

    public int getXTZnum() {
        return XTZnum;
    }

    public void setXTZnum(int XTZnum) {
        this.XTZnum = XTZnum;
    }

    public int getTjNum() {
        return tjNum;
    }

    public void setTjNum(int tjNum) {
        this.tjNum = tjNum;
    }
}
