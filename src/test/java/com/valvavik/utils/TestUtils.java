/*
 * Tests the static helpers in Utils. These cover snapping to the price ladder and stepping along
 * it, rounding, money-line conversion, version comparison, hashing, string and list checks, file
 * save and read, date parsing and byte-exact stream saving.
 */
package com.valvavik.utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Assert;
import org.junit.Test;

public class TestUtils {

	@Test
	public void testPriceLadder() {
		// Between 2 and 3 the ladder moves in 0.02, so 2.03 snaps down to 2.02. Above 3 it moves
		// in 0.05, so 3.12 gives 3.1.
		Assert.assertEquals(2.02, Utils.getPrice(2.03), 0);
		Assert.assertEquals(3.1, Utils.getPrice(3.12), 0);
		// Prices outside the ladder are clamped to its ends, 1.01 and 1000.
		Assert.assertEquals(1.01, Utils.getPrice(0.5), 0);
		Assert.assertEquals(1000, Utils.getPrice(1500), 0);
		Assert.assertEquals(27.0, Utils.getPrice(25.4, 1), 0);
		// Stepping down from 2.0 uses the 0.01 step below 2, and stepping up from 1.99 lands on
		// 2.0.
		Assert.assertEquals(1.99, Utils.getPrice(2.0, -1), 0);
		Assert.assertEquals(2.0, Utils.getPrice(1.99, 1), 0);
		// The sign chooses the side of 3: 0.02 below and 0.05 above.
		Assert.assertEquals(0.02, Utils.getStep(3, -1), 0);
		Assert.assertEquals(0.05, Utils.getStep(3, 1), 0);
		// From 3.0 down to 2.0 in steps of 0.02 is 1.00 / 0.02 = 50 steps, negative because the
		// price falls.
		Assert.assertEquals(-50, Utils.getNumSteps(3.0, 2.0));
	}

	@Test
	public void testHelpers() throws Exception {
		// Half rounds away from zero, so -1.5 becomes -2.0.
		Assert.assertEquals(-2.0, Utils.round(-1.5, 0), 0);
		// +150 gives 1 + 150 / 100 = 2.5, and -200 gives 1 + 100 / 200 = 1.5.
		Assert.assertEquals(2.5, Utils.moneyLineTodecimal(150), 0);
		Assert.assertEquals(1.5, Utils.moneyLineTodecimal(-200), 0);
		// Parts are compared as numbers, so 9 is older than 10.
		Assert.assertTrue(Utils.isOlderVersion("1.9.0", "1.10.0"));
		Assert.assertFalse(Utils.isOlderVersion("1.10.0", "1.9.0"));
		// The digest is expected as lower-case hex.
		Assert.assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", Utils.hash("abc", "SHA-256"));
		// A space counts as special, while letters and digits do not.
		Assert.assertTrue(Utils.containsSpecialChars("ab c"));
		Assert.assertFalse(Utils.containsSpecialChars("abc1"));
		Assert.assertArrayEquals(new String[] { "a", "b", "c" }, Utils.addToArray(new String[] { "a" }, new String[] { "b", "c" }));
		Assert.assertTrue(Utils.onlyContainsZeros(Arrays.asList(0.0, 0.0)));
		Assert.assertFalse(Utils.onlyContainsZeros(Arrays.asList(0.0, 0.5)));
	}

	@Test
	public void testSaveAndRead() throws Exception {
		File file = File.createTempFile("utils", ".txt");
		file.deleteOnExit();
		Utils.saveToFile(file.getPath(), "line one\nline two");
		// read ends every line with a newline, while readFile leaves no trailing newline.
		Assert.assertEquals("line one\nline two\n", Utils.read(new FileInputStream(file)));
		Assert.assertEquals("line one\nline two", Utils.readFile(file.getPath()));
	}

	@Test
	public void testDateStringInMillisIsExact() throws Exception {
		long millis = Utils.getDateStringInMillis("2024-01-02 10:00:00");
		// The parsed time is a whole second, and a second call later gives the same value.
		Assert.assertEquals(0, millis % 1000);
		Thread.sleep(3);
		Assert.assertEquals(millis, Utils.getDateStringInMillis("2024-01-02 10:00:00"));
	}

	@Test
	public void testSaveStreamKeepsTheBytes() throws Exception {
		// These characters take several bytes in UTF-8, so the file must match the input byte for
		// byte.
		byte[] bytes = "é€".getBytes("UTF-8");
		File file = File.createTempFile("utils", ".txt");
		file.deleteOnExit();
		Utils.saveToFile(file.getPath(), new ByteArrayInputStream(bytes));
		Assert.assertTrue(Arrays.equals(bytes, Files.readAllBytes(file.toPath())));
	}
}
