// Stand-in for YACL's config screen: one tab per category, Save applies the pending values, closing
// returns to the parent.
package dev.isxander.yacl3.gui;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.YetAnotherConfigLib;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.tabs.Tab;
import net.minecraft.client.gui.components.tabs.TabManager;
import net.minecraft.client.gui.components.tabs.TabNavigationBar;
import net.minecraft.client.gui.screens.Screen;

/**
 * Shows config categories as tabs and saves pending option values; unlike YACL's own tabs, which
 * hold option widgets, each tab here carries only the category name.
 */
public class YACLScreen extends Screen {

    public TabNavigationBar tabNavigationBar;
    public TabManager tabManager;
    private final YetAnotherConfigLib config;
    private final Screen parent;

    public YACLScreen(YetAnotherConfigLib config, Screen parent) {
        super(config.title());
        this.config = config;
        this.parent = parent;
    }

    @Override
    public void init() {
        List<Tab> tabs = config.categories().stream().map(category -> (Tab) category::name).toList();
        tabNavigationBar = new TabNavigationBar(tabs);
        tabManager = new TabManager();
        tabManager.setCurrentTab(tabs.get(0), false);
        config.initConsumer().accept(this);
    }

    public ConfigCategory currentCategory() {
        return config.categories().get(tabNavigationBar.getTabs().indexOf(tabManager.getCurrentTab()));
    }

    public void saveChanges() {
        config.categories().forEach(category -> category.groups().forEach(group -> group.options().forEach(Option::applyValue)));
        config.saveFunction().run();
    }

    public void onClose() {
        Minecraft.getInstance().setScreen(parent);
    }
}
