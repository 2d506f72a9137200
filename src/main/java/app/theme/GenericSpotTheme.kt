package app.theme

import android.annotation.SuppressLint
import android.content.Context
import app.config2.AppContext
import java.lang.ref.WeakReference

class GenericSpotTheme(context: Context) : BaseSpotTheme(context) {
    @SuppressLint("StaticFieldLeak")
    private val appContext: Context

    companion object {
        private var instance: GenericSpotTheme? = null   // Shared theme instance

        // Returns the shared theme, creating it on first use.
        @JvmStatic
        fun obtain(c: Context?): GenericSpotTheme {
            var context = c
            // A null context falls back to AppContext.get(), and the !! below throws if that is
            // also null.
            if (context == null) {
                context = AppContext.get()
            }
            // Only the first call builds the theme, and later calls return it and ignore their
            // context.
            if (instance == null) {
                instance = GenericSpotTheme(context!!)
            }
            return instance!!
        }

        // The same shared theme under the names the screens call it by.
        @JvmStatic
        fun from(c: Context?): GenericSpotTheme = obtain(c)

        @JvmStatic
        fun getInstance(c: Context?): GenericSpotTheme = obtain(c)
    }

    init {
        // Keep the application context rather than the given one
        val ref: WeakReference<Context> = WeakReference(context.applicationContext)
        appContext = ref.get()!!
    }
}
