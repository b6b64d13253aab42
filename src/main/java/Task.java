/*
 * Runs a chain of game missions from static tables: MISSION_INFO rows link each mission to start
 * and end conditions in MISSION_CONDITION, dialog texts in MISSION_DIALOG and a reward in
 * MISSION_REWARD. Game events reach endConditionUpdate, which bumps a counter when the event
 * matches the current mission's end condition and then calls missionCheck. missionCheck calls
 * checkMainMission, which moves missionState from 0 to 1 to 2 through checkCondition, and advances
 * the next main mission once the current main one is done. On completion endAction stores a reward
 * that handleReward later adds to GameScreen.role. Mission IDs, states and timer data are static
 * and shared by every instance, while finishNum and goodsNum belong to each instance.
 */
import java.util.Vector;

public class Task {
	// 任务类别	
	static final int TALK_TO_NPC = 0;
	static final int GET_GOODS = 1;
	static final int KILL_ENEMY = 2;
	/**
	 * The four type codes match column 0 of MISSION_CONDITION; type 7 has no constant and is
	 * handled as a literal in checkCondition.
	 */
	static final int PERSIST = 8;
	
	/**
	 * Each row is {type, amount, carrier id}. For type 7, column 1 is a mission index that must
	 * have state 2, so rows 0 to 8 serve as start conditions chaining missions 1 to 9. For types 0
	 * to 2 it is a count compared with goodsNum, and for type 8 it is a number of seconds. For
	 * example, row 9 {2,40,2} requires 40 KILL_ENEMY events with carrier 2.
	 */
	public static final int[][] MISSION_CONDITION = {
		{7,0,0},
		{7,1,0},
		{7,2,0},
		{7,3,0},
		{7,4,0},
		{7,5,0},
		{7,6,0},
		{7,7,0},
		{7,8,0},
		
       {2,40,2},
       {1,17,2},
       {2,1,10},
       
       {8,300,0},
       {0,1,2},
       {2,15,6},
       
       {1,20,3},
       {0,1,3},
       {8,300,0},
       
       {2,1,12}    	   
       };    
	/**
	 * Each entry is {type word, amount}; handleReward parses the amount with Integer.parseInt and
	 * only acts on three type words, so any other word has no effect.
	 */
	public static final String[][] MISSION_REWARD = {
		{"金币","500"},		
		{"金币","500"},
		{"金币","500"},
		{"金币","500"},
		{"金币","500"},
		{"金币","500"},
		{"金币","500"},
		{"金币","500"},
		{"金币","500"},		
		{"金币","500"}
	};
	/** 以下为任务限定的场景 */
	
	/** 指定需要玩家到达指定场景的任务的重新开始场景 */
	static final int[] MISSION_RESTART_INFO = {
		0,
		3,3,
		4,
		5,
		7,8,
		5
	};	
	static final int[][] MISSION_CONTAINS_SCENE = {
		{1,2},{3,4},{5,6},{7},
		{8,9},{10,11},{12,13},
       {14,15},{16,17},{18,19,20},
	};
	
	/** 0 --- 任务ID
	 *  1 --- 开始条件（MISSION_CONDITION中的索引，-1表示无）
	 *  2 --- 结束条件（MISSION_CONDITION中的索引，-1表示无）
	 *  3 --- 暂时没什么用
	 *  4 --- 暂时没什么用
	 *  5 --- 任务开始时的会话触发条件
	 *  6 --- 任务过程中的会话触发条件
	 *  7 --- 任务结束时的会话触发条件
	 *  8 --- 事件ID
	 *  9 --- 任务完成后的奖励
	 */
	static final int[][] MISSION_INFO = {
	//      0  1  2  3  4 5 6 7 8  9      
		{0,-1,9,-1,-1,0,1,2,-1,0},
		{1, 0,10,-1,-1,3,4,5,-1,1},
		{2, 1,11,-1,-1,6,7,8,-1,2},
		{3, 2,12,-1,-1,9,10,11,-1,3},
		
		{4, 3,13,-1,-1,12,13,14,-1,4},
		{5, 4,14,-1,-1,15,16,17,-1,5},		
		{6, 5,15,-1,-1,18,19,20,-1,6},
		{7, 6,16,-1,-1,21,22,23,-1,7},
		{8, 7,17,-1,-1,24,25,26,-1,8},
		{9, 8,18,-1,-1,27,28,29,-1,9},	
	};
//————————————————————————————————————————————————————————————————————————————————
	private static int currentID = 0;
	/**
	 * Separate from currentID: dialogs and missionCheck read the main-mission IDs, while
	 * checkMainMission, getReward and endConditionUpdate read currentID.
	 */
	private static int currentMainMissionID = 0;
	private static int nextMainMissionID = 0;
	/**
	 * Holds mission IDs as decimal Strings; every reader parses them back with Integer.parseInt,
	 * and getMinorMissionID's copyInto needs every element to be a String.
	 */
	public static Vector minorMissionID = new Vector();	
	// 任务状态，0：任务未开始，1：任务正在进行中，2：任务已经完成
	public static int[] missionState = {
		0,0,0,0,0,0,0,0,0,0,
	};		
	/**
	 * Counts completions made through checkMainMission; unlike most state here it is per instance,
	 * and clearVar leaves it unchanged.
	 */
	public int finishNum = 0;
	/** 完成任务时需要用到的临时数据 */
	/** 统计物品的数量 */
	public int goodsNum;
	/**
	 * Timer used by PERSIST conditions: lastSecond is the last whole epoch second counted, so the
	 * counter rises at most once per second.
	 */
	static boolean timeOnFlag = false;
	static int lastSecond = 0;
	/** 指定携带者ID */
	public static int carrierId;
	/** 任务完成后用于存储奖励信息 */
	public static String rewardType = null;
	/**
	 * Filled by endAction and read by handleReward; both stay null until a mission finishes, and
	 * handleReward returns early while either is null.
	 */
	public static String rewardValue = null;
	
	/** 重置任务数据 */
	public void resetMission() {
		// Runs first so the counter, timer and reward are cleared together with the IDs.
		clearVar();
		finishNum = 0;
		currentID = 0;
		currentMainMissionID = 0;
		nextMainMissionID = 0;
		// Fresh objects are assigned rather than cleared, so code still holding the old Vector or
		// array keeps seeing the old contents.
		minorMissionID = new Vector(); // 支线任务
		missionState = new int[]{				// 任务进度
			0,0,0,0,0,0,0,0,0,0,
		};
	}

	/** 
	 * 初始化主线任务，将主线任务的当前任务和初始化为传入的值 
	 */
	public void initMainMission(int id,int t_carrierId) {	
		// State 0 makes the next checkMainMission test the start condition again. currentID is not
		// set here; it changes only through setCurrentID.
		missionState[id] = 0;
		setNextMainMissionID(id);
		setCurrentMainMissionID(id);	
		carrierId = t_carrierId;
	}
	
	/** 
	 * 初始化支线任务数据
	 * 将任务状态修改为1，添加到任务列表中
	*/
	public void initMinorMission(int id,int t_carrierId) {
		// Both branches end by appending id and marking it in progress, so a re-added mission
		// moves to the end of the list.
		if(minorMissionID.size() <=0) {
			minorMissionID.addElement(""+id);
			missionState[id] = 1;
		} else {
			for(int i = 0; i<minorMissionID.size(); i++) {
				if(Integer.parseInt(minorMissionID.elementAt(i).toString()) == id) {
					// 移除已存在的相同任务ID
					minorMissionID.removeElementAt(i);	
				}
			}
			minorMissionID.addElement(""+id);
			missionState[id] = 1;
		}		
		carrierId = t_carrierId;
		
		// Writes every mission state and the minor mission list to standard output.
		for(int i = 0; i<missionState.length; i++) {
			System.out.print(missionState[i]+",");
		}
		for(int i = 0; i<minorMissionID.size(); i++) {
			System.out.print(minorMissionID.elementAt(i).toString()+",");
		}		
		System.out.println();
	}

	/**
	 * 检测任务是否改变 ，如果任务改变，则调用钩子，进行事件触发
	 */
	public void missionCheck() {
		// 主线任务检测
		checkMainMission();
		// 若任务已经完成，更换当前ID为NextID
		if(missionState[getCurrentMainMissionID()] == 2) {
			// For example, once mission 3 is done the next main mission becomes 4. At mission 9
			// the call passes 10, which setNextMainMissionID ignores, so the next ID stays 9.
			setNextMainMissionID(getCurrentMainMissionID()+1);
		}
	}

	/** 清空所有变量 */
	public void clearVar() {
		// Resets only per-mission scratch data; mission states, IDs and finishNum are kept.
		goodsNum = 0;
		timeOnFlag = false;
		lastSecond = 0;
		rewardType = null;
		rewardValue = null;
	}
	/** 主任务检测计划：			
	 *	如果任务已经完成，什么都不做
	 *	如果任务没有开始，则检测开始条件
	 *	如果任务开始了，则检测结束条件
	 */
	public void checkMainMission() {
		// Worked case: mission 0 has start -1, so its first check sets state 1. Its end row
		// {2,40,2} becomes true once goodsNum reaches 40. The state then becomes 2, finishNum
		// rises by one and endAction stores the 500 gold reward.
		int i = getCurrentID();
		// 任务没有开始，检测开始条件
		if(missionState[i] == 0) {						
			if(MISSION_INFO[i][1] != -1){
				int condition_id = MISSION_INFO[i][1];
				if(checkCondition(condition_id)) {
					// 满足条件，识别为触发任务
					missionState[i] = 1;	
					startAction(i);
				}
			} else {
				// 没有开始条件，直接触发了
				missionState[i] = 1;	
				// 调用钩子方法
				startAction(i);
			}
		} 
		// 任务正在进行
		else if(missionState[i] == 1) {
			// A mission without an end condition finishes on the first check after it started, not
			// on the same call.
			if(MISSION_INFO[i][2] == -1) {
				// 没有结束条件，直接结束了
				missionState[i] = 2;
				finishNum++;
				// Tells GameScreen that a mission state changed.
				GameScreen.wmMissionStateFlag = true;					
				// 将完成后的任务从任务列表中删除			
				for(int j = 0; j<minorMissionID.size(); j++) {
					// Only the first matching entry is removed; the break keeps the loop from
					// reading past the shrunken list.
					if(i == Integer.parseInt(minorMissionID.elementAt(j).toString())) {
						minorMissionID.removeElementAt(j);
						break;
					}
				}				
				// 调用钩子方法
				endAction(i);
				// Returning stops any later step from seeing the cleared counter left by
				// endAction.
				return;
			}else {
				int condition_id = MISSION_INFO[i][2];
				// 匹配任务的结束条件
				if(checkCondition(condition_id)) {
					// 满足条件，标记任务完成，并将完成任务数+1
					missionState[i] = 2;
					finishNum++;
					GameScreen.wmMissionStateFlag = true;					
					// 将完成后的任务从任务列表中删除			
					for(int j = 0; j<minorMissionID.size(); j++) {
						if(i == Integer.parseInt(minorMissionID.elementAt(j).toString())) {
							minorMissionID.removeElementAt(j);
							break;
						}
					}				
					// 调用钩子方法
					endAction(i);
					return;
				} else {
					if(MISSION_INFO[i][6] != -1) {
					}
				}
			}
		}
	}

	/**
	 *  获取任务奖励
	 */
	private String[] getReward() {
		// Uses currentID, the mission that checkMainMission just finished.
		int index = getCurrentID();
		String[] reward = new String[2];
		/* 指定奖励 */
		if(MISSION_INFO[index][9] != -1) {
			reward[0] = MISSION_REWARD[MISSION_INFO[index][9]][0];
			reward[1] = MISSION_REWARD[MISSION_INFO[index][9]][1];
			return reward;
		}
		/*随机奖励*/
		else {
			// Only used when column 9 is -1; Tools.getRandom's result is used directly as a row
			// index of MISSION_REWARD.
			int randomIndex = Tools.getRandom(MISSION_REWARD.length);
			if(MISSION_REWARD[randomIndex].length <= 0) { return null;
			} else {
				reward[0] = MISSION_REWARD[randomIndex][0];
				reward[1] = MISSION_REWARD[randomIndex][1];
				return reward;					
			}				
		}			
	}
	// 任务完成后用于更新任务奖励到用户数据中
	public void handleReward() {
		if(rewardType == null || rewardValue == null)  return;
		// A non-numeric amount would throw NumberFormatException here. The reward fields are not
		// cleared, so every call adds the amount again until clearVar runs.
		int rewardAmount = Integer.parseInt(rewardValue);
		int oldValue = 0;
		// 更新血量奖励
		if(rewardType.equals("生命")){
			oldValue = GameScreen.role.getBlood();
			GameScreen.role.setBlood(rewardAmount+oldValue);
		}
		// 更新金币奖励
		else if(rewardType.equals("金币")){
			oldValue = GameScreen.role.getScore();
			GameScreen.role.setScore(rewardAmount+oldValue);
		}
		// 更新怒气奖励
		else if(rewardType.equals("怒气")) {
			oldValue = GameScreen.role.getDander();
			GameScreen.role.setDander(rewardAmount+oldValue);
		}
	}
	/** 对话框处理 */
	/** 初始化起始任务对话框数据 */
	public void initStartDialog() {
		// Uses the next main mission, because the start dialog belongs to a mission not yet made
		// current. Column 5 gives both the dialog index passed on and the MISSION_DIALOG entry.
		int index = getNextMainMissionID();
		// 对话框
		if(MISSION_INFO[index][5] != -1) {
			GameScreen.dialogInit(MISSION_INFO[index][5],
			(MISSION_DIALOG[MISSION_INFO[index][5]]));		
		}
	}
	/** 初始化任务进行中的数据 */
	public void initInProgressDialog(){				
		// In-progress and finish dialogs use the current main mission, columns 6 and 7.
		int index = getCurrentMainMissionID();
		// 对话框
		if(MISSION_INFO[index][6] != -1) {
			GameScreen.dialogInit(MISSION_INFO[index][6],
			(MISSION_DIALOG[MISSION_INFO[index][6]]));
		}
	}
	/** 初始化完成任务的数据 */
	public void initFinishDialog(){		
		int index = getCurrentMainMissionID();				
		// 对话框
		if(MISSION_INFO[index][7] != -1) {
			GameScreen.dialogInit(MISSION_INFO[index][7],
			(MISSION_DIALOG[MISSION_INFO[index][7]]));
		}		
	}
	
	/** 钩子方法 ：开始触发事件*/
	public void startAction(int id) {
		if(MISSION_INFO[id][8] != -1) {
		}
	}
	
	/** 钩子方法 ：任务完成时触发事件*/
	public void endAction(int id) {
		if(MISSION_INFO[id][8] != -1) {
		}
		// 清除任务相关数据
		clearVar();
		String[] reward = getReward();
		// 设置新的奖励
		if(reward != null) {
			rewardType = reward[0];
			rewardValue = reward[1];
		}		
	}
	
	public void missionReward( int index) {
	}
	/**
     事件更新方法
	 @param conditionType：条件类型
	 @param carrierType：携带者ID，如果无，<0
	 */
	public void endConditionUpdate(int conditionType,int carrierType) {
		// The current mission needs an end condition, since a -1 in column 2 would index out of
		// range below.
		int id = getCurrentID();
		int endConditionIndex = MISSION_INFO[id][2];
		// An event counts only when its type equals the end condition's type and carrierType
		// equals column 2. For example, a GET_GOODS event with carrier 2 counts toward row
		// {1,17,2}.
		switch(conditionType) {
		case TALK_TO_NPC:
			// 判断是否满足结束条件
			if(MISSION_CONDITION[endConditionIndex][0] == conditionType) {
				if(carrierType == MISSION_CONDITION[endConditionIndex][2]) {
					goodsNum++;
					missionCheck();				
				}
			}			
			break;
		case GET_GOODS:
			// 判断是否满足结束条件
			if(MISSION_CONDITION[endConditionIndex][0] == conditionType) {
				if(carrierType == MISSION_CONDITION[endConditionIndex][2]) {
					goodsNum++;
					missionCheck();				
				}
			}			
			break;
		case KILL_ENEMY:
			if(MISSION_CONDITION[endConditionIndex][0] == conditionType) {				
				if(carrierType == MISSION_CONDITION[endConditionIndex][2]) {
					// 统计特定怪物的数量
					goodsNum++;
					missionCheck();
				}
			}			
			break;
		// PERSIST checks no carrier and does not add to the counter; checkCondition does the
		// counting once per second while timeOnFlag is set.
		case PERSIST:
			// 判断当前任务计时是否开始，如果未开始，直接什么都不做，
			// 如果开始了，通过missionCheck判断任务是否通过							
			if(MISSION_CONDITION[endConditionIndex][0] == conditionType) {
				if(timeOnFlag) {
					missionCheck();
				} 
			}			
			break;			
		default:			
			break;
		}
	}
	/** 在missionCheck中调用的任务事件，主要用于判断后置任务是否满足通过条件，通过返回true
	 *  未通过返回false
	 */
	public boolean checkCondition(int index) {
		// Success for the counted types also calls GameScreen.closeAllGenerator before returning
		// true.
		switch(MISSION_CONDITION[index][0]) {
		case TALK_TO_NPC:
		case GET_GOODS:
		case KILL_ENEMY:
			// 找到指定数量的物品
			if(goodsNum >= MISSION_CONDITION[index][1]) {
				GameScreen.closeAllGenerator();
				return true;
			}			
			break;
		case PERSIST:
			// 计时开始后，每过一秒计数加一，计数达到要求则任务通过
			if(timeOnFlag) {
				// Whole seconds since the epoch. Because lastSecond starts at 0, the first timed
				// call adds one at once, so {8,300,0} needs calls falling in 300 distinct seconds.
				int currentSecond = (int) (System.currentTimeMillis()/1000);
				if(currentSecond > lastSecond) {
					goodsNum++;
					// 记录最后更新的秒数
					lastSecond = currentSecond;
				}					
				if(goodsNum >= MISSION_CONDITION[index][1]) {
					GameScreen.closeAllGenerator();
					return true;				
				}
			} 
			break;	
		// True when the mission named in column 1 has state 2. Otherwise control falls into
		// default and the method returns false.
		case 7:
			// 判断指定任务的状态
			if(missionState[MISSION_CONDITION[index][1]] == 2) {
				 return true;
			}
		default:			
			break;
		}
		return false;
	}
	
	/** 指定持续性任务是否开启计时器
	 *   使用一个标识符lastSecond表示最后更新的秒数
	 */
	public void setMissionStartTime(boolean flag) {
		// Does not reset lastSecond or goodsNum; clearVar does that.
		timeOnFlag = flag;
	}

	public int getCurrentID() {
		return currentID;
	}

	public void setCurrentID(int id) {
		currentID = id;
	}

	public int getCurrentMainMissionID() {
		return currentMainMissionID;
	}

	public void setCurrentMainMissionID(int id) {
		currentMainMissionID = id;
	}
	public int getNextMainMissionID() {
		return nextMainMissionID;
	}

	public void setNextMainMissionID(int id) {
		// IDs at or beyond the missionState length (10) are ignored, keeping the last valid next
		// mission.
		if(id < Task.missionState.length) {
			Task.nextMainMissionID = id;
		}
	}

	/**
	 * Copies the String IDs in list order and parses each one to an int.
	 */
	public int[] getMinorMissionID() {		
		String[] idStrings = new String[minorMissionID.size()];
		minorMissionID.copyInto(idStrings);
		int[] ids = new int[idStrings.length];
		for(int i = 0; i<ids.length; i++) {
			ids[i] = Integer.parseInt(idStrings[i]);
		}
		return ids;
	}

	public void addMinorMissionID(int id) {
		// Unlike initMinorMission, this neither removes duplicates nor sets missionState.
		minorMissionID.addElement(""+id);
	}
	
	public int getFinishNum() {
		return finishNum;
	}
	
	/**
	 * These three helpers read the mission's end-condition row: type, required amount and carrier
	 * id.
	 */
	public static int getConditionType(int missionID) {
		return MISSION_CONDITION[MISSION_INFO[missionID][2]][0];
	}
	public static int getConditionNum(int missionID) {
		return MISSION_CONDITION[MISSION_INFO[missionID][2]][1];
	}
	public static int getConditionCarrierId(int missionID) {
		return MISSION_CONDITION[MISSION_INFO[missionID][2]][2];
	}
	/**
	 * Ten names, one per MISSION_INFO row.
	 */
	public static final String[] taskName = {
		"狂乱的地精",					
		"收集绿色结晶",
		"岩石半兽人",		
		"地精的反击",						
		"精灵探索者",
		"狩猎红龙",					
		"肮脏的獠牙",
		"会见大法师",					
		"龙族的反击",
		"邪恶的黑龙",        
    };
    /**
     * Entries 3 and 8 use the seconds unit 秒, matching missions 3 and 8, whose end rows are
     * PERSIST conditions of 300 seconds.
     */
    static final String[][] TASK_PROGRESS = {
			{"消灭","个"},	
			{"收集","个"},
			{"消灭","个"},			
			{"坚持","秒"},
			{"寻找","个"},
			
			{"消灭","个"},
			{"收集","个"},
			{"寻找","个"},
			
			{"坚持","秒"},
			{"消灭","个"}
	};    	
	/**
	 * Ten summaries in mission order; each count matches that mission's end condition, for example
	 * 40 for row {2,40,2}.
	 */
	static final String[] TASK_SUMMARY = {	
		"消灭40个地精",		
		"收集17个绿色结晶",		
		"讨伐岩石半兽人",
		"抵抗地精军队的进攻",
		"找到精灵探索者",
		
		"杀死15只红龙",
		"收集20个白斑毒菇",
		"把毒菇带给大法师",
		
		"抵御龙族的反击",		
		"消灭魔龙宫殿的黑龙",
			
	};    
    /** 任务对话框，每条以说话者编号开头，以\f分隔 */ 
	public static final String[] MISSION_DIALOG = {
    	/*狂乱的地精接任务 0*/
        "0这几天你到哪里去了，查尔斯？\f" +
        "1我去征集一名愿意加入咱们“狮子佣兵团”的铁匠。\f" +
        "0“狮子佣兵团”？明明只有咱们两个人……我觉得这个名字……\f" +
        "1名字的问题以后再说吧，现在城里正流传着一个可怕的预言，据说可怕的混沌魔王即将复活……\f" +
        "0算了吧！又是这种老套的传说，没有别的事我先告辞了。\f" +
        "1等等！我还有一件重要的事情……\f" +
        "0那就快点说吧。\f" +        
        "1在我回来的路上接到了皇家卫队的委托，他们想请人清除遗忘森林里的地精。近日来因为不明的原因造成大量地精的骚动并伤害过路行人，所以……\f" +
        "0事情似乎有些不寻常呢，好吧，我这就去执行任务。话说这次的赏金是……\f" +
        "1奖励500金币。怎么样，不愧是皇家卫队，报酬够丰厚的吧，加油啊。",
        /*狂乱的地精进行中 1*/
        "1别走错路啊，你要去的地方是遗忘森林。",
        /*狂乱的地精完成任务 2*/
        "1不愧是莱恩哈特，这么快就完成了任务。",
    	/*收集绿色结晶接任务 3*/
        "1公爵刚刚派人捎来口信说想要高价收购17个绿色结晶。\f"+
        "0是那个装腔作势的希索公爵吗，他要那种东西做什么？\f"    +  
        "1绿色结晶是各种头盔、皇冠上的高级饰物，下个月王宫里将举办国王的生日庆典，公爵一定是想为国王献上一个与众不同的礼物。\f"  +
        "0我拒绝做这么无聊的任务。\f"  +
        "1就当我求求你吧，我们手头的经费已经所剩无几了……\f"   +
        "0… … … …\f"    +
        "1好吧，如果你接受的话，连续三周的晚饭都由我来负责，这样总行了吧？\f"   +
        "0就这么说定了。\f"   +
        "1这个混蛋……\f"  +
        "0你说什么？\f"   +
        "1我说……我说地精要塞里能找到这种东西。",
	    /*收集绿色结晶进行中 4*/
		"1贪婪的地精最喜欢收集各种结晶了，去地精要塞看看吧。",
	    /*收集绿色结晶完成 5*/
	    "0这就是你要的臭宝石，我发誓再也不会接受这种任务。",
	    /*岩石半兽人接任务 6*/	    
	    "1一只强壮的岩石半兽人率领一只队伍占据了荒废多年的深渊魔宫，虽然目前还看不出它们的意图，但是皇家卫队担心它们的数量越来越多，所以希望有人能去驱赶它们。\f" +
        "0你的意思是让我一个人去驱赶一支部队吗？\f" +
        "1不不不，我当然没有这个意思，你应该知道地精们的胆小是出了名的，就因为有那只岩石半兽人给它们撑腰，它们才敢在这里聚集。\f" +
        "0意思是只要打倒那只岩石半兽人就行了吧？\f" +
        "1不愧是智慧和力量兼备的莱恩哈特……\f" +
        "0马屁还是等我活着回来再拍吧，毕竟对手是半兽人中最为强悍的岩石半兽人啊。",
        /*岩石半兽人进行中 7*/
        "1深渊魔宫里充满了大量机关，你要加倍小心才是。",
        /*岩石半兽人完成 8*/
        "1似乎轻松完成任务了呢。\f0轻松？你这个混蛋，下次这种事情我要你和我一起去！\f" +
        "1不要啊…… ",
    	/*地精的反击接任务 9*/
        "0查尔斯，我们好像惹麻烦了。在刚才回来的路上我看见一大群地精聚集在阿瑞特山脉的小路上，目标似乎是山顶的阿瑞特村庄，似乎它们对绿色结晶被抢的事情怀恨在心呢。\f" +
        "1地精早就对阿瑞特村庄虎视眈眈了，不过胆小的地精居然能够把队伍推到山顶……似乎事情有些不寻常。莱恩哈特，我们分头行动，我去通知皇家卫队尽快支援村庄，在皇家卫队抵达村庄前，你尽量拖延时间。\f" +
        "0好，我们现在就行动吧。",
        /*地精的反击进行中 10*/
        "1阿瑞特山顶的地势十分陡峭，是个适合发动突袭的好地方。",
    	/*地精的反击完成 11*/
        "1你成功了，莱恩哈特，阿瑞特山的守护者。\f" +
        "0通过这次行动我总结出了一个经验，那就是千万不要小看成群结伙的地精。",
        
        /*精灵探索者接任务 12*/
        "1有一个经常为我们提供情报的精灵族游侠在探索毒沼地穴时与他的族人失去了联络，至今生死未卜，我们应该帮助他们。\f" +
        "0别自作多情了，强大的精灵族会需要我们的帮助？\f" +
        "1精灵族中的战士几乎全部派出去了，似乎某处即将会爆发一场激烈的战争。\f" +
        "0唔…………好吧，精灵族给我的印象一直不坏，我就破例无偿帮助他们一次。",
        /*精灵探索者进行中 13*/
        "1听说有人在毒沼地穴里看到了绿龙的身影。\f" +
        "0绿龙？！别……别开玩笑了……",
        /*精灵探索者完成 14*/
        "0嘿，你就是我要寻找的目标吧？\f" +
        "3你是谁？\f" +
        "0有人雇我来这里寻找一个失踪的精灵族。\f" +
        "3是的，那是我的族人，谢谢你。",
        /*狩猎红龙接任务 15*/
        "1老天，世界末日就要到了。\f" +
        "0出了什么事情？\f" +
        "1皇家卫队又来委托任务了。\f" +
        "0那是好事啊，正好这几天手头紧……任务内容是什么？\f" +
        "1剿灭遗忘森林里的怪物……\f" +
        "0哈哈，遗忘森林对我来说就像家门口一样熟悉，那里能有什么怪物。\f" +
        "1听你这么一说其实也没什么大不了的，只不过是几只红龙罢了……\f" +
        "0红！！！！！！！龙！！！！！！我没听错吧？\f" +
        "1是真的，最近那里不知为何聚集了很多红龙，皇家卫队感到十分棘手，于是……\f" +
        "0没办法，手头的积蓄快要花光了……等我的好消息吧。",
        /*狩猎红龙进行中 16*/
        "1红龙的杀伤力非比寻常，不要勉强自己，感到危险就逃跑吧。",
        /*狩猎红龙完成 17*/
        "1看来要为你增加一个“屠龙者”的称号了。",
    
        /*肮脏的獠牙接任务 18*/
        "1你的名气越来越大了，在你执行上个任务时，大法师亨德斯刚刚来过，等了你很长时间才离开的。\f" +
        "0亨德斯？就是那个岩石要塞中的首席魔法师吗？\f" +
        "1就是他。\f" +
        "0他来干什么？\f" +
        "1他想要一些稀有的施法材料，具体点说他需要20个白斑毒蘑。\f" +
        "0居然是这种危险的东西……好吧，看在曾经和他共同战斗过的份上，就帮他一次吧。\f" +
        "1什么？！我没听错吧，你……你和大法师亨德斯共同战斗过？\f" +
        "0嗯，那是很久以前的事情了，以后再将给你听吧。\f" +
        "1等等，你知道哪里能弄到这种东西吗？\f" +
        "0兽人地洞，那里的潮湿环境最适合这种蘑菇生长了，那里的野兽都不敢碰这种东西。",
        /*肮脏的獠牙进行中 19*/
        "1兽人地洞的确适合这种蘑菇的生长。",
        /*肮脏的獠牙完成 20*/
        "0搞定了，这东西看起来似乎很可口。",
 
        /*会见大法师接任务 21*/
        "0查尔斯，我需要离开几天。\f" +
        "1离开？！几天？！什么事情能让你离开这么久？\f" +
        "0我得把这些白斑毒菇给亨德斯送去。\f" +
        "1是不是出了什么意外？\f" +
        "0我不知道出了什么事，但是我知道这些东西是一个古代禁咒的主要施法元素，亨德斯需要这些东西，可能要出什么事，而且我们也很久没有见面了，我想去拜访他一下。\f" +
        "1你要去岩石要塞吗，好吧，祝你好运，莱恩哈特。\f" +
        "0谢谢。",
        /*会见大法师进行中 22*/
        "1岩石要塞以拥有最坚固的城墙而自豪。",
        /*会见大法师完成 23*/
        "0好久不见，亨德斯。\f" +
        "4是啊，莱恩哈特，你越来越强大了。\f" +
        "0看看这种蘑菇是不是你要的类型。\f" +
        "4是的，就是这种蘑菇，终于可以把这些野蛮的家伙赶出城堡了。",
 
        /*龙族的反击接任务 24*/
        "1你可算回来了。\f" +
        "0发生了什么事？\f" +
        "1阿瑞特村再度陷入被怪物围攻的险境，村民陷入一片恐慌之中。\f" +
        "0明白了，只要像上次一样打退这群怪物就行了吧？\f" +
        "1这次可不同了，这次怪物的数量远远超过上一次，你需要徒步走到上次那个关口来抵御怪物的进攻了。\f" +
        "0唔……要走过去吗？似乎不太容易呢。\f" +
        "1加油吧，莱恩哈特，阿瑞特村民的命运就掌握在你的手中了。",
        /*龙族的反击进行中 25*/
        "1从小路绕到山顶吧，这样可以节省一些时间。",
        /*龙族的反击完成 26*/
        "1你成了阿瑞特村民心中的战神，他们说要为你建造雕像呢，哈哈哈。",
        
        /*邪恶的黑龙接任务 27*/
        "0大法师亨德斯说他已经找到怪物暴动的原因，但是单凭他一人之力根本无法制止。\f" +
        "1拥有如此强大的魔力，并用这股魔力控制怪物军队的似乎不会是人类吧？\f" +
        "0没错，是一只强大的黑龙！\f" +
        "1黑龙！我们根本不是那种家伙的对手，我看我们还是避难去吧。\f" +
        "0别开玩笑了，我们能躲到哪里去，要想活下去的唯一办法就是打倒这头黑龙。\f" +
        "0不试试怎么知道呢？反正也是死路一条。",
        /*邪恶的黑龙进行中 28*/
        "1我看还是算了吧，我们的对手可是一头黑龙啊。",
        /*邪恶的黑龙完成 29*/
        "1我错了。原谅我，莱恩哈特，你是个彻头彻尾的战斗大师啊，在你眼里似乎没有什么无法打倒的东西。\f" +
        "0你并没有错，因为你不是我，你无法知道我在想什么。我只不过是一名被黑龙逼到穷途末路的战士罢了。话说回来我们是不是可以先歇歇了，我这次真的感觉到累了。\f" +
        "1是啊，我们找个盛产美酒、风景如画的地方渡假去如何？\f" +
        "0有这种地方？你怎么不早点告诉我！那地方在哪里？\f" +
        "1就是阿瑞特村啊，哈哈哈……\f" +
        "0放过我吧，查尔斯，哈哈哈……",
	};
}
