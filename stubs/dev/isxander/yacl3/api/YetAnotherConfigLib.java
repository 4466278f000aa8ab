// Stand-in for YACL's config: a title, categories, and the callbacks run when its screen opens and saves.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.gui.YACLScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public record YetAnotherConfigLib(Component title, List<ConfigCategory> categories, Consumer<YACLScreen> initConsumer, Runnable saveFunction) {

    public static Builder createBuilder() {
        return new Builder();
    }

    public YACLScreen generateScreen(Screen parent) {
        return new YACLScreen(this, parent);
    }

    public static final class Builder {

        private Component title;
        private final List<ConfigCategory> categories = new ArrayList<>();
        private Consumer<YACLScreen> initConsumer = screen -> {
        };
        private Runnable saveFunction = () -> {
        };

        public Builder title(Component title) {
            this.title = title;
            return this;
        }

        public Builder category(ConfigCategory category) {
            categories.add(category);
            return this;
        }

        public Builder screenInit(Consumer<YACLScreen> initConsumer) {
            this.initConsumer = initConsumer;
            return this;
        }

        public Builder save(Runnable saveFunction) {
            this.saveFunction = saveFunction;
            return this;
        }

        /**
         * Nothing is checked here, whereas YACL's builder requires a title and at least one
         * category.
         */
        public YetAnotherConfigLib build() {
            return new YetAnotherConfigLib(title, List.copyOf(categories), initConsumer, saveFunction);
        }
    }
}
