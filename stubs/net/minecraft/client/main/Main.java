// Stand-in for the game client: loads the mod from fabric.mod.json as Fabric does, then joins, ticks
// and opens the Mod Menu config screen on commands read from standard input.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.isxander.yacl3.api.ButtonOption;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.gui.YACLScreen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.tabs.Tab;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;

public final class Main {

    private static final Minecraft CLIENT = Minecraft.getInstance();
    private static List<Object> modMenuEntrypoints = List.of();

    /**
     * Unlike the game's Main, which parses launch arguments and starts the client, this stub
     * ignores args, initialises the client entrypoints and then runs command lines from standard
     * input until it reads quit or reaches the end of input.
     */
    public static void main(String[] args) throws IOException {
        for (Object entrypoint : entrypoints("client")) {
            ((ClientModInitializer) entrypoint).onInitializeClient();
        }
        modMenuEntrypoints = entrypoints("modmenu");

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null && !line.trim().equals("quit"); line = input.readLine()) {
            try {
                run(line);
            } catch (IllegalArgumentException | IllegalStateException exception) {
                System.out.println("error: " + exception.getMessage());
            }
        }
    }

    /** Creates the entrypoints of that kind named in fabric.mod.json. */
    public static List<Object> entrypoints(String kind) throws IOException {
        List<Object> entrypoints = new ArrayList<>();
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            for (JsonElement name : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray(kind)) {
                // Only plain class names with a no-argument constructor are handled here, whereas
                // Fabric Loader also accepts entries that name a static field or method, or a
                // language adapter.
                entrypoints.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
            }
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("cannot create entrypoint", exception);
        }
        return entrypoints;
    }

    /** Runs one command line; throws IllegalArgumentException or IllegalStateException for a bad one. */
    public static void run(String line) {
        String[] words = line.trim().split("\\s+", 3);
        switch (words[0]) {
            case "" -> {
            }
            case "join" -> {
                CLIENT.currentServer = new ServerData(argument(words, 1));
                CLIENT.player = new LocalPlayer();
                CLIENT.connection = new ClientPacketListener();
                ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(CLIENT.connection, new PacketSender(), CLIENT);
            }
            case "tick" -> {
                // Time moves only through this command here, whereas the game fires the end-tick
                // event itself on each client tick, normally twenty times a second.
                for (int tick = words.length > 1 ? number(words[1]) : 1; tick > 0; tick -= 1) {
                    ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(CLIENT);
                }
            }
            case "leave" -> {
                ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(CLIENT.connection, CLIENT);
                CLIENT.currentServer = null;
                CLIENT.player = null;
                CLIENT.connection = null;
            }
            case "config" -> {
                if (modMenuEntrypoints.isEmpty()) {
                    throw new IllegalStateException("no mod has a config screen");
                }
                CLIENT.setScreen(((ModMenuApi) modMenuEntrypoints.get(0)).getModConfigScreenFactory().create(CLIENT.screen));
            }
            case "show" -> show(screen());
            case "tab" -> {
                String name = argument(words, 1);
                Tab tab = screen().tabNavigationBar.getTabs().stream()
                        .filter(candidate -> candidate.getTabTitle().getString().equalsIgnoreCase(name))
                        .findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("no tab " + name));
                screen().tabManager.setCurrentTab(tab, true);
            }
            case "set" -> option(words).requestSet(argument(words, 2));
            case "reset" -> option(words).requestSetDefault();
            case "press" -> {
                if (!(option(words) instanceof ButtonOption button)) {
                    throw new IllegalArgumentException("option " + words[1] + " is not a button");
                }
                button.press(screen());
            }
            case "save" -> screen().saveChanges();
            case "close" -> screen().onClose();
            default -> throw new IllegalArgumentException("unknown command " + words[0]);
        }
    }

    private static void show(YACLScreen screen) {
        System.out.println(screen.getTitle().getString());
        StringBuilder tabs = new StringBuilder("tabs:");
        for (Tab tab : screen.tabNavigationBar.getTabs()) {
            String title = tab.getTabTitle().getString();
            tabs.append(' ').append(tab == screen.tabManager.getCurrentTab() ? "[" + title + "]" : title);
        }
        System.out.println(tabs);

        int number = 1;
        for (OptionGroup group : screen.currentCategory().groups()) {
            if (group.name() != null) {
                System.out.println(group.name().getString());
            }
            for (Option<?> option : group.options()) {
                System.out.println("  " + number++ + ". " + option.name().getString() + ": " + option.formattedValue()
                        + (option.available() ? "" : " (unavailable)") + (option.changed() ? " (not saved)" : ""));
            }
        }
    }

    private static YACLScreen screen() {
        if (CLIENT.screen instanceof YACLScreen screen) {
            return screen;
        }
        throw new IllegalStateException("no config screen is open");
    }

    /** Option n of the current tab, counted from 1 as show numbers them. */
    private static Option<?> option(String[] words) {
        List<Option<?>> options = screen().currentCategory().groups().stream().flatMap(group -> group.options().stream()).toList();
        int number = number(argument(words, 1));
        if (number < 1 || number > options.size()) {
            throw new IllegalArgumentException("no option " + number);
        }
        return options.get(number - 1);
    }

    private static String argument(String[] words, int index) {
        if (words.length <= index) {
            throw new IllegalArgumentException(words[0] + ": missing argument");
        }
        return words[index];
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException exception) {
            throw new IllegalArgumentException("not a number: " + text);
        }
    }
}
