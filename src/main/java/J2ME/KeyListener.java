/*
 * Screens calls keyPressed on the shown screen as keys arrive, and update then paint on it each
 * frame.
 */
package J2ME;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that the screens canvas drives: keys as they come, then update and paint each frame.
 */
public interface KeyListener
{
  public abstract void keyPressed(int key);

  public abstract void update();

  public abstract void paint(Graphics graphics);
}
