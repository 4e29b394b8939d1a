/*
 * An attribute value given as a script expression, written unquoted and unescaped and wrapped in
 * parentheses so it stays one operand inside the attribute object.
 */
package ool.template.core.impl.chunk.dto;

import javax.annotation.Nonnull;

import ool.template.core.impl.TemplateSourceBuilder;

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
