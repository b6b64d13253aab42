/*
 * Recognises keypad sequences of the form * code # and applies them to global game state. Outside
 * parameter entry, every key is buffered, and '#' checks whether the buffer between the leading
 * '*' and the '#' equals an entry of COMMANDS. A match records commandIndex and switches to
 * parameter entry, where keys accumulate until '#' turns them into an int for specifyFunction.
 * paint draws an overlay chosen by commandIndex, plus an input bar while a parameter is awaited.
 */
import javax.microedition.lcdui.Graphics;

/**
* 功能键
*/
public class CipherCommand  {
	//功能键序列

	private final String[] COMMANDS = {"4357","636","377","53835",
		"25663","66639","288225","5433"};
	private String inputString = "";
	private boolean matchFlag;
	/**
	 * -1 until the first match; never reset afterwards, so overlays 0 and 1 keep painting after
	 * entry ends.
	 */
	private int commandIndex = -1;
	/**
	 * A buffer longer than this is cleared completely, not trimmed.
	 */
	private final int MAX_LENGTH = 15;
	private StringBuffer strBuf;
	/**
	 * Static and reassigned by each constructor, so the last instance created sets the canvas for
	 * all of them.
	 */
	private static GameScreen gs;
	
	public CipherCommand(GameScreen canvas){
		gs = canvas;
		strBuf = new StringBuffer();
	}

	/**
	* 按键监听
	* @param inputkey 输入键值
	*/
	public void checkCommandString(int inputkey){
		// After the reset matchFlag is false, so the '*' also reaches compareKeyString and starts
		// a new buffer.
		if(inputkey == '*'){
			inputString = "";//重置输入框
			resetStrBuf();
			matchFlag = false;
		}
		if(matchFlag){
			if(inputkey == '#'){
				//输入指定功能对应的参数
				char[] tempCharArray = inputString.toCharArray();
				int value = 0;
				for(int i = 0;i < tempCharArray.length;i++){
					// Builds the value digit by digit: "120" gives 1*100 + 2*10 + 0 = 120.
					int num = tempCharArray[i] - 48;//ASCII码转数字
					value += num*pow(10,tempCharArray.length - i - 1);
				}
				specifyFunction(value);
				inputString = "";
				resetStrBuf();
				matchFlag = false;
			}
			else{
				//模拟输入框
				strBuf.append((char)inputkey);
				if(strBuf.length() > MAX_LENGTH){
					resetStrBuf();
				}
				inputString = strBuf.toString();
			}
		}
		else{
			compareKeyString(inputkey);
		}
	}
	
	private void compareKeyString(int inputkey){
		strBuf.append((char)inputkey);
		if(strBuf.length() > MAX_LENGTH){
			resetStrBuf();
		}
		if(inputkey == '#'){
			if(strBuf.length() > 0 && strBuf.charAt(0) == '*'){
				// Drops the leading '*' and the trailing '#': "*636#" leaves "636".
				inputString = strBuf.toString().substring(1,strBuf.length() - 1);
				String tempstr;
				for(int i = 0;i < COMMANDS.length;i++){
					tempstr = COMMANDS[i];
					if(inputString.equals(tempstr)){
						matchFlag = true;
						commandIndex = i;							
						// This prompt is replaced by the typed digits as soon as the first key is
						// appended.
						inputString = "输入数字或按#键";
						resetStrBuf();
						return;
					}
				}
			}
			inputString = "";
			resetStrBuf();
		}
	}
	/**
	 * 重置输入框
	 */
	private void resetStrBuf(){
		strBuf.delete(0,strBuf.length());
		strBuf.ensureCapacity(0);
	}
	
	/**
	 * 
	 * @param base 基数
	 * @param exponent 次幂
	 */
	private static int pow(int base,int exponent){
		// Returns 1 for exponent 0 and otherwise multiplies base exponent-1 further times:
		// pow(10,2) gives 100.
		int value = base;
		if(exponent == 0)
			return 1;
		for(int i = 1;i < exponent;i++){
			value *= base;
		}
		return value;
	}

	/**
	 * 注入功能
	 * @param value 输入的参数
	 */
	private void specifyFunction(int value){
		// Negative values are clamped to 0.
		value = value < 0 ? 0 : value;
		switch(commandIndex){
			case 3:
				GameScreen.task.setNextMainMissionID(value);//任务跳过
				// Missions below value get state 2 and the rest get 0: value 3 marks indices 0 to
				// 2.
				for(int i = 0;i < Task.missionState.length;i++){
					if(i < value){
						Task.missionState[i] = 2;
					}
					else{
						Task.missionState[i] = 0;
					}
				}
				break;
			case 4:
				GameScreen.role.setMaxBlood(value);
				GameScreen.role.setBlood(value);
				break;
			case 5:
				GameScreen.role.setScore(value);
				break;
			case 6:
				GameScreen.role.setAttack(value+300);
				break;
			case 7:
				GameScreen.life = value;
				break;
			default:
				break;	
		}
	}

	/**
	 * 绘制
	 */
	public void paint(Graphics g){
		// Overlay 1 reads memory and calls System.gc on every paint while it is selected.
		switch(commandIndex){
			case 0:
				g.setColor(0x000000);
				g.fillRect(3,3,gs.getWidth()-6, gs.getHeight()-6);
				g.setColor(0xfff000);
				g.drawString("功能键列表",gs.getWidth()>>1, 20,Graphics.TOP | Graphics.HCENTER);
				for(int i = 0;i < COMMANDS.length;i++){
					g.drawString(COMMANDS[i],6, 30+i*20,Graphics.TOP | Graphics.LEFT );
				}
				break;
			case 1:
				g.setColor(0xfff000);
				g.drawString("totalMemory:"+Runtime.getRuntime().totalMemory(),5,gs.getHeight()>>1,Graphics.LEFT | Graphics.TOP);
				g.drawString("freeMemory"+Runtime.getRuntime().freeMemory(),5,(gs.getHeight()>>1)+20,Graphics.LEFT | Graphics.TOP);
				System.gc();
				
				break;
			default:
				break;	
				
		}
		// The bar shows "[code] input" across the top 20 pixels, above any overlay.
		if(matchFlag){
			StringBuffer strbuf = new StringBuffer();
			strbuf.append("[").append(COMMANDS[commandIndex]).append("] ").append(inputString);
			g.setClip(0,0,gs.getWidth(),gs.getHeight());
			
			g.setColor(0xffffff);
			g.fillRect(0, 0, gs.getWidth(), 20);
			
			g.setColor(0x000000);
			g.fillRect(1, 1, gs.getWidth()-2, 18);
			
			g.setColor(0xfff000);
			g.drawString(strbuf.toString(), 5, 5,Graphics.TOP | Graphics.LEFT );
		}
	}

}
