/*
 * Wraps a template expression in a print call in the generated code, as out.print(...); and a
 * newline.
 */
package ool.web.template.impl.chunk;

import javax.annotation.Nonnull;

import ool.web.template.CompilationContext;
import ool.web.template.impl.TemplateSourceBuilder;

public class Expression extends Code {

    /**
     * Stays -1 when there is no trailing semicolon; otherwise it holds the index of the last
     * non-whitespace character, which is then ';'.
     */
    private int semicolonIndex = -1;

    public Expression(@Nonnull CompilationContext ctx, int offsetInFile, @Nonnull CharSequence code) {
        super(ctx, offsetInFile, code);

        // find a trailing semicolon, ignoring trailing whitespace
        for (int j = code.length() - 1; j >= 0; j--) {
            if (Character.isWhitespace(code.charAt(j))) {
                continue;
            }
            if (code.charAt(j) == ';') {
                semicolonIndex = j;
                break;
            }
            // Only the last non-whitespace character is checked, and any other character ends the
            // search, so a ';' earlier in the code is kept as it is.
            break;
        }
    }

    @Override
    public void produceCode(@Nonnull TemplateSourceBuilder builder) {
        builder.append("out").append(".print(");
        // The code is cut at a trailing ';' wherever it stands, so {{ ; }} gives out.print();.
        if (semicolonIndex >= 0) {
            escapeCode(builder, code, semicolonIndex);
        } else {
            escapeCode(builder, code);
        }
        builder.append(");").append('\n');
    }
}
