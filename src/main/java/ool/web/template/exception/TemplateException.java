/*
 * Base of the template exceptions. It can carry one ErrorInformation for a template error and
 * another for a script error, and setters can replace either. getMessage builds its text from
 * these at call time instead of returning the stored message.
 */
package ool.web.template.exception;

/**
 * Super class of template exceptions.
 */
public abstract class TemplateException extends Exception {
    private final String templateName;
    private ErrorInformation scriptError;
    private ErrorInformation error;

    public TemplateException(ErrorInformation error, ErrorInformation scriptError, Throwable cause, String templateName) {
        // The stored message is the error's message, or null when there is no error.
        super(error != null ? error.getMessage() : null, cause);

        this.scriptError = scriptError;
        this.error = error;
        this.templateName = templateName;
    }

    public TemplateException(String message, Throwable cause, String templateName) {
        super(message, cause);
        scriptError = null;
        error = null;
        this.templateName = templateName;
    }

    public TemplateException(String message, String templateName) {
        this(message, null, templateName);
    }

    public ErrorInformation getScriptError() {
        return scriptError;
    }

    public void setScriptError(ErrorInformation scriptError) {
        this.scriptError = scriptError;
    }

    public ErrorInformation getErrorInformation() {
        return error;
    }

    public void setErrorInformation(ErrorInformation error) {
        this.error = error;
    }

    public String getTemplateName() {
        return templateName;
    }

    @Override
    public String getMessage() {
        if (error != null) {
            StringBuilder builder = new StringBuilder();

            builder.append(error.getMessage())
                    .append(" - ").append(error.getFileName())
                    .append(" at line ").append(error.getLineNumber());

            return builder.toString();
        } else if (scriptError != null) {
            return scriptError.getMessage();
        }

        return super.getMessage();
    }
}
