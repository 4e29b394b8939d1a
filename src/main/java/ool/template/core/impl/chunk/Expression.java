package ool.template.core.impl.chunk;

import javax.annotation.Nonnull;

import ool.template.core.CompilationContext;
import ool.template.core.impl.TemplateSourceBuilder;

/**
 * Turns an expression chunk into an out.print(...) call that prints the expression's value.
 */
public class Expression extends Code {

    private int semicolonIndex = -1;

    public Expression(@Nonnull CompilationContext ctx, int offsetInFile, @Nonnull CharSequence code) {
        super(ctx, offsetInFile, code);
        // remember a trailing semicolon (ignoring whitespace) so it can be left out of the print call
        for (int i = code.length() - 1; i >= 0; i--) {
            if (Character.isWhitespace(code.charAt(i))) {
                continue;
            }
            if (code.charAt(i) == ';') {
                semicolonIndex = i;
            }
            break;
        }
    }

    @Override
    public void produceCode(@Nonnull TemplateSourceBuilder builder) {
        builder.append("out").append(".print(");
        // The code is cut at a trailing semicolon wherever it stands, so {{ ; }} gives out.print();.
        if (semicolonIndex >= 0) {
            escapeCode(builder, code, semicolonIndex);
        } else {
            escapeCode(builder, code);
        }
        builder.append(");").append('\n');
    }

}
