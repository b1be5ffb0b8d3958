/*
 * Holds a list of server addresses and a cursor for cycling through them. getNextAddr returns the
 * entry at the cursor and then advances it, wrapping to 0, while getCurAddr reads without
 * advancing. initSelectedAddr places the cursor by measured speed, and filterByIsp prunes entries
 * in place by ISP.
 */
package com.dramevel.koo_main.manager;

import com.dramevel.koo_main.module.AddrModule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AddrListManager {
	
	private CopyOnWriteArrayList<AddrModule> serverlist;
	private int                              index;
	
	public AddrListManager()
	{
		index = 0;
	}
	
	public CopyOnWriteArrayList<AddrModule> getServerlist()
	{
		return serverlist;
	}
	
	public int getIndex()
	{
		return index;
	}
	
	public void setIndex(int index)
	{
		this.index = index;
	}
	
	public void setServerlist(CopyOnWriteArrayList<AddrModule> serverlist)
	{
		this.serverlist = serverlist;
	}
	
	
	/**
	 * 根据当前网络运营商，去掉不支持的ServerAddr
	 */
	public List<AddrModule> filterByIsp(int[] filterIspList)
	{
		// A CopyOnWriteArrayList iterates over a snapshot, so removing from serverlist inside this
		// loop cannot throw ConcurrentModificationException.
		for (AddrModule addrModle : serverlist)
		{
			if (isExitArray(filterIspList, addrModle.getIsp()))
			{
				serverlist.remove(addrModle);
			}
		}
		
		CopyOnWriteArrayList<AddrModule> serverlistCopy = new CopyOnWriteArrayList<>(serverlist);
		
		for (AddrModule addrModle : serverlistCopy)
		{
			if (isExitArray(filterIspList, addrModle.getIsp()))
			{
				serverlistCopy.remove(addrModle);
			}
		}
		
		// Returns the same list instance, now pruned in place.
		return serverlist;
	}
	
	/**
	 * Creates the list on first use, then stores httpUrl as the ip and ammount as the port.
	 */
	public void addAddr(String httpUrl, int ammount, int num)
	{
		if (serverlist == null)
		{
			serverlist = new CopyOnWriteArrayList<>();
		}
		AddrModule addrModel = new AddrModule();
		addrModel.setIp(httpUrl);
		addrModel.setPort(ammount);
		serverlist.add(addrModel);
	}
	
	public static boolean isExitArray(int[] filterIspList, int currentIsp)
	{
		// A null or empty filter matches nothing, so no address is removed.
		if (filterIspList == null || filterIspList.length == 0)
		{
			return false;
		}
		for (int i = 0; i < filterIspList.length; i++)
		{
			
			if (filterIspList[i] == currentIsp)
			{
				return true;
			}
		}
		return false;
	}
	
	
	public AddrModule getNextAddr()
	{
		if (serverlist == null || serverlist.size() == 0)
		{
			return null;
		}
		// Returns the entry at index and leaves index pointing one past it. With 3 entries and
		// index 2, it returns the third entry and sets index to 3, which the next call wraps to 0.
		if (index >= serverlist.size())
		{
			index = 0;
		}
		AddrModule serveAddr = serverlist.get(index);
		
		index++;
		return serveAddr;
	}
	
	
	public AddrModule getCurAddr()
	{
		if (serverlist == null || serverlist.size() == 0)
		{
			return null;
		}
		// Because getNextAddr leaves index one past what it returned, this yields the entry after
		// the last one handed out.
		if (index < 0 || index >= serverlist.size())
		{
			index = 0;
		}
		AddrModule serveAddr = serverlist.get(index);
		
		return serveAddr;
	}
	
	
	/**
	 * 选中第一个测速结果有效的地址
	 */
	public void initSelectedAddr()
	{
		// Requires serverlist to be set. Picks the first entry whose speed is not 9999999; if
		// every entry has that speed, index stays 0.
		int i = 0;
		index = 0;
		for (AddrModule serverAddr : serverlist)
		{
			if (serverAddr.getSpeed() == 9999999)
			{
			} else
			{
				index = i;
				break;
			}
			i++;
		}
	}
	
}
