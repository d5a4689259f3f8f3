/*
 * Checks AppUtils rules directly, with no Android runtime: phone and password formats, version
 * ordering, and which fields the JSON parser reads and writes.
 */
package com.dorlevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorlevel.yitianxia.pojo.Hobby;

import org.junit.Test;

/** The rules that login, register and the update check rest on, and how replies are read. */
public class CoreRulesTest {

	@Test
	public void phoneAndPasswordChecks() {
		// Exactly 11 digits pass; 10 or 12 digits, a leading 0 or a letter fail.
		assertTrue(AppUtils.isPhoneNumber("13800000001"));
		assertFalse(AppUtils.isPhoneNumber("1380000000"));
		assertFalse(AppUtils.isPhoneNumber("138000000012"));
		assertFalse(AppUtils.isPhoneNumber("01000000000"));
		assertFalse(AppUtils.isPhoneNumber("1380000000a"));
		// Only ASCII letters and digits pass; a space, CJK characters or the empty string fail.
		assertTrue(AppUtils.isAlphanumeric("abc123XYZ"));
		assertFalse(AppUtils.isAlphanumeric("abc 123"));
		assertFalse(AppUtils.isAlphanumeric("密码abc123"));
		assertFalse(AppUtils.isAlphanumeric(""));
	}

	@Test
	public void compareVersionTellsNewerFromSameAndOlder() {
		assertTrue(AppUtils.compareVersion("2", "1") > 0);
		// Parts compare as numbers: "10" beats "9" though it is smaller as text.
		assertTrue(AppUtils.compareVersion("10", "9") > 0);
		assertEquals(0, AppUtils.compareVersion("1", "1"));
		assertTrue(AppUtils.compareVersion("1", "2") < 0);
		assertTrue(AppUtils.compareVersion("1.2.1", "1.2") > 0);
		// A missing part counts as zero, so "1.0" equals "1" while "1.2.1" beats "1.2".
		assertEquals(0, AppUtils.compareVersion("1.0", "1"));
	}

	@Test
	public void repliesAreReadAndWrittenThroughExposedFieldsOnly() {
		Hobby hobby = AppUtils.JsonParser.fromJson("{\"id\":3,\"name\":\"国画\",\"isSelected\":true}", Hobby.class);
		assertEquals(3, hobby.id);
		assertEquals("国画", hobby.name);
		// isSelected in the JSON is ignored when reading, and it is left out of the output even
		// after being set to true.
		assertFalse(hobby.isSelected);
		hobby.isSelected = true;
		assertFalse(AppUtils.JsonParser.toJson(hobby).contains("isSelected"));
	}
}
