/*
 * Writes a macro tag that has no body as one call in the generated source: the macro name, then
 * its attributes as an object literal, then ");" and a newline. The attribute helper is shared
 * with subclasses, and each attribute value encodes itself through its own buildEncodedValue.
 */
package ool.template.core.impl.chunk;

import java.util.List;

import javax.annotation.Nonnull;

import ool.template.core.CompilationContext;
import ool.template.core.impl.TemplateSourceBuilder;
import ool.template.core.impl.chunk.dto.MacroAttribute;

public class EmptyMacro extends AbstractChunk {

    protected final CharSequence macroName;
    protected final List<MacroAttribute> macroAttributes;

    public EmptyMacro(@Nonnull CompilationContext ctx, int offsetInFile, @Nonnull CharSequence macroName,
                      @Nonnull List<MacroAttribute> macroAttributes) {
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

    /**
     * Names are written unquoted and followed by a colon. A comma follows every entry but the
     * last, so attributes a="x" and b="y" with plain values give {a:"x",b:"y"}, and an empty list
     * gives {}.
     */
    protected static void buildInlineParams(@Nonnull TemplateSourceBuilder builder,
                                            @Nonnull List<MacroAttribute> attributes) {
        builder.append('{');
        int i = 0;
        for (MacroAttribute attribute : attributes) {
            builder.append(attribute.getName()).append(':');
            attribute.getValue().buildEncodedValue(builder);
            i++;
            if (i != attributes.size()) {
                builder.append(',');
            }
        }
        builder.append('}');
    }

}
