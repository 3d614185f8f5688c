/*
 * Holds one selection's prices (best back, best lay, plain price) together with optional links to
 * its event, its market and its selection. OddsMarket indexes these objects by their selection id
 * and updates them in place, and it serializes them through toJSON. toJSON reads the linked event
 * and market, so link them before calling it if their fields should appear.
 */
package com.landarel;

import com.valvavik.oddsselection.OddsSelection;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Odds {

	
	String name = null;
	private double price;
	private long id = 0;
	private int orderIndex = 0;
	private String eventId = null;
	private String marketId = null;
	private int oddsMarketTypeId;

	/**
	 * Defaults to construction time; OddsMarket.updateOddsList restamps it with the current time
	 * on every in-place price update.
	 */
	private Date created = new Date();
	private Long bfSelectionId;
	/**
	 * A value above 0 counts as a usable price in OddsMarket.setMainAsianLine; 0 or below means
	 * there is no price.
	 */
	private double bestBackPrice;
	private double bestLayPrice;	
	private Event event=null;
	private OddsMarket oddsMarket=null;
	/**
	 * Its id is the key in OddsMarket's oddsMap, so odds without a selection are never indexed and
	 * are skipped by updateOddsList.
	 */
	private OddsSelection oddsSelection = null;
	/**
	 * Used as a map key when OddsMarket looks for the main Asian line; a non-null value also lets
	 * updateOddsList copy the name and the main-line flag.
	 */
	private Double handicap = null;
	/**
	 * null means not marked; OddsMarket.setMainAsianLine resets every odds to null and then sets
	 * true only on the chosen home/away pair.
	 */
	private Boolean asianMainLine = null;
	
	private String osid = null;
	public String selectionId;

	public String toString() {
		return getName()+" "+getPrice();
	}

	
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	

	public void setPrice(double aprice) {
		price = aprice;
	}

	public double getPrice() {
		return price;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}

	public int getOrderIndex() {
		return orderIndex;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	
	public void setCreated(Date created) {
		this.created = created;
	}

	public Date getCreated() {
		return created;
	}	

	public void setOddsMarketTypeId(int oddsMarketTypeId) {
		this.oddsMarketTypeId = oddsMarketTypeId;
	}

	public int getOddsMarketTypeId() {
		return oddsMarketTypeId;
	}
	
	public Long getBfSelectionId() {
		return bfSelectionId;
	}

	public void setBfSelectionId(Long bfSelectionId) {
		this.bfSelectionId = bfSelectionId;
	}


	
	public double getBestBackPrice() {
		return bestBackPrice;
	}

	public void setBestBackPrice(double bestBackPrice) {
		this.bestBackPrice = bestBackPrice;
	}

	

	public double getBestLayPrice() {
		return bestLayPrice;
	}

	public void setBestLayPrice(double bestLayPrice) {
		this.bestLayPrice = bestLayPrice;
	}	

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}


	/**
	 * The "osid" key comes from the linked selection's id (an empty string when there is none),
	 * not from the osid field. Event keys are written only when an event is linked, and "created"
	 * and "status" only when a market is linked. The same bf selection id goes under both "bfid"
	 * and "id"; when it is null, org.json's put writes neither key.
	 */
	public JSONObject toJSON() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("name", getName());
		jsonObject.put("bb", getBestBackPrice());
		jsonObject.put("bl", getBestLayPrice());
		jsonObject.put("osid", oddsSelection!=null ? oddsSelection.getId() : "");
			

		Event event = getEvent();
		OddsMarket oddsMarket = getOddsMarket();

		if(event != null) {
			jsonObject.put("event", event.getName());
			jsonObject.put("compid", event.getCompetitionId());
			jsonObject.put("start", event.getStartDate().toString());
		}

		if(oddsMarket != null) {
			jsonObject.put("market", oddsMarket.getName());
			jsonObject.put("created", getCreated().toString());
			String st = oddsMarket.getStatus();
			jsonObject.put("status", st);
		}
		jsonObject.put("bfid", getBfSelectionId());
		jsonObject.put("id", getBfSelectionId());

		return jsonObject;
	}



	public Event getEvent() {
		return event;
	}



	public void setEvent(Event event) {
		this.event = event;
	}



	public OddsMarket getOddsMarket() {
		return oddsMarket;
	}



	public void setOddsMarket(OddsMarket oddsMarket) {
		this.oddsMarket = oddsMarket;
	}



	public OddsSelection getOddsSelection() {
		return oddsSelection;
	}



	public void setOddsSelection(OddsSelection oddsSelection) {
		this.oddsSelection = oddsSelection;
	}



	public Double getHandicap() {
		return handicap;
	}



	public void setHandicap(Double handicap) {
		this.handicap = handicap;
	}



	public Boolean getAsianMainLine() {
		return asianMainLine;
	}



	public void setAsianMainLine(Boolean asianMainLine) {
		this.asianMainLine = asianMainLine;
	}



	public String getOsid() {
		return osid;
	}



	public void setOsid(String osid) {
		this.osid = osid;
	}
}
