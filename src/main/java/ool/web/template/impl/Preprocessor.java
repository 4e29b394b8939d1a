package ool.web.template.impl;

import javax.annotation.Nonnull;

import ool.web.template.CompilationContext;
import ool.web.template.exception.TemplateCompilerException;
import ool.web.template.impl.chunk.AbstractChunk;
import ool.web.template.impl.chunk.Chunker;

import org.apache.commons.lang3.StringUtils;

/**
 * Preprocessor is a simple component whose only purpose is to handle polymorphism in method
 * {@link #produceCode(ool.web.template.CompilationContext)}. Additionally, result from chunker is
 * forwarded in calling {@link CompilationContext#addChunk(ool.web.template.impl.chunk.AbstractChunk)}
 */
public class Preprocessor {

  private final TemplateSourceBuilder sourceBuilder = new TemplateSourceBuilder();

  /**
   * Produces a java-code which is contained in result of {@link #getResult()}
   *
   * @param ctx current compilation context
   * @throws TemplateCompilerException thrown if template processing failed cause of wrong syntax
   */
  public void produceCode(@Nonnull final CompilationContext ctx) throws TemplateCompilerException {

    final Chunker chunker = new Chunker(ctx);
    // The start mark is taken before any chunk writes output, so it is the first output line of
    // this template.
    ctx.markStart(sourceBuilder.getLineCounter());
    produceCode(chunker, ctx);
    // Not reached when a chunk fails to parse, so the end mark and dispose are both skipped on a
    // thrown exception.
    ctx.markEnd(sourceBuilder.getLineCounter());
    chunker.dispose();
  }

  /**
   * Produces a java-code which is contained in result of {@link #getResult()}
   *
   * @param chunker current chunker
   * @param ctx current compilation context
   * @throws TemplateCompilerException thrown if template processing failed cause of wrong syntax
   */
  private void produceCode(@Nonnull final Chunker chunker, final CompilationContext ctx) throws TemplateCompilerException {

    AbstractChunk chunk = chunker.nextChunk();
    while (chunk != null) {

      // Start and end marks bracket each chunk's generated lines; a chunk that writes nothing gets
      // equal marks.
      chunk.markStart(sourceBuilder.getLineCounter());
      chunk.produceCode(sourceBuilder);
      chunk.markEnd(sourceBuilder.getLineCounter());
      ctx.addChunk(chunk);
      chunk = chunker.nextChunk();
    }

    // Macros still on the name stack after the last chunk were opened without a matching end tag.
    if (!ctx.getMacroNameStack().isEmpty()) {
      String unclosedMacros = StringUtils.join(ctx.getMacroNameStack(), ", ");

      // The error is placed on the last template line, e.g. a source with two line feeds reports
      // line 3.
      final int numLines = StringUtils.countMatches(ctx.getSource().getTemplateSource(), "\n") + 1;

      throw new TemplateCompilerException("Unexpected end of file, following macro calls are missing closing tag: " + unclosedMacros, null, ctx, numLines);
    }
  }

  @Nonnull
  public CharSequence getResult() {
    // Returns the live builder, not a copy, so later appends show through a result already handed
    // out.
    return sourceBuilder.getDelegateBuilder();
  }
}
