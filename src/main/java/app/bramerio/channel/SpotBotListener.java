/*
 * Callback contract for socket replies about spot bots: one method receives the loaded bot list,
 * the other a list of posts.
 */
package app.bramerio.channel;

import app.network.SocketResponseListener;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.bramerio.models.SpotBotInfo;

import java.util.List;

public interface SpotBotListener extends SocketResponseListener {
    void onBotsLoaded(List<SpotBotInfo> botinfo);

    void onPostsLoaded(List<Post> posts);
}
