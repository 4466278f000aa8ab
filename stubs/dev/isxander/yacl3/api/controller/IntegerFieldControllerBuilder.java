// Stand-in for YACL's integer field: reads a whole number and keeps it inside its range.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public final class IntegerFieldControllerBuilder implements ControllerBuilder<Integer> {

    private int min = Integer.MIN_VALUE;
    private int max = Integer.MAX_VALUE;

    /**
     * The option argument is ignored in this stub, whereas YACL's builder keeps it.
     */
    public static IntegerFieldControllerBuilder create(Option<Integer> option) {
        return new IntegerFieldControllerBuilder();
    }

    public IntegerFieldControllerBuilder range(int min, int max) {
        this.min = min;
        this.max = max;
        return this;
    }

    @Override
    public Integer read(String text) {
        try {
            return Math.max(min, Math.min(max, Integer.parseInt(text.trim())));
        } catch (NumberFormatException exception) {
            throw new IllegalArgumentException("not a whole number: " + text);
        }
    }
}
