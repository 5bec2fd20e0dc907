/*
 * Animates one falling streak: each update moves it speed pixels left and twice that down, and
 * when it passes resetY it records that spot, starts a flash there and respawns above the screen.
 * paint draws the streak as a short line and, while flashing, a small burst at the recorded spot.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class Sparkle
{
  private int color = 16776960;
  private int x;
  private int y;
  private int resetY;
  private byte speed;
  private boolean flashing = false;
  private byte flashFrame = 0;
  private int lastX;
  private int lastY;
  private Random random;

  public Sparkle()
  {
    this.random = new Random();
    reset();
  }

  private void reset() {
    // Shifting right by one makes each random value non-negative, so x falls in -120..439, y in
    // -100..-1 and resetY in 320..379, with speed 16, 18 or 20 for range below 20, 40 or 60.
    this.x = ((this.random.nextInt() >>> 1) % 560 - 120);
    this.y = (-100 + (this.random.nextInt() >>> 1) % 100);
    int range = (this.random.nextInt() >>> 1) % 60;
    this.resetY = (320 + range);
    if (range < 20) this.speed = 16; else if (range < 40) this.speed = 18; else if (range < 60) this.speed = 20; 
  }

  public final void update()
  {
    this.x -= this.speed;
    this.y += (this.speed << 1);
    if (this.flashing) {
      this.flashFrame = ((byte)(this.flashFrame + 1));
      if (this.flashFrame > 3) {
        this.flashFrame = 0;
        this.flashing = false;
      }
    }
    if (this.y > this.resetY) {
      this.flashing = true;
      this.lastX = this.x;
      this.lastY = this.y;
      reset();
    }
  }

  public final void paint(Graphics g)
  {
    g.setColor(this.color);
    g.drawLine(this.x, this.y, this.x - 3, this.y + 8);

    int prevX = this.lastX;
    int prevY = this.lastY;

    // flashFrame 3 draws nothing, and update ends the flash once the frame passes 3.
    if (this.flashing) switch (this.flashFrame) {
      case 0:
        g.fillRect(prevX, prevY, 2, 2);
        break;
      case 1:
        g.fillRect(prevX - 1, prevY - 1, 1, 1);
        g.fillRect(prevX + 2, prevY - 1, 1, 1);
        g.fillRect(prevX - 1, prevY - 3, 1, 1);
        g.fillRect(prevX + 2, prevY - 3, 1, 1);
        break;
      case 2:
        g.fillRect(prevX - 2, prevY - 3, 1, 1);
        g.fillRect(prevX + 3, prevY - 3, 1, 1);
        g.fillRect(prevX - 3, prevY + 1, 1, 1);
        g.fillRect(prevX + 4, prevY + 1, 1, 1);
    }
  }
}
