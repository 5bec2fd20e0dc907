/*
 * Runs the title menu, a vertical reel of seven entries inside a panel that opens, bounces and
 * closes before the chosen entry runs. Key presses only set flags such as scrollDir or closing.
 * update advances a scroll step and ticks the world, while paint grows or shrinks the panel and
 * calls handleSelection once a closing panel reaches zero height. While choosingSlot is set, keys
 * and drawing go to the world's save-slot cards instead of the reel. The constructor loads every
 * picture and also fills the world's tile map from a map resource.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import J2ME.KeyListener;

/**
 * Menu screen with a reel of itemCount entries. Keys scroll the reel; while a save slot is being
 * chosen, they go to the world.
 */
public final class MenuScreen
  implements KeyListener
{
  /**
   * Index of the entry drawn in the middle of the reel, from 0 to itemCount - 1.
   */
  private int selection = 0;
  private int itemCount = 7;
  private boolean hasSavedGame;
  /**
   * 0 means still, 1 moves the selection up one entry and 2 moves it down one; update clears it
   * once the step completes.
   */
  private int scrollDir;
  /**
   * Pixel shift of the reel during a step, changed by 3 per update until it reaches -15 or 15, so
   * one step takes five updates.
   */
  private int scrollOffset;
  private boolean choosingSlot;
  /**
   * Half the panel's height in pixels; paint opens it in steps of 5 up to 30 and closes it back to
   * 0.
   */
  private int panelHeight;
  /**
   * Set by a confirm key; paint then shrinks the panel and runs handleSelection when it reaches 0.
   */
  private boolean closing;
  /**
   * Sixteen vertical offsets, stepped once per paint while the panel is fully open, that move the
   * name pictures and the title up and down.
   */
  private int[] bounceOffsets = { 0, 0, 1, 1, 2, 2, 1, 1, 0, 0, -1, -1, -2, -2, -1, -1 };

  private int bounceIndex;
  private int[] scratch;
  private int backColor = 16777215;

  private int dragX;
  private int dragY;
  private Image[] reelImages;
  private Image titleImage;
  private Image shadowImage;
  private Image[] nameImages;

  public MenuScreen()
  {
    if (Game.instance.soundEnabled) {
      Game.instance.sound.play(0);
      Game.instance.sound.release();
    }
    Game.instance.world.prepare();
    Game.instance.world.prepare(0);
    this.selection = 0;
    // Flags 2 to 4 are the same flags handleSelection checks as world.cursor + 2 for a chosen
    // slot.
    this.hasSavedGame = ((Game.instance.hasFlag(2)) || (Game.instance.hasFlag(3)) || (Game.instance.hasFlag(4)));
    loadResources();
  }

  public final void keyPressed(int key)
  {
    // While the world is paused, every key but these two is ignored; they set pauseDelay to 50.
    if (Game.instance.world.paused) {
      if ((key == -5) || (key == Canvas.KEY_NUM5)) {
        Game.instance.world.pauseDelay = 50;
      }
      return;
    }
    switch (key) {
    case -7:
      // This key only leaves slot choosing; on the reel it does nothing.
      if (this.choosingSlot) {
        this.choosingSlot = false;
        return;
      }
      break;
    case -6:
    case -5:
    case Canvas.KEY_NUM5:
      if (this.choosingSlot) {
        handleSelection();
        return;
      }
      // Confirm is accepted only once the panel is nearly open, and the selection itself runs
      // later, from paint, after the panel has closed.
      if (this.panelHeight >= 25) {
        this.closing = true;
      }
      break;
    case -1:
    case Canvas.KEY_NUM2:
      // In slot mode the up and down keys move the world's slot cursor; otherwise they start a
      // reel step in update.
      if (this.choosingSlot) {
        Game.instance.world.previousSlot();
        return;
      }
      this.scrollDir = 1; break;
    case -2:
    case Canvas.KEY_NUM8:
      if (this.choosingSlot) {
        Game.instance.world.nextSlot();
        return;
      }
      this.scrollDir = 2;
    }
  }

  /**
   * Entries 0 and 1 swap roles depending on hasSavedGame; loadResources swaps their pictures and
   * paint swaps their labels to match.
   */
  private void handleSelection()
  {
    switch (this.selection) {
    case 0:
      if (this.hasSavedGame) {
        // The first confirm on this entry opens slot choosing; a later one acts only when exactly
        // one slot is selected.
        if (!this.choosingSlot) {
          this.choosingSlot = true;
        } else if (Game.instance.world.getSelectedCount() == 1) {
          // An empty slot shows message 47 and returns before prepare(0), leaving slot choosing
          // on.
          if (!Game.instance.hasFlag(Game.instance.world.cursor + 2)) {
            Game.instance.world.paused = true;
            Game.instance.world.messageId = 47;
            return;
          }
          this.choosingSlot = false;
          Game.instance.world.pendingEvent = null;
          Game.instance.world.ready = true;
          Game.instance.showScreen(7);
        }
      } else {
        Game.instance.world.transition = true;
        Game.instance.showScreen(7);
      }
      Game.instance.world.prepare(0);
      break;
    case 1:
      if (this.hasSavedGame) {
        Game.instance.world.transition = true;
        Game.instance.showScreen(7);
      } else {
        // With no saved game a confirm while choosing a slot only shows message 47.
        if (this.choosingSlot) {
          Game.instance.world.paused = true;
          Game.instance.world.messageId = 47;
          return;
        }
        Game.instance.world.prepare(0);
        this.choosingSlot = true;
      }
      Game.instance.world.prepare(0);
      break;
    case 2:
      // Sends a platform request, ignoring any failure, then closes sound, clears the shown screen
      // and ends the midlet.
      try {
        Game.instance.midlet.platformRequest("http://portal.example/cms/go/jpgd");
      }
      catch (Exception e) {
      }
      Game.instance.sound.close();
      Game.instance.screens.show(null);
      Game.instance.midlet.notifyDestroyed();
      break;
    case 3:
      // Entries 3 to 6 open screens 6, 4, 5 and 9 in that order.
      Game.instance.showScreen(6);
      break;
    case 4:
      Game.instance.showScreen(4);
      break;
    case 5:
      Game.instance.showScreen(5);
      break;
    case 6:
      Game.instance.showScreen(9);
    }
  }

  public final void update()
  {
    MenuScreen menu = this;

    // Example: scrollDir 1 moves scrollOffset through -3, -6, -9, -12 and -15; at -15 it resets
    // and selection drops by one, wrapping from 0 to 6.
    if (menu.scrollDir == 1) {
      menu.scrollOffset -= 3;
      if (menu.scrollOffset <= -15) {
        menu.scrollOffset = 0;
        menu.scrollDir = 0;
        if (menu.selection > 0) {
          menu.selection -= 1;
        } else {
          menu.selection = (menu.itemCount - 1); } 
      }
    }
    else if (menu.scrollDir == 2) { menu.scrollOffset += 3;
      if (menu.scrollOffset >= 15) {
        menu.scrollOffset = 0;
        menu.scrollDir = 0;
        if (menu.selection < menu.itemCount - 1) {
          menu.selection += 1;
        } else {
          menu.selection = 0;
        }
      } 
    }
    this.scratch = null;
    menu.dragX = 0;
    menu.dragY = 0;

    // The world ticks every frame, on the reel as on the save slots.
    Game.instance.world.tick();
  }

  public final void paint(Graphics graphics)
  {
    Game.instance.world.drawBackground(graphics);
    graphics.setClip(0, 0, 240, 320);

    if (!this.choosingSlot) {
      Graphics g = graphics;
      MenuScreen menu = this;
      // The panel is centered on y = 240 and reaches panelHeight pixels above and below it.
      g.setColor(42, 8, 30);
      g.fillRect(0, 240 - menu.panelHeight, 240, menu.panelHeight << 1);

      g.drawImage(menu.shadowImage, 120, 240 - menu.panelHeight, 17);
      g.drawImage(menu.shadowImage, 120, 240 + menu.panelHeight, 17);

      // paint, not update, animates the panel, so opening, bouncing and closing advance once per
      // repaint.
      if (!menu.closing) {
        // Opening from 0 takes six repaints (0, 5, ..., 30) before the reel is drawn.
        if (menu.panelHeight < 30) { menu.panelHeight += 5; } else {
          menu.bounceIndex += 1;
          if (menu.bounceIndex > menu.bounceOffsets.length - 1) {
            menu.bounceIndex = 0;
          }

          // Clips the reel to the panel, 3 pixels in from its top and bottom edges.
          g.setClip(0, 240 - menu.panelHeight + 3, 240, (menu.panelHeight << 1) - 6);

          // even image of a pair is the highlighted entry, odd the plain one
          for (int offset = -2; offset < 3; offset++) {
            // Adding itemCount keeps the index non-negative: with selection 0, offset -2 gives (-2
            // + 0 + 7) % 7 = 5.
            int slot = (offset + menu.selection + menu.itemCount) % menu.itemCount;
            int imageIndex;
            if (offset == 0) imageIndex = slot << 1; else {
              imageIndex = (slot << 1) + 1;
            }
            // With panelHeight 30 and no scroll the middle entry lands at y = 240 and its
            // neighbours sit 18 pixels apart; anchor 3 centers each picture on its point.
            g.drawImage(menu.reelImages[imageIndex], 120, 240 - menu.panelHeight + 4 + 18 + offset * 18 - menu.scrollOffset + 8, 3);
          }

          g.setClip(0, 0, 240, 320);

          // The two name pictures sit just outside the panel and bounce in opposite directions.
          g.drawImage(menu.nameImages[0], 120, 240 - menu.panelHeight - 11 - menu.bounceOffsets[menu.bounceIndex], 17);

          g.drawImage(menu.nameImages[1], 120, 240 + menu.panelHeight - 1 + menu.bounceOffsets[menu.bounceIndex], 17);
        }
      } else if (menu.panelHeight > 0) {
        menu.panelHeight -= 5; } else {
        // Only after the panel is fully closed does the chosen entry run, inside this paint call.
        menu.closing = false;
        menu.handleSelection();
      }
    }
    // In slot mode the world's cards replace the title; the label below is drawn either way.
    if (this.choosingSlot) {
      Game.instance.world.drawCards(graphics);
      Game.instance.world.drawOverlay(graphics);
    } else {
      graphics.drawImage(this.titleImage, 120, 8 + this.bounceOffsets[this.bounceIndex] + 10, 17);
    }
    if (!this.hasSavedGame) {
      // Labels for entries 0 and 1 are swapped when hasSavedGame is false, matching the swapped reel
      // pictures.
      if (this.selection == 0) {
        Game.instance.world.drawLabel(graphics, 0, 1, true, 11);
      } else if (this.selection == 1) {
        Game.instance.world.drawLabel(graphics, 0, 1, true, 10);
      } else {
        // Entries 2 to 6 use label 10 + selection in both cases, for example 12 for entry 2.
        Game.instance.world.drawLabel(graphics, 0, 1, true, 10 + this.selection);
      }
    }
    else Game.instance.world.drawLabel(graphics, 0, 1, true, 10 + this.selection);

    Game.instance.world.drawHud(graphics);
  }

  private void loadResources() {
    // Failures before the map load are ignored silently, so fields not yet assigned stay null.
    try {
      // Seven entries need two pictures each; entry 2's pair, indices 4 and 5, comes from separate
      // files while the rest are read in sequence from one shared stream.
      this.reelImages = new Image[14];
      for (int k = 0; k < 4; k++) {
        this.reelImages[k] = ResourceLoader.loadPng("/data/menu.bin", false);
      }
      this.reelImages[4] = Image.createImage("/img/cd05.png");
      this.reelImages[5] = Image.createImage("/img/cd06.png");
      for (int k = 6; k < this.reelImages.length; k++) {
        this.reelImages[k] = ResourceLoader.loadPng("/data/menu.bin", false);
      }
      // Swapping indices 0 with 2 and 1 with 3 exchanges the whole picture pairs of entries 0 and
      // 1.
      if (!this.hasSavedGame) {
        Image temp = this.reelImages[0];
        this.reelImages[0] = this.reelImages[2];
        this.reelImages[2] = temp;

        Image temp1 = this.reelImages[1];
        this.reelImages[1] = this.reelImages[3];
        this.reelImages[3] = temp1;
      }
      // This thirteenth read from the shared stream passes true and closes it, so the read order
      // here must follow the resource's layout.
      this.shadowImage = ResourceLoader.loadPng("/data/menu.bin", true);

      // Reads one picture at a fixed byte offset inside another resource.
      this.titleImage = ResourceLoader.loadPngAt("/data/cg.bin", 79516);

      this.nameImages = new Image[2];
      this.nameImages[0] = Image.createImage("/popName/all/name10.png");
      this.nameImages[1] = Image.createImage("/popName/all/name11.png");

      GameWorld world = Game.instance.world;
      DataInputStream stream = null;
      try {
        world.tileImage = Image.createImage("/map/level4/tile/tile.png");
        world.mapIcons = new Image[12];
        world.mapIcons[0] = Image.createImage("/map/l4/kushu.png");
        world.mapIcons[1] = Image.createImage("/map/l4/shibei.png");
        stream = new DataInputStream(world.getClass().getResourceAsStream("/map/level4/dutu0.map"));
        // Header: one ignored byte, the column count, the row count and two more ignored bytes,
        // each read as a single unsigned byte.
        stream.read();
        world.mapCols = stream.read();
        world.mapRows = stream.read();
        stream.read();
        stream.read();
        // Two layers of rows times columns bytes follow in row-major order, tiles first and then
        // the overlay.
        world.tileMap = new int[world.mapRows][world.mapCols];
        world.overlayMap = new int[world.mapRows][world.mapCols];
        // a stored 255 marks an empty cell
        for (int row = 0; row < world.mapRows; row++) {
          for (int col = 0; col < world.mapCols; col++) {
            world.tileMap[row][col] = stream.read();
            if (world.tileMap[row][col] == 255) {
              world.tileMap[row][col] = -1;
            }
          }
        }
        for (int row = 0; row < world.mapRows; row++) {
          for (int col = 0; col < world.mapCols; col++) {
            world.overlayMap[row][col] = stream.read();
            if (world.overlayMap[row][col] == 255) {
              world.overlayMap[row][col] = -1;
            }
          }
        }
        stream.close();
      } catch (Exception e) {
        e.printStackTrace();
        try {
          stream.close();
        }
        catch (Exception closeError) {
        }
      } } catch (Exception e) {
    }
  }
}
