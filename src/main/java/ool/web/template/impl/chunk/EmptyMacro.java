/*
 * Turns a self-closing macro tag into one generated line that calls the macro by name with all its
 * attributes packed into a single object literal. For attributes a="x" and a JavaScript value b,
 * the output is name({a:"x",b:(...)}); and then a newline. MacroStart reuses the stored name, the
 * attribute list and buildInlineParams.
 */
package ool.web.template.impl.chunk;

import java.util.List;

import javax.annotation.Nonnull;

import ool.web.template.CompilationContext;
import ool.web.template.impl.TemplateSourceBuilder;
import ool.web.template.impl.chunk.dto.MacroAttribute;

public class EmptyMacro extends AbstractChunk {

    protected final CharSequence macroName;

    protected final List<MacroAttribute> macroAttributes;

    public EmptyMacro(@Nonnull CompilationContext ctx, int offsetInFile, @Nonnull CharSequence macroName, @Nonnull List<MacroAttribute> macroAttributes) {
        super(ctx, offsetInFile);
        this.macroAttributes = macroAttributes;
        this.macroName = macroName;
    }

    @Nonnull
    public List<MacroAttribute> getMacroAttributes() {
        return macroAttributes;
    }

    @Nonnull
    public CharSequence getMacroName() {
        return macroName;
    }

    @Override
    public void produceCode(@Nonnull TemplateSourceBuilder builder) {
        builder.append(macroName).append('(');
        buildInlineParams(builder, macroAttributes);
        builder.append(");").append('\n');
    }

    protected static void buildInlineParams(@Nonnull TemplateSourceBuilder builder, @Nonnull List<MacroAttribute> attributes) {
        builder.append('{');
        int i = 0;
        for (MacroAttribute attribute : attributes) {
            builder.append(attribute.getName()).append(':');
            attribute.getValue().buildEncodedValue(builder);
            i++;
            // Counting the attributes already written puts a comma between entries but none after
            // the last, so an empty list yields {}.
            if (i != attributes.size()) {
                builder.append(',');
            }
        }
        builder.append('}');
    }
}
