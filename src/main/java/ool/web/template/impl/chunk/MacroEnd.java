/*
 * Closes a macro body opened by MacroStart and emits }); to end both the callback and the macro
 * call. It checks the closing name against the most recently opened name on the context's macro
 * name stack, so tags must nest properly. A close tag with nothing open, or with a different name,
 * fails compilation with the line number derived from the chunk's offset.
 */
package ool.web.template.impl.chunk;

import javax.annotation.Nonnull;

import ool.web.template.CompilationContext;
import ool.web.template.exception.TemplateCompilerException;
import ool.web.template.impl.SourceCodeUtil;
import ool.web.template.impl.TemplateSourceBuilder;

public class MacroEnd extends AbstractChunk {

    private final CharSequence macroName;

    public MacroEnd(@Nonnull CompilationContext ctx, int offsetInFile, @Nonnull CharSequence macroName) {
        super(ctx, offsetInFile);
        this.macroName = macroName;
    }

    @Nonnull
    public CharSequence getMacroName() {
        return macroName;
    }

    @Override
    public void produceCode(@Nonnull TemplateSourceBuilder builder) throws TemplateCompilerException {
        if (ctx.getMacroNameStack().isEmpty()) {
            throw new TemplateCompilerException("closing macro tag is missing opening tag", null, ctx,
                    SourceCodeUtil.getLineNumberByOffset(ctx.getSource().getTemplateSource(), offsetInFile));
        }

        // The entry is popped before the names are compared, so it is removed even when a mismatch
        // exception follows.
        CharSequence expectedMacro = ctx.getMacroNameStack().pop();

        if (!expectedMacro.equals(macroName)) {
            throw new TemplateCompilerException("expected <m:/" + expectedMacro + ">, got </m:" + macroName + ">", null, ctx,
                    SourceCodeUtil.getLineNumberByOffset(ctx.getSource().getTemplateSource(), offsetInFile));
        }
        builder.append("});").append('\n');
    }
}
