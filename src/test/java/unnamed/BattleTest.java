/*
 * Drives a fresh battle in each test through GameRun, with its Random replaced so that damage and
 * effects are fixed. The tests check the frame on which a strike lands, that it lands only once,
 * and when each action is idle again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;

public class BattleTest
{
  private Battle battle;
  private Unit player;
  private Unit enemy;

  @Before
  public void open() throws Exception
  {
    GameRun.start();
    Game.instance.showScreen(7);
    this.battle = (Battle) GameRun.current();
    this.player = this.battle.actors[0];
    this.enemy = this.battle.actors[1];
  }

  /** randomInt answers the damage roll, then the roll against hitChance. */
  private void roll(int damageRoll, int hitRoll)
  {
    // randomInt shifts right by one, so each value is first shifted left: 3 becomes 6, and 6 >>> 1
    // gives 3 again.
    final int[] values = { damageRoll << 1, hitRoll << 1 };
    this.battle.random = new Random() {
      private int next;

      public int nextInt()
      {
        // There are only two answers, so an action that rolls again needs a new roll call, as the
        // cast test makes.
        return values[this.next++];
      }
    };
  }

  @Test
  public void shootStrikesOnceAtFrame4AndRecovers()
  {
    roll(3, 49);
    // The order comes on the idle animation's last frame, which must not end the shot.
    GameRun.frames(15);
    GameRun.key(-5);
    // Ignored, because the shot's state is 1, not idle.
    GameRun.key(49);
    assertEquals(1, this.player.action);
    GameRun.frames(5);
    assertEquals(1, this.player.getAnim());
    assertEquals(4, this.player.getFrame());
    assertEquals(1000, this.enemy.hp);
    GameRun.frames(1);
    // 100 + 302 / 100 = 103, which leaves the enemy 897; hit roll 49 is under hitChance 50, and
    // effect 0 plays.
    int damage = 100 + (100 * 3 + 2) / 100;
    assertEquals(1000 - damage, this.enemy.hp);
    assertEquals(0, this.enemy.effect);
    GameRun.frames(26);
    // 32 frames after the order the shot is in recovery, and one more frame makes it idle.
    assertEquals(5, this.player.actions[1].state);
    GameRun.frames(1);
    assertEquals(0, this.player.actions[1].state);
    assertEquals(1000 - damage, this.enemy.hp);
    GameRun.key(53);
    assertEquals(1, this.player.actions[1].state);
  }

  @Test
  public void castStrikesAtFrame3AndRollsForItsEffect()
  {
    roll(4, 30);
    GameRun.key(49);
    GameRun.frames(4);
    assertEquals(1000, this.enemy.hp);
    GameRun.frames(1);
    // 150 + 602 / 100 = 156; roll 30 is not under hitChance 30, so no effect plays.
    assertEquals(1000 - (150 + (150 * 4 + 2) / 100), this.enemy.hp);
    assertEquals(-1, this.enemy.effect);
    GameRun.frames(28);
    this.enemy.hp = 100;
    roll(0, 29);
    GameRun.key(49);
    GameRun.frames(5);
    // 150 damage against 100 hit points is clamped to 0.
    assertEquals(0, this.enemy.hp);
    assertEquals(4, this.enemy.effect);
  }

  @Test
  public void struckActorPlaysItsHitReactionToFrame15()
  {
    roll(0, 99);
    GameRun.key(-5);
    GameRun.frames(6);
    assertEquals(0, this.enemy.action);
    assertEquals(-1, this.enemy.effect);
    GameRun.frames(15);
    assertEquals(2, this.enemy.getAnim());
    assertEquals(15, this.enemy.getFrame());
    GameRun.frames(1);
    assertEquals(0, this.enemy.actions[0].state);
    GameRun.frames(1);
    assertEquals(0, this.enemy.getAnim());
  }

  @Test
  public void restIsIdleAgainAtFrame4AndBackLeaves()
  {
    GameRun.key(51);
    GameRun.frames(5);
    assertEquals(1, this.player.getAnim());
    assertEquals(4, this.player.getFrame());
    GameRun.frames(1);
    assertEquals(0, this.player.actions[3].state);
    assertEquals(1000, this.enemy.hp);
    GameRun.key(-7);
    assertTrue(GameRun.current() instanceof MenuScreen);
  }
}
