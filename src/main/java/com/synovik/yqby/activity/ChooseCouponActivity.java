/*
 * Screen on BaseLoginedActivity whose response callback ignores every reply.
 */
package com.synovik.yqby.activity;

import com.synovik.yqby.base.BaseLoginedActivity;

public class ChooseCouponActivity extends BaseLoginedActivity {

	@Override
	public void response(int urlId, int errCode, Object data) {

	}

}
