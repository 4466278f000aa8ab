// Stand-in for YACL's category, shown as one tab: its own options first, as a group without a name,
// then its groups.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public record ConfigCategory(Component name, List<OptionGroup> groups) {

    public static Builder createBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private Component name;
        private final OptionGroup.Builder options = OptionGroup.createBuilder();
        private final List<OptionGroup> groups = new ArrayList<>();

        public Builder name(Component name) {
            this.name = name;
            return this;
        }

        public Builder option(Option<?> option) {
            options.option(option);
            return this;
        }

        public Builder group(OptionGroup group) {
            groups.add(group);
            return this;
        }

        public ConfigCategory build() {
            groups.add(0, options.build());
            return new ConfigCategory(name, List.copyOf(groups));
        }
    }
}
