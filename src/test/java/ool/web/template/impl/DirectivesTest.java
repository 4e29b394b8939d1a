/*
 * Tests how the preprocessor handles layout and include directives, how it reports errors, and how
 * generated lines map back to their templates. Each test builds contexts with the helpers and
 * MemoryResolver from PreprocessorTest. Single-template cases are compiled under the name
 * page.oxy, which is why that name appears in the expected messages.
 */
package ool.web.template.impl;

import static ool.web.template.impl.PreprocessorTest.compile;
import static ool.web.template.impl.PreprocessorTest.context;
import static ool.web.template.impl.PreprocessorTest.failure;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import ool.web.template.CompilationContext;
import ool.web.template.exception.ErrorInformation;
import ool.web.template.exception.TemplateCompilerException;
import ool.web.template.impl.PreprocessorTest.MemoryResolver;

import org.junit.jupiter.api.Test;

class DirectivesTest {

    @Test
    void layoutSetsTheLayoutNameOncePerPage() throws Exception {
        // A page that holds only a layout directive produces no code. The layout name is kept on
        // the context, where a caller such as a web framework reads it after compiling.
        CompilationContext ctx = context(new MemoryResolver().with("page.oxy", "{@layout \"main.oxy\"}"), "page.oxy");
        assertEquals("", compile(ctx));
        assertEquals("main.oxy", ctx.getLayoutName());

        assertEquals("only one layout directive can be set per page",
                failure("{@layout \"main.oxy\"}{@layout \"other.oxy\"}").getMessage());
        // Directive errors name the template and the 1-based line where the directive stands.
        assertEquals("layout parameter missing - page.oxy at line 1", failure("{@layout}").getMessage());
    }

    @Test
    void includeCompilesTheResolvedTemplateInPlace() throws Exception {
        MemoryResolver resolver = new MemoryResolver()
                .with("page.oxy", "<p>{@include \"part.oxy\"}</p>")
                .with("part.oxy", "{{ item }}");
        CompilationContext root = context(resolver, "page.oxy");

        // The included template's code is spliced between the two printHtml calls of the page, and
        // it gets a child context whose parent and root are both the page's context.
        assertEquals("out.printHtml('<p>');\nout.print(item);\nout.printHtml('</p>');\n", compile(root));
        CompilationContext child = root.getChildContexts().iterator().next();
        assertEquals("part.oxy", child.getTemplateName());
        assertSame(root, child.getParentContext());
        assertSame(root, child.getRootContext());
    }

    @Test
    void includeErrorsAreReportedAtTheDirectiveLine() throws Exception {
        MemoryResolver resolver = new MemoryResolver()
                .with("page.oxy", "a\n{@include \"page.oxy\"}")
                .with("bare.oxy", "a\n\n{@include}")
                .with("lost.oxy", "{@include \"missing.oxy\"}")
                .with("lost_once.oxy", "a\n{@include_once \"missing.oxy\"}");

        assertEquals("cannot include itself - page.oxy at line 2", failure(resolver, "page.oxy").getMessage());
        assertEquals("include parameter missing - bare.oxy at line 3", failure(resolver, "bare.oxy").getMessage());
        assertEquals("unresolved include: missing.oxy - lost.oxy at line 1",
                failure(resolver, "lost.oxy").getMessage());
        assertEquals("unresolved include: missing.oxy - lost_once.oxy at line 2",
                failure(resolver, "lost_once.oxy").getMessage());
    }

    @Test
    void includeOnceCompilesATemplateOnceInTheWholeIncludeTree() throws Exception {
        MemoryResolver resolver = new MemoryResolver()
                .with("page.oxy", "{@include \"menu.oxy\"}{@include \"side.oxy\"}"
                        + "{@include_once \"s.oxy\"}{@include_once \"s.oxy\"}")
                .with("first.oxy", "{@include_once \"s.oxy\"}{@include \"menu.oxy\"}")
                .with("menu.oxy", "M{@include_once \"s.oxy\"}")
                .with("side.oxy", "D{@include_once \"s.oxy\"}")
                .with("s.oxy", "S");

        // For page.oxy, menu.oxy includes s.oxy first and prints S. The include_once in side.oxy
        // and the two in the page are then all skipped, which gives M, S, D. For first.oxy, S
        // comes first and the include_once inside menu.oxy is skipped, which gives S, M. So the
        // once-only record covers the whole include tree, including siblings and the root, and not
        // just one branch.
        assertEquals("out.printHtml('M');\nout.printHtml('S');\nout.printHtml('D');\n",
                compile(context(resolver, "page.oxy")));
        assertEquals("out.printHtml('S');\nout.printHtml('M');\n", compile(context(resolver, "first.oxy")));
    }

    @Test
    void errorInformationGivesTheOffendingAndSurroundingLines() throws Exception {
        StringBuilder template = new StringBuilder();
        for (int line = 1; line <= 20; line++) {
            template.append(line == 10 ? "</o:each>" : "line " + line).append('\n');
        }
        TemplateCompilerException e = failure(template.toString());
        ErrorInformation error = e.getErrorInformation();

        assertEquals("closing macro tag is missing opening tag - page.oxy at line 10", e.getMessage());
        assertEquals("</o:each>", error.getOffendingLine());
        assertEquals(4, error.getSurroundingStart());
        assertEquals(16, error.getSurroundingEnd());
        List<String> surrounding = error.getSurrounding();
        assertEquals(13, surrounding.size());
        assertEquals("line 4", surrounding.get(0));
        assertEquals("line 16", surrounding.get(12));
    }

    @Test
    void generatedLinesMapBackToTheTemplateThatWroteThem() throws Exception {
        MemoryResolver resolver = new MemoryResolver()
                .with("page.oxy", "<p>\n{@include \"part.oxy\"}\n{{ x }}")
                .with("part.oxy", "<b>\n{{ y }}");
        CompilationContext root = context(resolver, "page.oxy");

        assertEquals("out.printHtml('<p>\\n');\nout.printHtml('<b>\\n');\nout.print(y);\n"
                + "out.printHtml('\\n');\nout.print(x);\n", compile(root));
        CompilationContext part = root.getContextByLineNo(3);
        assertEquals("part.oxy", part.getTemplateName());
        assertEquals(2, part.getLineNoInOriginalFile(3));
        assertSame(root, root.getContextByLineNo(5));
        assertEquals(3, root.getLineNoInOriginalFile(5));
    }
}
