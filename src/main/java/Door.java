/**
 * The invisible exit strip at a map's end: GameScreen.createDoor places it, collideWithDoor sets
 * whether the role touches it, and the game loop changes scene and ends it.
 */
public class Door extends GameObject{
	private boolean collideFlag;

	public Door(){
		state = END;
	}

	public void init(int tx, int ty, int w, int h){
		x = tx;
		y = ty;
		width = w;
		height = h;
		state = COMMON;
		collideFlag = false;
	}

	public boolean isAlive(){
		return state != END;
	}

	// A stale true would send the role through the next scene's door at once.
	public void setEnd(){
		state = END;
		collideFlag = false;
	}

	public void setCollideState(boolean flag){
		collideFlag = flag;
	}

	public boolean isCollided(){
		return collideFlag;
	}
}
