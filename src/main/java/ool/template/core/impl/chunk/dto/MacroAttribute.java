/*
 * One macro attribute as a name and value pair. The name is written unquoted before a colon, and
 * the value encodes itself when the macro call is built.
 */
package ool.template.core.impl.chunk.dto;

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
