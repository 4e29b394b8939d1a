package ool.web.template.exception;

import java.util.List;

import ool.web.template.impl.SourceCodeUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Utils for generating in-file placement information for exceptions in template processing.
 */
public abstract class SurroundingPrintable {
    /**
     * Number of lines shown on each side of the error line.
     */
    protected static final int SURROUNDING_SIZE = 6;

    protected final CharSequence source;
    protected final int lineNumber;

    public SurroundingPrintable(CharSequence source, int lineNumber) {
        this.source = source;
        this.lineNumber = lineNumber;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public int getSurroundingStart() {
        // Clamped so the window never starts before line 1; e.g. line 3 gives start 1.
        return Math.max(1, getLineNumber() - SURROUNDING_SIZE);
    }

    public int getSurroundingEnd() {
        // Line count is newlines plus one. Line 10 in a 100-line source gives end 16.
        return Math.min(StringUtils.countMatches(source, "\n") + 1, getLineNumber() + SURROUNDING_SIZE);
    }

    public List<String> getSurrounding() {
        return SourceCodeUtil.getLines(source, getSurroundingStart(), getSurroundingEnd());
    }

    public String getLine(int line) {
        // Throws when getLines returns an empty list for that line.
        return SourceCodeUtil.getLines(source, line, line).get(0);
    }

    public CharSequence getSource() {
        return source;
    }
}
