package appbar

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** Holds a feed screen's top bar: the fragment and the action bar of the activity it sits in. */
class TopBarHolder(val fragment: Fragment) {

    /** The activity's action bar; null when the fragment is not attached or its activity has none. */
    fun actionBar(): ActionBar? = (fragment.activity as? AppCompatActivity)?.supportActionBar
}
