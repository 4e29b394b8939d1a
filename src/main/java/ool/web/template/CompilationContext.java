package ool.web.template;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import javax.annotation.Nonnull;

import ool.web.template.exception.TemplateCompilerException;
import ool.web.template.impl.Preprocessor;
import ool.web.template.impl.SourceCodeUtil;
import ool.web.template.impl.chunk.AbstractChunk;
import ool.web.template.source.Source;

/**
 * CompilationContext is a stateful class that carries information during the recursive compilation process.
 * The source and the name of the template are stored here. Child contexts can be registered with a context,
 * and they track their parent with the parentContext field.
 */
public class CompilationContext {

    //region REQUIRED FIELDS
    /**
     * The Preprocessor that this template will be compiled with.
     */
    private final Preprocessor preprocessor;

    /**
     * The uncompiled form of the template.
     */
    private final Source source;

    /**
     * The name of the template.
     */
    private final String templateName;
    //endregion

    //region OPTIONAL FIELDS
    /**
     * The name of the layout of this template. Only one layout can be set per page.
     */
    private String layoutName;

    /**
     * The names of the templates included once.
     */
    private final Set<String> includedOnce = new HashSet<String>();

    /**
     * The names of the macros being processed, innermost on top.
     */
    private final Stack<CharSequence> macroNameStack;

    /**
     * Children are kept in a set, so adding the same context twice is ignored.
     */
    private final Set<CompilationContext> childContexts = new HashSet<CompilationContext>();
    /**
     * Chunks are searched in insertion order and the first one covering a line wins.
     */
    private final List<AbstractChunk> chunks = new LinkedList<AbstractChunk>();
    private CompilationContext parentContext;
    private int startLine;
    private int endLine;
    //endregion

    /**
     * Constructor for required fields.
     *
     * @param preprocessor  the preprocessor used for generating code.
     * @param source        the source to process.
     * @param templateName  the name of the template we're compiling.
     */
    public CompilationContext(@Nonnull Preprocessor preprocessor, @Nonnull Source source, @Nonnull String templateName) {
        // Starts with an empty included-once set.
        this(preprocessor, source, templateName, new HashSet<String>());
    }

    /**
     * Constructor for required fields.
     *
     * @param preprocessor  the preprocessor used for generating code.
     * @param source        the source to process.
     * @param templateName  the name of the template we're compiling.
     * @param includedOnce  a set of templates included once.
     */
    public CompilationContext(@Nonnull Preprocessor preprocessor, @Nonnull Source source, @Nonnull String templateName,
                              @Nonnull Set<String> includedOnce) {
        Preconditions.checkNotNull(preprocessor);
        Preconditions.checkNotNull(source);
        Preconditions.checkNotNull(templateName);

        this.preprocessor = preprocessor;
        this.source = source;
        this.templateName = templateName;
        // The given set is copied, so later changes in this context do not reach the caller's set.
        this.includedOnce.addAll(includedOnce);
        macroNameStack = new Stack<CharSequence>();
    }

    @Nonnull
    public Preprocessor getPreprocessor() {
        return preprocessor;
    }

    @Nonnull
    public Source getSource() {
        return source;
    }

    @Nonnull
    public String getTemplateName() {
        return templateName;
    }

    public String getLayoutName() {
        return layoutName;
    }

    /**
     * Throws when a layout is already set, even when the new name is the same or null.
     */
    public void setLayoutName(String layoutName) throws TemplateCompilerException {
        if (this.layoutName != null) {
            throw new TemplateCompilerException("only one layout directive can be set per page", null, this);
        }

        this.layoutName = layoutName;
    }

    /**
     * Returns the live set; callers that add to it change this context.
     */
    public Set<String> getIncludedOnce() {
        return includedOnce;
    }

    public Stack<CharSequence> getMacroNameStack() {
        return macroNameStack;
    }

    public Set<CompilationContext> getChildContexts() {
        // Returns a snapshot, so callers cannot add children without going through
        // addChildContext.
        return new ImmutableSet.Builder<CompilationContext>().addAll(childContexts).build();
    }

    public void addChildContext(CompilationContext context) {
        // The parent is set only when the child is new; a child added to a second context gets
        // that context as its parent.
        if (childContexts.add(context)) {
            context.setParentContext(this);
        }
    }

    /**
     * Set the parent context for this context. There can be only one parent context,
     * however there can be an arbitrary count of getChildContexts().
     *
     * @param context The only parent context for this context.
     */
    private void setParentContext(CompilationContext context) {
        this.parentContext = context;
    }

    /**
     * Get the parent context of this CompilationContext.
     *
     * @return This context's parent context or null, if not set.
     */
    public CompilationContext getParentContext() {
        return parentContext;
    }

    /**
     * Walks parent links up to the context that has no parent, or returns this one when it has
     * none.
     */
    public CompilationContext getRootContext() {
        CompilationContext result = this;

        while (result.getParentContext() != null) {
            result = result.getParentContext();
        }

        return result;
    }

    /**
     * Ranges are start-inclusive and end-exclusive. Descends into the first child covering the
     * line, else returns this context; child order in the set is not defined.
     */
    public CompilationContext getContextByLineNo(int lineNo) {
        for (CompilationContext context: this.childContexts) {
            if (context.startLine <= lineNo && context.endLine > lineNo) {
                return context.getContextByLineNo(lineNo);
            }
        }

        return this;
    }

    /**
     * @return The absolute line number in the original file that corresponds to lineNo in the generated file this context represents.
     */
    public int getLineNoInOriginalFile(int lineNo) {
        AbstractChunk chunk = getChunkByLineNo(lineNo);
        int startLine = SourceCodeUtil.getLineNumberByOffset(source.getTemplateSource(), chunk.getOffsetInFile());
        return startLine + lineNo - chunk.getStartLine();
    }

    /**
     * Searches only this context's own chunks; children are not searched.
     */
    public AbstractChunk getChunkByLineNo(int lineNo) {
        for (AbstractChunk chunk: chunks) {
            if (chunk.getStartLine() <= lineNo && chunk.getEndLine() > lineNo) {
                return chunk;
            }
        }

        // The message reports this context's marked range, not the chunk ranges that were
        // searched.
        throw new IndexOutOfBoundsException("range: " + startLine + "-" + endLine + ", index: " + lineNo);
    }

    public void markStart(int start) {
        this.startLine = start;
    }

    public void markEnd(int end) {
        this.endLine = end;
    }

    public void addChunk(@Nonnull AbstractChunk chunk) {
        chunks.add(chunk);
    }
}
