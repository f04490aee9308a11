/*
 * A lazily created single instance wraps the CallManager from CallManagerFactory and answers SIM
 * questions by reading its enabled or available SIM lists afresh on every call.
 */
package com.jallaren.cc.simcard;

import com.jallaren.cc.dualsim.CallManager;
import com.jallaren.cc.dualsim.CallManagerFactory;
import com.jallaren.cc.dualsim.SimCard;

import java.util.List;

public class SimCardManager
{
	private static SimCardManager Instance;
	private CallManager simManager;
	
	private SimCardManager()
	{
		simManager = CallManagerFactory.getCallManager();
	}
	
	public static SimCardManager getInstance()
	{
		if (Instance == null)
		{
			Instance = new SimCardManager();
		}
		return Instance;
	}
	
	// falls back to the last enabled sim when no slot matches
	public SimCard findBySlotId(int slotId)
	{
		List<SimCard> simList = simManager.getEnabledSimCards();
		SimCard sim = null;
		// Returns null when no SIM is enabled, since the loop never runs.
		for (int index = 0, lenth = simList.size(); index < lenth; index++)
		{
			sim = simList.get(index);
			if (sim.getType() == slotId)
			{
				break;
			}
		}
		return sim;
	}
	
	public boolean hasMultipleSims()
	{
		return simManager.getEnabledSimCards().size() > 1;
	}
	
	/**
	 * Counts the available list, where hasMultipleSims counts the enabled list.
	 */
	public boolean hasMultipleSlots()
	{
		return simManager.getAvailableSimCards().size() > 1;
	}
	
	public SimCard getDefaultSim()
	{
		// With no enabled SIM, get(0) throws IndexOutOfBoundsException.
		return (SimCard) simManager.getEnabledSimCards().get(0);
	}

}
