// Stand-in for the game's screen: a title, set up by init when it is opened.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class Screen {

    protected final Component title;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public void init() {
    }
}
