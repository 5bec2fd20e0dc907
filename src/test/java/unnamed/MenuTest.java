/*
 * Checks the menu through its private fields and the shared world: the map loaded at start, reel
 * scrolling, slot choice with and without a save, and where entries 0, 2 and 6 lead. Each test
 * starts with no save store.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;

public class MenuTest
{
  @Before
  public void start() throws Exception
  {
    GameRun.start();
    GameRun.save(null);
  }

  @Test
  public void startShowsTheMenuWithTheMapAndEveryPicture() throws Exception
  {
    assertTrue(GameRun.started instanceof MenuScreen);
    GameWorld world = Game.instance.world;
    DataInputStream map = new DataInputStream(getClass().getResourceAsStream("/map/level4/dutu0.map"));
    // 5 header bytes, then 300 tile bytes and 300 icon bytes.
    byte[] stored = new byte[5 + 2 * 15 * 20];
    map.readFully(stored);
    assertEquals(stored[1], world.mapCols);
    assertEquals(stored[2], world.mapRows);
    for (int cell = 0; cell < 15 * 20; cell++) {
      // & 0xFF reads each byte unsigned so that 255 can be matched and turned into -1.
      int tile = stored[5 + cell] & 0xFF;
      int icon = stored[5 + 300 + cell] & 0xFF;
      // cell / 15 and cell % 15 give 15 columns and 20 rows: 240 by 320 px in 16 px cells.
      assertEquals(tile == 255 ? -1 : tile, world.tileMap[cell / 15][cell % 15]);
      assertEquals(icon == 255 ? -1 : icon, world.overlayMap[cell / 15][cell % 15]);
    }
    // These MenuScreen fields are read by name through reflection, so renaming them breaks the
    // test.
    Image[] reel = (Image[]) GameRun.field(GameRun.started, "reelImages");
    for (int k = 0; k < reel.length; k++) {
      assertNotNull("reel picture " + k, reel[k]);
    }
    assertNotNull(GameRun.field(GameRun.started, "shadowImage"));
    assertNotNull(GameRun.field(GameRun.started, "titleImage"));
  }

  @Test
  public void reelScrollsOneEntryAPressAndWraps() throws Exception
  {
    Game.instance.showScreen(0);
    MenuScreen menu = (MenuScreen) GameRun.current();
    GameRun.key(56);
    GameRun.frames(2);
    // Two frames into the move the offset is 6; five frames finish it.
    assertEquals(6, GameRun.field(menu, "scrollOffset"));
    GameRun.frames(3);
    assertEquals(1, GameRun.field(menu, "selection"));
    // -1 and then key 2 each step back one entry, from 1 to 0 and then around to 6; down from 6
    // wraps to 0.
    GameRun.key(-1);
    GameRun.frames(5);
    GameRun.key(50);
    GameRun.frames(5);
    assertEquals(6, GameRun.field(menu, "selection"));
    GameRun.key(-2);
    GameRun.frames(5);
    assertEquals(0, GameRun.field(menu, "selection"));
  }

  @Test
  public void continueWithNoSaveShowsMessage47UntilFire() throws Exception
  {
    GameRun.choose(1);
    GameWorld world = Game.instance.world;
    assertEquals(0, world.cursor);
    GameRun.key(-5);
    assertTrue(world.paused);
    assertEquals(47, world.messageId);
    // Back is ignored while the message shows, even for 60 frames.
    GameRun.key(-7);
    GameRun.frames(60);
    assertTrue(world.paused);
    GameRun.key(53);
    // Only '5' starts the countdown, and tick ends it on the 50th frame.
    GameRun.frames(49);
    assertTrue(world.paused);
    GameRun.frames(1);
    assertFalse(world.paused);
    GameRun.key(-7);
    assertEquals(false, GameRun.field(GameRun.current(), "choosingSlot"));
  }

  @Test
  public void continueOpensASavedSlotAndRefusesAnEmptyOne() throws Exception
  {
    GameRun.save(new byte[] { 0, 0, 0, 1 });
    GameRun.choose(0);
    GameWorld world = Game.instance.world;
    GameRun.key(-5);
    assertTrue(world.paused);
    assertEquals(47, world.messageId);
    GameRun.key(-5);
    GameRun.frames(50);
    GameRun.key(-2);
    // With only flag 3 set, slot 0 was refused with message 47, and slot 1 opens the battle.
    assertEquals(1, world.cursor);
    GameRun.key(-5);
    assertTrue(GameRun.current() instanceof Battle);
    assertTrue(world.ready);
  }

  @Test
  public void newGameOpensTheBattle() throws Exception
  {
    // The world outlives earlier tests, so the flag is cleared before the new game has to set it.
    Game.instance.world.transition = false;
    GameRun.choose(0);
    assertTrue(Game.instance.world.transition);
    // assertSame shows that the battle came from showScreen(7), which keeps it in Game.battle.
    assertSame(Game.instance.battle, GameRun.current());
  }

  @Test
  public void pageShowsItsTitleAndBackReturnsToTheMenu() throws Exception
  {
    GameRun.choose(6);
    // Entry 6 gives titleId 16, the page that showScreen(9) makes.
    assertEquals(16, GameRun.field(GameRun.current(), "titleId"));
    GameRun.frames(1);
    GameRun.key(-7);
    assertTrue(GameRun.current() instanceof MenuScreen);
  }

  @Test
  public void moreGamesEndsTheMidlet() throws Exception
  {
    GameRun.choose(2);
    assertNull(GameRun.current());
    // The emulator's MIDlet keeps a private destroyed flag; Sound.close leaves player null.
    Field destroyed = MIDlet.class.getDeclaredField("destroyed");
    destroyed.setAccessible(true);
    assertTrue(destroyed.getBoolean(Game.instance.midlet));
    assertNull(GameRun.field(Game.instance.sound, "player"));
  }
}
