/*
 * Holds the text fields of one news item as plain strings, each with a getter and setter, and
 * AppNewsServer's video parser returns lists of it. The fields are public, so direct access and
 * the accessors read the same value, and nothing is checked or converted on the way in.
 */
package cn.veltelix.xmt.dbwnews.server;

public class AppNewsEntity {
    public String laiyuan;

    public String getLaiyuan() {
        return laiyuan;
    }

    public void setLaiyuan(String laiyuan) {
        this.laiyuan = laiyuan;
    }

    public String bianji;

    public String getBianji() {
        return bianji;
    }

    public void setBianji(String bianji) {
        this.bianji = bianji;
    }

    public String title;
    /**
     * Kept as text like every other field, so a caller that needs a number must parse it.
     */
    public String dissussCount;
    public String time;
    public String picUrl;
    public String videoUrl;
    public String cData;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDissussCount() {
        return dissussCount;
    }

    public void setDissussCount(String dissussCount) {
        this.dissussCount = dissussCount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * The accessor names keep the field's lowercase c, giving getcData and setcData.
     */
    public String getcData() {
        return cData;
    }

    public void setcData(String cData) {
        this.cData = cData;
    }
}
