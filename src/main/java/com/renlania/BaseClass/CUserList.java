/*
 * Keeps the single shared list of classroom users, created lazily by getInstance, with lookups by
 * id and for the first teacher, plus a separate reference to the local user. The constructor is
 * private, so the static userlist and this are the same object, and methods that iterate userlist
 * act on their own list.
 */
package com.renlania.BaseClass;

import com.utils.ToolsUtils;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class CUserList extends ArrayList<CUser>{
	private static final long serialVersionUID = 1L;
	private static CUserList userlist = null;
	private CUser localUser;

	private CUserList(){}
	
	/**
	 * Only instance creation is synchronized; adds, removals and scans are not.
	 */
	public static synchronized CUserList getInstance(){
		if(userlist == null)
		{
			userlist =	new CUserList();
		}
		return userlist;
	}
	
	
	public boolean deleteUser(String uid){
		if(!ToolsUtils.isEmpty(uid))
		{
			for(CUser u:userlist){
				if(u!=null && uid.equals( u.getUserId())){
					this.remove(u);
					// Returning right after remove keeps the for-each from advancing over a
					// changed list, which would throw ConcurrentModificationException. Only the
					// first matching user is removed.
					return true;
				}
			}
		}
		return false;
	}

	//remove all the users from the list
	public  void  removeAllUser()
	{
		// localUser is not cleared here.
		if(userlist != null)
			userlist.clear();
	}

	
	public boolean isTeacherIn(){
		if(userlist == null|| userlist.size()==0)
			return false;
		for(CUser user : userlist){
			// This returns on the first teacher found.
			if(user!=null &&user.getUserType() == BaseClassParams.userType_Teacher){
				return true;
			}
		}
		return false;
	}
	
	public CUser getTeacher(){
		if(userlist == null|| userlist.size()==0)
			return null ;
		
		for(CUser ser :userlist){
			if(ser!=null && ser.getUserType() == BaseClassParams.userType_Teacher)
				return ser;
		}
		
		return null ;
	}
	  
	public CUser  getUserByUserId(String userId)
	{ 
		 if(!StringUtils.isEmpty(userId))
		 {
			 for(CUser ser :userlist){
				 if(ser!=null && userId.equals(ser.getUserId()))
					 return ser;
			 }	 
		 }
		 return null;
	 }


	public CUser getLocalUser() {
		return localUser;
	}

	public void setLocalUser(CUser localUser) {
		this.localUser = localUser;
	}
}
