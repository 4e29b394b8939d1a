/*
 * Holds an error message and a file name, with the line number and source text kept by
 * SurroundingPrintable, so a caller can print the offending line and the lines around it.
 */
package ool.web.template.exception;

import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

import ool.web.template.impl.SourceCodeUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Describes an error at a given line of a template source.
 */
public final class ErrorInformation extends SurroundingPrintable {
    private final String message;
    private final String fileName;

    /**
     * super runs before the null checks, so a null source reaches SurroundingPrintable before it
     * is rejected here.
     */
    public ErrorInformation(@Nonnull String message, int lineNumber, @Nonnull CharSequence source, @Nonnull String fileName) {
        super(source, lineNumber);

        Preconditions.checkNotNull(message);
        Preconditions.checkNotNull(source);
        Preconditions.checkNotNull(fileName);

        this.message = message;
        this.fileName = fileName;
    }

    @Nonnull
    public String getMessage() {
        return message;
    }

    /**
     * Asks SourceCodeUtil for the range from the error line to that same line, then joins the
     * returned lines with newlines.
     */
    public String getOffendingLine() {
        return StringUtils.join(SourceCodeUtil.getLines(source, getLineNumber(), getLineNumber()), "\n");
    }

    @Nonnull
    public String getFileName() {
        return fileName;
    }
}
