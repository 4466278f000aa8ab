// Stand-in for YACL's option: a binding, a controller that reads typed values, and a pending value
// that only saving applies.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.api.controller.ControllerBuilder;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public interface Option<T> {

    static <T> Builder<T> createBuilder() {
        return new Builder<>();
    }

    Component name();

    boolean available();

    String formattedValue();

    /** Whether the pending value differs from the bound one. */
    boolean changed();

    /** Sets the pending value from typed text, read as the controller reads it. */
    void requestSet(String text);

    void requestSetDefault();

    /** Hands a changed pending value to the binding's setter. */
    void applyValue();

    class Bound<T> implements Option<T> {

        private final Component name;
        private final T defaultValue;
        private final Supplier<T> getter;
        private final Consumer<T> setter;
        private final boolean available;
        private ControllerBuilder<T> controller;
        private T pendingValue;

        protected Bound(Component name, T defaultValue, Supplier<T> getter, Consumer<T> setter, boolean available) {
            this.name = name;
            this.defaultValue = defaultValue;
            this.getter = getter;
            this.setter = setter;
            this.available = available;
            this.pendingValue = getter.get();
        }

        @Override
        public Component name() {
            return name;
        }

        @Override
        public boolean available() {
            return available;
        }

        @Override
        public String formattedValue() {
            return controller.format(pendingValue);
        }

        @Override
        public boolean changed() {
            return !Objects.equals(pendingValue, getter.get());
        }

        @Override
        public void requestSet(String text) {
            checkAvailable();
            pendingValue = controller.read(text);
        }

        @Override
        public void requestSetDefault() {
            checkAvailable();
            pendingValue = defaultValue;
        }

        @Override
        public void applyValue() {
            if (changed()) {
                setter.accept(pendingValue);
            }
        }

        private void checkAvailable() {
            if (!available) {
                throw new IllegalStateException(name.getString() + " is unavailable");
            }
        }
    }

    final class Builder<T> {

        private Component name;
        private T defaultValue;
        private Supplier<T> getter;
        private Consumer<T> setter;
        private Function<Option<T>, ControllerBuilder<T>> controller;
        private boolean available = true;

        public Builder<T> name(Component name) {
            this.name = name;
            return this;
        }

        /**
         * Dropped in this stub, whereas YACL's builder keeps the description for display.
         */
        public Builder<T> description(OptionDescription description) {
            return this;
        }

        public Builder<T> binding(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
            this.defaultValue = defaultValue;
            this.getter = getter;
            this.setter = setter;
            return this;
        }

        public Builder<T> controller(Function<Option<T>, ControllerBuilder<T>> controller) {
            this.controller = controller;
            return this;
        }

        public Builder<T> available(boolean available) {
            this.available = available;
            return this;
        }

        /**
         * Nothing is checked here, whereas YACL's builder refuses to build without a name, a
         * binding or a controller.
         */
        public Option<T> build() {
            Bound<T> option = new Bound<>(name, defaultValue, getter, setter, available);
            option.controller = controller.apply(option);
            return option;
        }
    }
}
