/*
 * Immutable event carrying one int status fixed at construction.
 */
package cn.com.belrovel.classroom.bean;

/**
 * 总线事件：status 区分事件种类。
 */
public class EventBean {
    private int status;

    public EventBean(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
