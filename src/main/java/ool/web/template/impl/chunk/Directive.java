/*
 * Base class for directive chunks; it holds the quoted parameters of a directive block in source
 * order.
 */
package ool.web.template.impl.chunk;

import java.util.List;

import javax.annotation.Nonnull;

import ool.web.template.CompilationContext;

/**
 * Container for a generic directive
 */
public abstract class Directive extends AbstractChunk {

  /**
   * Directive parameters
   */
  protected final List<CharSequence> parameters;

  /**
   * The list is stored as passed, not copied; Chunker builds a new list for each block.
   */
  public Directive(@Nonnull final CompilationContext ctx, final int offsetInFile, @Nonnull final List<CharSequence> parameters) {
    super(ctx, offsetInFile);

    this.parameters = parameters;
  }

  @Nonnull
  public List<CharSequence> getParameters() {

    return parameters;
  }
}
