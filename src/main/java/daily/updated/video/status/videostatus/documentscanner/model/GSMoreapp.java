package daily.updated.video.status.videostatus.documentscanner.model;

import java.io.Serializable;

/**
 * One entry of the more-apps list: its link, the title shown for it and its icon address.
 */
public class GSMoreapp implements Serializable {
    private String url = "";
    private String imgurl = "";
    private String icon = "";

    public GSMoreapp(String url, String imgurl, String icon) {
        this.url = url;
        this.imgurl = imgurl;
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getIcon() {
        return icon;
    }
}
