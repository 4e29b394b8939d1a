/*
 * Compiles another template in place of this directive. The first parameter names the template,
 * and the current source's resolver finds it. A child compilation context is then built with the
 * same preprocessor and this context's includedOnce set, registered on this context, and handed to
 * the preprocessor to generate its code. An include naming the current template, a missing
 * parameter or an unresolvable source each becomes a compiler error carrying the directive's line
 * number.
 */
package ool.web.template.impl.chunk.directive;

import java.util.List;

import javax.annotation.Nonnull;

import ool.web.template.CompilationContext;
import ool.web.template.exception.CouldNotResolveSourceException;
import ool.web.template.exception.TemplateCompilerException;
import ool.web.template.impl.Preprocessor;
import ool.web.template.impl.SourceCodeUtil;
import ool.web.template.impl.TemplateSourceBuilder;
import ool.web.template.impl.chunk.Directive;
import ool.web.template.source.Source;

public class IncludeDirective extends Directive {

    public static final String NAME = "include";

    public IncludeDirective(@Nonnull CompilationContext ctx, int offsetInFile, @Nonnull List<CharSequence> parameters) {
        super(ctx, offsetInFile, parameters);
    }

    @Override
    public void produceCode(@Nonnull TemplateSourceBuilder builder) throws TemplateCompilerException {
        CharSequence path = getPath();
        try {
            // The raw parameter is compared with the current template's name before any resolution
            // takes place.
            if (path.equals(ctx.getTemplateName())) {
                throw new TemplateCompilerException("cannot include itself", null, ctx, SourceCodeUtil.getLineNumberByOffset(ctx.getSource().getTemplateSource(), offsetInFile));
            }
            Preprocessor preprocessor = ctx.getPreprocessor();
            Source source = getSource(getPath());
            // Passing this context's includedOnce set along lets include_once checks inside the
            // included template use the same record.
            CompilationContext childCtx = new CompilationContext(preprocessor, source, path.toString(), ctx.getIncludedOnce());
            // Registering the child before generating its code lets IncludeOnceDirective's walk
            // over child contexts find this include.
            ctx.addChildContext(childCtx);

            preprocessor.produceCode(childCtx);
        } catch (CouldNotResolveSourceException e) {
            throw new TemplateCompilerException("unresolved include: " + path, e, ctx, SourceCodeUtil.getLineNumberByOffset(ctx.getSource().getTemplateSource(), offsetInFile));
        }
    }

    protected CharSequence getPath() throws TemplateCompilerException {
        if (parameters.isEmpty()) {
            throw new TemplateCompilerException("include parameter missing", null, ctx, SourceCodeUtil.getLineNumberByOffset(ctx.getSource().getTemplateSource(), offsetInFile));
        }
        return parameters.get(0);
    }

    /**
     * Resolves the name through the current source's resolver; a failure surfaces as
     * CouldNotResolveSourceException, which produceCode turns into a compiler error.
     */
    protected Source getSource(CharSequence relativeName) throws CouldNotResolveSourceException {
        return ctx.getSource().getResolver().resolveSource(relativeName.toString());
    }
}
