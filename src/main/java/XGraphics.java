/*
 * Loads images from resource files and keeps them in two Hashtable caches. simg holds plain or
 * type-converted images, and simg2 holds images with gamma or zoom applied. On an Error during
 * loading, both caches are emptied and the load is tried once more, but only if the caches held
 * something. The rest is thin drawing helpers: colour fills, text with fixed small-font anchors,
 * and drawClip, which shows one frame of a vertically stacked sprite strip.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//********************************************************
//**グラフィックス
//********************************************************
public class XGraphics {
	
	/**
	 * drawClip and reset_Clip use WID and HEI as the screen size, so both must be set before those
	 * methods run.
	 */
	public static int WID, HEI;
	/**
	 * simg is keyed by (folder*100+index)|(type<<16), and simg2 by
	 * (folder*100+index)|(zoom<<16)|(gam<<24).
	 */
	public static Hashtable simg = new Hashtable();
	public static Hashtable simg2 = new Hashtable();
	
	public final static int PNG = 0;
	public final static int MMF = 1;
	
	public static void removeAll() {
		simg.clear();
		simg2.clear();
		System.gc();
	}
	
	public static void removeIndex(int folder,int index) {
		// Only the PNG-typed entry in simg is removed, and any converted or scaled copies stay
		// cached.
		Long id = new Long((folder*100+index)|(PNG<<16));
		simg.remove(id);
	}
	public static byte[] fileLoad(int folder,int index,int type) {
		byte[] data = null;
		switch (type) {
		case PNG:
			// For example, folder 3 and index 5 load "/q3/305.png", and MMF loads "/3/305.mmf".
			data = XRes.fileLoad("/q" + folder + "/" + (folder*100+index) + ".png");
			break;
		case MMF:
			data = XRes.fileLoad("/" + folder + "/" + (folder*100+index) + ".mmf");
			break;
		}
		return data;
	}
	/**画像を取り出す(キャッシュ付き)*/
	public static Image getImageExt(int folder,int index,int type) {
		// For example, folder 3, index 5 and type 1 give the key 305|65536 = 65841. Keys stay
		// distinct only while index is under 100 and folder*100+index is under 65536.
		int temid = folder*100 + index;
		Long id = new Long(temid|(type<<16));
		Image timg, img = (Image)simg.get(id);
		if (img == null) {
			try {
				// The file is always read as PNG bytes, and for a non-PNG type those bytes go
				// through png.get_Image before decoding.
				byte[] data = fileLoad(folder, index, PNG); //型がPNGで固定
				if (data!=null) {
					if (type!=PNG) data = Root.root.png.get_Image(data, type);
					timg = Image.createImage(data, 0, data.length);
					simg.put(id, timg);
					return img = timg;
				}
				// A missing resource returns null and caches nothing, so every later call tries
				// the file again.
				return null;
			} catch (Exception e) {
				e.printStackTrace();
			}catch( Error oe ) { 
			oe.printStackTrace();
			// Tries once more only when clearing the caches frees something.
			boolean freed = !simg.isEmpty() || !simg2.isEmpty();
			removeAll();
			// Both caches are empty once removeAll has run, so an Error on the retry finds nothing
			// freed and stops, which limits the recursion to one extra attempt.
			if (freed) img = getImageExt(folder, index, type);
			}
		}
		return img;
	}
	public static Image getImageExt2(int folder, int index,int gam,int zoom) {
		int temid = folder*100 + index;
		// Zoom must stay below 256 so that it does not overlap the gamma bits. A gam of 0 and a
		// zoom of 100 leave the image unchanged.
		Long id = new Long(temid|(zoom<<16)|(gam<<24));
		Image timg, img = (Image)simg2.get(id);
		if (img == null) {
			try {
				byte[] data = fileLoad(folder, index, PNG); //型がPNGで固定
				if( data != null ) {
					// Gamma is applied first, then the image is scaled to zoom percent on both
					// axes.
					if (gam!=0)  data = Root.root.png.get_ImageGamma(data, gam); 
					if (zoom!=100) data = Root.root.png.get_ImageRate(data, zoom, zoom); 
					timg = Image.createImage(data, 0, data.length);
					simg2.put(id, timg);
					return img = timg;
				}
				return null;
			} catch (Exception e) {
				e.printStackTrace();
			}catch( Error oe ){
			oe.printStackTrace();
			boolean freed = !simg.isEmpty() || !simg2.isEmpty();
			removeAll();
			if (freed) img = getImageExt2(folder, index,gam, zoom);
			}
		}
		return img;
	}
	
	public static void setColor(Graphics xg, int color) {
		xg.setColor(color);
	}
	
	public static void fillRound(Graphics g, int x,int y,int w,int h, int col) {
		g.setColor(col);
		g.fillRoundRect(x-w/2, y-h/2, w, h, 10, 10);
	}
	public static void drawLine(Graphics g, int x,int y,int x2,int y2, int col) {
		g.setColor(col);
		g.drawLine(x, y, x2, y2);
	}
	
	public static void drawImage(Graphics xg,Image img,int x,int y, int anc) {
		// A null image is skipped without error, so an image that failed to load simply does not
		// appear.
		if (img==null) return;
		xg.drawImage(img, x, y, getAnc(anc));
	}
	
	public static void drawLine(Graphics xg, int x1, int y1, int x2, int y2) {
		xg.drawLine(x1, y1, x2, y2);
	}
	public static void fillRect(Graphics xg, int sx,int sy,int w, int h) {
		xg.fillRect(sx, sy, w, h);
	}
	
	public static void fillRoundRect(Graphics xg, int x,int y,int w,int h,int rx,int ry) {
		xg.fillRoundRect(x, y, w, h, rx, ry);
	}
	
	public static void fillRect(Graphics xg,int x, int y,int w,int h,int color) { 
		xg.setColor(color);
		xg.fillRect(x, y, w, h); 
	}
	public static void fillRectCenter(Graphics xg,int x, int y,int w,int h,int color) { 
		xg.setColor(color);
		xg.fillRect(x-w/2, y-h/2, w, h); 
	}
	public static void drawRectCenter(Graphics xg,int x, int y,int w,int h,int color) { 
		xg.setColor(color);
		xg.drawRect(x-w/2, y-h/2, w, h); 
	}
	public static void drawImage(Graphics xg, int folder,int index,int x,int y, int anc) {
		Image tem_img = getImageExt(folder, index, PNG);
		drawImage(xg, tem_img, x, y, anc);
	}
	
	public static void drawString(Graphics xg,String str,int x,int y, int anc, int col) {
		xg.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		xg.setColor(col);
		switch(anc) {
		// The three codes all draw from the top with y moved up 6 px, and any other code draws
		// from the top-left with no shift.
		case 3: anc = Graphics.TOP|Graphics.HCENTER; y-=6; break;
		case 6: anc = Graphics.TOP|Graphics.LEFT; y-=6; break;
		case 10: anc = Graphics.TOP|Graphics.RIGHT; y-=6; break;
		default: anc = Graphics.TOP|Graphics.LEFT; 
		}
		xg.drawString(str, x, y, anc);
	}
	
	/**ガンマ・拡大率を適用した画像を描写する*/
	public static void drawImageSX(Graphics xg, int folder,int index,int x,int y, int anc, int gamma, int zoom) {
		try {
			Image tem_img = getImageExt2(folder, index,gamma, zoom);
			drawImage(xg, tem_img, x, y, anc);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void drawImageEX(Graphics xg, int folder,int index,int x,int y, int anc,int type) {
		try {
			Image tem_img = getImageExt(folder, index,type);
			drawImage(xg, tem_img, x, y, anc);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void drawClip(Graphics xg, int folder,int index,int x, int y, int select, int hei) {
		
		Image image = getImageExt(folder, index, PNG);
		if (image!=null) drawClip(xg, image, x, y, 3, select, hei);
	}
	/**イメージのクリップ*/
	public static void drawClip(Graphics xg,Image img,int x, int y,int anc, int select, int hei) {
		// Saves the current clip so that it can be put back after the band clip.
		int[] clip = new int[] { xg.getClipX(), xg.getClipY(), xg.getClipWidth(), xg.getClipHeight() };
		switch( anc ) {
		// The anchor turns x and y into the top-left corner of one frame, using the image width
		// and the frame height.
		case Graphics.VCENTER|Graphics.HCENTER: x -= img.getWidth()/2; y -= hei/2; break;
		case Graphics.VCENTER|Graphics.RIGHT: x -= img.getWidth(); y -= hei/2; break;
		case Graphics.TOP|Graphics.HCENTER: x -= img.getWidth()/2; break;
		case Graphics.TOP|Graphics.RIGHT: x -= img.getWidth(); break;
		case Graphics.BOTTOM|Graphics.HCENTER: x -= img.getWidth()/2; y -= hei; break;
		case Graphics.BOTTOM|Graphics.RIGHT: x -= img.getWidth(); y -= hei; break;
		}
		// Limits drawing to a full-width band hei tall. Raising the whole strip by hei*select puts
		// the chosen frame in that band. For example, select 2 with hei 30 draws the image 60 px
		// higher, so strip rows 60 to 89 show.
		xg.clipRect(0, y, WID, hei);
		drawImage(xg, img, x, y - hei*select, 20);
		xg.setClip(clip[0], clip[1], clip[2], clip[3]);
		
	}
	
	
	
	public static void setClip(Graphics xg, int x, int y, int w, int h) {
		xg.setClip(x,y,w,h);
	}
	
	public static void set_Alpha(Graphics xg, int value) {
		xg.setColor(value);
	}
	public static void reset_Alpha(Graphics xg) {
		xg.setColor(255);
	}
	
	
	public static void reset_Clip(Graphics xg) {
		xg.setClip(0, 0, WID, HEI);
	}
	
	/**
	 * Each listed code already equals the MIDP constants it names, where 17 is TOP (16) plus
	 * HCENTER (1). Listed and unlisted values therefore both come back unchanged.
	 */
	public static int getAnc(int value) {
		switch(value) {
		
			case 17://TOP | HCENTER
				value = Graphics.TOP|Graphics.HCENTER;  
				break;
			case 33://BOTTOM | HCENTER
				value = Graphics.BOTTOM|Graphics.HCENTER;  
				break;
			case 20://TOP | LEFT
				value = Graphics.TOP|Graphics.LEFT; 
				break;
			case 6://VCENTER | LEFT
				value = Graphics.VCENTER|Graphics.LEFT; 
				break;
			case 3://VCENTER | HCENTER
				value = Graphics.VCENTER|Graphics.HCENTER; 
				break;
			case 24://TOP | RIGHT
				value = Graphics.TOP|Graphics.RIGHT; 
				break;
			case 40://BOTTOM | RIGHT
				value = Graphics.BOTTOM|Graphics.RIGHT;  
				break;
			case 10://VCENTER | RIGHT
				value = Graphics.VCENTER|Graphics.RIGHT;  
				break;
			case 36://BOTTOM | LEFT
				value = Graphics.BOTTOM|Graphics.LEFT;   
				break;
		}
		
		return value;
	}
	

}
