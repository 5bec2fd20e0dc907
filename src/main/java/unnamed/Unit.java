/*
 * Battle calls update and then paint on each Unit every frame. update steps the current action
 * before it advances the frame counter, so the action sees the frame last painted. The counter
 * wraps at 16 whatever the animation, and start resets it to 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A battle actor: its hit points, the animation it shows (16 frames each, one a frame), an effect
 * animation played once over it, and its actions: 0 HitState, 1 ShootState, 2 CastState,
 * 3 RestState.
 */
public final class Unit
{
  int hp = 1000;
  int anim;
  int frame;
  /**
   * -1 means no effect; otherwise effectFrame counts through the effect's 16 frames.
   */
  int effect = -1;
  int effectFrame;
  ActionState[] actions = { new HitState(), new ShootState(), new CastState(), new RestState() };
  int action;
  private Image image;
  private int x;
  private int y;

  public Unit(Image image, int x, int y)
  {
    this.image = image;
    this.x = x;
    this.y = y;
    for (int k = 0; k < this.actions.length; k++) {
      // finished reads this back-link, so every action needs it before its first update.
      this.actions[k].unit = this;
    }
    // Actions 0 and 3 keep basePower and hitChance at 0.
    this.actions[1].basePower = 100;
    this.actions[1].hitChance = 50;
    this.actions[2].basePower = 150;
    this.actions[2].hitChance = 30;
  }

  /**
   * A new animation starts at frame 0; the same one runs on.
   */
  public final void setAnim(int anim)
  {
    if (this.anim != anim) {
      this.anim = anim;
      this.frame = 0;
    }
  }

  public final int getAnim()
  {
    return this.anim;
  }

  public final int getFrame()
  {
    return this.frame;
  }

  /**
   * Loses damage hit points, not below 0, and begins action action at state, from frame 0.
   */
  public final void start(int damage, int action, int state)
  {
    this.hp = Math.max(0, this.hp - damage);
    this.action = action;
    this.frame = 0;
    this.actions[action].changeTo(state);
  }

  /**
   * Plays effect animation effect once over the actor.
   */
  public final void playAnim(int effect)
  {
    this.effect = effect;
    this.effectFrame = 0;
  }

  final void update()
  {
    // At frame 15 a finished action animation passes to recovery here, before the counter wraps to
    // 0.
    this.actions[this.action].update();
    this.frame = (this.frame + 1) % 16;
    // An effect lasts 16 updates and ends when effectFrame reaches 16.
    if ((this.effect != -1) && (++this.effectFrame == 16)) {
      this.effect = -1;
    }
  }

  final void paint(Graphics g)
  {
    // An actor is lifted while any animation but its idle one plays.
    g.drawImage(this.image, this.x, this.y - (this.anim == 0 ? 0 : 4), 33);
    g.setColor(16777215);
    g.drawString(String.valueOf(this.hp), this.x, this.y + 2, 17);
    if (this.effect != -1) {
      g.setColor(16776960);
      // A circle centred 16 px above the foot point that grows by 2 px of radius a frame: at
      // effectFrame 5 it is 20 px across.
      g.drawArc(this.x - this.effectFrame * 2, this.y - 16 - this.effectFrame * 2, this.effectFrame * 4, this.effectFrame * 4, 0, 360);
    }
  }
}
