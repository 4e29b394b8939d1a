/*
 * Includes a template only when its resolved path has not been recorded yet. The path is turned
 * into its external URL form, and the inherited include runs only if no context below the root
 * holds that path and this context's included-once set accepts it.
 */
package ool.template.core.impl.chunk.directive;

import java.util.List;

import javax.annotation.Nonnull;

import ool.template.core.CompilationContext;
import ool.template.core.exception.CouldNotResolveSourceException;
import ool.template.core.exception.TemplateCompilerException;
import ool.template.core.impl.SourceCodeUtil;
import ool.template.core.impl.TemplateSourceBuilder;

public class IncludeOnceDirective extends IncludeDirective {

    public static final String NAME = "include_once";

    public IncludeOnceDirective(@Nonnull CompilationContext ctx, int offsetInFile,
                                @Nonnull List<CharSequence> parameters) {
        super(ctx, offsetInFile, parameters);
    }

    @Override
    public void produceCode(@Nonnull TemplateSourceBuilder builder) throws TemplateCompilerException {
        try {
            String path = ctx.getSource().getResolver().resolvePathToTemplate(
                    getPath().toString()).toExternalForm();
            // The child search runs first, so add is not reached when a child already holds the
            // path. A set's add returns false for a path it already contains, so a repeated
            // include_once of the same template writes nothing.
            if (!isAlreadyIncludedByChild(ctx.getRootContext(), path) && ctx.getIncludedOnce().add(path)) {
                super.produceCode(builder);
            }
        } catch (CouldNotResolveSourceException e) {
            throw new TemplateCompilerException("unresolved include: " + getPath(), e, ctx,
                    SourceCodeUtil.getLineNumberByOffset(ctx.getSource().getTemplateSource(),
                            offsetInFile));
        }
    }

    /**
     * Depth-first search through the child contexts of the given one, checking each child's
     * included-once set; the starting context's own set is not checked here.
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
