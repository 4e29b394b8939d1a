/*
 * Records the template's layout rather than generating code. The first parameter is stored as the
 * layout name on the compilation context, and any further parameters are ignored. With no
 * parameters at all, compilation fails with the directive's line number.
 */
package ool.web.template.impl.chunk.directive;

import java.util.List;

import javax.annotation.Nonnull;

import ool.web.template.CompilationContext;
import ool.web.template.exception.TemplateCompilerException;
import ool.web.template.impl.SourceCodeUtil;
import ool.web.template.impl.TemplateSourceBuilder;
import ool.web.template.impl.chunk.Directive;

public class LayoutDirective extends Directive {

    public static final String NAME = "layout";

    public LayoutDirective(@Nonnull CompilationContext ctx, int offsetInFile, @Nonnull List<CharSequence> parameters) {
        super(ctx, offsetInFile, parameters);
    }

    @Override
    public void produceCode(@Nonnull TemplateSourceBuilder builder) throws TemplateCompilerException {
        if (parameters.isEmpty()) {
            throw new TemplateCompilerException("layout parameter missing", null, ctx, SourceCodeUtil.getLineNumberByOffset(ctx.getSource().getTemplateSource(), offsetInFile));
        }
        ctx.setLayoutName(parameters.get(0).toString());
    }
}
