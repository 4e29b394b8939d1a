package ool.web.template.impl;

/**
 * TemplateSourceBuilder is a simple wrapper for {@link java.lang.StringBuilder} in order to keep
 * track of output line count
 */
public class TemplateSourceBuilder {

  private static final int DEFAULT_CAPACITY = 1024 * 1024;

  private final StringBuilder delegateBuilder;

  /**
   * Reflects output source code line number
   */
  private int lineCounter;

  /**
   * Creates a new output builder with a default buffer capacity of {@link #DEFAULT_CAPACITY} in order to minimize re-allocations
   */
  public TemplateSourceBuilder() {
    this(DEFAULT_CAPACITY);
  }
  
  /**
   * Creates a new output builder with a given buffer capacity
   *
   * @param initialCapacity initial capacity
   */
  public TemplateSourceBuilder(int initialCapacity) {
    delegateBuilder = new StringBuilder(initialCapacity);
    // Counting from 1 matches the 1-based lines of SourceCodeUtil.
    lineCounter = 1;
  }

  public StringBuilder getDelegateBuilder() {
    return delegateBuilder;
  }

  /**
   * Gets current line counter
   *
   * @return line counter
   */
  public int getLineCounter() {

    return lineCounter;
  }

  public TemplateSourceBuilder append(char c) {

    // line feeds are counted and written, carriage returns are dropped
    switch (c) {
      // The line feed case falls through to default, so it is counted and also written.
      case '\n': {
        lineCounter++;
      }
      default:
        delegateBuilder.append(c);
        break;
      // Carriage returns never reach the output, so output line breaks are always plain "\n".
      case '\r':
        break;
    }

    return this;
  }

  public TemplateSourceBuilder append(final CharSequence sequence) {

    for (int i = 0; i < sequence.length(); i++) {
      append(sequence.charAt(i));
    }

    return this;
  }

  @Override
  public String toString() {

    return delegateBuilder.toString();
  }
}
