package ool.web.template.impl;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;

/**
 * Utility class for general purpose source code relates routines
 */
public final class SourceCodeUtil {

  /**
   * Determines line number in a given source code by a given character offset
   *
   * @param sourceCode template source code
   * @param offset character offset
   * @return line number
   */
  public static int getLineNumberByOffset(final CharSequence sourceCode, int offset) {

    // Lines are 1-based; "\r\n", "\n" and a lone "\r" each count as one line break.
    int currentLine = 1;
    int i = 0;
    while (i < sourceCode.length()) {
      // The check comes before the character is counted, so an offset on a line feed reports the
      // line that the feed ends.
      if (i == offset) {
        return currentLine;
      }
      switch (sourceCode.charAt(i)) {
        case '\n':
          currentLine++;
          break;
        case '\r':
          // A lone "\r" as the very last character is not counted, since no later offset can be
          // asked for.
          if (i + 1 < sourceCode.length()) {
            if (sourceCode.charAt(i + 1) != '\n') {
              currentLine++;
            }
          }
          break;
      }
      i = i + 1;
    }

    // An offset equal to or past the length, or a negative one, never matches and ends here.
    throw new IndexOutOfBoundsException("length: " + sourceCode.length() + ", index:" + offset);
  }

  /**
   * Gets lines from a given start line number to an end line number from a given source
   *
   * @param sourceCode template source code
   * @param startLine first line number to read
   * @param endLine last line number to read
   * @return list of lines
   */
  public static List<String> getLines(final CharSequence sourceCode, final int startLine, final int endLine) {

    final List<String> result = new LinkedList<>();

    try {
      try (LineNumberReader sourceReader = new LineNumberReader(new StringReader(sourceCode.toString()))) {

        String line = sourceReader.readLine();
        while (line != null) {

          // LineNumberReader has already counted the line just read, so numbers here are 1-based
          // and both bounds are inclusive.
          if (sourceReader.getLineNumber() >= startLine && sourceReader.getLineNumber() <= endLine) {
            result.add(line);
          } else if (sourceReader.getLineNumber() > endLine) {
            // Lines are read in order, so nothing after endLine can match and reading stops early.
            break;
          }
          line = sourceReader.readLine();
        }
      }
    } catch (IOException e) {
      // nothing to do here...
    }

    return result;
  }
}
