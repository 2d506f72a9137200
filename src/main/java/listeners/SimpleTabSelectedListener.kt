package listeners

import com.google.android.material.tabs.TabLayout

/**
 * A TabLayout.OnTabSelectedListener whose callbacks do nothing unless overridden.
 */
interface SimpleTabSelectedListener : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
