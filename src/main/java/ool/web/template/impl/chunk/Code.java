package ool.web.template.impl.chunk;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import ool.web.template.CompilationContext;
import ool.web.template.impl.TemplateSourceBuilder;

/**
 * A simple container class for template code block
 */
public class Code extends AbstractChunk {

  /**
   * Container for code block value
   */
  protected final CharSequence code;

  public Code(@Nonnull final CompilationContext ctx, final int offsetInFile, @Nullable final CharSequence code) {
    super(ctx, offsetInFile);

    this.code = code;
  }

  @Override
  public void produceCode(@Nonnull TemplateSourceBuilder builder) {

    // An empty block, or one holding only whitespace, writes nothing, not even a line break.
    if (code != null && code.length() > 0) {
      escapeCode(builder, code);
      // The trailing line feed keeps the next chunk's code on its own line and moves the output
      // line counter.
      builder.append('\n');
    }
  }

  @Nullable
  public CharSequence getCode() {

    return code;
  }

  /**
   * Escapes code (at the moment no escaping takes place)
   *
   * @param builder target output
   * @param code code to escape
   */
  protected static void escapeCode(@Nonnull TemplateSourceBuilder builder, @Nonnull CharSequence code) {

    escapeCode(builder, code, code.length());
  }

  /**
   * Escapes code (at the moment no escaping takes place)
   *
   * @param builder target output
   * @param code code character sequence
   * @param limit number of characters to write
   */
  protected static void escapeCode(@Nonnull TemplateSourceBuilder builder, @Nonnull CharSequence code,
      int limit) {

    // The limit must not exceed the code length, or charAt throws.
    for (int i = 0; i < limit; i++) {
      builder.append(code.charAt(i));
    }
  }
}
