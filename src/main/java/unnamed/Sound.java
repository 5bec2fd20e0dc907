/*
 * Keeps at most one Player: play closes the last one before it opens the next tune from its
 * resource stream. release drops only that stream and close drops only the player, so either can
 * be called without the other.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The music: one looping tune at a time, tune id read from /sound/id.mid.
 */
public final class Sound
{
  private Player player;
  private InputStream stream;

  public final void play(int id)
  {
    close();
    try {
      this.stream = getClass().getResourceAsStream("/sound/" + id + ".mid");
      this.player = Manager.createPlayer(this.stream, "audio/midi");
      // -1 repeats the tune until the player is closed.
      this.player.setLoopCount(-1);
      this.player.start();
    } catch (Exception e) {
      // Without an audio device the game goes on silent.
      e.printStackTrace();
    }
  }

  /**
   * Frees the tune's data that play loaded; the tune goes on.
   */
  public final void release()
  {
    try {
      this.stream.close();
    } catch (Exception e) {
    }
    this.stream = null;
  }

  public final void close()
  {
    if (this.player != null) {
      this.player.close();
      this.player = null;
    }
  }
}
