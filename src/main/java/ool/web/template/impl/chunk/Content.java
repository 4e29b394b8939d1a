package ool.web.template.impl.chunk;

import javax.annotation.Nonnull;

import ool.web.template.CompilationContext;
import ool.web.template.impl.TemplateSourceBuilder;

/**
 * Template HTML tags are transformed using a {@link Content} instance
 */
public class Content extends AbstractChunk {

  private final CharSequence content;

  public Content(@Nonnull final CompilationContext ctx, final int offsetInFile, @Nonnull final CharSequence content) {
    super(ctx, offsetInFile);

    this.content = content;
  }

  @Override
  public void produceCode(@Nonnull TemplateSourceBuilder builder) {

    // The content goes into a single-quoted JS string, so escapeContent must escape everything
    // that could end it.
    builder.append("out").append(".printHtml('");
    escapeContent(builder, content);
    builder.append("');").append('\n');
  }

  @Nonnull
  public CharSequence getContent() {

    return content;
  }

  /**
   * Escapes given content for direct usage in JS method parameters
   *
   * @param builder target output
   * @param content content to escape
   */
  protected static void escapeContent(@Nonnull TemplateSourceBuilder builder, @Nonnull CharSequence content) {

    for (int i = 0; i < content.length(); i++) {
      // Carriage returns are not escaped here; TemplateSourceBuilder drops them, so each output
      // line holds one whole statement.
      switch (content.charAt(i)) {

        case '\n':
          // A line feed is written as the two characters backslash and n, so the statement stays
          // on one output line and the line counter does not move.
          builder.append("\\n");

          break;
        case '\'':
          builder.append("\\'");

          break;
        case '\\':
          // Backslashes are doubled first, so template text like "\n" stays literal and is not
          // read as a JS escape.
          builder.append("\\\\");

          break;
        default:
          builder.append(content.charAt(i));
      }
    }
  }
}
