/*
 * Shows question titles as single TextView rows inflated from question_item2. Questions accumulate
 * through addQuestions, which refreshes the view. clear only empties the list, so the view shows
 * that change on the next refresh, such as from a following addQuestions call.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.Question;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends BaseAdapter {
	private Context context;
	private List<Question> questions = new ArrayList<Question>();

	public QuestionAdapter(Context context) {
		this.context = context;
	}

	public void clear() {
		questions.clear();
	}

	public void addQuestions(List<Question> newQuestions) {
		questions.addAll(newQuestions);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		// A recycled row is reused as is, since the whole row layout is the TextView.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.question_item2, null);
			textView = (TextView) convertView;
		} else {
			textView = (TextView) convertView;
		}
		textView.setText(questions.get(position).title);
		return convertView;
	}
}
