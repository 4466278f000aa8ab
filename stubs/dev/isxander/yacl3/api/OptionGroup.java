// Stand-in for YACL's option group: a name (none for a category's own options) and its options.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public record OptionGroup(Component name, List<Option<?>> options) {

    public static Builder createBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private Component name;
        private final List<Option<?>> options = new ArrayList<>();

        public Builder name(Component name) {
            this.name = name;
            return this;
        }

        public Builder description(OptionDescription description) {
            return this;
        }

        public Builder option(Option<?> option) {
            options.add(option);
            return this;
        }

        /**
         * This stub drops the collapsed flag and the description, both of which YACL's group
         * keeps.
         */
        public Builder collapsed(boolean collapsed) {
            return this;
        }

        public OptionGroup build() {
            return new OptionGroup(name, List.copyOf(options));
        }
    }
}
