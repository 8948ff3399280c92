/*
 * Holds one label whose name is set only by the constructor and is read back through getName.
 */
package com.alderen.alpha1.flyingpig.main.mine;

/**
 * “我的”顶部列表的一项，只有名称
 */
public class MineTopData {

    private String name;

    public MineTopData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
