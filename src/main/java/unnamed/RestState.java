/*
 * Picks the unit's animation for each numbered state every tick; state 3 plays animation 1 and
 * calls changeTo(0) on frame 4.
 */
package unnamed;

public final class RestState extends ActionState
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
      if (this.unit.getFrame() == 4)
        changeTo(0);
      break;
    case 4:
      break;
    case 5:
      this.unit.setAnim(4);
      if (finished())
        this.state = 0;
      break;
    case 6:
    }
  }
}
