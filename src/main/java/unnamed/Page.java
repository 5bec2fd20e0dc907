/*
 * Each showScreen call for ids 6, 4, 5 and 9 builds a new page with title 13 to 16, so the bodies
 * are texts 17 to 20.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import J2ME.KeyListener;

/**
 * A page of the menu: the entry's title, text titleId, over its body, text titleId + 4. Back or
 * fire returns to the menu.
 */
public final class Page
  implements KeyListener
{
  private int titleId;

  public Page(int titleId)
  {
    this.titleId = titleId;
  }

  public final void keyPressed(int key)
  {
    if ((key == -7) || (key == -5) || (key == Canvas.KEY_NUM5)) {
      Game.instance.showScreen(0);
    }
  }

  public final void update()
  {
    Game.instance.world.tick();
  }

  public final void paint(Graphics graphics)
  {
    GameWorld world = Game.instance.world;
    world.drawBackground(graphics);
    // drawText sets only the font, so the colour for both texts is set here; a title that wraps
    // past 40 px runs into the body.
    graphics.setColor(16777215);
    world.drawText(graphics, world.texts[this.titleId], 20);
    world.drawText(graphics, world.texts[this.titleId + 4], 60);
    world.drawHud(graphics);
  }
}
