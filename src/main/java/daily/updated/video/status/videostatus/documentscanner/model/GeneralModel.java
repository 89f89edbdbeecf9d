/*
 * Data holder whose instances can nest other GeneralModel instances through operatorData, forming
 * a tree. Its string fields have no initial value and so start as null.
 */
package daily.updated.video.status.videostatus.documentscanner.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GeneralModel implements Serializable {
    int icon;
    String name, slug;
    String id, service_id, colorCode;
    /**
     * Selection flag, false until setCheck is called.
     */
    boolean isCheck = false;
    /**
     * Starts as an empty list, so getOperatorData never returns null unless setOperatorData was
     * given null.
     */
    ArrayList<GeneralModel> operatorData = new ArrayList<>();

    public String getColorCode() {
        return colorCode;
    }

    public int getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<GeneralModel> getOperatorData() {
        return operatorData;
    }

    public String getService_id() {
        return service_id;
    }

    public String getSlug() {
        return slug;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through this
     * object.
     */
    public void setOperatorData(ArrayList<GeneralModel> operatorData) {
        this.operatorData = operatorData;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }
}
