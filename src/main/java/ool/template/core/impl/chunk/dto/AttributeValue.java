package ool.template.core.impl.chunk.dto;

import javax.annotation.Nonnull;

import ool.template.core.impl.TemplateSourceBuilder;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * A literal attribute value written as a double-quoted string. HTML entities are decoded and
 * quotes and newlines are escaped.
 */
public class AttributeValue {

    protected final CharSequence value;

    public AttributeValue(@Nonnull CharSequence value) {
        this.value = value;
    }

    @Nonnull
    public CharSequence getValue() {
        return value;
    }

    public void buildEncodedValue(@Nonnull TemplateSourceBuilder builder) {
        builder.append('"');
        for (int i = 0; i < value.length(); i++) {
            charSwitch:
            switch (value.charAt(i)) {
                case '&': {
                    // decode an HTML entity up to the next ';', otherwise keep the bare '&'
                    for (int j = i; j < value.length(); j++) {
                        if (value.charAt(j) == ';') {
                            // The whole &...; run is unescaped. Text that is not a known entity
                            // comes back unchanged.
                            String decoded = StringEscapeUtils.unescapeHtml4(value.subSequence(i, j + 1).toString());
                            // The decoded text is escaped like the raw characters, so a quote,
                            // backslash or newline in it does not end or alter the string literal.
                            builder.append(decoded.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n"));
                            // Jumps past the entity; the loop's i++ then moves to the character
                            // after the ';'.
                            i = j;
                            break charSwitch;
                        }
                    }
                    builder.append('&');
                    break;
                }
                case '\'': {
                    // Single quotes are escaped as \', which is harmless inside a double-quoted
                    // literal.
                    builder.append("\\\'");
                    break;
                }
                case '\n': {
                    builder.append("\\n");
                    break;
                }
                case '"':
                case '\\': {
                    // Quotes and backslashes are escaped, so they do not end or alter the string
                    // literal.
                    builder.append('\\').append(value.charAt(i));
                    break;
                }
                default: {
                    builder.append(value.charAt(i));
                    break;
                }
            }
        }
        builder.append('"');
    }

}
