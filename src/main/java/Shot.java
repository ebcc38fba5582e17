/*
 * Moves one bullet fired from the central gun in one of eight directions. The constructor picks a
 * start point by whether the gun currently faces this direction. Each draw renders the bullet,
 * briefly a muzzle image, then advances it and tests the bonus element. A hit grants a bomb,
 * spread shot or stored bomb, chosen by owner.randomSpawn. Imp reads x, y, direction and finished
 * to detect hits.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Shot {

    /**
     * Where the muzzle image is drawn; fixed at the start point, then parked at 1000 after four
     * draws.
     */
    public int shadowY;
    public int shadowX;
    public boolean finished; 
    public byte direction;        
    public byte frame;               
    public int x, y;          
    public int age;            
    private final GameScreen owner;       

    public Shot(GameScreen owner, byte direction, byte value) {
        this.owner = owner;
        this.frame = 0;
        this.direction = direction;
        
        if (this.direction == owner.gun_rotation) {
            resetPosition();
        } else {
            setInitialPosition();
        }
    }

    public final void draw(Graphics g) {
        // Drawing and moving happen together. A shot moves 12 px per paint along its main axis,
        // and diagonals also move 6 px on the other axis.
        if (!finished && x > 0) {
            g.drawImage(GameScreen.bullet[direction][1], x, y, Graphics.TOP | Graphics.LEFT);


            // For the first four draws the muzzle image shows on even ticks, and only while the
            // gun still faces this direction.
            if (age < 4 && owner.tickCount % 2 == 0) 
            {
                if (direction == owner.gun_rotation) 
                {
                    g.drawImage(GameScreen.bullet[direction][frame], shadowX, shadowY, Graphics.TOP | Graphics.LEFT);
                }
            } else if (age >= 4) 
            {
                shadowX = 1000;
                shadowY = 1000;
            }

            age++;

            // Direction 0 moves down and 4 up, the reverse of imps with the same number, so a shot
            // meets imps coming from its own side.
            switch (direction) {
                case 0: y += 12; break;
                case 1: y += 6; x -= 12; break;
                case 2: x -= 12; break;
                case 3: y -= 6; x -= 12; break;
                case 4: y -= 12; break;
                case 5: y -= 6; x += 12; break;
                case 6: x += 12; break;
                case 7: y += 6; x += 12; break;
                default: break;
            }

            // The element can be hit once, because engage is set and engageImg cleared, so later
            // shots skip this test.
            if (!owner.engage && GameScreen.engageImg != null &&
                GameScreen.rectOverlap(owner.elementX[owner.elementPlace], owner.elementY[owner.elementPlace] - 5, 9, 10, x - 2, y,
                    GameScreen.bullet[0][1].getWidth() + 3, GameScreen.bullet[0][1].getHeight())) 
            {
                owner.points += 50;
                finished = true;
                owner.elementHidden = true;
                owner.engage = true;
                GameScreen.engageImg = null;
                x = 1000;
                y = 1000;

                // 0 arms the bomb for timer 20 and loads its images, ignoring load failures. 1
                // turns on spread shot. 2 stores a bomb and raises the hints only for the first
                // one in stock.
                if (owner.randomSpawn == 0) {
                    owner.timer = 20;
                    owner.bombActive = true;
                    try 
                    {
                        GameScreen.bombS1 = Image.createImage("/anim1.png");
                        GameScreen.bombS2 = Image.createImage("/anim2.png");
                        GameScreen.bombS3 = Image.createImage("/anim3.png");
                        for (int i = 0; i < GameScreen.bombExplodeImg.length; i++)
                            GameScreen.bombExplodeImg[i] = Image.createImage("/ring" + i + ".png");
                        GameScreen.bombSelectImg = GameScreen2.loadImage(63);
                        GameScreen.bombSelectHighLightImg = GameScreen2.loadImage(64);
                    } catch (Exception ex) 
                    {
                          
                    }
                } else if (owner.randomSpawn == 1) {
                    owner.timer = 0;
                    owner.spreadShot = true;
                } else if (owner.randomSpawn == 2) 
                {
                    owner.bombStock.addElement(new Byte(owner.randomSpawn));
                    if (owner.bombStock.size() == 1) {
                        owner.showBombHint = true;
                        owner.bombKeyHint = true;
                    }
                }
            }
        } else if (x < 0 || x >= 128 || y >= 128 || y < 0) {
            age = 0;
            x = 1000;
            y = 1000;
        }
    }

    /**
     * Start points when the gun faces the shot's direction; the muzzle image starts here too.
     */
    public final void resetPosition() {
        switch (direction) {
            case 0: x = 61; y = 65; break;
            case 1: x = 52; y = 62; break;
            case 2: x = 52; y = 56; break;
            case 3: x = 54; y = 51; break;
            case 4: x = 64; y = 43; break;
            case 5: x = 74; y = 51; break;
            case 6: x = 74; y = 57; break;
            case 7: x = 73; y = 64; break;
            default: break;
        }
        shadowX = x;
        shadowY = y;
    }

    /**
     * Start points when the gun faces elsewhere; the muzzle position is left unchanged.
     */
    public final void setInitialPosition() {
        switch (direction) {
            case 0: x = 65; y = 62; break;
            case 1: x = 51; y = 67; break;
            case 2: x = 51; y = 67; break;
            case 3: x = 55; y = 54; break;
            case 4: x = 67; y = 49; break;
            case 5: x = 70; y = 52; break;
            case 6: x = 74; y = 57; break;
            case 7: x = 73; y = 64; break;
            default: break;
        }
    }

    /**
     * A third per-direction table of coordinates, which also leaves the muzzle position unchanged.
     */
    public final void setTargetPosition() {
        switch (direction) {
            case 0: x = 65; y = 63; break;
            case 1: x = 55; y = 64; break;
            case 2: x = 51; y = 65; break;
            case 3: x = 51; y = 51; break;
            case 4: x = 61; y = 46; break;
            case 5: x = 65; y = 55; break;
            case 6: x = 74; y = 57; break;
            case 7: x = 73; y = 64; break;
            default: break;
        }
    }
}
