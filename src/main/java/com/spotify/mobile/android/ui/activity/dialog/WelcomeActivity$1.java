package com.spotify.mobile.android.ui.activity.dialog;

import android.view.View;

final class WelcomeActivity$1
	implements android.view.View.OnClickListener
{

	final WelcomeActivity owner;

	WelcomeActivity$1(WelcomeActivity activity)
	{
		owner = activity;
	}

	@Override
	public final void onClick(View view)
	{
		// Result -1 tells the caller the button was pressed before the screen closed.
		owner.setResult(-1);
		owner.finish();
	}
}
