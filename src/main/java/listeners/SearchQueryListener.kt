package listeners

import androidx.appcompat.widget.SearchView

/**
 * Query listener of the member, user and directory search boxes: every text change and every
 * submit hands the query to onQueryChanged (isSubmit tells the two apart).
 */
abstract class SearchQueryListener : SearchView.OnQueryTextListener {

    abstract fun onQueryChanged(query: String, isSubmit: Boolean)

    override fun onQueryTextChange(newText: String?): Boolean {
        onQueryChanged(newText ?: "", false)
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        onQueryChanged(query ?: "", true)
        return true
    }
}
