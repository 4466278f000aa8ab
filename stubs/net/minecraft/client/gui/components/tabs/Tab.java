// Stand-in for the game's screen tab.
package net.minecraft.client.gui.components.tabs;

import net.minecraft.network.chat.Component;

public interface Tab {

    Component getTabTitle();
}
