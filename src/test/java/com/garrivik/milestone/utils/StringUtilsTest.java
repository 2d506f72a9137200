/*
 * Pins the results of the string helpers in StringUtils. These cover splitting a URL into server
 * and path, decoding HTML entities and removing tags (including remapping a range), a round trip
 * of base64 and URL encoding, parsing a query, and finding the first link in text. The run uses a
 * plain Application, so no app start-up code runs.
 */
package com.garrivik.milestone.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The text rules the socket, REST, deeplink and feed code rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StringUtilsTest {

    private final StringUtils utils = StringUtils.getInstance();

    @Test
    public void vanityUrlSplitsIntoServerAndPath() {
        // The domain keeps the scheme, host and port and drops everything from the path on.
        assertEquals("https://tenant.example.com:8443", utils.getDomainNameFrom("https://tenant.example.com:8443/garri/"));
        // The path drops its trailing slash. A URL with no path at all gives an empty string, not
        // null.
        assertEquals("/garri", utils.getPathFrom("https://tenant.example.com:8443/garri/"));
        assertEquals("", utils.getPathFrom("http://127.0.0.1:8080"));
    }

    @Test
    public void htmlCodesAndTagsComeOut() throws Exception {
        // Named entities and the numeric entity &#39; are decoded. A null input gives null back.
        assertEquals("Tom & Jerry's <b>", utils.decodeHTMLCodes("Tom &amp; Jerry&#39;s &lt;b&gt;"));
        assertNull(utils.decodeHTMLCodes(null));
        assertEquals("hi there", utils.removeHtmlTags("<b>hi</b> there"));
        // "there" sits at 10..15 in the tagged text and at 3..8 once the tags are gone
        assertArrayEquals(new int[]{3, 8}, utils.removeHtmlTags("<b>hi</b> there", 10, 15));
    }

    @Test
    public void deeplinkPayloadRoundTripsAndQueryIsDecoded() throws Exception {
        String payload = "{\"userId\":\"u+1/é\"}";
        // The payload mixes non-ASCII text with '+' and '/'. Each decode must undo its encode,
        // taken in reverse order, to give back the exact original.
        assertEquals(payload, utils.decodeBase64(utils.urlDecode(utils.urlEncode(utils.encodeBase64(payload)))));
        // Percent escapes in values are decoded, so %20 becomes a space.
        Map<String, String> query = utils.splitQuery("https://apps.example.com/open?appId=a%20b&flag");
        assertEquals("a b", query.get("appId"));
        // A key with no '=' gives null from get.
        assertNull(query.get("flag"));
        // Only the link itself is returned, without the words around it.
        assertEquals("https://example.com/x", utils.checkForLinksInText("see https://example.com/x now"));
    }
}
