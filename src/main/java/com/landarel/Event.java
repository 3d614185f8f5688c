package com.landarel;

import java.util.Date;

/**
 * The event (match) an OddsMarket and its Odds belong to, e.g. "Alpha v Beta".
 */
public class Event {

	private String name;
	private String competitionId;
	private Date startDate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCompetitionId() {
		return competitionId;
	}

	public void setCompetitionId(String competitionId) {
		this.competitionId = competitionId;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
}
