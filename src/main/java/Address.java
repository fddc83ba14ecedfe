import javax.microedition.lcdui.Graphics;

/**
 * Contact picker of the recommend screen. Its list would come from the phone book, which this
 * MIDP profile offers no API for, so the list stays empty and paint returns false (the caller then
 * says the function is not supported).
 */
public class Address {

	// name, number
	private static String[][] list = new String[0][];
	/**
	 * check runs index by index beside list; Null resets both together so get_CheckList never
	 * reads past list.
	 */
	private static boolean[] check = new boolean[0];
	private static int cursor = 0;

	public static boolean paint(Graphics g,int wid,int hei){
		return false;
	}

	public static boolean is_Check(){
		for(int tem=0;tem<check.length;tem++){
			if(check[tem])return true;
		}
		return false;
	}

	/**
	 * The first pass counts the checked rows so the result is sized exactly. Rows come back in
	 * list order, and the result is empty when none is checked.
	 */
	public static String[][] get_CheckList(){
		int num=0;
		for(int tem=0;tem<check.length;tem++){
			if(check[tem])num++;
		}
		String[][] data = new String[num][];
		num=0;
		for(int tem=0;tem<check.length;tem++){
			if(check[tem])data[num++] = list[tem];
		}
		return data;
	}

	public static void keyPressed(int key){
		// With an empty list, check[cursor] would index an empty array.
		if(list.length == 0)return;
		switch(key){
			case 141:cursor = S.set_Lotate(cursor,-1,list.length);break;
			case 146:cursor = S.set_Lotate(cursor,1,list.length);break;
			case 131:check[cursor] = !check[cursor];break;
		}
	}

	public static void Null(){
		list = new String[0][];
		check = new boolean[0];
		cursor = 0;
	}

	/**
	 * Draws the wrapped lines in a window: type 1 with one button, 2 a yes/no choice with the
	 * cursor on yes, 3 with the cursor on no.
	 */
	public static void draw_String(Graphics g,String[] str,int wid,int hei,int type){
		// Type 1 passes -10, 2 passes 0 and 3 passes 1.
		S.draw_ArrayString(g,str,true,(type == 1)?-10:type-2,3,false);
	}
}
