// Stand-in for the game's tab bar: the tabs in order.
package net.minecraft.client.gui.components.tabs;

import java.util.List;

public class TabNavigationBar {

    private final List<Tab> tabs;

    public TabNavigationBar(List<Tab> tabs) {
        this.tabs = List.copyOf(tabs);
    }

    public List<Tab> getTabs() {
        return tabs;
    }
}
