/*
 * Opens a macro block by writing the macro call with its attribute object and starting a function
 * argument, which leaves the call open for the body chunks that follow.
 */
package ool.template.core.impl.chunk;

import java.util.List;

import javax.annotation.Nonnull;

import ool.template.core.CompilationContext;
import ool.template.core.impl.TemplateSourceBuilder;
import ool.template.core.impl.chunk.dto.MacroAttribute;

public class MacroStart extends EmptyMacro {
    public MacroStart(@Nonnull CompilationContext ctx, int offsetInFile, @Nonnull CharSequence macroName,
                      @Nonnull List<MacroAttribute> macroAttributes) {
        super(ctx, offsetInFile, macroName, macroAttributes);
    }

    @Override
    public void produceCode(@Nonnull TemplateSourceBuilder builder) {
        builder.append(macroName).append('(');
        buildInlineParams(builder, macroAttributes);
        builder.append(",function(){").append('\n');
        // The matching closing tag pops and checks this name; without the push, that tag would
        // fail as missing its opening tag.
        ctx.getMacroNameStack().push(macroName);
    }

}
