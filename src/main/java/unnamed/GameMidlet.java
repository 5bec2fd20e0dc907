/*
 * startApp can run again after a pause; the null check keeps one game and one frame-loop thread.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts: it creates the game once and sets its frame loop going.
 */
public final class GameMidlet extends MIDlet
{
  protected final void startApp()
  {
    if (Game.instance == null) {
      new Thread(new Game(this).screens).start();
    }
  }

  protected final void pauseApp()
  {
  }

  protected final void destroyApp(boolean unconditional)
  {
  }
}
