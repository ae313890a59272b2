package com.zendatia.app.home.bean;

/**
 * One timed activity page: while begintime < now < endtime, status is 1 and show is 0, the page at
 * url is opened once and show is set to 1.
 */
public class ActivityTurnControlItem {

    private long begintime;
    private long endtime;
    private String url;
    private int status;
    private int show;

    public ActivityTurnControlItem() {
    }

    public ActivityTurnControlItem(long begintime, long endtime, String url, int status, int show) {
        this.begintime = begintime;
        this.endtime = endtime;
        this.url = url;
        this.status = status;
        this.show = show;
    }

    public long getBegintime() {
        return begintime;
    }

    public long getEndtime() {
        return endtime;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    @Override
    public String toString() {
        return "ActivityTurnControlItem{" +
                "begintime=" + begintime +
                ", endtime=" + endtime +
                ", url='" + url + '\'' +
                ", status=" + status +
                ", show=" + show +
                '}';
    }
}
