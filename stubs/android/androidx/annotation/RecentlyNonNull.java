// Stand-in for the Android SDK's androidx.annotation.RecentlyNonNull (an annotation of the platform
// stubs, not in a served jar). Marks a value that is never null; it has no behaviour.
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNonNull {
}
