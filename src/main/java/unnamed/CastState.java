/*
 * Picks the unit's animation for each numbered state every tick; state 3 strikes the battle's
 * target actor on frame 3 of animation 1, and state 5 returns to state 0 once finished() reports
 * true.
 */
package unnamed;

public final class CastState extends ActionState
{
  public final void updateState()
  {
    switch (this.state) {
    case 0:
      this.unit.setAnim(0);
      break;
    case 1:
      this.unit.setAnim(0);
      start();
      break;
    case 2:
      break;
    case 3:
      this.unit.setAnim(1);
      boolean impact = (this.unit.getAnim() == 1) && (this.unit.getFrame() == 3);
      if (impact)
      {
        // Damage is basePower plus (basePower * r + 2) / 100, so basePower 100 with r = 3 gives
        // 103.
        Game.instance.battle.actors[Game.instance.battle.targetActor].start(this.basePower + (this.basePower * Game.instance.battle.randomInt(5) + 2) / 100, 0, 1);

        if (Game.instance.battle.randomInt(100) < this.hitChance) Game.instance.battle.actors[Game.instance.battle.targetActor].playAnim(4);
      } break;
    case 4:
      break;
    case 5:
      this.unit.setAnim(2);
      if (finished())
        this.state = 0;
      break;
    case 6:
    }
  }
}
