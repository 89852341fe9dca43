package com.tallarix.eepcshopmang.model;

import java.util.List;

/**
 * @description: 我的-工具分组
 */
public class MineTool {
    private String name;
    private List<Icon> tools;

    public MineTool(String name, List<Icon> tools) {
        this.name = name;
        this.tools = tools;
    }

    public String getName() {
        return name;
    }

    public List<Icon> getTools() {
        return tools;
    }
}
