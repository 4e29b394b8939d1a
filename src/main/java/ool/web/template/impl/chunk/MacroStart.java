/*
 * Opens a macro with a body. It emits the call the way EmptyMacro does, but adds a callback after
 * the attribute object, as name({a:"x"},function(){, and leaves both open.
 */
package ool.web.template.impl.chunk;

import java.util.List;

import javax.annotation.Nonnull;

import ool.web.template.CompilationContext;
import ool.web.template.impl.TemplateSourceBuilder;
import ool.web.template.impl.chunk.dto.MacroAttribute;

public class MacroStart extends EmptyMacro {

    public MacroStart(@Nonnull CompilationContext ctx, int offsetInFile, @Nonnull CharSequence macroName, @Nonnull List<MacroAttribute> macroAttributes) {
        super(ctx, offsetInFile, macroName, macroAttributes);
    }

    @Override
    public void produceCode(@Nonnull TemplateSourceBuilder builder) {
        builder.append(macroName).append('(');
        buildInlineParams(builder, macroAttributes);
        builder.append(",function(){").append('\n');
        // The pushed name is what MacroEnd pops and compares against its closing tag.
        ctx.getMacroNameStack().push(macroName);
    }
}
