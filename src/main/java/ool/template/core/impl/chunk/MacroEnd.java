/*
 * Closes a macro block opened earlier in the same compilation context. It pops the expected name
 * off the context's macro name stack, compares it with its own name, and writes "});" to end the
 * call and the function that the opening tag began. An empty stack or a different name fails
 * compilation and reports the template line of this tag.
 */
package ool.template.core.impl.chunk;

import javax.annotation.Nonnull;

import ool.template.core.CompilationContext;
import ool.template.core.exception.TemplateCompilerException;
import ool.template.core.impl.SourceCodeUtil;
import ool.template.core.impl.TemplateSourceBuilder;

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
                    SourceCodeUtil.getLineNumberByOffset(ctx.getSource().getTemplateSource(),
                            offsetInFile));
        }
        // The pop happens before the name check, so a mismatched closing tag still removes the
        // open entry before the exception is thrown.
        CharSequence expectedMacro = ctx.getMacroNameStack().pop();
        if (!expectedMacro.equals(macroName)) {
            throw new TemplateCompilerException("expected </m:" + expectedMacro + ">, got </m:" + macroName + ">",
                    null, ctx, SourceCodeUtil.getLineNumberByOffset(ctx.getSource().getTemplateSource(),
                    offsetInFile));
        }

        builder.append("});").append('\n');
    }

}
