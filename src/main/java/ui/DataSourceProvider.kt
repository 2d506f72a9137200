package ui

import android.content.Context
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource

/**
 * Data sources for the video player: one factory that reads local files, content uris and http(s)
 * urls alike.
 */
object DataSourceProvider {
    @JvmStatic
    fun createDataSourceFactory(context: Context): DataSource.Factory {
        return DefaultDataSource.Factory(context.applicationContext)
    }
}
