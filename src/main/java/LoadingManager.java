public class LoadingManager implements Runnable{
	public void startLoadThread(int state){
		// Stored before the thread starts because run() reads it; the flag is cleared here too, so
		// the game thread never sees the last load's true.
		loadState = state; 
		loadingFlag = false;
		Thread thread=new Thread(this);
		thread.start();
	}
	public static int loadState;	
	private void loadRes(int state) throws Exception{
		switch(state){
		// Only state 4 loads anything. Old resources are cleared first.
		case 4:
			GameScreen.clearResBeforeGame();
			if(GameScreen.demoFlag){
				Actor.loadData();
				Demo.loadDemoEnemyData();
				Map.loadMapRes(18);
				Actor.loadRes();
				Goods.loadRes();
	            Effects.loadRes();				
	            Bullet.loadRes();
	            GameScreen.loadGameRes();
			}else{			
				Actor.loadData();
		           
				Enemy.loadData(GameScreen.scene);

				Map.loadMapRes(GameScreen.scene);
				
				Actor.loadRes();
				Effects.loadRes();
				Trap.loadRes();
				Goods.loadRes();
				NPC.loadRes();
            
				Bullet.loadRes();
				Animal.loadRes();
            
				GameScreen.loadGameRes();
			}
			
			break;
		}
		
	}
	public static volatile boolean loadingFlag = false;
	public void run() {
		try{
			// Stays false while loading and after an exception; it is true only after a full load.
			loadingFlag = false;
			loadRes(loadState);
			loadingFlag = true;
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
