/*
 * Drives one enemy that walks in from outside the screen toward the center along one of eight
 * directions, dies from matching shots, and respawns. Each updateFrame call advances the Sprite
 * animation and handles the death and respawn cycle. It then steps the position, tests the shots
 * in level.shots, and checks whether the imp reached the central target, reacting through flags on
 * the level. level.stage sets speed, respawn delay and toughness, and placement moves the imp away
 * from other imps in level.imps.
 */
import java.util.Random;

public final class Imp extends Sprite
{
	public byte direction;
	public boolean killed;
	// 1 means the imp needs two hits before it dies
	public byte hitMode;
	/**
	 * Hits taken in two-hit mode; cleared on each placement and each one-hit kill.
	 */
	public byte hitCount;
	/**
	 * Set once the imp overlaps the central target box; cleared on respawn and placement.
	 */
	public boolean atTarget;
	public int offsetX;
	public int offsetY;
	public byte index;
	public byte frame;
	public byte stepCount;
	public byte deadFrames;
	/**
	 * Set after a respawn while the imp waits, parked at (1000, 1000), for its placement tick.
	 */
	public boolean repositionPending;
	private final GameScreen level;

	public Imp(GameScreen level, byte direction, boolean killed, byte hitMode, byte hitCount, byte direction2, byte index) 
	{
		this.level=level;
		this.direction = direction;
		this.killed = killed;
		this.hitMode = hitMode;
		this.hitCount = hitCount;
		this.index = index;
		// Placement runs first and sets killed to false, so a new imp always starts with the
		// walking animation, whatever killed was passed.
		this.setStartPosition();
		this.reset();
	}

	public final void reset() {
		try {
			if (!this.killed) {
				this.image = GameScreen.impFrames[0][this.direction];
				this.frame = 0;
				this.looping = true;
			} else {
				this.image = GameScreen.impDeathImage;
				this.frame = 1;
				this.looping = false;
			}
		} catch (Exception e) {
			System.out.println("inside zombieKilled  " + e);
		}
		this.clipHeight = 128;
		this.clipWidth = 128;
		this.mode = 1;
		this.anchorX = (new int[] { 0, 10, 20, 30 });
		this.anchorY = (new int[] { 0, 0, 0, 0 });
		this.frameHeights = (new int[] { 19, 19, 19, 19 });
		// frameWidths[0] and frameHeights[0], 10 by 19, are also the hit box against shots.
		this.frameWidths = (new int[] { 10, 10, 10, 10 });
		if (!this.killed)
			this.frameDurations = (new int[] { 3, 3, 3, 3 });
		else 
		{
			// Dying plays with shorter durations and does not loop.
			this.frameDurations = (new int[] { 2, 2, 1, 1 });
		}
		this.currentFrame = 0;
		this.restart(4);
	}

	public final void updateFrame()
	{
			super.update();		
			// Once the death animation reaches frame 3 it is held there, and the same call
			// re-rolls toughness and respawns the imp.
			if (this.killed && this.currentFrame >= 3) {
				this.currentFrame = 3;
				this.frameTick = 5;
				this.deadFrames = (byte)(this.deadFrames + 1);
				if (this.level.stage == 3) {
					this.level.rng = new Random();
					// nextInt() % 10 lies in -9..9, so the absolute value is 0..9. At stage 3,
					// values 5-9 make a two-hit imp, about half of them. At stage 4 it is 70%, and
					// at stage 5 every imp. Other stages keep the previous hitMode.
					this.hitMode = ((byte) Math.abs(this.level.rng.nextInt() % 10));
					if (this.hitMode < 5)
						this.hitMode = 0;
					else
						this.hitMode = 1;

				}
				else if (this.level.stage == 4) {
					this.level.rng = new Random();
					this.hitMode = ((byte) Math.abs(this.level.rng.nextInt() % 10));
					if (this.hitMode < 3)
						this.hitMode = 0;
					else
						this.hitMode = 1;

				}
				else if (this.level.stage == 5)
					this.hitMode = 1;
				
						this.level.rng = new Random();
						// Picks a new direction 0..7 and parks the imp far off-screen, where it
						// can't be hit or reach the target until it is placed.
						this.direction = ((byte) Math.abs(this.level.rng.nextInt() % 8));
						this.currentFrame = 0;
						this.killed = false;
						this.repositionPending = true;
						this.x = 1000;
						this.y = 1000;
						this.reset();
						this.atTarget = false;
						this.deadFrames = 0;
					
				}

			if ((this.repositionPending))
							if (this.level.tickCount % (10 + this.level.stage * 5) == 0) {
								this.setStartPosition();
								this.repositionPending = false;
							}
		
			// Moves only on ticks that are multiples of the first frame duration (3 while
			// walking). Diagonals add stepY only every second step; with step 2, four steps give 8
			// px across and 4 px vertically.
			if (this.frameTick % this.frameDurations[0] == 0 && !this.killed) {
						if (this.frame == 0) {
							switch (this.direction) {
							case 0:
								this.y -= this.stepY;
								break;

							case 1:
								this.stepCount = ((byte) (this.stepCount + 1));
								if (this.stepCount % 2 == 0)
									this.y -= this.stepY;
								this.x += this.stepX;
								break;

							case 2:
								this.x += this.stepX;
								break;

							case 3:
								this.stepCount = ((byte) (this.stepCount + 1));
								if (this.stepCount % 2 == 0)
									this.y += this.stepY;
								this.x += this.stepX;
								break;

							case 4:
								this.y += this.stepY;
								break;

							case 5:
								this.stepCount = ((byte) (this.stepCount + 1));
								if (this.stepCount % 2 == 0)
									this.y += this.stepY;
								this.x -= this.stepX;
								break;

							case 6:
								this.x -= this.stepX;
								break;
							case 7:
								this.stepCount = ((byte) (this.stepCount + 1));
								if (this.stepCount % 2 == 0)
									this.y -= this.stepY;
								this.x -= this.stepX;
								break;
							default:
								break;
							}

						}
					}


					// Only shots with the imp's own direction are tested, and only while the imp
					// is inside 5..128 on both axes.
					for (int i = 0; i < this.level.shots.length; i++) {
						for (int j = 0; j < 3; j++) {
							if (!this.killed && this.level.shots[i][j] != null)
								if (this.x > 5)
									if (this.x < 128)
										if (this.y > 5)
											if (this.y < 128)
												if (this.level.shots[i][j].direction == this.direction) {
													if (GameScreen.rectOverlap(this.x, this.y, this.frameWidths[0], this.frameHeights[0], this.level.shots[i][j].x, this.level.shots[i][j].y, GameScreen.bullet[0][1].getWidth() + 3, GameScreen.bullet[0][1].getHeight())) {
														// In two-hit mode the first hit only uses up the
														// shot, and the check below kills on the second.
														// Each kill adds 10 points and 1 score and parks the
														// shot at x 1000.
														if (this.hitMode == 1) {
															this.hitCount = ((byte) (this.hitCount + 1));
															this.level.shots[i][j].x = 1000;
															this.level.shots[i][j].finished = true;
														}
														else
														{
															this.hitCount = 0;
															this.killed = true;
															this.level.points += 10;
															this.reset();
															this.level.shots[i][j].finished = true;
															this.level.shots[i][j].x = 1000;
															this.level.score++;
														}
														if (this.hitCount == 2) {
															this.killed = true;
															this.level.points += 10;
															this.reset();
															this.level.shots[i][j].finished = true;
															this.level.shots[i][j].x = 1000;
															this.level.score++;
														}
													}
												}
						}

					}

					// Each direction group uses its own boxes, with the target centered near x 65
					// and as wide as the first shambu frame.
					if (this.direction == 4) { {
						if ((!this.atTarget))
							if (GameScreen.rectOverlap(this.x, this.y, 10, 15, 65 - GameScreen.shambuFrames[0].getWidth() / 2, 58, GameScreen.shambuFrames[0].getWidth(), 25))
								this.atTarget = true; }
			} else if (this.direction == 5 || this.direction == 6 || this.direction == 7)
				{ if ((!this.atTarget))
						if (GameScreen.rectOverlap(this.x, this.y, 5, 19, 65 - GameScreen.shambuFrames[0].getWidth() / 2,
								58, GameScreen.shambuFrames[0].getWidth() - 2, 20))
							this.atTarget = true;
				} else if (this.direction == 0)
					{ if ((!this.atTarget)) {
						if (GameScreen.rectOverlap(this.x, this.y + 7, 13, 10, 65 - GameScreen.shambuFrames[0].getWidth() / 2, 54, GameScreen.shambuFrames[0].getWidth(), 15))
							this.atTarget = true;
					} } else if (this.direction == 1 || this.direction == 2 || this.direction == 3) { if ((!this.atTarget))
						if (GameScreen.rectOverlap(this.x, this.y, 9, 19, 65 - GameScreen.shambuFrames[0].getWidth() / 2, 58, GameScreen.shambuFrames[0].getWidth(), 25)) {
							this.atTarget = true;
						} }



					// At the target with a bomb active, the imp dies and adds score but no points.
					// Otherwise it starts the level transition just once: dropY becomes 20, some
					// images are released, and image 28 goes into fxImage.
					if (this.atTarget) {
						if (this.level.bombActive && !this.killed) {
							this.hitCount = 0;
							this.killed = true;
							this.reset();
							this.level.score++;
		} else if ((!this.level.bombActive) && (!this.level.transition) && (!this.killed)) {
							this.level.dropY = 20;
							GameScreen.lifeImg = null;
							GameScreen.engageImg = null;
							GameScreen.bombSelectHighLightImg=null;
							GameScreen.bombSelectImg = null;
							try {
								GameScreen.fxImage=GameScreen2.loadImage(28);
							} catch (Exception ex) {
								System.out.println("Exception " + ex);
							}
							this.level.transition = true;
						
					}
					}
					return;
		}

	/**
	 * Start points lie outside the 128-pixel area on the side the imp comes from; for example,
	 * direction 0 moves up and starts at y 145.
	 */
	private void setStartPosition() {
		switch(this.direction)
		{
		case 0:
			this.offsetX = 58;
			this.offsetY = 145;
			break;
		case 1:
			this.offsetX = -30;
			this.offsetY = 92;
			break;
		case 2:
			this.offsetX = -30;
			this.offsetY = 52;
			break;
		case 3:
			this.offsetX = -30;
			this.offsetY = 10;
			break;
		case 4:
			this.offsetX = 60;
			this.offsetY = -30;
			break;
		case 5:
			this.offsetX = 142;
			this.offsetY = 11;
			break;
		case 6:
			this.offsetX = 142;
			this.offsetY = 52;
			break;
		case 7:
			this.offsetX = 143;
			this.offsetY = 91;
			break;
		default:
			break;

		}

		
		
		if (this.level.stage <= 3){
		this.stepX = 2;
		this.stepY = 2;
		}
		else
		{
		this.stepX = 3;
		this.stepY = 3;
		}
			
		this.x = this.offsetX;
		this.y = this.offsetY;
		this.killed = false;
		this.atTarget = false;
		this.hitCount = 0;
		// A single 10-pixel nudge further back along the approach path, which is not checked
		// again.
		if (this.overlapsOthers()) {
							switch (this.direction) {
							case 0:
								this.y += 10;
								return;
							case 1:
								this.x -= 10;
								return;

							case 2:
								this.x -= 10;
								return;

							case 3:
								this.x -= 10;
								this.y -= 10;
								return;

							case 4:
								this.y -= 10;
								return;

							case 5:
								this.x += 10;
								this.y -= 10;
								return;

							case 6:
								this.x += 10;
								return;
							case 7:
								this.x += 10;
								this.y += 10;
								return;
							default:
								break;
							}

						}
	}

	/**
	 * Both boxes get the same -20 shift, so only relative position matters. It checks indices
	 * below impCount and skips itself and empty slots.
	 */
	private boolean overlapsOthers() {

		int i = 0;
		boolean flag;
		for (flag = false; i < this.level.impCount; i++) {
			if (this.index == i || this.level.imps[i] == null) {
				continue;
			}
			if (GameScreen.rectOverlap(this.x - 20, this.y - 20, 25, 35, this.level.imps[i].x - 20,
					this.level.imps[i].y - 20, 25, 35)) {
				flag = true;
				break;
			}
		}
		return flag;
	}
}
