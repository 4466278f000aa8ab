// Stand-in for YACL's button: an option whose value is its label, pressed to run its action.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.gui.YACLScreen;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public final class ButtonOption extends Option.Bound<Component> {

    private final Component text;
    private final Consumer<YACLScreen> action;

    private ButtonOption(Component name, Component text, Consumer<YACLScreen> action) {
        super(name, text, () -> text, value -> {
        }, true);
        this.text = text;
        this.action = action;
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    public void press(YACLScreen screen) {
        action.accept(screen);
    }

    @Override
    public String formattedValue() {
        return "[" + text.getString() + "] (button)";
    }

    @Override
    public void requestSet(String text) {
        throw new IllegalStateException(name().getString() + " is a button");
    }

    @Override
    public void requestSetDefault() {
        requestSet("");
    }

    public static final class Builder {

        private Component name;
        private Component text;
        private Consumer<YACLScreen> action;

        public Builder name(Component name) {
            this.name = name;
            return this;
        }

        public Builder text(Component text) {
            this.text = text;
            return this;
        }

        /**
         * The description is dropped in this stub, whereas YACL's builder keeps it and shows it
         * for the button.
         */
        public Builder description(OptionDescription description) {
            return this;
        }

        public Builder action(Consumer<YACLScreen> action) {
            this.action = action;
            return this;
        }

        public ButtonOption build() {
            return new ButtonOption(name, text, action);
        }
    }
}
