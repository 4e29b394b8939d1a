/*
 * Includes a template only when its resolved location has not been recorded before. The parameter
 * is resolved to the external form of a template path. That string is checked in the included-once
 * sets of every context below the root and then added to the current set, and only a fresh path
 * goes on to the normal include.
 */
package ool.web.template.impl.chunk.directive;

import java.util.List;

import javax.annotation.Nonnull;

import ool.web.template.CompilationContext;
import ool.web.template.exception.CouldNotResolveSourceException;
import ool.web.template.exception.TemplateCompilerException;
import ool.web.template.impl.SourceCodeUtil;
import ool.web.template.impl.TemplateSourceBuilder;

public class IncludeOnceDirective extends IncludeDirective {

    public static final String NAME = "include_once";

    public IncludeOnceDirective(@Nonnull CompilationContext ctx, int offsetInFile, @Nonnull List<CharSequence> parameters) {
        super(ctx, offsetInFile, parameters);
    }

    @Override
    public void produceCode(@Nonnull TemplateSourceBuilder builder) throws TemplateCompilerException {
        try {
            String path = ctx.getSource().getResolver().resolvePathToTemplate(getPath().toString()).toExternalForm();
            // Thanks to the && order, the path is added only after the child search finds nothing;
            // when add returns false because the path is already present, the include is skipped
            // too.
            if (!isAlreadyIncludedByChild(ctx.getRootContext(), path) && ctx.getIncludedOnce().add(path)) {
                super.produceCode(builder);
            }
        } catch (CouldNotResolveSourceException e) {
            throw new TemplateCompilerException("unresolved include: " + getPath(), e, ctx, SourceCodeUtil.getLineNumberByOffset(ctx.getSource().getTemplateSource(), offsetInFile));
        }
    }

    /**
     * Depth-first walk through the child contexts and their descendants, looking for a set that
     * holds the path; the starting context's own set is not checked.
     */
    protected static boolean isAlreadyIncludedByChild(CompilationContext context, String path) {
        for (CompilationContext child : context.getChildContexts()) {
            if (child.getIncludedOnce().contains(path) || isAlreadyIncludedByChild(child, path)) {
                return true;
            }
        }
        return false;
    }
}
