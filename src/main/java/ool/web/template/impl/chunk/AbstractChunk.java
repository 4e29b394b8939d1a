package ool.web.template.impl.chunk;

import javax.annotation.Nonnull;

import ool.web.template.CompilationContext;
import ool.web.template.exception.TemplateCompilerException;
import ool.web.template.impl.TemplateSourceBuilder;

/**
 * AbstractChunk is a base class container for a code-block and provides the source code produce required method {@link #produceCode(ool.web.template.impl.TemplateSourceBuilder)}.
 */
public abstract class AbstractChunk {

  /**
   * Reference to compilation context
   */
  protected final CompilationContext ctx;

  /**
   * Offset of code block in source file
   */
  protected final int offsetInFile;

  /**
   * Chunk start line taken from {@link ool.web.template.impl.TemplateSourceBuilder#getLineCounter()}
   */
  private int startLine;

  /**
   * Chunk end line taken from {@link ool.web.template.impl.TemplateSourceBuilder#getLineCounter()}
   */
  private int endLine;

  /**
   * Start and end lines stay 0 until markStart and markEnd are called.
   */
  public AbstractChunk(@Nonnull final CompilationContext ctx, final int offsetInFile) {

    this.ctx = ctx;
    this.offsetInFile = offsetInFile;
  }

  public int getOffsetInFile() {

    return offsetInFile;
  }
  
  public CompilationContext getContext() {

    return ctx;
  }
  
  public void markStart(final int start) {
  
    this.startLine = start;
  }

  public void markEnd(final int end) {

    this.endLine = end;
  }

  public int getStartLine() {

    return startLine;
  }

  public int getEndLine() {

    return endLine;
  }

  /**
   * Produces a code-chunk to a given source-code
   *
   * @param builder target output
   */
  public abstract void produceCode(@Nonnull TemplateSourceBuilder builder) throws TemplateCompilerException;
}
