/*
 * Static helpers for rounding, hashing, moneyline conversion, date-string parsing, file and stream
 * I/O, and version comparison. getPrice, getStep and getNumSteps work together over a tiered price
 * ladder. getPrice(price) snaps to the band's tick, getStep picks the tick size for a move,
 * getPrice(price, steps) walks the ladder tick by tick, and getNumSteps counts ticks by calling it
 * repeatedly.
 */
package com.valvavik.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class Utils {
	public static final Timestamp MAXDATE = new Timestamp(16725222000094l);
	public static final Timestamp MINDATE = new Timestamp(0L);

	/**
	 * The sign is removed before Math.round and restored after, so halves round away from zero:
	 * round(-1.5, 0) gives -2, where Math.round(-1.5) alone gives -1.
	 */
	public static double round(double val, int places) {
		boolean isNegative = false;
		double output = val;
		
		if (val < 0) {
			isNegative = true;
			val = Math.abs(val);
		}
		double factor = Math.pow(10, places);
		val *= factor;
		long tmp = Math.round(val);
		output = tmp / factor;

		if (isNegative)
			output *= -1;

		return output;
	}

	// SHA-256 , MD2 (128), MD5, SHA-1, SHA-384, and SHA-512
	public static String hash(String text, String algorithm) throws NoSuchAlgorithmException {
		// Digests the text's bytes in the platform default charset. The digest is read as a
		// positive BigInteger and printed as lowercase hex, with one "0" prepended when the digit
		// count is odd.
		MessageDigest md = MessageDigest.getInstance(algorithm);
		byte[] hash = md.digest(text.getBytes());
		BigInteger bi = new BigInteger(1, hash);
		String result = bi.toString(16);
		if (result.length() % 2 != 0)
			return "0" + result;
		return result;
	}

	public static boolean containsSpecialChars(String text) {
		// Any character other than an ASCII letter or digit counts, spaces included; an empty
		// string gives false.
		return text.replaceAll("[a-zA-Z0-9]", "").length() > 0;
	}

	/**
	 * +150 gives (150+100)/100 = 2.5; -200 gives 1+100/200 = 1.5. Both results are rounded to 2
	 * places.
	 */
	public static double moneyLineTodecimal(int moneyLine) {
		if (moneyLine > 0)
			return round((moneyLine + 100) / 100.0,2);
		return round(1 + 100.0 / Math.abs(moneyLine),2);
	}

	/**
	 * Reads fixed positions, "yyyy-MM-dd", optionally followed by "HH:mm:ss" from index 11,
	 * without checking the separators. The time is taken in the default time zone. A string longer
	 * than 10 but shorter than 19 characters fails on substring.
	 */
	public static long getDateStringInMillis(String dateString) throws ParseException {
        Calendar cal = new GregorianCalendar();
		int year = Integer.parseInt(dateString.substring(0, 4));
        int month= Integer.parseInt(dateString.substring(5,7));
        int day = Integer.parseInt(dateString.substring(8,10));
        int hr = 0;
        int min = 0;
        int sec = 0;

        if(dateString.length() > 10) {
        	hr = Integer.parseInt(dateString.substring(11, 13));
        	min = Integer.parseInt(dateString.substring(14, 16));
        	sec = Integer.parseInt(dateString.substring(17, 19));        	        	        	        
        }
        // Months are zero-based.
        cal.set(year,month-1, day,hr,min,sec);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
	
	/**
	 * An empty list gives true.
	 */
	public static boolean onlyContainsZeros(List<Double> list) {
		boolean onlyZerosFound = true;
		for(double d : list) {
			if(d != 0) {
				onlyZerosFound = false;
				break;
			}
		}
		
		return onlyZerosFound;
	}
	
	/**
	 * Starts from the input snapped to the ladder and moves one tick per iteration, re-snapping
	 * after each move to absorb double drift. On a band boundary the direction matters: from 2.0,
	 * one step down gives 1.99, while one step up gives 2.02.
	 */
	public static double getPrice(double price, int steps) {
		double currentStep;
		double currentPrice = getPrice(price);

		if (currentPrice < price)
			steps++;
		else if (currentPrice > price)
			steps--;

		while (steps != 0) {
			currentStep = getStep(currentPrice, steps);
			if (steps < 0) {

				currentPrice -= currentStep;
				steps++;

			} else {

				currentPrice += currentStep;
				steps--;
			}
			currentPrice = getPrice(currentPrice);
		}

		return getPrice(currentPrice);

	}

	public static double getStep(double price, int steps) {

		// The tick depends on the band and, at an exact boundary, on the direction: at 3, a step
		// down uses the lower band's 0.02 and a step up the higher band's 0.05. Above 100 the tick
		// is 10.
		if (price < 2 || (price == 2 && steps < 0))
			return 0.01;
		else if ((price == 2 && steps > 0) || (price < 3) || (price == 3 && steps < 0))
			return 0.02;
		else if ((price == 3 && steps > 0) || (price < 4) || (price == 4 && steps < 0))
			return 0.05;
		else if ((price == 4 && steps > 0) || (price < 6) || (price == 6 && steps < 0))
			return 0.10;
		else if ((price == 6 && steps > 0) || (price < 10) || (price == 10 && steps < 0))
			return 0.20;
		else if ((price == 10 && steps > 0) || (price < 20) || (price == 20 && steps < 0))
			return 0.50;
		else if ((price == 20 && steps > 0) || (price < 30) || (price == 30 && steps < 0))
			return 1.00;
		else if ((price == 30 && steps > 0) || (price < 50) || (price == 50 && steps < 0))
			return 2.00;
		else if ((price == 50 && steps > 0) || (price < 100) || (price == 100 && steps < 0))
			return 5.00;
		else
			return 10.00;
	}

	/**
	 * Rounds to the nearest tick of the band and clamps the result to 1.01..1000. For example,
	 * 4.37/0.1 rounds to 44, giving 4.4; 47/2 = 23.5 rounds to 24, giving 48; 0.5 gives 1.01; 1234
	 * gives 1000. Bands below 20 go through BigDecimal.setScale to drop binary residue such as
	 * 4.4000000000000004.
	 */
	public static double getPrice(double price) {

		if (price < 1.01) {

			return 1.01;

		} else if (price < 2) {
			BigDecimal bd = new BigDecimal(price);
			return bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

		} else if (price < 3) {

			long num = Math.round(price / (0.02));
			BigDecimal bd = new BigDecimal(num * (0.02));
			return bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

		} else if (price < 4) {

			long num = Math.round(price / (0.05));
			BigDecimal bd = new BigDecimal(num * (0.05));
			return bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

		} else if (price < 6) {

			long num = Math.round(price / (0.1));
			BigDecimal bd = new BigDecimal(num * (0.1));
			return bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

		} else if (price < 10) {

			long num = Math.round(price / (0.2));
			BigDecimal bd = new BigDecimal(num * (0.2));
			return bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

		} else if (price < 20) {

			long num = Math.round(price / (0.5));
			BigDecimal bd = new BigDecimal(num * (0.5));
			return bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

		} else if (price < 30) {

			long num = Math.round(price / (1.0));
			return num * 1;

		} else if (price < 50) {

			long num = Math.round(price / (2.0));
			return num * 2;

		} else if (price < 100) {

			long num = Math.round(price / (5.0));
			return num * 5;

		} else if (price < 1000) {

			long num = Math.round(price / (10.0));
			return num * 10;

		} else if (price >= 1000) {
			return 1000;
		}

		// Reached only for NaN, since every comparison above is false for it.
		return 0;
	}

	/**
	 * Positive counts mean ticks up, negative ticks down. After an upward walk overshoots an
	 * off-ladder target, the second loop walks back. From 2.0 to 2.03, the walk goes 2.02, 2.04
	 * (count 2), then back to 2.02 (count 1), so the result is 1.
	 */
	public static int getNumSteps(double fromPrice, double toPrice) {
		int numSteps = 0;

		if (fromPrice < toPrice)
			while (fromPrice < toPrice) {
				fromPrice = getPrice(fromPrice, 1);
				numSteps++;
			}
		if (fromPrice > toPrice)
			while (fromPrice > toPrice) {
				fromPrice = getPrice(fromPrice, -1);
				numSteps--;
			}

		return numSteps;

	}
	
		
	/**
	 * Writes the stream's bytes as they are. An existing file is overwritten.
	 */
	public static void saveToFile(String fileName, InputStream inputStream) throws IOException {
		File file= new File(fileName);			
		FileOutputStream o = new FileOutputStream(file);
		
		int ch=0;
		ch = inputStream.read();
		while(ch>=0) {
			o.write(ch);
			ch = inputStream.read();
		}
		o.close();
		inputStream.close();
	}
		
	public static void saveToFile(String fileName, String text) throws IOException {
		File file= new File(fileName);			
		// Always writes UTF-8, whatever the platform default.
		OutputStreamWriter o = new OutputStreamWriter(new FileOutputStream(file),"utf-8");		
		o.write(text);
		o.close();
	}
	
	/**
	 * Rejoins lines with "\n", so "\r\n" endings become "\n" and a final newline is always added.
	 * An empty stream gives "". The stream is left open.
	 */
	public static String read(InputStream inputStream) throws IOException {
	
		   BufferedReader in = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));	   
		   String line= in.readLine();
		   StringBuffer buffer = new StringBuffer();
		   while (line!=null) {
			   buffer.append(line);
			   buffer.append("\n");
			   line = in.readLine();
		   }
		   return buffer.toString();
	}
	
	public static String readFile(String fileName) {

		StringBuffer buffer = new StringBuffer();
		
		try {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			InputStream is= loader.getResourceAsStream(fileName);
			if (is != null) is.close();
			
			// Reads from the file-system path in the default charset. An IOException, including a
			// missing file, is printed, and whatever was read so far is returned, empty for a
			// missing file.
			FileReader reader = new FileReader(fileName);
			
			
			int ch=0;
			
			while ((ch = reader.read()) != -1) 
				buffer.append((char)ch);
			
			reader.close();

		} catch (IOException e) {

			e.printStackTrace();
		}
		return buffer.toString();
	}
	
	/**
	 * The result holds a's elements followed by b's; neither array may be null.
	 */
	public static String[] addToArray(String []a, String []b) {
		int aLen = a.length;
		int bLen = b.length;
		String[] c= new String[aLen+bLen];
		
		System.arraycopy(a, 0, c, 0 , aLen);
		System.arraycopy(b, 0, c, aLen , bLen);
		
		return c;		 
	}
	
	/**
	 * Both strings need at least three dot-separated integer parts, and extra parts are ignored.
	 * Identical strings return false before parsing. For "1.0.19" against "1.1.12", the majors tie
	 * and minor 1 > 0, so the result is true.
	 */
	public static boolean isOlderVersion(String userversion, String latestversion) {
		if(userversion == null || latestversion == null) return false;
		if(userversion.equals(latestversion)) return false;
		
		String majorMinorBugfix[] = userversion.split("\\.");
		String latestMajorMinorBugfix[] = latestversion.split("\\.");
		
		int major = Integer.parseInt(majorMinorBugfix[0]);
		int minor = Integer.parseInt(majorMinorBugfix[1]);
		int bugfix = Integer.parseInt(majorMinorBugfix[2]);
		
		int latesetmajor = Integer.parseInt(latestMajorMinorBugfix[0]);
		int latesetminor = Integer.parseInt(latestMajorMinorBugfix[1]);
		int latesetbugfix = Integer.parseInt(latestMajorMinorBugfix[2]);
		
		if(latesetmajor > major) return true;
		else if(latesetmajor < major ) return false; 
		else {
			if(latesetminor > minor) return true;
			else if(latesetminor < minor ) return false; 
			else {
				if(latesetbugfix > bugfix) return true;
				else if(latesetbugfix < bugfix ) return false; 				
			}
		}
		
		return false;
	}
		
	public static void main(String[] args) {
		System.out.println(isOlderVersion("1.0.19", "1.1.12"));
		
	}
}
