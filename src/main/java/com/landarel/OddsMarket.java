/*
 * Represents one market of an event: its list of Odds plus a TreeMap index of the same Odds keyed
 * by selection id. setOddsList replaces the list and rebuilds the index. updateOddsList merges
 * incoming odds into the existing objects through that index. update takes whole snapshots from
 * another market. Name checks classify the market type, and toJSON nests each Odds' JSON under
 * "odds".
 */
package com.landarel;

import com.valvavik.utils.BigramMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OddsMarket implements Comparable<OddsMarket>{

	private static Logger _log = Logger.getLogger(OddsMarket.class);


	private Event event;

	private String status;
	private String bfEventId;
	private String bfMarketId;
	public OddsMarket(Event event) {
		this.setEvent(event);
	}
	public OddsMarket() {

	}

	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}


	public List<Odds> getOddsList() {
		return oddsList;
	}
	/**
	 * Keeps the caller's list by reference, so later appends from updateOddsList land in it. The
	 * index is rebuilt from scratch; when two odds share a selection id, both stay in the list but
	 * the later one wins in the map. A null list leaves the old index untouched; updateOddsList
	 * then installs a fresh empty list and map.
	 */
	public void setOddsList(List<Odds> oddsList) {
		this.oddsList = oddsList;
		if(oddsList ==null) return;
		
		oddsMap = new TreeMap<String, Odds>();
		for (Odds odds : oddsList) {
			if(odds.getOddsSelection() != null) 
				oddsMap.put(odds.getOddsSelection().getId(), odds);
		}
	}
	String name="no name";
	Date startTime;
	private List<Odds> oddsList = new ArrayList<Odds>();
	/**
	 * Sorted by selection id string; must describe the same objects as oddsList, which setOddsList
	 * and updateOddsList keep in step.
	 */
	SortedMap<String, Odds> oddsMap = new TreeMap<String, Odds>();

	private Date lastUpdated = new Date();


	private double sumProb;
	
	private boolean inplay;

	public boolean isInplay() {
		return inplay;
	}

	/**
	 * Splits "Alpha v Beta" at the first " v " (index+3 skips that separator) into
	 * {"Alpha","Beta","Draw"}. Without " v ", it splits at the first hyphen if that hyphen is not
	 * the first character. Otherwise it falls back to {"Home","Away","Draw"}.
	 */
	private static String [] parseMatchOddsRunners(String eventName) {
		int index = eventName.indexOf(" v ");
		if(index < 0) {
			index = eventName.indexOf("-");
			if(index > 0) {
				String home = eventName.substring(0,index).trim();
				String away = eventName.substring(index+1).trim();
				return new String[]{home, away, "Draw"};
			}
			else
				return new String[]{"Home", "Away", "Draw"};
		}
		String home = eventName.substring(0,index).trim();
		String away = eventName.substring(index+3).trim();
		return new String[]{home, away, "Draw"};
	}


	/**
	 * Matches exact names, case-sensitive, unlike isCorrectScore, which ignores case.
	 */
	public boolean isMatchOdds() {
		return "60 Min Line".equals(this.name) ||  "Regular Time Match Odds".equals(this.name) ||"Match Odds".equals(this.name);
	}
	
	/**
	 * True from construction, because oddsList starts as an empty list; only setOddsList(null)
	 * makes it false.
	 */
	public boolean isUpdated() { 
		return oddsList != null;
	}

	public Date getLastUpdated() {
		return lastUpdated;
	}
	public void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	/**
	 * Each runner name is stored as both key and value.
	 */
	private static BigramMap<String, String> createNameMap(List<Odds> betfairOdds) {

		BigramMap<String, String> map = new BigramMap<String, String>();

		for (Odds odds : betfairOdds) {
			map.put(odds.getName(), odds.getName());
		}

		return map;


	}

	public Event getEvent() {
		return event;
	}
	public void setEvent(Event event) {
		this.event = event;
	}

	/**
	 * lastUpdated and startTime are copied even when null. The odds list is replaced only by a
	 * non-empty list, so an empty refresh keeps the previous prices. Replacing it drops the old
	 * Odds objects, unlike updateOddsList.
	 */
	public void update(OddsMarket oddsMarket) {
		setLastUpdated(oddsMarket.getLastUpdated());
		setStartTime(oddsMarket.getStartTime());
		List<Odds> newOddsList = oddsMarket.getOddsList();
		if(newOddsList != null && !newOddsList.isEmpty()) 
			setOddsList(newOddsList);
		
	}

	

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	public String getBfEventId() {
		return bfEventId;
	}
	public void setBfEventId(String bfEventId) {
		this.bfEventId = bfEventId;
	}
	public String getBfMarketId() {
		return bfMarketId;
	}
	public void setBfMarketId(String bfMarketId) {
		this.bfMarketId = bfMarketId;
	}
	
	



	
	/**
	 * A null list gives an empty map. For a repeated selection id, the later name wins.
	 */
	private static Map<Long, String> createSelectionIdNameMap(List<Odds> list) {
		Map<Long, String> map = new HashMap<Long, String>();

		if(list == null) return map;
		
		for (Odds odds : list) {
			map.put(odds.getBfSelectionId(), odds.getName());
		}

		return map;
	}



	/**
	 * Every odds must have a selection, because its id is read without a null check; an id
	 * containing both "HOME" and "AWAY" lands in both maps. For each home handicap h, the away
	 * odds at -h are looked up. A zero handicap is looked up as plain 0 because Double.equals
	 * treats -0.0 and 0.0 as different keys. The pair whose back prices sit closest to 2 wins:
	 * home 1.95 and away 1.90 score 0.05+0.10=0.15. On a tie, the first pair in HashMap order is
	 * kept.
	 */
	private static void setMainAsianLine(List<Odds> result) {
		_log.info("setMainAsianLine");
		Map<Double, Odds> homehcpMap = new HashMap<Double, Odds>();
		Map<Double, Odds> awayhcpMap = new HashMap<Double, Odds>();
		for (Odds odds : result) {
			odds.setAsianMainLine(null);
			
			if(odds.getOddsSelection().getId().contains("HOME")) {
				homehcpMap.put(odds.getHandicap(), odds);
			}
			
			if(odds.getOddsSelection().getId().contains("AWAY")) {
				awayhcpMap.put(odds.getHandicap(), odds);
			}
		}
		
		double minDiff = 1000;
		Odds homeOdds =  null;
		Odds awayOdds =  null;
		
		for(Double homehcp : homehcpMap.keySet()) {
			Odds tmphomeOdds = homehcpMap.get(homehcp);
			Odds tmpawayOdds = awayhcpMap.get(homehcp==0 ? 0 : -homehcp);
			
			boolean hasodds = tmphomeOdds!=null && tmpawayOdds!=null && tmphomeOdds.getBestBackPrice() > 0 && tmpawayOdds.getBestBackPrice() > 0;
			if(hasodds) {
				double tmpdiff = Math.abs(tmphomeOdds.getBestBackPrice()-2) + Math.abs(tmpawayOdds.getBestBackPrice()-2);
				if(tmpdiff < minDiff) {
					minDiff = tmpdiff;
					homeOdds = tmphomeOdds;
					awayOdds = tmpawayOdds;
				}
			}
		}
		
		if(homeOdds != null && awayOdds != null) {
			_log.info("found main line:");
			homeOdds.setAsianMainLine(true);
			awayOdds.setAsianMainLine(true);
		}
	}
	



	public String toString() {
		return name+" bfid:"+bfMarketId;
	}
	
	/**
	 * "odds" is written only when the list is non-null; an empty list gives an empty array.
	 */
	public JSONObject toJSON() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("name", getName());
		jsonObject.put("id", getBfMarketId());

		if(event != null)
		jsonObject.put("event", getEvent().getName() );

		jsonObject.put("status", getStatus() );

		JSONArray jsonArray = new JSONArray();

		List<Odds> list = getOddsList(); 
		if(list != null) {
			for (Odds odds : list) {
				jsonArray.put(odds.toJSON());
			}
			jsonObject.put("odds", jsonArray);
		}

		return jsonObject;
	}

	public boolean isCorrectScore() {

		return "Correct Score".equalsIgnoreCase(name) || "Correct Score New".equalsIgnoreCase(name) ;
	}


	/**
	 * Linear scan. The Long selection id of each odds is unboxed for the comparison, so it must
	 * not be null. An empty string means no match or no list.
	 */
	public String getRunnerNameBySelection(long selectionId) {
		if(oddsList == null) return "";

		for (Odds odds : oddsList) {
			if(odds.getBfSelectionId() == selectionId) return odds.getName();
		}


		return "";
	}


	/**
	 * Existing Odds are updated in place, keeping references valid; new selections are appended.
	 * Odds without a selection are skipped. After setOddsList(null) the list and map start empty.
	 */
	public void updateOddsList(List<Odds> list) {
		// The incoming list must be non-null. Matching is by selection id only, so the names of
		// the two odds may differ.
		Odds oldOdds = null;
		if (oddsList == null) setOddsList(new ArrayList<Odds>());
		
		for (Odds newOdds : list) {
			if(newOdds.getOddsSelection() == null) {
				_log.warn("No oddsselection found on odds"+newOdds.toString());
				continue;
			}
			oldOdds = oddsMap.get(newOdds.getOddsSelection().getId());
			if(oldOdds == null) {
				oddsList.add(newOdds);
				oddsMap.put(newOdds.getOddsSelection().getId(), newOdds);
			}
			else {
				
				oldOdds.setBestBackPrice(newOdds.getBestBackPrice());
				oldOdds.setBestLayPrice(newOdds.getBestLayPrice());
				oldOdds.setCreated(new Date());
				oldOdds.setPrice(newOdds.getPrice());
				oldOdds.setOrderIndex(newOdds.getOrderIndex());
				
				// For handicap odds, the name is replaced only while the current name has no
				// underscore; once it contains "_", it is kept.
				if(oldOdds.getHandicap() != null && !oldOdds.getName().contains("_")) {
					oldOdds.setName(newOdds.getName());
				}
				if(oldOdds.getHandicap() != null) {
					// Copied even when the incoming flag is null, which clears a previous
					// main-line mark.
					oldOdds.setAsianMainLine(newOdds.getAsianMainLine());
				}
			}
		}
	}
	public void setInplay(boolean b) {
		this.inplay = b;

	}
	
	@Override
	public int compareTo(OddsMarket o) {
		return 0;
	}
	
	public boolean isAsian() { 
		// Exact match, whereas isWinner accepts any name containing "Winner".
		return this.name != null && this.name.equals("Asian Handicap");
	}
	
	public boolean isWinner() {
		return this.name != null && this.name.contains("Winner");
	}

}
