/*
 * Holds one video entry as strings; the Database class writes these fields into its bookmark and
 * download rows and reads them back. Every field starts as an empty string, so an unset value
 * reads as "" rather than null. Implementing Serializable lets an instance be written through Java
 * serialization.
 */
package daily.updated.video.status.videostatus.documentscanner.model;

import java.io.Serializable;

public class ModelVideoList implements Serializable {
    private String datetime = "";
    private String downloads = "";
    private String id = "";
    private String imgurl = "";
    private String  name = "";
    private String  share = "";
    /**
     * The Database class writes "0" here for bookmark rows and "1" for download rows, and copies
     * the stored value back when reading.
     */
    private String  status = "";
    private String tag = "";
    /**
     * These three user fields have no columns in the Database tables, so entries read back from
     * there keep them as "".
     */
    private String user_id = "";
    private String user_imgurl = "";
    private String user_name = "";
    private String videourl = "";
    private String  view = "";


    public String getDatetime() {
        return datetime;
    }

    public String getDownloads() {
        return downloads;
    }

    public String getId() {
        return id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getName() {
        return name;
    }

    public String getShare() {
        return share;
    }

    public String getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_imgurl() {
        return user_imgurl;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getVideourl() {
        return videourl;
    }

    public String getView() {
        return view;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_imgurl(String user_imgurl) {
        this.user_imgurl = user_imgurl;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public void setView(String view) {
        this.view = view;
    }

    /**
     * Prints every field except the three user fields, which are left out.
     */
    @Override
    public String toString() {
        return "ModelVideoList{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", videourl='" + videourl + '\'' +
                ", tag='" + tag + '\'' +
                ", downloads='" + downloads + '\'' +
                ", view='" + view + '\'' +
                ", share='" + share + '\'' +
                ", status='" + status + '\'' +
                ", datetime='" + datetime + '\'' +
                '}';
    }
}
