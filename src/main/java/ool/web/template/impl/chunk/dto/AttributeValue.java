package ool.web.template.impl.chunk.dto;

import javax.annotation.Nonnull;

import ool.web.template.impl.TemplateSourceBuilder;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * A literal attribute value is emitted as a double-quoted string.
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
                // Raw newlines are escaped, since they would end the string literal.
                case '\n':
                    builder.append("\\n");
                    break;

                // From an '&' the scan runs to the first ';' in the rest of the value, not only to
                // the entity's end. "a & b;" decodes the whole span "& b;".
                case '&':
                    // decode an HTML entity up to the next ';', otherwise keep the bare '&'
                    for (int j = i; j < value.length(); j++) {
                        if (value.charAt(j) != ';') {
                            continue;
                        }
                        String decoded = StringEscapeUtils.unescapeHtml4(value.subSequence(i, j+1).toString());
                        // The decoded text is escaped like the raw characters, so a quote, backslash
                        // or newline in it does not end or alter the string.
                        builder.append(decoded.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n"));
                        i = j;
                        break charSwitch;
                    }
                    // With no ';' left, a lone '&' is kept as is.
                    builder.append('&');
                    break;

                case '\'':
                    builder.append("\\\'");
                    break;

                // Quotes and backslashes are escaped, so they do not end or alter the string.
                case '"':
                case '\\':
                    builder.append('\\').append(value.charAt(i));
                    break;

                default:
                    builder.append(value.charAt(i));
            }
        }
        builder.append('"');
    }
}
