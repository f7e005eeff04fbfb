/*
 * Drives live search as the query changes. A non-empty query requests keyword results and shows
 * the clear button and result list. An empty field hides them, shows the scroll view and clears
 * both cached result collections.
 */
package com.garletor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.torlelia.tuiguang.common.ServerApi;

class GameSearchTextWatcher implements TextWatcher
{
	final GameSearchActivity gameSearch;

	GameSearchTextWatcher(GameSearchActivity gameSearch)
	{
		this.gameSearch = gameSearch;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// A request is sent on every change, so typing five characters sends five searches.
		if (s.length() > 0)
		{
			// 输入框内容不为空时，按关键字搜索并显示清空按钮
			ServerApi.searchKeyword(gameSearch.getApplicationContext(),
					gameSearch, s.toString());
			gameSearch.clearButton.setVisibility(View.VISIBLE);
		}
		else
		{
			// 否则，隐藏清空按钮
			gameSearch.clearButton.setVisibility(View.INVISIBLE);
		}
		// 当没有输入关键字时，隐藏结果列表并清空数据
		if (s.equals("") || s.length() == 0)
		{
			gameSearch.scrollView.setVisibility(View.VISIBLE);
			gameSearch.listView.setVisibility(View.GONE);
			// Clearing packsList and gamesById keeps rows from the previous query out of the list.
			gameSearch.packsList.clear();
			gameSearch.gamesById.clear();
		}
		else
		{
			gameSearch.scrollView.setVisibility(View.GONE);
			gameSearch.listView.setVisibility(View.VISIBLE);
		}
	}
}
