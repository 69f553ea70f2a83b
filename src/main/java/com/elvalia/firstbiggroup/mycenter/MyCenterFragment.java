/*
 * Personal-centre tab: it builds a four-row text list with a SimpleAdapter. When a row is tapped,
 * it starts the screen found at that row's index in a parallel class array.
 */
package com.elvalia.firstbiggroup.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.elvalia.firstbiggroup.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心：我的收藏、意见反馈、技术支持、关于我们
 */
public class MyCenterFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Indexed by row position, so the order must match names in onCreateView. Adding a row means
	 * adding an entry to both.
	 */
	private final Class<?>[] targets = { FavActivity.class,
			FeedbackActivity.class, TechSupportActivity.class,
			AboutUsActivity.class };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_my_center, container, false);
		String[] names = { getString(R.string.my_fav),
				getString(R.string.user_feedback),
				getString(R.string.tech_support), "关于我们" };
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (String name : names) {
			Map<String, Object> map = new HashMap<String, Object>();
			// The adapter below binds this key to the desc_tv view in each row layout.
			map.put("desc_tv", name);
			list.add(map);
		}
		ListView lv = (ListView) rootView.findViewById(R.id.my_center_lv);
		lv.setAdapter(new SimpleAdapter(getActivity(), list,
				R.layout.fragment_my_center_lv_item,
				new String[] { "desc_tv" }, new int[] { R.id.desc_tv }));
		lv.setOnItemClickListener(this);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position is used directly as the index into targets, so the first row opens FavActivity
		// and the fourth opens AboutUsActivity.
		startActivity(new Intent(getActivity(), targets[position]));
	}
}
