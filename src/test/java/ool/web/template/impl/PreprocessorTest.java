/*
 * Tests how whole templates compile to code and which errors compilation reports. It also holds
 * the shared helpers that DirectivesTest imports. Each helper resolves a template through
 * MemoryResolver, wraps it in a CompilationContext with a new Preprocessor, runs produceCode and
 * reads back getResult. The failure helpers expect a TemplateCompilerException instead, and the
 * tests compare its message text exactly.
 */
package ool.web.template.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import ool.web.template.CompilationContext;
import ool.web.template.exception.CouldNotResolveSourceException;
import ool.web.template.exception.TemplateCompilerException;
import ool.web.template.source.Source;
import ool.web.template.source.SourceResolver;

import org.junit.jupiter.api.Test;

class PreprocessorTest {

    /**
     * Templates kept in memory by name, as a caller's resolver would hand them in.
     */
    static final class MemoryResolver implements SourceResolver {
        /**
         * Maps each template name to its text. A name added twice keeps only the last text.
         */
        final Map<String, String> templates = new HashMap<>();

        /**
         * Returns this, so that a set of templates can be built in one chained expression.
         */
        MemoryResolver with(String name, String text) {
            templates.put(name, text);
            return this;
        }

        @Override
        public Source resolveSource(String name) throws CouldNotResolveSourceException {
            // Called only for its check, so an unknown name throws CouldNotResolveSourceException
            // here instead of producing a Source with null text.
            resolvePathToTemplate(name);
            return new Source(templates.get(name), this);
        }

        @Override
        public URL resolvePathToTemplate(String name) throws CouldNotResolveSourceException {
            if (!templates.containsKey(name)) {
                throw new CouldNotResolveSourceException(name);
            }
            try {
                // Every known name gets a URL under one fixed base. No file is read, because the
                // text comes from the map.
                return new URL("file:/templates/" + name);
            } catch (MalformedURLException e) {
                throw new CouldNotResolveSourceException(name, e);
            }
        }
    }

    /**
     * Resolves the named template and gives it its own new Preprocessor, so no generated code
     * carries over from one context to the next.
     */
    static CompilationContext context(MemoryResolver resolver, String name) throws Exception {
        return new CompilationContext(new Preprocessor(), resolver.resolveSource(name), name);
    }

    /**
     * The code is read from the preprocessor stored in the context, and only after produceCode has
     * run on that same context.
     */
    static String compile(CompilationContext ctx) throws TemplateCompilerException {
        ctx.getPreprocessor().produceCode(ctx);
        return ctx.getPreprocessor().getResult().toString();
    }

    static String compile(String template) throws Exception {
        return compile(context(new MemoryResolver().with("page.oxy", template), "page.oxy"));
    }

    static TemplateCompilerException failure(String template) throws Exception {
        return failure(new MemoryResolver().with("page.oxy", template), "page.oxy");
    }

    /**
     * The context is built outside assertThrows, so a template that cannot be resolved fails the
     * test directly instead of counting as the expected compile error.
     */
    static TemplateCompilerException failure(MemoryResolver resolver, String name) throws Exception {
        CompilationContext ctx = context(resolver, name);
        return assertThrows(TemplateCompilerException.class, () -> compile(ctx));
    }

    @Test
    void compilesEachConstructToCode() throws Exception {
        String template = "<ul>{* list *}\n"
                + "<o:each items=\"js:page.items\" title=\"A &amp; B\" empty=\"\">\n"
                + "  <li>{ var n = {a: 1}; }{{ n.a }}{{ n; }}</li>\n"
                + "</o:each><o:br/></ul>";

        // The {* *} comment produces nothing. The macro tag becomes a call whose first argument is
        // an object of its parameters: the js: value is placed raw in parentheses and &amp; is
        // decoded in the quoted value. Then comes a function holding the tag's body. Code blocks
        // are copied as written, the trailing ';' of {{ n; }} is dropped, and the self-closing
        // <o:br/> becomes br({}).
        assertEquals("out.printHtml('<ul>');\n"
                + "out.printHtml('\\n');\n"
                + "each({items:(page.items),title:\"A & B\",empty:\"\"},function(){\n"
                + "out.printHtml('\\n  <li>');\n"
                + "var n = {a: 1};\n"
                + "out.print(n.a);\n"
                + "out.print(n);\n"
                + "out.printHtml('</li>\\n');\n"
                + "});\n"
                + "br({});\n"
                + "out.printHtml('</ul>');\n", compile(template));

        // quotes, backslashes and line feeds stay escaped, raw or decoded; a lone ';' is dropped
        assertEquals("x({a:\"C:\\\\dir\\\\\",b:\"Tom & Jerry\\nx;\",c:\"\\n\\\"\"});\nout.print();\n",
                compile("<o:x a=\"C:\\dir\\\" b=\"Tom & Jerry\nx;\" c=\"&#10;&quot;\"/>{{ ; }}"));
    }

    @Test
    void codeKeepsItsNestedBracesAndBracesInStrings() throws Exception {
        // The block ends only at the '}' that balances its opening, so the inner braces and the
        // '}' inside quotes stay part of the code.
        assertEquals("f({a: {b: {c: {d: '}'}}}});\nout.print(\"{\" + x);\n",
                compile("{ f({a: {b: {c: {d: '}'}}}}); }{{ \"{\" + x }}"));
    }

    @Test
    void reportsTemplateErrorsAtTheirLine() throws Exception {
        assertEquals("closing macro tag is missing opening tag - page.oxy at line 2",
                failure("text\n</o:each>").getMessage());
        assertEquals("expected <m:/each>, got </m:if> - page.oxy at line 3",
                failure("<o:each>\n\n</o:if>").getMessage());
        assertEquals("Unexpected end of file, following macro calls are missing closing tag: each, if"
                + " - page.oxy at line 3", failure("<o:each>\n<o:if>\n").getMessage());
        assertEquals("unknown directive: partial - page.oxy at line 2",
                failure("a\n{@partial \"x\"}").getMessage());
        assertEquals("Close block marker expected, got -><- (null) - page.oxy at line 2",
                failure("a\n{ var x = {a: 1};\n").getMessage());
        assertEquals("Close block marker expected, got ->}<- (Bad character) - page.oxy at line 1",
                failure("{{ x }").getMessage());
        assertEquals("Block comment, Xml tag start, Template html code, Xml close tag start, Open block marker,"
                + " Open block marker print, Open block marker directive expected, got ->{*<- (Bad character)"
                + " - page.oxy at line 2", failure("a\n{* never closed").getMessage());
        // The unquoted value x is reported as a macro parameter name where a parameter boundary
        // was expected.
        assertEquals("Macro param boundary expected, got ->x<- (Macro param name) - page.oxy at line 1",
                failure("<o:each a=x>").getMessage());
    }
}
