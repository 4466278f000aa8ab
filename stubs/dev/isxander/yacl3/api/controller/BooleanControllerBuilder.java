// Stand-in for YACL's boolean controller: reads on/off or true/false.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

import java.util.Locale;

public final class BooleanControllerBuilder implements ControllerBuilder<Boolean> {

    private boolean onOff;

    /**
     * The option is ignored in this stub, whereas YACL's controller builder is bound to it.
     */
    public static BooleanControllerBuilder create(Option<Boolean> option) {
        return new BooleanControllerBuilder();
    }

    public BooleanControllerBuilder onOffFormatter() {
        onOff = true;
        return this;
    }

    @Override
    public Boolean read(String text) {
        return switch (text.trim().toLowerCase(Locale.ROOT)) {
            case "on", "true" -> true;
            case "off", "false" -> false;
            default -> throw new IllegalArgumentException("not on or off: " + text);
        };
    }

    @Override
    public String format(Boolean value) {
        return onOff ? (value ? "On" : "Off") : String.valueOf(value);
    }
}
