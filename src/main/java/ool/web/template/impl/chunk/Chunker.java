/*
 * Turns the template text into a sequence of chunks, one per nextChunk call. The constructor opens
 * a lexer on the template source, and that lexer is the shared state between calls. nextChunk
 * skips whitespace and block comments and dispatches on the current token to one parse method,
 * which consumes every token of its construct so the lexer is left at the start of the next one.
 * Any syntax error throws TemplateCompilerException carrying the line computed from the offending
 * token's offset. Preprocessor calls nextChunk until it returns null and then calls dispose.
 */
package ool.web.template.impl.chunk;

import static ool.web.template.grammar.OxyTemplateTokenTypes.*;
import static ool.web.template.impl.SourceCodeUtil.getLineNumberByOffset;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import ool.web.template.CompilationContext;
import ool.web.template.exception.TemplateCompilerException;
import ool.web.template.grammar.IElementType;
import ool.web.template.grammar.OxyTemplateLexer;
import ool.web.template.impl.chunk.directive.IncludeDirective;
import ool.web.template.impl.chunk.directive.IncludeOnceDirective;
import ool.web.template.impl.chunk.directive.LayoutDirective;
import ool.web.template.impl.chunk.dto.AttributeJsValue;
import ool.web.template.impl.chunk.dto.AttributeValue;
import ool.web.template.impl.chunk.dto.MacroAttribute;

/**
 * This is the core component of {@link ool.web.template.impl.Preprocessor}. It's only purpose is to produce a sequence of different chunks out of a given input stream.
 */
public class Chunker {

  /**
   * Reference to underlying lexer for low level token operations
   */
  private final OxyTemplateLexer lexer;

  /**
   * Reference to compilation context
   */
  private final CompilationContext context;

  public Chunker(@Nonnull final CompilationContext ctx) {

    context = ctx;
    // The lexer runs over the same text that error and parseDirectiveBlock later pass to
    // getLineNumberByOffset, so token offsets convert directly into template line numbers.
    lexer = new OxyTemplateLexer(ctx.getSource().getTemplateSource());
  }

  /**
   * Produces next chunk. If template is completely processed, it returns null.
   *
   * @return next chunk or null
   */
  @Nullable
  public AbstractChunk nextChunk() throws TemplateCompilerException {

    // A null token type means the input is exhausted, which ends the loop and makes the method
    // return null.
    while (lexer.getTokenType() != null) {

      // Only a single leading whitespace token is skipped, so the dispatch below sees the first
      // significant token.
      IElementType token = skipWhiteSpace();

      // A block comment falls through to the advance at the bottom, so it is consumed and the loop
      // moves on to the next token without producing a chunk.
      if (token == T_BLOCK_COMMENT) {
        // block comments produce no chunk
      } else if (token == T_XML_TAG_START) {

        return parseMacroStartOrEmptyBlock();

      } else if (token == T_TEMPLATE_HTML_CODE) {

        return parseContentBlock();

      } else if (token == T_XML_CLOSE_TAG_START) {

        return parseMacroEndBlock();

      } else if (token == T_OPEN_BLOCK_MARKER) {

        return parseCodeBlock();

      } else if (token == T_OPEN_BLOCK_MARKER_PRINT) {

        return parseExpressionBlock();

      } else if (token == T_OPEN_BLOCK_MARKER_DIRECTIVE) {

        return parseDirectiveBlock();

      } else if (token == BAD_CHARACTER) {

        // error always throws, so the advance below is never reached for a bad character.
        error(T_BLOCK_COMMENT, T_XML_TAG_START, T_TEMPLATE_HTML_CODE, T_XML_CLOSE_TAG_START, T_OPEN_BLOCK_MARKER, T_OPEN_BLOCK_MARKER_PRINT, T_OPEN_BLOCK_MARKER_DIRECTIVE);
      }

      // Reached for comments and for any token type not matched above; such tokens are consumed
      // silently.
      lexer.advance();
    }

    return null;
  }

  /**
   * <pre>
   * BlockDefinition := '{@' T_DIRECTIVE Directive* '}'
   * Directive := '"' T_DIRECTIVE_PARAM '"'
   * </pre>
   */
  @Nonnull
  protected Directive parseDirectiveBlock() throws TemplateCompilerException {

    // The offset is taken at the '{@' marker, so an unknown directive is reported on the block's
    // first line.
    final int blockOffset = lexer.getTokenStart();

    IElementType token = lexer.getTokenType();
    assert token == T_OPEN_BLOCK_MARKER_DIRECTIVE;
    lexer.advance(); // skip open block marker
    // Whitespace is allowed between '{@' and the directive name.
    token = skipWhiteSpace();
    if (token != T_DIRECTIVE) {
      error(T_DIRECTIVE);
    }
    final CharSequence directiveName = lexer.getTokenText();
    final List<CharSequence> parameters = new LinkedList<>();
    lexer.advance();
    // Each pass consumes one quoted parameter, or breaks on '}'; for example, a block with two
    // quoted values yields a parameter list of two entries in source order.
    while (true) {
      token = skipWhiteSpace();
      if (token == T_DIRECTIVE_PARAM_BOUNDARY) {
        lexer.advance();
        // No whitespace is skipped inside the quotes, and an empty pair of quotes fails because a
        // parameter token must follow the opening quote.
        token = lexer.getTokenType();
        if (token != T_DIRECTIVE_PARAM) {
          error(T_DIRECTIVE_PARAM);
        }
        parameters.add(lexer.getTokenText());
        lexer.advance();
        token = lexer.getTokenType();
        if (token != T_DIRECTIVE_PARAM_BOUNDARY) {
          error(T_DIRECTIVE_PARAM_BOUNDARY);
        }
      } else if (token == T_CLOSE_BLOCK_MARKER) {
        break;
      } else {
        error(T_DIRECTIVE_PARAM_BOUNDARY, T_CLOSE_BLOCK_MARKER);
      }
      // Moves past the closing quote before the next parameter is looked for.
      lexer.advance();
    }
    // Consumes the '}' that ended the loop.
    lexer.advance();

    // Only the three directive names are accepted; any other name falls through to the exception
    // below.
    if (directiveName.equals(LayoutDirective.NAME)) {
      return new LayoutDirective(context, blockOffset, parameters);
    } else if (directiveName.equals(IncludeDirective.NAME)) {
      return new IncludeDirective(context, blockOffset, parameters);
    } else if (directiveName.equals(IncludeOnceDirective.NAME)) {
      return new IncludeOnceDirective(context, blockOffset, parameters);
    }

    throw new TemplateCompilerException("unknown directive: " + directiveName, null, context, getLineNumberByOffset(context.getSource().getTemplateSource(), blockOffset));
  }

  /**
   * <pre>
   * Expression := '{{' T_TEMPLATE_JAVASCRIPT_CODE '}}'
   * </pre>
   */
  @Nonnull
  protected Expression parseExpressionBlock() throws TemplateCompilerException {

    IElementType token = lexer.getTokenType();
    assert token == T_OPEN_BLOCK_MARKER_PRINT;
    lexer.advance(); // skip open block marker
    token = skipWhiteSpace();
    if (token != T_TEMPLATE_JAVASCRIPT_CODE) {
      error(T_TEMPLATE_JAVASCRIPT_CODE);
    }
    final CharSequence code = lexer.getTokenText();
    // Unlike the directive, the offset is the start of the script code rather than of the '{{'
    // marker.
    final int blockOffset = lexer.getTokenStart();
    lexer.advance();
    token = skipWhiteSpace();
    if (token != T_CLOSE_BLOCK_MARKER) {
      error(T_CLOSE_BLOCK_MARKER);
    }

    lexer.advance();

    return new Expression(context, blockOffset, code);
  }

  /**
   * <pre>
   * CodeBlock := '{' (Code)? '}'
   * Code := T_TEMPLATE_JAVASCRIPT_CODE
   * </pre>
   */
  @Nonnull
  protected Code parseCodeBlock() throws TemplateCompilerException {

    // With an empty block such as '{}' the offset stays just after '{' and code stays null, which
    // Code.produceCode turns into no output.
    int blockOffset = lexer.getTokenEnd();
    IElementType token = lexer.getTokenType();
    assert token == T_OPEN_BLOCK_MARKER;
    CharSequence code = null;
    lexer.advance();
    token = skipWhiteSpace();
    if (token == T_TEMPLATE_JAVASCRIPT_CODE) {
      code = lexer.getTokenText();
      blockOffset = lexer.getTokenStart();
      lexer.advance();
    }
    token = skipWhiteSpace();
    if (token != T_CLOSE_BLOCK_MARKER) {
      error(T_CLOSE_BLOCK_MARKER);
    }

    lexer.advance();

    return new Code(context, blockOffset, code);
  }

  /**
   * <pre>
   *     MacroEndTag := T_XML_CLOSE_TAG_START T_MACRO_XML_NAMESPACE T_XML_NAMESPACE_DELIMITER T_MACRO_NAME T_XML_CLOSE_TAG_END
   *     T_XML_CLOSE_TAG_START := '&lt;/'
   *     T_MACRO_XML_NAMESPACE := 'o'
   *     T_XML_NAMESPACE_DELIMITER := ':'
   *     T_MACRO_NAME := [a-zA-Z$_] [a-zA-Z_$0-9]*
   *     T_XML_CLOSE_TAG_END := '>'
   *
   *     MacroEndTag := '&lt;/o:' T_MACRO_NAME '>'
   * </pre>
   */
  @Nonnull
  protected MacroEnd parseMacroEndBlock() throws TemplateCompilerException {

    int blockOffset = lexer.getTokenStart();
    IElementType token = lexer.getTokenType();
    assert token == T_XML_CLOSE_TAG_START;
    lexer.advance();

    token = lexer.getTokenType();
    // Asserts only run when assertions are enabled; otherwise these tokens are skipped unchecked.
    assert token == T_MACRO_XML_NAMESPACE;
    lexer.advance();

    token = lexer.getTokenType();
    assert token == T_XML_NAMESPACE_DELIMITER;
    lexer.advance();

    token = lexer.getTokenType();
    // The macro name must follow ':' directly, with no whitespace.
    if (token != T_MACRO_NAME) {
      error(T_MACRO_NAME);
    }
    final CharSequence macroName = lexer.getTokenText();
    lexer.advance();

    // Whitespace is allowed before the closing '>'.
    token = skipWhiteSpace();
    if (token != T_XML_CLOSE_TAG_END) {
      error(T_XML_CLOSE_TAG_END);
    }

    lexer.advance();

    return new MacroEnd(context, blockOffset, macroName);
  }

  /**
   * <pre>
   *     OpenMacroTag := T_XML_TAG_START T_MACRO_XML_NAMESPACE T_XML_NAMESPACE_DELIMITER T_MACRO_NAME (MacroAttribute)* T_XML_OPEN_TAG_END
   *     T_XML_TAG_START := '&lt;'
   *     T_MACRO_XML_NAMESPACE := 'o'
   *     T_XML_NAMESPACE_DELIMITER := :
   *     T_MACRO_NAME := [a-zA-Z$_] [a-zA-Z_$0-9]*
   *     T_XML_OPEN_TAG_END := '>'
   *
   *     MacroAttribute := T_MACRO_PARAM_NAME T_MACRO_PARAM_ASSIGNMENT T_MACRO_PARAM_BOUNDARY MacroAttributeValue T_MACRO_PARAM_BOUNDARY |
   *                       T_MACRO_PARAM_NAME T_MACRO_PARAM_ASSIGNMENT T_MACRO_PARAM_BOUNDARY T_MACRO_PARAM_EXPRESSION_STATEMENT T_MACRO_PARAM_BOUNDARY
   *     MacroAttributeValue := (T_MACRO_PARAM | T_XML_ENCODED_ENTITY)+
   *
   *     OpenMacroTag := '&lt;o:' T_MACRO_NAME (T_MACRO_PARAM_NAME '="' MacroAttributeValue '"')* '>'
   * </pre>
   */
  @Nonnull
  protected AbstractChunk parseMacroStartOrEmptyBlock() throws TemplateCompilerException {

    int blockOffset = lexer.getTokenStart();
    IElementType token = lexer.getTokenType();
    assert token == T_XML_TAG_START;
    lexer.advance();

    token = lexer.getTokenType();
    assert token == T_MACRO_XML_NAMESPACE;
    lexer.advance();

    token = lexer.getTokenType();
    assert token == T_XML_NAMESPACE_DELIMITER;
    lexer.advance();

    token = lexer.getTokenType();
    if (token != T_MACRO_NAME) {
      error(T_MACRO_NAME);
    }
    final CharSequence macroName = lexer.getTokenText();
    final List<MacroAttribute> macroAttributes = new LinkedList<>();
    lexer.advance();

    // Each pass reads one name="value" attribute, or stops on '>' or '/>'.
    attributes:
    while (true) {
      token = skipWhiteSpace();
      if (token == T_MACRO_PARAM_NAME) {
        final CharSequence macroParamName = lexer.getTokenText();
        lexer.advance();
        // Whitespace is allowed on either side of '='.
        token = skipWhiteSpace();
        if (token != T_MACRO_PARAM_ASSIGNMENT) {
          error(T_MACRO_PARAM_ASSIGNMENT);
        }
        lexer.advance();
        token = skipWhiteSpace();

        if (token != T_MACRO_PARAM_BOUNDARY) {
          error(T_MACRO_PARAM_BOUNDARY);
        }

        lexer.advance();
        // The value tokens are read directly after the opening quote, with no whitespace skipping.
        token = lexer.getTokenType();

        // first try: read macro param
        if (token == T_MACRO_PARAM || token == T_XML_ENCODED_ENTITY) {
          // The value is taken as one raw slice of the buffer from the first value token to the
          // closing quote, so consecutive parameter and entity tokens are joined with entities
          // left in their encoded source form.
          int startOffset = lexer.getTokenStart();

          // This inner loop is left only by the labeled continue or by error throwing.
          while (true) {
            lexer.advance();
            token = lexer.getTokenType();

            if (token != T_MACRO_PARAM && token != T_XML_ENCODED_ENTITY) {
              if (token == T_MACRO_PARAM_BOUNDARY) {
                macroAttributes.add(new MacroAttribute(macroParamName, new AttributeValue(lexer.getBuffer().subSequence(startOffset, lexer.getTokenStart()))));
                // The closing quote is consumed here, so the loop continues directly and skips the
                // advance at the end of the outer loop.
                lexer.advance();
                
                continue attributes;
              } else {
                error(T_MACRO_PARAM, T_XML_ENCODED_ENTITY, T_MACRO_PARAM_BOUNDARY);
              }
            }
          }
          // second try: read expression statement
        } else if (token == T_MACRO_PARAM_EXPRESSION_STATEMENT) {
          lexer.advance();
          token = lexer.getTokenType();
          if (token != T_TEMPLATE_JAVASCRIPT_CODE) {
            error(T_TEMPLATE_JAVASCRIPT_CODE);
          }
          // The attribute holds only the script code; the closing quote is checked after the
          // advance below.
          macroAttributes.add(new MacroAttribute(macroParamName, new AttributeJsValue(lexer.getTokenText())));
          // third try: read empty string parameter
        } else if (token == T_MACRO_PARAM_BOUNDARY) {
          macroAttributes.add(new MacroAttribute(macroParamName, new AttributeValue("")));
          lexer.advance();
          
          // The quote that closed the empty value was already consumed above, so the advance at
          // the end of the loop must be skipped.
          continue;
        } else {
          error(T_MACRO_PARAM, T_XML_ENCODED_ENTITY, T_MACRO_PARAM_EXPRESSION_STATEMENT, T_MACRO_PARAM_BOUNDARY);

        }
        lexer.advance();
        token = lexer.getTokenType();
        if (token != T_MACRO_PARAM_BOUNDARY) {
          error(T_MACRO_PARAM_BOUNDARY);

        }
      } else if (token == T_XML_OPEN_TAG_END || token == T_XML_EMPTY_TAG_END) {
        // The ending token is kept in token so the return below can tell '>' from '/>'.
        break;

      } else {
        error(T_MACRO_PARAM_NAME, T_XML_OPEN_TAG_END, T_XML_EMPTY_TAG_END);
      }
      lexer.advance();
    }

    // Consumes the '>' or '/>' that ended the attribute loop.
    lexer.advance();

    // '>' opens a macro that a later MacroEnd chunk must close, while '/>' yields a self-contained
    // EmptyMacro.
    if (token == T_XML_OPEN_TAG_END) {
      return new MacroStart(context, blockOffset, macroName, macroAttributes);
    } else {
      return new EmptyMacro(context, blockOffset, macroName, macroAttributes);
    }
  }

  /**
   * <pre>
   * Content := T_TEMPLATE_HTML_CODE
   * </pre>
   */
  @Nonnull
  protected Content parseContentBlock() throws TemplateCompilerException {

    IElementType token = lexer.getTokenType();
    assert token == T_TEMPLATE_HTML_CODE;
    // Each HTML token becomes its own Content chunk, with its start offset and text.
    final Content chunk = new Content(context, lexer.getTokenStart(), lexer.getTokenText());
    lexer.advance();

    return chunk;
  }

  /**
   * Skips at most one whitespace token and returns the current type, which is null at end of
   * input.
   */
  @Nullable
  protected IElementType skipWhiteSpace() throws TemplateCompilerException {

    IElementType token = lexer.getTokenType();
    if (token == WHITE_SPACE) {
      lexer.advance();
      token = lexer.getTokenType();
    }

    return token;
  }

  protected void error(IElementType... tokens) throws TemplateCompilerException {

    // For example, two expected types A and B give the message "A, B expected, got ->text<-
    // (type)".
    StringBuilder builder = new StringBuilder();
    if (tokens.length != 0) {
      builder.append(tokens[0]);
      for (int i = 1; i < tokens.length; i++) {
        builder.append(", ").append(tokens[i]);
      }
      builder.append(" expected, got ->");
    } else {
      builder.append("unexpected token ->");
    }
    builder.append(lexer.getTokenText()).append("<- (").append(lexer.getTokenType()).append(")");
    
    int position = lexer.getTokenStart();
    // At end of input the token start can equal the source length, and getLineNumberByOffset
    // throws for that offset, so the position is moved back one character.
    if (lexer.getTokenType() == null) {
      --position;
    }

    throw new TemplateCompilerException(builder.toString(), null, context, getLineNumberByOffset(context.getSource().getTemplateSource(), position));
  }

  /**
   * Closes the lexer; Preprocessor calls this after nextChunk has returned null.
   */
  public void dispose() {

    lexer.close();
  }
}
