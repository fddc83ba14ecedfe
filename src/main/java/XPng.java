/**
 * Edits 8-bit indexed PNG images held as byte arrays without inflating them: the IDAT chunk must
 * carry a single zlib stored block in which each row is one filter byte followed by one palette
 * index per pixel. Mirroring, rotating and nearest-neighbour scaling move those index bytes into a
 * new array, using the offsets from get_Idat_Info. set_IHDR and set_IDAT then rewrite width,
 * height, block lengths, the Adler-32 sum and the chunk CRCs. Colour, gamma and grey edits change
 * only the PLTE chunk, which must directly follow IHDR, and set_PlteCrc refreshes its CRC.
 */
public class XPng {

	/**
	 * RGB value that get_ColorImage writes into every palette entry; it stays zero until set_Color
	 * is called.
	 */
	private int color;

	public static final int IMG_NONE = 0;

	public static final int IMG_MIR_V = 1;

	public static final int IMG_MIR_H = 2;

	public static final int IMG_LOT_90 = 3;

	public static final int IMG_LOT_180 = 4;

	public static final int IMG_LOT_270 = 5;

	public static final int IMG_GRAY = 6;

	public static final int IMG_COLOR = 7;

	/**
	 * CRC-32 lookup table for the reflected polynomial 0xEDB88320, the one PNG chunk CRCs use.
	 */
	private int[] table;

	public XPng() {
		setTable();
	}

	private void setTable() {
		table = new int[256];
		for (int n = 0; n < 256; n++) {
			int crc = n;
			for (int bit = 0; bit < 8; bit++) {
				if ((crc & 1) == 1) {
					crc = 0xedb88320 ^ crc >>> 1;
				} else {
					crc >>>= 1;
				}
			}
			table[n] = crc;
		}
	}

	/**
	 * CRC校验码运算（返回int）.
	 * 
	 * @param data
	 *            数据.
	 * @param start
	 *            起始点.
	 * @param num
	 *            长度.
	 * @return CRC校验码（int型）.
	 */
	private int get_IntCRC(byte[] data, int start, int num) {
		// Table-driven CRC-32: it starts from all ones, folds in one byte per step and inverts the
		// result at the end.
		int rtn = -1;
		for (int tem = 0; tem < num; tem++) {
			rtn = table[(rtn ^ data[tem + start]) & 0xFF] ^ rtn >>> 8;
		}
		return rtn ^ 0xffffffff;
	}

	/**
	 * 取得 CRC 校验码（byte 型）.
	 * 
	 * @param data
	 *            数据.
	 * @param start
	 *            开始位置.
	 * @param num
	 *            数据数量.
	 * @return 校验码（byte型）.
	 */
	public byte[] get_ByteCRC(byte[] data, int start, int num) {
		int value = get_IntCRC(data, start, num);
		return int2byte(value);
	}

	/**
	 * 整型转换为字节数组（大位先）.
	 * 
	 * @param value
	 *            长整型变量.
	 * @return 字节数组值.
	 */
	private byte[] int2byte(int value) {
		// Big-endian, the order PNG uses for lengths, sizes and CRCs.
		byte[] rtn = new byte[4];
		rtn[0] = (byte) (value >> 24);
		rtn[1] = (byte) (value >> 16);
		rtn[2] = (byte) (value >> 8);
		rtn[3] = (byte) value;
		return rtn;
	}

	/**
	 * 字节数组转换为整型（大位先）.
	 * 
	 * @param value
	 *            字节数组变量.
	 * @return 长整型值.
	 */
	private int byte2int(byte[] value) {
		int rtn = ((value[0] << 24) & 0xff000000) | ((value[1] << 16) & 0x00ff0000) | ((value[2] << 8) & 0x0000ff00)
				| ((value[3]) & 0x000000ff);
		return rtn;
	}

	/**
	 * 取得 int 型（大位先）.
	 */
	private int b2i(byte[] ary, int start) {
		return ((ary[start] << 24) & 0xff000000) | ((ary[start + 1] << 16) & 0x00ff0000)
				| ((ary[start + 2] << 8) & 0x0000ff00) | ((ary[start + 3]) & 0x000000ff);
	}

	/**
	 * 图片操作.
	 * 
	 * @param data
	 *            图片数据.
	 * @param type
	 *            操作类型.
	 *            (MIR_V :左右反转,MIR_H :上下反转,LOT_90：顺时针90,LOT_180：180度,LOT_270：逆时针90度,GRAY：灰化,COLOR：染色)
	 * @return 操作后的图片数据.
	 */
	public byte[] get_Image(byte[] data, int type) {
		if (type == XPng.IMG_NONE) {
			return data;
		}
		switch (type) {
		case IMG_MIR_V:
		case IMG_MIR_H:
			return get_ImageMirror(data, type);
		case IMG_LOT_90:
		case IMG_LOT_180:
		case IMG_LOT_270:
			return get_Image_Rotate(data, type);
		case IMG_GRAY:
			return get_ImageGray(data);
		case IMG_COLOR:
			return get_ColorImage(data);
		}
		return null;
	}

	/**
	 * 图片缩放(百分率)
	 * 
	 * @param data
	 *            图片数据.
	 * @param x_rate
	 *            x轴放缩比率.
	 * @param y_rate
	 *            y轴放缩比率.
	 * @return 操作后的图片数据.
	 */
	public byte[] get_ImageRate(byte[] data, int x_rate, int y_rate) {
		int[] info = get_Idat_Info(data);
		// Sizes are percentages of the source, with a minimum of 1: a 40x30 image at 50 and 200
		// becomes 20x60.
		int xx = Math.max(1, info[0] * x_rate / 100);
		int yy = Math.max(1, info[1] * y_rate / 100);
		return get_ImageSize(info, data, xx, yy);
	}

	/**
	 * 图片缩放.
	 * 
	 * @param data
	 *            图片数据
	 * @param x
	 *            x轴放缩数
	 * @param y
	 *            y轴放缩数
	 * @return 操作后的图片数据.
	 */
	public byte[] get_ImageFix(byte[] data, int x, int y) {
		int[] info = get_Idat_Info(data);
		return get_ImageSize(info, data, x, y);
	}

	private byte[] get_ImageSize(int[] info, byte[] data, int x, int y) {
		if (x > 0 && y > 0) {
			int[] wid_hei = { x, y };
			// Size of the whole IDAT chunk: 12 bytes of length, type and CRC, 11 bytes of zlib
			// header, stored-block header and Adler-32, and one filter byte plus x indices per
			// row. For example, 20x60 gives 23+21*60 = 1283.
			int idat_len = 23 + (wid_hei[0] + 1) * wid_hei[1];
			// The output holds everything before IDAT, then the new IDAT, then the source's final
			// 12 bytes, which set_IDAT appends.
			byte[] rtn = new byte[info[2] + idat_len + 12];
			set_IHDR(data, rtn, info, wid_hei, idat_len);
			set_Size(data, rtn, info[2] + 15, info, wid_hei);
			set_IDAT(data, rtn, info, wid_hei, idat_len);
			return rtn;
		}
		return null;
	}

	private void set_Size(byte[] input, byte[] output, int start, int[] wh, int[] wh2) {
		int i_in = 0;
		int i_out = 0;
		for (int yy = 0; yy < wh2[1]; yy++) {
			// Nearest neighbour: output row yy reads source row yy*h/h2 and column xx reads
			// xx*w/w2, so halving a width of 4 keeps columns 0 and 2. Filter bytes stay zero.
			i_out = start + (wh2[0] + 1) * yy;
			i_in = start + (wh[0] + 1) * (yy * wh[1] / wh2[1]);
			for (int xx = 0; xx < wh2[0]; xx++) {
				output[1 + i_out + xx] = input[1 + i_in + xx * wh[0] / wh2[0]];
			}
		}
	}

	/**
	 * 图片旋转.
	 * 
	 * @param data
	 *            png数据.
	 * @param type
	 *            旋转类型.(LOT_90,LOT_180,LOT_270)
	 * @return 操作后的图片数据.
	 */
	private byte[] get_Image_Rotate(byte[] data, int type) {
		int[] info = get_Idat_Info(data);
		int[] wid_hei = null;
		switch (type) {
		case IMG_LOT_90:
		case IMG_LOT_270:
			wid_hei = new int[] { info[1], info[0] };
			break;
		default:
			wid_hei = new int[] { info[0], info[1] };
		}
		int idat_len = 23 + (wid_hei[0] + 1) * wid_hei[1];
		byte[] rtn = new byte[info[2] + idat_len + 12];
		set_IHDR(data, rtn, info, wid_hei, idat_len);
		set_Lotate(data, rtn, info[2] + 15, info, wid_hei, type);
		set_IDAT(data, rtn, info, wid_hei, idat_len);
		return rtn;
	}

	private void set_Lotate(byte[] input, byte[] output, int start, int[] info, int[] wh2, int type) {
		int max_o = (info[0] + 1) * info[1];
		switch (type) {
		case IMG_LOT_90:
		case IMG_LOT_270:
			int X = 0;
			if (type == IMG_LOT_90) {
				X = start + max_o - info[0];
			} else {
				X = start + info[0];
			}
			// t runs from h to (w+1)*h-1, so xcnt covers 0..w-1 as the output row and ycnt covers
			// 0..h-1 as the output column. Output filter bytes are never written and stay zero.
			for (int t = info[1]; t < max_o; t++) {
				if (t >= info[1]) {
					int xcnt = t / info[1] - 1;
					int ycnt = t % info[1];
					int index = xcnt - ycnt * (info[0] + 1);
					// At 90, X+index reaches source row h-1-ycnt, column xcnt; at 270, X-index
					// reaches row ycnt, column w-1-xcnt. For example, w=3, h=2, t=2 gives output
					// row 0, column 0, taken from source row 1, column 0.
					if (type == IMG_LOT_90) {
						output[start + ycnt + 1 + xcnt * (wh2[0] + 1)] = input[X + index];
					} else {
						output[start + ycnt + 1 + xcnt * (wh2[0] + 1)] = input[X - index];
					}
				}
			}
			break;
		case IMG_LOT_180:
			// Reversing every byte after the first turns rows and columns around at once and puts
			// each later filter byte on a filter position. For example, a 2x2 image F0 a b F1 c d
			// becomes 0 d c F1 b a.
			for (int t = 0; t < max_o - 1; t++) {
				output[start + max_o - 1 - t] = input[start + 1 + t];
			}
			break;
		}
	}

	/**
	 * 图片反转.
	 * 
	 * @param data
	 *            源图片数据.
	 * @param MIRROR_TYPE
	 *            反转类型. (MIR_H/MIR_V).
	 * @return 反转后的图片数据.
	 */
	private byte[] get_ImageMirror(byte[] data, int MIRROR_TYPE) {
		if (MIRROR_TYPE != IMG_MIR_H && MIRROR_TYPE != IMG_MIR_V) {
			return null;
		}
		int[] info = get_Idat_Info(data);
		// Only the prefix before the first filter byte is copied here, so any byte not written
		// below starts as zero.
		byte[] rtn = new byte[data.length];
		System.arraycopy(data, 0, rtn, 0, info[2] + 15);
		if ((MIRROR_TYPE & IMG_MIR_V) == IMG_MIR_V) {
			for (int ttt = 0; ttt < info[1]; ttt++) {
				int start = info[4] + 1 + ttt * (info[0] + 1);
				for (int tem = 0; tem < info[0]; tem++) {
					// Reverses the indices within each row; the row's filter byte is not copied
					// and stays zero.
					rtn[start + tem] = data[start + info[0] - tem - 1];
				}
			}
		} else if ((MIRROR_TYPE & IMG_MIR_H) == IMG_MIR_H) {
			// Offset of the last row; whole rows, filter byte included, are copied in reverse
			// order.
			int t_point = (info[1] - 1) * (info[0] + 1);
			for (int tem = 0; tem < info[1]; tem++) {
				int gap = tem * (info[0] + 1);
				System.arraycopy(data, info[4] + gap, rtn, info[4] + t_point - gap, info[0] + 1);
			}
		}
		// info[3]+12 keeps the original chunk length, so only the lengths, Adler-32 and CRC are
		// rewritten over the moved bytes.
		set_IDAT(data, rtn, info, info, info[3] + 12);
		return rtn;
	}

	/**
	 * 设定 IHDR.
	 */
	private void set_IHDR(byte[] src, byte[] tgt, int[] isrc, int[] itgt, int size) {
		// Copies everything from the signature through the stored-block header of IDAT, then
		// overwrites width and height.
		System.arraycopy(src, 0, tgt, 0, isrc[2] + 15);
		System.arraycopy(int2byte(itgt[0]), 0, tgt, 16, 4);
		System.arraycopy(int2byte(itgt[1]), 0, tgt, 20, 4);
		// The IHDR CRC covers its type and its 13 data bytes, offsets 12 to 28.
		byte[] ihdr_crc = get_ByteCRC(tgt, 12, 17);
		System.arraycopy(ihdr_crc, 0, tgt, 29, 4);
		// size counts the whole chunk, so the length field leaves out the 12 bytes of length, type
		// and CRC.
		int size_chunk = size - 12;
		System.arraycopy(int2byte(size_chunk), 0, tgt, isrc[2], 4);
	}

	/**
	 * 设定 IDAT.
	 */
	private void set_IDAT(byte[] src, byte[] tgt, int[] isrc, int[] itgt, int size) {
		set_Idat_First(tgt, isrc[2], size - 12);
		set_Idat_Second(tgt, isrc[2], size - 12);
		int ind = isrc[2] + size - 4;

		System.arraycopy(get_ByteCRC(tgt, isrc[2] + 4, size - 8), 0, tgt, ind, 4);
		System.arraycopy(src, src.length - 12, tgt, isrc[2] + size, 12);
	}

	/**
	 * 取得图片信息
	 * 
	 * @param data
	 *            图片数据
	 * @return 图片信息 [0]: 图片宽 [1]: 图片高 [2]: IDAT 位置 [3]: IDAT Length [4]: IDAT_DATA 开始
	 *         [5]: IDAT_DATA Length
	 */
	private int[] get_Idat_Info(byte[] data) {
		int[] rtn = new int[6];
		rtn[0] = b2i(data, 16);
		rtn[1] = b2i(data, 20);
		rtn[2] = get_IDAT_Chunk(data);
		// [3] is the IDAT data length. [4] skips 4 length, 4 type, 2 zlib header and 5
		// stored-block header bytes. [5] removes those 7 bytes and the 4-byte Adler-32.
		rtn[3] = b2i(data, rtn[2]);
		rtn[4] = rtn[2] + 15;
		rtn[5] = rtn[3] - 11;
		return rtn;
	}

	private void set_Idat_First(byte[] data, int index_chunk, int value_chunk) {
		// Stored-block LEN is written little-endian at +11 and its one's complement NLEN at +13.
		// For example, 1260 data bytes give 0xEC,0x04 and 0x13,0xFB.
		int datanum = value_chunk - 11;
		data[index_chunk + 11] = (byte) (datanum & 0x0ff);
		data[index_chunk + 12] = (byte) ((datanum >> 8) & 0x0ff);
		data[index_chunk + 13] = (byte) (255 - (datanum & 0x0ff));
		data[index_chunk + 14] = (byte) (255 - ((datanum >> 8) & 0x0ff));
	}

	private void set_Idat_Second(byte[] data, int index_chunk, int value_chunk) {
		// Adler-32 over the raw pixel bytes, stored big-endian in the last four bytes of the chunk
		// data.
		int add = 1;
		int comp = 0;
		for (int tem = index_chunk + 15; tem < index_chunk + 15 + value_chunk - 11; tem++) {
			// Bytes are added unsigned, so palette indices above 127 count as 128..255.
			add += data[tem] & 0xff;
			comp += add;
			add %= 65521;
			comp %= 65521;
		}
		byte[] b_check = int2byte((comp << 16) | add);
		System.arraycopy(b_check, 0, data, index_chunk + value_chunk + 4, 4);
	}

	private int get_IDAT_Chunk(byte[] data) {
		// Scans from offset 48 for the four type bytes and returns the offset of the length field
		// just before them, or -1 if no match is found.
		for (int tem = 48; tem < data.length; tem++) {
			if (data[tem] == 73 && data[tem + 1] == 68 && data[tem + 2] == 65 && data[tem + 3] == 84) {
				return tem - 4;
			}
		}
		return -1;
	}

	/**
	 * 调色板颜色设定.
	 * 
	 * @param color
	 *            RGB颜色.
	 */
	public void set_Color(int color) {
		this.color = color;
	}

	/**
	 * 调色板颜色.
	 * 
	 * @param data
	 *            图片数据.
	 * @return 操作后的图片数据.
	 */
	public byte[] get_ColorImage(byte[] data) {
		int[] pal = get_Plte_Int(data);
		for (int t = 0; t < pal.length; t++) {
			pal[t] = color;
		}
		byte[] rtn = new byte[data.length];
		System.arraycopy(data, 0, rtn, 0, rtn.length);
		return get_ImagePal(rtn, pal);
	}

	/**
	 * 取得 PLTE 的颜色数.
	 * 
	 * @param data
	 *            图片数据.
	 * @return PLTE 的颜色数.
	 */
	public int get_PlteNum(byte[] data) {
		// Reads the PLTE length from the low two bytes of its length field, so 48 bytes give 16
		// entries.
		int num = (data[35]) * 256 + (data[36] + 256) % 256;
		return num / 3;
	}

	/**
	 * 取得 byte 型 PLTE 颜色数据.
	 * 
	 * @param img
	 *            图片数据.
	 * @return 颜色数据.
	 */
	public byte[] get_Plte_Byte(byte[] img) {
		int num = get_PlteNum(img);
		byte[] pal = new byte[3 * num];
		System.arraycopy(img, 41, pal, 0, pal.length);
		return pal;
	}

	/**
	 * 取得 int 型 PLTE 颜色数据.
	 * 
	 * @param img
	 *            图片数据.
	 * @return 颜色数据.
	 */
	public int[] get_Plte_Int(byte[] img) {
		int num = get_PlteNum(img);
		int[] pal = new int[num];
		for (int tem = 0; tem < num; tem++) {
			byte[] val = { 0, img[41 + 3 * tem], img[42 + 3 * tem], img[43 + 3 * tem] };
			pal[tem] = byte2int(val);
		}
		return pal;
	}

	/**
	 * PLTE 颜色设定.
	 * 
	 * @param data
	 *            img图片数据.
	 * @param pal
	 *            PLTE颜色.
	 * @return 操作后的图片数据.
	 */
	public byte[] get_ImagePal(byte[] data, int[] pal) {
		// Writes into data in place and returns it, or returns null when the entry counts differ.
		// The top byte of each int is ignored.
		if (get_PlteNum(data) == pal.length) {
			for (int index = 0; index < pal.length; index++) {
				byte[] b_color = int2byte(pal[index]);
				System.arraycopy(b_color, 1, data, 41 + index * 3, 3);
			}
			return set_PlteCrc(data);
		}
		return null;
	}

	public byte[] get_ImagePal(byte[] data, byte[] pal) {
		if (get_PlteNum(data) == pal.length / 3) {
			System.arraycopy(pal, 0, data, 41, pal.length);
			return set_PlteCrc(data);
		}
		return null;
	}

	/**
	 * 操作 PLTE 标签部,设定PLTE标签CRC.
	 * 
	 * @param data
	 *            整个文件数据.
	 * @return 设定数据.
	 */
	private byte[] set_PlteCrc(byte[] data) {
		int num = get_PlteNum(data);
		byte[] crc = get_ByteCRC(data, 37, 4 + num * 3);
		System.arraycopy(crc, 0, data, 41 + num * 3, 4);
		return data;
	}

	/**
	 * 伽马 操作.
	 * 
	 * @param data
	 *            图片数据.
	 * @param per
	 *            伽马 值.
	 * @return 操作后的图片数据.
	 */
	public byte[] get_ImageGamma(byte[] data, int per) {
		byte[] pal = get_Plte_Byte(data);
		pal = gamma(pal, per);
		byte[] rtn = new byte[data.length];
		System.arraycopy(data, 0, rtn, 0, rtn.length);
		return get_ImagePal(rtn, pal);
	}

	private byte[] gamma(byte[] data, int per) {
		// per is clamped to -10..10. Positive steps move each channel toward 255 and negative
		// steps toward 0, by tenths of the remaining distance.
		if (per > 10) {
			per = 10;
		}
		if (per < -10) {
			per = -10;
		}
		for (int tem = 0; tem < data.length; tem++) {
			int h_int = (data[tem] + 256) % 256;
			if (per > 0) {
				// Division comes first: 100 at per 5 gains 155/10*5 = 75 to reach 175, while at
				// per 10 it only reaches 250.
				data[tem] += (255 - h_int) / 10 * per;
			} else if (per < 0) {
				data[tem] -= (h_int) / 10 * (-per);
			}
		}
		return data;
	}

	/**
	 * 灰化.
	 * 
	 * @param data
	 *            图片数据.
	 * @return 操作后的图片数据.
	 */
	private byte[] get_ImageGray(byte[] data) {
		byte[] pal = get_Plte_Byte(data);
		pal = gray(pal);
		byte[] rtn = new byte[data.length];
		System.arraycopy(data, 0, rtn, 0, rtn.length);
		return get_ImagePal(rtn, pal);
	}

	private byte[] gray(byte[] data) {
		for (int tem = 0; tem < data.length / 3; tem++) {
			// The grey level is the mean of the two unsigned maxima, so a grey entry keeps its level.
			int a = Math.max(data[tem * 3] & 0xff, data[tem * 3 + 1] & 0xff);
			int b = Math.max(data[tem * 3 + 1] & 0xff, data[tem * 3 + 2] & 0xff);
			int value = (a + b) / 2;
			data[tem * 3] = (byte) value;
			data[tem * 3 + 1] = (byte) value;
			data[tem * 3 + 2] = (byte) value;
		}
		return data;
	}
}
