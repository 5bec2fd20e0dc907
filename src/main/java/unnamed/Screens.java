/*
 * The loop thread runs run while the system delivers keys to keyPressed. Each step reads current
 * once to update it, but paint reads current again, so a screen that switches screens during
 * update has its successor painted. The 50 ms sleep excludes the time the work takes.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import J2ME.KeyListener;

/**
 * The full-screen canvas that every screen is shown on, and the frame loop: about twenty times a
 * second the current screen updates and then paints. Keys go to the current screen as they come.
 */
public final class Screens extends Canvas
  implements Runnable
{
  KeyListener current;

  public Screens()
  {
    setFullScreenMode(true);
  }

  /**
   * Makes screen the current one; null releases the screen and so ends the frame loop.
   */
  public final void show(KeyListener screen)
  {
    this.current = screen;
  }

  public final void run()
  {
    KeyListener screen;
    while ((screen = this.current) != null) {
      screen.update();
      repaint();
      // Blocks until paint has run, so the next update never overlaps it.
      serviceRepaints();
      try {
        Thread.sleep(50);
      }
      catch (InterruptedException e) {
      }
    }
  }

  protected final void paint(Graphics graphics)
  {
    KeyListener screen = this.current;
    if (screen != null) {
      screen.paint(graphics);
    }
  }

  protected final void keyPressed(int key)
  {
    KeyListener screen = this.current;
    if (screen != null) {
      screen.keyPressed(key);
    }
  }
}
