/*
 * Tests ResourceLoader's text helpers and its two image loaders. loadPng takes records one after
 * another from a stream that it keeps open between calls and closes when asked; loadPngAt reads
 * one record at an offset. The last test loads a second copy of the class whose streams give one
 * byte a read.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class ResourceLoaderTest
{
  @Before
  public void start() throws Exception
  {
    GameRun.start();
  }

  private static int colour(Image image)
  {
    int[] rgb = new int[1];
    // The ARGB value of the top-left pixel, which is enough to tell the records apart.
    image.getRGB(rgb, 0, 1, 0, 0, 1, 1);
    return rgb[0];
  }

  /** ResourceLoader in a class loader of its own, whose resource streams give one byte a read. */
  private static Class trickling() throws Exception
  {
    return new ClassLoader(ResourceLoaderTest.class.getClassLoader()) {
      protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException
      {
        // Every other class comes from the parent, so only this copy of ResourceLoader, with its
        // own static state, sees the trickling streams.
        if (!name.equals("unnamed.ResourceLoader")) {
          return super.loadClass(name, resolve);
        }
        // The class file must fit in these 16384 bytes.
        byte[] code = new byte[16384];
        int length = 0;
        try {
          InputStream in = getResourceAsStream("unnamed/ResourceLoader.class");
          for (int n; (n = in.read(code, length, code.length - length)) > 0; length += n) {
          }
        } catch (IOException e) {
          throw new ClassNotFoundException(name, e);
        }
        return defineClass(name, code, 0, length);
      }

      public InputStream getResourceAsStream(String name)
      {
        return new FilterInputStream(getParent().getResourceAsStream(name)) {
          public int read(byte[] b, int off, int len) throws IOException
          {
            // FilterInputStream.read(byte[]) also lands here, so every array read yields at most
            // one byte.
            return super.read(b, off, Math.min(len, 1));
          }
        };
      }
    }.loadClass("unnamed.ResourceLoader");
  }

  @Test
  public void splitCutsAtEveryDelimiter()
  {
    // A trailing delimiter leaves a trailing empty string.
    assertArrayEquals(new String[] { "a", "b", "" }, ResourceLoader.split("a,b,", ","));
    assertArrayEquals(new String[] { "a", "b" }, ResourceLoader.split("a::b", "::"));
    assertArrayEquals(new String[] { "abc" }, ResourceLoader.split("abc", ","));
  }

  @Test
  public void wrapTextFillsLinesAndDropsTheSeparator()
  {
    Font font = Font.getDefaultFont();
    // A line exactly as wide as the limit is kept, so ten a's give 4, 4 and 2.
    assertEquals(Arrays.asList("aaaa", "aaaa", "aa"), ResourceLoader.wrapText("aaaaaaaaaa", font, font.stringWidth("aaaa"), "|"));
    assertEquals(Arrays.asList("ab", "cd"), ResourceLoader.wrapText("ab|cd", font, 200, "|"));
  }

  @Test
  public void loadPngReadsRecordsInTurnFromOneStream()
  {
    int first = colour(ResourceLoader.loadPng("/data/menu.bin", false));
    // The path is ignored while the stream is open.
    int second = colour(ResourceLoader.loadPng("/no/such.bin", false));
    // This third record is read, and then the stream is closed.
    int third = colour(ResourceLoader.loadPng("/data/menu.bin", true));
    assertNotEquals(first, second);
    assertNotEquals(second, third);
    // Closed, so this path is opened; a PNG file is no record and fails.
    assertNull(ResourceLoader.loadPng("/img/unit0.png", false));
    // The failed call left no stream open, since this call starts menu.bin from its first record
    // again.
    assertEquals(first, colour(ResourceLoader.loadPng("/data/menu.bin", true)));
  }

  @Test
  public void loadPngAtReadsTheRecordAtAnOffset()
  {
    Image title = ResourceLoader.loadPngAt("/data/cg.bin", 79516);
    assertEquals(160, title.getWidth());
    assertEquals(32, title.getHeight());
  }

  @Test
  public void recordsThatComeInPiecesLoadWhole() throws Exception
  {
    Class loader = trickling();
    Image first = (Image) loader.getMethod("loadPng", String.class, boolean.class).invoke(null, "/data/menu.bin", true);
    // The copy's first record, read one byte at a time, must match the one read normally.
    assertEquals(colour(ResourceLoader.loadPng("/data/menu.bin", true)), colour(first));
    Image title = (Image) loader.getMethod("loadPngAt", String.class, int.class).invoke(null, "/data/cg.bin", 79516);
    assertEquals(160, title.getWidth());
  }
}
