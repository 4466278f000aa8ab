/*
 * Stores the auto-login settings and per-server entries, persisted as pretty-printed JSON in the
 * loader's config directory. load reads or creates the file, and normalize repairs nulls, blank
 * text and out-of-range delays after every read and copy and before every save. findMatchingServer
 * picks the entry for a connected address. copy and copyFrom duplicate entries one by one, so an
 * edited draft never shares ServerEntry objects with the live config.
 */
package com.quadalio.serverlogin.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.quadalio.serverlogin.ServerLoginMod;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;

public final class ServerLoginConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("serverlogin.json");

    public boolean enabled = true;
    public int joinDelayTicks = 40;
    public boolean showFeedback = true;
    public String scheduleFeedback = "[Server Login] Auto login scheduled for %server%";
    public String sentFeedback = "[Server Login] Login command sent for %server%";
    public List<ServerEntry> servers = new ArrayList<>();

    public static ServerLoginConfig load() {
        // A missing file is written out with the sample entry so there is something to edit.
        if (Files.notExists(CONFIG_PATH)) {
            ServerLoginConfig config = new ServerLoginConfig();
            config.servers.add(defaultEntry());
            config.save();
            return config;
        }

        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            // Fields absent from the JSON keep their initializer values because Gson builds the
            // object through the implicit no-arg constructor; explicit nulls still arrive as null,
            // which normalize then repairs.
            ServerLoginConfig config = GSON.fromJson(reader, ServerLoginConfig.class);
            // An empty file parses to null and yields the defaults with no server entries.
            if (config == null) {
                config = new ServerLoginConfig();
            }
            config.normalize();
            return config;
        } catch (IOException | JsonParseException exception) {
            ServerLoginMod.LOGGER.warn("Could not read {}, using the sample entry", CONFIG_PATH, exception);
            ServerLoginConfig config = new ServerLoginConfig();
            config.servers.add(defaultEntry());
            config.normalize();
            return config;
        }
    }

    public void save() {
        normalize();

        // A write failure is logged, and the settings then live only in memory until the next join
        // reloads the file.
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException exception) {
            ServerLoginMod.LOGGER.warn("Could not save {}", CONFIG_PATH, exception);
        }
    }

    public void normalize() {
        if (servers == null) {
            servers = new ArrayList<>();
        }

        // Clamps to 0..600, the same range the screen's field allows: -5 becomes 0 and 1000
        // becomes 600.
        if (joinDelayTicks < 0) {
            joinDelayTicks = 0;
        }

        if (joinDelayTicks > 600) {
            joinDelayTicks = 600;
        }

        scheduleFeedback = sanitize(scheduleFeedback);
        sentFeedback = sanitize(sentFeedback);

        if (scheduleFeedback.isBlank()) {
            scheduleFeedback = "[Server Login] Auto login scheduled for %server%";
        }

        if (sentFeedback.isBlank()) {
            sentFeedback = "[Server Login] Login command sent for %server%";
        }

        for (int index = 0; index < servers.size(); index += 1) {
            ServerEntry entry = servers.get(index);
            // A null element, such as a JSON null in the array, is replaced by the sample entry
            // rather than removed, so the indexes stay stable.
            if (entry == null) {
                entry = defaultEntry();
                servers.set(index, entry);
            }

            entry.normalize();
        }
    }

    public ServerEntry findMatchingServer(String currentAddress) {
        // Normalizes first so matching sees trimmed addresses; the first enabled, matching entry
        // in list order wins.
        normalize();

        for (ServerEntry entry : servers) {
            if (entry.matchesAddress(currentAddress)) {
                return entry;
            }
        }

        return null;
    }

    public static ServerEntry defaultEntry() {
        ServerEntry entry = new ServerEntry();
        entry.address = "play.example.net";
        entry.password = "secret";
        entry.commandTemplate = "/login %password%";
        return entry;
    }

    public ServerLoginConfig copy() {
        ServerLoginConfig copy = new ServerLoginConfig();
        copy.enabled = this.enabled;
        copy.joinDelayTicks = this.joinDelayTicks;
        copy.showFeedback = this.showFeedback;
        copy.scheduleFeedback = this.scheduleFeedback;
        copy.sentFeedback = this.sentFeedback;

        // Null entries are skipped here, whereas normalize would replace them with the sample
        // entry.
        for (ServerEntry server : this.servers) {
            if (server != null) {
                copy.servers.add(server.copy());
            }
        }

        copy.normalize();
        return copy;
    }

    public void copyFrom(ServerLoginConfig other) {
        this.enabled = other.enabled;
        this.joinDelayTicks = other.joinDelayTicks;
        this.showFeedback = other.showFeedback;
        this.scheduleFeedback = other.scheduleFeedback;
        this.sentFeedback = other.sentFeedback;
        this.servers = new ArrayList<>();

        for (ServerEntry server : other.servers) {
            if (server != null) {
                this.servers.add(server.copy());
            }
        }

        normalize();
    }

    private static String sanitize(String value) {
        return value == null ? "" : value.trim();
    }

    private static String normalizeAddress(String value) {
        return sanitize(value).toLowerCase(Locale.ROOT);
    }

    /**
     * Cuts at the colon before the port, so "play.example.net:25565" gives "play.example.net" and
     * "[2001:db8::1]:25565" gives "[2001:db8::1]". A bare IPv6 address has no port and stays whole.
     */
    private static String stripPort(String address) {
        int index = address.lastIndexOf(':');
        // A colon counts as a port separator only when it is the sole colon, or when the string is
        // bracketed and the colon follows the closing bracket. "2001:db8::1" has its last colon at
        // index 9 but its first at 4, so it is kept whole. ":25565" cuts down to an empty host.
        boolean hasPort = index >= 0 && (address.indexOf(':') == index || address.startsWith("[") && address.charAt(index - 1) == ']');
        return hasPort ? address.substring(0, index) : address;
    }

    public String formatScheduleFeedback(String server, String command) {
        return formatFeedback(scheduleFeedback, server, command);
    }

    public String formatSentFeedback(String server, String command) {
        return formatFeedback(sentFeedback, server, command);
    }

    /**
     * Trimming turns a null template, server or command into empty text instead of an exception;
     * %command% receives whatever command the caller passes.
     */
    private static String formatFeedback(String template, String server, String command) {
        return sanitize(template)
                .replace("%server%", sanitize(server))
                .replace("%command%", sanitize(command));
    }

    public static final class ServerEntry {
        public boolean enabled = true;
        public String address = "";
        public String password = "";
        public String commandTemplate = "/login %password%";

        public void normalize() {
            address = sanitize(address);
            password = sanitize(password);
            commandTemplate = sanitize(commandTemplate);

            if (commandTemplate.isBlank()) {
                commandTemplate = "/login %password%";
            }
        }

        /**
         * The index only feeds the fallback label, so index 1 with a blank address gives "Server
         * 2".
         */
        public String displayName(int index) {
            return address.isBlank() ? "Server " + (index + 1) : address;
        }

        public boolean matchesAddress(String currentAddress) {
            if (!enabled) {
                return false;
            }

            String entryAddress = normalizeAddress(this.address);
            String activeAddress = normalizeAddress(currentAddress);

            // A blank address on either side never matches, so an entry with no address never
            // fires.
            if (entryAddress.isBlank() || activeAddress.isBlank()) {
                return false;
            }

            if (entryAddress.equals(activeAddress)) {
                return true;
            }

            // Falls back to comparing hosts with the ports removed. "Play.Example.net" matches
            // "play.example.net:25565" after lowercasing and stripping. An entry on port 25566
            // also matches a connection on 25565, since only the hosts are compared.
            String entryHost = stripPort(entryAddress);
            String activeHost = stripPort(activeAddress);
            return !entryHost.isBlank() && entryHost.equals(activeHost);
        }

        public String buildCommand() {
            // Both placeholders become the password: "/login %password%" with "secret" gives
            // "/login secret". An empty password still yields "/login", but a template of only
            // "%password%" with an empty password comes out blank, which scheduleLogin treats as
            // nothing to send.
            String resolved = commandTemplate
                    .replace("%password%", password)
                    .replace("%jelszo%", password);

            return sanitize(resolved);
        }

        public ServerEntry copy() {
            ServerEntry copy = new ServerEntry();
            copy.enabled = this.enabled;
            copy.address = this.address;
            copy.password = this.password;
            copy.commandTemplate = this.commandTemplate;
            return copy;
        }
    }
}
