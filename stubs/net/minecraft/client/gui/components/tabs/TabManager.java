// Stand-in for the game's tab manager: which tab is shown.
package net.minecraft.client.gui.components.tabs;

public class TabManager {

    private Tab currentTab;

    public void setCurrentTab(Tab tab, boolean playClickSound) {
        currentTab = tab;
    }

    public Tab getCurrentTab() {
        return currentTab;
    }
}
