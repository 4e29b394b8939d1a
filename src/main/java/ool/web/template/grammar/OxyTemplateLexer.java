package ool.web.template.grammar;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.StringReader;

import javax.annotation.Nonnull;

/**
 * The decorator class used for enabling the AbstractOxyTemplateLexer
 * to be consumed by a handwritten parser implementation.
 *
 * The type of the current token is lexed once and then returned again and again,
 * until the parser tells the lexer that the token has been consumed with a call
 * to {@link #advance()}. Then, when the next type request arrives, the lexer works again.
 */
public class OxyTemplateLexer extends AbstractOxyTemplateLexer implements Closeable {
    private final CharSequence buffer;
    private int position;
    private IElementType tokenType;

    public OxyTemplateLexer(@Nonnull String source) {
        super(new BufferedReader(new StringReader(source)));

        // A separate view of the same string lets token text be cut by offset while the reader is
        // consumed by the lexer.
        this.buffer = new StringBackedCharSequence(source);
        this.position = 0;
    }

    @Nonnull
    public CharSequence getBuffer() {
        return buffer;
    }

    @Override
    protected IElementType decideParameterType() {
        return OxyTemplateTokenTypes.T_MACRO_PARAM;
    }

    /**
     * Ask the lexer to continue the tokenizing process on first call of getTokenType()
     * after this call. The tokenType value must be invalidated in this method.
     */
    public void advance() {
        // Without lexing first, the pending token would not be skipped and the next getTokenType
        // would return the same token again.
        if (tokenType == null) {
            // The current token may not have been lexed yet; lex it so it gets skipped.
            locateToken();
        }

        this.tokenType = null;
    }

    /**
     * Make the lexer run once and return the same IElementType every time,
     * until advance() is called.
     */
    public IElementType getTokenType() {
        if (tokenType == null) {
            locateToken();
        }

        return tokenType;
    }

    @Override
    public CharSequence getTokenText() {
        return buffer.subSequence(getTokenStart(), getTokenEnd());
    }

    @Override
    public int getTokenStart() {
        return position;
    }

    @Override
    public int getTokenEnd() {
        return position + yylength();
    }

    /**
     * The position moves past the previous token's length before lexing, so it always marks where
     * the current token starts.
     */
    protected void locateToken() {
        if (tokenType != null) {
            return;
        }

        try {
            // On the first call the length is zero, so the position stays at 0.
            position += yylength();
            tokenType = yylex();
        } catch (IOException e) {
            // the source is read from a string
        }
    }

    @Override
    public void close() {
        try {
            // close the underlying reader.
            yyclose();
        } catch (IOException e) {
            // the source is read from a string
        }
    }
}
