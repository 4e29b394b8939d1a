/*
 * Declares the token kinds as constants. As interface fields they are implicitly public, static
 * and final, so each kind is one IElementType built once when the interface is initialized and
 * shared by every class that reads it. Each constant is given its own field name as its text. The
 * constants cover comments and plain template text, the markers that open and close blocks,
 * directives and their parameters, and the parts of XML-style macro tags, with whitespace and bad
 * input last.
 */
package ool.web.template.grammar;

/**
 * The token types that {@link AbstractOxyTemplateLexer} gives and {@link ool.web.template.impl.chunk.Chunker} reads.
 */
public interface OxyTemplateTokenTypes {
    IElementType T_BLOCK_COMMENT = new IElementType("T_BLOCK_COMMENT");
    IElementType T_TEMPLATE_HTML_CODE = new IElementType("T_TEMPLATE_HTML_CODE");
    IElementType T_OPEN_BLOCK_MARKER = new IElementType("T_OPEN_BLOCK_MARKER");
    IElementType T_OPEN_BLOCK_MARKER_PRINT = new IElementType("T_OPEN_BLOCK_MARKER_PRINT");
    IElementType T_OPEN_BLOCK_MARKER_DIRECTIVE = new IElementType("T_OPEN_BLOCK_MARKER_DIRECTIVE");
    IElementType T_CLOSE_BLOCK_MARKER = new IElementType("T_CLOSE_BLOCK_MARKER");
    IElementType T_TEMPLATE_JAVASCRIPT_CODE = new IElementType("T_TEMPLATE_JAVASCRIPT_CODE");
    IElementType T_DIRECTIVE = new IElementType("T_DIRECTIVE");
    IElementType T_DIRECTIVE_PARAM = new IElementType("T_DIRECTIVE_PARAM");
    IElementType T_DIRECTIVE_PARAM_BOUNDARY = new IElementType("T_DIRECTIVE_PARAM_BOUNDARY");
    /**
     * These constants cover macro tags, such as the <o:each items="..."> and <o:br/> tags used in
     * PreprocessorTest, from the opening or closing tag start to the three kinds of tag end.
     */
    IElementType T_XML_TAG_START = new IElementType("T_XML_TAG_START");
    IElementType T_XML_CLOSE_TAG_START = new IElementType("T_XML_CLOSE_TAG_START");
    IElementType T_MACRO_XML_NAMESPACE = new IElementType("T_MACRO_XML_NAMESPACE");
    IElementType T_XML_NAMESPACE_DELIMITER = new IElementType("T_XML_NAMESPACE_DELIMITER");
    IElementType T_MACRO_NAME = new IElementType("T_MACRO_NAME");
    IElementType T_MACRO_PARAM_NAME = new IElementType("T_MACRO_PARAM_NAME");
    IElementType T_MACRO_PARAM_ASSIGNMENT = new IElementType("T_MACRO_PARAM_ASSIGNMENT");
    IElementType T_MACRO_PARAM_BOUNDARY = new IElementType("T_MACRO_PARAM_BOUNDARY");
    IElementType T_MACRO_PARAM = new IElementType("T_MACRO_PARAM");
    IElementType T_XML_ENCODED_ENTITY = new IElementType("T_XML_ENCODED_ENTITY");
    IElementType T_MACRO_PARAM_EXPRESSION_STATEMENT = new IElementType("T_MACRO_PARAM_EXPRESSION_STATEMENT");
    IElementType T_XML_OPEN_TAG_END = new IElementType("T_XML_OPEN_TAG_END");
    IElementType T_XML_EMPTY_TAG_END = new IElementType("T_XML_EMPTY_TAG_END");
    IElementType T_XML_CLOSE_TAG_END = new IElementType("T_XML_CLOSE_TAG_END");
    IElementType WHITE_SPACE = new IElementType("WHITE_SPACE");
    /**
     * PreprocessorTest expects input that fits no other kind to be reported as a bad character,
     * such as a lone '}' or an unclosed '{*'.
     */
    IElementType BAD_CHARACTER = new IElementType("BAD_CHARACTER");
}
