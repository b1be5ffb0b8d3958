/*
 * Plain holders, each wrapping one payload with a getter and a setter. Fields stay null until set,
 * and the getters return the stored list itself.
 */
package net.dramevel.utils;

import java.util.ArrayList;
import java.util.List;

import net.dramevel.bean.KnowledgeBean;
import net.dramevel.bean.LiveCalendar;

public class Event {
	/**
	 * Carries a single verify string.
	 */
	public static class VerifyEvent {
		private String verify;

		public String getVerify() {
			return verify;
		}

		public void setVerify(String verify) {
			this.verify = verify;
		}
	}

	/**
	 * Carries a list of KnowledgeBean items.
	 */
	public static class KnowledgeBeanEvent {
		private ArrayList<KnowledgeBean> knowledgeBeans;

		public ArrayList<KnowledgeBean> getKnowledgeBeans() {
			return knowledgeBeans;
		}

		public void setKnowledgeBeans(ArrayList<KnowledgeBean> knowledgeBeans) {
			this.knowledgeBeans = knowledgeBeans;
		}
	}

	/**
	 * Carries a list of LiveCalendar entries.
	 */
	public static class CalendarEvent {
		private List<LiveCalendar> liveCalendars;

		public List<LiveCalendar> getLiveCalendars() {
			return liveCalendars;
		}

		public void setLiveCalendars(List<LiveCalendar> liveCalendars) {
			this.liveCalendars = liveCalendars;
		}
	}

}
