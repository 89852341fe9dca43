package com.tallarix.eepcshopmang.model;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 分类及其下的选项按钮
 */
public class CategoryButton {
    private String name;
    private List<Button> list;

    public CategoryButton(String name, List<Button> list) {
        this.name = name;
        this.list = list;
    }

    /**
     * The first text is the category name, each following one becomes a child Button, e.g.
     * ("早餐", "含早", "含双早") gives two buttons.
     */
    public CategoryButton(String name, String... buttons) {
        this.name = name;
        this.list = new ArrayList<>();
        for (String button : buttons) {
            list.add(new Button(button));
        }
    }

    public String getName() {
        return name;
    }

    public List<Button> getList() {
        return list;
    }
}
