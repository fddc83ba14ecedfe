/*
 * Creates the Root canvas bound to this MIDlet and shows it at construction. exit() drops the
 * canvas, requests garbage collection and tells the platform the app is destroyed.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Game extends MIDlet{
public static final int CALL_FALSE=0;
public static final int CALL_ACCEPT=1;
public static final int CALL_DISCON=2;

public static int CALL=0;
	
public Display dis=Display.getDisplay(this);
public Root can= new Root(this);
	
public Game(){
	dis.setCurrent(can);
}
protected void destroyApp(boolean arg0){
}
protected void startApp(){
}
protected void resumeApp(){
}
protected void pauseApp(){
}
public void exit(){
	destroyApp(true);
	can=null;
	System.gc();
	notifyDestroyed();
}

}
