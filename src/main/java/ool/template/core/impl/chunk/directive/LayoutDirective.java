/*
 * Records a layout name on the compilation context and writes no code. The first directive
 * parameter becomes the layout name, and a directive with no parameters fails with the line where
 * it stands.
 */
package ool.template.core.impl.chunk.directive;

import java.util.List;

import javax.annotation.Nonnull;

import ool.template.core.CompilationContext;
import ool.template.core.exception.TemplateCompilerException;
import ool.template.core.impl.SourceCodeUtil;
import ool.template.core.impl.TemplateSourceBuilder;
import ool.template.core.impl.chunk.Directive;

public class LayoutDirective extends Directive {

    public static final String NAME = "layout";

    public LayoutDirective(@Nonnull CompilationContext ctx, int offsetInFile,
                           @Nonnull List<CharSequence> parameters) {
        super(ctx, offsetInFile, parameters);
    }

    @Override
    public void produceCode(@Nonnull TemplateSourceBuilder builder) throws TemplateCompilerException {
        if (parameters.isEmpty()) {
            throw new TemplateCompilerException("layout parameter missing", null, ctx,
                    SourceCodeUtil.getLineNumberByOffset(ctx.getSource().getTemplateSource(),
                            offsetInFile));
        }
        // Parameters after the first are ignored, and nothing is appended to the builder.
        ctx.setLayoutName(parameters.get(0).toString());
    }

}
