/*
 * Checked exception that records which template name could not be resolved. The three shorter
 * constructors all delegate to the full one, which builds a default message from the name when no
 * message is given.
 */
package ool.web.template.exception;

import com.google.common.base.Preconditions;

/**
 * Thrown when a template source cannot be resolved.
 */
public final class CouldNotResolveSourceException extends Exception {

    private final String templateName;

    public CouldNotResolveSourceException(String templateName) {
        this(templateName, null, null);
    }

    public CouldNotResolveSourceException(String templateName, Throwable cause) {
        this(templateName, null, cause);
    }

    public CouldNotResolveSourceException(String templateName, String message) {
        this(templateName, message, null);
    }

    public CouldNotResolveSourceException(String templateName, String message, Throwable cause) {
        super(message != null ? message : "source could not be resolved: " + templateName, cause);

        // This check can only run after super, because super must come first; a null name then
        // throws NullPointerException.
        Preconditions.checkNotNull(templateName);

        this.templateName = templateName;
    }

    public String getTemplateName() {
        return templateName;
    }

}
