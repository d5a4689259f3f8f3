/*
 * Converts between stored message text and styled display text. Emoji keys "[e1]" to "[e35]"
 * become ImageSpans whose drawables are found by name. Link markup holding a JSON type/value pair
 * becomes an AtTopicSpan over its visible label. getSmiledAtTopicText turns the markup into spans
 * first and the emoji second. getPlainText walks an edited text's spans in start order, writes the
 * markup back, and collects ids of type 1 entries.
 */
package com.dorlevel.util;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.dorlevel.view.attopic.AtTopic;
import com.dorlevel.view.attopic.AtTopicSpan;
import com.dorlevel.view.attopic.PlainTextContent;

import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情与@用户、#话题#的文字转换。
 * 表情在文字中是 "[e1]"…"[e35]"，显示为同名图片 ee_1…ee_35；ee_x 字段被表情面板用反射读取，不要混淆本类。
 * @用户/#话题#在文字中是 <a href='{"type":1,"value":"id"}'>@昵称</a>，显示为 AtTopicSpan。
 */
public class SmileUtils {

	public static final String ee_1 = "[e1]", ee_2 = "[e2]", ee_3 = "[e3]", ee_4 = "[e4]", ee_5 = "[e5]",
			ee_6 = "[e6]", ee_7 = "[e7]", ee_8 = "[e8]", ee_9 = "[e9]", ee_10 = "[e10]", ee_11 = "[e11]",
			ee_12 = "[e12]", ee_13 = "[e13]", ee_14 = "[e14]", ee_15 = "[e15]", ee_16 = "[e16]", ee_17 = "[e17]",
			ee_18 = "[e18]", ee_19 = "[e19]", ee_20 = "[e20]", ee_21 = "[e21]", ee_22 = "[e22]", ee_23 = "[e23]",
			ee_24 = "[e24]", ee_25 = "[e25]", ee_26 = "[e26]", ee_27 = "[e27]", ee_28 = "[e28]", ee_29 = "[e29]",
			ee_30 = "[e30]", ee_31 = "[e31]", ee_32 = "[e32]", ee_33 = "[e33]", ee_34 = "[e34]", ee_35 = "[e35]";

	/** 表情个数 */
	private static final int COUNT = 35;
	/**
	 * One or two digits only, so "[e100]" never matches; values outside 1 to 35 are filtered by
	 * number().
	 */
	private static final Pattern SMILE = Pattern.compile("\\[e(\\d{1,2})\\]");
	/**
	 * Lazy quantifiers keep two links in one text from merging into a single match.
	 */
	private static final Pattern AT_TOPIC = Pattern.compile("<a href='(\\{.*?\\})'>(.*?)</a>");

	/** 表情键的编号，不是表情键时为 0 */
	private static int number(Matcher matcher) {
		int n = Integer.parseInt(matcher.group(1));
		// "[e0]" and "[e99]" match the pattern but yield 0 here.
		return n >= 1 && n <= COUNT ? n : 0;
	}

	public static boolean containsKey(String key) {
		Matcher matcher = SMILE.matcher(key);
		// matches needs the whole string: "[e3]" is true, while "a[e3]" and "[e36]" are false.
		return matcher.matches() && number(matcher) > 0;
	}

	/** 把文字中的表情键换成图片（已有图片的位置跳过） */
	private static void addSmiles(Context context, Spannable spannable) {
		Matcher matcher = SMILE.matcher(spannable);
		while (matcher.find()) {
			int n = number(matcher);
			// Skipping ranges that already hold an ImageSpan keeps repeated calls from stacking
			// images.
			if (n == 0 || spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class).length > 0) {
				continue;
			}
			// "[e12]" looks up the drawable ee_12; getIdentifier returns 0 when no such drawable
			// exists.
			int resId = context.getResources().getIdentifier("ee_" + n, "drawable", context.getPackageName());
			spannable.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
		addSmiles(context, spannable);
		return spannable;
	}

	/**
	 * 把@用户、#话题#标记换成可点击的文字，再换表情。列表与详情显示相同（inList 只标明调用处）。
	 */
	public static Spannable getSmiledAtTopicText(Context context, String text, boolean inList) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// A null text is treated as empty.
		String source = text == null ? "" : text;
		Matcher matcher = AT_TOPIC.matcher(source);
		int last = 0;
		while (matcher.find()) {
			builder.append(source, last, matcher.start());
			// Parsed with the @Expose-limited Gson, so only AtTopic fields marked @Expose are read
			// from the markup.
			AtTopic topic = AppUtils.JsonParser.fromJson(matcher.group(1), AtTopic.class);
			topic.content = matcher.group(2);
			// Positions are measured in the display text, not the source: "hi " followed by a link
			// labelled "@Tom" gives start 3 and end 7.
			topic.start = builder.length();
			builder.append(topic.content);
			topic.end = builder.length();
			builder.setSpan(new AtTopicSpan(context, topic), topic.start, topic.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			last = matcher.end();
		}
		// Copies the text after the last match, or all of it when nothing matched.
		builder.append(source.substring(last));
		// Emoji are handled after the links, so keys inside a label also become images.
		addSmiles(context, builder);
		return builder;
	}

	/**
	 * 输入框内容转回发给服务器的文字：@用户、#话题#还原成标记，atUserIds 为被@用户的 id（逗号分隔）。
	 */
	public static PlainTextContent getPlainText(Editable text) {
		final Editable editable = text;
		AtTopicSpan[] spans = editable.getSpans(0, editable.length(), AtTopicSpan.class);
		// Sorted by start position so the text between spans is copied in order.
		Arrays.sort(spans, new Comparator<AtTopicSpan>() {
			@Override
			public int compare(AtTopicSpan lhs, AtTopicSpan rhs) {
				return editable.getSpanStart(lhs) - editable.getSpanStart(rhs);
			}
		});
		StringBuilder plain = new StringBuilder();
		StringBuilder ids = new StringBuilder();
		int last = 0;
		for (AtTopicSpan span : spans) {
			int start = editable.getSpanStart(span);
			int end = editable.getSpanEnd(span);
			// Skips spans that overlap the previous one or whose text was deleted.
			if (start < last || start == end) {
				continue;
			}
			AtTopic topic = span.getTopic();
			// Writes the span's current text, so edits to a label are kept: type 1, value "42" and
			// label "@Tom" give <a href='{"type":1,"value":"42"}'>@Tom</a>.
			plain.append(editable, last, start).append("<a href='{\"type\":").append(topic.type)
					.append(",\"value\":\"").append(topic.value).append("\"}'>").append(editable, start, end)
					.append("</a>");
			if (topic.type == 1) {
				// Only type 1 entries add ids; mentions of 42 and then 7 give "42,7".
				ids.append(ids.length() == 0 ? "" : ",").append(topic.value);
			}
			last = end;
		}
		// Copies the text after the last span.
		plain.append(editable, last, editable.length());
		PlainTextContent content = new PlainTextContent();
		content.plainText = plain.toString();
		content.atUserIds = ids.toString();
		return content;
	}
}
