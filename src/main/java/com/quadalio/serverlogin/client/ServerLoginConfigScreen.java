/*
 * Builds the YACL configuration screen, with a General tab of global settings and a Servers tab
 * holding one expanded group per entry. Every option binds to a draft copy of the config, not the
 * live one. Add and Remove change the draft's list, then rebuild the whole screen from that same
 * draft with the Servers tab reselected. Only the screen's save action pushes the draft into the
 * live config and writes it to disk.
 */
package com.quadalio.serverlogin.client;

import com.quadalio.serverlogin.ServerLoginMod;

import dev.isxander.yacl3.api.ButtonOption;
import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.BooleanControllerBuilder;
import dev.isxander.yacl3.api.controller.IntegerFieldControllerBuilder;
import dev.isxander.yacl3.api.controller.StringControllerBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.tabs.Tab;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ServerLoginConfigScreen {

    private static final String GENERAL_TAB = "General";
    private static final String SERVERS_TAB = "Servers";

    private ServerLoginConfigScreen() {
    }

    public static Screen create(Screen parent, ServerLoginConfig config) {
        // The copy becomes the draft, so closing without saving leaves the passed config
        // untouched; copy duplicates each entry.
        return createEditor(parent, config, config.copy(), GENERAL_TAB);
    }

    /**
     * targetConfig receives the result on save, and draftConfig backs every binding and carries
     * over between rebuilds. selectedTab must equal a category name for screenInit to reselect it.
     */
    private static Screen createEditor(Screen parent, ServerLoginConfig targetConfig, ServerLoginConfig draftConfig, String selectedTab) {
        // Each binding's first argument is the value YACL resets to, and its getter and setter
        // read and write the draft directly. String setters pass through emptySafe, so a null is
        // stored as empty text. The delay field is limited to 0..600, matching the clamp in
        // normalize.
        ConfigCategory.Builder general = ConfigCategory.createBuilder()
                .name(Component.literal(GENERAL_TAB))
                .option(Option.<Boolean>createBuilder()
                        .name(Component.literal("Mod enabled"))
                        .description(OptionDescription.of(Component.literal("Turns automatic login on or off everywhere.")))
                        .binding(true, () -> draftConfig.enabled, value -> draftConfig.enabled = value)
                        .controller(option -> BooleanControllerBuilder.create(option).onOffFormatter())
                        .build())
                .option(Option.<Boolean>createBuilder()
                        .name(Component.literal("Show feedback"))
                        .description(OptionDescription.of(Component.literal("Shows a small message when login is scheduled and sent.")))
                        .binding(true, () -> draftConfig.showFeedback, value -> draftConfig.showFeedback = value)
                        .controller(option -> BooleanControllerBuilder.create(option).onOffFormatter())
                        .build())
                .option(Option.<String>createBuilder()
                        .name(Component.literal("Schedule feedback"))
                        .description(OptionDescription.of(Component.literal("Displayed when auto login gets queued. Use %server% and %command% placeholders.")))
                        .binding("[Server Login] Auto login scheduled for %server%", () -> draftConfig.scheduleFeedback, value -> draftConfig.scheduleFeedback = emptySafe(value))
                        .controller(StringControllerBuilder::create)
                        .build())
                .option(Option.<String>createBuilder()
                        .name(Component.literal("Sent feedback"))
                        .description(OptionDescription.of(Component.literal("Displayed when the login command is actually sent. Use %server% and %command% placeholders.")))
                        .binding("[Server Login] Login command sent for %server%", () -> draftConfig.sentFeedback, value -> draftConfig.sentFeedback = emptySafe(value))
                        .controller(StringControllerBuilder::create)
                        .build())
                .option(Option.<Integer>createBuilder()
                        .name(Component.literal("Join delay (ticks)"))
                        .description(OptionDescription.of(Component.literal("How long to wait after joining before sending the login command. 20 ticks = 1 second.")))
                        .binding(40, () -> draftConfig.joinDelayTicks, value -> draftConfig.joinDelayTicks = value)
                        .controller(option -> IntegerFieldControllerBuilder.create(option).range(0, 600))
                        .build());

        // The Add button comes first in the tab, so it is still there when the list is empty.
        ConfigCategory.Builder servers = ConfigCategory.createBuilder()
                .name(Component.literal(SERVERS_TAB))
                .option(ButtonOption.createBuilder()
                        .name(Component.literal("Add server"))
                        .text(Component.literal("Add"))
                        .description(OptionDescription.of(Component.literal("Adds a new server entry to the list below.")))
                        .action(screen -> {
                            // Appends a fresh sample entry, address play.example.net, for the user
                            // to edit.
                            draftConfig.servers.add(ServerLoginConfig.defaultEntry());
                            draftConfig.normalize();
                            // Groups are generated once per build, so the screen is rebuilt to
                            // show the new entry; the same parent and draft are passed along and
                            // the Servers tab is reopened.
                            Minecraft.getInstance().setScreen(createEditor(parent, targetConfig, draftConfig, SERVERS_TAB));
                        })
                        .build());

        // With no entries, a disabled text option with a no-op binding serves only as a hint.
        if (draftConfig.servers.isEmpty()) {
            servers.option(Option.<String>createBuilder()
                    .name(Component.literal("No servers yet"))
                    .description(OptionDescription.of(Component.literal("Use the Add button above to create the first server entry.")))
                    .binding("", () -> "", value -> {
                    })
                    .controller(StringControllerBuilder::create)
                    .available(false)
                    .build());
        }

        // The index is copied into a final local so each Remove action targets the position its
        // group was built for.
        for (int i = 0; i < draftConfig.servers.size(); i += 1) {
            final int index = i;
            ServerLoginConfig.ServerEntry entry = draftConfig.servers.get(index);

            // Titles read like "Server 2: play.example.net", or "Server 2: Server 2" when the
            // address is blank. Resets use the sample entry's values, so resetting an address
            // gives play.example.net.
            OptionGroup.Builder group = OptionGroup.createBuilder()
                    .name(Component.literal("Server " + (index + 1) + ": " + entry.displayName(index)))
                    .description(OptionDescription.of(Component.literal("This entry only runs on the matching server address.")))
                    .option(Option.<Boolean>createBuilder()
                            .name(Component.literal("Enabled"))
                            .binding(true, () -> entry.enabled, value -> entry.enabled = value)
                            .controller(option -> BooleanControllerBuilder.create(option).onOffFormatter())
                            .build())
                    .option(Option.<String>createBuilder()
                            .name(Component.literal("Server address"))
                            .description(OptionDescription.of(Component.literal("Example: play.example.net or play.example.net:25565")))
                            .binding(ServerLoginConfig.defaultEntry().address, () -> entry.address, value -> entry.address = emptySafe(value))
                            .controller(StringControllerBuilder::create)
                            .build())
                    .option(Option.<String>createBuilder()
                            .name(Component.literal("Password"))
                            .description(OptionDescription.of(Component.literal("This password is stored in the config file as plain text.")))
                            .binding(ServerLoginConfig.defaultEntry().password, () -> entry.password, value -> entry.password = emptySafe(value))
                            .controller(StringControllerBuilder::create)
                            .build())
                    .option(Option.<String>createBuilder()
                            .name(Component.literal("Login command"))
                            .description(OptionDescription.of(Component.literal("Default: /login %password% . You can also use %jelszo%.")))
                            .binding(ServerLoginConfig.defaultEntry().commandTemplate, () -> entry.commandTemplate, value -> entry.commandTemplate = emptySafe(value))
                            .controller(StringControllerBuilder::create)
                            .build())
                    .option(ButtonOption.createBuilder()
                            .name(Component.literal("Remove this server"))
                            .text(Component.literal("Remove"))
                            .description(OptionDescription.of(Component.literal("Deletes this server entry from the config.")))
                            .action(screen -> {
                                // The bounds check makes an out-of-range index remove nothing; the
                                // draft is still normalized and the screen rebuilt, which
                                // renumbers the remaining groups.
                                if (index >= 0 && index < draftConfig.servers.size()) {
                                    draftConfig.servers.remove(index);
                                }
                                draftConfig.normalize();
                                Minecraft.getInstance().setScreen(createEditor(parent, targetConfig, draftConfig, SERVERS_TAB));
                            })
                            .build())
                    .collapsed(false);

            servers.group(group.build());
        }

        return YetAnotherConfigLib.createBuilder()
                .title(Component.literal(ServerLoginMod.MOD_NAME))
                .category(general.build())
                .category(servers.build())
                .screenInit(screen -> {
                    // Without a navigation bar there are no tabs to pick from, so the reselection
                    // is skipped.
                    if (screen.tabNavigationBar == null) {
                        return;
                    }

                    // reopen the tab that was active before the screen was rebuilt
                    for (Tab tab : screen.tabNavigationBar.getTabs()) {
                        // Tabs are matched by their visible title text, so each tab constant also
                        // serves as a category name; if no title matches, the current tab stays.
                        if (tab.getTabTitle().getString().equals(selectedTab)) {
                            // The false argument is the click-sound flag, so the switch happens
                            // silently.
                            screen.tabManager.setCurrentTab(tab, false);
                            break;
                        }
                    }
                })
                .save(() -> {
                    // Normalizes the draft, copies it into the target entry by entry, then writes
                    // the file. The target and the draft hold separate entry objects afterward, so
                    // further draft edits stay out of the live config until the next save.
                    draftConfig.normalize();
                    targetConfig.copyFrom(draftConfig);
                    targetConfig.save();
                })
                .build()
                .generateScreen(parent);
    }

    /**
     * Only the setters use this; unlike sanitize in the config it does not trim, so surrounding
     * spaces stay until normalize runs.
     */
    private static String emptySafe(String value) {
        return value == null ? "" : value;
    }
}
