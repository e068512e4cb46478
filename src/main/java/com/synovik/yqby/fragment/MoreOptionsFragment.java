/*
 * Declares a ListFragment subclass that adds nothing and inherits all of the platform list
 * behaviour.
 */
package com.synovik.yqby.fragment;

import android.app.ListFragment;

public class MoreOptionsFragment extends ListFragment
{
}
