/*
 * One headless game serves every test class: start runs GameMidlet and stops its frame loop, and
 * from then on the tests call frames and key on their own thread, in order. Game.instance and its
 * world outlive each test, so a test resets what it relies on.
 */
package unnamed;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.app.Headless;

import J2ME.KeyListener;

/**
 * Starts the game once in MicroEmulator without a window, as the README's start does, then stops
 * its frame loop so that the tests run frames themselves.
 */
final class GameRun
{
  /** The screen the start showed. */
  static KeyListener started;
  private static Graphics graphics;

  static synchronized void start() throws Exception
  {
    if (graphics == null) {
      Headless.main(new String[] { "--device", "org/microemu/device/large/device.xml", "--appclassloader", "system", "unnamed.GameMidlet" });
      started = Game.instance.screens.current;
      // With current null the loop thread leaves run, and nothing starts it again.
      Game.instance.screens.show(null);
      // Gives that thread time to finish its last step before the tests drive the screen.
      Thread.sleep(300);
      graphics = Image.createImage(240, 320).getGraphics();
    }
  }

  static KeyListener current()
  {
    return Game.instance.screens.current;
  }

  /** One frame of the loop: update, then paint. */
  static void frames(int count)
  {
    for (int k = 0; k < count; k++) {
      current().update();
      // current() is read again, so a screen that update replaced is the one painted.
      current().paint(graphics);
    }
  }

  static void key(int key)
  {
    Game.instance.screens.keyPressed(key);
  }

  /** A new menu as at start, opened, then entry chosen with the down key and fire. */
  static void choose(int entry)
  {
    Game.instance.showScreen(0);
    frames(6);
    for (int k = 0; k < entry; k++) {
      key(-2);
      frames(5);
    }
    key(-5);
    frames(7);
  }

  /** Keeps the saved flags as the game reads them; null leaves no store. */
  static void save(byte[] flags) throws Exception
  {
    try {
      // Throws when no store exists, which is ignored.
      RecordStore.deleteRecordStore("save");
    } catch (Exception e) {
    }
    if (flags != null) {
      RecordStore store = RecordStore.openRecordStore("save", true);
      // The first record of a new store gets id 1, the one hasFlag reads.
      store.addRecord(flags, 0, flags.length);
      store.closeRecordStore();
    }
  }

  static Object field(Object object, String name) throws Exception
  {
    Field field = object.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(object);
  }
}
