/*
 * Compile-time template exception that also keeps the CompilationContext the error happened in.
 * Each constructor reads the template name for TemplateException from that context, so the context
 * must not be null.
 */
package ool.web.template.exception;

import javax.annotation.Nonnull;

import ool.web.template.CompilationContext;

/**
 * Exception thrown during the compilation of a template. It carries the error information
 * as well as the CompilationContext instance the error occurred in.
 */
public class TemplateCompilerException extends TemplateException {

    /**
     * Because it is transient, the context is not serialized with the exception and reads back as
     * null after deserialization.
     */
    private final transient CompilationContext context;

    public TemplateCompilerException(ErrorInformation errorInformation, ErrorInformation scriptError, Throwable cause,
                                     @Nonnull CompilationContext context) {
        super(errorInformation, scriptError, cause, context.getTemplateName());
        this.context = context;
    }

    public TemplateCompilerException(String message, Throwable cause, @Nonnull CompilationContext context) {
        super(message, cause, context.getTemplateName());
        this.context = context;
    }

    /**
     * Builds the ErrorInformation from the context's template source and name, so the line number
     * is resolved against that source; the script error is left null.
     */
    public TemplateCompilerException(String message, Throwable cause, @Nonnull CompilationContext context, int lineNumber) {
        super(new ErrorInformation(message, lineNumber, context.getSource().getTemplateSource(),
                        context.getTemplateName()),
                null, cause, context.getTemplateName());
        this.context = context;
    }

    @Nonnull
    public CompilationContext getContext() {
        return context;
    }
}
