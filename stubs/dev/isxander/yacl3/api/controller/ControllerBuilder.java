// Stand-in for YACL's controller: how an option reads a typed value and shows its value.
package dev.isxander.yacl3.api.controller;

public interface ControllerBuilder<T> {

    /** Throws IllegalArgumentException for text it cannot read. */
    T read(String text);

    default String format(T value) {
        return String.valueOf(value);
    }
}
