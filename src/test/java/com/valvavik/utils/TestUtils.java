package com.valvavik.utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Assert;
import org.junit.Test;

public class TestUtils {

	@Test
	public void testDateStringInMillisIsExact() throws Exception {
		long millis = Utils.getDateStringInMillis("2024-01-02 10:00:00");
		Assert.assertEquals(0, millis % 1000);
		Thread.sleep(3);
		Assert.assertEquals(millis, Utils.getDateStringInMillis("2024-01-02 10:00:00"));
	}

	@Test
	public void testSaveStreamKeepsTheBytes() throws Exception {
		byte[] bytes = "é€".getBytes("UTF-8");
		File file = File.createTempFile("utils", ".txt");
		file.deleteOnExit();
		Utils.saveToFile(file.getPath(), new ByteArrayInputStream(bytes));
		Assert.assertTrue(Arrays.equals(bytes, Files.readAllBytes(file.toPath())));
	}
}
