/*
 * Drawing state shared by the screens: Page and Battle paint drawBackground first and drawHud
 * last, and call tick from update so that the sparkles and the message countdown move once a
 * frame. The class never sets paused, messageId, tileImage or the map fields itself, so they must
 * be in place before the drawing that reads them. All positions assume a 240 by 320 screen.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * What the screens share: the map behind them with its falling sparkles, the save-slot cards and
 * their cursor, the message box, the text table, the labels and the HUD.
 */
public final class GameWorld
{
  public boolean paused;
  /**
   * Frames left before tick clears paused; at 0 no countdown runs, so a pause set with 0 here
   * stays.
   */
  public int pauseDelay;
  public int messageId;
  /**
   * The save slot under the cursor, 0 to 2, or -1 for none.
   */
  public int cursor;
  public Object pendingEvent;
  public boolean ready;
  public boolean transition;
  public Image tileImage;
  public Image[] mapIcons;
  public int mapCols;
  public int mapRows;
  /**
   * Indexed [row][col], at least mapRows by mapCols; overlayMap has the same shape, its entries
   * indexing mapIcons.
   */
  public int[][] tileMap;
  public int[][] overlayMap;
  /**
   * The text table, /data/text.txt: one text a line, the line number its id.
   */
  public String[] texts;
  private Sparkle[] sparkles = new Sparkle[6];
  private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

  public GameWorld()
  {
    for (int k = 0; k < this.sparkles.length; k++) {
      this.sparkles[k] = new Sparkle();
    }
    try {
      InputStream in = getClass().getResourceAsStream("/data/text.txt");
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      int b;
      while ((b = in.read()) != -1) {
        out.write(b);
      }
      in.close();
      // The bytes are decoded as a whole, so a multi-byte UTF-8 character is never split; on any
      // failure the trace is printed and texts stays null.
      this.texts = ResourceLoader.split(new String(out.toByteArray(), "UTF-8"), "\n");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Leaves no save slot selected.
   */
  public final void prepare()
  {
    this.cursor = -1;
  }

  /**
   * Puts the cursor on save slot slot.
   */
  public final void prepare(int slot)
  {
    this.cursor = slot;
  }

  /**
   * Moves the cursor to the next slot.
   */
  public final void nextSlot()
  {
    // From -1 this selects slot 0; it stops at 2, the last of the three cards.
    if (this.cursor < 2) {
      this.cursor += 1;
    }
  }

  /**
   * Moves the cursor to the slot before.
   */
  public final void previousSlot()
  {
    // At 0 or -1 nothing changes, so this never clears the selection.
    if (this.cursor > 0) {
      this.cursor -= 1;
    }
  }

  public final int getSelectedCount()
  {
    return this.cursor < 0 ? 0 : 1;
  }

  /**
   * Moves the sparkles and counts pauseDelay down; at 0 the message ends.
   */
  public final void tick()
  {
    for (int k = 0; k < this.sparkles.length; k++) {
      this.sparkles[k].update();
    }
    if (this.pauseDelay > 0) {
      this.pauseDelay -= 1;
      // Only the step from 1 to 0 ends the message, so a delay of 50 keeps it for exactly 50
      // ticks.
      if (this.pauseDelay == 0) {
        this.paused = false;
      }
    }
  }

  /**
   * The map in 16 px cells, tiles from tileImage by tileMap and icons from mapIcons by overlayMap
   * standing on their cell (-1 draws nothing), then the sparkles.
   */
  public final void drawBackground(Graphics g)
  {
    // The clip is reset because earlier drawing may have narrowed it; the screen is cleared
    // because cells with tile -1 are left unpainted.
    g.setClip(0, 0, 240, 320);
    g.setColor(0);
    g.fillRect(0, 0, 240, 320);
    int tilesPerRow = this.tileImage.getWidth() / 16;
    for (int row = 0; row < this.mapRows; row++) {
      for (int col = 0; col < this.mapCols; col++) {
        int tile = this.tileMap[row][col];
        if (tile != -1) {
          // The sheet holds 16 px tiles read row by row: in a sheet 128 px wide, 8 to a row, tile
          // 19 is taken from (48, 32).
          g.drawRegion(this.tileImage, tile % tilesPerRow * 16, tile / tilesPerRow * 16, 16, 16, 0, col * 16, row * 16, 20);
        }
        int icon = this.overlayMap[row][col];
        if (icon != -1) {
          // Anchor 36 (BOTTOM | LEFT) sets the icon's foot on the cell's bottom edge, so a tall
          // icon rises over the row above, which is already drawn.
          g.drawImage(this.mapIcons[icon], col * 16, row * 16 + 16, 36);
        }
      }
    }
    for (int k = 0; k < this.sparkles.length; k++) {
      this.sparkles[k].paint(g);
    }
  }

  /**
   * The three save-slot cards, the one under the cursor framed in yellow.
   */
  public final void drawCards(Graphics g)
  {
    for (int slot = 0; slot < 3; slot++) {
      int y = 100 + slot * 50;
      g.setColor(4210752);
      g.fillRect(40, y, 160, 40);
      g.setColor(slot == this.cursor ? 16776960 : 16777215);
      g.drawRect(40, y, 160, 40);
      g.setFont(this.font);
      // Anchor 17 (TOP | HCENTER) centres the number on x 120, the middle of the card.
      g.drawString(String.valueOf(slot + 1), 120, y + 12, 17);
    }
  }

  /**
   * While paused, the message messageId in a box.
   */
  public final void drawOverlay(Graphics g)
  {
    if (this.paused) {
      g.setColor(0);
      g.fillRect(10, 120, 220, 80);
      g.setColor(16777215);
      g.drawRect(10, 120, 220, 80);
      drawText(g, this.texts[this.messageId], 130);
    }
  }

  /**
   * Text id centred under the menu panel, moved by dx and dy, on a dark bar when framed.
   */
  public final void drawLabel(Graphics g, int dx, int dy, boolean framed, int id)
  {
    g.setFont(this.font);
    if (framed) {
      g.setColor(0);
      // The bar spans x 60 to 180 before dx is added; it starts 2 px above the text and is 4 px
      // taller than a line.
      g.fillRect(60 + dx, 278 + dy, 120, this.font.getHeight() + 4);
    }
    g.setColor(16777215);
    g.drawString(this.texts[id], 120 + dx, 280 + dy, 17);
  }

  /**
   * The soft-key labels, texts 0 and 1.
   */
  public final void drawHud(Graphics g)
  {
    g.setFont(this.font);
    g.setColor(16777215);
    // Anchors 36 and 40 pin the two labels to the bottom-left and bottom-right corners, 2 px in.
    g.drawString(this.texts[0], 2, 318, 36);
    g.drawString(this.texts[1], 238, 318, 40);
  }

  /**
   * Text wrapped to 200 px ('|' ends a line early), each line centred, the first at y.
   */
  final void drawText(Graphics g, String text, int y)
  {
    Vector lines = ResourceLoader.wrapText(text, this.font, 200, "|");
    g.setFont(this.font);
    for (int k = 0; k < lines.size(); k++) {
      g.drawString((String) lines.elementAt(k), 120, y + k * this.font.getHeight(), 17);
    }
  }
}
