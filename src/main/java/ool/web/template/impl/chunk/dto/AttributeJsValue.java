/*
 * Emits an attribute value as a JavaScript expression, wrapped in parentheses and left unescaped,
 * unlike the quoted string that AttributeValue produces.
 */
package ool.web.template.impl.chunk.dto;

import javax.annotation.Nonnull;

import ool.web.template.impl.TemplateSourceBuilder;

public class AttributeJsValue extends AttributeValue {

    public AttributeJsValue(@Nonnull CharSequence value) {
        super(value);
    }

    @Override
    public void buildEncodedValue(@Nonnull TemplateSourceBuilder builder) {
        builder.append('(');
        builder.append(value);
        builder.append(')');
    }
}
