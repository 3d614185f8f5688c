/*
 * Keeps one RunnerExposure per odds-selection id of a single market, all created up front in the
 * constructor. addBet first checks that the bet's market id matches, ignoring case, and that its
 * osid names a known runner. It then adds the bet to that runner and registers it as a sibling
 * order on every other runner. Because of this, each runner's figures reflect the whole market's
 * bets.
 */
package com.valvavik.exposure;

import com.valvavik.utils.LowerCaseMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MarketExposure {
	Map<String, RunnerExposure> _marketRunnerExposureMap = new LowerCaseMap<String, RunnerExposure>();
	
	public String mid = null;

	public MarketExposure(String mid, Set<String> osids) {
		this.mid = mid;
		for (String oddsSelectionId : osids) {
			_marketRunnerExposureMap.put(oddsSelectionId, new RunnerExposure(oddsSelectionId));
		}
	}

	public void addBet(Bet bet) throws ExposureException {
		// A null market id or a different one, ignoring case, is rejected before any runner
		// changes.
		if ((bet.mid == null) || !bet.mid.equalsIgnoreCase(mid)) {
			throw new ExposureException("Not matching market id:"+bet.mid);
		}
		
		if (bet.osid == null) {
			throw new ExposureException("No osid (osid) set on bet");
		} else {
			String key = bet.osid;
		
			// The lookup happens before the loop, so an unknown osid throws without changing any
			// runner.
			RunnerExposure tmpRunnerExposure = _marketRunnerExposureMap.get(key);
			
			if (tmpRunnerExposure == null) {
				throw new ExposureException("No runnerid (rid) found:"+key);
			}
			
			for (RunnerExposure runnerExposure : _marketRunnerExposureMap.values()) {
				// The owning runner is matched by oddsSelectionId, ignoring case; every other
				// runner receives the bet as a sibling order.
				if (runnerExposure.oddsSelectionId.equalsIgnoreCase(key)) {
					runnerExposure.addBet(bet);
				} else {
					runnerExposure.addSiblingOrder(bet);
				}
			}
			
		}
		
	}

	public List<RunnerExposure> getRunnerExposureList() {
		// Returns a new list, so reordering it does not affect the map, although its runners are
		// the live objects.
		List<RunnerExposure> list = new ArrayList<RunnerExposure>(_marketRunnerExposureMap.values());
		return list;
	}
	
	public RunnerExposure getRunnerExposureByOSID(String oddsSelectionId) {
		return _marketRunnerExposureMap.get(oddsSelectionId);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (RunnerExposure runnerExposure : _marketRunnerExposureMap.values()) {
			sb.append(runnerExposure +"\n");
		}
		return sb.toString();
	}

}
