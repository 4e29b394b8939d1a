/*
 * Inlines another template at this point in the output. The first directive parameter is resolved
 * through the current source's resolver. A child compilation context is then built for it, sharing
 * this context's preprocessor and included-once collection, registered with the current context,
 * and run through the preprocessor. A template that names itself, a missing parameter, or a path
 * the resolver cannot find each raise a compiler exception that carries the directive's line.
 */
package ool.template.core.impl.chunk.directive;

import java.util.List;

import javax.annotation.Nonnull;

import ool.template.core.CompilationContext;
import ool.template.core.exception.CouldNotResolveSourceException;
import ool.template.core.exception.TemplateCompilerException;
import ool.template.core.impl.Preprocessor;
import ool.template.core.impl.SourceCodeUtil;
import ool.template.core.impl.TemplateSourceBuilder;
import ool.template.core.impl.chunk.Directive;
import ool.template.core.source.Source;

public class IncludeDirective extends Directive {

    public static final String NAME = "include";

    public IncludeDirective(@Nonnull CompilationContext ctx, int offsetInFile,
                            @Nonnull List<CharSequence> parameters) {
        super(ctx, offsetInFile, parameters);
    }

    @Override
    public void produceCode(@Nonnull TemplateSourceBuilder builder) throws TemplateCompilerException {
        CharSequence path = getPath();
        try {
            // The raw parameter is compared with this context's template name, so the check
            // matches only when the path is written the same way as that name.
            if (path.equals(ctx.getTemplateName())) {
                throw new TemplateCompilerException("cannot include itself", null, ctx,
                        SourceCodeUtil.getLineNumberByOffset(ctx.getSource().getTemplateSource(),
                                offsetInFile));
            }
            Preprocessor preprocessor = ctx.getPreprocessor();
            Source source = getSource(getPath());
            CompilationContext childCtx = new CompilationContext(preprocessor, source, path.toString(),
                    ctx.getIncludedOnce());
            // The child is registered before it runs, which lets include_once walk the context
            // tree from the root and see paths this child and its own children recorded.
            ctx.addChildContext(childCtx);
            preprocessor.produceCode(childCtx);
        } catch (CouldNotResolveSourceException e) {
            throw new TemplateCompilerException("unresolved include: " + path, e, ctx,
                    SourceCodeUtil.getLineNumberByOffset(ctx.getSource().getTemplateSource(),
                            offsetInFile));
        }
    }

    /**
     * Only the first parameter is used; any further parameters are ignored.
     */
    protected CharSequence getPath() throws TemplateCompilerException {
        if (parameters.isEmpty()) {
            throw new TemplateCompilerException("include parameter missing", null, ctx,
                    SourceCodeUtil.getLineNumberByOffset(ctx.getSource().getTemplateSource(),
                            offsetInFile));
        }
        return parameters.get(0);
    }

    protected Source getSource(CharSequence relativeName) throws CouldNotResolveSourceException {
        return ctx.getSource().getResolver().resolveSource(relativeName.toString());
    }

}
