/*
 * Picks the unit's animation for each numbered state every tick; state 3 plays animation 2 and
 * calls changeTo(0) once frame 15 shows.
 */
package unnamed;

public final class HitState extends ActionState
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
      this.unit.setAnim(2);
      if (this.unit.getFrame() == 15)
        changeTo(0);
      break;
    case 4:
      break;
    case 5:
      this.unit.setAnim(0);
      if (finished())
        this.state = 0;
      break;
    case 6:
    }
  }
}
