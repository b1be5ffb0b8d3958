/*
 * Item click handler for the VIP course syllabus that reads the knowledge id at the tapped
 * position from the adapter and passes it as a string to loadKnowledge.
 */
package net.dramevel.ui;

import android.view.View;
import android.widget.AdapterView;

import net.dramevel.adapter.VipItemListsAdapter;

/**
 * 点会员课程目录中的一节：取这一节的信息。
 */
public class SyllabusItemClickListener implements AdapterView.OnItemClickListener {

	private final ActivityVipDetail activity;
	private final VipItemListsAdapter adapter;

	public SyllabusItemClickListener(ActivityVipDetail activity, VipItemListsAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.loadKnowledge(String.valueOf(adapter.getKnowledgeId(position)));
	}
}
