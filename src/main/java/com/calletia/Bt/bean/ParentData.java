package com.calletia.Bt.bean;

import java.util.List;

/**
 * One group of the create-order settings list (theme, distance ratio, template): its name, the
 * description of the current choice and its choices. uncover is true while the group is
 * expanded; it starts collapsed. The image resource is kept but not shown.
 */
public class ParentData {

    private String parentName = "";
    private String parentDescription = "";
    private int parentPosition;
    private int image_path;
    private List<ChildData> childItems;
    private boolean uncover = false;

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentDescription() {
        return parentDescription;
    }

    public void setParentDescription(String parentDescription) {
        this.parentDescription = parentDescription;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public void setImage_path(int image_path) {
        this.image_path = image_path;
    }

    public List<ChildData> getChildItems() {
        return childItems;
    }

    public void setChildItems(List<ChildData> childItems) {
        this.childItems = childItems;
    }

    public boolean isUncover() {
        return uncover;
    }

    public void setUncover(boolean uncover) {
        this.uncover = uncover;
    }
}
