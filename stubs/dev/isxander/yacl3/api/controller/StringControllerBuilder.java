// Stand-in for YACL's text controller: takes the text as typed.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public final class StringControllerBuilder implements ControllerBuilder<String> {

    public static StringControllerBuilder create(Option<String> option) {
        return new StringControllerBuilder();
    }

    @Override
    public String read(String text) {
        return text;
    }
}
