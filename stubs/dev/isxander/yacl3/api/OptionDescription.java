// Stand-in for YACL's option description: its lines of text.
package dev.isxander.yacl3.api;

import java.util.List;

import net.minecraft.network.chat.Component;

public record OptionDescription(List<Component> lines) {

    public static OptionDescription of(Component... lines) {
        return new OptionDescription(List.of(lines));
    }
}
