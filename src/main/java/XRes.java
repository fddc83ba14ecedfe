/*
 * Static helpers that load bundled resources and turn their bytes into data: whole files,
 * brace-delimited tables, CR-separated lines, strings split to a width, and big-endian ints.
 * loadTxt combines them. On first use it loads an index of int pairs from /m_txt.inf and a text
 * blob from /res/a.txt into static fields. It then finds an entry with get_Sort and slices that
 * entry's bytes out of the blob. The private singleton only supplies a Class for
 * getResourceAsStream.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;

public class XRes {
	private static XRes res;

	private XRes() {
		
	}

	private static XRes getInstance() {
		if (res == null) {
			res = new XRes();
		}
		return res;
	}

	public static byte[] fileLoad(String str) {
		byte[] text = null;
		InputStream is = null;
		try {
			is = getInstance().getClass().getResourceAsStream(str);
			// available() is taken as the file size, so the stream must report the whole resource.
			// Any failure, a missing resource included, prints the path and returns null.
			int k = is.available();
			text = new byte[k];
			new DataInputStream(is).readFully(text);
			is.close();
		} catch (Exception e) {
			System.out.println("file load fail=" + str);
		} finally {
			try {
				is.close();
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}

		return text;
	}

	public static int[][] get_ArrayInt(byte[] data) {
		String[][] str = get_ArrayString(data);
		int[][] rtn = new int[str.length][];
		for (int tem = 0; tem < str.length; tem++) {
			rtn[tem] = new int[str[tem].length];
			for (int ttt = 0; ttt < str[tem].length; ttt++) {
				rtn[tem][ttt] = Integer.parseInt(str[tem][ttt]);
			}
		}
		return rtn;
	}

	/**
	 * 将byte数组转换为二维数组byte[][]
	 * @param data 数据数组
	 * @return 二维byte数组
	 */
	public static byte[][] get_ArrayByte(byte[] data) {
		String[][] str = get_ArrayString(data);
		byte[][] rtn = new byte[str.length][];
		for (int tem = 0; tem < str.length; tem++) {
			rtn[tem] = new byte[str[tem].length];
			for (int ttt = 0; ttt < str[tem].length; ttt++) {
				// Values are cast, so 200 becomes -56.
				rtn[tem][ttt] = (byte) Integer.parseInt(str[tem][ttt]);
			}
		}
		return rtn;
	}

	/**
	 * 将数据数组转换为二维字符串数组
	 * @param data 数据数组
	 * @return String[][] 二维数组[][]
	 */
	public static String[][] get_ArrayString(byte[] data) {
		Vector storage = new Vector();
		Vector sub = new Vector();
		String[][] rtn = null;
		try {
			int start = 0;
			int cx = 0;
			int cy = 0;
			boolean isdata = false;
			for (int tem = 0; tem < data.length; tem++) {

				// '{' opens a row, ',' ends a field inside a row, and '}' ends the last field and
				// the row; bytes outside braces are skipped. For example, "{1, 2}x{3}" gives
				// {{"1","2"},{"3"}}, and "{}" gives a row holding one empty string.
				switch (data[tem]) {
				case ',':
					if (!isdata) {
						continue;
					}
					sub.addElement(new String(data, start, tem - start));
					cx++;
					start = tem + 1;
					break;
				case '}':
					sub.addElement(new String(data, start, tem - start));
					storage.addElement(sub);
					isdata = false;
					cy++;
					break;
				case '{':
					isdata = true;
					start = tem + 1;
					cx = 0;
					sub = new Vector();
					break;
				}
			}
			rtn = new String[storage.size()][];
			for (int tem = 0; tem < storage.size(); tem++) {
				Vector ss = (Vector) storage.elementAt(tem);
				rtn[tem] = new String[ss.size()];
				for (int tt = 0; tt < ss.size(); tt++) {
					rtn[tem][tt] = ((String) ss.elementAt(tt)).trim();
				}
			}
		} catch (Exception e) {
			System.out.println("get_ArrayInt error");
			rtn = null;
		}
		return rtn;
	}

	/**
	 * 返回文本各行数组string[].
	 * 
	 * @param data
	 *            数据字节.
	 * @return 文本各行数据.
	 */
	public static String[] get_Txt(byte[] data) {
		Vector vector = new Vector();
		int count = 0;
		// Splits at each CR and skips the byte after it; text after the last CR is not returned.
		// For example, "ab\r\ncd\r\n" gives {"ab","cd"}.
		for (int tem = 1; tem < data.length; tem++) {
			if (data[tem] == 13) {
				vector.addElement(new String(data, count, tem - count));
				count = tem + 2;
				tem++;
			}
		}
		String[] rtn = new String[vector.size()];
		for (int tem = 0; tem < rtn.length; tem++) {
			rtn[tem] = (String) vector.elementAt(tem);
		}
		return rtn;
	}

	/**
	 * 返回文本各行的整型数组.
	 */
	public static int[] get_Int(byte[] data) {
		String[] str_data = get_Txt(data);
		int[] int_data = new int[str_data.length];
		for (int tem = 0; tem < str_data.length; tem++) {
			// A line that is not a number, even after trimming, throws NumberFormatException.
			int_data[tem] = Integer.parseInt(str_data[tem].trim());
		}
		return int_data;
	}

	private static int char_width;

	public static void set_StrWidth(int flag) {
		if (flag > 0) {
			char_width = flag;
		} else {
			// A non-positive flag measures a wide CJK character in the default font.
			char_width = Font.getDefaultFont().charWidth('国');
		}
	}

	/**
	 * 文字列分割
	 * 
	 * @param wid
	 *            规定分割的长度
	 * @param str
	 *            需要分割的文字列
	 * @return 长度为规定长度的文字列.
	 */
	public static String[] get_StringDivide(int wid, String str) {
		if (char_width == 0) {
			set_StrWidth(-1);
		}
		Vector vt = new Vector();
		// The limit is in bytes, two per character width, so wid 60 with char_width 12 gives 10. A
		// non-positive wid leaves no practical limit.
		int limit = (wid <= 0) ? 9999999 : (wid / char_width) * 2;

		int off = 0;
		for (int tem = 0; tem <= str.length(); tem++) {
			boolean check = false;
			if (tem == str.length()) {
				check = true;
			} else {
				if (str.charAt(tem) == '|' || str.charAt(tem) == '$') {
					check = true;
				} else if (str.substring(off, tem).getBytes().length >= limit) {
					check = true;
				}
			}

			if (check) {
				char ch = off < str.length() ? str.charAt(off) : ' ';
				// A break character at the start of a segment is dropped. For example, "ab|cd"
				// gives {"ab","cd"}, "a||b" gives an empty middle line, and "" gives one empty
				// string.
				if (ch == '|' || ch == '$') {
					off++;
				}
				String dest = str.substring(off, tem).trim();
				vt.addElement(dest);
				off = tem;
			}
		}
		String[] rtn = new String[vt.size()];
		for (int tem = 0; tem < vt.size(); tem++) {
			rtn[tem] = new String("" + (String) vt.elementAt(tem));
		}
		return rtn;
	}

	/**
	 * 网络数据位置置换（一个整型）.
	 * 
	 * @param value
	 *            整型数值.
	 * @return 网络数据位置转换之后的数组.
	 */
	public static byte[] net_I2B(int value) {
		byte[] rtn = new byte[4];
		rtn[0] = (byte) (value >> 24);
		rtn[1] = (byte) (value >> 16);
		rtn[2] = (byte) (value >> 8);
		rtn[3] = (byte) value;
		return rtn;
	}

	/**
	 * 网络数据位置置换（字节数组）.
	 * 
	 * @param value
	 *            字节数组.
	 * @return 网络数据位置转换之后的数组.
	 */
	public static int net_B2I(byte[] value) {
		int rtn = (value[3] & 0xFF) | ((value[2] << 8) & 0x0000FF00) | ((value[1] << 16) & 0x00FF0000)
				| ((value[0] << 24) & 0xFF000000);
		return rtn;
	}

	/**
	 * 网络数据位置置换（字节数组）.
	 * 
	 * @param data
	 *            字节数组.
	 * @param index
	 *            起始点
	 * @return 网络数据位置置换之后的值
	 */
	public static int net_B2IAry(byte[] data, int index) {
		int rtn = ((data[index + 3]) & 0xFF) | ((data[index + 2] << 8) & 0x0000FF00)
				| ((data[index + 1] << 16) & 0x00FF0000) | ((data[index] << 24) & 0xFF000000);
		return rtn;
	}

	/**
	 * 字节数组转化为整型数组.
	 * 
	 * @param data
	 *            数据变量.
	 * @return 整型数据变换结构.
	 */
	public static int[] byte2int_Array(byte[] data) {
		// Trailing bytes beyond a multiple of four are ignored.
		int[] rtn = new int[data.length / 4];
		for (int tem = 0; tem < rtn.length; tem++) {
			rtn[tem] = net_B2IAry(data, tem * 4);
		}
		return rtn;
	}

	/**
	 * 将整型数组转化为字节数组.
	 * 
	 * @param data
	 *            数据变量
	 * @return 字节结构
	 */
	public static byte[] int2byte_Array(int[] data) {
		byte[] rtn = new byte[data.length * 4];
		for (int tem = 0; tem < data.length; tem++) {
			byte[] bdata = net_I2B(data[tem]);
			System.arraycopy(bdata, 0, rtn, tem * 4, 4);
		}
		return rtn;
	}

	public static int[] ary_txt = null;

	private static byte[] data_txt = null;

	public static byte[] loadTxt(int index) {
		try {
			if (ary_txt == null) {
				byte[] data = fileLoad("/m_txt.inf");
				ary_txt = byte2int_Array(data);
			}
			if (data_txt == null) {
				data_txt = fileLoad("/res/a.txt");
			}

			int cnt = get_Sort(ary_txt, index);
			if (cnt < 0) {
				return null;
			}
			// ary_txt holds (id, offset) pairs sorted by id. The length is the next pair's offset
			// minus this one's, so every id needs a following pair to mark its end.
			int size = ary_txt[cnt * 2 + 3] - ary_txt[cnt * 2 + 1];
			byte[] rtn = new byte[size];
			System.arraycopy(data_txt, ary_txt[cnt * 2 + 1], rtn, 0, rtn.length);
			return rtn;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * 二分查找索引表
	 */
	private static int get_Sort(int[] info, int index) {
		int min = 0;
		int max = info.length / 2;
		// With two or more pairs the midpoint is never 0, so the first id is tested here.
		if (index == info[min]) {
			return min;
		}
		while (true) {
			// Binary search over pair indices: with ids 10, 20, 30, the id 30 is found at
			// midpoints 1 then 2, while 25 narrows to min 1, max 2 and returns -1.
			int comp = (min + max) / 2;
			int value = info[comp * 2];
			if (index == value) {
				return comp;
			} else if (index > value) {
				min = comp;
			} else if (index < value) {
				max = comp;
			}
			if (min + 1 == max) {
				return -1;
			}
		}
	}
}
