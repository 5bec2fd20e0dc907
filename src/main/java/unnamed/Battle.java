/*
 * Holds the two actors of one fight, made fresh by every showScreen(7), so hit points start at
 * 1000 each time. Each frame updates both actors before the world's tick, then paints map, actors
 * and HUD in that order.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import J2ME.KeyListener;

/**
 * Screen 7, the battle: the player's actor (0) against the enemy (1). While the player is idle,
 * fire or '5' shoots, '1' casts and '3' rests; back returns to the menu.
 */
public final class Battle
  implements KeyListener
{
  public Unit[] actors = new Unit[2];
  /**
   * The actor that actions strike: the enemy.
   */
  public int targetActor = 1;
  Random random = new Random();

  public Battle()
  {
    try {
      this.actors[0] = new Unit(Image.createImage("/img/unit0.png"), 60, 260);
      this.actors[1] = new Unit(Image.createImage("/img/unit1.png"), 180, 140);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 0 to n - 1.
   */
  public final int randomInt(int n)
  {
    // The >>> 1 clears the sign bit so the remainder is never negative: nextInt 6 becomes 3, and 3
    // % 100 is 3.
    return (this.random.nextInt() >>> 1) % n;
  }

  public final void keyPressed(int key)
  {
    if (key == -7) {
      Game.instance.showScreen(0);
      return;
    }
    Unit player = this.actors[0];
    // While the player's current action is not idle (state 0), every key but back is dropped, so a
    // second order cannot cut a shot short.
    if (player.actions[player.action].state != 0) {
      return;
    }
    switch (key) {
    case -5:
    case Canvas.KEY_NUM5:
      // No damage to the player itself; action 1 (shoot) from state 1, begin.
      player.start(0, 1, 1);
      break;
    case Canvas.KEY_NUM1:
      player.start(0, 2, 1);
      break;
    case Canvas.KEY_NUM3:
      player.start(0, 3, 1);
    }
  }

  public final void update()
  {
    for (int k = 0; k < this.actors.length; k++) {
      this.actors[k].update();
    }
    Game.instance.world.tick();
  }

  public final void paint(Graphics graphics)
  {
    Game.instance.world.drawBackground(graphics);
    for (int k = 0; k < this.actors.length; k++) {
      this.actors[k].paint(graphics);
    }
    Game.instance.world.drawHud(graphics);
  }
}
