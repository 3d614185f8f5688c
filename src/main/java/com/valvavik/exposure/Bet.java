/*
 * Holds one order as public mutable fields: ids, price, size, status, bookmaker references and
 * exposure figures. The no-argument constructor stamps the placement time and its formatted date.
 * The five-argument constructor leaves those at zero and null. getOddsSelection resolves osid
 * through SoccerOddsSelectionFactory once and caches the result. updateExp derives exposure as
 * (price - 1) * size, stored in uexp while the bet is not matched and in mexp once it is.
 */
package com.valvavik.exposure;

import com.valvavik.enums.Side;
import com.valvavik.oddsselection.OddsSelection;
import com.valvavik.oddsselection.SoccerOddsSelectionFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class Bet {
	
	  /**
	   * SimpleDateFormat is not thread-safe, so the constructor formats inside a block
	   * synchronized on this shared instance.
	   */
	  public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	private static Logger _log = Logger.getLogger(Bet.class);
	
	public String id 			= null;
	
	public String rid 			= null;
	public String username 		= null;
	
	public long 	pt 			= 0;
	public String 	pdate 		= null;
	
	public long 	mt 			= 0;
	
	
	/**
	 * The status codes are plain strings compared with equals, so status must hold one of these
	 * exact values for isMatched and updateExp to treat it as matched.
	 */
	public static final String STATUS_NEW 			= "n";
	public static final String STATUS_PLACED 		= "p"; 
	public static final String STATUS_CANCELLED 	= "c"; 
	public static final String STATUS_MATCHED 		= "m"; 
	public static final String STATUS_MATCHED_PARTIALLY = "mp"; 
	public static final String STATUS_ERROR 		= "e"; 
	
	public String status 		= Bet.STATUS_NEW;
	/**
	 * Category ID
	 */
	public String cid 			= null;
	/**
	 * Event ID
	 */
	public String eid 			= null;
	/**
	 * Market ID
	 */
	public String mid 			= null;
	/**
	 * Selection ID
	 */
	public long sid 		= 0;
	
	public String osid;
	
	public Side side;
	public double hcp;

	/**
	 * Price
	 */
	public double p			= 0;
	
	public double avg;
	
	/**
	 * Size
	 */
	public double s			= 0;
	
	public double mexp		= 0;
	
	public double uexp		= 0;
	
	public String book		= null;
	
	public String book_betid = null;
	public String book_eid   = null;
	public String book_mid 	 = null;
	public String book_sid 	 = null;
	
	public long lpd 		 = 0;
	
	public double msize		= 0;
	
	public double csize		= 0;
	public double rsize		= 0;
	
	/**
	 * Transient, so it is not serialized and is looked up again from osid after deserialization.
	 */
	private transient OddsSelection oddsSelection;
	
	public Bet() {
		pt	= System.currentTimeMillis();
		synchronized (DATE_FORMAT) {
			pdate = DATE_FORMAT.format(new Date(pt));
		}
	}

	/**
	 * Unlike the no-argument constructor, this one leaves pt at 0 and pdate null.
	 */
	public Bet(Side side, double p, double s, String status, String oddsSelectionId) {
		this.side = side;
		this.p = p;
		this.s = s;
		this.status = status;
		this.osid = oddsSelectionId;
	}
	
	private void createId(){
		id = book+"_"+eid+"_"+System.currentTimeMillis();
	}
	
	@Override
	public String toString() {
		return "" + side + " p:" + p + " s:" + s + " status:" + status;
	}
	
	public OddsSelection getOddsSelection() {
		// Only a non-null lookup is cached; a null result is looked up again on every call.
		if (oddsSelection != null) {
			return oddsSelection;
		}
		this.oddsSelection = SoccerOddsSelectionFactory.getOddsSelectionById(osid);
		return oddsSelection;
	}
	
	public void updateExp() {
		// Only one of uexp or mexp is written per call, so the other keeps its earlier value.
		if (!Bet.STATUS_MATCHED.equals(status)) {
			// Example: p 3.0 and s 10 give uexp (3.0 - 1) * 10 = 20; a size of 0 or less gives 0.
			uexp = (s > 0) ? ((p -1) * s) : 0;
		} else {
			// The average matched price is used when positive, otherwise the requested price p.
			double tmpp = (avg > 0) ? avg : p;
			mexp = (s > 0) ? ((tmpp -1) * s) : 0;
		}
	}

	public boolean isMatched() {
		return Bet.STATUS_MATCHED.equals(status);
	}
	
}
