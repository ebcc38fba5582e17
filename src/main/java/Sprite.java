/*
 * Plays frame animations from one image: update advances currentFrame by tick counts, and paint
 * clips to the frame rectangle and draws the image shifted by the frame's anchor so only that
 * frame shows. mode 0 uses frame 0's size, anchor and duration with loopCount frames, mode 1 runs
 * four frames with a per-frame x anchor, and mode 2 uses per-frame durations, sizes and anchors.
 * restart sets loopCount and rewinds before playback.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Sprite {
	public Image image;
	public int x;
	public int y;
	public int[] xFrames;
	public int[] yFrames;
	public int[] anchorX;
	public int[] anchorY;
	public int clipWidth = 0;
	public int clipHeight = 0;
	public int currentFrame;
	public int loopCount;
	public int frameTick;
	public int stepX;
	public int stepY;
	public int[] frameWidths;
	public int[] frameHeights;
	public int[] frameDurations;

	public boolean looping;
	public int mode = 0;

	public final void restart(int loops) {
		loopCount = loops;
		currentFrame = 0;
		frameTick = 0;
		return;
	}

	public final void update() throws ArrayIndexOutOfBoundsException {

		frameTick++;

		switch (mode) {
		case 0:

			// With frameDurations[0] = 3, the frame advances on every third update call.
			if (frameTick == frameDurations[0]) {
				frameTick = 0;
				currentFrame++;
				// Without looping the animation holds its last frame: with loopCount 5 it stays on
				// frame 4.
				if (currentFrame == loopCount) {
					if (looping)
						currentFrame = 0;
					else
						currentFrame--;
				}
			}
			break;

		case 1:

			// this mode always cycles through four frames
			if (frameTick == frameDurations[0]) {
				frameTick = 0;
				currentFrame++;
				if (currentFrame == 4) {
					if (looping)
						currentFrame = 0;
					else
						currentFrame--;
				}
			}
			break;

		case 2:

			if (frameTick == frameDurations[currentFrame]) {
				frameTick = 0;
				currentFrame++;
				if (currentFrame == loopCount) {
					if (looping)
						currentFrame = 0;
					else
						currentFrame--;
				}
			}
			break;
		}

	}

	public final void paint(Graphics g) {

		try {

			// Optional per-frame positions override x and y before drawing.
			if (xFrames != null)
				x = xFrames[currentFrame];

			if (yFrames != null)
				y = yFrames[currentFrame];

			switch (mode) {
			case 0:

				g.setClip(x, y, frameWidths[0], frameHeights[0]);
				g.drawImage(image, x - anchorX[0], y - anchorY[0], g.TOP
						| g.LEFT);
				break;

			case 1:

				g.setClip(x, y, frameWidths[0], frameHeights[0]);
				g.drawImage(image, x - anchorX[currentFrame], y - anchorY[0],
						g.TOP | g.LEFT);
				break;

			case 2:

				g.setClip(x, y, frameWidths[currentFrame],
						frameHeights[currentFrame]);
				g.drawImage(image, x - anchorX[currentFrame], y
						- anchorY[currentFrame], g.TOP | g.LEFT);
				break;
			}

			// clipWidth and clipHeight start at 0, so they must be set to the screen size or later
			// drawing is clipped away.
			g.setClip(0, 0, clipWidth, clipHeight);

		} catch (Exception e) {
			System.out.println("error in sprite paint = currentFrame "
					+ currentFrame + "=" + e);
		}

	}

}
