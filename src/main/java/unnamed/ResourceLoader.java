/*
 * Static helpers for text and packed pictures. split and wrapText break strings into pieces;
 * loadPngAt and loadPng read a four-byte length and stored picture data, wrap it with fixed bytes
 * into a complete PNG byte array and hand it to Image.createImage. loadPng keeps one shared stream
 * across calls, so a caller reads several pictures in sequence and passes close on the last.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class ResourceLoader
{
  private static ResourceLoader instance = new ResourceLoader();
  /**
   * Open stream that loadPng keeps between calls; null means the next call opens the given path.
   */
  private static DataInputStream sharedStream = null;

  public static String[] split(String text, String delimiter)
  {
    Vector vector = new Vector();
    int from = 0;
    int indexOf = text.indexOf(delimiter);

    // Example: split("a,,b", ",") gives "a", "" and "b"; text without the delimiter gives one
    // element holding all of it.
    for (; (indexOf < text.length()) && (indexOf != -1); 
      indexOf = text.indexOf(delimiter, indexOf + delimiter.length())) {
      vector.addElement(text.substring(from, indexOf));
      from = indexOf + delimiter.length();
    }
    vector.addElement(text.substring(from));

    String[] parts = new String[vector.size()];

    for (int idx = 0; idx < vector.size(); idx++) {
      parts[idx] = (String) vector.elementAt(idx);
    }
    return parts;
  }

  /**
   * Breaks text into lines no wider than maxWidth by growing a prefix one character at a time; a
   * one-character separator ends a line early and is left out of it.
   */
  public static Vector wrapText(String text, Font font, int maxWidth, String separator) {
    Vector vector = new Vector();
    String rest = text;
    int len = 0;
    int breakFlag = 0;

    while (!rest.equals("")) {
      while (font.substringWidth(rest, 0, len + 1) <= maxWidth) {
        if (!separator.equals("")) {
          // Example with separator "|" and enough width: "ab|cd" gives "ab" then "cd", since len
          // steps past the separator and the line is cut one character short.
          if (rest.substring(len, len + 1).equals(separator)) {
            len++;
            breakFlag = 1;
            break;
          }
          breakFlag = 0;
        }
        len++;
        if (len >= rest.length()) {
          break;
        }
      }
      if (breakFlag != 0)
        vector.addElement(rest.substring(0, len - 1));
      else
        vector.addElement(rest.substring(0, len));
      // Cutting rest at len also drops the separator from the start of the next line.
      if (len >= rest.length()) {
        rest = "";
      } else {
        rest = rest.substring(len);
      }
      len = 0;
    }
    return vector;
  }

  /**
   * Skips skip bytes of path, then reads a big-endian length and that many bytes of picture data.
   */
  public static Image loadPngAt(String path, int skip) {
    byte[] png;
    try
    {
      DataInputStream resourceAsStream = new DataInputStream(instance.getClass().getResourceAsStream(path));
      resourceAsStream.skip(skip);

      int b0 = (resourceAsStream.read() & 0xFF) << 24;

      int b1 = (resourceAsStream.read() & 0xFF) << 16;

      int b2 = (resourceAsStream.read() & 0xFF) << 8;

      int len = resourceAsStream.read() & 0xFF | b2 | b1 | b0;
      // Example: len 100 gives a 132-byte array; stream bytes fill indices 16 to 24 and 29 to 119,
      // and the fixed tail fills 120 to 131.
      png = new byte[len + 32];

      // the stored data lacks the PNG signature, the IHDR chunk header and the IEND chunk
      png[0] = -119;
      png[1] = 80;
      png[2] = 78;
      png[3] = 71;
      png[4] = 13;
      png[5] = 10;
      png[6] = 26;
      png[7] = 10;

      png[8] = 0;
      png[9] = 0;
      png[10] = 0;
      png[11] = 13;
      png[12] = 73;
      png[13] = 72;
      png[14] = 68;
      png[15] = 82;

      png[25] = 3;
      png[26] = 0;
      png[27] = 0;
      png[28] = 0;

      png[(png.length - 12)] = 0;
      png[(png.length - 11)] = 0;
      png[(png.length - 10)] = 0;
      png[(png.length - 9)] = 0;
      png[(png.length - 8)] = 73;
      png[(png.length - 7)] = 69;
      png[(png.length - 6)] = 78;
      png[(png.length - 5)] = 68;
      png[(png.length - 4)] = -82;
      png[(png.length - 3)] = 66;
      png[(png.length - 2)] = 96;
      png[(png.length - 1)] = -126;

      resourceAsStream.readFully(png, 16, 9);

      resourceAsStream.readFully(png, 29, len - 9);

      resourceAsStream.close();
    }
    catch (Exception e) {
      e.printStackTrace(); return null;
    }
    return Image.createImage(png, 0, png.length);
  }

  public static Image loadPng(String path, boolean close) {
    byte[] png;
    try {
      // images are read one after another from a shared stream until close is requested
      if (sharedStream == null) {
        // path is used only when the stream is opened; later calls continue where the previous
        // read ended.
        sharedStream = new DataInputStream(instance.getClass().getResourceAsStream(path));
      }
      int b0 = (sharedStream.read() & 0xFF) << 24;

      int b1 = (sharedStream.read() & 0xFF) << 16;

      int b2 = (sharedStream.read() & 0xFF) << 8;

      int len = sharedStream.read() & 0xFF | b2 | b1 | b0;
      png = new byte[len + 32];

      // the stored data lacks the PNG signature, the IHDR chunk header and the IEND chunk
      png[0] = -119;
      png[1] = 80;
      png[2] = 78;
      png[3] = 71;
      png[4] = 13;
      png[5] = 10;
      png[6] = 26;
      png[7] = 10;

      png[8] = 0;
      png[9] = 0;
      png[10] = 0;
      png[11] = 13;
      png[12] = 73;
      png[13] = 72;
      png[14] = 68;
      png[15] = 82;

      png[25] = 3;
      png[26] = 0;
      png[27] = 0;
      png[28] = 0;

      png[(png.length - 12)] = 0;
      png[(png.length - 11)] = 0;
      png[(png.length - 10)] = 0;
      png[(png.length - 9)] = 0;
      png[(png.length - 8)] = 73;
      png[(png.length - 7)] = 69;
      png[(png.length - 6)] = 78;
      png[(png.length - 5)] = 68;
      png[(png.length - 4)] = -82;
      png[(png.length - 3)] = 66;
      png[(png.length - 2)] = 96;
      png[(png.length - 1)] = -126;

      sharedStream.readFully(png, 16, 9);

      sharedStream.readFully(png, 29, len - 9);

      // Closing resets the stream, so the next call starts a file from its beginning.
      if (close) {
        sharedStream.close();
        sharedStream = null;
      }
    }
    catch (Exception e) {
      // After a failure the stream is dropped without closing, and the next call reopens path from
      // the start.
      sharedStream = null;
      e.printStackTrace();
      return null;
    }
    return Image.createImage(png, 0, png.length);
  }
}
