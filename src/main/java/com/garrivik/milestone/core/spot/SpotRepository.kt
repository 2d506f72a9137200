package com.garrivik.milestone.core.spot

import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SpotPreferences
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.utils.ObjectHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.prefs.SecurePrefs

class SpotRepository {

    companion object {

        /**
         * Volatile so an instance assigned on one thread is seen by others.
         */
        @Volatile
        private var instance: SpotRepository? = null

        @JvmStatic
        fun getInstance(): SpotRepository {
            return getOrCreateInstance()
        }

        /**
         * Clears the single instance of the SpotRepository
         */
        fun clearInstance() {
            // The next getInstance call builds a new repository.
            instance = null
        }

        //Creates the single instance of the SpotRepository if not present yet and returns it
        fun createInstance(): SpotRepository {
            if (instance == null) {
                synchronized(SpotRepository::class.java) {
                    if (instance == null) {
                        instance = SpotRepository()
                    }
                }
            }
            return instance!!
        }

        //Returns the instance of the Repository, creating it if needed
        fun getOrCreateInstance(): SpotRepository {
            return if (instance == null) {
                createInstance()
            } else {
                instance!!
            }
        }

    }

    /**
     * Function which returns the cached current spot, else the last accessed spot from db
     */
    fun getCurrentSpot(): Spot? {
        var spot = CyroToUtilsMemoryCache.getInstance().spot
        // Reads the db only when the cached spot is empty. If no last accessed id is stored, the
        // cached value is returned as it is.
        if (ObjectHelper.isEmpty(spot)) {
            val spotId = getLastAccessedSpotId()
            if (spotId.isNotEmpty()) {
                spot = getSpotById(spotId)
            }
        }
        return spot
    }


    val currentSpot: Spot?
        @JvmName("currentSpotProperty") get() = getCurrentSpot()

    /**
     * To store the Spot
     */
    fun storeSingleSpot(spot: Spot?): Boolean {
        var storingSuccess = false
        if (spot != null) {
            runBlocking {
                CoroutineScope(Dispatchers.IO).launch {
                    TalkDatabase.getInstance().spotsDao.insertSpot(spot)
                    storingSuccess = true
                }.join()
            }
        }
        return storingSuccess
    }

    /*
    This function updates all the data of the spot in db, or inserts the spot if it is not there yet
     */
    fun updateSpotInfoById(spot: Spot) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val storedSpot = TalkDatabase.getInstance().spotsDao.getSpotById(spot.id)
                // An existing row is updated in place; otherwise the spot is inserted as new.
                if (storedSpot != null) {
                    // Spot exists
                    TalkDatabase.getInstance().spotsDao.updateSpot(spot)
                } else {
                    // spot does not exist
                    storeSingleSpot(spot)
                    SCLogsManager.getInstance()
                        .infoCaller("Spot inserted into db" + spot.id)
                }
            } catch (ex: Exception) {
                SCLogsManager.getInstance().errorCaller("Error while updating the spot" + ex.message)
                SCLogsManager.getInstance().warnThrowable(ex)

            }
        }

    }

    /*
    This function will delete all the spots from db
     */
    fun deleteAllSpot() {
        try {
            CoroutineScope(Dispatchers.IO).launch {
                TalkDatabase.getInstance().spotsDao.deleteAllSpots()
            }
        } catch (ex: Exception) {
            SCLogsManager.getInstance().errorCaller("error while deleting multiple spot" + ex.message)
            SCLogsManager.getInstance().warnThrowable(ex)
        }
    }

    /*
    This function reads the spot with the given id from db, blocking until it is read
     */
    private fun getSpotFromDB(spotId: String): Spot? {
        var spot: Spot? = null
        // Blocks the calling thread until the IO read has finished, so the returned spot is the
        // one read from the db.
        runBlocking {
            CoroutineScope(Dispatchers.IO).launch {
                spot = TalkDatabase.getInstance().spotsDao.getSpotById(spotId)
            }.join()
        }
        return spot
    }

    /**
     * @param spotId Spot Id
     * @return Function which returns the Spot information based on the provide Spot Id
     */
    fun getSpotById(spotId: String?): Spot? {
        // A null or empty id returns null without a db read.
        return if (!spotId.isNullOrEmpty()) getOrCreateInstance().getSpotFromDB(spotId) else null
    }

    /**
     * @param spotId Spot Id
     * @return  Function which returns the User Spot information based on the provide Spot Id
     */
    @Throws(InterruptedException::class)
    fun getUserPreferencesInfo(spotId: String?): SpotPreferences? {
        // Only null is rejected here; an empty id still goes to the db.
        spotId ?: return null
        var userSpot: SpotUser? = null
        // Blocks the calling thread until the user record is read, so the preferences come from
        // the db rather than the initial null.
        runBlocking {
            CoroutineScope(Dispatchers.IO).launch {
                userSpot = TalkDatabase.getInstance().spotsDao.getSpotUser(spotId)
            }.join()
        }
        return userSpot?.userSpotPreferences

    }

    /**
     * Function used to store the last accessed Spot Id
     * @param spotId spot id
     */
    fun setLastAccessedSpotId(spotId: String?) {
        // Same key as getLastAccessedSpotId; both must change together.
        SecurePrefs.putString("lastAccessedSpotId", spotId)

    }

    /**
     * Function used id will return last accessed Spot Id
     * @return spot id
     */
    fun getLastAccessedSpotId(): String {
        return SecurePrefs.getString("lastAccessedSpotId", "")

    }

}
