package com.tallarix.eepcshopmang.model;

/**
 * @description: 群组
 */
public class GroupModel {
    private String target_id;
    private String name;
    private String image;

    public String getTarget_id() {
        return target_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
