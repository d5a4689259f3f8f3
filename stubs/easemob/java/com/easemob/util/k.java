// Stand-in for the instant-messaging SDK's Chinese-to-pinyin helper (com.easemob.util.k), handing on to
// pinyin4j: k.a().a("张三") gives the tokens "ZHANG", "SAN"; other characters stay as they are.
package com.easemob.util;

import java.util.ArrayList;
import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class k {
	private static final k INSTANCE = new k();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private k() {
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static k a() {
		return INSTANCE;
	}

	/** One token per character of text. */
	public ArrayList<l> a(String text) {
		ArrayList<l> tokens = new ArrayList<l>();
		for (char ch : text.toCharArray()) {
			String[] pinyin;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(ch, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				pinyin = null;
			}
			tokens.add(new l(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(ch)));
		}
		return tokens;
	}
}
