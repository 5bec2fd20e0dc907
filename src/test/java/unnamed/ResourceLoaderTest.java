package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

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
    image.getRGB(rgb, 0, 1, 0, 0, 1, 1);
    return rgb[0];
  }

  @Test
  public void splitCutsAtEveryDelimiter()
  {
    assertArrayEquals(new String[] { "a", "b", "" }, ResourceLoader.split("a,b,", ","));
    assertArrayEquals(new String[] { "a", "b" }, ResourceLoader.split("a::b", "::"));
    assertArrayEquals(new String[] { "abc" }, ResourceLoader.split("abc", ","));
  }

  @Test
  public void wrapTextFillsLinesAndDropsTheSeparator()
  {
    Font font = Font.getDefaultFont();
    assertEquals(Arrays.asList("aaaa", "aaaa", "aa"), ResourceLoader.wrapText("aaaaaaaaaa", font, font.stringWidth("aaaa"), "|"));
    assertEquals(Arrays.asList("ab", "cd"), ResourceLoader.wrapText("ab|cd", font, 200, "|"));
  }

  @Test
  public void loadPngReadsRecordsInTurnFromOneStream()
  {
    int first = colour(ResourceLoader.loadPng("/data/menu.bin", false));
    // The path is ignored while the stream is open.
    int second = colour(ResourceLoader.loadPng("/no/such.bin", false));
    int third = colour(ResourceLoader.loadPng("/data/menu.bin", true));
    assertNotEquals(first, second);
    assertNotEquals(second, third);
    // Closed, so this path is opened; a PNG file is no record and fails.
    assertNull(ResourceLoader.loadPng("/img/unit0.png", false));
    assertEquals(first, colour(ResourceLoader.loadPng("/data/menu.bin", true)));
  }

  @Test
  public void loadPngAtReadsTheRecordAtAnOffset()
  {
    Image title = ResourceLoader.loadPngAt("/data/cg.bin", 79516);
    assertEquals(160, title.getWidth());
    assertEquals(32, title.getHeight());
  }
}
