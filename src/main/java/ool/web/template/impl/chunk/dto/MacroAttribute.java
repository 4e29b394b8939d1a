/*
 * Pairs an attribute name with its value. EmptyMacro writes the name verbatim as an object-literal
 * key, then lets the value encode itself.
 */
package ool.web.template.impl.chunk.dto;

import javax.annotation.Nonnull;

public class MacroAttribute {

    private final CharSequence name;
    private final AttributeValue value;

    public MacroAttribute(@Nonnull CharSequence name, @Nonnull AttributeValue value) {
        this.name = name;
        this.value = value;
    }

    @Nonnull
    public CharSequence getName() {
        return name;
    }

    @Nonnull
    public AttributeValue getValue() {
        return value;
    }
}
