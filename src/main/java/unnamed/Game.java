/*
 * Builds the shared parts once and keeps them in the static instance, which is set first so that
 * later calls can reach it. The canvas is made current and the menu shown before GameMidlet starts
 * the frame loop, so the loop finds a screen on its first step.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import J2ME.KeyListener;

/**
 * The running game: the parts that every screen reaches through Game.instance.
 */
public final class Game
{
  public static Game instance;
  public MIDlet midlet;
  public Screens screens;
  public Sound sound;
  public GameWorld world;
  public Battle battle;
  public boolean soundEnabled = true;

  public Game(MIDlet midlet)
  {
    instance = this;
    this.midlet = midlet;
    this.sound = new Sound();
    this.world = new GameWorld();
    this.screens = new Screens();
    Display.getDisplay(midlet).setCurrent(this.screens);
    showScreen(0);
  }

  /**
   * The flags are kept in the first record of the record store "save", one byte a flag, non-zero
   * meaning set; with no store no flag is set.
   */
  public final boolean hasFlag(int flag)
  {
    try {
      RecordStore store = RecordStore.openRecordStore("save", false);
      byte[] flags = store.getRecord(1);
      store.closeRecordStore();
      // The store is opened and closed on each call. For example, record {0, 0, 0, 1} gives true
      // for flag 3, and false for flag 4, which lies beyond its length.
      return (flag < flags.length) && (flags[flag] != 0);
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Makes the screen for id and shows it: 7 the battle, 6, 4, 5 and 9 the pages, any other id the
   * menu.
   */
  public final void showScreen(int id)
  {
    KeyListener screen;
    switch (id) {
    case 7:
      // Kept in battle so that it can be reached from Game.instance; every call builds a new
      // screen, so nothing carries over from the last visit.
      this.battle = new Battle();
      screen = this.battle;
      break;
    case 6:
      screen = new Page(13);
      break;
    case 4:
      screen = new Page(14);
      break;
    case 5:
      screen = new Page(15);
      break;
    case 9:
      screen = new Page(16);
      break;
    default:
      screen = new MenuScreen();
    }
    this.screens.show(screen);
  }
}
