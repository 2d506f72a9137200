/*
 * Gson TypeToken that keeps List<? extends Post> available at runtime.
 */
package app.parsing;

import com.google.gson.reflect.TypeToken;
import com.garrivik.milestone.models.Post;

import java.util.List;

public final class PostListType extends TypeToken<List<? extends Post>> {

  PostListType() {
  }
}
