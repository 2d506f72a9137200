// Stand-in for the parent app's token ContentProvider (the sign-in service's side on the device):
// "content://<parent app>.provider.TokenProvider/tokens?tenantId=..&personNum=.." and
// ".provider.ProTokenProvider/tokens" answer a cursor with column "oauth_access_token" holding the
// token that the test or the start command put in for that tenant and person, and null otherwise.
package tenant;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;

public class TokenProvider extends ContentProvider {

    private final Map<String, String> tokens = new HashMap<>();

    /** Registers a provider under the authority for this run, e.g. "<parent app>.provider.TokenProvider". */
    public static TokenProvider register(String authority) {
        return Robolectric.setupContentProvider(TokenProvider.class, authority);
    }

    /** The token handed out for tenantId and personNum (both null for the ProTokenProvider query). */
    public void putToken(String tenantId, String personNum, String accessToken) {
        tokens.put(key(tenantId, personNum), accessToken);
    }

    private static String key(String tenantId, String personNum) {
        return (tenantId == null ? "" : tenantId) + "/" + (personNum == null ? "" : personNum);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String token = tokens.get(key(uri.getQueryParameter("tenantId"), uri.getQueryParameter("personNum")));
        if (token == null) return null;
        MatrixCursor cursor = new MatrixCursor(new String[] {"oauth_access_token"});
        cursor.addRow(new Object[] {token});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
