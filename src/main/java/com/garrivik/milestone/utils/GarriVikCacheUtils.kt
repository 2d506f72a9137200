/*
 * Reads queued offline requests of the profile-picture-with-image type and turns each stored JSON
 * payload into a ProfilePicImageInfo. getRequestsFromDb builds a key-to-JSON map from the rows for
 * that type, and getProfilePicWithImageObject deserializes every map value into the returned list.
 */
package com.garrivik.milestone.utils

import app.network.ResponseUtils
import com.garrivik.milestone.core.CoroutineDispatchers
import com.garrivik.milestone.models.request.ProfilePicImageInfo

object GarriVikCacheUtils {

    suspend fun getProfilePicWithImageObject(): List<ProfilePicImageInfo> {
        val profilePicImageList = ArrayList<ProfilePicImageInfo>()
        val requestMap = getRequestsFromDb(CacheQueueType.PROFILEPICWITHIMAGE)
        // List order follows HashMap iteration, not the order the rows were stored in.
        for (key in requestMap.keys) {
            val profilePicInfo: ProfilePicImageInfo = ResponseUtils.getInstance().fromJson(requestMap[key], ProfilePicImageInfo::class.java)
            profilePicImageList.add(profilePicInfo)
        }
        return profilePicImageList
    }


    private suspend fun getRequestsFromDb(type: CacheQueueType): Map<String, String> {
        val requestsList = CoroutineDispatchers.get().getOfflineRequestByType(type.type)
        val requestsMap = HashMap<String, String>()
        // Destructuring takes the fifth and seventh row components, and rows missing either are
        // dropped; rows sharing a key collapse to the last one seen.
        for ((_, _, _, _, requestKey, _, requestJson) in requestsList) {
            if (requestKey != null && requestJson != null) requestsMap[requestKey] = requestJson
        }
        return requestsMap
    }
}
