/*
 * Shared base for a Unit's four actions: the unit steps its current one each frame, and subclasses
 * supply updateState. This class ends the animation phase by reading the owning unit's frame
 * counter, so unit must be set before the first update.
 */
package unnamed;

/**
 * One action of a battle actor, a small state machine: 0 idle, 1 begin, 3 the action's animation,
 * 5 the recovery; 2, 4 and 6 do nothing.
 */
public abstract class ActionState
{
  /**
   * The actor this action moves.
   */
  public Unit unit;
  public int state;
  public int basePower;
  public int hitChance;

  /**
   * Moves from begin on to the action's animation.
   */
  public final void start()
  {
    this.state = 3;
  }

  /**
   * True once the unit's current animation has shown its last frame.
   */
  public final boolean finished()
  {
    // Unit's frame counter wraps modulo 16, so 15 is its last value.
    return this.unit.getFrame() == 15;
  }

  public final void changeTo(int state)
  {
    this.state = state;
  }

  public abstract void updateState();

  /**
   * One update: the state's own step, then an action animation that has played through moves on
   * to the recovery.
   */
  final void update()
  {
    updateState();
    if ((this.state == 3) && finished()) {
      changeTo(5);
    }
  }
}
