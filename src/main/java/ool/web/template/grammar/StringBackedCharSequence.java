package ool.web.template.grammar;

import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * A CharSequence over a String. Its sub-sequences are Strings, so token texts cut from it compare
 * with String.equals.
 */
public class StringBackedCharSequence implements CharSequence {
    private final String source;

    public StringBackedCharSequence(@Nonnull String source) {
        // A null source fails here with NullPointerException instead of at first use.
        Preconditions.checkNotNull(source);
        this.source = source;
    }

    @Override
    public int length() {
        return source.length();
    }

    @Override
    public char charAt(int index) {
        return source.charAt(index);
    }

    /**
     * The return type narrows to String. Out-of-range indexes throw as String.substring does.
     */
    @Override
    public String subSequence(int start, int end) {
        return source.substring(start, end);
    }

    @Override
    public String toString() {
        return source;
    }
}
